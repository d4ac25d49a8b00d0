package com.sydevia.utils;

import android.content.Context;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Puts pictures the app saved into the phone's gallery.
 */
public class MediaUtils {
    private static MediaUtils instance;
    private final Context context;

    private MediaUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MediaUtils getInstance(Context context) {
        if (instance == null) {
            instance = new MediaUtils(context);
        }
        return instance;
    }

    /**
     * Copies the picture into the gallery; the gallery entry's URI, or the file's own path when
     * the gallery took nothing.
     */
    @SuppressWarnings("deprecation")
    public String saveImage(String filePath) {
        try {
            String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), filePath,
                    new File(filePath).getName(), null);
            return uri != null ? uri : filePath;
        } catch (FileNotFoundException e) {
            return filePath;
        }
    }
}
