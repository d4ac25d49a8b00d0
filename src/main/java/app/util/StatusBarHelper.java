package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import common.CommonUtils;

import com.ui.controls.XTitleBar;
import com.sydevia.R;

import java.lang.reflect.Method;

/**
 * Static helpers that recolor status-bar icons, make the bar transparent and pad title bars so
 * content stays below it.
 */
public abstract class StatusBarHelper {
    // Uses the MIUI-specific window extra flag to switch the status bar icons to dark mode
    public static boolean setDarkStatusBarActivity(Activity activity, boolean z) {
        if (activity == null) {
            return false;
        }
        // Set only after the reflective setExtraFlags call succeeds, so a failure in the later
        // visibility step still returns true.
        boolean z2 = false;
        try {
            Window window = activity.getWindow();
            if (window != null) {
                Class<?> class1 = window.getClass();
                // On a ROM without this class or field the lookup throws, and the catch turns that
                // into a false return.
                Class<?> class2 = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int i = class2.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(class2);
                Method method = class1.getMethod("setExtraFlags", new Class[] {int.class, int.class});
                // The second argument is the same flag in both branches; only the first differs, 0
                // when the flag is turned off.
                if (z) {
                    method.invoke(window, Integer.valueOf(i), Integer.valueOf(i));
                } else {
                    method.invoke(window, 0 , Integer.valueOf(i));
                }
                z2 = true;
                // The decor view's visibility is also replaced where RomHelper reports support;
                // setSystemUiVisibility overwrites every visibility flag set before.
                if (RomHelper.isSystemUiFlagSupported()) {
                    if (z) {
                        activity.getWindow().getDecorView().setSystemUiVisibility(9216);
                    } else {
                        activity.getWindow().getDecorView().setSystemUiVisibility(1280);
                    }
                }
            }
            return z2;
        } catch (Exception exception) {
            exception.printStackTrace();
            return z2;
        }
    }

    /**
     * Dialog counterpart of setDarkStatusBarActivity, with the same null handling and return
     * rules.
     */
    public static boolean setDarkStatusBarDialog(Dialog dialog, boolean z) {
        if (dialog == null) {
            return false;
        }
        boolean z2 = false;
        try {
            Window window = dialog.getWindow();
            if (window != null) {
                Class<?> class1 = window.getClass();
                Class<?> class2 = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int i = class2.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(class2);
                Method method = class1.getMethod("setExtraFlags", new Class[] {int.class, int.class});
                if (z) {
                    method.invoke(window, Integer.valueOf(i), Integer.valueOf(i));
                } else {
                    method.invoke(window, 0 , Integer.valueOf(i));
                }
                z2 = true;
                if (RomHelper.isSystemUiFlagSupported()) {
                    if (z) {
                        dialog.getWindow().getDecorView().setSystemUiVisibility(9216);
                    } else {
                        dialog.getWindow().getDecorView().setSystemUiVisibility(1280);
                    }
                }
            }
            return z2;
        } catch (Exception exception) {
            exception.printStackTrace();
            return z2;
        }
    }

    /**
     * Scans children in order and stops at the first FrameLayout or XTitleBar. A title bar at
     * index 0 gets the status-bar height as its own top padding; anywhere else the parent group is
     * padded.
     */
    public static boolean applyStatusBarPadding(Context context, ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            boolean z = childAt instanceof FrameLayout;
            if (z) {
                return false;
            }
            if (childAt instanceof XTitleBar) {
                if (i == 0) {
                    // setPadding replaces all four sides, so any existing left, right or bottom
                    // padding becomes 0.
                    childAt.setPadding(0, CommonUtils.getStatusBarHeight(context), 0, 0);
                    return false;
                }
                viewGroup.setPadding(0, CommonUtils.getStatusBarHeight(context), 0, 0);
                return false;
            } else if ((childAt instanceof ViewGroup) && applyStatusBarPadding(context, (ViewGroup) childAt)) {
                childAt.setPadding(0, CommonUtils.getStatusBarHeight(context), 0, 0);
            }
        }
        return false;
    }

    /**
     * Applies the visibility flags without any ROM check. A null window is only logged by the
     * catch.
     */
    public static void setSystemBarStyleActivity(Activity activity, boolean z) {
        if (activity == null) {
            return;
        }
        try {
            View decorView = activity.getWindow().getDecorView();
            if (z) {
                decorView.setSystemUiVisibility(9216);
            } else {
                decorView.setSystemUiVisibility(1280);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void setSystemBarStyleDialog(Dialog dialog, boolean z) {
        if (dialog == null) {
            return;
        }
        try {
            View decorView = dialog.getWindow().getDecorView();
            if (z) {
                decorView.setSystemUiVisibility(9216);
            } else {
                decorView.setSystemUiVisibility(1280);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * ROM type 1 takes the extra-flag path, 2 and 3 take the plain visibility path, and any other
     * type leaves the bar unchanged.
     */
    public static void setStatusBarDarkModeActivity(Activity activity, boolean z) {
        int a2 = RomHelper.getRomType();
        if (a2 != 1) {
            if (a2 == 2 || a2 == 3) {
                setSystemBarStyleActivity(activity, z);
                return;
            }
            return;
        }
        setDarkStatusBarActivity(activity, z);
    }

    public static void setStatusBarDarkModeDialog(Dialog dialog, boolean z) {
        int a2 = RomHelper.getRomType();
        if (a2 != 1) {
            if (a2 == 2 || a2 == 3) {
                setSystemBarStyleDialog(dialog, z);
                return;
            }
            return;
        }
        setDarkStatusBarDialog(dialog, z);
    }

    /**
     * Prefers the act_title_bar view and searches the fallback root only when it is absent. Below
     * API 35 the top padding is applied by hand with fitsSystemWindows off; from 35 on,
     * fitsSystemWindows handles the insets.
     */
    public static void adjustActivityForStatusBar(Activity activity) {
        try {
            ViewGroup viewGroup = (ViewGroup) activity.findViewById(R.id.act_title_bar);
            if (viewGroup != null) {
                if (Build.VERSION.SDK_INT < 35) {
                    viewGroup.setFitsSystemWindows(false);
                    // With clipping off, children can still draw into the added top padding.
                    viewGroup.setClipToPadding(false);
                    applyStatusBarPadding(activity, viewGroup);
                    return;
                }
                viewGroup.setFitsSystemWindows(true);
                return;
            }
            ViewGroup viewGroup2 = (ViewGroup) activity.findViewById(16908290);
            if (viewGroup2 != null) {
                if (Build.VERSION.SDK_INT < 35) {
                    viewGroup2.setFitsSystemWindows(false);
                    viewGroup2.setClipToPadding(false);
                    applyStatusBarPadding(activity, viewGroup2);
                    return;
                }
                viewGroup2.setFitsSystemWindows(true);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Same API split for any group. A null group is ignored.
     */
    public static void adjustGroupForStatusBar(ViewGroup viewGroup) {
        if (viewGroup != null) {
            try {
                if (Build.VERSION.SDK_INT < 35) {
                    viewGroup.setFitsSystemWindows(false);
                    viewGroup.setClipToPadding(false);
                    applyStatusBarPadding(viewGroup.getContext(), viewGroup);
                    return;
                }
                viewGroup.setFitsSystemWindows(true);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * No null checks here; the activity must already have a window. Color 0 is fully transparent.
     */
    public static void makeActivityStatusBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(67108864);
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(0);
    }

    public static void makeDialogStatusBarTransparent(Dialog dialog) {
        Window window = dialog.getWindow();
        window.clearFlags(67108864);
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(0);
    }
}
