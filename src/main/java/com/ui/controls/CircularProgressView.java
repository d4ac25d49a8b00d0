/*
 * Adds no behaviour of its own: both constructors pass straight to ProgressBar, so it acts like a
 * ProgressBar with the same attributes.
 */
package com.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Round spinning busy indicator.
 */
public class CircularProgressView extends ProgressBar {

    public CircularProgressView(Context context) {
        super(context);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
