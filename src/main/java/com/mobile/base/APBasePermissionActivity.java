/*
 * Same delegate lifecycle as APBaseActivity, built on BasePermissionActivity: initData fetches the
 * shared WifiHelper, records shouldAttachDelegate and builds the ActivityDelegate, and onDestroy
 * resets an enabled delegate, clears the DeviceManager UI listener, then releases and drops it.
 * Delegate creation is private here and there is no lazy getter, so delegate stays null until
 * initData runs.
 */
package com.mobile.base;

import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import app.callback2.NetworkCallback;

import com.sydevia.manager.DeviceManager;

import app.util.ActivityDelegate;
import app.util.WifiHelper;

public abstract class APBasePermissionActivity extends BasePermissionActivity implements NetworkCallback {

    public ActivityDelegate delegate;

    public boolean delegateEnabled = false;

    public abstract boolean shouldAttachDelegate();

    public WifiHelper wifiHelper;

    private void initDelegate() {
        if (wifiHelper != null) {
            delegate = new ActivityDelegate(this, wifiHelper);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        wifiHelper = WifiHelper.getInstance(getApplicationContext());
        delegateEnabled = shouldAttachDelegate();
        initDelegate();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        ActivityDelegate delegate = this.delegate;
        if (delegate != null) {
            if (delegateEnabled) {
                delegate.reset();
                DeviceManager.getInstance().setOnUpdateUIListener(null);
            }
            delegate.release();
            // Cleared so that a later onDestroy call finds no delegate and skips both the reset
            // and the release.
            this.delegate = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStateChanged(NetworkInfo.DetailedState state, int code, String ssid) {

    }

    @Override
    public void onLevelChanged(int level) {

    }
}
