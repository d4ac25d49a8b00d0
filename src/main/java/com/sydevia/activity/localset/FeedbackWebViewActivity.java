/*
 * Hosts a web feedback and help page in a WebView and connects it to native features. The page
 * calls methods exposed on this activity through the JavaScript bridge to read app, user and
 * device data as JSON, close the screen, open the add-device flow and upload logs, and it is told
 * through evaluateJavascript when the soft keyboard opens or closes. Links that look like
 * downloads, and main-frame links on other hosts, are handed to an external app. File inputs on
 * the page go through a permission check and then the system picker or the camera. The picked Uri
 * returns through onActivityResult to the stored WebView callback, which is then set to null.
 */
package com.sydevia.activity.localset;

import common.CommonUtils;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;

import app.result.LogUploader;
import app.util.FeatureSwitch;
import app.util.PermissionHelper;

import com.basic.BasicUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.XMUserInfoBean;
import com.lib.sdk.entity.FeedBackDataBean;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.base.BasePermissionActivity;
import com.mobile.main.MyApplication;
import com.ui.controls.dialog.LoadingDialog;
import com.sydevia.activity.adddevice.AddDeviceActivity;
import com.sydevia.activity.adddevice.SnAddDevActivity;

import permission.PermissionResult;
import request.RequestHelper;
import com.sydevia.manager.DeviceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedbackWebViewActivity extends BasePermissionActivity implements LogUploader.UploadCallback {
    private WebView webView;
    /**
     * isHelpPage compares the scheme and host of each navigation against this address, so
     * main-frame links elsewhere leave the WebView.
     */
    private static String helpUrl = "https://app-support.example/h5/generalH5/index.html#/";
    private ImageView backButton;
    /**
     * onShowCustomView sets this fullscreen video state and onHideCustomView clears it; a non-null
     * customView means a fullscreen view is attached to the decor view.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View customView;



    private int fileRequestCode = 1234;

    private String jumpPathName;

    //WebView相关
    private ValueCallback<Uri> uploadMessage;
    /**
     * onShowFileChooser stores this callback; onActivityResult or the reset helpers complete it
     * and then set it to null, so the next chooser request starts with no leftover callback.
     */
    private ValueCallback<Uri[]> filePathCallback; // 返回网页选择的file数据
    /**
     * Returned to the page when the picker reports success without an Intent, and sent to the
     * media scanner before results are delivered.
     */
    private Uri mediaUri;
    /**
     * A FileProvider Uri created before the camera starts; the camera writes the photo there
     * through EXTRA_OUTPUT, and a successful capture returns it to the page.
     */
    private Uri cameraImageUri;
    /**
     * Suffixes are matched against the end of the whole URL string, so ".../guide.pdf" counts as a
     * download but ".../guide.pdf?v=2" does not.
     */
    private String[] fileExtensions = {
            ".pdf", ".ppt", ".doc", ".docx", ".xls", ".xlsx",
            ".txt", ".zip", ".rar", ".pptx", ".mp4", ".avi",
            ".bin",".img"
    };
    /**
     * onShowFileChooser sets this from the page's accept types; it picks the picker content type
     * and, on API 33+, which media read permission is requested.
     */
    private String mimeType = "image/*";

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Last keyboard state that was acted on; updateLayout compares against it so the page is
     * notified once per open or close, not on every layout pass.
     */
    private boolean keyboardShown;
    private View contentView;
    /**
     * Bottom of the visible frame, captured at the end of initWebView before any keyboard shows;
     * it is the baseline for the keyboard height.
     */
    private int visibleBottom;
    /**
     * 获取状态栏的高度
     */
    @JavascriptInterface
    public int getStateBarHeight(String packageName){
        // Returns 0 for any package name.
        return 0;
    }
    /**
     * 获取app及设备信息
     */
    @JavascriptInterface
    public String getAppDeviceData() {
        // Collects the app name, version as "name(code)", package name, user id (null without user
        // info), the device list and an app key from FeatureSwitch.
        FeedBackDataBean appDeviceBean = new FeedBackDataBean();
        appDeviceBean.appName = CommonUtils.getAppName(this);
        appDeviceBean.appversion = CommonUtils.getVersionName(this) + "(" + CommonUtils.getVersionCode(this) + ")";
        appDeviceBean.packageName = CommonUtils.getPackageName(this);
        XMUserInfoBean xmUserInfoBean = DeviceManager.getInstance().getUserInfo();
        appDeviceBean.userId = xmUserInfoBean == null ? null : xmUserInfoBean.getUserId();
        List<FeedBackDataBean.DevBean> devbeanList = new ArrayList<>();
        List<SDBDeviceInfo> sdbDeviceInfoList = DeviceManager.getInstance().getDevList();
        // A null or empty device list still produces an empty devList, so the page always receives
        // an array.
        if (sdbDeviceInfoList != null && sdbDeviceInfoList.size() > 0) {
            int len = sdbDeviceInfoList.size();
            for (int i = 0; i < len; i++) {
                FeedBackDataBean.DevBean devBean = new FeedBackDataBean.DevBean();
                devBean.devId = BasicUtils.bytesToString(sdbDeviceInfoList.get(i).st_0_Devmac);
                devBean.devName = BasicUtils.bytesToString(sdbDeviceInfoList.get(i).st_1_Devname);
                devBean.devType = sdbDeviceInfoList.get(i).st_7_nType;

                // TextUtils.isEmpty also covers null, so a device with no stored local user name
                // is reported as "admin".
                String loginName = TextUtils.isEmpty(FunSDK.DevGetLocalUserName(BasicUtils.bytesToString(sdbDeviceInfoList.get(i).st_0_Devmac))) ? "admin" : FunSDK.DevGetLocalUserName(BasicUtils.bytesToString(sdbDeviceInfoList.get(i).st_0_Devmac));
                String token = FunSDK.DevGetLocalEncToken(devBean.devId);
                // Joins device id, login name, stored password and type with commas. For example,
                // id "abc", name "admin", password "p" and type 5 give "abc,admin,p,5"; a null
                // password appends the text "null".
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(BasicUtils.bytesToString(sdbDeviceInfoList.get(i).st_0_Devmac)).append(",")
                        .append(loginName).append(",")
                        .append(FunSDK.DevGetLocalPwd(BasicUtils.bytesToString(sdbDeviceInfoList.get(i).st_0_Devmac)))
                        .append(",")
                        .append(sdbDeviceInfoList.get(i).st_7_nType);

                // Adds a literal 0 field before the token, and only when a token exists, so the
                // example becomes "abc,admin,p,5,0,tok".
                if (!TextUtils.isEmpty(token)) {
                    stringBuilder.append(",").append(0).append(",").append(token);
                }
                devBean.qrcodeInfo = FunSDK.EncGeneralDevInfo(stringBuilder.toString());
                devbeanList.add(devBean);
            }
        }
        appDeviceBean.devList = devbeanList;
        appDeviceBean.appKey = FeatureSwitch.getValue(this, "APP_KEY");
        // Gson's default configuration skips null fields, so a missing user id is left out of the
        // JSON instead of being written as null.
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(appDeviceBean);
        return json;
    }

    /**
     * initData registers this listener and onDestroy removes it; it fires on every global layout
     * of the content view.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // onDestroy removes the listener only after super.onDestroy, so late layout passes can
            // arrive in the DESTROYED state; they are ignored.
            if (Lifecycle.State.DESTROYED == getLifecycle().getCurrentState()) {
                return;
            }
            // Posting runs updateLayout after the current layout pass instead of changing layout
            // params inside it.
            mainHandler.post(this::updateLayout);
        }

        private void updateLayout() {
            try {
                boolean showState = isKeyboardOpen(contentView);

                if (keyboardShown == showState) {
                    return;
                }
                keyboardShown = showState;
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) webView.getLayoutParams();
                // The boolean is placed inside quotes, so the page receives the string 'true' or
                // 'false'.
                webView.evaluateJavascript("javascript:XmAppJsSDK.onInputShow('" + keyboardShown + "')", null);
                if (keyboardShown) {
                    Rect r = new Rect();
                    contentView.getWindowVisibleDisplayFrame(r);
                    // Keyboard height is the baseline minus the current visible bottom, plus the
                    // status bar. For example, 2340 - 1440 + 80 = 980, so with a screenHeight of
                    // 2400 the height is 1420, or 1120 on API 35+ because of the extra 300
                    // subtraction.
                    int h = visibleBottom - r.bottom + CommonUtils.getStatusBarHeight(FeedbackWebViewActivity.this);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM){
                        params.height = screenHeight - h;
                    }else {
                        params.height = screenHeight - h - 300;
                    }


                } else {
                    // When the keyboard closes, new MATCH_PARENT params replace the old ones,
                    // which also resets any topMargin set in onReceivedTitle to 0.
                    params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
                    webView.setLayoutParams(params);
                }
                webView.requestLayout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    @JavascriptInterface
    public void back(){
        finish();
    }
    /**
     * 设置布局监听开关
     * @param enable 开关
     */
    private void setLayoutListenerEnabled(boolean enable) {
        // contentView must already be assigned by initWebView before this runs.
        if (enable) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        } else {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    private boolean isKeyboardOpen(View rootView) {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
        // The gap between the root view's bottom and the visible frame counts as a keyboard when
        // it exceeds 100dp. At density 3.0 the limit is 300px: a 900px gap means open and a 130px
        // navigation bar means closed.
        int diff = rootView.getBottom() - r.bottom;
        return diff > 100 * metrics.density;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The order matters: findViewById needs the layout, initWebView hides backButton and needs
        // it found first, and initWebView sets the contentView that the listener registration
        // uses.
        setContentView(R.layout.xm_web_view_activity_help);
        // onPageFinished dismisses this dialog.
        LoadingDialog.getInstance(this).show();

        jumpPathName = getIntent().getStringExtra("feedback_jump_path_name");
        backButton = findViewById(R.id.web_view_back_button);
        initWebView();
        setLayoutListenerEnabled(true);
        backButton.setOnClickListener((View view) -> {
            onBackButtonClick(view);
        });
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {

        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        webView = findViewById(R.id.help_web_view);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Only below API 35 is the page padded down by the status bar height.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM){
            webView.setPadding(0,CommonUtils.getStatusBarHeight(FeedbackWebViewActivity.this),0,0);
        }
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true); // 支持JavaScript
        //设置支持网页Js打开新的窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Registers the activity itself, so each @JavascriptInterface method here can be called
        // from page script under this name; updateLayout calls back into the page through the same
        // name.
        webView.addJavascriptInterface(FeedbackWebViewActivity.this, "XmAppJsSDK");
        // The base address ends in "#/", so the lang and color query text ends up inside the
        // fragment, where the page script reads it rather than the server.
        webView.loadUrl(helpUrl+ "?lang=" + CommonUtils.getLanguage() + "&color=#f04c42");

        backButton.setVisibility(View.GONE);

        // 创建WebViewClient
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadingDialog.getInstance(FeedbackWebViewActivity.this).dismiss();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                Log.i("downloadurl","url = "+url);
                // The download check comes first, so download links are handed out even when they
                // are on the help host.
                if (hasDownloadExtension(url)) {
                    Log.i("downloadurl","识别下载");
                    // 启动系统的下载
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse(request.getUrl().toString()));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Returning true cancels the load in the WebView; a missing handler app only
                    // prints the exception.
                    return true;
                }

                // Only top-level navigations off the help host go to an external app; subframe
                // loads and same-host links stay inside the WebView.
                if (request.isForMainFrame() && !isHelpPage(request.getUrl())) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(request.getUrl());
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        // 创建WebChromeClient
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onHideCustomView() {
                //将视频移除
                webView.setVisibility(View.VISIBLE);
                // The WebView is made visible again even when no custom view is attached.
                if(customView==null){
                    return;
                }
                customView.setVisibility(View.GONE);
                ((FrameLayout) getWindow().getDecorView()).removeView(customView);
                // The WebView is notified before the fields are cleared, and the screen returns to
                // portrait afterwards.
                customViewCallback.onCustomViewHidden();
                customView = null;
                customViewCallback = null;
                //全屏变竖屏，尽可能还原原来状态
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A short title (under 30 characters) containing "404" or "500" is treated as an
                // error page, for example "404 Not Found"; this shows the native back button and
                // pushes the WebView below the status bar.
                if (title.length() < 30 && (title.contains("404") || title.contains("500"))) { // 报错页面  适配出错页面
                    if (webView != null) {
                        //state bar height
                        ((ConstraintLayout.LayoutParams) webView.getLayoutParams()).topMargin = CommonUtils.getStatusBarHeight(MyApplication.getInstance());
                        findViewById(android.R.id.content).setBackgroundColor(Color.WHITE);
                    }

                    // Pads the back button down by the status bar height minus 10px.
                    backButton.setPadding(0, CommonUtils.getStatusBarHeight(MyApplication.getInstance()) - 10, 0, 0);
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    if (webView != null) {
                        ((ConstraintLayout.LayoutParams) webView.getLayoutParams()).topMargin = 0;
                        findViewById(android.R.id.content).setBackgroundColor(Color.WHITE);

                    }

                    backButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // Only one fullscreen view is allowed; a second request is rejected at once
                // through its own callback.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                customView = view;
                //添加视频view
                ((FrameLayout) getWindow().getDecorView()).addView(customView,
                        new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT));
                webView.setVisibility(View.GONE);
                customViewCallback = callback;
                // Fullscreen video is forced to landscape; onHideCustomView restores portrait.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallbackfrom, FileChooserParams fileChooserParams) {
                // Returning true below tells the WebView that this activity will deliver the
                // result through the stored callback.
                filePathCallback = filePathCallbackfrom; // 保存回调，方便后续调用
                boolean cap = fileChooserParams != null ? fileChooserParams.isCaptureEnabled() : false;
                if (cap)
                    launchCamera();
                else if (fileChooserParams != null) {
                    String[] acceptTypes = fileChooserParams.getAcceptTypes();
                    if (acceptTypes.length > 0 && acceptTypes[0].equals("video/*"))
                        mimeType = "video/*";
                    else
                        mimeType = "image/*";
                    requestFileChooserPermission();
                }
                return true;
            }
        });


        // Records the visible bottom before any keyboard can appear, for use as visibleBottom.
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        visibleBottom = r.bottom;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 10010 is the file picker started in requestFileChooserPermission, and 10011 is the
        // camera started in launchCamera.
        if (requestCode == 10010) {
            if (uploadMessage != null) {
                handleSingleUploadResult(resultCode, intent);
            } else if (filePathCallback != null) {
                handleArrayUploadResult(resultCode, intent);
            } else {
                Toast.makeText(this, FunSDK.TS("TR_Read_File_Error"), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 10011) {
            // 拍照返回
            if (null != cameraImageUri && filePathCallback != null && resultCode == RESULT_OK) {
                Uri[] results = new Uri[]{cameraImageUri};
                Log.i("tag1", "相机拍照  " + cameraImageUri);
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            } else {
                resetAllUploadCallbacks();
            }
        }
    }

    /**
     * On success, returns the Intent's data (or null if it has none), or mediaUri when no Intent
     * came back; on cancel, returns null. The callback is then cleared.
     */
    private void handleSingleUploadResult(int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            scanMediaFile();
            if (data != null) {
                Uri result = data.getData();
                if (null != result) {
                    uploadMessage.onReceiveValue(result);
                } else {
                    uploadMessage.onReceiveValue(null);
                }
            } else {
                uploadMessage.onReceiveValue(mediaUri);
            }
        } else {
            uploadMessage.onReceiveValue(null);
        }
        uploadMessage = null;

    }

    /**
     * Follows the same rules as handleSingleUploadResult, but wraps a single Uri in an array as
     * the array callback expects.
     */
    private void handleArrayUploadResult(int resultCode, Intent intent) {
        if (RESULT_OK == resultCode) {
            scanMediaFile();
            if (null != intent) {
                Uri result = intent.getData();
                if (null != result) {
                    Uri[] results = new Uri[]{result};
                    filePathCallback.onReceiveValue(results);
                } else {
                    filePathCallback.onReceiveValue(null);
                }
            } else {
                filePathCallback.onReceiveValue(new Uri[]{mediaUri});
            }
        } else {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = null;
    }

    /**
     * Asks the media scanner to index mediaUri so a newly written file shows up for other apps.
     */
    private void scanMediaFile() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(mediaUri);
        sendBroadcast(mediaScanIntent);
    }

    private Uri createCameraImageUri() {
        Uri imageUri = null;
        // The photo goes to an "images" folder inside the app's external "images" directory, named
        // by the current time in milliseconds, for example 1700000000000.jpg.
        File dir = new File(getExternalFilesDir("images").toString() + File.separator + "images");
        File imageFile = new File(dir, System.currentTimeMillis() + ".jpg");
        if (!imageFile.getParentFile().exists()) {
            imageFile.getParentFile().mkdirs();
        }

        try {
            // getUriForFile throws when the path is not covered by the provider's configuration;
            // the exception is printed and null is returned.
            imageUri = FileProvider.getUriForFile(
                    this, "com.xm.xmcsee.fileprovider", imageFile);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageUri;
    }

    /**
     * Compares only scheme and host, ignoring case, path and query. A different path on the same
     * host counts as the help page; the same host with another scheme does not, and a null Uri
     * returns false.
     */
    private static boolean isHelpPage(Uri uri) {
        Uri base = Uri.parse(helpUrl);
        return uri != null && base.getHost() != null
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(uri.getScheme())
                && base.getHost().equalsIgnoreCase(uri.getHost());
    }

    private boolean hasDownloadExtension(String url) {
        for (int i = 0; i < fileExtensions.length; i++) {
            if (url.endsWith(fileExtensions[i])) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView history and leaves the activity only when there is
        // none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the keyboard listener and drops pending posted work so no UI update runs after
        // destruction.
        setLayoutListenerEnabled(false);
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }


    }

    // 点击事件处理
    public void onBackButtonClick(View view) {
        finish();
    }



    @JavascriptInterface
    public void jumpToAddDev(String jsonData) {
        // Bridge calls arrive off the main thread, so the screen is started from mainHandler;
        // jsonData is not read.
        mainHandler.post(() -> openAddDevice());
    }

    private void openAddDevice() {
        // When the ONLY_SUPPORT_SN_ADD switch is on, the serial-number add screen opens instead of
        // the general add-device screen.
        if (FeatureSwitch.isEnabled(this, "ONLY_SUPPORT_SN_ADD")) {
            startActivity(new Intent(this, SnAddDevActivity.class));
        } else {
            startActivity(new Intent(this, AddDeviceActivity.class));
        }

    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }


    /**
     * 上传日志
     */
    @JavascriptInterface
    public void upLoadLog() {
        // Passes this activity as the callback; onUploadResult receives the outcome.
        LogUploader.uploadLog(this,"","",true,this);

    }
    /**
     * 手机日志文件上传
     */
    @JavascriptInterface
    public void uploadLogFile(String result) {

        try {
            // Does nothing when there is no log zip; the page's string is passed through as the
            // first argument, and success or failure is only logged.
            File logZipFile = LogUploader.getLogZipFile();
            if (logZipFile == null) return;
            LogUploader.uploadFile(result, logZipFile, new RequestHelper.RequestCallback() {
                @Override
                public void onSuccess(String originalJsonData, Object entryObj) {
                    Log.e("devlog", "uploadLogFile success  originalJsonData:" + originalJsonData);
                }

                @Override
                public void onFailed(int errorId, String errorMsg) {
                    Log.e("devlog", "uploadLogFile onFailed  errorId:" + errorId + " errorMsg:" + errorMsg);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUploadResult(boolean ret) {

    }


    public void onScreenHeightChanged(int currentHeight) {
    }

    /**
     * Completes both callback kinds with null, so the page is released whichever kind is pending.
     */
    private void resetAllUploadCallbacks() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }

    }

    /**
     * Completes only one callback, with filePathCallback taking priority over uploadMessage.
     */
    private void resetPendingCallback() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }

    /**
     * On API 33+ asks for the media read permission that matches mimeType, and on older versions
     * for external storage write; granting opens an openable GET_CONTENT chooser under request
     * code 10010.
     */
    private void requestFileChooserPermission() {
        new PermissionHelper(new PermissionHelper.PermissionListener() {
            @Override
            public void onCancel() {
                // Cancelling the permission prompt completes the page's callback with null.
                resetAllUploadCallbacks();
            }

            @Override
            public void onRequestGranted() {
                onGranted();
            }

            @Override
            public void onGranted() {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);

                i.setType(mimeType);
                startActivityForResult(Intent.createChooser(i, "File Chooser"), 10010);
            }
        }).checkAndRequest(this, FunSDK.TS("No_Permission_WRITE_EXTERNAL_STORAGE"),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? ("video/*".equals(mimeType) ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.READ_MEDIA_IMAGES) : Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void launchCamera() {
        // The Uri is created before the permission check, so it is ready whenever onGranted runs,
        // including a later grant.
        cameraImageUri = createCameraImageUri();
        new PermissionHelper(new PermissionHelper.PermissionListener() {
            @Override
            public void onCancel() {
                resetAllUploadCallbacks();
            }

            @Override
            public void onRequestGranted() {
                onGranted();
            }

            @Override
            public void onGranted() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera starts only when some app can handle image capture.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                    startActivityForResult(intent, 10011);
                }
            }
        }).checkAndRequest(this, FunSDK.TS("No_Permission_CAMERA"), Manifest.permission.CAMERA);
    }

    /**
     * 用来进行权限申请并在应用设置页面返回后进行方法
     *
     * @param result 权限的申请响应实体
     */
    @Override
    public void onPermissionDialogResult(boolean outsideSettingsPage, PermissionResult result) {
        // A denial reported from the dialog clears the pending callback so the page is not left
        // waiting.
        if (result != null && !result.granted) {
            resetPendingCallback();
        }
    }

    @Override
    public void onPermissionGranted(PermissionResult result) {
        // Runs launchCamera again, which creates a new image Uri and repeats the camera permission
        // check.
        launchCamera();
    }

    @Override
    public void onPermissionPermanentlyDenied(PermissionResult result) {
        // A permanent denial also completes the pending callback with null.
        resetPendingCallback();
    }
}
