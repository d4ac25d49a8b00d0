/*
 * Builds the whole dialog in the constructor: a white rounded panel with a title row and close
 * mark, a message text, a hidden frame for custom content, and a button row split by a thin line.
 * The two buttons and the close mark share one forwarding listener, which reads clickListener when
 * tapped, so setOnClickListener may come after construction and taps before it are ignored. onShow
 * and onDismiss guard the Dialog kept in mDlg.
 */
package com.sydevia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xm.csee.R;

/**
 * Dialog frame of the app: a title with a close mark, a message or a custom content area, and a
 * row with a left and a right button. Subclasses fill the frame through mXMDlgHolder; taps on
 * the buttons and the close mark go to the listener set with setOnClickListener. The left button
 * has the id left_btn.
 */
public abstract class XMFamilyDialog extends BaseDlg {

    /**
     * Direct handles to the views built in the constructor, for subclasses to fill.
     */
    public static class XMDlgHolder {
        public TextView title;
        public ImageView close_iv;
        public TextView content;
        public FrameLayout content_fl;
        public View line_tv;
        public TextView left_btn;
        public TextView right_btn;
    }

    public Activity activity;
    public XMDlgHolder mXMDlgHolder = new XMDlgHolder();
    public View.OnClickListener clickListener;

    public XMFamilyDialog(Activity activity) {
        this.activity = activity;
        mDlg = new Dialog(activity);
        // Must come before setContentView, which Android requires for window features.
        mDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(16);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        LinearLayout top = new LinearLayout(activity);
        top.setGravity(Gravity.CENTER_VERTICAL);
        // Half the bottom padding, matched by half the content's top padding, keeps the title
        // close to the message.
        top.setPadding(pad, pad, pad, pad / 2);
        mXMDlgHolder.title = new TextView(activity);
        mXMDlgHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mXMDlgHolder.title.setTextColor(0xFF333333);
        mXMDlgHolder.title.setGravity(Gravity.CENTER);
        top.addView(mXMDlgHolder.title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mXMDlgHolder.close_iv = new ImageView(activity);
        mXMDlgHolder.close_iv.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        top.addView(mXMDlgHolder.close_iv);
        root.addView(top);

        mXMDlgHolder.content = new TextView(activity);
        mXMDlgHolder.content.setPadding(pad, pad / 2, pad, pad);
        mXMDlgHolder.content.setTextColor(0xFF666666);
        root.addView(mXMDlgHolder.content);
        mXMDlgHolder.content_fl = new FrameLayout(activity);
        // Hidden until made visible; the message text is shown by default.
        mXMDlgHolder.content_fl.setVisibility(View.GONE);
        root.addView(mXMDlgHolder.content_fl);

        LinearLayout buttons = new LinearLayout(activity);
        // Only the left button gets an id; the right button and the close mark stay without one,
        // so a listener tells them apart by comparing the view with the holder's fields.
        mXMDlgHolder.left_btn = button(R.id.left_btn);
        buttons.addView(mXMDlgHolder.left_btn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mXMDlgHolder.line_tv = new View(activity);
        mXMDlgHolder.line_tv.setBackgroundColor(0xFFE5E5E5);
        // One pixel wide, as LayoutParams take pixels.
        buttons.addView(mXMDlgHolder.line_tv, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        mXMDlgHolder.right_btn = button(View.NO_ID);
        buttons.addView(mXMDlgHolder.right_btn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        View.OnClickListener forward = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        };
        mXMDlgHolder.left_btn.setOnClickListener(forward);
        mXMDlgHolder.right_btn.setOnClickListener(forward);
        mXMDlgHolder.close_iv.setOnClickListener(forward);

        mDlg.setContentView(root);
        Window window = mDlg.getWindow();
        if (window != null) {
            // Transparent, so the panel's rounded corners show instead of the window's own
            // background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public final int dp(float value) {
        // Converts through the activity's display metrics and truncates: 16 dp at density 2 gives
        // 32 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    public final TextView button(int id) {
        TextView tv = new TextView(activity);
        // NO_ID leaves the view without an id.
        if (id != View.NO_ID) {
            tv.setId(id);
        }
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(0xFF2399E2);
        tv.setPadding(0, dp(14), 0, dp(14));
        return tv;
    }

    public void setTitle(String title) {
        mXMDlgHolder.title.setText(title);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public boolean isShowing() {
        return mDlg.isShowing();
    }

    public void onShow() {
        // Skipped while the activity is finishing, as its window is going away.
        if (!activity.isFinishing()) {
            mDlg.show();
        }
    }

    public void onDismiss() {
        // Dismissing only a showing dialog makes repeated calls harmless.
        if (mDlg.isShowing()) {
            mDlg.dismiss();
        }
    }
}
