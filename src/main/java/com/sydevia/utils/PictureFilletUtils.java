/*
 * Draws a bitmap through a BitmapShader into a new ARGB_8888 bitmap of the same size, shaped as a
 * rounded rectangle with the given radius. The input bitmap is only read.
 */
package com.sydevia.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片圆角处理
 */
public class PictureFilletUtils {
    /** 只有上面两个角是圆角(对话框标题栏用) */
    public static final int CORNER_TOP = 347120;

    /**
     * 返回圆角后的新图片；type 为 CORNER_TOP 时只处理上面两个角，否则四个角都处理
     */
    public static Bitmap fillet(int type, Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader starts at the origin and the shape matches the bitmap's size, so pixels map
        // one to one and CLAMP never has to stretch edges.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // A rectangle over the lower half, drawn with the same shader, squares off the two lower
        // corners; this holds while radius is at most half the height.
        if (type == CORNER_TOP) {
            // 下半部分补成直角
            canvas.drawRect(0, height / 2f, width, height, paint);
        }
        return output;
    }

    public static Drawable getDrawable(Bitmap bitmap) {
        // Resources.getSystem carries the system display metrics rather than the app's own.
        return new BitmapDrawable(Resources.getSystem(), bitmap);
    }
}
