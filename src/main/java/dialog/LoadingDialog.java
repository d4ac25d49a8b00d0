/*
 * Shows one progress dialog at a time: showProgress dismisses any earlier dialog, builds a new
 * one, inflates its layout and stores the dialog and its title, message, progress bar and button
 * views in static fields. The static setters then update that latest dialog from anywhere, and the
 * text and progress setters do nothing once dismissCurrent has cleared current. maxProgress is
 * static as well and showProgress does not reset it, so a value set for one dialog carries over to
 * the next.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ui.libs.R;

public class LoadingDialog extends Dialog {
    public Context context;
    /**
     * The single dialog the static setters act on; it is null before any dialog is shown and after
     * dismissCurrent.
     */
    public static LoadingDialog current;
    public static int maxProgress = 100;

    public static View view;
    public static TextView titleView;
    public static TextView message1View;
    public static TextView message2View;
    public static ProgressBar progressBar;
    public static Button button;

    public static void dismissCurrent() {
        if (current != null) {
            current.dismissSelf();
            current = null;
        }
    }

    /**
     * btnText must not be null. An empty string hides the button.
     */
    public static void setButton(String btnText, View.OnClickListener onClickListener) {
        if (btnText.equals("")) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        button.setText(btnText);
        button.setOnClickListener(onClickListener);
    }

    /**
     * Uses the static progress bar with no current check, so like setButton it only works after
     * showProgress has inflated a layout.
     */
    public static void setProgressVisible(boolean visible) {
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    public static void setMessage2(String message) {
        if (current != null) {
            message2View.setText(message);
        }
    }

    public static void setMessage1(String message) {
        if (current != null) {
            message1View.setText(message);
        }
    }

    public static void setMaxProgress(int max) {
        // Values of zero or less are ignored, which keeps the division in setProgress from
        // dividing by zero.
        if (current != null && max > 0) {
            maxProgress = max;
        }
    }

    public static void setProgress(int progress) {
        if (current != null) {
            // Fills the secondary bar with the remaining share as a percentage: with maxProgress
            // 200 and progress 50, (200 - 50) * 100 / 200 = 75, progress 0 gives 100, and progress
            // equal to the maximum gives 0.
            progressBar.setSecondaryProgress(((maxProgress - progress) * 100) / maxProgress);
        }
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        // It must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
    }

    public static LoadingDialog showProgress(Context context, String title, String msg1, String msg2, String btnText, View.OnClickListener l, boolean progressVisible) {
        if (current != null) {
            current.dismissSelf();
        }
        current = new LoadingDialog(context, R.style.CustomDialog);
        view = LayoutInflater.from(context).inflate(R.layout.dlg_progress, null);
        titleView = view.findViewById(R.id.dlg_title);
        progressBar = view.findViewById(R.id.progressBar1);
        message1View = view.findViewById(R.id.dlg_msg1);
        message2View = view.findViewById(R.id.dlg_msg2);
        button = view.findViewById(R.id.dlg_btn);
        // The static views are rebound before the setters below run, and current is already set,
        // so the setters' current checks pass.
        current.setContentView(view);
        current.setTitleText(title);
        setMessage1(msg1);
        setMessage2(msg2);
        setProgressVisible(progressVisible);
        setButton(btnText, l);
        current.setCanceledOnTouchOutside(false);
        current.show();
        return current;
    }

    public static LoadingDialog showProgressVisible(Context context, String title, String msg1, String msg2, String btnText, View.OnClickListener l) {
        return showProgress(context, title, msg1, msg2, btnText, l, true);
    }

    /**
     * Acts on the static current dialog, not necessarily this instance, and leaves current set;
     * only dismissCurrent also clears it.
     */
    public void dismissSelf() {
        if (current != null) {
            current.dismiss();
        }
    }

    public void setTitleText(String title) {
        if (current != null) {
            titleView.setText(title);
        }
    }
}
