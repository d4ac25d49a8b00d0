package com.ui.controls.data;

import android.graphics.Paint;

/**
 * How SquareProgressBar writes its percentage: alignment, text size and whether "%" follows.
 */
public class PercentStyle {
    public Paint.Align align;
    public float textSize;
    public boolean percentSign;
    public String customText = "%";
    public int textColor = 0xFF000000;

    public PercentStyle(Paint.Align align, float textSize, boolean percentSign) {
        this.align = align;
        this.textSize = textSize;
        this.percentSign = percentSign;
    }
}
