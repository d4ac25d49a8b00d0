/*
 * Base for Wi-Fi dialogs. It holds the host activity and the dialog, and helpers to parse a
 * network's security, find a root container, toggle password masking and fit the dialog under the
 * status bar. parseSecurity writes to two static fields, so its result is shared by all instances
 * and every call overwrites it. The base declares the click and SDK result callbacks but leaves
 * their handling to subclasses.
 */
package com.sydevia.dialog;

import android.app.Dialog;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.lib.IFunSDKResult;

import app.util.StatusBarHelper;

public abstract class WifiDialogBase implements View.OnClickListener, IFunSDKResult {
    public FragmentActivity activity;
    public Dialog dialog;
    /**
     * Set by parseSecurity together with cipher, and shared by all dialogs.
     */
    public static String security = "";
    public static String cipher = "";

    /**
     * WPA2 is tested before WPA because every string that contains "WPA2" also contains "WPA". For
     * example, "[WPA2-PSK-CCMP]" gives AES and WPA2, and "[WPA-PSK-TKIP]" gives TKIP and WPA. A
     * string with none of the WPA pairs and no "WEP" gives NONE and OPEN. A string with "WEP" but
     * no WPA pair leaves both fields as they were. capabilities must not be null.
     */
    public static void parseSecurity(String capabilities) {
        if (capabilities.contains("WPA2") && capabilities.contains("CCMP")) {
            cipher = "AES";
            security = "WPA2";
        } else if (capabilities.contains("WPA2") && capabilities.contains("TKIP")) {
            cipher = "TKIP";
            security = "WPA2";
        } else if (capabilities.contains("WPA") && capabilities.contains("TKIP")) {
            cipher = "TKIP";
            security = "WPA";
        } else if (capabilities.contains("WPA") && capabilities.contains("CCMP")) {
            cipher = "AES";
            security = "WPA";
        } else if (!capabilities.contains("WEP")) {
            cipher = "NONE";
            security = "OPEN";
        }
    }

    /**
     * Uses the layout's own container when it has one. Otherwise it falls back to the topmost
     * ViewGroup above the activity's focused view. The result is null when there is no activity or
     * no focused view.
     */
    public ViewGroup findContainer(View view) {
        ViewGroup container = (ViewGroup) view.findViewById(2131232548);
        if (container == null) {
            if (this.activity != null) {
                View currentFocusView = this.activity.getCurrentFocus();
                if (currentFocusView != null) {
                    ViewParent p = currentFocusView.getParent();
                    if (p != null) {
                        // climb to the topmost parent of the focused view
                        container = (ViewGroup) p;
                        while (true) {
                            p = p.getParent();
                            if (!(p instanceof ViewGroup)) {
                                break;
                            }
                            container = (ViewGroup) p;
                        }
                    } else {
                        // A focused view with no parent is itself used as the container.
                        container = (ViewGroup) currentFocusView;
                    }
                }
            }
        }
        return container;
    }

    public void togglePasswordVisibility(View contentView, int viewId) {
        EditText pw = (EditText) contentView.findViewById(viewId);
        // Swaps between masked and plain text. Either way, the cursor is then put back at the end
        // of the text, so typing continues where it left off.
        if (pw.getTransformationMethod() == null) {
            pw.setTransformationMethod(new PasswordTransformationMethod());
        } else {
            pw.setTransformationMethod(null);
        }
        pw.setSelection(pw.getText().toString().length());
    }

    public void adjustDialog(ViewGroup container) {
        if (this.dialog == null) {
            return;
        }
        // The status bar is made dark-mode and transparent, and the container is padded for it.
        // Any exception is printed and ignored, so the dialog still opens.
        try {
            StatusBarHelper.setStatusBarDarkModeDialog(this.dialog, true);
            StatusBarHelper.makeDialogStatusBarTransparent(this.dialog);
            StatusBarHelper.adjustGroupForStatusBar(container);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
