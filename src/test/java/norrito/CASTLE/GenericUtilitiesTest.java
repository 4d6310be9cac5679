/*
 * Checks the zip helpers of GenericUtilities on files under a JUnit temporary folder. Each archive
 * is read back into a map of entry name to text, so its whole content is compared in one
 * assertion.
 */
package norrito.CASTLE;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GenericUtilitiesTest {

    @TempDir
    Path tmp;

    // The code joins with a backslash, so on Linux the archive is a file named "parent\name.zip".
    private static Map<String, String> entries(File zip) throws IOException {
        // A TreeMap keeps the entries sorted, so a failed comparison prints them in a stable
        // order; equality with Map.of does not depend on that order.
        Map<String, String> found = new TreeMap<>();
        try (ZipFile zf = new ZipFile(zip)) {
            for (ZipEntry e : java.util.Collections.list(zf.entries())) {
                found.put(e.getName(), new String(zf.getInputStream(e).readAllBytes()));
            }
        }
        return found;
    }

    @Test
    void zipFolderStoresPathsRelativeToTheFolder() throws IOException {
        Path folder = Files.createDirectories(tmp.resolve("work/out/sub"));
        // Resolving "../a.txt" from sub writes a.txt straight into work/out, next to the sub
        // folder.
        Files.writeString(folder.resolve("../a.txt"), "first");
        Files.writeString(folder.resolve("b.txt"), "second");
        String source = tmp.resolve("work/out").toString();

        assertEquals(source, GenericUtilities.zipFolder(source));
        // Entry names are relative to work/out and use forward slashes, so the nested file is
        // "sub/b.txt", while the archive name itself has the backslash.
        assertEquals(Map.of("a.txt", "first", "sub/b.txt", "second"), entries(new File(tmp + "/work\\out.zip")));
    }

    @Test
    void zipInputFileZipsAFileAndRefusesAFolderWithoutLeavingAnArchive() throws IOException {
        Path file = Files.createDirectories(tmp.resolve("work")).resolve("report.txt");
        Files.writeString(file, "lines");

        String zip = GenericUtilities.zipInputFile(file.toString());
        // The ".txt" extension is dropped before ".zip" is added.
        assertEquals(tmp + "/work\\report.zip", zip);
        assertEquals(Map.of("report.txt", "lines"), entries(new File(zip)));
        Path plain = Files.writeString(tmp.resolve("work/README"), "no extension");
        // A name without a dot keeps all of it before ".zip".
        assertEquals(tmp + "/work\\README.zip", GenericUtilities.zipInputFile(plain.toString()));
        // A folder gives back a single space instead of a path, and no archive named after it may
        // be left behind.
        assertEquals(" ", GenericUtilities.zipInputFile(tmp.resolve("work").toString()));
        assertFalse(new File(tmp + "\\work.zip").exists());
    }
}
