/*
 * Pins the behaviour of the StringHandling text helpers through small worked inputs, grouped as
 * trimming, extraction, number text, checks and rewriting. Common relies on several of them
 * (GetField, Read_CS_List, Occurs, StrToInt, IsNullOrEmpty) when it builds request bodies.
 */
package norrito.CASTLE;

import static norrito.CASTLE.StringHandling.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StringHandlingTest {

    @Test
    void trimming() {
        assertEquals("ab ", LeftTrim("  ab "));
        assertEquals("  ab", RightTrim("  ab "));
        assertNull(LeftTrim(null));
        assertEquals("ab", XLTrim(" \t\u0087 ab"));
        assertEquals("ab", XRTrim("ab \r\n\u00bb "));
        // true cuts the given count from the left and false from the right; a count longer than
        // the text leaves "".
        assertEquals("CDE", RemoveCharsFromString("ABCDE", 2, true));
        assertEquals("ABC", RemoveCharsFromString("ABCDE", 2, false));
        assertEquals("", RemoveCharsFromString("AB", 5, true));
    }

    @Test
    void extraction() {
        assertEquals("12", InbetweenText("A=12;B", "=", ";"));
        assertEquals("", InbetweenText("A=12;B", "#", ";"));
        // The <NON-NUMERIC> end marker stops at the first character that is not part of a number,
        // so "123.45" keeps its dot and stops before " EUR".
        assertEquals("123.45", InbetweenText("Total: 123.45 EUR", ": ", "<NON-NUMERIC>"));
        assertEquals("42", InbetweenText("abc 42x", "<NON-ALPHA>", "x"));
        // Fields are counted from 1 and come back trimmed: " b " gives "b".
        assertEquals("b", GetField("a, b ,c", 2, ","));
        assertEquals("c", Read_CS_List("a, b ,c", 3));
        assertEquals("", Read_CS_List("a,b", 3));
        // Mid takes a 1-based start and a length: from 2 for 3 in "ABCDEF" is "BCD".
        assertEquals("BCD", Mid("ABCDEF", 2, 3));
        assertEquals("", Mid("ABC", 5, 1));
        assertEquals("AB", Left("ABC", 2));
        assertEquals("BC", Right("ABC", 2));
        assertEquals("AB", Left("AB", 5));
        assertEquals("file.txt", BackwardSearch("C:\\dir\\file.txt", "\\"));
        assertEquals("", BackwardSearch("abc", "/"));
        assertEquals("b", GetLine("a\r\nb\nc", 1));
        assertEquals("", GetLine("a\nb", 5));
        // ExtractText puts the prefix "T:" before the text that follows "Name: " up to the line
        // end, for \n and \r\n alike.
        assertEquals("T:Bob", ExtractText("Name: Bob\nAge: 5", "T:", "Name: ", ""));
        assertEquals("T:Bob", ExtractText("Name: Bob\r\nAge: 5", "T:", "Name: ", ""));
        // All matches are joined with "||".
        assertEquals("1||22", RegExpMatch("\\d+", "a1b22c"));
        // Numbers are counted from 1 and keep a comma as the decimal sign; asking for a third
        // number gives "".
        assertEquals("12,50", GetAmountFromString("pay 12,50 or 7", 1));
        assertEquals("7", GetAmountFromString("pay 12,50 or 7", 2));
        assertEquals("", GetAmountFromString("pay 12,50 or 7", 3));
    }

    @Test
    void numberText() {
        assertEquals("3.14", DecPlaces("3.14159", 2));
        assertEquals("3.100", DecPlaces("3.1", 3));
        assertEquals("7.00", DecPlaces("7", 2));
        assertEquals("3", DecPlaces("3.14", 0));
        assertEquals("007", PadNumber(7, 3, ""));
        assertEquals("005", PrefixChars(" 5", "0", 3));
        // Unlike DecPlaces, this does not pad: "12.3" stays "12.3". "12.345" gives "12.34", not
        // "12.35".
        assertEquals("12.34", FormatNumberString("12.345", 2));
        assertEquals("12.3", FormatNumberString("12.3", 2));
        assertEquals("12", FormatNumberString("12.34", 0));
        // The fraction is dropped, not rounded (12.7 gives 12). Non-numeric text and values beyond
        // int range give 0.
        assertEquals(12, StrToInt("12.7"));
        assertEquals(0, StrToInt("abc"));
        assertEquals(0, StrToInt("99999999999"));
    }

    @Test
    void checks() {
        // A sign and a leading dot are accepted; a trailing dot and exponent notation are not.
        assertTrue(IsNumeric("-.5") && IsNumeric("+3") && IsNumeric(".5"));
        assertFalse(IsNumeric("5.") || IsNumeric("1e3") || IsNumeric("") || IsNumeric(null));
        assertTrue(ChkValidChars("abc", "abcd"));
        assertFalse(ChkValidChars("abx", "abc"));
        assertTrue(IsNullOrEmpty(null) && IsNullOrEmpty(""));
        assertFalse(IsNullOrEmpty(" "));
        assertTrue(StringToBoolean("TRUE"));
        assertFalse(StringToBoolean("yes"));
        // The comparison goes by character code, so "a" (97) sorts after "B" (66). It returns only
        // -1, 0 or 1, and a prefix sorts first.
        assertEquals(1, StrCmp("a", "B"));
        assertEquals(-1, StrCmp("abc", "abd"));
        assertEquals(0, StrCmp("abc", "abc"));
        assertEquals(-1, StrCmp("ab", "abc"));
        assertEquals(1, StrCmp("a", ""));
        // Overlapping matches count: "aa" is found at positions 0 and 1 of "aaa".
        assertEquals(2, Occurs("aaa", "aa"));
        assertEquals(2, Occurs("a.b.c", "."));
    }

    @Test
    void rewriting() {
        // The search text is matched ignoring case, and every occurrence is replaced.
        assertEquals("x x", ReplaceString("Hello hello", "HELLO", "x"));
        // Both the search and the replacement text are taken literally: "(x)" is no regex group
        // and "$5" no group reference.
        assertEquals("v1.2 $5 axb", ReplaceString("v1.2 (X) axb", "(x)", "$5"));
        // The fourth argument true ignores case; the fifth decides between replacing all matches
        // and only the first.
        assertEquals("a#b#", ReplaceRegExMatches("a1b2", "\\d", "#", false, true));
        assertEquals("a#b2", ReplaceRegExMatches("a1b2", "\\d", "#", false, false));
        assertEquals("AxC", ReplaceRegExMatches("ABC", "b", "x", true, false));
        assertEquals("ab", StripoutChars("a1b2", "\\d"));
        assertEquals("abc~", RemoveOddCharacters("a\tb\u00e9c~"));
        assertEquals("abc", StripoutTrailingCharZeros("abc\0\0"));
        assertEquals("abc", StripoutTrailingCharZeros("abc"));
        // Long text is broken every 3 characters and each piece ends with \r\n; text whose lines
        // already fit is left unchanged.
        assertEquals("abc\r\ndef\r\n", SetLineLength("abcdef", 3));
        assertEquals("ab\ncd", SetLineLength("ab\ncd", 3));
        // Each line ends in <br />, the last also in \r\n. Leading spaces become &nbsp; and a tab
        // becomes four of them.
        assertEquals("<p style=\"font-size:13px;font-family:Calibri\">a&lt;b &amp; &#39;c&#39;<br />"
                + "&nbsp;&nbsp;x<br />&nbsp;y&nbsp;&nbsp;&nbsp;&nbsp;z<br />\r\n</p>", TextToHtml("a<b & 'c'\n  x\n y\tz"));
    }
}
