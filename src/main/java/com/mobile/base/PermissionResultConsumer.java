package com.mobile.base;

import com.lib.FunSDK;
import com.sydevia.dialog.DialogHelper;

import permission.PermissionResult;

import io.reactivex.functions.Consumer;

/**
 * Handles each emitted result and writes into the shared array returned by requestPermissions.
 */
public class PermissionResultConsumer implements Consumer<PermissionResult> {

    final BasePermissionActivity activity;
    final boolean[] granted;
    final String message;

    public PermissionResultConsumer(BasePermissionActivity activity, boolean[] granted, String
            message) {
        this.activity = activity;
        this.granted = granted;
        this.message = message;
    }

    @Override
    public void accept(PermissionResult result) {
        // Each result overwrites granted[0], so it reflects only the latest result.
        if (result.granted) {
            granted[0] = true;
            activity.onPermissionGranted(result);
            return;
        }
        if (result.shouldShowRationale) {
            granted[0] = false;
            DialogHelper.showCustomButtonDialog(
                    activity,
                    message,
                    FunSDK.TS("cancel"),
                    FunSDK.TS("Go_To_Setting"),
                    new RationaleCancelListener(this, result),
                    new RationaleSettingsListener(this, result)
            );
            // The rationale branch also reports onPermissionPermanentlyDenied right after showing
            // its dialog.
            activity.onPermissionPermanentlyDenied(result);
            return;
        }
        // Here granted[0] keeps its previous value until the user picks a button.
        DialogHelper.showCustomButtonDialog(
                activity,
                message,
                FunSDK.TS("cancel"),
                FunSDK.TS("Go_To_Setting"),
                new DeniedCancelListener(this, result),
                new DeniedSettingsListener(this, result)
        );
    }
}
