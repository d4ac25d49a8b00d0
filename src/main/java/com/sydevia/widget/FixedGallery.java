/*
 * Gallery that turns every fling into a single step through its arrow-key handling instead of a
 * momentum scroll.
 */
package com.sydevia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery that moves one item per fling, whatever its speed.
 */
public class FixedGallery extends Gallery {

    public FixedGallery(Context context) {
        super(context);
    }

    public FixedGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A positive velocityX (finger moving right) steps to the previous item; returning true
        // skips the normal fling scroll.
        onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return true;
    }
}
