/*
 * A LinearLayout that paints itself with a white rounded rectangle and a thin border. The one- and
 * two-argument constructors chain to the three-argument one, which applies the background.
 */
package com.sydevia.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class NoDeviceItemView extends LinearLayout {
    public NoDeviceItemView(Context context) {
        this(context, null);
    }

    public NoDeviceItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoDeviceItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRoundedBackground();
    }

    /**
     * Radius 20 and stroke width 1 are raw pixels, not dp; the border colour comes from
     * R.color.dash_line_color.
     */
    public final void setRoundedBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE); // 背景颜色
        drawable.setCornerRadius(20); // 圆角半径
        drawable.setStroke(1, getResources().getColor(R.color.dash_line_color)); // 边框颜色和宽度

        setBackground(drawable);
    }
}
