/*
 * Permission-aware activity base: a restored instance restarts the app from WelcomePageActivity
 * and exits the process, and otherwise a PermissionRequester is created before super.onCreate.
 * checkAndRequestPermissions and its callback variant either show a PermissionDialog listing
 * missing permissions, whose button retries, or subscribe a consumer that fills a one-element
 * boolean array and drives the abstract hooks or the given BeanCallback.
 */
package com.mobile.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sydevia.activity.welcome.view.WelcomePageActivity;

import alarm.dialog.PermissionDialog;

import permission.PermissionRequester;
import permission.PermissionResult;

import java.util.ArrayList;

import app.util.FeatureSwitch;
import app.util.PermissionHelper;
import app.util.PermissionHelper2;

import app.callback2.BeanCallback;

public abstract class BasePermissionActivity extends BaseActivity {

    public PermissionRequester permissionRequester;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs first so that, on recreation with saved state, neither the requester nor
        // super.onCreate runs; System.exit ends the process right after finish.
        restartToWelcomePage(savedInstanceState);
        permissionRequester = new PermissionRequester(this);
        super.onCreate(savedInstanceState);
    }


    // restarts the app from the welcome page when a saved state is present
    public final void restartToWelcomePage(Bundle bundle) {
        if (bundle != null) {
            Intent i = new Intent(this, WelcomePageActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
            System.exit(0);
        }
    }


    public final boolean[] requestPermissions(String tips, String[] permissions) {
        // The one-element array is shared with the consumer, which writes to it whenever a result
        // arrives; it starts false, and callers reading index 0 see only what was set by then.
        final boolean[] flags = new boolean[1];
        permissionRequester.request(permissions).subscribe(
                new PermissionResultConsumer(this, flags, tips));
        return flags;
    }

    public final boolean[] requestPermissionsWithCallback(String tips, BeanCallback callback,
                                                          String[] permissions) {
        final boolean[] flags = new boolean[1];
        permissionRequester.request(permissions).subscribe(
                new PermissionResultCallbackConsumer(this, flags, tips, callback));
        return flags;
    }

    /**
     * The clicked view v is unused; the retry repeats the whole request with the same tips and
     * permissions.
     */
    public final void retryPermissionRequest(String tips, String[] permissions, View v) {
        requestPermissions(tips, permissions);
    }

    public final void retryPermissionRequestWithCallback(String tips, BeanCallback callback,
                                                         String[] permissions, View v) {
        requestPermissionsWithCallback(tips, callback, permissions);
    }

    /**
     * 检查并请求权限
     */
    public boolean checkAndRequestPermissions(String tips, String... permissions) {
        // Returns true when everything is already granted and false when the explanatory dialog is
        // shown. Otherwise returns true only if a grant was recorded before the request returned.
        // Any exception also yields false.
        try {
            if (PermissionHelper2.checkPermissions(this, permissions)) {
                return true;
            }
            ArrayList<String> list = PermissionHelper.getMissingPermissions(this, permissions);

            boolean support = FeatureSwitch.isEnabled(this, "SUPPORT_GOOGLE_AD");
            // The dialog appears only when something is missing and the feature switch is off;
            // with the switch on, the request goes straight to the requester.
            if (list.size() > 0 && !support) {
                PermissionDialog.getInstance(this).setPermissions(list)
                        .showDialog(v -> retryPermissionRequest(tips, permissions, v));
                return false;
            } else {
                return requestPermissions(tips, permissions)[0];
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return false;
    }

    /**
     * 检查并请求权限
     *
     * @param callback    运行时权限异步回调
     */
    public boolean checkAndRequestPermissionsWithCallback(final String tips, BeanCallback
            callback, String... permissions) {
        // Same flow as checkAndRequestPermissions, except that results go to callback through
        // PermissionResultCallbackConsumer instead of the abstract hooks.
        try {
            if (PermissionHelper2.checkPermissions(this, permissions)) {
                return true;
            }
            ArrayList<String> list = PermissionHelper.getMissingPermissions(this, permissions);

            boolean support = FeatureSwitch.isEnabled(this, "SUPPORT_GOOGLE_AD");
            if (list.size() > 0 && !support) {
                PermissionDialog.getInstance(this).setPermissions(list)
                        .showDialog(
                                v -> retryPermissionRequestWithCallback(tips, callback,
                                        permissions, v));
                return false;
            } else {
                return requestPermissionsWithCallback(tips, callback, permissions)[0];
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return false;
    }

    /**
     * Called by PermissionResultConsumer for a denial without rationale, right after its settings
     * dialog is shown.
     */
    public abstract void onPermissionPermanentlyDenied(PermissionResult result);

    /**
     * Called for each granted result reaching a PermissionResultConsumer built for an activity.
     */
    public abstract void onPermissionGranted(PermissionResult result);

    /**
     * Called from the rationale and denial dialogs, with goToSettings true for the settings button
     * and false for cancel.
     */
    public abstract void onPermissionDialogResult(boolean goToSettings, PermissionResult result);
}
