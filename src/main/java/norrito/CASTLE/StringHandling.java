package norrito.CASTLE;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers that mostly work with 1-based positions: pointers are kept 1-based and one is
 * subtracted before each substring call, and "indexOf(...) + 1 > 0" means "found".
 */
public class StringHandling {

// -----------------------------------------------------------
//         Function:    LeftTrim
//         Comments:    Trims spaces from left of text
// -----------------------------------------------------------
    public static String LeftTrim(String sText) {

// ------ Local Variable Declarations ----------------------
        String sRetVal = null;

// ----- Code ----------------------------------------------
        sRetVal = sText;
        // A null input counts as length 0 and is returned as null; only the space character is
        // removed, not tabs.
        while ((null == sRetVal ? 0 : sRetVal.length()) > 0
                && sRetVal.substring(0, 1).equals(" ")) {
            sRetVal = sRetVal.substring(1);
        }
        return sRetVal;
    }

// -----------------------------------------------------------
//         Function:    RemoveCharsFromString
//         Comments:    Trims x number of characters from String based on
//                        bFromLefthand.
// -----------------------------------------------------------
    public static String RemoveCharsFromString(String sText, int iChars, boolean bFromLeft) {

// ------ Local Variable Declarations ----------------------
        String sRetVal = null;

// ----- Code ----------------------------------------------
        sRetVal = sText;
        // Removing as many characters as the text holds, or more, gives ""; e.g. ("ABCDE", 2,
        // true) gives "CDE" and with false gives "ABC".
        if (iChars >= sRetVal.length()) {
            sRetVal = "";
        } else {
            if (bFromLeft == true) {
                sRetVal = Right(sRetVal, (sRetVal.length() - iChars));
            } else {
                sRetVal = Left(sRetVal, (sRetVal.length() - iChars));
            }
        }
        return sRetVal;
    }

// -----------------------------------------------------------
//         Function:    RightTrim
//         Comments:    Trims spaces from right of text
// -----------------------------------------------------------
    public static String RightTrim(String sText) {
// ----- Code ----------------------------------------------
        String sRetVal = sText;
        // A null input is returned as null; only spaces are removed.
        while ((null == sRetVal ? 0 : sRetVal.length()) > 0
                && sRetVal.substring((sRetVal.length()) - 1).equals(" ")) {
            sRetVal = sRetVal.substring(0, sRetVal.length() - 1);
        }
        return sRetVal;
    }

// -----------------------------------------------------------
//         Function:    AllTrim
//         Comments:    Trims spaces from both sides of text
// -----------------------------------------------------------
    public static String AllTrim(String sText) {
// ------ Code ---------------------------------------------
        String sRetVal = sText.trim();
        return sRetVal;
    }

// -----------------------------------------------------------
//         Function:    XRTrim
//         Comments:    Trims spaces & invalid characters
//                        from right of text
// -----------------------------------------------------------
    public static String XRTrim(String sText) {
// ------ Local Variable Declarations ----------------------
        String sExclude = null;
        String sRetVal = null;
        short iLoop = 0;

// ----- Code ----------------------------------------------
        sRetVal = RightTrim(sText);	// Remove spaces
        sExclude = Character.toString('\u0087')
                + Character.toString('\u008b')
                + Character.toString('\u00bb');        // Add excluded chars
        // The exclusion set is the three listed characters plus every control character from code
        // 0 to 31, including tab, CR and LF.
        for (iLoop = 0; iLoop <= 31; iLoop++) {
            sExclude = sExclude + Character.toString((char) (iLoop));
        }
        while ((null == sRetVal ? 0 : sRetVal.length()) > 0
                && sExclude.indexOf(sRetVal.substring((sRetVal.length() - 1))) + 1 > 0) {
            sRetVal = sRetVal.substring(0, sRetVal.length() - 1);
            sRetVal = RightTrim(sRetVal);
        }
        return sRetVal;
    }

// -----------------------------------------------------------
//         Function:    XLTrim
//         Comments:    Trims spaces & invalid characters
//                        from left of text
// -----------------------------------------------------------
    public static String XLTrim(String sText) {
// ------ Local Variable Declarations ----------------------
        String sExclude = null;
        String sRetVal = null;
        short iLoop = 0;

// ----- Code ----------------------------------------------
        sRetVal = LeftTrim(sText);	// Remove spaces
        sExclude = Character.toString('\u0087')
                + Character.toString('\u008b')
                + Character.toString('\u00bb');        // Add excluded chars
        for (iLoop = 0; iLoop <= 31; iLoop++) {
            sExclude = sExclude + Character.toString((char) (iLoop));
        }
        while ((null == sRetVal ? 0 : sRetVal.length()) > 0
                && sExclude.indexOf(sRetVal.substring(0, 1)) + 1 > 0) {
            sRetVal = sRetVal.substring(1);
            // Spaces are trimmed again after each removal, so mixed leading runs of spaces and
            // control characters are removed together.
            sRetVal = LeftTrim(sRetVal);
        }
        return sRetVal;
    }

// -----------------------------------------------------------
//         Function:    InbetweenText
//         Comments:    Returns text inbetween
//                        set of delimittors
// -----------------------------------------------------------
    public static String InbetweenText(String sText, String sSrch1, String sSrch2) {
// ------ Local Variable Declarations ----------------------
        String sRetVal = null;
        int lPtr1 = 0;
        int lPtr2 = 0;
        String sAllowed = "";
        boolean bDone = false;
        String sNumeric = null;
        String sNumericX = null;
        String sAlpha = null;
        String sAlphaX = null;

        // A null or empty text returns ""; sSrch1 and sSrch2 must be non-null, as both are
        // compared with equalsIgnoreCase.
        if (((null == sText) ? 0 : sText.length()) < 1) {
            sRetVal = "";
        } else {
            // ----- Check for special match types --------
            sNumeric = "1234567890";
            sNumericX = sNumeric + ".";
            sAlpha = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
            sAlphaX = sAlpha + " ";

            // A special token in sSrch1 skips the leading run of allowed characters; sSrch1 is
            // then cleared so the extract starts at the first character outside that set.
            if (sSrch1.equalsIgnoreCase("<NON-NUMERIC>")) {
                sAllowed = sNumericX;
            }
            if (sSrch1.equalsIgnoreCase("<NON-ALPHA>")) {
                sAllowed = sAlphaX;
            }
            if (sSrch1.equalsIgnoreCase("<NON-ALPHANUM>")) {
                sAllowed = sNumericX + sAlphaX;
            }
            if (!sAllowed.isEmpty()) {
                // While char is allowed
                lPtr1 = 0;
                while (lPtr1 < sText.length() && sAllowed.indexOf(sText.substring(lPtr1, lPtr1 + 1)) + 1 > 0) {
                    lPtr1 = lPtr1 + 1;
                }
                sAllowed = "";	// Clear mask
                sText = sText.substring(lPtr1);
                sSrch1 = "";
            }

            // ----- Perform first search -------------------
            lPtr1 = sText.indexOf(sSrch1) + 1;
            if (lPtr1 < 1) {
                sRetVal = "";
            } else {
                // Moves lPtr1 to the first character after sSrch1.
                lPtr1 = lPtr1 + sSrch1.length();

                // ---- Check for special match types ---
                if (sSrch2.equalsIgnoreCase("<NON-NUMERIC>")
                        || sSrch2.equalsIgnoreCase("<NON-ALPHANUM>")
                        || sSrch2.equalsIgnoreCase("<NON-ALPHA>")) {
                    if (sSrch2.equalsIgnoreCase("<NON-NUMERIC>")) {
                        sAllowed = sNumericX;
                    }
                    if (sSrch2.equalsIgnoreCase("<NON-ALPHA>")) {
                        sAllowed = sAlphaX;
                    }
                    if (sSrch2.equalsIgnoreCase("<NON-ALPHANUM>")) {
                        sAllowed = sNumericX + sAlphaX;
                    }

                    // While chars are allowed
                    lPtr2 = lPtr1;
                    bDone = false;
                    while (!bDone) {
                        if (lPtr2 > sText.length()) {
                            lPtr2 = lPtr2 - 1;
                            bDone = true;
                            continue;
                        }
                        if ((sAllowed.indexOf(sText.substring(lPtr2 - 1, lPtr2)) + 1) < 1) {
                            lPtr2 = lPtr2 - 1;
                            bDone = true;
                            continue;
                        }
                        lPtr2 = lPtr2 + 1;
                    }
                } else {
                    //	 --- Perform second search -------------
                    lPtr2 = sText.indexOf(sSrch2, lPtr1 - 1) + 1;

                    if (lPtr2 < 1) {
                        lPtr2 = sText.length();
                    } else {
                        lPtr2 = lPtr2 - 1;
                    }
                }
                // An empty range, e.g. when the first character after sSrch1 is not allowed, gives
                // "".
                if (lPtr2 < lPtr1) {
                    sRetVal = "";
                } else {
                    // Converts the 1-based inclusive range lPtr1..lPtr2 to Java bounds; for
                    // ("A=12;B", "=", ";") lPtr1 is 3, lPtr2 is 4 and the result is substring(2,
                    // 4) = "12".
                    sRetVal = sText.substring(lPtr1 - 1, lPtr2);
                }
            }
        }
        return sRetVal;
    }

// -----------------------------------------------------------
//         Function:    Replicate
//         Comments:    Returns input text x times repeated
// -----------------------------------------------------------
    public static String Replicate(String sText, int iTimes) {
// ------ Local Variable Declarations ----------------------
        String sRetVal = null;
        int iLoop = 0;

        sRetVal = "";
        // Zero or a negative count gives "".
        for (iLoop = 1; iLoop <= iTimes; iLoop++) {
            sRetVal = sRetVal + sText;
        }
        return sRetVal;
    }

// -----------------------------------------------------------
//         Function:    Occurs
//         Comments:    Returns number of occurences of given text.
// -----------------------------------------------------------
    public static int Occurs(String sString, String sSearch) {
// ------ Local Variable Declarations ----------------------
        int iRetVal = 0;
        boolean bDone = false;
        int iPos = 0;

// ----- Code ----------------------------------------------
        while (!bDone) {
            // iPos is the 1-based match position, which as a 0-based index is one past the match
            // start, so overlapping matches count: Occurs("aaa", "aa") is 2. sSearch must be
            // non-empty for the loop to end.
            iPos = sString.indexOf(sSearch, iPos) + 1;
            if (iPos == 0) {
                bDone = true;
                continue;
            }
            iRetVal = iRetVal + 1;
        }
        return iRetVal;
    }

// -----------------------------------------------------------
//         Function:    BackwardSearch
//         Comments:    Returns text starting from from end of string
//                         up to the first matching character
// -----------------------------------------------------------
    public static String BackwardSearch(String sString, String sChar) {
// ------ Local Variable Declarations ----------------------
        int iPos = 0;
        String sRetVal = sString;
        boolean bFound = false;

// ------ Code ---------------------------------------------
        iPos = (null == sRetVal ? 0 : sRetVal.length());
        while (iPos > 0 && !bFound) {
            // sChar is a set of characters; the scan stops at the last occurrence of any of them.
            if ((sChar.indexOf(sRetVal.substring(iPos - 1, iPos)) + 1) > 0) {
                bFound = true;
                continue;
            }
            iPos = iPos - 1;
        }
        // Returns the text after that character, e.g. ("C:\dir\file.txt", "\") gives "file.txt";
        // no match or a null input gives "".
        if (iPos > 0) {
            sRetVal = sRetVal.substring(iPos);
        } else {
            sRetVal = "";
        }
        return sRetVal;
    }

// -----------------------------------------------------------
//         Function:    PrefixChars
//         Comments:    Returns text prefixed with X number of characters
// -----------------------------------------------------------
    public static String PrefixChars(String sString, String sChar, int iLen) {
        // ------ Local Variable Declarations ----------------------
        String sRetVal = null;
        int iLoop = 0;

// ----- Code ----------------------------------------------
        sRetVal = AllTrim(sString);
        iLoop = iLen - sRetVal.length();
        while (iLoop-- > 0) {
            sRetVal = sChar + sRetVal;
        }
        return sRetVal;
    }

// -----------------------------------------------------------
//         Function:    DecPlaces
//         Comments:    Returns number of decimal places to specified level.
// -----------------------------------------------------------
    public static String DecPlaces(String sTheFigure, int iPlaces) {
// ------ Local Variable Declarations ----------------------
        String sRetVal = null;
        int iDecPoint = 0;

// ----- Code ----------------------------------------------
        // iDecPoint is the 1-based position of the point; extra decimals are cut, not rounded:
        // ("3.14159", 2) gives "3.14".
        iDecPoint = sTheFigure.indexOf(".") + 1;
        if (iDecPoint > 0) {
            if ((iDecPoint + iPlaces) <= sTheFigure.length()) {
                sRetVal = sTheFigure.substring(0, iDecPoint + iPlaces);
            } else {
                // Pads with zeros up to the requested places: ("3.1", 3) gives "3.100".
                do {
                    sTheFigure = sTheFigure + "0";
                } while (sTheFigure.length() != (iDecPoint + iPlaces));
                sRetVal = sTheFigure;
            }
        } else if (iPlaces > 0) {
            // A whole number gets a point and zeros: ("7", 2) gives "7.00".
            sTheFigure += ".";
            iDecPoint = sTheFigure.length();
            do {
                sTheFigure = sTheFigure + "0";
            } while (sTheFigure.length() != (iDecPoint + iPlaces));
            sRetVal = sTheFigure;
        } else {
            sRetVal = sTheFigure;
        }

        // Drops a trailing point so zero places leave none: ("3.14", 0) cuts to "3." and returns
        // "3".
        if (sRetVal.substring((sRetVal.length() - 1)).equals(".")) {
            sRetVal = sRetVal.substring(0, sRetVal.length() - 1);
        }
        return sRetVal;
    }

// -----------------------------------------------------------
//         Function:    ChkValidChars
//         Comments:    returns true if all chars in sTxt are in sValidChars.
//					       False otherwise.
// -----------------------------------------------------------
    public static boolean ChkValidChars(String sTxt, String sValidChars) {
// ------ Local Variable Declarations ----------------------
        boolean bResult = true;
        int iLength = 0;
        int iCount = 0;
        String sTestChar = null;

// ----- Code ----------------------------------------------
        iLength = (null == sTxt ? 0 : sTxt.length());
        for (iCount = 1; iCount <= iLength; iCount++) {
            sTestChar = sTxt.substring(iCount - 1, iCount);
            if ((sValidChars.indexOf(sTestChar) + 1) < 1) {
                bResult = false;
                break;
            }
        }
        return bResult;
    }

// -----------------------------------------------------------
//         Function:    StripoutChars
//         Comments:    Strips out all matches of the regular
//                        expression sChars from string
// -----------------------------------------------------------
    public static String StripoutChars(String sText, String sChars) {
// ------ Local Variable Declarations ----------------------
        String sRetVal = null;

// --- Code ---------------------------------------------------

        sRetVal = sText.replaceAll(sChars, "");
        return sRetVal;
    }

// -----------------------------------------------------------
//         Function:    GetField
//         Comments:    Returns field no in sText seperated by sSeperator
// -----------------------------------------------------------
    public static String GetField(String sText, int iFieldNo, String sSeperator) {
// ------ Local Variable Declarations ----------------------
        String sRetVal = "";
        int iLoop = 0;

// ----- Code ----------------------------------------------
        if (iFieldNo > 0) {
            for (iLoop = 1; iLoop <= iFieldNo; iLoop++) {
                // Each pass takes the text up to the first separator as the current field, then
                // keeps the text after that separator; "<<END>>" is expected to be absent, so the
                // rest of the line is kept. E.g. ("a, b ,c", 2, ",") gives "b".
                sRetVal = AllTrim(InbetweenText(sText, "", sSeperator));
                sText = InbetweenText(sText, sSeperator, "<<END>>");
            }
        }

        return sRetVal;
    }

// -----------------------------------------------------------
//         Function:    RemoveOddCharacters
//         Comments:    Strips out all odd characters from string
// -----------------------------------------------------------
    public static String RemoveOddCharacters(String sText) {
// ------ Local Variable Declarations ----------------------
        String sRetVal = "";
        int iLength = 0;
        int iLoop = 0;
        int iAsc = 0;

// --- Code ----------------------------------------------------
        iLength = (null == sText ? 0 : sText.length());

        for (iLoop = 1; iLoop <= iLength; iLoop++) {
            iAsc = sText.charAt((iLoop - 1));
            // Keeps only codes 32 to 126; a null input gives "".
            if (iAsc > 31 && iAsc < 127) // Ignore unprintable or 127 and over
            {
                sRetVal = sRetVal + sText.substring((iLoop - 1), iLoop);
            }
        }
        return sRetVal;
    }

// -----------------------------------------------------------
//         Function:    ReplaceString
//         Comments:    Replaces string sSearch in sText with sReplace
// -----------------------------------------------------------
    public static String ReplaceString(String sText, String sSearch, String sReplace) {
// ------ Local Variable Declarations ----------------------
        String sRetVal = null;

// ----- Code ----------------------------------------------
        // Replace search string but ignore case
        sRetVal = sText.replaceAll("(?i)" + Pattern.quote(sSearch), Matcher.quoteReplacement(sReplace));
        return sRetVal;

    }

// -----------------------------------------------------------
//         Function:    Left
//         Comments:    Returns left side of string for
//                        requested number of characters
// -----------------------------------------------------------
    public static String Left(String sText, int iChars) {
// ------ Local Variable Declarations ----------------------
        String sRetVal = null;

// --- Code ----------------------------------------------------
        if (iChars >= sText.length()) {
            sRetVal = sText;
        } else {
            sRetVal = sText.substring(0, iChars);
        }
        return sRetVal;
    }

// -----------------------------------------------------------
//         Function:    Right
//         Comments:    Returns right side of string for
//                        requested number of characters
// -----------------------------------------------------------
    public static String Right(String sText, int iChars) {
// ------ Local Variable Declarations ----------------------
        String sRetVal;

// --- Code ----------------------------------------------------
        if (iChars >= sText.length()) {
            sRetVal = sText;
        } else {
            sRetVal = sText.substring(sText.length() - iChars);
        }
        return sRetVal;
    }

// -----------------------------------------------------------
//         Function:    PadNumber
//         Comments:    Returns a padded number
// -----------------------------------------------------------
    public static String PadNumber(int iNumber, int iNumberOfChars, String sChar) {

// ---- Local Variable Declarations ----------------------
        String sRetVal = "";

// ----- Code ----------------------------------------------
        if ((null == sChar ? 0 : sChar.length()) == 0) {
            sChar = "0";
        }
        sRetVal = String.valueOf(iNumber);
        while (sRetVal.length() < iNumberOfChars) {
            sRetVal = sChar + sRetVal;
        }
        return sRetVal;
    }

// -----------------------------------------------------------
//         Function:    IsNumeric
//         Comments:    Tests for numeric content
// -----------------------------------------------------------
    public static boolean IsNumeric(String sText
    ) // -----   Argument Details ---------------------------
    // sText				candidate number
    {
// ---- Local Variable Declarations ----------------------
        boolean bRetVal = false;

// ----- Code ----------------------------------------------
        if ((sText == null) || (sText.isEmpty())) {
            bRetVal = false;
        } else {
            // Requires at least one digit after an optional point: "-.5", "+3" and ".5" pass; "5."
            // and "1e3" fail.
            bRetVal = sText.matches("[-+]?\\d*\\.?\\d+") && (Occurs(sText, ".") < 2);
        }
        return bRetVal;
    }

// -----------------------------------------------------------
//         Function:    StrToInt
//         Comments:    Converts string to number
// -----------------------------------------------------------
    public static int StrToInt(String sNumber // --- Parameter Details ------------------
    // sNumber							Number to convert
    ) {
// ------ Local Variable Declarations ----------------------
        int iRetVal = 0;

// ----- Code ----------------------------------------------
        if (sNumber.contains(".")) {
            sNumber = InbetweenText(sNumber, "", ".");
        }

        // Text that does not parse, or lies outside the int range, gives 0.
        try {
            iRetVal = Integer.valueOf(sNumber);
        } catch (Exception e) {
        }
        return iRetVal;
    }

// -----------------------------------------------------------
//         Function:    Asc
//         Comments:    Returns ASCII value for first character in sCharacter
// -----------------------------------------------------------
    public static int Asc(String sCharacter) {

// ------ Local Variable Declarations ----------------------
        int iLength = 0;
        int iRetVal = 0;

// ----- Code ----------------------------------------------
        iLength = (null == sCharacter ? 0 : sCharacter.length());
        if (iLength > 0) {
            // Returns the UTF-16 code of the first character; null or empty gives 0.
            iRetVal = sCharacter.charAt(0);
        }
        return iRetVal;
    }

// -----------------------------------------------------------
//         Function:    Mid
//         Comments:    Returns iLength characters from iStart position in sInput
// -----------------------------------------------------------
    public static String Mid(String sInput, int iStart, int iLength) {
// ------ Local Variable Declarations ----------------------
        int iInputStringLength = 0;
        String sRetVal = "";

// ----- Code ----------------------------------------------
        iInputStringLength = (null == sInput ? 0 : sInput.length());
        // iStart is 1-based; a start outside the text gives "". E.g. ("ABCDEF", 2, 3) gives "BCD".
        if (iInputStringLength > 0 && iStart > 0 && iStart <= iInputStringLength) {
            sRetVal = sInput.substring(iStart - 1);
            sRetVal = Left(sRetVal, iLength);
        }
        return sRetVal;
    }

// -----------------------------------------------------------
//         Function:    Chr
//         Comments:    Returns character from ASCII code
// -----------------------------------------------------------
    public static String Chr(int iAscii) {
        // Only the low 16 bits of the code are kept.
        return Character.toString((char) iAscii);
    }

// -----------------------------------------------------------
//         Function:    RegExpMatch
//         Comments:    Returns list of reg exp matches in input string.
//    	             List items are seperated by ||
// -----------------------------------------------------------
    public static String RegExpMatch(String sPatrn, String sStrng) {
// ------ Local Variable Declarations ----------------------
        String sRetVal = "";
        Pattern p = Pattern.compile(sPatrn);
        Matcher m = p.matcher(sStrng);

// ------ Code ----------------------------------------------
        while (m.find()) {
            // Empty matches are skipped; no match gives "", and matches containing "||" cannot be
            // told apart in the result.
            if (!m.group().isEmpty()) // If match then
            {
                if (sRetVal.length() > 0) {
                    sRetVal += "||";        // If have accumulated then seperate matches with ||
                }
                sRetVal += m.group();
            }
        }
        return sRetVal;
    }

// -----------------------------------------------------------
//         Function:    ExtractText
//         Comments:    Extracts text starting with sStartTxt
//    	               to end of line, prefixed with sTitle.
// -----------------------------------------------------------
    public static String ExtractText(String sText, String sTitle, String sStartTxt, String sResultFile) {
// ------ Local Variable Declarations ----------------------
        String sRetVal = InbetweenText(InbetweenText(sText, sStartTxt, "\n"), "", "\r");

// ----- Code ----------------------------------------------
        if (sRetVal.length() > 0) // If match found then
        {
            sRetVal = sTitle + sRetVal;
            if (!sResultFile.isEmpty())
            {
            }
        }
        return sRetVal;
    }

// -----------------------------------------------------------
//         Function:    IsNullOrEmpty
//         Comments:    Tests for null or empty strings
// -----------------------------------------------------------
    public static boolean IsNullOrEmpty(String sText) {
        return sText == null || sText.length() == 0;
    }

//------------------------------------------------------------
//         Function:    FormatNumberString
//         Comments:    Extracts number of decimal places from
//				the supplied number string
//------------------------------------------------------------
    public static String FormatNumberString(String sNumberString, int iNumberOfDecimals) {
// ------ Local Variable Declarations ----------------------
        String sRetVal = "";
        int iDecimalPosition = 0;
        String sWholeNumber = "";
        String sDecimalPart = "";

// ----- Code ---------------------------
        iDecimalPosition = sNumberString.indexOf(".");
        // First part of whole number
        sWholeNumber = iDecimalPosition < 0 ? sNumberString : sNumberString.substring(0, iDecimalPosition);

        sDecimalPart = "";
        // Zero decimals return the whole part only: ("12.34", 0) gives "12".
        if (iNumberOfDecimals > 0) // If decimals required then
        {
            if (iDecimalPosition > 0) // If a DP is present then
            {
                if (iNumberOfDecimals < sNumberString.substring(iDecimalPosition + 1).length()) // IF Number of available decimals > number required then
                {
                    sDecimalPart = sNumberString.substring(iDecimalPosition, iDecimalPosition + iNumberOfDecimals + 1); //  Extract required decimals
                } else {
                    sDecimalPart = sNumberString.substring(iDecimalPosition); // Extract all available decimals
                }
            }
        }
        sRetVal = sWholeNumber + sDecimalPart;
        return sRetVal;
    }

//------------------------------------------------------------
//         Function:    GetAmountFromString
//         Comments:    Extracts amount from input text.
//------------------------------------------------------------
    public static String GetAmountFromString(String sText, int iCount) {

// ------ Local Variable Declarations ----------------------
        String sRetVal = "";
        // The unescaped dot matches any character, so "12,50" and "12.50" are each one amount.
        Pattern p = Pattern.compile("-?[0-9]+(?:.[0-9]+)?");
        Matcher m = p.matcher(sText);
        int iPtr = 0;

// ------ Code ----------------------------------------------
        while (m.find()) {
            if (!m.group().isEmpty()) // If match then
            {
                iPtr = iPtr + 1;

                // iCount is 1-based; fewer matches than iCount gives "".
                if (iPtr == iCount) {
                    sRetVal += m.group();    // Count is achieved !!!
                }
            }
        }
        return sRetVal;
    }

//------------------------------------------------------------
//         Function:    GetLine
//         Comments:    Returns specified line from given text.
//------------------------------------------------------------
    public static String GetLine(String sText, int iLine) {
        // ---- Local Variable Declarations -----------
        int iLoop = 0;
        String sRetVal = "";
        String sLine = null;
        BufferedReader br = new BufferedReader(new StringReader(sText));

        try {
            while ((sLine = br.readLine()) != null) {
                // iLine is 0-based; lines end at LF, CR or CRLF, and a line past the end gives "".
                if (iLoop == iLine) {
                    sRetVal = sLine;
                }
                iLoop++;
            }
        } // --- Catches
        catch (IOException e) {
        }
        return sRetVal;
    }

//------------------------------------------------------------
//         Function:    GetStringValue
//         Comments:    Returns string version of input object
//------------------------------------------------------------
    public static String GetStringValue(Object oInput) {
// ------ Local Variable Declarations ----------------------
        String sRetVal = "";

// ----- Code ---------------------------------------
        try {
            // A null input gives "", not the text "null".
            if (oInput == null) {
                sRetVal = "";
            } // Return empty if null input
            else {
                sRetVal = String.valueOf(oInput); // Return string value of input
            }

        } catch (Exception e) {
            sRetVal = "";
        }
        return sRetVal;
    }
//------------------------------------------------------------
//         Function:    ReplaceRegExMatches
//         Comments:    Replaces matching text with replacement
//				input will accept regular exp as matches
//				ignore case and global replace options
//------------------------------------------------------------

    public static String ReplaceRegExMatches(String sText, String sFind, String sReplace,
            boolean bIgnoreCase, boolean bGlobal) {
        // ---- Local Variable Declarations ------------------------
        String sRetVal = sText;

        if (bIgnoreCase) // ignore case
        {
            // The inline flag must come first in the pattern to apply to all of it.
            sFind = "(?i)" + sFind;
        }

        if (bGlobal) // Global replace
        {
            // sFind is a regular expression; "$" in sReplace refers to a group.
            sRetVal = sText.replaceAll(sFind, sReplace);
        } else {
            sRetVal = sText.replaceFirst(sFind, sReplace);
        }
        return sRetVal;
    }

//------------------------------------------------------------
//         Function:    Read_CS_List
//         Comments:    Returns item from list from Comma seperated (CS) list.
//------------------------------------------------------------
    public static String Read_CS_List(String sList, int iItem) {
        // Items are 1-based and trimmed; a missing item gives "".
        return GetField(sList, iItem, ",");
    }

//------------------------------------------------------------
//         Function:    TextToHtml
//         Comments:    Converts all leading spaces in text to &nbsp;
//				Replaces all chars '<','>','&','"' and '
//				with special HTML equivalents
//				Succeeds by appending <br> to each line.
//------------------------------------------------------------
    public static String TextToHtml(String sText) {

// ------- Local Variable Declarations -----------------
        String sLine = "";
        BufferedReader strReader = new BufferedReader(new StringReader(sText));

        String sRetVal = "<p style=\"font-size:13px;font-family:Calibri\">";
        while (true) {
            try {
                sLine = strReader.readLine();
                if (sLine == null) {
                    break;
                }
                // "&" is escaped first so the entities added below are not escaped again.
                sLine = sLine.replace("&", "&amp;");		// Replace all critical chars
                sLine = sLine.replace("<", "&lt;");
                sLine = sLine.replace(">", "&gt;");
                sLine = sLine.replace("\"", "&quot;");
                sLine = sLine.replace("'", "&#39;");
                // Tabs are replaced after "&" is escaped, so the added "&nbsp;" stays intact, and
                // before the space step, which the added text does not affect.
                sLine = sLine.replace("\t", "&nbsp;&nbsp;&nbsp;&nbsp;"); // replace tabs with 4 spaces
                // Only pairs of spaces are replaced, so single spaces between words stay
                // breakable; three spaces give "&nbsp;&nbsp; ".
                sLine = sLine.replace("  ", "&nbsp;&nbsp;");  // replace double spaces with non-breaking spaces
                // A single leading space would be collapsed by the browser, so it becomes
                // "&nbsp;"; a leading pair already starts with "&" at this point.
                if (Left(sLine, 1).equals(" ")) // If leading char is a space then
                {
                    sLine = "&nbsp;" + sLine.substring(1); // Replace with &nbsp;
                }
                sRetVal += (sLine + "<br />");

            } catch (Exception e) {
            }
        }
        sRetVal += "\r\n</p>";
        return sRetVal;
    }

//------------------------------------------------------------
//         Function:    SetLineLength
//         Comments:    Limit length input text to the
//                        specified number of chars in iWidth
//				Carraige returns will reset count
//------------------------------------------------------------
    public static String SetLineLength(String sText, int iWidth) {
        // ---- Local Variable Declarations -------------
        int iLoop = 0;
        String sRetVal = "";
        int iPtr = 0;
        String sChar = "";
        int iTextLen = 0;

        // A width of zero returns the text unchanged.
        if (iWidth == 0) // If width of zero then
        {
            sRetVal = sText;		// Return input unchanged
        } else // Otherwise
        {
            // Scan for CR or full length
            iTextLen = (null == sText ? 0 : sText.length());
            for (iLoop = 1; iLoop <= iTextLen; iLoop++) {
                sChar = sText.substring((iLoop - 1), iLoop);
                sRetVal = sRetVal + sChar;
                iPtr = iPtr + 1;
                // The count restarts at each CR or LF, so existing line breaks are kept.
                if (sChar.equals(String.valueOf('\r')) || sChar.equals(String.valueOf('\n'))) {
                    iPtr = 0; // Reset count on CR
                } else if (iPtr >= iWidth) {
                    sRetVal = sRetVal + "\r\n";	// Add CR after max len
                    iPtr = 0;				// Reset count
                }
            }
        }
        return sRetVal;
    }

//------------------------------------------------------------
//         Function:    StripoutTrailingCharZeros
//         Comments:    Strips out trailing char zeros from input text
//------------------------------------------------------------
    public static String StripoutTrailingCharZeros(String sText) {
        // Local Variable Declarations ----------------------
        int iLen = 0;
        int iLoop = 0;

        iLen = (null == sText ? 0 : sText.length());
        for (iLoop = 1; iLoop <= iLen; iLoop++) {
            if (Asc(sText.substring((iLoop - 1), iLoop)) < 1) // Search for zeros
            {
                break;
            }    // Identify position of first zero
        }
        return sText.substring(0, iLoop - 1); // Return only the text required
    }

//------------------------------------------------------------
//         Function:    StrCmp
//         Comments:    Compares strings character by character.
//				Equal = 0
//				Less Than = -1
//				Greater Than = 1
//------------------------------------------------------------
    public static int StrCmp(String sString1, String sString2) {
// ------ Local Variable Declarations ----------------------
        int iLoop = 0;
        int iLength = 0;
        int iRetVal = 0;

// ----- Code ---------------------------------------
        if (sString2.length() <= sString1.length()) {
            iLength = sString2.length();
        } else {
            iLength = sString1.length();
        }

        for (iLoop = 0; iLoop < iLength; iLoop++) {
            // Compares UTF-16 codes, so case matters: "a" is greater than "B".
            if (sString1.charAt(iLoop) > sString2.charAt(iLoop)) {
                iRetVal = 1;
                break;
            } else if (sString1.charAt(iLoop) < sString2.charAt(iLoop)) {
                iRetVal = -1;
                break;
            }
        }
        // When one string is a prefix of the other, the shorter one is the lesser.
        if (iRetVal == 0 && sString1.length() != sString2.length()) {
            iRetVal = (sString1.length() < sString2.length()) ? -1 : 1;
        }
        return iRetVal;
    }

//------------------------------------------------------------
//         Function:    StringToBoolean
//         Comments:    Returns boolean value for input string
//------------------------------------------------------------
    public static boolean StringToBoolean(String sText) {

// ----- Local Variables ----------------------------------------
        boolean bRetVal = false;

// ---------------------- Code ----------------------------------
        if (sText.toLowerCase().equals("true")) // Check for true
        {
            bRetVal = true;
        } else // Otherwise assume false
        {
            bRetVal = false;
        }
        return bRetVal;
    }

}
