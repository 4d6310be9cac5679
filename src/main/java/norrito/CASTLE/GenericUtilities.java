/*
 * Builds zip archives beside their source on disk. zipFolder walks a directory tree recursively
 * through processFolder and writes each regular file as an entry named by its path relative to
 * that folder. zipInputFile wraps a single file, using getFilename to drop the extension for the
 * archive name. Both join the parent path and archive name with a backslash, and report outcomes
 * on standard output.
 */
package norrito.CASTLE;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;

public class GenericUtilities {

    public static String zipFolder(String zippingSourceFolder) {
        try {
            File inpFolder = new File(zippingSourceFolder);
            File zipFile = new File(inpFolder.getParent() + "\\" + inpFolder.getName() + ".zip");
            try (ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(zipFile))) {
                // The prefix is the folder path length plus one for the separator, so for
                // "C:\data" (7 chars) prefix 8 turns "C:\data\a\b.txt" into entry "a\b.txt".
                processFolder(inpFolder, zout, inpFolder.getPath().length() + 1);
                System.out.println("Folder is zipped successfully at " + zipFile.getPath());
            } catch (IOException ioe) {
                System.out.println("Folder is not zipped at " + ioe.getMessage());
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        // Returns the source folder path whether or not zipping succeeded, never the archive path.
        return zippingSourceFolder;
    }

    private static void processFolder(File folder, ZipOutputStream zout, int prefixLength) throws IOException {
        // Only regular files become entries, so empty subdirectories leave no trace in the
        // archive.
        for (File file : folder.listFiles()) {
            if (file.isFile()) {
                ZipEntry zipEntry = new ZipEntry(file.getPath().substring(prefixLength));
                zout.putNextEntry(zipEntry);
                try (FileInputStream fin = new FileInputStream(file)) {
                    IOUtils.copy(fin, zout);
                }
                zout.closeEntry();
            } else if (file.isDirectory()) {
                processFolder(file, zout, prefixLength);
            }
        }
    }

    public static String zipInputFile(String inputPath) throws IOException {
        File inputFile = new File(inputPath);
        File zipFile = new File(inputFile.getParent() + "\\" + getFilename(inputFile) + ".zip");
        try (OutputStream out = new FileOutputStream(zipFile); ZipOutputStream zout = new ZipOutputStream(out)) {
            if (inputFile.isFile()) {
                ZipEntry zipEntry = new ZipEntry(inputFile.getName());
                zout.putNextEntry(zipEntry);
                try (FileInputStream fin = new FileInputStream(inputFile)) {
                    IOUtils.copy(fin, zout);
                }
                zout.closeEntry();
            } else {
                // A folder or non-existent input closes the stream, deletes the partly made
                // archive and returns a single space.
                System.out.println("Input is either a Folder or an invalid File");
                zout.close();
                zipFile.delete();
                return " ";
            }
            zout.close();
            System.out.println("File is zipped successfully at " + zipFile.getPath());
            return zipFile.getPath();
        } catch (IOException ioe) {
            System.out.println("File is not zipped at " + ioe.getMessage());
        }
        // Reached only after an IOException; the archive is removed and the input path is
        // returned, unlike the archive path on success.
        zipFile.delete();
        return inputPath;
    }

    public static String getFilename(File ofile) {

        String fileNamewthextn = ofile.getName();
        String fileNamewthoutextn = fileNamewthextn;

        int pos = fileNamewthextn.lastIndexOf(".");
        // pos > 0 keeps names starting with a dot, and the upper bound keeps a trailing dot:
        // "report.txt" gives "report", while ".profile" and "notes." stay unchanged.
        if (pos > 0 && pos < (fileNamewthextn.length() - 1)) {
            fileNamewthoutextn = fileNamewthextn.substring(0, pos);
        }
        
        return fileNamewthoutextn;
    }
}
