package com.mobile.base;

import com.lib.FunSDK;
import com.sydevia.dialog.DialogHelper;

import permission.PermissionResult;

import app.callback2.BeanCallback;

import io.reactivex.functions.Consumer;

/**
 * Handles one permission result. On a refusal it shows a cancel/settings dialog. Each dialog
 * button calls callback again, so callback can get the same result twice.
 */
public class PermissionResultConsumer implements Consumer {
    public final BasePermissionFragment fragment;
    public final String message;
    public final BeanCallback callback;
    public final boolean[] granted;

    public PermissionResultConsumer(BasePermissionFragment fragment, boolean[] granted,
                                    String message, BeanCallback callback) {
        this.fragment = fragment;
        this.granted = granted;
        this.message = message;
        this.callback = callback;
    }

    public void onPermissionResult(PermissionResult bean) {
        if (bean.granted) {
            // This value matters only if the result arrives before requestPermissionsWithCallback
            // returns.
            granted[0] = true;
        } else if (bean.shouldShowRationale) {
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

        // Runs for every result, before the user answers any dialog shown above.
        callback.onBean(bean);
    }

    @Override
    public void accept(Object value) {
        onPermissionResult((PermissionResult) value);
    }
}
