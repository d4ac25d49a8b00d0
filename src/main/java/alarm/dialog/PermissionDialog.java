/*
 * Permission explanation dialog shared per activity: getInstance keeps one PermissionDialog for
 * the current activity and drops it when that activity is destroyed. The constructor inflates the
 * layout into a non-cancelable AlertDialog with a transparent window, then PermissionViews binds
 * the views and fills in the fixed texts. Callers pass the requested permission strings to
 * setPermissions, which looks up a title and description in PermissionType, and then call
 * showDialog. The confirm button runs the listener given to showDialog and the close icon calls
 * the result callback's onCancel; both then dismiss the dialog.
 */
package alarm.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.base.BaseActivity;
import com.sydevia.dialog.WifiDialogBase;

import java.util.List;

import app.util.PermissionHelper;

public class PermissionDialog extends WifiDialogBase implements View.OnClickListener{

    public static PermissionDialog instance;
    public AlertDialog alertDialog;
    public View contentView;
    public Activity activity;
    public PermissionViews views;
    public View.OnClickListener confirmListener;
    public PermissionHelper.PermissionListener resultCallback;

    /**
     * Each constant pairs a title and a description with a Manifest permission string. The texts
     * come from FunSDK.TS and are fixed when the enum class is initialised.
     */
    public enum PermissionType {
        CAMERA(FunSDK.TS("TR_Camera_Permission_Title"),
                FunSDK.TS("TR_Camera_Permission_Content_pre"),
                Manifest.permission.CAMERA),
        RECORD_AUDIO(FunSDK.TS("TR_Record_Permission_Title"),
                FunSDK.TS("TR_Record_Permission_Content"),
                Manifest.permission.RECORD_AUDIO),
        EXTERNAL_STORAGE(FunSDK.TS("TR_EXTERNAL_STORAGE_Permission_Title"),
                FunSDK.TS("TR_EXTERNAL_STORAGE_Permission_Content_pre"),
                Manifest.permission.WRITE_EXTERNAL_STORAGE),
        /**
         * Shares its title and content keys with EXTERNAL_STORAGE.
         */
        READ_EXTERNAL_STORAGE(FunSDK.TS("TR_EXTERNAL_STORAGE_Permission_Title"),
                FunSDK.TS("TR_EXTERNAL_STORAGE_Permission_Content_pre"),
                Manifest.permission.READ_EXTERNAL_STORAGE),
        LOCATION(FunSDK.TS("TR_LOCATION_Permission_Title"),
                FunSDK.TS("TR_LOCATION_Permission_Content"),
                Manifest.permission.ACCESS_FINE_LOCATION),
        NOTIFICATIONS(FunSDK.TS("TR_NOTIFICATIONS_Permission_Title"),
                FunSDK.TS("TR_NOTIFICATIONS_Permission_Content"),
                Manifest.permission.POST_NOTIFICATIONS),
        READ_MEDIA_VIDEO(FunSDK.TS("TR_READ_MEDIA_VIDEO_Permission_Title"),
                FunSDK.TS("TR_READ_MEDIA_VIDEO_Permission_Content"),
                Manifest.permission.READ_MEDIA_VIDEO),
        /**
         * Uses the READ_MEDIA_VIDEO content key.
         */
        READ_MEDIA_IMAGE(FunSDK.TS("TR_READ_MEDIA_IMAGE_Permission_Title"),
                FunSDK.TS("TR_READ_MEDIA_VIDEO_Permission_Content"),
                Manifest.permission.READ_MEDIA_IMAGES),
        NEARBY_WIFI_DEVICES(FunSDK.TS("TR_ACCESS_NEARBY_WIFI_Permission_Title"),
                FunSDK.TS("TR_LOCATION_Permission_Content"),
                Manifest.permission.NEARBY_WIFI_DEVICES),
        BLUETOOTH_SCAN(FunSDK.TS("TR_Common_Blue_Tooth_Permission"),
                FunSDK.TS("TR_Common_Blue_Tooth_Permission_Content"),
                Manifest.permission.BLUETOOTH_SCAN),
        BLUETOOTH_CONNECT(FunSDK.TS("TR_Common_Blue_Tooth_Permission"),
                FunSDK.TS("TR_Common_Blue_Tooth_Permission_Content"),
                Manifest.permission.BLUETOOTH_CONNECT),
        /**
         * Combined entry that getTitleFor and getContentFor choose when both location and
         * Bluetooth scan are requested. Its title joins the two titles with a newline, and its
         * content joins the two descriptions with a space.
         */
        BLUETOOTH_AND_LOCATION(FunSDK.TS("TR_Common_Blue_Tooth_Permission")
                + "\n" + FunSDK.TS("TR_LOCATION_Permission_Title"),
                FunSDK.TS("TR_Common_Blue_Tooth_Permission_Content")
                + " " + FunSDK.TS("TR_LOCATION_Permission_Content"),
                Manifest.permission.ACCESS_FINE_LOCATION
                        + Manifest.permission.BLUETOOTH);

        public String title;
        public String content;
        public String permission;

        PermissionType(String title, String content, String permission) {
            this.title = title;
            this.content = content;
            this.permission = permission;
        }

        /**
         * Lists the same constants as values(), in declaration order.
         */
        public static PermissionType[] getAllTypes() {
            return new PermissionType[]{CAMERA, RECORD_AUDIO, EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, LOCATION,
                    NOTIFICATIONS, READ_MEDIA_VIDEO, READ_MEDIA_IMAGE, NEARBY_WIFI_DEVICES,BLUETOOTH_SCAN,BLUETOOTH_CONNECT
            ,BLUETOOTH_AND_LOCATION};
        }

        /**
         * Checks the combined Bluetooth-and-location case first, then returns the title of the
         * first constant, in declaration order, whose permission is in the list. Example:
         * [RECORD_AUDIO, CAMERA] gives the CAMERA title because CAMERA is declared first.
         * [ACCESS_FINE_LOCATION, BLUETOOTH_SCAN] gives the combined title. An empty or unmatched
         * list gives an empty string.
         */
        public static String getTitleFor(List<String> permissions) {
             if (permissions.size() > 1 && permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)
            && permissions.contains(Manifest.permission.BLUETOOTH_SCAN)){
                 return BLUETOOTH_AND_LOCATION.title;
            }
            for (PermissionType type : values()) {
                if (permissions.contains(type.permission)) {
                    return type.title;
                }
            }
            return "";
        }
        /**
         * Same lookup as getTitleFor, so for a given list the two always describe the same
         * constant.
         */
        public static String getContentFor(List<String> permissions) {
            if (permissions.size() > 1 && permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)
                    && permissions.contains(Manifest.permission.BLUETOOTH_SCAN)){
                return BLUETOOTH_AND_LOCATION.content;
            }
            for (PermissionType type : values()) {
                if (permissions.contains(type.permission)) {
                    return type.content;
                }
            }
            return "";
        }
    }

    public PermissionDialog(Activity activity) {
        this.activity = activity;

        buildDialog();
    }

    /**
     * A new dialog is built whenever no instance exists or the caller is a different activity,
     * replacing the old one. Each rebuild registers one lifecycle callback for the new owner.
     */
    public static synchronized PermissionDialog getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new PermissionDialog(activity);
            clearOnDestroy(activity);
        }
        return instance;
    }

    private static void clearOnDestroy(Activity owner) {
        owner.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) {}
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) {
                // The callbacks fire for every activity in the application, so callbacks for other
                // activities are ignored.
                if (a != owner) {
                    return;
                }
                synchronized (PermissionDialog.class) {
                    // Clears the shared instance only if it still belongs to this owner, because a
                    // later getInstance call for another activity may already have replaced it.
                    // The lock is the same class lock that getInstance holds.
                    if (instance != null && instance.activity == owner) {
                        instance = null;
                    }
                }
                // Unregistering once the owner is gone stops the application from keeping this
                // callback, which captures the owner.
                owner.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        });
    }

    private void buildDialog() {
        alertDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_permission, null);
        BaseActivity.translateViewTexts(findContainer(contentView));

        alertDialog.setView(contentView);
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // PermissionViews reads contentView and activity from this dialog, so it must be created
        // after the layout is inflated.
        views = new PermissionViews();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    public void showDialog(View.OnClickListener listener) {
        // The listener is stored for the confirm button. The permission text shown comes from the
        // last setPermissions call, since showDialog sets no text.
        this.confirmListener = listener;
        alertDialog.show();
    }

    public void setResultCallback(PermissionHelper.PermissionListener listener) {
        resultCallback = listener;
    }

    @Override
    public void onClick(View v) {

    }

    public PermissionDialog setPermissions(List<String> permissions) {
        views.permissionNames.setText(PermissionType.getTitleFor(permissions));
        // The tips format gets three arguments in order: the app name, the permission title and
        // its description.
        String message = String.format(
                FunSDK.TS("TR_Permission_Dlg_Permission_Tips")
                , activity.getResources().getString(R.string.app_name)
                , PermissionType.getTitleFor(permissions)
                , PermissionType.getContentFor(permissions));

        views.permissionText.setText(message);
        return instance;
    }

    /**
     * Inner class whose constructor reads contentView, activity and the dialog's listener fields,
     * binds every view and wires the two buttons.
     */
    public class PermissionViews {
        public ImageView headerImage;
        public LinearLayout contentLayout;
        public TextView titleText;
        public TextView tipsText;
        public TextView permissionNames;
        public TextView permissionText;
        public ImageView closeIcon;
        public TextView confirmButton;

        public PermissionViews() {
            contentLayout = contentView.findViewById(R.id.ll_content);
            closeIcon = contentView.findViewById(R.id.close_img_icon);
            headerImage = contentView.findViewById(R.id.top_img_content);
            headerImage.setBackground(activity.getResources().getDrawable(R.drawable.permiss_top_png));
            titleText = contentView.findViewById(R.id.title_content);
            String title = String.format(FunSDK.TS("TR_Permission_Dlg_Title"), activity.getResources().getString(R.string.app_name));
            titleText.setText(title);
            tipsText = contentView.findViewById(R.id.tips_content);
            String tips = String.format(FunSDK.TS("TR_Permission_Dlg_Tips"), activity.getResources().getString(R.string.app_name));
            tipsText.setText(tips);
            permissionNames = contentView.findViewById(R.id.tv_permission_names);
            permissionText = contentView.findViewById(R.id.tv_permission_text);
            confirmButton = contentView.findViewById(R.id.tv_button);
            // Confirm runs the showDialog listener but not resultCallback. The dialog is dismissed
            // either way, even when no listener was given.
            confirmButton.setOnClickListener(view -> {
                if (confirmListener != null) {
                    confirmListener.onClick(view);
                }
                alertDialog.dismiss();
            });
            closeIcon.setOnClickListener(this::onCloseClick);
        }

        /**
         * Close reports cancellation through resultCallback before dismissing.
         */
        public final void onCloseClick(View v) {
            if (resultCallback != null) {
                resultCallback.onCancel();
            }
            alertDialog.dismiss();
        }
    }
}
