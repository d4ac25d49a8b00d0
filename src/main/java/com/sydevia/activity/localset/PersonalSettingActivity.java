/*
 * Shows and saves the signed-in user's personal switches, and offers password change and account
 * cancellation. initData sets the layout, then init runs initViews and then loadSettings.
 * initViews binds each row and its handler, and loadSettings reads PreferenceHelper values into
 * those rows, so it needs the row fields to be set first. Most switch handlers write the row's
 * right value back to preferences. The face row instead asks for camera permission, and its stored
 * flag is written in onActivityResult. Account cancellation goes through FunSDK with the id that
 * FunSDK.RegUser returned, replies arrive in OnFunSDKResult, and onDestroy unregisters the id.
 */
package com.sydevia.activity.localset;

import app.account.PasswordCipher;

import common.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;

import error.ErrorReporter;

import com.sydevia.manager.DeviceManager;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.decoder.DecoderManaer;
import com.mobile.base.BasePermissionActivity;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.sydevia.activity.account.CancellationAccountActivity;
import com.sydevia.activity.account.ModifyUserPwdActivity;
import com.sydevia.data.MessageEvent;
import com.sydevia.dialog.DialogHelper;

import permission.PermissionResult;

import common.AppContext;

import java.util.Locale;

import app.util.FeatureSwitch;

/**
 * Description: 个人设置界面
 */
public class PersonalSettingActivity extends BasePermissionActivity {

    public XTitleBar titleBar;
    public ListSelectItem passwordItem, decodingItem, gsensorItem, autoPopItem, faceItem, devFaceCheckItem;
    public Button cancelAccountButton;
    /**
     * Login type from DeviceManager. Type 1 reads the user name from "user_username", and types 5,
     * 6 and 7 read it from "user_sys_username_wechat".
     */
    public int accountType;
    /**
     * Id from FunSDK.RegUser. The cancel request uses it, and onDestroy releases it.
     */
    public int regUserId;
    public int decodingType;
    /**
     * The user name itself is the preference key for the face-switch flag. If the login type is
     * not 1, 5, 6 or 7 it keeps its previous value, which is null at first.
     */
    public String userKey;

    /**
     * initViews must run before loadSettings, because loadSettings calls setRightImage on the rows
     * that initViews assigns.
     */
    private void init() {
        initViews();
        loadSettings();
    }

    /**
     * True only when the language is "zh" (case-insensitive) and the country is neither TW nor HK.
     * For example zh-CN gives true, zh-TW gives false, and en-CN gives false. A "zh" locale with
     * an empty country also gives true.
     */
    private boolean isChineseMainland() {
        boolean ret = false;
        String languageCode = Locale.getDefault().getLanguage();
        String locationCode;
        if (0 == languageCode.compareToIgnoreCase("zh")) {
            locationCode = Locale.getDefault().getCountry();
            if ((0 != locationCode.compareToIgnoreCase("TW")) &&
                    0 != locationCode.compareToIgnoreCase("HK") ) {
                ret = true;
            }
        }
        return ret;
    }

    private void closeSelf() {
        finish();
    }

    @Override
    public void onPermissionGranted(PermissionResult result) {

    }

    @Override
    public void onPermissionPermanentlyDenied(PermissionResult result) {
        // With camera permission permanently denied the stored face flag stays 0, so the row is
        // set back to off to match it.
        faceItem.setRightImage(0);
    }

    @Override
    public void onPermissionDialogResult(boolean goToSettings, PermissionResult result) {

    }

    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {
        // Only message 5075 is handled. Every message, handled or not, returns 0.
        switch (message.what) {
            case 5075:
                AppContext.hideLoading();
                // A non-negative arg1 shows the cancel-success dialog. Its OK button clears the
                // stored account and WeChat user names and passwords, then posts MessageEvent(3)
                // to EventBus subscribers.
                if (message.arg1 >= 0) {
                    DialogHelper.showOkDialog(this, FunSDK.TS("Cancel_Account_Success"), new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v) {
                            PreferenceHelper.getInstance(PersonalSettingActivity.this).putString("user_username", "");
                            PasswordCipher.getInstance(PersonalSettingActivity.this).saveAccountPassword(PersonalSettingActivity.this, "");

                            PreferenceHelper.getInstance(PersonalSettingActivity.this).putString("user_username_wechat", null);
                            PasswordCipher.getInstance(PersonalSettingActivity.this).saveWechatPassword(PersonalSettingActivity.this, "");

                            EventBus.getDefault().post(new MessageEvent(3));
                        }
                    });
                } else if (message.arg1 == -604302) {
                    Intent intent = new Intent(this, CancellationAccountActivity.class);
                    intent.putExtra("code_info", msgContent.str);
                    startActivity(intent);
                } else {
                    // Every other negative result goes to ErrorReporter with the message id, code
                    // and text.
                    ErrorReporter.getInstance().showError(message.what, message.arg1, msgContent.str, false);
                }
                break;
        }
        return 0;
    }

    public void loadSettings() {
        accountType = DeviceManager.getInstance().getLoginType(this);
        if (accountType == 1) {
            userKey = PreferenceHelper.getInstance(this).getString("user_username", "");
        } else if (accountType == 5 || accountType == 6 || accountType == 7) {
            userKey = PreferenceHelper.getInstance(this).getString("user_sys_username_wechat", "");
        }
        // Kept so the cancel request in onViewClicked can pass it through getRegUserId.
        regUserId = FunSDK.RegUser(this);


        // Defaults to 0 when nothing is stored. The same stored value is the row's initial state.
        decodingType = PreferenceHelper.getInstance(this).getInt("device_decoding_type", 0);
        decodingItem.setRightImage(decodingType);

        gsensorItem.setRightImage(PreferenceHelper.getInstance(this).getInt("gsensor_switch", 0));
        autoPopItem.setRightImage(PreferenceHelper.getInstance(this).getInt("is_auto_pop_app", 0));
        // Reads the face flag stored under the user's own name, defaulting to 0 (off).
        faceItem.setRightImage(PreferenceHelper.getInstance(this).getInt(userKey, 0));

        // Reads the login type again into a local variable. The cancel button appears only for
        // types 1, 5, 6 and 7, the same types that set userKey.
        int accountType = DeviceManager.getInstance().getLoginType(this);
        if (accountType == 1 || accountType == 5 || accountType == 6 || accountType == 7) {
            cancelAccountButton.setVisibility(View.VISIBLE);
        } else {
            cancelAccountButton.setVisibility(View.GONE);
        }

        devFaceCheckItem.setRightImage(PreferenceHelper.getInstance(this).getInt("Dev_Face_Check", 0));
    }

    public void initViews() {
        titleBar = findViewById(R.id.personal_setting_titlebar);
        titleBar.setLeftClick(this::closeSelf);

        passwordItem = findViewById(R.id.modify_password);
        // Password change is offered only for login type 1.
        if (DeviceManager.getInstance().getLoginType(this) == 1) {
            setVisibilityById(R.id.modify_password, View.VISIBLE);
        } else {
            setVisibilityById(R.id.modify_password, View.GONE);
        }
        passwordItem.setOnClickListener(this);

        decodingItem = findViewById(R.id.hw_decoding_switch);
        decodingItem.setOnRightClick(this::onDecodingSwitchChanged);

        gsensorItem = findViewById(R.id.gsensor_switch);
        gsensorItem.setOnRightClick(this::onGsensorSwitchChanged);

        autoPopItem = findViewById(R.id.auto_pop_app_item);
        autoPopItem.setOnRightClick(this::onAutoPopSwitchChanged);

        faceItem = findViewById(R.id.face_switch);
        int accountType = DeviceManager.getInstance().getLoginType(this);
        // The face row shows only for login types 5 or 1, on a mainland-Chinese locale, with the
        // "FACE_DETECT_SWITCH" feature on. Its handler is attached even when the row is hidden.
        if ((accountType == 5 || accountType == 1) && isChineseMainland() && FeatureSwitch.isEnabled(this, "FACE_DETECT_SWITCH")) {
            faceItem.setVisibility(View.VISIBLE);
        } else {
            faceItem.setVisibility(View.GONE);
        }
        faceItem.setOnRightClick(this::onFaceItemChanged);

        cancelAccountButton = findViewById(R.id.cancel_account);
        cancelAccountButton.setOnClickListener(this);

        devFaceCheckItem = findViewById(R.id.dev_face_check);
        devFaceCheckItem.setOnRightClick(this::onDevFaceCheckChanged);
    }

    /**
     * Hardware decoding is on only when the row's value is 1, and any other value turns it off.
     * The raw value is also saved, and loadSettings restores it.
     */
    public final void onDecodingSwitchChanged(ListSelectItem item, View view) {
        boolean isEnable = 1 == decodingItem.getRightValue();
        DecoderManaer.SetEnableHDec(isEnable);
        PreferenceHelper.getInstance(this).putInt("device_decoding_type", decodingItem.getRightValue());
    }

    public final void onGsensorSwitchChanged(ListSelectItem item, View view) {
        // Saves the row's current value, which loadSettings reads back at the next start.
        PreferenceHelper.getInstance(getApplication()).putInt("gsensor_switch", gsensorItem.getRightValue());
    }

    public final void onAutoPopSwitchChanged(ListSelectItem item, View view) {
        PreferenceHelper.getInstance(getApplication()).putInt("is_auto_pop_app", autoPopItem.getRightValue());
    }

    public final void onFaceItemChanged(ListSelectItem item, View view) {
        // When the stored flag is 0, turning the row on asks for camera permission and does not
        // write the flag. The flag becomes 1 only in onActivityResult with RESULT_OK. Turning off
        // writes 0 at once.
        if ((PreferenceHelper.getInstance(this).getInt(userKey, 0)) == 0) {
            String strPermissionCamera = FunSDK.TS("No_Permission_CAMERA");
            checkAndRequestPermissions(strPermissionCamera, Manifest.permission.CAMERA);
        } else {
            PreferenceHelper.getInstance(this).putInt(userKey, 0);
        }
    }

    public final void onDevFaceCheckChanged(ListSelectItem item, View view) {
        PreferenceHelper.getInstance(this).putInt("Dev_Face_Check", devFaceCheckItem.getRightValue());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode alone, whatever the requestCode. Results other than OK and
        // cancelled change nothing.
        switch (resultCode) {
            case RESULT_OK:
                PreferenceHelper.getInstance(this).putInt(userKey, 1);
                Toast.makeText(this, FunSDK.TS("collect_face_information_success"), Toast.LENGTH_SHORT).show();
                break;
            case RESULT_CANCELED:
                // After a cancelled capture the row is switched back off. The stored flag was
                // never set to 1, so the two stay in agreement.
                faceItem.setRightImage(0);
                Toast.makeText(this, FunSDK.TS("collect_face_information_fail"), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.modify_password:
                startActivity(new Intent(this, ModifyUserPwdActivity.class));
                break;
            case R.id.cancel_account:
                // The request runs only after the user confirms. Confirming shows the loading
                // dialog and sends the registered user id with an empty string and 0. The outcome
                // is reported through the 5075 branch of OnFunSDKResult.
                DialogHelper.showTwoButtonDialog(this, FunSDK.TS("If_Cancel_Account_Than_Delete_All_Devices"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getLoadingDialog().show();
                        FunSDK.SysCancellationAccount(getRegUserId(PersonalSettingActivity.this), "", 0);
                    }
                }, null);
                break;
        }
    }

    @Override
    public void initData(Bundle bundle) {
        // The layout must be set before init, or the findViewById calls in initViews return
        // nothing to bind.
        setContentView(R.layout.activity_personal_setting);
        init();
    }

    @Override
    public void onDestroy() {
        // The SDK registration is released before the base class tears the activity down.
        FunSDK.UnRegUser(regUserId);
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Static accessor that the anonymous confirm listener in onViewClicked uses to read regUserId.
     */
    public static int getRegUserId(PersonalSettingActivity activity) {
        return activity.regUserId;
    }
}
