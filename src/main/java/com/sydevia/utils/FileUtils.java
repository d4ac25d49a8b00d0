/*
 * Static helpers over java.io.File for existence checks, copying, deleting, sizing and reading.
 * Copying, deleting and sizing walk directories recursively through listFiles; copyDir calls
 * copyFile for each file and deleteFile calls deleteFiles for directories. Failures come back as
 * false or are passed over rather than thrown, except in readSDFile, which passes IOException on
 * to its caller.
 */
package com.sydevia.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 本地文件操作：判断存在、拷贝文件/目录、删除、计算大小、读取
 */
public class FileUtils {

    public static boolean isFileExist(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // isFile already holds only for an existing regular file, so a directory gives false here
        // but true in isFileOrDirExists.
        return file.isFile() && file.exists();
    }

    public static boolean isFileOrDirExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * 拷贝单个文件，目标目录不存在时先创建；成功返回 true
     */
    public static boolean copyFile(String srcPath, String destPath) {
        if (srcPath == null || destPath == null) {
            return false;
        }
        return copyFile(new File(srcPath), new File(destPath));
    }

    public static boolean copyFile(File src, File dest) {
        if (!src.isFile()) {
            return false;
        }
        File parent = dest.getParentFile();
        // The mkdirs result is not checked; if the directory still is missing, FileOutputStream
        // throws and the catch returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Try-with-resources closes both streams even when the copy fails part way; an existing
        // destination file is overwritten.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 拷贝整个目录(含子目录)，任一文件拷贝失败返回 false
     */
    public static boolean copyDir(String srcDir, String destDir) {
        File src = new File(srcDir);
        if (!src.isDirectory()) {
            return false;
        }
        File dest = new File(destDir);
        if (!dest.exists() && !dest.mkdirs()) {
            return false;
        }
        File[] files = src.listFiles();
        // listFiles returns null on an I/O error or denied access, which is treated as nothing to
        // copy.
        if (files == null) {
            return true;
        }
        boolean result = true;
        for (File file : files) {
            String target = destDir + File.separator + file.getName();
            if (file.isDirectory()) {
                // Using &= lets every remaining entry still be copied after a failure, while the
                // result ends false if any single copy failed.
                result &= copyDir(file.getAbsolutePath(), target);
            } else {
                result &= copyFile(file, new File(target));
            }
        }
        return result;
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    /**
     * 删除文件；是目录时连同其内容一起删除
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            deleteFiles(file, true);
            // Success is judged by whether the directory is gone afterwards, because deleteFiles
            // reports nothing.
            return !file.exists();
        }
        return file.delete();
    }

    /**
     * 清空目录中的内容，目录本身保留
     */
    public static void deleteFiles(File dir) {
        deleteFiles(dir, false);
    }

    /**
     * 清空目录中的内容，deleteSelf 为 true 时目录本身也删除
     */
    public static void deleteFiles(File dir, boolean deleteSelf) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Subdirectories go with their contents first, so their parent is empty when
                    // it is deleted.
                    deleteFiles(file, true);
                } else {
                    file.delete();
                }
            }
        }
        if (deleteSelf) {
            dir.delete();
        }
    }

    /**
     * 文件的大小，目录则为其中所有文件大小之和；不存在时为 0
     */
    public static long getFileOrFilesSize(String path) {
        if (path == null) {
            return 0;
        }
        return getSize(new File(path));
    }

    /**
     * Recursive sum: a directory with files of 100 and 50 bytes plus a subdirectory holding 25
     * bytes gives 175.
     */
    private static long getSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * 给 SDK 写文件用的路径：所在目录不存在时先建好
     */
    public static String filePathFormat(String path) {
        // The path is returned unchanged whether or not the directory could be made.
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return path;
    }

    public static byte[] readSDFile(String path) throws IOException {
        File file = new File(path);
        // The array is sized from the file length at this moment, cast to int.
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int offset = 0;
            int len;
            // read may return fewer bytes than asked, so the loop continues until the array is
            // full or the stream ends; if the stream ends early, the rest of the array stays zero.
            while (offset < data.length && (len = in.read(data, offset, data.length - offset)) != -1) {
                offset += len;
            }
        }
        return data;
    }
}
