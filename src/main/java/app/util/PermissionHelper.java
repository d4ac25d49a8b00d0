/*
 * Checks a set of runtime permissions, requests any that are missing and reports outcomes through
 * a PermissionListener. If all are already granted, onGranted fires at once. Otherwise, unless the
 * feature switch is on, an explanation dialog lists the missing permissions that PermissionDialog
 * knows, and its button starts the request. With the switch on, or when none of the missing ones
 * is known, the request starts directly. The request result either calls onRequestGranted or shows
 * a prompt that can open system settings.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.lib.FunSDK;
import com.sydevia.dialog.XMPromptDlg;

import alarm.dialog.PermissionDialog;
import permission.PermissionRequester;
import permission.PermissionResult;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    public PermissionListener listener;

    public PermissionHelper(PermissionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false when everything is already granted, when the dialog path is taken, or on any
     * exception. On the direct path it returns grant[0] as it stands when requestPermissions
     * returns.
     */
    public boolean checkAndRequest(FragmentActivity activity,
                                   String permission_tip, String... permissions) {
        // Created up front so the dialog's button callback can reuse the same requester.
        PermissionRequester requester = new PermissionRequester(activity);
        try {
            if (PermissionHelper2.checkPermissions(activity, permissions)) {
                if (listener != null) {
                    listener.onGranted();
                }
                return false;
            } else {
                List<String> missingPermissions = getMissingPermissions(activity, permissions);

                // 打开了Google Ad功能时，不显示自定义的权限说明框，直接申请权限
                if (missingPermissions.size() > 0 && !FeatureSwitch.isEnabled(activity, "SUPPORT_GOOGLE_AD")) {

                    // The listener becomes the dialog's result callback. Pressing the button
                    // requests the full original permission array, not only the missing ones.
                    PermissionDialog permissionDialog = PermissionDialog.getInstance(activity);
                    permissionDialog.setPermissions(missingPermissions);
                    permissionDialog.setResultCallback(listener);
                    permissionDialog.showDialog(v -> {
                        retryRequest(activity, permission_tip, requester, permissions, v);
                    });
                } else {
                    boolean[] grant = requestPermissions(activity, permission_tip, requester, permissions);
                    return grant[0];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Starts the same request as the direct path once the explanation dialog's button is pressed;
     * the returned flag is not passed on.
     */
    public final void retryRequest(FragmentActivity activity,
                              String permission_tip, PermissionRequester requester, String[] permissions, View v) {
        requestPermissions(activity, permission_tip, requester, permissions);
    }

    /**
     * The one-element array lets the subscriber lambda record the outcome. The caller receives the
     * array and reads whatever value it holds at that moment.
     */
    public final boolean[] requestPermissions(FragmentActivity activity, String permission_tip,
                                         PermissionRequester requester, String[] permissions) {
        boolean[] grant = new boolean[1];
        requester.request(permissions)
                .subscribe(permissionsResult -> {
                    onPermissionResult(grant, activity, permission_tip, permissionsResult);
                });
        return grant;
    }

    /**
     * Handles three outcomes. A grant sets the flag and calls onRequestGranted. A denial with a
     * rationale, and any other denial, each show a prompt with cancel and go-to-settings buttons;
     * settings sets the flag to true and cancel sets it to false.
     */
    public final void onPermissionResult(boolean[] grant, FragmentActivity activity, String permission_tip, PermissionResult permissionsResult) {
        if (permissionsResult.granted) {
            grant[0] = true;
            if (listener != null) {
                listener.onRequestGranted();
            }
        } else if (permissionsResult.shouldShowRationale) {
            grant[0] = false;
            XMPromptDlg.onShow(activity,
                    permission_tip,
                    FunSDK.TS("cancel"),
                    FunSDK.TS("Go_To_Setting"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            grant[0] = false;
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            SettingsNavigator.openAppSettings(activity);
                            grant[0] = true;
                        }
                    }
            );
        } else {
            XMPromptDlg.onShow(activity,
                    permission_tip,
                    FunSDK.TS("cancel"),
                    FunSDK.TS("Go_To_Setting"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            grant[0] = false;
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The install-packages permission is sent to its own settings screen
                            // instead of the general app settings.
                            if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permissionsResult.permission)) {
                                SettingsNavigator.openInstallPackagesSettings(activity);
                            } else {
                                SettingsNavigator.openAppSettings(activity);
                            }
                            grant[0] = true;
                        }
                    }
            );
        }
    }

    /**
     * 获取权限集合
     */
    public static List getAllPermissions() {
        // Collects the permission string of every PermissionDialog.PermissionType, in enum order.
        List permissions = new ArrayList<>();
        PermissionDialog.PermissionType requestPermissions[] = PermissionDialog.PermissionType.values();
        for (PermissionDialog.PermissionType pt : requestPermissions) {
            permissions.add(pt.permission);
        }
        return permissions;
    }

    /**
     * 获取未授权的权限列表
     */
    public static ArrayList getMissingPermissions(Activity act, String... permissions) {
        ArrayList<String> missingPermissions = new ArrayList<>();
        for (String permission : permissions) {
            // A permission counts as missing only if it is not granted and PermissionDialog knows
            // it. For example, an ungranted permission with no PermissionType is left out.
            if ((ContextCompat.checkSelfPermission(act, permission) != PackageManager.PERMISSION_GRANTED)
                    && getAllPermissions().contains(permission)) {

                missingPermissions.add(permission);
            }
        }
        return missingPermissions;
    }


    public interface PermissionListener {
        void onGranted();

        void onRequestGranted();

        /** The explanation dialog was closed without asking. */
        void onCancel();
    }

}
