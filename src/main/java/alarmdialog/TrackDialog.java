/*
 * Builds the dialog once, in the constructor, listing three translated sensitivity levels from
 * high to low. A tap hands that level's text to the callback set through setTextCallback, and
 * show, isShowing and dismiss pass straight to the dialog.
 */
package alarmdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lib.FunSDK;

/**
 * Picks the human track sensitivity level. The chosen level's text goes to the text callback.
 */
public class TrackDialog {
    public interface TextCallback {
        void onText(String text);
    }

    public AlertDialog dialog;
    public TextCallback textCallback;

    public TrackDialog(Activity activity) {
        // The tap index maps into this array: 0 is high, 1 middle and 2 low.
        final String[] levels = {FunSDK.TS("Intelligent_level_Height"), FunSDK.TS("Intelligent_level_Middle"), FunSDK.TS("Intelligent_level_Low")};
        dialog = new AlertDialog.Builder(activity)
                .setItems(levels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // With no callback set, a tap only closes the dialog, since item lists
                        // close themselves after a click.
                        if (textCallback != null) {
                            textCallback.onText(levels[which]);
                        }
                    }
                })
                .create();
    }

    /**
     * The field is read at tap time, so the callback may be set or replaced after the dialog is
     * built.
     */
    public void setTextCallback(TextCallback callback) {
        this.textCallback = callback;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
