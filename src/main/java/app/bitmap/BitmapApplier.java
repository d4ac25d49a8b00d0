/*
 * Renders a bitmap by setting it directly on the target view; the load source is ignored.
 */
package app.bitmap;

import android.graphics.Bitmap;

import imageloader.LoadSource;
import imageview.ImageSource;

/**
 * 直接加载图片至视图
 */
public final class BitmapApplier implements BitmapRenderer {
    @Override
    public void applyBitmap(Bitmap b, ImageSource v, LoadSource loadedFrom) {
        v.setImageBitmap(b);
    }
}
