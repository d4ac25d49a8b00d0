/*
 * Static helpers that build the app's dialogs. Confirmation and tip prompts use CountdownDialog,
 * the device login prompt uses PasswordDialog, text entry uses EditTextDialog, and per-device
 * password setting uses PasswordInputDialog. Most builders first call isShownRecently with the
 * message, title or device info as a key; it records the current time and blocks that key for 5
 * seconds. Their button and dismissal callbacks then call clearTimestamp so the same content can
 * appear again at once. Password-setting dialogs are kept in deviceDialogs by serial number, which
 * lets later calls re-show, close or clear them.
 */
package com.sydevia.dialog;

import alarm.dialog.CountdownDialog;
import alarm.dialog.PasswordInputDialog;

import common.CommonUtils;
import common.PreferenceHelper;

import app.account.IntEventListener;
import app.callback2.StringPairCallback;
import app.util.PasswordValidator;
import app.util.SettingsNavigator;

import common.AppContext;
import com.sydevia.manager.DeviceManager;
import dialog.PasswordDialog;
import com.basic.BasicUtils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.main.MyApplication;
import com.sydevia.MainActivity;
import com.sydevia.activity.localset.FeedbackActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局对话框显示
 */
public abstract class DialogHelper extends WifiDialogBase {

    //记录所有弹出窗同一内容，不再频繁弹出
    public static HashMap<Object, Long> lastShownTimes = new HashMap<>();
    //记录设备的弹窗信息
    public static HashMap<String, PasswordInputDialog> deviceDialogs = new HashMap<>();

    //密码保护
    public static final void showPasswordErrorDialog(Activity act, SDBDeviceInfo devInfo, int operationType, IntEventListener listener, boolean hasShowEdit) {
        // Forwards to the full overload with no title, focus type 2 and the user-name field
        // hidden. Type 2 means the dialog's device user is set to the stored local user name, or
        // "admin" when none is stored.
        showPasswordErrorDialog(act,devInfo,operationType,null,2,false,listener,hasShowEdit);
    }

    // 密码保护对话框
    public static final void showPasswordErrorDialog(Activity act, SDBDeviceInfo devInfo, int operationType, String title,
                               int changeUserNameType, boolean showUserName,
                               final IntEventListener listener, boolean hasShowEdit) {

        try {
            Log.i("ly== ", "onShowPasswordErrorDialog: " + changeUserNameType);
            //加一个防误触发机制
            if (isShownRecently(devInfo)) {
                return;
            }
            if (!CommonUtils.isContextValid(act))
                return;

            // The dialog is tied to the ID derived from the device's MAC field, the same ID the OK
            // handler later uses to save credentials.
            PasswordDialog dialog = new PasswordDialog(act);
            dialog.setPassword("");
            String devid = BasicUtils.toDevId(devInfo.st_0_Devmac);
            dialog.setDevId(devid);
            // 使用设备之前保存的名称
            String usr = FunSDK.DevGetLocalUserName(devid);
            // Falls back to "admin" when nothing was saved locally for this device.
            if (TextUtils.isEmpty(usr))
                usr = "admin";
            // Stores an empty password with the resolved user name before the prompt asks for a
            // new one. This call is keyed by the serial number from getSN, whereas the OK handler
            // saves under the MAC-derived ID.
            FunSDK.DevSetLocalPwd(devInfo.getSN(), usr, "");

            if (title != null)
                dialog.setTitle(title);
            // changeUserNameType is also passed on as the focus target; PasswordDialog decides
            // what each value focuses.
            dialog.setFocusTarget(changeUserNameType);
            dialog.setUserVisible(showUserName); // 是否显示用户名输入框
            // Type 2 sets the device user to the stored name, or "admin" if that is empty; any
            // other type sets it to an empty string. Both branches start the password field empty.
            if(changeUserNameType == 2){//修改成设备用户名和密码
                String devUser = FunSDK.DevGetLocalUserName(BasicUtils.toDevId(devInfo.st_0_Devmac));
                if(CommonUtils.isEmpty(devUser)){
                    dialog.setDevUser("admin");
                }else{
                    dialog.setDevUser(devUser);
                }
                dialog.setInitialPassword("");
            }else{
                dialog.setDevUser("");
                dialog.setInitialPassword("");
            }

            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag given to dismiss is the inverse of hasShowEdit. The device key is
                    // then cleared so the prompt can reappear immediately after a cancel.
                    dialog.dismiss(!hasShowEdit);
                    clearTimestamp(devInfo);
                }
            });
            dialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The typed user and password are read after dismiss(true) and saved as this
                    // device's local credentials. The caller's listener, if any, then receives the
                    // same operationType it passed in.
                    dialog.dismiss(true);
                    String pwd = dialog.getPassword();
                    String usr = dialog.getInputUser();

                    if (devInfo != null) {
                        FunSDK.DevSetLocalPwd(BasicUtils.toDevId(devInfo.st_0_Devmac), usr, pwd);
                    } else {
                        FunSDK.DevSetLocalPwd("192.168.10.1", usr, pwd);
                    }
                    if (listener != null)
                        listener.onEvent(operationType);
                    clearTimestamp(devInfo);
                }
            });
            dialog.setDismissListener(new PasswordDialog.DismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog, boolean isCancel) {
                    // On a non-cancel dismissal, any activity whose simple class name differs from
                    // MainActivity's is finished; a cancel leaves the activity open.
                    if (!isCancel && !StringUtils.contrast(act.getClass().getSimpleName(),
                            MainActivity.class.getSimpleName())) {
                        act.finish();
                    }
                    // Cancel, OK and dismissal all clear the key. The repeated clears are harmless
                    // because removeTimestamp ignores keys that are already gone.
                    clearTimestamp(devInfo);
                }
            });
            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception e) {
            // Any exception, including the one a null devInfo raises when its MAC field is read,
            // is printed and swallowed. In that case the caller gets no dialog and no callback.
            e.printStackTrace();
        }
    }

    public static final void showOkDialog(Context act, String message, final View.OnClickListener listener) {
        // The message text is the duplicate key. Different messages can be up together, but the
        // same text is blocked for 5 seconds unless a button or a dismissal clears it first.
        if (isShownRecently(message)) {
            return;
        }
        try {
            if (!CommonUtils.isContextValid(act))
                return;

            final CountdownDialog dialog = new CountdownDialog(act);
            dialog.setMessageText(message);
            // The only button is on the left. It runs the caller's listener first, then closes the
            // dialog and frees the message key.
            dialog.setLeftButton(FunSDK.TS("confirm"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dialog.close();
                    clearTimestamp(message);
                }
            });
            // Clearing on dismissal as well covers a close that doesn't go through the button,
            // which setCancelable(true) permits.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    clearTimestamp(message);
                }
            });
            dialog.setCancelable(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提示弹窗：带有取消按钮
     */
    public static final void showConfirmCancelDialog(Context activity, String message, final View.OnClickListener listener, final View.OnClickListener cancelListener) {
        // Same structure as showOkDialog plus a cancel button on the right. Each button runs its
        // own listener, when given, before closing and clearing the key.
        if (isShownRecently(message)) {
            return;
        }
        try {
            if (!CommonUtils.isContextValid(activity))
                return;

            final CountdownDialog dialog = new CountdownDialog(activity);
            dialog.setMessageText(message);
            dialog.setLeftButton(FunSDK.TS("confirm"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dialog.close();
                    clearTimestamp(message);
                }
            });
            dialog.setRightButton(FunSDK.TS("cancel"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                    dialog.close();
                    clearTimestamp(message);
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Inside onDismiss, the name dialog refers to the DialogInterface parameter,
                    // not to the CountdownDialog captured above.
                    dialog.dismiss();
                    clearTimestamp(message);
                }
            });
            dialog.setCancelable(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提示弹窗：带有取消按钮
     */
    public static final void showDialogWithStyle(Context activity, String message,
                               final View.OnClickListener listener, final View.OnClickListener cancelListener,
                               int gravity) {
        // Built like showConfirmCancelDialog except that the message gravity is set at the end and
        // the dismiss listener does nothing.
        if (isShownRecently(message)) {
            return;
        }
        try {
            if (!CommonUtils.isContextValid(activity))
                return;

            final CountdownDialog dialog = new CountdownDialog(activity);
            dialog.setMessageText(message);
            dialog.setLeftButton(FunSDK.TS("confirm"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dialog.close();
                    clearTimestamp(message);
                }
            });
            dialog.setRightButton(FunSDK.TS("cancel"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                    dialog.close();
                    clearTimestamp(message);
                }
            });
            // Nothing is cleared on dismissal here. Closing without a button therefore leaves the
            // message blocked until its 5-second window runs out.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            dialog.setCancelable(true);
            // gravity is passed through unchanged, so it accepts whatever values
            // CountdownDialog.setMessageGravity accepts.
            dialog.setMessageGravity(gravity);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Three-button variant: confirm on the left, cancel on the right, and a third button that only
     * runs thirdListener before closing.
     */
    public static final void showNeverShowDialog(Context act, String message,
                               final View.OnClickListener listener, final View.OnClickListener cancelListener,
                               final View.OnClickListener thirdListener) {
        if (isShownRecently(message)) {
            return;
        }
        try {
            if (!CommonUtils.isContextValid(act))
                return;

            final CountdownDialog dialog = new CountdownDialog(act);
            dialog.setMessageText(message);
            dialog.setLeftButton(FunSDK.TS("confirm"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dialog.close();
                    clearTimestamp(message);
                }
            });
            dialog.setRightButton(FunSDK.TS("cancel"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                    dialog.close();
                    clearTimestamp(message);
                }
            });
            // The third button is labelled with the TR_Never_Show translation. This method records
            // no preference itself, so remembering the choice is up to thirdListener.
            dialog.setThirdButton(FunSDK.TS("TR_Never_Show"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (thirdListener != null) {
                        thirdListener.onClick(v);
                    }
                    dialog.close();
                    clearTimestamp(message);
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    clearTimestamp(message);
                }
            });
            dialog.setCancelable(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 编辑框对话框
     */
    public static final void showEditDialog(FragmentActivity activity, String title, String desc,
                            String hint, int maxLength, EditTextDialog.OnConfirmListener editTextDialogListener) {
        try {
            // The title is the duplicate key. This method registers nothing that clears it, so the
            // same title stays blocked for 5 seconds after each call.
            if (isShownRecently(title)) {
                return;
            }
            if (!CommonUtils.isContextValid(activity))
                return;

            // EditTextDialog is shown through the activity's support fragment manager under the
            // tag "onShowEditDialog", which is why a FragmentActivity is required. The title,
            // description, hint, listener and length limit are all set before show.
            EditTextDialog editTextDialog = new EditTextDialog();
            editTextDialog.setTitle(title);
            editTextDialog.setDesc(desc);
            editTextDialog.setHint(hint);
            editTextDialog.setListener(editTextDialogListener);
            editTextDialog.setMaxLength(maxLength);
            editTextDialog.show(activity.getSupportFragmentManager(), "onShowEditDialog");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static final CountdownDialog showCustomButtonCancelableDialog(final Context act, String message,
                               String msgRight, String msgLeft, final View.OnClickListener listener,
                               final View.OnClickListener cancelListener, boolean isCanceled) {
        // Returns the configured dialog so a caller can extend it, as showThreeButtonDialog does.
        // A null result means the message was blocked as a duplicate, the context was invalid, or
        // building threw.
        if (isShownRecently(message)) {
            return null;
        }
        try {
            if (!CommonUtils.isContextValid(act))
                return null;

            final CountdownDialog dialog = new CountdownDialog(act);
            dialog.setMessageText(message);
            // Unlike the confirm/cancel helpers, the right button (msgRight) runs listener and the
            // left button (msgLeft) runs cancelListener.
            dialog.setRightButton(msgRight, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dialog.close();
                    clearTimestamp(message);
                }
            });
            dialog.setLeftButton(msgLeft, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                    dialog.close();
                    clearTimestamp(message);
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    clearTimestamp(message);
                }
            });
            // isCanceled decides whether the dialog can be closed without a button. The dismiss
            // listener clears the key in either case.
            dialog.setCancelable(isCanceled);
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void showRebootDialog(Activity act, final String message) {
        // Confirm asks the current device to reboot and returns to MainActivity; cancel finishes
        // the calling activity. The dialog is set non-cancelable.
        if (isShownRecently(message)) {
            return;
        }
        try {
            if (!CommonUtils.isContextValid(act))
                return;

            final CountdownDialog dialog = new CountdownDialog(act);
            dialog.setMessageText(message);
            dialog.setRightButton(FunSDK.TS("cancel"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The calling activity is finished first; only then is the dialog closed and
                    // its key freed.
                    act.finish();
                    dialog.close();
                    clearTimestamp(message);
                }
            });
            dialog.setLeftButton(FunSDK.TS("confirm"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request body is the JSON {"Action":"Reboot"}, wrapped by
                    // HandleConfigData for the OPMachine command. It is sent to the device ID that
                    // DeviceManager reports as current, and the call's return value is not
                    // checked.
                    JSONObject json = new JSONObject();
                    json.put("Action", "Reboot");
                    FunSDK.DevCmdGeneral(0, DeviceManager.getInstance().getCurrentDevId(),
                            1450, "OPMachine", 1024,
                            5000, HandleConfigData.getSendData("OPMachine", "0x01", json).getBytes(),
                            -1, 0);

                    // After the send, a toast is shown and MyApplication.returnToActivity is asked
                    // to unwind to MainActivity by its simple class name. MainActivity is then
                    // started explicitly.
                    Toast.makeText(act, FunSDK.TS("dev_restart"), Toast.LENGTH_SHORT).show();

                    ((MyApplication) act.getApplication()).returnToActivity(MainActivity.class.getSimpleName());
                    act.startActivity(new Intent(act, MainActivity.class));

                    dialog.close();
                    clearTimestamp(message);
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    clearTimestamp(message);
                }
            });
            dialog.setCancelable(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提示信息
     */
    public static final void showTipDialog(Context act, String message, final View.OnClickListener listener,
                               boolean cancelable) {
        // One confirm button like showOkDialog, but the caller chooses cancelability. The
        // four-argument tip aliases below route here.
        if (isShownRecently(message)) {
            return;
        }
        try {
            if (!CommonUtils.isContextValid(act))
                return;

            final CountdownDialog dialog = new CountdownDialog(act);
            dialog.setMessageText(message);
            dialog.setLeftButton(FunSDK.TS("confirm"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dialog.close();

                    clearTimestamp(message);
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    clearTimestamp(message);
                }
            });
            dialog.setCancelable(cancelable);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void showCancelableDialog(final Context act, final String message,
                               final View.OnClickListener listener, final View.OnClickListener cancelListener, boolean isCanceled) {
        // Confirm on the left with listener, cancel on the right with cancelListener. This is
        // showConfirmCancelDialog with caller-chosen cancelability.
        if (isShownRecently(message)) {
            return;
        }
        try {
            if (!CommonUtils.isContextValid(act))
                return;

            final CountdownDialog dialog = new CountdownDialog(act);
            dialog.setMessageText(message);
            dialog.setLeftButton(FunSDK.TS("confirm"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dialog.close();
                    clearTimestamp(message);
                }
            });
            dialog.setRightButton(FunSDK.TS("cancel"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                    //点击取消 关闭窗口
                    dialog.close();
                    clearTimestamp(message);
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    clearTimestamp(message);
                }
            });
            dialog.setCancelable(isCanceled);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * @param closeAcitivty 关闭弹窗时关闭当前activity
     */

    public static final void showFeedbackDialogAndStartMain(final Activity activity, final String message, final boolean closeAcitivty, final boolean isMainFinished) {
        // Cancel and confirm only close the dialog, and the third button opens FeedbackActivity.
        // The flags are acted on in the dismiss listener, not in the buttons.
        if (isShownRecently(message)) {
            return;
        }
        try {
            if (CommonUtils.isContextValid(activity)) {
                final CountdownDialog dialog = new CountdownDialog(activity);
                dialog.setMessageText(message);

                dialog.setRightButton(FunSDK.TS("cancel"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.close();
                        clearTimestamp(message);
                    }
                });

                dialog.setLeftButton(FunSDK.TS("confirm"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.close();
                        clearTimestamp(message);
                    }
                });

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // isMainFinished starts MainActivity with an intent built on the
                        // application context. closeAcitivty then finishes the current activity,
                        // guarded by a class-name test against MainActivity.
                        if (isMainFinished) {
                            activity.startActivity(new Intent(AppContext.getContext(), MainActivity.class));
                        }
                        if (closeAcitivty) {
                            if (activity.getClass().getName() != MainActivity.class.getName())
                                activity.finish();
                        }
                        clearTimestamp(message);
                    }
                });

                //添加第三个按钮，前往反馈
                dialog.setThirdButton(FunSDK.TS("feedback_title"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.close();
                        // The feedback screen is started after closing, from the calling activity,
                        // with an intent built on the application context.
                        activity.startActivity(new Intent(AppContext.getContext(), FeedbackActivity.class));
                        clearTimestamp(message);
                    }
                });

                dialog.setCancelable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void showFeedbackDialog(final Activity activity, final String message, final boolean closeAcitivty) {
        // Same as showFeedbackDialogAndStartMain but without the option to start MainActivity on
        // dismissal; only closeAcitivty affects the activity.
        if (isShownRecently(message)) {
            return;
        }
        try {
            if (CommonUtils.isContextValid(activity)) {
                final CountdownDialog dialog = new CountdownDialog(activity);
                dialog.setMessageText(message);

                dialog.setRightButton(FunSDK.TS("cancel"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.close();
                        clearTimestamp(message);
                    }
                });

                dialog.setLeftButton(FunSDK.TS("confirm"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.close();
                        clearTimestamp(message);
                    }
                });

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (closeAcitivty) {
                            if (activity.getClass().getName() != MainActivity.class.getName())
                                activity.finish();
                        }
                        clearTimestamp(message);
                    }
                });

                //添加第三个按钮，前往反馈
                dialog.setThirdButton(FunSDK.TS("feedback_title"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.close();
                        activity.startActivity(new Intent(AppContext.getContext(), FeedbackActivity.class));
                        clearTimestamp(message);
                    }
                });

                dialog.setCancelable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static final void showCustomButtonDialog(Context act, String message,
                               String msgRight, String msgLeft,
                               final View.OnClickListener listener,
                               final View.OnClickListener cancelListener) {
        // Two custom-labelled buttons with the same mapping as showCustomButtonCancelableDialog:
        // right runs listener, left runs cancelListener. The dialog is always cancelable and
        // nothing is returned.
        if (isShownRecently(message)) {
            return;
        }
        try {
            if (!CommonUtils.isContextValid(act))
                return;

            final CountdownDialog dialog = new CountdownDialog(act);
            dialog.setMessageText(message);
            dialog.setRightButton(msgRight, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dialog.close();
                    clearTimestamp(message);
                }
            });
            dialog.setLeftButton(msgLeft, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                    dialog.close();
                    clearTimestamp(message);
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    clearTimestamp(message);
                }
            });
            dialog.setCancelable(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void showCountDownDialog(Context act, String message,
                               String msgRight, String msgLeft,long countdownMS,
                               final View.OnClickListener listener,
                               final View.OnClickListener cancelListener) {
        // The duplicate check runs before the countdown check. A call with countdownMS of 0 or
        // less therefore still blocks the same message for 5 seconds, yet builds no dialog.
        if (isShownRecently(message)) {
            return;
        }
        if (countdownMS <= 0) {
            return;
        }
        try {
            if (!CommonUtils.isContextValid(act))
                return;

            final CountdownDialog dialog = new CountdownDialog(act);
            dialog.setMessageText(message);
            dialog.setRightButton(msgRight, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dialog.close();
                    clearTimestamp(message);
                }
            });
            dialog.setLeftButton(msgLeft, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                    dialog.close();
                    clearTimestamp(message);
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    clearTimestamp(message);
                }
            });
            // Non-cancelable, and the countdown starts only after both buttons and the dismiss
            // listener are set. What happens when the time runs out is decided inside
            // CountdownDialog.
            dialog.setCancelable(false);
            dialog.startCountdown(countdownMS);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void showSpannedDialog(Context act, Spanned message,
                               final String msgRight, String msgLeft,
                               final View.OnClickListener listener,
                               final View.OnClickListener cancelListener,
                               boolean cancelBool) {
        // The duplicate key is the Spanned object. Blocking therefore depends on that object's
        // equals and hashCode, not necessarily on its visible text.
        if (isShownRecently(message)) {
            return;
        }
        try {
            if (!CommonUtils.isContextValid(act))
                return;

            final CountdownDialog dialog = new CountdownDialog(act);
            dialog.setMessageHtml(message);
            // Buttons map as in showCustomButtonDialog: right runs listener, left runs
            // cancelListener. cancelBool sets cancelability at the end.
            dialog.setRightButton(msgRight, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dialog.close();
                    clearTimestamp(message);
                }
            });
            dialog.setLeftButton(msgLeft, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                    dialog.close();
                    clearTimestamp(message);
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    clearTimestamp(message);
                }
            });
            dialog.setCancelable(cancelBool);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提示通知权限
     *
     * @param content  提示的内容
     * @param toastStr 显示的toast文字
     */
    public static void showTipDialog(String content, final String toastStr) {
        // Notification-permission hint that needs no activity: it runs on the application context
        // and is limited to one attempt per 30 minutes through a timestamp kept in
        // PreferenceHelper.
        if (AppContext.getContext() == null) {
            return;
        }
        try {
            if (!CommonUtils.isContextValid(AppContext.getContext()))
                return;

            long lastShowTime = PreferenceHelper.getInstance(AppContext.getContext()).getLong(
                    "show_notification_permission_tips");
            // 30 * 60 * 1000 = 1,800,000 ms. A call 20 minutes after the stored time returns
            // early; a call 31 minutes after it goes on.
            if (System.currentTimeMillis() - lastShowTime < 30 * 60 * 1000L) {
                return;
            }

            // The new time is stored before the dialog is requested. If showCustomButtonDialog
            // then blocks a duplicate or fails, a new 30-minute window has still begun.
            PreferenceHelper.getInstance(AppContext.getContext()).putLong("show_notification_permission_tips",
                    System.currentTimeMillis());

            // With showCustomButtonDialog's mapping, "cancel" goes on the right button with the
            // toast listener. "Go_To_Setting" goes on the left with the listener that opens
            // notification settings.
            showCustomButtonDialog(AppContext.getContext(), content, FunSDK.TS("cancel"),
                    FunSDK.TS("Go_To_Setting"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(AppContext.getContext(), toastStr, Toast.LENGTH_LONG).show();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SettingsNavigator.openNotificationSettings(AppContext.getContext());
                        }
                    }
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除时间戳
     */
    public static void clearTimestamp(Object object) {
        // After this, isShownRecently treats the object as never shown, so a dialog with the same
        // key can be built at once.
        removeTimestamp(object);
    }

    /**
     * 关闭指定sn的弹窗
     */
    public static void dismissDeviceDialog(String sn) {
        // Dismisses and forgets the password-setting dialog stored for this serial number, if any.
        closeDeviceDialog(sn);
    }

    public static void dismissDialogs() {
        // 清理所有的弹框
        if (deviceDialogs != null) {
            // Holds the map's lock while dismissing every stored dialog, then empties the map. A
            // later showModifyPasswordDialog then builds a fresh dialog instead of restoring one.
            synchronized (deviceDialogs) {
                for (Map.Entry<String, PasswordInputDialog> entry : deviceDialogs.entrySet()) {
                    PasswordInputDialog dialog = entry.getValue();
                    if (dialog != null) {
                        dialog.dismissDialog();
                    }
                }
                deviceDialogs.clear();
            }

        }
    }

    public static void removeTimestamp(Object object) {
        if (lastShownTimes != null) {
            // Removing a key that isn't present does nothing, so several callbacks may clear the
            // same key safely.
            synchronized (lastShownTimes) {
                if (lastShownTimes.containsKey(object)) {
                    lastShownTimes.remove(object);
                }
            }
        }
    }

    public static void closeDeviceDialog(String sn){
        if (deviceDialogs != null) {
            synchronized (deviceDialogs) {
                // Only a non-null entry is dismissed and removed; a key mapped to null is left in
                // the map.
                if (deviceDialogs.containsKey(sn)) {
                    PasswordInputDialog dialog = deviceDialogs.get(sn);
                    if (dialog != null) {
                        dialog.dismissDialog();
                        deviceDialogs.remove(sn);
                    }
                }
            }
        }
    }

    public static boolean restoreDeviceDialog(String sn) {
        if (deviceDialogs != null) {
            synchronized (deviceDialogs) {
                // Returns true after re-showing the dialog stored for this serial number. It
                // returns false when none is stored, which tells the caller to build one.
                if (deviceDialogs.containsKey(sn)) {
                    PasswordInputDialog dialog = deviceDialogs.get(sn);
                    if (dialog != null) {
                        dialog.showDialog();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // 同一内容5秒内已弹出过则返回true，否则记录本次弹出时间
    public static boolean isShownRecently(Object message) {
        // Returns true only when the key was recorded within the last 5000 ms, inclusive, and then
        // leaves that time unchanged. Otherwise, on first use or after expiry, it stores the
        // current time and returns false, so one call both checks and claims the key. Example:
        // recorded at t=0, a call at t=4000 returns true; a call at t=6000 returns false and
        // records 6000.
        if (lastShownTimes != null) {
            synchronized (lastShownTimes) {
                if (lastShownTimes.containsKey(message)) {
                    long lastTime = lastShownTimes.get(message);
                    if (System.currentTimeMillis() - lastTime <= 5 * 1000) {
                        return true;
                    }
                }
            }
            lastShownTimes.put(message, System.currentTimeMillis());
            return false;
        } else {
            return false;
        }
    }

    public static void showModifyPasswordDialog(Activity activity, final SDBDeviceInfo devInfo, final StringPairCallback callback, final View.OnClickListener listener) {
        try {
            // Keeps at most one password-setting dialog per serial number: an existing one is
            // re-shown and no second one is built.
            if (restoreDeviceDialog(devInfo.getSN())) {
                return;
            }
            if (CommonUtils.isContextValid(activity)) {
                PasswordInputDialog dialog = new PasswordInputDialog(activity);
                // The positive handler leaves the dialog open when PasswordValidator rejects the
                // password. It also stays open when the password differs from the confirmation
                // field, with a toast shown in that case.
                dialog.setMessage(FunSDK.TS("TR_Pwd_Empty_Set_Tip")).setTitleText(devInfo.getDevName()).setPositiveButton(FunSDK.TS("confirm"), v -> {
                    String password = dialog.getPassword();
                    String confirmPassword = dialog.getConfirmPassword();
                    // 验证密码强度
                    if (!PasswordValidator.validateDevicePassword(activity, password, true)) {
                        return;
                    }
                    if (!StringUtils.contrast(password, confirmPassword)) {
                        Toast.makeText(activity, FunSDK.TS("New_Psd_Same"), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // On a match, the dialog is closed and removed from deviceDialogs before
                        // the callback receives the serial number and the password.
                        dismissDeviceDialog(devInfo.getSN());
                        if (callback != null) {
                            callback.onPair(devInfo.getSN(), dialog.getPassword());
                        }
                    }
                }).setNegativeButton(FunSDK.TS("cancel"), v -> {
                    // Cancelling stores the app's current version name under a preference key that
                    // ends with the serial number. It then closes the dialog and runs listener.
                    PreferenceHelper.getInstance(activity).putString("need_hint_modify_dev_pwd_version" + devInfo.getSN(),
                            CommonUtils.getVersionName((activity)));

                    dismissDeviceDialog(devInfo.getSN());
                    if (listener != null) {
                        listener.onClick(v);
                    }
                });
                // Non-cancelable, so only the two buttons close it. It is registered under the
                // serial number after showDialog, which lets restoreDeviceDialog and
                // closeDeviceDialog find it.
                dialog.setCancelable(false);
                dialog.showDialog();
                deviceDialogs.put(devInfo.getSN(), dialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void showUncancelableConfirmDialog(Context context, String message, final View.OnClickListener listener, final View.OnClickListener cancelListener) {
        // Confirm/cancel dialog with no duplicate check and no timestamp handling, so identical
        // messages are not suppressed. It is non-cancelable.
        try {
            if (CommonUtils.isContextValid(context)) {
                final CountdownDialog dialog = new CountdownDialog(context);
                dialog.setMessageText(message);

                dialog.setLeftButton(FunSDK.TS("confirm"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(v);
                        }
                        dialog.close();
                    }
                });

                dialog.setRightButton(FunSDK.TS("cancel"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cancelListener != null) {
                            cancelListener.onClick(v);
                        }
                        dialog.close();
                    }
                });

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });

                dialog.setCancelable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shorter names the callers use for the dialogs above.
    public static final void showTwoButtonDialog(Context act, String message, View.OnClickListener listener, View.OnClickListener cancelListener) {
        // Forwards with confirm on the left and cancel on the right, subject to the message's
        // 5-second duplicate check.
        showConfirmCancelDialog(act, message, listener, cancelListener);
    }

    public static final void showConfirmDialog(Context act, String message, View.OnClickListener listener, View.OnClickListener cancelListener) {
        // Same forwarding as showTwoButtonDialog.
        showConfirmCancelDialog(act, message, listener, cancelListener);
    }

    public static final void showConfirmDialog(Context act, String message, String msgRight, String msgLeft,
                               View.OnClickListener listener, View.OnClickListener cancelListener) {
        // Custom labels with the right button running listener and the left running
        // cancelListener.
        showCustomButtonDialog(act, message, msgRight, msgLeft, listener, cancelListener);
    }

    public static final void showConfirm(Context act, String message, View.OnClickListener listener, View.OnClickListener cancelListener) {
        // Same forwarding as showTwoButtonDialog.
        showConfirmCancelDialog(act, message, listener, cancelListener);
    }

    public static final void showConfirm(Context act, String message, String msgRight, String msgLeft,
                               View.OnClickListener listener, View.OnClickListener cancelListener) {
        // Same forwarding as the custom-label showConfirmDialog.
        showCustomButtonDialog(act, message, msgRight, msgLeft, listener, cancelListener);
    }

    public static final void showTipDialog(Context act, String message, View.OnClickListener listener) {
        // One confirm button, always cancelable, via showOkDialog.
        showOkDialog(act, message, listener);
    }

    public static final void showTip(Context act, String message, View.OnClickListener listener) {
        // Same as the three-argument showTipDialog.
        showOkDialog(act, message, listener);
    }

    public static final void showMessage(Context act, String message, View.OnClickListener listener) {
        // Same as the three-argument showTipDialog.
        showOkDialog(act, message, listener);
    }

    public static final void showAlertDialog(Context act, String message, View.OnClickListener listener) {
        // Same as the three-argument showTipDialog.
        showOkDialog(act, message, listener);
    }

    public static final void showTipDialog(Context act, String message, boolean cancelable) {
        // Passes no listener, so confirm only closes the dialog and clears the key.
        showTipDialog(act, message, null, cancelable);
    }

    public static final void showCancelableOkDialog(Context act, String message, View.OnClickListener listener, boolean cancelable) {
        // Single confirm button with caller-chosen cancelability.
        showTipDialog(act, message, listener, cancelable);
    }

    public static final void showAlertDialog(Context act, String message, View.OnClickListener listener, boolean cancelable) {
        // Same forwarding as showCancelableOkDialog.
        showTipDialog(act, message, listener, cancelable);
    }

    public static final void showActionDialog(Context act, String message, View.OnClickListener listener, boolean cancelable) {
        // Same forwarding as showCancelableOkDialog.
        showTipDialog(act, message, listener, cancelable);
    }

    public static final void showFeedbackExitDialog(Activity activity, String message, boolean closeAcitivty) {
        // Feedback dialog without the start-MainActivity option.
        showFeedbackDialog(activity, message, closeAcitivty);
    }

    public static final void showAlert(Activity activity, String message, boolean closeAcitivty) {
        // Same forwarding as showFeedbackExitDialog.
        showFeedbackDialog(activity, message, closeAcitivty);
    }

    /**
     * The two labelled buttons of showCustomButtonCancelableDialog, plus a third that only closes
     * the dialog.
     */
    public static final void showThreeButtonDialog(Context act, String message, String msgRight, String msgLeft,
                               View.OnClickListener listener, View.OnClickListener cancelListener, boolean cancelable) {
        final CountdownDialog dialog = showCustomButtonCancelableDialog(act, message, msgRight, msgLeft, listener, cancelListener, cancelable);
        // Nothing is added when the base builder returns null, which happens for a duplicate
        // message, an invalid context or a failure.
        if (dialog != null) {
            // The third button calls no clearTimestamp itself. The key is freed only if closing
            // runs the base dialog's dismiss listener.
            dialog.setThirdButton(FunSDK.TS("cancel"), v -> dialog.close());
        }
    }

    public static final void showPasswordDialog(Activity act, SDBDeviceInfo devInfo, int operationType, String title,
                               int changeUserNameType, boolean showUserName, IntEventListener listener, boolean hasShowEdit) {
        // Full-parameter alias of showPasswordErrorDialog.
        showPasswordErrorDialog(act, devInfo, operationType, title, changeUserNameType, showUserName, listener, hasShowEdit);
    }

    public static final void showLocalPasswordErrorDialog(Activity act, SDBDeviceInfo devInfo, int operationType, IntEventListener listener, boolean hasShowEdit) {
        // Alias of the short showPasswordErrorDialog overload, which uses focus type 2 and hides
        // the user field.
        showPasswordErrorDialog(act, devInfo, operationType, listener, hasShowEdit);
    }
}
