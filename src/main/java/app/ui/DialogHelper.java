/*
 * Builds and shows AlertDialogs from a DialogConfig and shows toasts, as the DialogProvider
 * implementation. buildDialog delegates to the static createDialog, which routes positive,
 * negative and cancel events to config.callback. Each of those calls is skipped when the callback
 * is null, so a config without a callback still gives a working dialog.
 */
package app.ui;

import app.contract.DialogProvider;
import app.dialog.DialogConfig;

import app.download.DownloadTask;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

public class DialogHelper implements DialogProvider {
    @Override
    public Dialog buildDialog(DialogConfig config) {
        return createDialog(config);
    }

    /**
     * Returns null for a null config. The builder's show() makes the dialog visible before
     * touch-outside cancellation, the cancel listener and the icon are applied, so these settings
     * take effect on an already visible dialog.
     */
    public static Dialog createDialog(final DialogConfig config) {
        if(config == null) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(config.context)
                .setTitle(config.title)
                .setMessage(config.message)
                .setPositiveButton(config.positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(config.callback != null) {
                            config.callback.onPositive(dialog);
                        }
                    }
                })
                .setNegativeButton(config.negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(config.callback != null) {
                            config.callback.onNegative(dialog);
                        }
                    }
                })
                .show();
        // config.cancelable only controls cancelling by a touch outside; back-key cancelling stays
        // at the dialog's default.
        dialog.setCanceledOnTouchOutside(config.cancelable);
        // Fires when the dialog is cancelled, for example by back or an outside touch; the two
        // buttons dismiss it through onPositive or onNegative instead.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(config.callback != null) {
                    config.callback.onCancel(dialog);
                }
            }
        });

        if(config.icon != null) {
            dialog.setIcon(config.icon);
        }

        return dialog;
    }

    @Override
    public void showToast(int sdkHandle, Context context, DownloadTask task, String message, Drawable icon, int duration) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
