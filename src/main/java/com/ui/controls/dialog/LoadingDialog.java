package com.ui.controls.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal "please wait" box: a spinner with an optional message. getInstance keeps one dialog for
 * the screen that asked last; create and newInstance give a dialog of one's own. The message
 * stays until the dialog is dismissed, so show() after setMessage shows that message.
 */
public class LoadingDialog extends Dialog {
    public static LoadingDialog instance;

    public Context owner;
    public TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        owner = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        int pad = dp(context, 20);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth(dp(context, 120));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(context, 8));
        box.setBackground(bg);

        box.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, pad / 2, 0, 0);
        messageView.setVisibility(android.view.View.GONE);
        box.addView(messageView);
        setContentView(box);
    }

    /** The shared dialog of this context; a different context replaces it. */
    public static LoadingDialog getInstance(Context context) {
        if (instance == null || instance.owner != context) {
            if (instance != null && instance.isShowing()) {
                instance.dismiss();
            }
            instance = new LoadingDialog(context);
        }
        return instance;
    }

    public static LoadingDialog create(Activity activity) {
        return new LoadingDialog(activity);
    }

    public static LoadingDialog newInstance(Context context) {
        return new LoadingDialog(context);
    }

    /** True while the shared dialog of this context is on screen. */
    public static boolean isShowing(Context context) {
        return instance != null && instance.owner == context && instance.isShowing();
    }

    public static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    /** The box has no title bar; its one text line is the message. */
    @Override
    public void setTitle(CharSequence title) {
        setMessage(title);
    }

    @Override
    public void show() {
        // A finishing screen has no window left to show on.
        if (owner instanceof Activity && ((Activity) owner).isFinishing()) {
            return;
        }
        if (!isShowing()) {
            super.show();
        }
    }

    public void show(String message) {
        setMessage(message);
        show();
    }

    public void showLoading() {
        show();
    }

    public void showLoading(String message) {
        show(message);
    }

    public void showMessage(String message) {
        show(message);
    }

    public void showWithMessage(String message) {
        show(message);
    }

    public void showWithText(String message) {
        show(message);
    }

    public void showWait() {
        show();
    }

    public void showWait(String message) {
        show(message);
    }

    @Override
    public void dismiss() {
        setMessage(null);
        if (isShowing()) {
            super.dismiss();
        }
    }

    public void dismissLoading() {
        dismiss();
    }

    public void hideLoading() {
        dismiss();
    }

    public void dismissWait() {
        dismiss();
    }

    /** false keeps the dialog up against the back key and outside touches. */
    public void setLoadingCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setWaitCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setCanCancel(boolean cancelable) {
        setCancelable(cancelable);
    }
}
