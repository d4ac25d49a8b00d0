package common;

import android.app.Activity;
import android.widget.Toast;

import com.ui.controls.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

/**
 * The screen in front, as the screens report it when they start or come back, and the loading
 * dialog and toasts shown on it by code that has no screen of its own.
 */
public class AppContext {
    private static WeakReference<Activity> current = new WeakReference<>(null);

    public static void setContext(Activity activity) {
        current = new WeakReference<>(activity);
    }

    /**
     * The screen in front, or null before any screen has started.
     */
    public static Activity getContext() {
        return current.get();
    }

    public static void showLoading() {
        Activity activity = getContext();
        if (activity != null) {
            LoadingDialog.getInstance(activity).show();
        }
    }

    public static void showLoading(String message) {
        Activity activity = getContext();
        if (activity != null) {
            LoadingDialog.getInstance(activity).show(message);
        }
    }

    public static void hideLoading() {
        Activity activity = getContext();
        if (activity != null) {
            LoadingDialog.getInstance(activity).dismiss();
        }
    }

    public static void showToast(String message) {
        Activity activity = getContext();
        if (activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
