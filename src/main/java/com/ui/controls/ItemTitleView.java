/*
 * A TextView whose constructor sets 13sp grey text and padding of 15dp at the sides and 8dp top
 * and bottom; layout attributes are applied first by the superclass, so these values replace any
 * given there.
 */
package com.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Section heading above a group of list items: small grey text with room around it.
 */
public class ItemTitleView extends TextView {

    public ItemTitleView(Context context) {
        this(context, null);
    }

    public ItemTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setTextColor(0xFF999999);
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        int v = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(h, v, h, v);
    }
}
