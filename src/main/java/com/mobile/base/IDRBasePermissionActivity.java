/*
 * Activity base class that requests permissions through a PermissionRequester created in onCreate.
 * Every result is handed to ActivityPermissionResultConsumer, which shows the denial dialogs and
 * writes a shared one-slot flag. checkAndRequestPermissions returns that flag right after
 * subscribing, and any exception gives false.
 */
package com.mobile.base;

import android.os.Bundle;

import com.sydevia.devset.IDRBaseActivity;

import app.callback2.BeanCallback;

import permission.PermissionRequester;

public abstract class IDRBasePermissionActivity extends IDRBaseActivity {
    public PermissionRequester rxPermissions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so the field is already non-null for any code
        // reached from there.
        rxPermissions = new PermissionRequester(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * 申请权限
     *
     * @return 权限是否已同步授予
     */
    public boolean checkAndRequestPermissions(final String rationaleText, final BeanCallback callback, String... permissions) {
        try {

            // Unlike the fragment base class, there is no pre-check or explanation dialog: every
            // call subscribes a request, even when all permissions are already held.
            final boolean[] resultGranted = new boolean[1];
            rxPermissions.request(permissions).subscribe(new ActivityPermissionResultConsumer(this, resultGranted,
                    rationaleText, callback));

            // True only if the consumer wrote true before subscribe returned.
            return resultGranted[0];
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
