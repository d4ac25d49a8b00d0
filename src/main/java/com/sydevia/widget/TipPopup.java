package com.sydevia.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Dimmed layer laid over the video area with a hint on how to move through a recording. A tap
 * closes it. The area is given as {x, y, height}; it spans the screen's width.
 */
public class TipPopup extends PopupWindow {

    public Activity activity;
    public float[] area;

    public TipPopup(Activity activity, float[] area) {
        super(activity);
        this.activity = activity;
        this.area = area;
        TextView tip = new TextView(activity);
        tip.setText("Swipe the time line or the video to move through the recording.\nTap to close.");
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tip.setGravity(Gravity.CENTER);
        tip.setBackgroundColor(0x99000000);
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(tip);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight((int) area[2]);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    /** Shown once the screen's window is ready, over the area given. */
    public void show() {
        final View root = activity.getWindow().getDecorView();
        root.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing() && root.getWindowToken() != null) {
                    showAtLocation(root, Gravity.TOP | Gravity.START, (int) area[0], (int) area[1]);
                }
            }
        });
    }
}
