package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Helpers that let an ImageView show GIFs declared in XML or set from code. getGifAttributes reads
 * the GifView styled attributes (loop count and freeze flag). Through GifViewAttributes it then
 * tries to load android:src and android:background as GifDrawables; ids of GIF-capable resource
 * types that fail to load are kept so the caller can fall back. setGifResource and setImageUri
 * report success as a boolean and swallow loading errors instead of throwing.
 */
public abstract class GifUtils {
    /**
     * Only resources of these types are tried as GIFs; other types, such as color, are rejected
     * before any decoding.
     */
    public static final List RESOURCE_TYPES = Arrays.asList("raw", "drawable", "mipmap");

    public static void setLoopCount(int loopCount, Drawable drawable) {
        // Non-GIF drawables, including null, are left unchanged.
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).setLoopCount(loopCount);
        }
    }

    /**
     * Returns the factor that scales a GIF from the density of its resource folder to the screen
     * density. For example, a GIF in a 160 dpi folder shown on a 480 dpi screen gives 480 / 160 =
     * 3.0.
     */
    public static float getDensityScale(Resources resources, int id) {
        TypedValue value = new TypedValue();
        resources.getValue(id, value, true);
        int assetsDensity = value.density;
        // A resource with no density qualifier counts as 160 dpi. A nodpi resource becomes 0, so
        // the check below returns 1 and the GIF is not scaled.
        if (assetsDensity == TypedValue.DENSITY_DEFAULT) {
            assetsDensity = DisplayMetrics.DENSITY_DEFAULT;
        } else if (assetsDensity == TypedValue.DENSITY_NONE) {
            assetsDensity = 0;
        }
        int screenDensity = resources.getDisplayMetrics().densityDpi;
        if (assetsDensity <= 0 || screenDensity <= 0) {
            return 1f;
        }
        return (float) screenDensity / assetsDensity;
    }

    public static GifViewAttributes getGifAttributes(ImageView imageView, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // In the layout editor, or when there are no XML attributes, defaults are returned: loop
        // count -1 and no resource ids.
        if (attrs != null && !imageView.isInEditMode()) {
            final GifViewAttributes a = new GifViewAttributes(imageView, attrs, defStyleAttr, defStyleRes);
            // -1 means the loopCount attribute was not given, so drawables keep their own loop
            // count.
            if (a.loopCount >= 0) {
                setLoopCount(a.loopCount, imageView.getDrawable());
                // Both src and background may already hold GifDrawables, so both get the loop
                // count.
                setLoopCount(a.loopCount, imageView.getBackground());
            }
            return a;
        } else {
            return new GifViewAttributes();
        }
    }

    public static boolean setImageUri(ImageView imageView, Uri uri) {
        if (uri != null) {
            try {
                // Any IOException while opening or decoding the uri returns false and leaves the
                // view unchanged.
                imageView.setImageDrawable(new GifDrawable(imageView.getContext().getContentResolver(), uri));
                return true;
            } catch (IOException ignored) {
            }
        }
        return false;
    }

    public static boolean setGifResource(ImageView imageView, boolean isSrc, int resid) {
        final Resources res = imageView.getResources();
        if (res != null) {
            try {
                final String resourceTypeName = res.getResourceTypeName(resid);
                // Checked before decoding, so a wrong resource type returns false without opening
                // anything.
                if (!RESOURCE_TYPES.contains(resourceTypeName)) {
                    return false;
                }
                final GifDrawable drawable = new GifDrawable(res, resid);
                // isSrc decides whether the GIF replaces the image content or the background.
                if (isSrc) {
                    imageView.setImageDrawable(drawable);
                } else {
                    imageView.setBackground(drawable);
                }
                return true;
            } catch (IOException | Resources.NotFoundException ignored) {
            }
        }
        return false;
    }

    public static class GifViewAttributes extends GifViewBaseAttributes {
        public final int srcResId;
        public final int backgroundResId;

        public GifViewAttributes(ImageView imageView, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(imageView, attrs, defStyleAttr, defStyleRes);
            srcResId = readResourceId(imageView, attrs, true);
            backgroundResId = readResourceId(imageView, attrs, false);
        }

        // returns the resource id only when it could not be set as a GIF
        public static int readResourceId(ImageView imageView, AttributeSet attrs, boolean isSrc) {
            int gifSrc = 0;
            // Reads the raw android:src or android:background reference, which is 0 when the
            // attribute is absent or is not a resource reference.
            final int attributeResourceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", (isSrc ? "src" : "background"), 0);
            if (attributeResourceId > 0) {
                final String resourceTypeName = imageView.getResources().getResourceTypeName(attributeResourceId);
                // Ids of other resource types also return 0, leaving them to the view's normal
                // handling.
                if (RESOURCE_TYPES.contains(resourceTypeName)) {
                    if (setGifResource(imageView, isSrc, attributeResourceId)) {
                        return 0;
                    } else {
                        gifSrc = attributeResourceId;
                    }
                }
            }
            return gifSrc;
        }

        /**
         * Used when there are no attributes or the view is in edit mode; both ids are 0, so there
         * is nothing to fall back to.
         */
        public GifViewAttributes() {
            srcResId = 0;
            backgroundResId = 0;
        }
    }

    public static class GifViewBaseAttributes {
        public final int loopCount;
        public boolean freezesAnimation;

        public GifViewBaseAttributes(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            // R$styleable.GifView lists the attribute ids in index order, so the GifView_
            // constants index into this TypedArray.
            final TypedArray attributes = view.getContext().obtainStyledAttributes(attrs, R$styleable.GifView, defStyleAttr, defStyleRes);
            freezesAnimation = attributes.getBoolean(R$styleable.GifView_freezesAnimation, false);
            // -1 marks an unset loop count, which getGifAttributes uses to skip applying it.
            loopCount = attributes.getInt(R$styleable.GifView_loopCount, -1);
            // The TypedArray is recycled after both reads and must not be used afterwards.
            attributes.recycle();
        }

        public GifViewBaseAttributes() {
            freezesAnimation = false;
            loopCount = -1;
        }
    }
}
