/*
 * Reads three colours and a corner radius from attributes, then builds a StateListDrawable of
 * three rounded shapes and sets it as the background. Changing the public colour or radius fields
 * has no visible effect until updateBackground runs again.
 */
package com.ui.controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.ui.libs.R;

/**
 * Text button whose background colour follows its state: the normal colour, a darker one while
 * pressed and grey while disabled.
 */
public class BtnColorBK extends TextView {

    public int normalColor;
    public int pressedColor;
    public int disabledColor;
    public float cornerRadius;

    public BtnColorBK(Context context) {
        this(context, null);
    }

    public BtnColorBK(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BtnColorBK);
        normalColor = a.getColor(R.styleable.BtnColorBK_NormalColor, 0xFF2399E2);
        // Without a PressedColor attribute the pressed colour is derived from whatever normal
        // colour was resolved just above.
        pressedColor = a.getColor(R.styleable.BtnColorBK_PressedColor, darker(normalColor));
        disabledColor = a.getColor(R.styleable.BtnColorBK_DisabledColor, 0xFFCCCCCC);
        cornerRadius = a.getDimension(R.styleable.BtnColorBK_CornerRadius,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
        a.recycle();
        setGravity(Gravity.CENTER);
        setClickable(true);
        // A default white text that turns off-white when disabled is applied only when the layout
        // gives no android:textColor.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textColor") == null) {
            setTextColor(new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}}, new int[]{0xFFF0F0F0, 0xFFFFFFFF}));
        }
        updateBackground();
    }

    public static int darker(int color) {
        int r = (int) (((color >> 16) & 0xFF) * 0.8f);
        int g = (int) (((color >> 8) & 0xFF) * 0.8f);
        int b = (int) ((color & 0xFF) * 0.8f);
        // Each RGB channel is scaled by 0.8 and truncated while alpha is kept: 0xFF2399E2 becomes
        // 0xFF1C7AB4.
        return (color & 0xFF000000) | (r << 16) | (g << 8) | b;
    }

    public final GradientDrawable shape(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(cornerRadius);
        return d;
    }

    public final void updateBackground() {
        StateListDrawable states = new StateListDrawable();
        // A StateListDrawable uses the first matching entry, so disabled wins over pressed and the
        // empty set must stay last as the fallback.
        states.addState(new int[]{-android.R.attr.state_enabled}, shape(disabledColor));
        states.addState(new int[]{android.R.attr.state_pressed}, shape(pressedColor));
        states.addState(new int[]{}, shape(normalColor));
        setBackground(states);
    }
}
