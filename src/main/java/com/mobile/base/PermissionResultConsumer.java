/*
 * The first constructor leaves fragment and callback null, and the second leaves activity null;
 * accept picks the mode from whether fragment is set. In activity mode a grant calls
 * onPermissionGranted, a rationale shows a dialog wired to RationaleCancelListener and
 * RationaleSettingsListener, and a plain denial shows one wired to DeniedCancelListener and
 * DeniedSettingsListener, then calls onPermissionPermanentlyDenied.
 */
package com.mobile.base;

import com.lib.FunSDK;
import com.sydevia.dialog.DialogHelper;

import permission.PermissionResult;

import app.callback2.BeanCallback;

import io.reactivex.functions.Consumer;

/**
 * Handles each emitted result and writes into the shared array returned by requestPermissions:
 * for a BasePermissionActivity through its permission methods, for a BasePermissionFragment
 * through callback. On a refusal it shows a cancel/settings dialog; for a fragment each dialog
 * button calls callback again, so callback can get the same result twice.
 */
public class PermissionResultConsumer implements Consumer<PermissionResult> {

    final BasePermissionActivity activity;
    final boolean[] granted;
    final String message;
    final BasePermissionFragment fragment;
    final BeanCallback callback;

    public PermissionResultConsumer(BasePermissionActivity activity, boolean[] granted, String
            message) {
        this.activity = activity;
        this.granted = granted;
        this.message = message;
        this.fragment = null;
        this.callback = null;
    }

    public PermissionResultConsumer(BasePermissionFragment fragment, boolean[] granted,
                                    String message, BeanCallback callback) {
        this.activity = null;
        this.fragment = fragment;
        this.granted = granted;
        this.message = message;
        this.callback = callback;
    }

    public void onPermissionResult(PermissionResult bean) {
        if (bean.granted) {
            granted[0] = true;
        } else if (bean.shouldShowRationale) {
            // The rationale branch clears the flag before its dialog, while the denial branch
            // leaves it as it was.
            granted[0] = false;
            // 用户再决定  提供操作选择
            DialogHelper.showCustomButtonDialog(fragment.getActivity(), message,
                    FunSDK.TS("cancel"), FunSDK.TS("Go_To_Setting"),
                    new RationaleCancelClickListener(this, bean),
                    new RationaleSettingsClickListener(this, bean));
        } else {
            // 用户完全拒接授权或直接禁止访问权限
            DialogHelper.showCustomButtonDialog(fragment.getActivity(), message,
                    FunSDK.TS("cancel"), FunSDK.TS("Go_To_Setting"),
                    new DenyCancelClickListener(this, bean),
                    new DenySettingsClickListener(this, bean));
        }

        // Runs for every result, grants included, and right after any dialog is shown, not after a
        // button press.
        callback.onBean(bean);
    }

    @Override
    public void accept(PermissionResult result) {
        // A non-null fragment selects fragment mode; the activity-mode code below needs activity
        // to be set.
        if (fragment != null) {
            onPermissionResult(result);
            return;
        }
        if (result.granted) {
            granted[0] = true;
            // The grant is stored before the hook runs, so onPermissionGranted already sees true
            // at index 0.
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
            return;
        }
        // A permanent denial leaves granted[0] unchanged, and onPermissionPermanentlyDenied runs
        // as soon as the dialog is shown, before the user picks a button.
        DialogHelper.showCustomButtonDialog(
                activity,
                message,
                FunSDK.TS("cancel"),
                FunSDK.TS("Go_To_Setting"),
                new DeniedCancelListener(this, result),
                new DeniedSettingsListener(this, result)
        );
        activity.onPermissionPermanentlyDenied(result);
    }
}
