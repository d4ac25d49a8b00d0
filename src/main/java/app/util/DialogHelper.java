/*
 * Builds TipCheckDialog instances sized as a fraction of the screen. Each factory shows the dialog
 * first, styles its action button, sets an optional header, fills the body rows and then sizes the
 * window. The two differ in how many body values they show and in what the action button does.
 */
package app.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.sydevia.R;

import common.CommonUtils;
import alarm.dialog.TipCheckDialog;

public abstract class DialogHelper {

    /**
     * Runs the caller's listener when one is given, then dismisses the dialog in either case.
     */
    public static void handleClick(View.OnClickListener listener, TipCheckDialog dialog, View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        dialog.dismissIfShowing();
    }

    public static TipCheckDialog createMessageDialog(Activity activity,
                                                           String title,
                                                           String tip,
                                                           String action,
                                                           String button,
                                                           double width,
                                                           double height) {
        TipCheckDialog dialog = new TipCheckDialog(activity);

        dialog.showIfHidden();
        dialog.setActionButton(button,
                dialog.getContext().getResources().getColor(R.color.diver_line),
                R.drawable.btn2_bg_selector);

        // In this variant the action button only dismisses the dialog; no caller callback is
        // involved.
        dialog.showActionButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissIfShowing();
            }
        });
        // A null or empty title leaves the dialog's existing header untouched.
        if (!TextUtils.isEmpty(title)) {
            dialog.setHeaderTitle(title);
        }

        dialog.showTwoValueRow(tip, action);

        // Non-positive fractions fall back to 80% of screen width and 50% of height. Example: on a
        // 1080 by 1920 screen, width 0 and height 0.3 give 864 by 576.
        if (width <= 0) {
            width = 0.8d;
        }

        if (height <= 0) {
            height = 0.5d;
        }

        dialog.setWindowSize(
                (int) (CommonUtils.getScreenSize(activity)[0] * width),
                (int) (CommonUtils.getScreenSize(activity)[1] * height));

        return dialog;
    }

    public static TipCheckDialog createActionDialog(Activity activity,
                                                    String title,
                                                    String movingTip,
                                                    String movingContent,
                                                    String action,
                                                    String button,
                                                    double width,
                                                    double height,
                                                    View.OnClickListener listener) {
        TipCheckDialog dialog = new TipCheckDialog(activity);

        dialog.showIfHidden();
        dialog.setActionButton(button,
                dialog.getContext().getResources().getColor(R.color.diver_line),
                R.drawable.btn2_bg_selector);

        // Routes through handleClick, so the given listener runs first and the dialog is dismissed
        // afterwards.
        dialog.showActionButton(v -> handleClick(listener, dialog, v));

        if (!TextUtils.isEmpty(title)) {
            dialog.setHeaderTitle(title);
        }

        dialog.showThreeValues(movingTip,movingContent, action);

        if (width <= 0) {
            width = 0.8d;
        }

        if (height <= 0) {
            height = 0.5d;
        }

        dialog.setWindowSize(
                (int) (CommonUtils.getScreenSize(activity)[0] * width),
                (int) (CommonUtils.getScreenSize(activity)[1] * height));

        return dialog;
    }
}
