/*
 * Adds a device to the account from a serial number, typed in or read from a scanned or picked QR
 * code, and then routes the user to the next screen. parseScanResult fills the SnEditText and can
 * start addDevice, which builds an SDBDeviceInfo struct. When the login type is 1, 5, 6 or 7, the
 * device's SystemFunction and app-bind flag are queried before SysAddDevice is sent; otherwise the
 * add is sent at once. OnFunSDKResult then advances the flow one SDK reply at a time. The
 * deviceInfo, currentSn and needLogout fields carry that state between replies and are read again
 * in onDestroy.
 */
package com.sydevia.activity.adddevice;

import error.ErrorReporter;

import com.sydevia.manager.DeviceManager;

import common.CommonUtils;

import common.PreferenceHelper;

import devicetype.DeviceTypeUtils;

import org.greenrobot.eventbus.EventBus;

import permission.PermissionResult;

import qrcode.ImageQrDecoder;

import qrcode.UriPathResolver;

import app.util.UrlParser;

import com.basic.BasicUtils;

import com.sydevia.R;

import com.sydevia.dialog.DialogHelper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lib.FunSDK;
import com.lib.Mps.MpsClient;
import com.lib.MsgContent;
import com.lib.sdk.bean.DevAppBindFlagBean;
import com.lib.sdk.bean.DevShareQrCodeInfo;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SystemFunctionBean;
import com.lib.sdk.bean.SystemInfoBean;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.base.BasePermissionActivity;
import com.ui.controls.ButtonCheck;
import com.ui.controls.XTitleBar;
import com.ui.controls.listselectitem.extra.view.ExtraSpinner;
import com.sydevia.MainActivity;
import com.sydevia.activity.adddevice.guide.view.AfterAddDevGuideActivity;
import com.sydevia.data.MessageEvent;
import com.sydevia.widget.SnEditText;
import com.sydevia.widget.CountryPopup;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class SnAddDevActivity extends BasePermissionActivity {
    /**
     * Request code for the camera scanner; onActivityResult tells it apart from
     * REQUEST_SELECT_QRCODE (2), the gallery pick.
     */
    private static final int REQUEST_SCAN_QRCODE_CONFIG = 1;

    public SnEditText snEditText;
    /**
     * Set only by the text watcher from CommonUtils.isValidSn on the current text; addDevice
     * refuses to run while it is false.
     */
    public boolean snValid;
    /**
     * Rebuilt on every addDevice call and then read by every SDK callback branch and by onDestroy,
     * so those branches see the serial and name of the latest attempt.
     */
    public SDBDeviceInfo deviceInfo;
    /**
     * Overwritten in initFromIntent from the "Add_Dev_Type" extra, which defaults to 0; 2 and 3
     * start the scanner at once, and 2 also routes a password-less add to the SystemInfo query.
     */
    public int addDevType = 3;
    /**
     * Becomes true only once the SDK reports a successful add of a device not yet in the local
     * list, so onDestroy logs out only devices this screen added.
     */
    public boolean needLogout;
    public ButtonCheck typeButton;
    public ExtraSpinner typeSpinner;
    public XTitleBar titleBar;
    public ImageView scanImage;
    public View rootView;
    public ViewGroup popupParent;
    public CountryPopup popupWindow;

    /**
     * Holds the decoded share payload when the QR code is a share link; its time stamp, id,
     * password and type override the values taken from the plain decode.
     */
    public DevShareQrCodeInfo shareInfo;

    /**
     * Empty means "use the serial as the name" in addDevice; parseScanResult replaces it with a
     * generated unique name.
     */
    public String devName = "";
    /**
     * Serial string of deviceInfo, refreshed when results arrive and used as the key for
     * DeviceManager and for the time settings.
     */
    public String currentSn;
    /**
     * Reset to "admin" at the start of each scan parse; a QR payload with at least three comma
     * fields, or a "user" parameter, replaces it.
     */
    public String loginUser = "admin";

    /************************
     * 添加设备
     *****************************/
    private void addDevice() {
        // Without a valid serial no struct is built and no SDK request is sent, so no callback
        // below can fire for this attempt.
        if (!snValid) {
            Toast.makeText(SnAddDevActivity.this, FunSDK.TS("sn_invalid"), Toast.LENGTH_SHORT).show();
            return;
        }
        getLoadingDialog().showLoading(FunSDK.TS("Adding_device"));
        // A new struct per attempt keeps fields from an earlier scan from leaking into this add.
        deviceInfo = new SDBDeviceInfo();
        String devSn = snEditText.getDevSn();
        // The serial set by a scan takes priority; when none was set, the raw text of the edit
        // field is used instead.
        if (TextUtils.isEmpty(devSn)) {
            devSn = getStringValue(R.id.id_add_sn_device_edit);
        }
        BasicUtils.copyString(deviceInfo.st_0_Devmac, devSn);
        BasicUtils.copyString(deviceInfo.st_4_loginName, loginUser);
        // With no generated name the serial bytes double as the display name, so the name is never
        // left blank.
        if (devName.equals("")) {
            BasicUtils.copyBytes(deviceInfo.st_1_Devname, deviceInfo.st_0_Devmac);
        } else {
            BasicUtils.copyString(deviceInfo.st_1_Devname, devName);
        }
        BasicUtils.copyString(deviceInfo.st_5_loginPsw, snEditText.getDevPsd());
        deviceInfo.st_7_nType = snEditText.getType();
        String sn = BasicUtils.bytesToString(deviceInfo.st_0_Devmac);
        final int localState = DeviceManager.getInstance().getLoginType(SnAddDevActivity.this);
        // These four login types first ask the device for SystemFunction, and the add is decided
        // in the 5128 branch; every other type adds straight away.
        if (localState == 1 || localState == 5 || localState == 6 || localState == 7) {
            FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), sn, "SystemFunction",
                    1024, -1, 8000, 0);
        } else {
            FunSDK.SysAddDevice(allocateFunSdkUserId(), BasicUtils.objToBytes(deviceInfo), "", "", 0);
        }
    }

    /**********************
     * 设备添加响应方法
     ***************************/

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Single dispatcher for all SDK replies of this screen; each case reads deviceInfo, so it
        // relies on addDevice having run first. It always returns 0.
        switch (msg.what) {
            // 添加设备结果
            case 5004: {
                currentSn = BasicUtils.bytesToString(deviceInfo.st_0_Devmac);
                // Negative arg1 is an error code: the spinner is closed and the error is shown,
                // and no retry is made.
                if (msg.arg1 < 0) {
                    getLoadingDialog().hideLoading();
                    // For these two codes the other screens are told about the serial through a
                    // type-1 event, and the error dialog is shown with its flag set to true.
                    if (msg.arg1 == -604101 || msg.arg1 == -99992) {
                        EventBus.getDefault().post(new MessageEvent(1, BasicUtils.bytesToString(deviceInfo.st_0_Devmac)));
                    }
                    if (msg.arg1 == -604101 || msg.arg1 == -99992) {
                        ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, true);
                    } else {
                        ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, false);
                    }
                } else {
                    // A success for a serial already in the local list is shown as "already
                    // exists" and stops here, so the list never holds the same serial twice.
                    if (DeviceManager.getInstance().hasDevice(currentSn)) {
                        getLoadingDialog().hideLoading();
                        DialogHelper.showAlert(SnAddDevActivity.this, FunSDK.TS("EE_ADD_DEVICE_EXSIT_ERROR"), false);
                    } else {
                        // From here on the device counts as added by this screen, and onDestroy
                        // logs it out.
                        needLogout = true;
                        FunSDK.SysGetDevState(allocateFunSdkUserId(), BasicUtils.bytesToString(deviceInfo.st_0_Devmac), 0);
                    }
                }
                break;
            }
            case 5128: {
                // 查询获取设备配置信息
                if ("SystemFunction".equals(msgContent.str)) {
                    if (msg.arg1 >= 0 && msgContent.pData != null) {
                        boolean mIsSupportAppBind = false;
                        HandleConfigData<SystemFunctionBean> infos = new HandleConfigData<SystemFunctionBean>();
                        if (infos.getDataObj(BasicUtils.bytesToString(msgContent.pData), SystemFunctionBean.class)) {
                            SystemFunctionBean bean = infos.getObj();
                            if (null != bean) {
                                // Stays false when the reply cannot be parsed, so parse failures
                                // fall through to a plain add.
                                mIsSupportAppBind = bean.OtherFunction.SupportAppBindFlag;
                            }
                        }

                        if (mIsSupportAppBind) {
                            FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), BasicUtils.bytesToString(deviceInfo.st_0_Devmac), "General.AppBindFlag", 1024, -1, 8000, 0);
                            break;
                        }
                    }
                    // Reached when the query failed, returned no data, or binding is unsupported;
                    // the device is added without the bind step.
                    FunSDK.SysAddDevice(allocateFunSdkUserId(), BasicUtils.objToBytes(deviceInfo), "", "", 0);
                } else if ("General.AppBindFlag".equals(msgContent.str)) {
                    if (msgContent.pData != null) {
                        boolean isBeBinded = false;
                        HandleConfigData<DevAppBindFlagBean> infos = new HandleConfigData<DevAppBindFlagBean>();
                        if (infos.getDataObj(BasicUtils.bytesToString(msgContent.pData), DevAppBindFlagBean.class)) {
                            DevAppBindFlagBean bean = infos.getObj();
                            if (null != bean) {
                                isBeBinded = bean.isBeBinded();

                                // An unbound device is marked bound, and all accounts linked to it
                                // are unlinked; the branch then breaks without calling
                                // SysAddDevice here.
                                if (!isBeBinded) {
                                    bean.setBeBinded(true);
                                    FunSDK.DevSetConfigByJson(allocateFunSdkUserId(), BasicUtils.bytesToString(deviceInfo.st_0_Devmac), "General.AppBindFlag", HandleConfigData.getSendData("General.AppBindFlag", "0x08", bean), -1, 8000, 0);
                                    MpsClient.UnlinkAllAccountsOfDev(allocateFunSdkUserId(), BasicUtils.bytesToString(deviceInfo.st_0_Devmac), 0);
                                    break;
                                }
                            }
                        }
                    }
                    // Covers an already-bound device, missing data or an unparsable reply: all of
                    // them add the device directly.
                    FunSDK.SysAddDevice(allocateFunSdkUserId(), BasicUtils.objToBytes(deviceInfo), "", "", 0);
                } else if ("SystemInfo".equals(msgContent.str)) {
                    // SystemInfo is requested only by the 5009 branch, for a type-2 add made with
                    // an empty password.
                    if (msg.arg1 >= 0) {
                        HandleConfigData<SystemInfoBean> infos = new HandleConfigData<SystemInfoBean>();
                        if (msgContent.pData != null) {
                            if (infos.getDataObj(BasicUtils.bytesToString(msgContent.pData), SystemInfoBean.class)) {
                                SystemInfoBean bean = infos.getObj();
                                // Device info and its hardware and software strings are cached
                                // under the serial the device reports, with the keys
                                // "device_hardware"+serial and "device_software"+serial.
                                DeviceManager.getInstance().setSystemInfo(bean.getSerialNo(), bean, msg.arg2);
                                PreferenceHelper.getInstance(this).putString("device_hardware" + bean.getSerialNo(), bean.getHardWare());
                                PreferenceHelper.getInstance(this).putString("device_software" + bean.getSerialNo(), bean.getSoftWareVersion());
                            }
                        }
                        // Time zone and time are pushed before the user leaves for the
                        // set-password screen.
                        setTimeZoneConfig(allocateFunSdkUserId(), currentSn);
                        setTimeSettings(allocateFunSdkUserId(), currentSn);
                        // 设置密码
                        Intent intent = new Intent(SnAddDevActivity.this, SetDevPsdActivity.class);
                        intent.putExtra("devId", BasicUtils.bytesToString(deviceInfo.st_0_Devmac));
                        startActivity(intent);
                    } else if (msg.arg1 == -11301) {
                        // 输入密码登录
                        Intent intent = new Intent(SnAddDevActivity.this, InputDevicePsdActivity.class);
                        intent.putExtra("devId", BasicUtils.bytesToString(deviceInfo.st_0_Devmac));
                        startActivity(intent);
                    } else {
                        // Any other failure still counts the add as done, and the guide opens in
                        // its alarm-only mode.
                        Toast.makeText(SnAddDevActivity.this, FunSDK.TS("Add_dev_s"), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(SnAddDevActivity.this, AfterAddDevGuideActivity.class);
                        intent.putExtra("devId", BasicUtils.bytesToString(deviceInfo.st_0_Devmac));
                        intent.putExtra("isJustShowAlarmSet", true);
                        startActivity(intent);
                    }
                    // Runs after any of the three outcomes, so the spinner started in addDevice is
                    // always closed on this path.
                    getLoadingDialog().hideLoading();
                }
                break;
            }
            case 5009: {
                // Any positive arg1 marks the device online; zero or negative marks it offline.
                deviceInfo.isOnline = msg.arg1 > 0;
                currentSn = BasicUtils.bytesToString(deviceInfo.st_0_Devmac);

                DeviceManager.getInstance().setCurrentDevId(currentSn);
                DeviceManager.getInstance().addDevice(deviceInfo);
                String devPsd = snEditText.getDevPsd();
                // The local password is stored under the login name written in addDevice.
                FunSDK.DevSetLocalPwd(currentSn, BasicUtils.bytesToString(deviceInfo.st_4_loginName), devPsd);

                // Type-5 event with the serial and type; the wait dialog is kept open because this
                // screen closes its own loading dialog.
                MessageEvent event = new MessageEvent(5, currentSn, deviceInfo.st_7_nType);
                event.setDismissWaitDlg(false);
                EventBus.getDefault().post(event);
                // Only a type-2 add with no password needs the SystemInfo round trip; every other
                // add ends here and returns to the main screen.
                if (addDevType == 2 && StringUtils.isStringNULL(devPsd)) {
                    FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), currentSn, "SystemInfo",
                            1024, -1, 8000, 0);
                } else {
                    getLoadingDialog().hideLoading();
                    Toast.makeText(SnAddDevActivity.this, FunSDK.TS("Add_dev_s"), Toast.LENGTH_SHORT).show();
                    startActivityByClass(MainActivity.class);
                }
                break;
            }
            // 6001 sends the same struct again, this time with the "ma=true&delOth=true"
            // parameters in place of the empty ones used by the first add.
            case 6001: {
                // 带参数重新添加设备
                FunSDK.SysAddDevice(allocateFunSdkUserId(), BasicUtils.objToBytes(deviceInfo), "ma=true&delOth=true", "", 0);
                break;
            }
        }
        return 0;
    }

    @Override
    public void onViewClicked(int viewId) {
        // The add button and the scan icon share this handler through setOnClickListener(this) in
        // bindListeners.
        switch (viewId) {
            case R.id.id_btn_add:
                /********************* 添加设备 **************************************/
                addDevice();
                break;
            case R.id.id_device_scan:
                // The scanner opens only from the permission callbacks below, never straight from
                // this click.
                checkAndRequestPermissions(FunSDK.TS("TR_No_Permission_CAMERA"), new String[]{Manifest.permission.CAMERA});
                break;
        }
    }

    @Override
    public void onPermissionPermanentlyDenied(PermissionResult permissionResult) {

    }

    @Override
    public void onPermissionGranted(PermissionResult permissionResult) {
        // Image-read permission differs by API level (see bindListeners); either grant opens the
        // system picker for images.
        if (Manifest.permission.READ_MEDIA_IMAGES.equals(permissionResult.permission)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissionResult.permission)) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("oneshot", 0);
            intent.putExtra("configchange", 0);
            // The result comes back under REQUEST_SELECT_QRCODE and is decoded off the main thread
            // in onActivityResult.
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, REQUEST_SELECT_QRCODE);
        } else if (Manifest.permission.CAMERA.equals(permissionResult.permission)) {
            // The add type is forwarded so the scanner can return it with its result.
            Intent intent = new Intent(SnAddDevActivity.this, GoogleScanQRCodeActivity.class);
            intent.putExtra("Add_Dev_Type", addDevType);
            startActivityForResult(intent, REQUEST_SCAN_QRCODE_CONFIG);
        }
    }

    @Override
    public void onPermissionDialogResult(boolean allGranted, PermissionResult permissionResult) {
        // When not every permission is granted, the scanner activity is still started with the
        // same extras.
        if (!allGranted) {
            Intent intent = new Intent(SnAddDevActivity.this, GoogleScanQRCodeActivity.class);
            intent.putExtra("Add_Dev_Type", addDevType);
            startActivityForResult(intent, REQUEST_SCAN_QRCODE_CONFIG);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // findViews must run before initFromIntent and bindListeners, because both use the views
        // and the spinner it creates.
        setContentView(R.layout.activity_sn_add_device);
        findViews();
        initFromIntent();
        bindListeners();
    }

    private void initFromIntent() {
        // A pending serial from DeviceManager is used once and then cleared, so reopening the
        // screen does not fill it again.
        if (DeviceManager.getInstance().getPendingSn() != null && CommonUtils.isValidSn(DeviceManager.getInstance().getPendingSn())) {
            snEditText.setText(DeviceManager.getInstance().getPendingSn());
            DeviceManager.getInstance().setPendingSn(null);
        }
        Intent intent = getIntent();
        addDevType = intent.getIntExtra("Add_Dev_Type", 0);
        // Type 0 is the manual path: only a valid "devId" extra is shown in the field, and no
        // scanner starts.
        if (addDevType == 0) {
            String sn = intent.getStringExtra("devId");
            if (CommonUtils.isValidSn(sn)) {
                snEditText.setText(sn);
            }
        } else {
            if (addDevType == 2) {
                typeButton.setVisibility(View.GONE);
                titleBar.setTitleText(FunSDK.TS("TR_Add_Device_By_4G"));
            } else if (addDevType == 3) {
                typeButton.setVisibility(View.VISIBLE);
                titleBar.setTitleText(FunSDK.TS("TR_Add_Device_By_Scan_QrCode"));
            }
            // For every non-zero type the scanner is opened straight away; the title and
            // type-button changes apply only to types 2 and 3.
            Intent intent2 = new Intent(SnAddDevActivity.this, GoogleScanQRCodeActivity.class);
            intent2.putExtra("Add_Dev_Type", addDevType);
            startActivityForResult(intent2, REQUEST_SCAN_QRCODE_CONFIG);
        }
    }

    private void bindListeners() {
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        titleBar.setRightTvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // API 33 and later ask for READ_MEDIA_IMAGES and older levels ask for
                // WRITE_EXTERNAL_STORAGE; onPermissionGranted accepts either one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    checkAndRequestPermissions(FunSDK.TS("TR_No_Permission_READ_MEDIA_STORAGE"), new String[]{Manifest.permission.READ_MEDIA_IMAGES});
                } else {
                    checkAndRequestPermissions(FunSDK.TS("TR_No_Permission_WRITE_EXTERNAL_STORAGE"), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                }
            }
        });

        findViewById(R.id.id_btn_add).setOnClickListener(this);
        scanImage.setOnClickListener(this);
        snEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On valid input the serial flag is refreshed and the type picker follows the
                // field's type; otherwise only a toast is shown and snValid keeps its last value.
                if (snEditText.isValid()) {
                    snValid = CommonUtils.isValidSn(s.toString());
                    snEditText.setInvalid(true);
                    int devType = snEditText.getType();
                    System.out.println("devType:" + devType);
                    // 286457857 is not among the spinner's values, so it is shown as 21, which is;
                    // the field's own type is left unchanged.
                    if (devType == 286457857) {
                        devType = 21;
                    }
                    typeSpinner.setValue(devType);
                    // The button label is taken back from the spinner, so it shows whatever the
                    // spinner settled on for this value.
                    typeButton.setLeftText(typeSpinner.getSelectedKey());
                } else {
                    Toast.makeText(SnAddDevActivity.this, FunSDK.TS("Msg_Code_Invalid"), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first, so the sizing below runs on the first layout pass only.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // The layout width is fixed to the measured width, and the hint is set once the
                // field has been sized.
                final int editWidth = snEditText.getMeasuredWidth();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) snEditText.getLayoutParams();
                lp.width = editWidth;
                snEditText.setHint(FunSDK.TS("input_add_device"));
            }
        });


        typeButton.setOnButtonClick(new ButtonCheck.ButtonClickListener() {
            @Override
            public boolean onButtonClick(ButtonCheck btn, boolean isCheck) {
                // Only the first button press builds the popup; later presses reuse it.
                if (popupWindow == null) {
                    // Built once and then reused; closing it resets typeButton to 0.
                    popupWindow = new CountryPopup.PopupDialogBuilder(SnAddDevActivity.this).setContentSpinner(typeSpinner).setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            resetButton();
                        }
                    }).setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).build();
                }

                if (popupWindow != null) {
                    popupWindow.showAt(popupParent, 0, 0);
                    // Value 1 marks the button as open while the popup is shown; the dismiss
                    // listener sets it back.
                    typeButton.setBtnValue(1);
                }
                // The same result is returned whether or not a popup was shown.
                return false;
            }

            public final void resetButton() {
                typeButton.setBtnValue(0);
            }
        });

    }

    private void findViews() {
        rootView = findViewById(R.id.ll_root_view);
        titleBar = findViewById(R.id.title_bar);
        snEditText = findViewById(R.id.id_add_sn_device_edit);
        scanImage = findViewById(R.id.id_device_scan);
        typeButton = findViewById(R.id.cb_sn_type);
        popupParent = findViewById(R.id.root_sn_content);
        // Called after typeButton is found because initTypeSpinner writes the button's label.
        initTypeSpinner();
    }

    private static final int REQUEST_SELECT_QRCODE = 2; // 相册选区二维码

    // 解析
    public final void parseScanResult(String scanResult, int type) {
        // Accepts three payload forms: a comma-separated decode with a valid serial first, a share
        // link with "shareInfo", or a link with "sv". Anything else, an empty result, or any
        // exception shows an invalid toast and closes the screen.
        if (!StringUtils.isStringNULL(scanResult)) {
            loginUser = "admin";
            try {
                // Fields by position: 0 serial, 1 user, 2 password, 3 type, 4 time stamp in
                // seconds.
                String deviceInfo = FunSDK.DecDevInfo(scanResult);
                String[] array = deviceInfo.split(",");
                String pwd = "";
                int deviceType = -1;
                // A numeric time stamp more than 1800 seconds old expires the code; for example,
                // now 10000 and a stamp of 8000 give 2000 > 1800, so it is rejected. Stamps that
                // lie in the future pass.
                if (array.length >= 5 && CommonUtils.isNumeric(array[4]) && (System.currentTimeMillis() / 1000 - Long.parseLong(array[4])) > 30 * 60) {//半小时--秒
                    Toast.makeText(SnAddDevActivity.this, FunSDK.TS("Msg_Code_Invalid"), Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
                String sn = array[0];
                // User and password are read only together; with exactly two fields the second one
                // is ignored.
                if (array.length > 2) {
                    loginUser = array[1];
                    pwd = array[2];
                }
                // A non-numeric fourth field throws here and ends in the catch below.
                if (array.length > 3) {
                    deviceType = Integer.parseInt(array[3]);
                }

                // When the serial from the plain decode is valid, sn, loginUser and pwd as read
                // above are kept, and the link checks are skipped.
                if (!TextUtils.isEmpty(deviceInfo) && CommonUtils.isValidSn(sn)) {
                    //存在sn，直接赋值给sn字段

                } else if (scanResult.startsWith("https://d.share.example") || scanResult.startsWith("http://d.share.example")) {
                    // Links from the share host, by either scheme, have their query parsed to find
                    // "shareInfo" or "sv".
                    HashMap<String, String> inputMap = UrlParser.parseUrl(scanResult);
                    // 解析，得到二维码分享的设备信息
                    if (inputMap.containsKey("shareInfo")) {
                        // The share payload is decoded with a different SDK call and then mapped
                        // from JSON onto DevShareQrCodeInfo.
                        deviceInfo = FunSDK.DecGeneralDevInfo(inputMap.get("shareInfo"));
                        shareInfo = JSON.parseObject(deviceInfo, DevShareQrCodeInfo.class);

                        // 解析不了该数据
                        if (shareInfo == null) {
                            Toast.makeText(SnAddDevActivity.this, FunSDK.TS("sn_invalid"), Toast.LENGTH_LONG).show();
                            finish();
                            return;
                        }

                        // 需要有账号登录才能添加分享设备
                        if (!DeviceManager.getInstance().isLoggedIn(SnAddDevActivity.this)) {
                            DialogHelper.showConfirm(SnAddDevActivity.this, FunSDK.TS("TR_Add_Shared_Dev_QrCode_For_Account"), new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    EventBus.getDefault().post(new MessageEvent(3));
                                }
                            }, null);
                            return;
                        }

                        // 判断二维码失效
                        long nCurrentTime = System.currentTimeMillis() / 1000;
                        // Same 30-minute window as above, measured from the share time the payload
                        // carries.
                        if (nCurrentTime - shareInfo.getShareTimes() > 30 * 60) {
                            Toast.makeText(SnAddDevActivity.this, FunSDK.TS("Msg_Code_Invalid"), Toast.LENGTH_LONG).show();
                            finish();
                            return;
                        }

                        // Serial, password and type come from the share payload; loginUser stays
                        // at "admin".
                        sn = shareInfo.getDevId();
                        pwd = shareInfo.getPwd();
                        deviceType = shareInfo.getDevType();
                    }
                    // 解析,分离sn、user、pwd
                    else {
                        // A link with neither "shareInfo" nor "sv" is rejected.
                        if (!inputMap.containsKey("sv")) {
                            Toast.makeText(SnAddDevActivity.this, FunSDK.TS("sn_invalid"), Toast.LENGTH_LONG).show();
                            finish();
                            return;
                        }
                        // The decoded "sv" value is itself a query string holding the sn, user and
                        // pwd parameters.
                        String info = FunSDK.DecQRCodeDevInfo(inputMap.get("sv"));
                        String sn_code = null;
                        String user = null;
                        String pwd_code = null;
                        inputMap = UrlParser.parseUrl(info);
                        if (inputMap != null) {
                            sn_code = inputMap.get("sn");
                            user = inputMap.get("user");
                            pwd_code = inputMap.get("pwd");
                        }
                        if (sn_code == null || sn_code.length() <= 0 || !CommonUtils.isValidSn(sn_code)) {
                            Toast.makeText(SnAddDevActivity.this, FunSDK.TS("sn_invalid"), Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        } else {
                            if (!TextUtils.isEmpty(user)) {
                                loginUser = user;
                            }
                            if (!StringUtils.isStringNULL(pwd_code)) {
                                // The password from this form is given the "MD5_" prefix before it
                                // is stored in the field.
                                pwd = "MD5_" + pwd_code;
                            }
                            sn = sn_code;
                        }
                    }
                } else {
                    Toast.makeText(SnAddDevActivity.this, FunSDK.TS("sn_invalid"), Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }

                // The serial is lowercased before it is stored, so name generation and the add
                // both see the lowercase form.
                snEditText.setDevSn(sn.toLowerCase());
                snEditText.setText(snEditText.getDevSn());
                snEditText.setDevPsd(pwd);
                snEditText.setType(deviceType);

                // Uses the stored serial and type, so a serial already in the list gets its
                // existing name back.
                devName = generateDeviceName(snEditText.getDevSn(), snEditText.getType());

                // With a known type the type row is hidden and the add starts without a tap; a
                // type of -1 leaves the user to pick one and press add.
                if (deviceType >= 0) {
                    setVisibilityById(R.id.ll_device_type, View.INVISIBLE);
                    addDevice();
                }
            } catch (Exception e) {
                // Every failure inside the parse (bad number, missing field and so on) ends the
                // same way as an invalid code.
                e.printStackTrace();
                Toast.makeText(SnAddDevActivity.this, FunSDK.TS("sn_invalid"), Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            Toast.makeText(SnAddDevActivity.this, FunSDK.TS("sn_invalid"), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Builds a name as prefix + number, picking the lowest number from 1 to count+1 whose name no
     * device uses; a serial that is already listed returns that device's current name. The result
     * is also saved through setLastDevName.
     */
    public final String generateDeviceName(String sn, int deviceType) {
        String strDevName = null, strPrefix = null;

        // Manifest读取默认预设设备名称
        try {
            // A missing meta-data bundle throws and is caught here, which leaves the prefix null
            // so the type table below is used.
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            strPrefix = metaData.getString("DEFAULT_DEVICE_NAME");
            if (null != strPrefix) {
                strPrefix = strPrefix.trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The type table is used only when the manifest gives no prefix; the checks run in order
        // and the first match wins, with "device" as the fallback.
        if (StringUtils.isStringNULL(strPrefix)) {
            if (deviceType == 6 || deviceType == 601) {
                strPrefix = FunSDK.TS("xiao_yu_dian");
            } else if (deviceType == 7) {
                strPrefix = FunSDK.TS("ji_qi_ren");
            } else if (deviceType == 11) {
                strPrefix = FunSDK.TS("xiao_huang_ren");
            } else if (deviceType == 9) {
                strPrefix = FunSDK.TS("device_feye");
            } else if (deviceType == 10) {
                strPrefix = FunSDK.TS("device_fbulb");
            } else if (deviceType == 5) {
                strPrefix = FunSDK.TS("device_beye");
            } else if (deviceType == 23) {
                strPrefix = FunSDK.TS("device_drum");
            } else if (deviceType == 21) {
                strPrefix = FunSDK.TS("Device_door_bell");
            } else if (deviceType == 26) {
                strPrefix = FunSDK.TS("PEEPHOLE");
            } else if (deviceType == 286457857) {
                strPrefix = FunSDK.TS("DEV_CZ_IDR");
            } else if (DeviceTypeUtils.isDoorLock(deviceType)) {
                strPrefix = FunSDK.TS("DEV_DOORLOCK");
            } else if (deviceType == 22) {
                strPrefix = FunSDK.TS("BULLET_ED");
            } else if (deviceType == 288423984) {
                strPrefix = FunSDK.TS("BULLET_EB");
            } else if (deviceType == 288423977) {
                strPrefix = FunSDK.TS("BULLET_EC");
            } else if (deviceType == 288423976) {
                strPrefix = FunSDK.TS("BULLET_EG");
            } else {
                strPrefix = FunSDK.TS("device");
            }
        }

        // Called on each run, so the name reflects the list as it stands when the scan is parsed.
        final List<SDBDeviceInfo> devlist = DeviceManager.getInstance().getDevList();
        final int nDevCount = devlist.size();
        int i, j;
        boolean bGoon = true;
        // With n devices at most n names can clash, so n+1 tries always leave a free one; for
        // example, with "device1" and "device2" taken, i=1 and i=2 clash and "device3" is
        // returned.
        for (i = 1; bGoon && i <= nDevCount + 1; i++) {// 设备个数+1正常情况下可避免设备列表名字重复
            strDevName = strPrefix + i;
            bGoon = false;
            for (j = 0; j < nDevCount; j++) {
                // A matching serial wins over a name clash at the same index; bGoon stays false,
                // so the outer loop stops with the existing name.
                if (sn.equals(BasicUtils.bytesToString(devlist.get(j).st_0_Devmac))) {
                    strDevName = BasicUtils.bytesToString(devlist.get(j).st_1_Devname);
                    break;
                }
                // A clash sets bGoon and tries the next number; a full pass with no clash ends the
                // search.
                if (strDevName.equals(BasicUtils.bytesToString(devlist.get(j).st_1_Devname))) {
                    bGoon = true;
                    break;
                }
            }
        }

        // save last generated [default] name
        DeviceManager.getInstance().setLastDevName(strDevName);

        return strDevName;
    }

    /**
     * Labels and values are paired by position, so both arrays must keep the same order and length
     * (16 each); value 0, the first entry, is the default.
     */
    public final void initTypeSpinner() {
        typeSpinner = new ExtraSpinner(this);
        typeSpinner.initData(new String[]{FunSDK.TS("DEV_MONITOR"),
                        FunSDK.TS("DEV_ROBOT"),
                        FunSDK.TS("DEV_FISH_FUN"),
                        FunSDK.TS("DEV_UFO"),
                        FunSDK.TS("DEV_IDR"),
                        FunSDK.TS("DEV_BULLET"),
                        FunSDK.TS("DEV_DRUM"),
                        FunSDK.TS("DEV_CAMERA"),
                        FunSDK.TS("DEV_PEEPHOLE"),
                        FunSDK.TS("DEV_LOW_POWER"),
                        FunSDK.TS("DEV_DOORLOCK"),
                        FunSDK.TS("DEV_BULLET_EG"),
                        FunSDK.TS("DEV_BULLET_EC"),
                        FunSDK.TS("DEV_BULLET_EB"),
                        FunSDK.TS("DEV_DOORLOCK_V2"),
                        FunSDK.TS("DEV_DOORLOCK_PEEPHOLE")},
                new Integer[]{0, 7, 17, 20, 21, 22, 23, 24, 26, 285409282, 286326823, 288423976, 288423977, 288423984, 286326833, 286326835});
        // Choosing an item runs onTypeSelected with the value cast to Integer, matching the
        // Integer[] used for the values.
        typeSpinner.setOnExtraSpinnerItemListener((position, text, value) -> onTypeSelected(position, text, (Integer) value));
        // Sets the default selection and then copies its label onto the button.
        typeSpinner.setValue(0);
        typeButton.setLeftText(typeSpinner.getSelectedKey());
    }

    /**
     * Closes the popup that holds the spinner, and stores the chosen type in the field so that
     * addDevice sends it as st_7_nType.
     */
    public final void onTypeSelected(int position, String text, Integer value) {
        popupWindow.dismissPopup();
        final int deviceType = value;
        snEditText.setType(deviceType);
        typeButton.setLeftText(text);
    }

    /**
     * Holds the running gallery decode; it is cleared when a result or an error arrives and is
     * disposed in onDestroy.
     */
    public Disposable disposable;

    /**
     * Runs on the io scheduler: it loads the picked image through its file path and decodes a QR
     * code from the bitmap.
     */
    public final void readQrFromImage(Intent data, ObservableEmitter<String> emitter) {
        final Bitmap bm = ImageQrDecoder.loadBitmap(this, CommonUtils.getPathFromUri(this, data.getData()));
        final String uri = UriPathResolver.decodeQRCode(bm);

        // A failed decode emits "" rather than null, because RxJava 2 does not accept null in
        // onNext.
        emitter.onNext(null == uri ? "" : uri);
        emitter.onComplete();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class gets the result first, and only the two request codes below are handled
        // here.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_SCAN_QRCODE_CONFIG: {
                if (resultCode == Activity.RESULT_OK) {
                    // The scanner returns both the raw text and an add type; the type is passed on
                    // to parseScanResult.
                    final String scanResult = data.getStringExtra("Scan_QrCode_Result");
                    int type = data.getIntExtra("Add_Dev_Type", 0);
                    parseScanResult(scanResult, type);
                } else if (resultCode == 3) {
                    // Result code 3 from the scanner closes this screen as well; other non-OK
                    // codes leave it open.
                    finish();
                }
                break;
            }
            case REQUEST_SELECT_QRCODE: {
                if (resultCode == Activity.RESULT_OK) {
                    final SnAddDevActivity activity = this;
                    // The decode is done off the main thread, and the result is parsed on the main
                    // thread so the parse can touch views and show toasts.
                    disposable = Observable.<String>create(emitter -> {
                        activity.readQrFromImage(data, emitter);
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String text) {
                            // The subscription is let go as soon as its single value arrives,
                            // before parsing.
                            if (null != disposable) {
                                disposable.dispose();
                                disposable = null;
                            }
                            parseScanResult(text, 0);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // A picked file that cannot be read leaves the screen as it is.
                            disposable = null;
                        }
                    });
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending gallery decode from calling parseScanResult after the screen
        // is gone.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }

        // Set only after a successful add, when deviceInfo has been built, so the serial read here
        // is that of the added device; a type-5 event is posted after the logout.
        if (needLogout) {
            String sn = BasicUtils.bytesToString(deviceInfo.st_0_Devmac);
            FunSDK.DevLogout(-1, sn, 0);
            MessageEvent event = new MessageEvent(5, sn, deviceInfo.st_7_nType);
            EventBus.getDefault().post(event);
        }
    }
}
