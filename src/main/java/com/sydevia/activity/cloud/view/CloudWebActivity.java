/*
 * Hosts a WebView for one device's cloud-service web page. It resolves the device id and a goods
 * type, then gets the hardware and software versions. Versions come from a preference cache, or
 * else by asking the device, after waking low-power devices first. It then loads a query URL built
 * from them. The page calls back through the XmAppJsSDK bridge to close the activity, pick a date
 * for alarm messages or cloud video, scan a QR code, or switch card-payment mode. In card mode a
 * second bridge reads the payment page and reloads a link it finds. SDK replies arrive in
 * OnFunSDKResult, which caches versions and pages alarm searches backward through a day before
 * opening a message screen.
 */
package com.sydevia.activity.cloud.view;

import app.account.IntEventListener;

import common.CommonUtils;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.Mps.MpsClient;
import com.lib.Mps.XPMS_SEARCH_ALARMINFO_REQ;
import com.lib.MsgContent;
import com.lib.sdk.bean.AlarmGroup;
import com.lib.sdk.bean.AlarmInfo;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SystemInfoBean;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.base.BasePermissionActivity;
import com.ui.controls.XTitleBar;
import com.ui.controls.dialog.LoadingView;
import com.xm.device.idr.entity.CallBack;
import com.xm.device.idr.entity.CallRecord;
import com.xm.device.idr.entity.IDRStateResult;
import com.sydevia.activity.adddevice.GoogleScanQRCodeActivity;
import com.sydevia.activity.alarm.MessageNotificationActivity;
import com.sydevia.activity.alarm.view.AlarmPicShowActivity;
import com.sydevia.activity.cloud.presenter.PayPalJavaScriptParser;
import com.sydevia.activity.playback.CloudPlayBackActivity;
import com.sydevia.dialog.CalendarDialog;
import com.sydevia.dialog.DialogHelper;

import common.AppContext;

import permission.PermissionResult;
import com.sydevia.manager.DeviceManager;
import devicetype.DeviceTypeUtils;
import ability.DeviceAbilityUtils;
import wakeup.CallRecordLoader;
import common.PreferenceHelper;
import org.greenrobot.eventbus.EventBus;
import error.ErrorReporter;
import app.device.cache.DeviceAbilityCache;
import app.device.cache.ResultCallback;
import com.basic.BasicUtils;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * onDateSelected receives the CalendarDialog pick, and onLinkFound receives links that
 * payPalParser finds in the payment page.
 */
public class CloudWebActivity extends BasePermissionActivity implements CalendarDialog.OnDateSelectListener, PayPalJavaScriptParser.ButtonLinkListener {

    /*----webview管理----*/
    public boolean isPayPalCard;
    /**
     * Set true once a found payment link has been queued for loading, so later onLinkFound calls
     * are ignored. payPalCard clears it together with the parser. isPayPalCard decides whether
     * onPageStarted and onPageFinished feed the parser at all.
     */
    public boolean isPayPalPending = false;

    public WebView webView;

    //记录当前加载的网页url
    public String currentUrl;
    public ViewGroup contentLayout;
    public ProgressBar progressBar;

    public ImageView closeButton;
    public TextView titleText;

    public LoadingView loadingView;
    public XTitleBar titleBar;

    public String devId;
    //跳转特定页面定制cloudType
    public String goodsType;


    /**
     * Created only for low-power devices that must be woken before the SystemInfo request.
     * releaseWakeUpHelper tears it down and nulls it.
     */
    public DeviceAbilityUtils wakeUpHelper;
    /**
     * Reused for every SystemInfo reply: getDataObj parses the JSON and getObj then returns the
     * resulting SystemInfoBean.
     */
    public HandleConfigData configData = new HandleConfigData();
    /**
     * Collects alarm entries across the pages of one search. It is created with the date of the
     * first kept entry and set back to null after the message screen opens, so the next search
     * starts fresh.
     */
    public AlarmGroup alarmGroup = null;

    /**
     * Created at the end of initWebView and exposed to pages as java_obj. onPageFinished injects a
     * script that passes page HTML to it, and it reports links through onLinkFound.
     */
    public PayPalJavaScriptParser payPalParser = null;

    /**
     * Receives the outcome of the wake-up search started by wakeUpHelper. Any success moves on to
     * requestSystemInfoConfig, so the Boolean wake result itself is not examined.
     */
    public CallBack callBack = new CallBack() {
        public void onWakeUp(Boolean result) {
            requestSystemInfoConfig();
        }

        @Override
        public void onError(Message msg, MsgContent ex) {
            // Hides the wake-up loading dialog shown in initWebView before any error UI appears.
            getLoadingDialog().dismiss();
            switch (msg.arg1) {
                case -11301:
                case -11318:
                case -11302: {
                    // For these three codes the user is asked for the device password. The
                    // listener restarts the wake-up search with the same callback and shows the
                    // loading view again only when search returns true.
                    DialogHelper.showPasswordDialog(AppContext.getContext()
                            , DeviceManager.getInstance().getDeviceInfo(devId), msg.what, FunSDK.TS("input_device_psd"), 2, true, new IntEventListener() {
                                @Override
                                public void onEvent(int progress) {
                                    //重新请求
                                    if (wakeUpHelper.search(callBack)) {
                                        AppContext.showLoading();
                                    }
                                }
                            }, true);
                }
                break;
                default:
                    Toast.makeText(getApplicationContext(), FunSDK.TS("Wake_DoorBell_Failed"), Toast.LENGTH_SHORT)
                            .show();
            }
        }

        @Override
        public void onFail(int id) {
            getLoadingDialog().dismiss();
        }

        @Override
        public void onSuccess(Object result) {
            onWakeUp((Boolean) result);
        }
    };

    /**
     * Handles messages on the main thread, so the delayed payment link is loaded on the UI thread
     * even when onLinkFound is reached from the JavaScript bridge.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 0x100 is handled; onLinkFound posts it with the link in obj. The null
            // check matters because the message is delayed 500 ms and onDestroy sets webView to
            // null.
            if (msg.what == 0x100) {
                String url = (String) msg.obj;
                if (webView != null) {
                    webView.loadUrl(url);
                }
            }
        }
    };

    @Override
    public void initData(Bundle savedInstanceState) {

        // If inflating the layout throws, a toast appears and the activity finishes. Returning
        // keeps initViews and initWebView from using views that were never found.
        try {
            setContentView(R.layout.xmmain_cloud_web_activity);
        } catch (Exception e) {
            Toast.makeText(this, "无法创建webView", Toast.LENGTH_LONG).show();
            this.finish();
            e.printStackTrace();
            return;
        }

        // Views must be bound before initWebView, because its clients use webView, progressBar and
        // the overlay views.
        initViews();

        initWebView();
    }

    private void initWebView() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // devId falls back to getCurrentDeviceSn when the extra is missing or empty, so later
        // lookups and preference keys use one resolved id.
        devId = intent.getStringExtra("devId");

        if (StringUtils.isStringNULL(devId)) {
            devId = getCurrentDeviceSn();
        }

        // cloudType defaults to 1 and matters only when no goodsType extra is given. 1 maps to
        // cloud storage and 2 to cellular; anything else triggers an ability query.
        int cloudType = intent.getIntExtra("cloudType", 1);

        goodsType = intent.getStringExtra("goodsType");

        if (StringUtils.isStringNULL(goodsType)) {
            loadGoodsType(cloudType);
        }

        //设置字体不跟着系统字体放大缩小
        webView.getSettings().setTextZoom(100);
        //支持js
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes this activity's @JavascriptInterface methods to page script as XmAppJsSDK:
        // closeWindow, openCloudStorageList, openQRScan and payPalCard. These run on the WebView's
        // bridge thread, not the UI thread, which is why several of them post to the main looper.
        webView.addJavascriptInterface(this, "XmAppJsSDK");
        //标示符
        String userAgentString = webView.getSettings().getUserAgentString();
        // Appends a marker to the default user agent while keeping the default string intact in
        // front.
        webView.getSettings().setUserAgentString(userAgentString + ";xm-android-m");

        webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);

        //设置webview显示为client，而不是监视器
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Clearing history on the cloud index page means onBackPressed cannot go back to
                // pages before it, so back from the index leaves the activity.
                if (url.contains("https://boss2.xmcsrv.net/index.do")) {
                    view.clearHistory();
                } else if (url.contains("load=finish")) {
                    titleText.setVisibility(View.INVISIBLE);
                    loadingView.setVisibility(View.INVISIBLE);
                    contentLayout.setVisibility(View.GONE);
                    closeButton.setVisibility(View.VISIBLE);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                } else if (url.startsWith("https://www.paypal.com") && isPayPalCard) {
                    // In card mode on the payment host, the page's HTML is handed to the java_obj
                    // bridge (payPalParser). The parser searches it and reports a link through
                    // onLinkFound.
                    view.loadUrl("javascript:window.java_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // In card mode the progress bar is left alone, and the parser is marked ready once
                // the payment host starts loading. Otherwise each new page resets the bar to 0 and
                // shows it, and onProgressChanged hides it at 100.
                if (isPayPalCard) {
                    if (url.startsWith("https://www.paypal.com")) {
                        if (!payPalParser.isReady()) {
                            payPalParser.setReady();
                        }
                    }
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(0);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                return super.onRenderProcessGone(view, detail);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Empty URLs get default handling. Returning true means the WebView does not load
                // the URL itself.
                if (StringUtils.isStringNULL(url)) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // First payment-app scheme: it is handed to an installed app through ACTION_VIEW.
                // If none resolves, a confirm dialog offers to reload currentUrl, the last built
                // cloud URL. True is returned either way.
                if (url.contains("alipays://platformapi")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        DialogHelper.showConfirmDialog(CloudWebActivity.this, FunSDK.TS("Install_Alipay_Application"),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        view.loadUrl(currentUrl);
                                    }
                                }, null);
                    }
                    return true;
                } else if (url.contains("weixin://wap/pay")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                        return true;
                    } else {
                        DialogHelper.showConfirmDialog(CloudWebActivity.this, FunSDK.TS("Install_WeChat_Application"),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        view.loadUrl(currentUrl);
                                    }
                                }, null);
                    }
                }
                // Links ending in .apk are passed to the system through ACTION_VIEW instead of
                // being loaded in the page.
                if (url.endsWith(".apk")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        //设置webView的进度条
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100. At 100 the bar is hidden until onPageStarted shows
                // it again for the next page outside card mode.
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        });
        //设置混合加载模式
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Versions are cached per device under device_hardware and device_software plus the
        // serial; the SystemInfo branch of OnFunSDKResult writes them. Only when both are cached
        // can the page load at once.
        String hardware = PreferenceHelper.getInstance(this).getString("device_hardware" + devId, null);
        String software = PreferenceHelper.getInstance(this).getString("device_software" + devId, null);

        if (hardware == null || software == null) {
            //查询设备在线
            SDBDeviceInfo sdbDeviceInfo = DeviceManager.getInstance().getDeviceInfo(devId);
            // Without cached versions the device must be reachable. An unknown or offline device
            // gets a toast, and the activity finishes before payPalParser is created.
            if (sdbDeviceInfo == null || !sdbDeviceInfo.isOnline) {
                //当前云服务设备不在线，提示
                Toast.makeText(this, FunSDK.TS("TR_First_to_login_tips")
                        + "\n" + FunSDK.TS("Device_NotExist"), Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            //获取系统信息
            //WakeUp Device DoorBell
            if (DeviceTypeUtils.isLowPower(sdbDeviceInfo.st_7_nType)) {
                if (DeviceAbilityUtils.isWakeUpDisabled(devId)) {
                    DialogHelper.showTipDialog(this, FunSDK.TS("TR_Wake_Up_Dev"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CloudWebActivity.this.finish();
                        }
                    });
                } else {
                    String title = FunSDK.TS("Wake_Up_DoorBell");
                    getLoadingDialog().showWithMessage(title);
                    wakeUpHelper = new DeviceAbilityUtils(this, 21, devId);
                    wakeUpHelper.search(callBack);
                }
            } else {
                requestSystemInfoConfig();
            }
        } else {
            //保证已经拿到了软硬件版本号
            String loadUrl = buildCloudUrl(hardware, software);
            currentUrl = loadUrl;
            if (loadUrl != null) {
                //webView加载
                webView.loadUrl(loadUrl);
            }
        }

        // webview中拦截paypal的值
        payPalParser = new PayPalJavaScriptParser();
        // The parser is registered after the first loadUrl call, but it is only used once
        // payPalCard turns card mode on.
        payPalParser.setListener(this);
        webView.addJavascriptInterface(payPalParser, "java_obj");

    }

    private void initViews() {
        contentLayout = findViewById(R.id.contentLayout);
        titleBar = findViewById(R.id.cloud_titleBar);
        // The native title bar stays hidden; its left click is still wired to onTitleBackClick,
        // which finishes the activity.
        titleBar.setVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        closeButton = findViewById(R.id.close_xm_bt);
        titleText = findViewById(R.id.xm_document_search_tv_title);
        loadingView = findViewById(R.id.loadingView);

        ImageView loadOneImg = findViewById(R.id.load_1_img);
        ImageView loadTwoImg = findViewById(R.id.load_2_img);
        ImageView loadThreeImg = findViewById(R.id.load_3_img);

        // The three dots blink with start delays of 300, 0 and 600 ms, so the middle dot leads and
        // the others follow in a staggered wave. Each animation runs once.
        animateBlink(loadOneImg, 300);
        animateBlink(loadTwoImg, 0);
        animateBlink(loadThreeImg, 600);

        closeButton.setOnClickListener(view ->
                onCloseClick(view));

        titleBar.setLeftClick(() -> onTitleBackClick());

        // Padding is a fixed fraction of the screen: 459/8192 of the height on top and 319/8192 of
        // the width on the right. On a 1080x2400 screen that is 2400*459/8192 = 134 px and
        // 1080*319/8192 = 42 px, since integer division truncates.
        int dp36 = CommonUtils.getScreenHeight(this) * 459 / 8192;
        int dp39 = CommonUtils.getScreenWidth(this) * 319 / 8192;
        contentLayout.setPadding(0, dp36, dp39, 0);
    }

    /**
     * Reached after openQRScan's camera permission request succeeds. The scanner's result comes
     * back in onActivityResult.
     */
    @Override
    public void onPermissionGranted(PermissionResult result) {
        startActivityForResult(new Intent(CloudWebActivity.this, GoogleScanQRCodeActivity.class), 8);
    }

    @Override
    public void onPermissionDialogResult(boolean goSettings, PermissionResult result) {}

    @Override
    public void onPermissionPermanentlyDenied(PermissionResult result) {}

    /**
     * Single entry for FunSDK replies; msg.what selects the reply kind, and every path returns 0.
     */
    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            //获取系统信息
            case 5128: {
                // Only the SystemInfo config reply is handled here. The loading dialog from
                // requestSystemInfoConfig is dismissed first, whatever the result.
                if ("SystemInfo".equals(msgContent.str)) {
                    getLoadingDialog().dismiss();
                    // A negative arg1 is an error code. The first two codes show the password
                    // dialog with mode argument 2, and the third with 3. After entry the listener
                    // repeats requestSystemInfoConfig; any other code goes to ErrorReporter.
                    if (msg.arg1 < 0) {
                        switch (msg.arg1) {
                            case -11301:
                            case -11318: {
                                DialogHelper.showPasswordDialog(AppContext.getContext(), DeviceManager.getInstance().getDeviceInfo(devId),
                                        msgContent.seq, FunSDK.TS("input_device_psd"), 2, true, new IntEventListener() {
                                            @Override
                                            public void onEvent(int progress) {
                                                requestSystemInfoConfig();
                                            }
                                        }, true
                                );
                            }
                            break;
                            case -11302: {
                                DialogHelper.showPasswordDialog(AppContext.getContext(), DeviceManager.getInstance().getDeviceInfo(devId), msgContent.seq,
                                        FunSDK.TS("input_device_psd"), 3, true, new IntEventListener() {
                                            @Override
                                            public void onEvent(int progress) {
                                                requestSystemInfoConfig();
                                            }
                                        }, true);
                            }
                            break;
                            default:
                                ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, true);
                        }
                    } else {
                        if (msgContent.pData != null) {
                            // On a successful parse, the versions are stored in DeviceManager and
                            // in preferences, keyed by the serial the device reports, so a later
                            // visit can skip this request.
                            if (configData.getDataObj(BasicUtils.bytesToString(msgContent.pData), SystemInfoBean.class)) {
                                String devSoftWare = null;
                                String devHardWare = null;
                                SystemInfoBean systemInfo = (SystemInfoBean) configData.getObj();
                                if (systemInfo != null) {
                                    //缓存设备的版本信息
                                    devHardWare = systemInfo.getHardWare();
                                    devSoftWare = systemInfo.getSoftWareVersion();
                                    DeviceManager.getInstance().setSystemInfo(systemInfo.getSerialNo(), systemInfo, msg.arg2);
                                    PreferenceHelper.getInstance(this).putString("device_hardware" + systemInfo.getSerialNo(), devHardWare);
                                    PreferenceHelper.getInstance(this).putString("device_software" + systemInfo.getSerialNo(), devSoftWare);
                                }
                                //组装url
                                String loadUrl = buildCloudUrl(devHardWare, devSoftWare);
                                //webview加载
                                currentUrl = loadUrl;
                                if (loadUrl != null) {
                                    webView.loadUrl(loadUrl);
                                    // The wake-up helper is released only once a page URL is
                                    // loading; otherwise it stays until onDestroy.
                                    releaseWakeUpHelper();
                                }
                            }
                        }
                    }
                }
            }
            break;
            case 6003: {

                // arg3 is the number of entries in this page, and zero or less ends the search.
                // Any collected group is merged with call records and the matching message screen
                // opens; with nothing collected, a not-found toast appears.
                if (msgContent.arg3 <= 0) {
                    //搜索不到消息进行消息页面的跳转
                    getLoadingDialog().dismiss();
                    if (alarmGroup != null) {
                        List alarmInfos = collectAlarmList();
                        DeviceManager.getInstance().setAlarmList(alarmInfos);
                        int devType = DeviceManager.getInstance().getDeviceType(devId);
                        // Low-power devices open MessageNotificationActivity with the extra SN;
                        // others open AlarmPicShowActivity with devId. Both get the group's date
                        // as time.
                        if (DeviceTypeUtils.isLowPower(devType)) {
                            Intent intent = new Intent(CloudWebActivity.this, MessageNotificationActivity.class);
                            intent.putExtra("time", alarmGroup.getDate()); //通知哪个消息
                            intent.putExtra("SN", devId); //通知哪个sn
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(this, AlarmPicShowActivity.class);
                            intent.putExtra("time", alarmGroup.getDate());
                            intent.putExtra("devId", devId);
                            startActivity(intent);
                        }
                        alarmGroup = null;
                    } else {
                        Toast.makeText(this, FunSDK.TS("EE_NOT_FOUND_ALARM_INFO"), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                // pData holds count strings back to back. readString reads from lastOffset and
                // writes the next start into nOffset[0], which becomes lastOffset for the next
                // entry.
                int nOffset[] = {0};
                int count = msgContent.arg3;
                AlarmInfo info = null;
                int lastOffset = 0;
                String infoDate = "";
                for (int i = 0; i < count; ++i) {
                    String json = BasicUtils.readString(msgContent.pData, lastOffset, nOffset);
                    lastOffset = nOffset[0];
                    info = new AlarmInfo();
                    // A string that fails to parse is retried with a leading brace; entries that
                    // still fail are dropped.
                    if (info.onParse(json) || info.onParse("{" + json)) {
                        String extData = null;
                        // Entries with non-empty extended user data are skipped and never added to
                        // the group.
                        if (info.getExtInfo() != null && (extData = info.getExtUserData()) != null && extData.length() > 0) {
                            continue;
                        }
                        // infoDate is the part of the start time before the first space, the
                        // yyyy-MM-dd part. It keeps its previous value when an entry has no start
                        // time.
                        if (CommonUtils.isNotEmpty(info.getStartTime())) {
                            String[] splite = info.getStartTime().split(" ");
                            if (splite.length > 0) {
                                infoDate = info.getStartTime().split(" ")[0];
                            }
                        }
                        // The group's date is fixed by the first kept entry, and later pages add
                        // to the same group.
                        if (alarmGroup == null) {
                            alarmGroup = new AlarmGroup();
                            alarmGroup.setDate(infoDate);
                        }
                        alarmGroup.getInfoList().add(info);
                    }
                }
                //请求下
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    // info is the last entry read in the loop, whether or not it was kept.
                    Date date = format.parse(info.getStartTime());
                    Calendar endTime = Calendar.getInstance();
                    endTime.setTime(date);
                    endTime.add(Calendar.SECOND, -1);
                    Calendar startTime = Calendar.getInstance();
                    startTime.setTime(date);
                    startTime.set(Calendar.HOUR_OF_DAY, 0);
                    startTime.set(Calendar.MINUTE, 0);
                    startTime.set(Calendar.SECOND, 0);
                    if (endTime.getTimeInMillis() > startTime.getTimeInMillis()) {
                        //如果结束时间大于开始时间
                        searchAlarmInfoByTime(startTime, endTime);
                    } else {
                        getLoadingDialog().dismiss();
                        if (alarmGroup != null) {
                            List alarmInfos = collectAlarmList();
                            DeviceManager.getInstance().setAlarmList(alarmInfos);
                            int devType = DeviceManager.getInstance().getDeviceType(devId);
                            if (DeviceTypeUtils.isLowPower(devType)) {
                                Intent intent = new Intent(CloudWebActivity.this, MessageNotificationActivity.class);
                                intent.putExtra("time", alarmGroup.getDate()); //通知哪个消息
                                intent.putExtra("SN", devId); //通知哪个sn
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(this, AlarmPicShowActivity.class);
                                intent.putExtra("time", alarmGroup.getDate());
                                intent.putExtra("devId", devId);
                                startActivity(intent);
                            }
                            alarmGroup = null;
                        }
                    }
                } catch (ParseException e) {
                    // A start time not in yyyy-MM-dd HH:mm:ss form ends the search with only the
                    // loading dialog dismissed. Nothing collected is shown, and alarmGroup is left
                    // as it is.
                    Log.e("ccy", "查询报警消息时，服务器返回的时间格式不对");
                    e.printStackTrace();
                    getLoadingDialog().dismiss();
                }
                break;
            }
            default:
                break;
        }
        return 0;
    }

    /**
     * Empty; card-mode state changes are not acted on here.
     */
    public void onPayPalStatusChanged(int state) {
    }

    @Override
    public void onLinkFound(PayPalJavaScriptParser parser, String link) {
        // Only the first link found after payPalCard is loaded, because isPayPalPending stays true
        // until payPalCard resets it. The link is read back from the parser, not the link
        // argument, and handler loads it 500 ms later.
        if (!isPayPalPending) {
            if (parser.isLinkFound()) {
                isPayPalPending = true;
                Message msg = new Message();
                msg.what = 0x100;
                msg.obj = parser.getLink();
                if (handler != null)
                    handler.sendMessageDelayed(msg, 500);
            }
        }
    }

    /**
     * Lets page script close the activity; it is called on the bridge thread.
     */
    @JavascriptInterface
    public void closeWindow() {
        Log.d("apple", "closeWindow");
        finish();
    }

    /**
     * 组装云服务页面url
     */
    public final String buildCloudUrl(String hardware, String software) {
        // A null user id means the URL cannot be built. A tip dialog finishes the activity on tap,
        // and null is returned; both callers check for null before loading.
        String userId = FunSDK.GetFunStrAttr(12);
        if (userId == null) {
            DialogHelper.showTipDialog(this, FunSDK.TS("TR_Get_User_Id_Error"), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            return null;
        }
        // Only a default-locale language of zh selects zh-CN; every other language gets en.
        String lang = (Locale.getDefault().getLanguage().compareToIgnoreCase("zh") == 0 ? "zh-CN" : "en");
        String appKey = "";
        try {
            // appKey comes from the manifest meta-data key APP_KEY and stays empty if the package
            // lookup fails.
            appKey = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("APP_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // LinkedHashMap keeps insertion order, so the query lists parameters in exactly this
        // order. goodsType can be null here when loadGoodsType left it unset, and it is then sent
        // as the text null.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("user_id", userId);
        params.put("uuid", devId);
        params.put("hardware", hardware);
        params.put("software", software);
        params.put("lan", lang);
        params.put("appKey", appKey);
        params.put("goods", goodsType);
        SDBDeviceInfo sdbDeviceInfo = DeviceManager.getInstance().getDeviceInfo(devId);
        if (sdbDeviceInfo != null) {
            params.put("devName", BasicUtils.bytesToString(sdbDeviceInfo.st_1_Devname));
        }
        // The result has the form base?user_id=...&uuid=...&..., with each value URL-encoded by
        // buildQueryUrl.
        return buildQueryUrl("https://boss2.xmcsrv.net/index.do", params);
    }

    /**
     * Called by page script with 0 for alarm messages or 1 for cloud video; other values do
     * nothing. Both paths show CalendarDialog on the UI thread, and the pick returns through
     * onDateSelected with the dialog's type argument.
     */
    @JavascriptInterface
    public void openCloudStorageList(int type) {
        switch (type) {
            case 0: {
                //选择日期查看报警消息
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        CalendarDialog dialog = new CalendarDialog(CloudWebActivity.this, Calendar.getInstance(),
                                devId, "jpg", 2, 0);
                        dialog.setCallback(CloudWebActivity.this);
                        dialog.show();
                    }
                });
                break;
            }
            case 1: {
                //选择日期查看云录像
                DeviceAbilityCache.getInstance().getConfigSupports(this, getCurrentDeviceSn(), false, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        Map<String, Object> m = (Map<String, Object>) result;
                        // A cached answer comes back at once, on the bridge thread.
                        runOnUiThread(() -> handleMap(m));
                    }

                    public void handleMap(Map map) {
                        if (map == null) {
                            return;
                        }
                        boolean vidEnable = false;
                        if (map.containsKey("xmc.css.vid.enable")) {
                            vidEnable = (boolean) map.get("xmc.css.vid.enable");
                        }
                        boolean vidNormal = false;
                        if (map.containsKey("xmc.css.vid.normal")) {
                            vidNormal = (boolean) map.get("xmc.css.vid.normal");
                        }
                        // Only enabled-but-not-normal shows the expiry tip; a missing key counts
                        // as false. With both flags false or both true, the calendar opens.
                        if (vidNormal == false && vidEnable == true) {
                            DialogHelper.showTipDialog(CloudWebActivity.this, FunSDK.TS("TR_Cloud_Service_Exprie_Tips"), null);
                        } else {
                            CalendarDialog dialog = new CalendarDialog(CloudWebActivity.this,
                                    Calendar.getInstance(), CloudWebActivity.this.devId, "h264", 1, 0);
                            dialog.setCallback(CloudWebActivity.this);
                            dialog.show();
                        }
                    }
                }, "xmc.service");
            }
            break;
        }
    }

    @JavascriptInterface
    public void openQRScan() {
        // The permission request is posted to the main looper because this runs on the bridge
        // thread. A grant leads to onPermissionGranted, which opens the scanner.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                requestPermissions(FunSDK.TS("No_Permission_CAMERA"), new String[]{Manifest.permission.CAMERA});
            }
        });
    }

    /**
     * Clears a static field of a hidden platform class by reflection. Where the class or field
     * does not exist, the exception is printed and nothing else happens.
     */
    public final void clearBrowserFrameCallback() {
        try {
            Class<?> browserFrameClass = Class.forName("android.webkit.BrowserFrame");
            Field sConfigCallback = browserFrameClass.getDeclaredField("sConfigCallback");
            if (sConfigCallback != null) {
                sConfigCallback.setAccessible(true);
                sConfigCallback.set(null, null);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void payPalCard(int state) {
        // state 1 turns card mode on and any other value turns it off. Either way the parser and
        // the pending flag are reset, so the next link the parser finds will load.
        isPayPalCard = state == 1 ? true : false;
        if (payPalParser != null) {
            payPalParser.reset();
        }
        isPayPalPending = false;
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history; only when none is left does the activity close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first. The WebView teardown then follows a fixed order: stop
        // loading, disable script, drop child views, destroy, and then detach the decor content
        // and the WebView itself.
        super.onDestroy();

        clearBrowserFrameCallback();

        if (webView != null) {
            webView.stopLoading(); //不让webview活动标示
            webView.getSettings().setJavaScriptEnabled(false); //不让js继续执行
            webView.removeAllViews();//移除views
            webView.destroy(); //销毁
            ((ViewGroup) (this.getWindow().getDecorView())).removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        // Nulling the field makes a delayed 0x100 message in handler do nothing if it arrives
        // after destruction.
        webView = null;

        releaseWakeUpHelper();
    }

    /**
     * A second call does nothing because the field is nulled at the end.
     */
    public final void releaseWakeUpHelper() {
        if (wakeUpHelper != null) {
            // When the launching intent sets is_activity_destroy_sleep_dev, the device is released
            // and its wake state posted on EventBus, with 10000 posted as 10003. The helper is
            // destroyed in both cases.
            if (getIntent().getBooleanExtra("is_activity_destroy_sleep_dev", false)) {
                DeviceTypeUtils.removeDevice(devId);
                DeviceAbilityUtils.releaseDevice(CloudWebActivity.this, devId);
                int code = wakeUpHelper.getWakeUpState();
                if (code == 10000) {
                    code = 10003;
                }
                EventBus.getDefault().post(new IDRStateResult(devId, code));
            }
            wakeUpHelper.onDestroy();
            wakeUpHelper = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Called by CalendarDialog with the mode it was built with in openCloudStorageList: 1 for
     * video, 2 for messages. The work is posted to the main looper.
     */
    @Override
    public void onDateSelected(int type, Date date) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (type == 1) {//填写查看录像的时间段
                    Calendar selectedDate = Calendar.getInstance();
                    selectedDate.setTime(date);
                    Intent intent = new Intent(CloudWebActivity.this, CloudPlayBackActivity.class);
                    intent.putExtra("year", selectedDate.get(Calendar.YEAR));
                    // Calendar.MONTH is zero-based and passed unchanged here, unlike
                    // searchAlarmInfoByTime, which adds one.
                    intent.putExtra("month", selectedDate.get(Calendar.MONTH));
                    intent.putExtra("day", selectedDate.get(Calendar.DAY_OF_MONTH));
                    intent.putExtra("devId", devId);
                    startActivity(intent);
                } else if (type == 2) {//选中查看消息的时间段
                    getLoadingDialog().show(); //加载提示
                    // Messages for the chosen day are searched from 00:00:00 to 23:59:59. The
                    // loading dialog stays up until the 6003 branch of OnFunSDKResult finishes
                    // paging.
                    Calendar day1 = Calendar.getInstance();
                    day1.setTime(date);
                    day1.set(Calendar.HOUR_OF_DAY, 0);
                    day1.set(Calendar.MINUTE, 0);
                    day1.set(Calendar.SECOND, 0);
                    Calendar day2 = Calendar.getInstance();
                    day2.setTime(date);
                    day2.set(Calendar.HOUR_OF_DAY, 23);
                    day2.set(Calendar.MINUTE, 59);
                    day2.set(Calendar.SECOND, 59);
                    searchAlarmInfoByTime(day1, day2);
                }
            }
        });
    }

    /**
     * Fills the alarm search struct from two calendars and sends it through MpsClient. Months are
     * stored one-based, so Calendar.MONTH 0 becomes 1.
     */
    public final void searchAlarmInfoByTime(Calendar day1, Calendar day2) {
        XPMS_SEARCH_ALARMINFO_REQ alarmInfo = new XPMS_SEARCH_ALARMINFO_REQ();
        BasicUtils.copyString(alarmInfo.st_00_Uuid, devId);
        alarmInfo.st_02_StarTime.st_0_year = day1.get(Calendar.YEAR);
        alarmInfo.st_02_StarTime.st_1_month = day1.get(Calendar.MONTH) + 1;
        alarmInfo.st_02_StarTime.st_2_day = day1.get(Calendar.DAY_OF_MONTH);
        alarmInfo.st_02_StarTime.st_4_hour = day1.get(Calendar.HOUR_OF_DAY);
        alarmInfo.st_02_StarTime.st_5_minute = day1.get(Calendar.MINUTE);
        alarmInfo.st_02_StarTime.st_6_second = day1.get(Calendar.SECOND);
        alarmInfo.st_03_EndTime.st_0_year = day2.get(Calendar.YEAR);
        alarmInfo.st_03_EndTime.st_1_month = day2.get(Calendar.MONTH) + 1;
        alarmInfo.st_03_EndTime.st_2_day = day2.get(Calendar.DAY_OF_MONTH);
        alarmInfo.st_03_EndTime.st_4_hour = day2.get(Calendar.HOUR_OF_DAY);
        alarmInfo.st_03_EndTime.st_5_minute = day2.get(Calendar.MINUTE);
        alarmInfo.st_03_EndTime.st_6_second = day2.get(Calendar.SECOND);
        // Channel and number are 0 for every search from this activity.
        alarmInfo.st_04_Channel = 0;
        alarmInfo.st_06_Number = 0;

        MpsClient.SearchAlarmInfoByTime(allocateFunSdkUserId(), BasicUtils.structToBytes(alarmInfo), 0);
    }

    /**
     * The loading dialog shown here is dismissed by the SystemInfo branch of OnFunSDKResult on
     * success or error.
     */
    public final void requestSystemInfoConfig() {
        getLoadingDialog().show();
        FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), devId, "SystemInfo", 1024, -1, 8000, 0);
    }

    /**
     * Requires alarmGroup to be non-null; its list holds at least one entry, because the group is
     * only created just before an add. The last entry's start time bounds the call-record query.
     * Each record whose alarm id matches an entry turns that entry's LocalAlarm event into
     * TYPE_RECEIVED_CALL, and the list is changed in place and returned.
     */
    public final List collectAlarmList() {
        List<AlarmInfo> alarmInfos = alarmGroup.getInfoList();
        int infoSize = alarmInfos.size();
        AlarmInfo mAlarmInfo = alarmInfos.get(infoSize - 1);
        String startTime = mAlarmInfo.getStartTime(); //获取最小时间用来两个列表对比按照时间段
        List<CallRecord> records = CallRecordLoader.loadCallRecords(this, devId, startTime);
        int size = records.size();
        for (int index = 0; index < size; index++) {
            CallRecord callRecord = records.get(index);
            String id = String.valueOf(callRecord.getAlarmID());
            // Labelled break: once a record's id matches, the search moves to the next record, so
            // only the first entry with that id is changed.
            search:
            for (int i = 0; i < infoSize; i++) {
                int alarmCount = alarmInfos.size();
                for (int alarmIndex = 0; alarmIndex < alarmCount; alarmIndex++) {
                    if (StringUtils.contrast(id, alarmInfos.get(alarmIndex).getId())) {
                        if (StringUtils.contrast(alarmInfos.get(alarmIndex).getEvent(), "LocalAlarm")) {
                            alarmInfos.get(alarmIndex).setEvent("TYPE_RECEIVED_CALL");
                        }
                        break search;
                    }
                }
            }
        }
        return alarmInfos;
    }

    public final void onCloseClick(View view) {
        finish();
    }

    public final void onTitleBackClick() {
        finish();
    }

    /**
     * Alpha goes 1.0, 0.1, 1.0, 0.5, 1.0 over 5000 ms, beginning startDelay ms after start is
     * called, and plays once.
     */
    public final void animateBlink(ImageView imageView, int startDelay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "alpha", 1.0f, 0.1f, 1.0f, 0.5f, 1.0f); // 依次为不透明、近乎透明、不透明、半透明、不透明
        animator.setDuration(5000);
        animator.setStartDelay(startDelay); // 设置动画开始前的延迟时间（毫秒）
        animator.start();
    }

    /**
     * Appends key=value pairs joined by &, encoding each value as UTF-8 form data; keys are not
     * encoded. String.valueOf turns a null value into the text null, and an empty or null map
     * returns the base unchanged. Example: {a: x y, b: null} gives base?a=x+y&b=null.
     */
    public final String buildQueryUrl(String baseURL, Map<String, String> parameters){
        StringBuilder url = new StringBuilder(baseURL);
        if (parameters == null || parameters.isEmpty()) {
            return url.toString();
        }

        url.append("?");

        Set<Map.Entry<String, String>> entries = parameters.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            String value = String.valueOf(entry.getValue());
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url.append(entry.getKey()).append("=").append(value).append("&");
        }

        // 删除最后一个"&"
        url.delete(url.length() - 1, url.length());

        return url.toString();
    }

    /**
     * goodsType becomes xmc.css unless both flags are present and true. In that case goodsType
     * keeps its earlier value, which is null when called from loadGoodsType.
     */
    public final void parseVidFlags(Map<String, Object> properties) {
        boolean isVidEnable = false;
        if (properties.containsKey("xmc.css.vid.enable")) {
            isVidEnable = (boolean) properties.get("xmc.css.vid.enable");
        }
        boolean isVidNormal = false;
        if (properties.containsKey("xmc.css.vid.normal")) {
            isVidNormal = (boolean) properties.get("xmc.css.vid.normal");
        }

        if (!isVidEnable || !isVidNormal) {
            goodsType = "xmc.css";
        }
    }

    /**
     * Runs only when the intent had no goodsType. In the default branch, goodsType is set only
     * when the ability answer arrives, and buildCloudUrl reads whatever value it has at that
     * moment.
     */
    public final void loadGoodsType(int type) {
        switch (type) {
            case 1: { //cloud storage
                goodsType = "xmc.css";
            }
            break;
            case 2: { //4g flow
                goodsType = "net.cellular";
            }
            break;
            default: { //search vid
                DeviceAbilityCache.getInstance().getConfigSupports(this, devId, false, new ResultCallback() {

                    @Override
                    public void onResult(Object result) {
                        Map<String, Object> m = (Map<String, Object>) result;
                        handleMap(m);
                    }

                    public void handleMap(Map map) {
                        if (map == null) {
                            return;
                        }
                        parseVidFlags(map);
                    }
                });
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every RESULT_OK result is read as a scan. The scanner started with code 8 is the one
        // activity this class starts for a result.
        if (resultCode == Activity.RESULT_OK) {
            String cloudCardInfo = data.getStringExtra("Scan_QrCode_Result");
            if (!StringUtils.isStringNULL(cloudCardInfo)) {
                // 扫码内容作为转义后的js字符串传入
                String script = "javascript:XmAppJsSDK.openQRScanResponse(" + JSONObject.quote(cloudCardInfo) + ")";
                webView.evaluateJavascript(script, null);
            } else {
                // An empty scan result shows an invalid-card toast, and nothing reaches the page.
                Toast.makeText(this, FunSDK.TS("TR_Invalid_Card_Info"), Toast.LENGTH_LONG).show();
            }
        }
    }
}
