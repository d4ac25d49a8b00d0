package app.util;

import android.content.Context;

import com.sydevia.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Local file helpers: existence, size, copy, delete, whole-file read/write and size text.
 */
public class FileUtils2 {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static boolean exists(String path) {
        return FileUtils.isFileExist(path);
    }

    public static boolean fileExists(String path) {
        return FileUtils.isFileExist(path);
    }

    public static boolean isFileExist(String path) {
        return FileUtils.isFileExist(path);
    }

    public static boolean isFileExists(String path) {
        return FileUtils.isFileExist(path);
    }

    /** Size in bytes; 0 when the file is missing. */
    public static long getFileSize(String path) {
        return path == null ? 0 : getFileSize(new File(path));
    }

    public static long getFileSize(File file) {
        return file != null && file.isFile() ? file.length() : 0;
    }

    public static long fileSize(String path) {
        return getFileSize(path);
    }

    public static long getFileLength(String path) {
        return getFileSize(path);
    }

    public static boolean copyFile(String src, String dest) {
        return FileUtils.copyFile(src, dest);
    }

    public static boolean copyFile(File src, File dest) {
        return FileUtils.copyFile(src, dest);
    }

    public static boolean deleteFile(String path) {
        return FileUtils.deleteFile(path);
    }

    public static boolean deleteFile(File file) {
        return FileUtils.deleteFile(file);
    }

    public static boolean delete(String path) {
        return FileUtils.deleteFile(path);
    }

    /** Makes the parent folder of a file the SDK is going to write, and returns the path. */
    public static String getValidPath(String path) {
        return FileUtils.filePathFormat(path);
    }

    public static byte[] readFile(String path) throws IOException {
        return FileUtils.readSDFile(path);
    }

    /** The whole file, or null when it can't be read. */
    public static byte[] readBytes(String path) {
        try {
            return FileUtils.readSDFile(path);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void writeFile(String path, String content) throws IOException {
        write(path, content.getBytes(StandardCharsets.UTF_8));
    }

    public static boolean writeString(String path, String content) {
        return content != null && writeBytes(path, content.getBytes(StandardCharsets.UTF_8));
    }

    public static boolean writeBytes(String path, byte[] data) {
        try {
            write(path, data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void write(String path, byte[] data) throws IOException {
        FileUtils.filePathFormat(path);
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(data);
        }
    }

    /** Lets the media store list a file that was just written. */
    public static void notifyFileCreated(Context context, String path) {
        MediaScanner.getInstance(context).scanFile(path);
    }

    /**
     * Size text such as "12.50GB". unit is the unit the size is given in: 0 bytes, 1 KB, 2 MB …;
     * the size is carried up while it reaches 1024.
     */
    public static String formatSize(long size, int unit) {
        double value = size;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        if (unit == 0) {
            return size + UNITS[0];
        }
        return String.format(Locale.ENGLISH, "%.2f", value) + UNITS[unit];
    }
}
