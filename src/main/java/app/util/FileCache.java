/*
 * Stores Java-serialized objects as files in the app's cache directory, one file per name.
 * hasCache checks for a file, readSerializable returns its object or null, and writeSerializable
 * overwrites it; DeviceListSync keeps its pending-device list this way.
 */
package app.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 本地文件缓存（文件缓存区为/data/data/appPackageName/cache）
 */
public abstract class FileCache {
    /**
     * 获取app目录下的缓存文件目录
     *
     * @param context Context
     * @return File
     */
    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    /**
     * 读取可序列化对象
     *
     * @param context Context
     * @param name    String
     * @return Serializable
     */
    public static Serializable readSerializable(Context context, String name) {
        // Checking existence first returns null without opening a stream when nothing was cached.
        if (!hasCache(context, name)) {
            return null;
        }
        ObjectInputStream oin = null;
        FileInputStream fin = null;
        Serializable ret = null;
        String path = getCacheDir(context) + File.separator + name;
        try {
            fin = new FileInputStream(path);
            oin = new ObjectInputStream(fin);
            ret = (Serializable) oin.readObject();
        } catch (FileNotFoundException e) {

        } catch (Exception e) {
            e.printStackTrace();
            // An InvalidClassException means the stored object no longer matches its class, so the
            // file is deleted and the next hasCache returns false instead of the read failing
            // again.
            if (e instanceof InvalidClassException) {
                File file = new File(path);
                file.delete();
            }
        } finally {
            try {
                oin.close();
            } catch (Exception e) {
            }
            try {
                fin.close();
            } catch (Exception e) {
            }
        }
        // ret stays null on any read failure, so null means both "not cached" and "unreadable".
        return ret;
    }

    /**
     * 是否存在缓存文件
     *
     * @param context Context
     * @param name    String
     * @return boolean
     */
    public static boolean hasCache(Context context, String name) {
        File file = new File(getCacheDir(context), name);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * 写入可序列化对象
     *
     * @param context Context
     * @param obj     Serializable
     * @param name    String
     * @return boolean
     */
    public static boolean writeSerializable(Context context, Serializable obj, String name) {
        if (!hasCache(context, name)) {
            File file = new File(getCacheDir(context), name);
            file.delete();
        }
        FileOutputStream fon = null;
        ObjectOutputStream oon = null;
        String path = getCacheDir(context) + File.separator + name;
        try {
            // FileOutputStream truncates an existing file, so a new write fully replaces the
            // previous object.
            fon = new FileOutputStream(path);
            oon = new ObjectOutputStream(fon);
            oon.writeObject(obj);
            oon.flush();
            // True is returned only after writeObject and flush both complete; any exception is
            // logged and falls through to false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fon.close();
                oon.close();
            } catch (Exception e) {
            }
        }
        return false;
    }
}
