package com.sydevia.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lib.IFunSDKResult;

/**
 * Base of the dialogs that keep their Dialog in mDlg, take clicks and SDK results.
 */
public abstract class BaseDlg implements View.OnClickListener, IFunSDKResult {

    public Dialog mDlg;

    /** The view as a ViewGroup, for walking its children; null for a single view. */
    public ViewGroup GetRootLayout(View view) {
        return view instanceof ViewGroup ? (ViewGroup) view : null;
    }

    /**
     * A dialog drawn under a translucent status bar gets top padding of the bar's height, so its
     * content is not covered.
     */
    public void initStatusBar(ViewGroup root) {
        Window window = mDlg != null ? mDlg.getWindow() : null;
        if (window == null || root == null
                || (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0) {
            return;
        }
        int id = root.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? root.getResources().getDimensionPixelSize(id) : 0;
        root.setPadding(root.getPaddingLeft(), root.getPaddingTop() + height, root.getPaddingRight(), root.getPaddingBottom());
    }
}
