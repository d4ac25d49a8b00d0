/*
 * Writes a file or directory tree into a zip archive. zipDirectory opens the output, splits the
 * absolute source path into its parent and last name, and hands both to addFileToZip. addFileToZip
 * copies a regular file as one entry or recurses through a directory's listing. The stream is
 * finished, then closed even on failure.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class ZipUtils {
    /**
     * Each entry is named by fileName alone, the last path segment, while the directory path grows
     * in sourcePath. Zipping "/data/logs" recurses with sourcePath "/data/logs/", so the file
     * a.txt becomes entry "a.txt". A null stream makes the call do nothing.
     */
    public static void addFileToZip(String sourcePath, String fileName, ZipOutputStream zipOutputStream) throws IOException {
        File file = new File(sourcePath + fileName);

        if (zipOutputStream != null) {
            if (file.isFile()) {
                ZipEntry zipEntry = new ZipEntry(fileName);
                FileInputStream inputStream = new FileInputStream(file);
                try {
                    zipOutputStream.putNextEntry(zipEntry);
                    byte[] buffer = new byte[4096];
                    while (true) {
                        int bytesRead = inputStream.read(buffer);
                        if (bytesRead == -1) {
                            break;
                        }
                        zipOutputStream.write(buffer, 0, bytesRead);
                    }
                } finally {
                    inputStream.close();
                }
                zipOutputStream.closeEntry();
                return;
            }
            String[] fileList = file.list();
            // An empty directory still appears as a single entry whose name ends in the separator.
            if (fileList.length <= 0) {
                zipOutputStream.putNextEntry(new ZipEntry(fileName + File.separator));
                zipOutputStream.closeEntry();
            }
            for (int i = 0; i < fileList.length; i++) {
                addFileToZip(sourcePath + fileName + "/", fileList[i], zipOutputStream);
            }
        }
    }

    public static void zipDirectory(String sourceDir, String zipFilePath) throws IOException {
        ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFilePath));
        try {
            File sourceFile = new File(sourceDir).getAbsoluteFile();
            addFileToZip(sourceFile.getParent() + File.separator, sourceFile.getName(), zipOutputStream);
            zipOutputStream.finish();
        } finally {
            zipOutputStream.close();
        }
    }
}
