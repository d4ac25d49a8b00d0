/*
 * Activity base that, except on the welcome page, reads the current SSID from the shared
 * WifiHelper at creation and on each resume calls applyNetworkMode with whether
 * WifiHelper.isDeviceAp accepts it. On Android 8.0 it first checks through reflection whether the
 * theme is translucent or floating and, if so, clears the requested orientation before
 * super.onCreate.
 */
package com.mobile.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.util.WifiHelper;

public abstract class BaseNetWorkModeActivity extends FragmentActivity {

    public WifiHelper settingsManager;
    public String networkMode;

    private boolean unlockScreenOrientation() {
        try {
            // Edits the activity's private mActivityInfo so the platform sees an unspecified
            // orientation; any reflection failure is printed and returns false.
            Field mActivityInfoField = Activity.class.getDeclaredField(
                    "mActivityInfo");
            mActivityInfoField.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) mActivityInfoField.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            mActivityInfoField.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isActivityTranslucent() {
        boolean translucent = false;
        try {
            // Uses the hidden Window styleable array and the hidden
            // ActivityInfo.isTranslucentOrFloating; if either lookup fails, translucent stays
            // false and the declared orientation is kept.
            Class windowClass = Class.forName("com.android.internal.R$styleable");
            Field field = windowClass.getField("Window");
            int[] styleableArry = (int[]) field.get(null);
            TypedArray typedArray = obtainStyledAttributes(styleableArry);

            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    TypedArray.class);

            method.setAccessible(true);
            translucent = (Boolean) method.invoke(null, typedArray);
            typedArray.recycle();
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return translucent;
    }

    public final boolean isWelcomePage() {
        String className = this.getClass().getSimpleName();
        // Matches a substring of the simple class name, so any class whose name contains
        // WelcomePageActivity counts.
        if (className.contains("WelcomePageActivity")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // on API 26 translucent activities get their fixed orientation reset
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isActivityTranslucent()) {
                unlockScreenOrientation();
            }
        }
        // Comes after the orientation change because Android 8.0 rejects a fixed orientation on a
        // translucent activity during super.onCreate.
        super.onCreate(savedInstanceState);
        if (!isWelcomePage()) {
            settingsManager = WifiHelper.getInstance(this);
            // networkMode is captured only here; onResume reuses it and does not reread the SSID.
            networkMode = settingsManager.getSsid();
        }
    }

    public abstract boolean applyNetworkMode(boolean isMobileMode);

    @Override
    public void onResume() {
        if (!isWelcomePage()) {
            applyNetworkMode(WifiHelper.isDeviceAp(networkMode));
        }
        super.onResume();
    }
}
