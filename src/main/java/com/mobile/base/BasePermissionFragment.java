/*
 * Fragment base class that requests runtime permissions. checkAndRequestPermissions returns true
 * at once when every permission is held. Otherwise it either shows an explanation dialog and
 * requests only after confirmation, or requests directly and returns the shared flag. The
 * PermissionRequester is built in onCreateView, so an earlier call meets a null field; the
 * exception is caught and false is returned. Results reach the caller through
 * PermissionResultConsumer and its dialog listeners.
 */
package com.mobile.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import alarm.dialog.PermissionDialog;

import app.callback2.BeanCallback;

import app.util.FeatureSwitch;
import app.util.PermissionHelper;
import app.util.PermissionHelper2;

import permission.PermissionRequester;

import java.util.ArrayList;

/**
 * 权限申请基类
 *
 */
public abstract class BasePermissionFragment extends BaseFragment {
    /**
     * Null until onCreateView has run.
     */
    public PermissionRequester rxPermissions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rxPermissions = new PermissionRequester(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 申请权限
     *
     * @return 权限是否已同步授予
     */
    public boolean checkAndRequestPermissions(final String rationaleText,
                                              final BeanCallback callback, String... permissions) {
        try {
            // When this check reports true, nothing is requested and the method returns true.
            if (PermissionHelper2.checkPermissions(getActivity(), permissions)) {
                return true;
            }

            // Only the permissions still missing are passed to the explanation dialog.
            ArrayList<String> missingPermissions = PermissionHelper.getMissingPermissions(getActivity(), permissions);
            boolean requestPermission = false;
            // The dialog is skipped, and the request made directly, either when the
            // SUPPORT_GOOGLE_AD switch is on or when the missing list is empty.
            if (missingPermissions.size() > 0 && !FeatureSwitch.isEnabled(getActivity(), "SUPPORT_GOOGLE_AD")) {
                requestPermission = true;
                // 先展示权限说明弹窗，确认后再申请
                PermissionDialog.getInstance(getActivity()).setPermissions(missingPermissions)
                        .showDialog(view -> onPermissionDialogConfirmed(rationaleText, callback,
                                permissions, view));
            }

            // Direct path: the returned value is whatever granted[0] holds when subscribe returns,
            // so it is false unless a write happened before then.
            if (!requestPermission) {
                boolean[] resultGranted = requestPermissionsWithCallback(rationaleText, callback, permissions);
                return resultGranted[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after the dialog path, because no request has been made yet at that point, and
        // also after any caught exception.
        return false;
    }

    /**
     * Runs when the explanation dialog is confirmed; the array returned by the request is
     * discarded, so the caller learns the outcome only through the callback.
     */
    public final void onPermissionDialogConfirmed(String rationaleText, BeanCallback callback, String[] permissions, View view) {
        requestPermissionsWithCallback(rationaleText, callback, permissions);
    }

    public final boolean[] requestPermissionsWithCallback(String rationaleText, BeanCallback callback, String[] permissions) {
        // A new array for each request; the consumer and its dialog listeners write its single
        // slot.
        boolean[] resultGranted = new boolean[1];
        rxPermissions.request(permissions)
                .subscribe(new PermissionResultConsumer(this, resultGranted, rationaleText, callback));
        return resultGranted;
    }
}
