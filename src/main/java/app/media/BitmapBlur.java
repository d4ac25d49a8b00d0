/*
 * Gaussian-blurs a bitmap in place through RenderScript's intrinsic blur, limited to a band of
 * rows.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.Script;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * android图片高斯模糊
 */
public abstract class BitmapBlur {

    /**
     * Input and output allocations both wrap the same bitmap. The blur writes into the output,
     * which is then copied back over the bitmap, so the argument itself is changed and returned.
     * The intrinsic blur accepts radii above 0 and up to 25.
     */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius, int yStart, int yEnd) {
        RenderScript renderScript = RenderScript.create(context);
        Allocation allocation = Allocation.createFromBitmap(renderScript, bitmap);
        Allocation output = Allocation.createFromBitmap(renderScript, bitmap);
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, allocation.getElement());
        blurScript.setInput(allocation);
        blurScript.setRadius(radius);
        Script.LaunchOptions launchOptions = new Script.LaunchOptions();
        // Rows from yStart up to, but not including, yEnd are processed, so 0 and 100 blur the top
        // 100 rows.
        launchOptions.setY(yStart, yEnd);
        blurScript.forEach(output, launchOptions);
        output.copyTo(bitmap);
        // Each call creates and destroys its own RenderScript context.
        renderScript.destroy();
        return bitmap;
    }
}
