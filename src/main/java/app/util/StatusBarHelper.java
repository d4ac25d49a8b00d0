/*
 * Styles the status bar of activities and dialogs: switches its icons between dark and light,
 * makes its background transparent, and pads content so a title bar clears it. The entry points
 * ask RomHelper.getRomType which path to take. Type 1 goes through reflective window extra flags,
 * types 2 and 3 set decor-view system UI flags, and any other type changes nothing. Below API 35
 * the padding helpers walk the view tree for an XTitleBar; from API 35 on they hand insets to
 * fitsSystemWindows instead.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import common.CommonUtils;

import com.ui.controls.XTitleBar;
import com.sydevia.R;

import java.lang.reflect.Method;

public abstract class StatusBarHelper {
    // Uses the MIUI-specific window extra flag to switch the status bar icons to dark mode
    public static boolean setDarkStatusBarActivity(Activity activity, boolean dark) {
        if (activity == null) {
            return false;
        }
        boolean extraFlagSet = false;
        try {
            Window window = activity.getWindow();
            if (window != null) {
                Class<?> windowClass = window.getClass();
                // Class.forName throws on builds without this class, so the catch returns false
                // and no flag is changed. The flag is read from a static field, so the object
                // passed to getInt is ignored.
                Class<?> layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamsClass);
                Method method = windowClass.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    method.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    method.invoke(window, 0, darkModeFlag);
                }
                // Success is recorded as soon as the reflective call returns, so the result stays
                // true even when the decor-view step below is skipped or throws.
                extraFlagSet = true;
                // The decor flags are set too when RomHelper allows it. LIGHT_STATUS_BAR requests
                // dark icons, and both branches keep LAYOUT_FULLSCREEN so content stays laid out
                // under the bar.
                if (RomHelper.isSystemUiFlagSupported()) {
                    if (dark) {
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    } else {
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    }
                }
            }
            return extraFlagSet;
        } catch (Exception exception) {
            exception.printStackTrace();
            return extraFlagSet;
        }
    }

    /**
     * Dialog counterpart of setDarkStatusBarActivity, with the same steps and return rules applied
     * to the dialog's window.
     */
    public static boolean setDarkStatusBarDialog(Dialog dialog, boolean dark) {
        if (dialog == null) {
            return false;
        }
        boolean extraFlagSet = false;
        try {
            Window window = dialog.getWindow();
            if (window != null) {
                Class<?> windowClass = window.getClass();
                Class<?> layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamsClass);
                Method method = windowClass.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    method.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    method.invoke(window, 0, darkModeFlag);
                }
                extraFlagSet = true;
                if (RomHelper.isSystemUiFlagSupported()) {
                    if (dark) {
                        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    } else {
                        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    }
                }
            }
            return extraFlagSet;
        } catch (Exception exception) {
            exception.printStackTrace();
            return extraFlagSet;
        }
    }

    /**
     * Scans this group's children in order for an XTitleBar and adds top padding equal to the
     * status-bar height. The title bar itself gets the padding when it is the first child;
     * otherwise the whole group does. A FrameLayout child ends the scan of this group before any
     * padding, and later siblings are skipped.
     */
    public static boolean applyStatusBarPadding(Context context, ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof FrameLayout) {
                return false;
            }
            if (childAt instanceof XTitleBar) {
                if (i == 0) {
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
     * Applies only the decor flags, with no reflective step. setSystemUiVisibility replaces the
     * whole flag set, so any system UI flags set earlier on this decor view are cleared. An
     * exception from a missing window is caught and printed.
     */
    public static void setSystemBarStyleActivity(Activity activity, boolean dark) {
        if (activity == null) {
            return;
        }
        try {
            View decorView = activity.getWindow().getDecorView();
            if (dark) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void setSystemBarStyleDialog(Dialog dialog, boolean dark) {
        if (dialog == null) {
            return;
        }
        try {
            View decorView = dialog.getWindow().getDecorView();
            if (dark) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void setStatusBarDarkModeActivity(Activity activity, boolean dark) {
        int romType = RomHelper.getRomType();
        if (romType != 1) {
            if (romType == 2 || romType == 3) {
                setSystemBarStyleActivity(activity, dark);
                return;
            }
            return;
        }
        setDarkStatusBarActivity(activity, dark);
    }

    public static void setStatusBarDarkModeDialog(Dialog dialog, boolean dark) {
        int romType = RomHelper.getRomType();
        if (romType != 1) {
            if (romType == 2 || romType == 3) {
                setSystemBarStyleDialog(dialog, dark);
                return;
            }
            return;
        }
        setDarkStatusBarDialog(dialog, dark);
    }

    public static void adjustActivityForStatusBar(Activity activity) {
        try {
            // The title-bar container is preferred, and the activity's content root is adjusted
            // only when R.id.act_title_bar is absent. A view with that id that is not a ViewGroup
            // throws ClassCastException, which is caught, leaving the layout unchanged.
            ViewGroup viewGroup = (ViewGroup) activity.findViewById(R.id.act_title_bar);
            if (viewGroup != null) {
                // Below API 35 the status-bar gap is added as explicit padding. clipToPadding
                // false lets children still draw into the padded strip, and fitsSystemWindows is
                // off so system insets are not added as padding on top. From API 35 on,
                // fitsSystemWindows supplies the inset instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    viewGroup.setFitsSystemWindows(false);
                    viewGroup.setClipToPadding(false);
                    applyStatusBarPadding(activity, viewGroup);
                    return;
                }
                viewGroup.setFitsSystemWindows(true);
                return;
            }
            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            if (contentView != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    contentView.setFitsSystemWindows(false);
                    contentView.setClipToPadding(false);
                    applyStatusBarPadding(activity, contentView);
                    return;
                }
                contentView.setFitsSystemWindows(true);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Same API split as adjustActivityForStatusBar for a given group, taking the status-bar height
     * from the group's own context; a null group is ignored.
     */
    public static void adjustGroupForStatusBar(ViewGroup viewGroup) {
        if (viewGroup != null) {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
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
     * No null checks here; the activity must already have a window.
     */
    public static void makeActivityStatusBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        // FLAG_TRANSLUCENT_STATUS is cleared because the window ignores setStatusBarColor while it
        // is set. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be on for the window to paint the bar in
        // that color.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Same three window steps in the same order, applied to the dialog's window.
     */
    public static void makeDialogStatusBarTransparent(Dialog dialog) {
        Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
