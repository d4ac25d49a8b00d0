/*
 * Bottom sheet dialog built in code: a white column of action buttons, an 8dp gap, and a separate
 * white cancel area, on a transparent full-width window pinned to the bottom. Buttons are added
 * through the three add methods, and each one is made by button(), which runs the caller's
 * listener and then dismisses. selectPoint only stores an int for callers to read back; the dialog
 * itself never uses it.
 */
package com.sydevia.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Action sheet at the bottom of the screen with a column of text buttons and a cancel button
 * below them. It remembers the value (for example a preset point) the actions apply to. A tap
 * on a button runs its listener and closes the sheet.
 */
public class ResetDialog extends Dialog {

    public LinearLayout actions;
    public LinearLayout cancelArea;
    public int selectedValue;

    public ResetDialog(Activity activity) {
        super(activity);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        actions = new LinearLayout(activity);
        actions.setOrientation(LinearLayout.VERTICAL);
        actions.setBackgroundColor(Color.WHITE);
        root.addView(actions);
        cancelArea = new LinearLayout(activity);
        cancelArea.setOrientation(LinearLayout.VERTICAL);
        cancelArea.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = dp(8);
        root.addView(cancelArea, cancelParams);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the gap between the two panels and the space
            // around them show through.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // Full screen width, and only as tall as the buttons.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public final int dp(float value) {
        // Truncates to whole pixels, e.g. 8dp at density 2.75 gives 22px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    public final TextView button(String text, int color, final View.OnClickListener listener) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, dp(14), 0, dp(14));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener may be null; the sheet still closes.
                if (listener != null) {
                    listener.onClick(v);
                }
                // Dismisses only while showing, after the listener has run, so a listener that
                // already closed the dialog is not followed by a second dismiss.
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        return tv;
    }

    public void addButton(String text, View.OnClickListener listener) {
        // Plain actions get dark grey text.
        addColoredButton(text, 0xFF333333, listener);
    }

    public void addColoredButton(String text, int color, View.OnClickListener listener) {
        actions.addView(button(text, color, listener), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void addCancelButton(String text, View.OnClickListener listener) {
        // Cancel buttons go into the lower panel with lighter grey text.
        cancelArea.addView(button(text, 0xFF999999, listener), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The value the next action applies to. */
    public void selectPoint(int value) {
        selectedValue = value;
    }

    public int getSelectedValue() {
        return selectedValue;
    }
}
