package com.ui.base;

import android.app.Activity;

import common.AppContext;

/**
 * The older name of AppContext: the screen in front and its wait dialog.
 */
public class APP {
    public static Activity CurActive() {
        return AppContext.getContext();
    }

    public static void SetCurActive(Activity activity) {
        AppContext.setContext(activity);
    }

    public static void ShowWait() {
        AppContext.showLoading();
    }

    public static void ShowWait(String message) {
        AppContext.showLoading(message);
    }

    public static void DismissWait() {
        AppContext.hideLoading();
    }
}
