/*
 * Base activity that, once initData runs, fetches the shared WifiHelper, asks the subclass through
 * shouldAttachDelegate whether the delegate is fully enabled, and builds an ActivityDelegate
 * around the helper. attachDelegate registers the activity with that delegate as a
 * NetworkCallback, whose two methods are empty here. On destroy an enabled delegate is reset and
 * the DeviceManager UI listener is cleared, and any existing delegate is then released and
 * dropped.
 */
package com.mobile.base;

import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import app.callback2.NetworkCallback;

import com.sydevia.manager.DeviceManager;

import app.util.ActivityDelegate;
import app.util.WifiHelper;

public abstract class APBaseActivity extends BaseActivity implements NetworkCallback {

    public ActivityDelegate delegate;

    /**
     * Set from shouldAttachDelegate in initData; it only decides whether onDestroy resets the
     * delegate and clears the DeviceManager listener, while release runs either way.
     */
    public boolean delegateEnabled = false;

    public abstract boolean shouldAttachDelegate();

    public WifiHelper wifiHelper;

    /**
     * Falls back to the shared instance without storing it, so wifiHelper stays null until
     * initData runs.
     */
    public WifiHelper getSettingsManager() {
        if (wifiHelper == null) {
            return WifiHelper.getInstance(getApplicationContext());
        } else {
            return wifiHelper;
        }
    }

    /**
     * Does nothing before initData has set wifiHelper. A later call replaces any existing
     * delegate.
     */
    public final void initDelegate() {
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

    /**
     * Retries creation lazily, but before initData it still returns null because wifiHelper is
     * unset.
     */
    public ActivityDelegate getDelegate() {
        if (delegate == null) {
            initDelegate();
        }
        return delegate;
    }

    /**
     * Has no effect while no delegate exists, so it must run after initData.
     */
    public void attachDelegate() {
        ActivityDelegate delegate = this.delegate;
        if (delegate != null) {
            delegate.addCallback(this);
        }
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
