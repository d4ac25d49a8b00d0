/*
 * ImageView measured under its width constraint in both directions.
 */
package com.sydevia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that is as high as it is wide.
 */
public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is also passed as the height spec, so height is resolved from the same
        // size and mode as width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
