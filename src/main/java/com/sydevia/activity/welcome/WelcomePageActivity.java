/*
 * Runs the launch screen: it requests storage permission, and phone-state permission when it is
 * the task root, then routes the launching intent. After an install or version change it shows a
 * three-page guide; otherwise it fetches an ad switch from a server and may show an ad before
 * opening the login screen. Permission callbacks lead into initAd, which first lets initRoot
 * handle launcher re-entry, push and deep-link intents, and finish early. The ad path runs through
 * mAdHandler: the network callback posts READY or FAILED, showAd may start a HubAdManager and
 * always arms a five-second FAILED timeout, and the ad close and failure callbacks or that timeout
 * lead to inLogin. mCanJumpImmediately, toggled by onPause and onResume, holds the jump to login
 * until the screen is in the foreground.
 */
package com.sydevia.activity.welcome;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.ParseVersionUtils;
import com.lib.sdk.bean.PushMsgBean;
import com.mobile.base.BasePermissionActivity;
import com.mobile.main.DataCenter;
import com.mobile.main.MyApplication;
import common.PreferenceHelper;
import common.CommonUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.xm.csee.R;
import com.sydevia.MainActivity;
import com.sydevia.activity.account.LoginPageActivity;
import com.sydevia.activity.adddevice.SnAddDevActivity;
import com.sydevia.activity.welcome.view.AdapterFragment;
import com.sydevia.activity.welcome.view.GuideFragment;
import com.sydevia.manager.advertisment.HubAdManager;
import com.sydevia.manager.advertisment.IHubAdListener;
import com.sydevia.manager.countrycode.presenter.CountryCodeManager;
import app.util.FeatureSwitch;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself as the HubAdManager listener, so ad load, success and close events arrive in
 * the onHubAd methods at the end of the class.
 */
public class WelcomePageActivity extends BasePermissionActivity implements IHubAdListener {
    private ImageView ivlogo;
    private ViewGroup layoutGuide;
    /**
     * The app's package name is appended as the query value, so the server's answer applies per
     * package.
     */
    private static final String GET_AD_INFO_URL = "https://caps-test.vendor.example/api/adStatus?pkg=";
    private ImageView ivAdShow;
    private TextView skipAdTv;
    private ViewPager guideViewPager;
    private static final int DELAY_TIME = 500;
    private int adTime = 6;
    //首次安装或版本升级后第1次启动APP时展示引导页
    private boolean isShowGuide = false;
    private FrameLayout mAdLayout;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private boolean isOpening = false;
    private static final int AD_TIME = 6;
    private static final int MESSAGE_SHOW_AD_READY = 0;
    private static final int MESSAGE_SHOW_AD_FAILED = 1;
    private boolean shouldOpenDirect = false;
    private boolean isShowAd = false;
    private HubAdManager mHubAdManager;
    /**
     * Built with the no-argument Handler constructor while the activity is created, so messages
     * posted from the OkHttp worker thread are handled on the main thread, where views and
     * navigation may be touched.
     */
    private Handler mAdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Reads the static HubAdManager.needShowAd flag rather than the isShowAd field that
            // the response sets.
            if (msg.what == MESSAGE_SHOW_AD_READY) {
                //广告展示
                showAd(HubAdManager.needShowAd);
            } else if (msg.what == MESSAGE_SHOW_AD_FAILED) {
                // The network fallback and showAd's five-second timeout both arrive here; once
                // onHubAdSuccess has set isAdShowFinish, they are ignored so a displayed ad is not
                // cut off, and the user leaves through onHubAdCloseToLoad instead.
                if (!isAdShowFinish) {
                    if (mHubAdManager != null) {
                        mHubAdManager.release();
                    }
                    inLogin();
                }

            }
        }
    };
    /**
     * Gates navigation to the foreground. Example: the ad closes while the screen is paused, so
     * the flag is false and jumpWhenCanClick only sets it true; the next onResume sees true and
     * calls inLogin.
     */
    public boolean mCanJumpImmediately = false;
    /**
     * Becomes true only in onHubAdSuccess; it decides whether a FAILED message still forces the
     * jump to login.
     */
    private boolean isAdShowFinish = false;
    /**
     * Cleared after the first successful ad so a later READY message does not build a second
     * HubAdManager.
     */
    private boolean isAdFirst = true;

    @Override
    public void initData(Bundle bundle) {
        setContentView(R.layout.activity_welcome_page);
        dealGuide();
        initView();
        initListener();
        initData();
    }

    private void initView() {
        ivlogo = (ImageView) findViewById(R.id.iv_logo);
        layoutGuide = (ViewGroup) findViewById(R.id.fl_guide);
        ivAdShow = (ImageView) findViewById(R.id.iv_logo);
        guideViewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        mAdLayout = (FrameLayout) findViewById(R.id.adsFl);
    }

    private void initData() {
        // Starts loading the supported area code list early; no listener is passed.
        CountryCodeManager.getInstance(this).getSupportAeraCodeList(null);
        // The three pages are handed to the guide adapter in the order added here.
        GuideFragment fragment1 = new GuideFragment(1);
        GuideFragment fragment2 = new GuideFragment(2);
        GuideFragment fragment3 = new GuideFragment(3);

        mFragmentList.add(fragment1);
        mFragmentList.add(fragment2);
        mFragmentList.add(fragment3);
    }

    private void initIsShowAd() {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(GET_AD_INFO_URL + CommonUtils.getPackageName(this))
                .build();
        // enqueue returns at once and runs the callbacks on an OkHttp worker thread, which is why
        // results travel through mAdHandler.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (mAdHandler != null) {
                    mAdHandler.sendEmptyMessage(MESSAGE_SHOW_AD_FAILED);
                }
                Log.d("apple", "initIsShowAd--fail");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // READY is posted only for a successful response whose body has a "stat"
                // object. Any other response posts the FAILED fallback.
                boolean posted = false;
                try {
                if (response.isSuccessful()) {
                    // The body can be read only once, so it is kept as a string before parsing.
                    final String adInfo = response.body().string();
                    JSONObject infoObject = JSON.parseObject(adInfo);
                    if (infoObject.containsKey("stat")) {
                        JSONObject object = infoObject.getJSONObject("stat");
                        isShowAd = object.getBoolean("enable");
                        try {
                            // An excluded device model turns off only
                            // HubAdManager.isApplicationADInit; isShowAd and the stored ad_is_show
                            // keep the server's enable value. Example: enable true, excludes
                            // ["ABC-1"], Build.MODEL "ABC-1" gives isApplicationADInit false while
                            // ad_is_show stays true.
                            JSONArray jsonArray = object.getJSONArray("excludes");
                            HubAdManager.isApplicationADInit = isShowAd;
                            if (jsonArray != null && jsonArray.size() > 0) {
                                String systemModel = Build.MODEL;
                                for (int i = 0; i< jsonArray.size(); i++) {
                                    // Entries are trimmed but matched case-sensitively against the
                                    // whole model string.
                                    if (systemModel.equals(jsonArray.get(i).toString().trim())){
                                        HubAdManager.isApplicationADInit = false;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PreferenceHelper.getInstance(getBaseContext()).putBoolean("ad_is_show", isShowAd);
                        if (mAdHandler != null) {
                            mAdHandler.sendEmptyMessage(MESSAGE_SHOW_AD_READY);
                        }
                        posted = true;
                    }
                }
                } finally {
                    // Runs for non-2xx responses, a body without "stat" and exceptions thrown
                    // while parsing, so each of those still posts FAILED and the splash moves on
                    // to login.
                    response.close();
                    if (!posted && mAdHandler != null) {
                        mAdHandler.sendEmptyMessage(MESSAGE_SHOW_AD_FAILED);
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {

        // Clearing mCanJumpImmediately after super.onPause makes any ad close during the pause
        // wait for onResume.
        isOpening = true;
        super.onPause();
        mCanJumpImmediately = false;
    }

    @Override
    public void onStop() {

        shouldOpenDirect = true;
        super.onStop();
    }


    private void inLogin() {
        FunSDK.MyInitNetSDK();
        // Passes the stored auto_dl_upgrade_type preference, 1 when it was never stored, to the
        // SDK before the login screen opens.
        FunSDK.SetIntAttr(allocateFunSdkUserId(), 5, PreferenceHelper.getInstance(this).getInt("auto_dl_upgrade_type", 1));
        Intent intent = new Intent(this, LoginPageActivity.class);
        // getSimpleName yields "WelcomePageActivity", telling the login screen where it was opened
        // from.
        intent.putExtra("fromActivity", getClass().getSimpleName());
        startActivity(intent);
        // Finishing removes the splash from the back stack, so back from login does not return
        // here.
        finish();
    }


    @Override
    public void onViewClicked(int id) {
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    /**
     * Returns true when startup should stop because the intent was consumed or the activity was
     * finished.
     */
    private boolean initRoot() {
        final Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if (!isTaskRoot()) {
                // A launcher MAIN intent on a non-root instance means the app is already running,
                // so this copy closes and the existing task comes forward.
                if (!intent.hasCategory(Intent.CATEGORY_LAUNCHER) || !Intent.ACTION_MAIN.equals(action)) {
                    if (dealWithIntentData(intent)) {
                        return true;
                    }
                } else {
                    finish();
                    return true;
                }
            } else {
                // Defaults to true; an explicit false closes the splash without any further work.
                boolean isShowAPP = intent.getBooleanExtra("isShowAPP", true);
                if (isShowAPP) {
                    if (dealWithIntentData(intent)) {
                        return true;
                    }
                } else {
                    finish();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true only after finishing the activity itself; when MainActivity is absent, push
     * data is stored in DataCenter.mToBeTreatedPushMsg and false is returned, so normal startup
     * continues.
     */
    private boolean dealWithIntentData(Intent intent) {

        String action = intent.getAction();
        if ("xm.intent.action.Push".equals(action)) {//推送处理
            // With MainActivity alive, the push is delivered straight away and the splash is
            // skipped.
            boolean activityExist = ((MyApplication) getApplication()).isActivityExist(MainActivity.class);
            if (activityExist) {
                dealWithPushMsg(intent);
                finish();
                return true;
            } else {
                String alarmSn = intent.getStringExtra("alarmSn");
                String alarmId = intent.getStringExtra("alarmId");
                String alarmEvent = intent.getStringExtra("alarmEvent");
                String alarmTime = intent.getStringExtra("alarmTime");
                //暂存待处理的推送消息
                PushMsgBean pushMsgBean = new PushMsgBean();
                pushMsgBean.setSn(alarmSn);
                pushMsgBean.setAlarmID(alarmId);
                pushMsgBean.setAlarmEvent(alarmEvent);
                pushMsgBean.setAlarmTime(alarmTime);
                DataCenter.Instance().mToBeTreatedPushMsg = pushMsgBean;
            }


        } else if (Intent.ACTION_VIEW.equals(action)) {
            // A VIEW link either carries a push in its query parameters, handled like the push
            // action above, or may carry a device SN.
            Uri uri = intent.getData();
            if (uri != null) {
                boolean activityExist = ((MyApplication) getApplication()).isActivityExist(MainActivity.class);
                if ("xm.intent.action.Push".equals(uri.getQueryParameter("action"))) {
                    if (activityExist) {
                        dealWithPushMsg(uri);
                        finish();
                        return true;
                    } else {
                        String alarmSn = uri.getQueryParameter("alarmSn");
                        String alarmId = uri.getQueryParameter("alarmId");
                        String alarmEvent = uri.getQueryParameter("alarmEvent");
                        String alarmTime = uri.getQueryParameter("alarmTime");
                        //暂存待处理的推送消息
                        PushMsgBean pushMsgBean = new PushMsgBean();
                        pushMsgBean.setSn(alarmSn);
                        pushMsgBean.setAlarmID(alarmId);
                        pushMsgBean.setAlarmEvent(alarmEvent);
                        pushMsgBean.setAlarmTime(alarmTime);
                        DataCenter.Instance().mToBeTreatedPushMsg = pushMsgBean;
                    }
                } else {
                    //链接中带SN时的处理
                    String sn = uri.getQueryParameter("sn");
                    // The SN is stored whether or not MainActivity exists; only the jump to
                    // SnAddDevActivity depends on it.
                    if (sn != null && CommonUtils.isValidSn(sn)) {//获得SN

                        DataCenter.Instance().mTurnToAddDevSN = sn;
                        if (activityExist) {//直接跳转到SN添加设备页面
                            startActivityByClass(SnAddDevActivity.class);
                            finish();
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Posts the push to EventBus one second later on a Handler for the calling thread, so it is
     * delivered after this activity has finished; intents without alarmSn produce no event.
     */
    private void dealWithPushMsg(Intent intent) {


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                String alarmSn = intent.getStringExtra("alarmSn");
                if (alarmSn != null) {
                    String alarmId = intent.getStringExtra("alarmId");
                    String alarmEvent = intent.getStringExtra("alarmEvent");
                    String alarmTime = intent.getStringExtra("alarmTime");
                    //汇报状态
                    PushMsgBean pushMsgBean = new PushMsgBean();
                    pushMsgBean.setSn(alarmSn);
                    pushMsgBean.setAlarmID(alarmId);
                    pushMsgBean.setAlarmEvent(alarmEvent);
                    pushMsgBean.setAlarmTime(alarmTime);

                    EventBus.getDefault().post(pushMsgBean);
                }
            }
        }, 1000);
    }


    /**
     * Same one-second delayed EventBus post as the Intent variant, with fields read from the
     * link's query parameters; a null link posts nothing.
     */
    private void dealWithPushMsg(final Uri uri) {
        if (uri == null) {
            return;
        }
        new Handler().postDelayed(() -> {
            String alarmSn = uri.getQueryParameter("alarmSn");
            if (alarmSn != null) {
                String alarmId = uri.getQueryParameter("alarmId");
                String alarmEvent = uri.getQueryParameter("alarmEvent");
                String alarmTime = uri.getQueryParameter("alarmTime");
                //汇报状态
                PushMsgBean pushMsgBean = new PushMsgBean();
                pushMsgBean.setSn(alarmSn);
                pushMsgBean.setAlarmID(alarmId);
                pushMsgBean.setAlarmEvent(alarmEvent);
                pushMsgBean.setAlarmTime(alarmTime);
                EventBus.getDefault().post(pushMsgBean);
            }
        }, 1000);
    }

    /**
     * Reached from the permission callbacks; if initRoot consumed the intent, the splash finishes
     * instead of showing the guide or ad.
     */
    private void initAd() {
        Log.d("apple", "initIsShowAd-init");
        if (!initRoot()) {//没有push信息才需要加载初始化广告
            if (isShowGuide) {
                showGuide();
            } else {
                layoutGuide.setVisibility(View.GONE);
                mAdLayout.setVisibility(View.VISIBLE);
                // Shows the ad container before the request so any ad view has somewhere to
                // render.
                initIsShowAd();
            }
        } else {
            finish();
        }
    }

    /**
     * The first call only arms the flag; the second, or any call while the flag is already set,
     * opens login.
     */
    private void jumpWhenCanClick() {
        if (mCanJumpImmediately) {
            inLogin();
        } else {
            mCanJumpImmediately = true;
        }
    }

    @Override
    public void onResume() {

        // The check comes before the flag is forced true, so the first resume never jumps, and a
        // resume after an ad close does.
        super.onResume();
        if (mCanJumpImmediately) {
            jumpWhenCanClick();
        }
        mCanJumpImmediately = true;
    }

    @Override
    protected void permissionResult(boolean isGranted, Permission permission) {
        if (!isGranted) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission.name)) {
                finish();
            } else {
                try {
                    initAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The ad can start only for the zh-CN locale with the video square feature on, and only before
     * a first successful ad.
     */
    private void showAd(boolean showAd) {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if ((language.compareToIgnoreCase("zh") == 0) && (locale.getCountry()
                .compareToIgnoreCase("CN") == 0)) {
            if (FeatureSwitch.videoSquareDisplay(this)) {
                if (showAd && isAdFirst){
                    mHubAdManager = new HubAdManager(this,this);
                    mHubAdManager.initAdView();
                }
            }
        }

        // Always arms the five-second fallback, so a stalled or skipped ad still reaches login
        // through the FAILED branch.
        mAdHandler.sendEmptyMessageDelayed(MESSAGE_SHOW_AD_FAILED, 5000);
    }

    @Override
    protected void permissionForbidden(Permission permission) {

    }

    @Override
    protected void permissionGranted(Permission permission) {

        // The task root chains a phone-state request after storage, and initAd runs when that
        // second request resolves; other cases start at once.
        if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (isTaskRoot()) {
                checkPermission(FunSDK.TS("No_Permission_READ_PHONE_STATE"), Manifest.permission.READ_PHONE_STATE);
            } else {
                try {
                    initAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            try {
                initAd();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onStart() {
        // Requested on every start, before super.onStart, which begins the permission chain that
        // leads to initAd.
        checkPermission(FunSDK.TS("No_Permission_WRITE_EXTERNAL_STORAGE"), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        super.onStart();
    }

    @Override
    public void onDestroy() {
        if (mHubAdManager != null) {
            mHubAdManager.release();
        }

        if (mAdHandler != null) {
            mAdHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back and home so the splash cannot be dismissed while it decides where to go.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onHubAdCloseToLoad() {
        jumpWhenCanClick();
    }

    @Override
    public void onHubAdFailedToLoad() {
        isAdShowFinish = false;
        Log.d("apple-hub","failed");
        inLogin();
    }

    @Override
    public void onHubAdSuccess() {
        isAdShowFinish = true;
        isAdFirst = false;
    }

    /**
     * The stored code is overwritten before the guide is shown, so it appears once per version.
     * Example: stored 0 on a fresh install, current 42, so the guide shows and 42 is saved; the
     * next launch compares 42 with 42 and skips it.
     */
    private void dealGuide(){
        //获取存储的版本号
        int versionSp = PreferenceHelper.getInstance(getBaseContext()).getInt("app_guide_versions_code", 0);
        //当前版本号
        int versionNow = com.lib.sdk.bean.ParseVersionUtils.getVersionCode(getBaseContext());
        Log.d("apple-welcome-p","needShowGuideVersion:" + versionSp);
        if (versionSp != versionNow) {
            PreferenceHelper.getInstance(getBaseContext()).putInt("app_guide_versions_code",
                    ParseVersionUtils.getVersionCode(getBaseContext()));
            isShowGuide = true;
        }
    }

    /**
     * Hides the ad container and the logo image, then fills the pager with the guide pages.
     */
    public void showGuide() {
        layoutGuide.setVisibility(View.VISIBLE);
        mAdLayout.setVisibility(View.GONE);
        ivAdShow.setVisibility(View.GONE);
        initGuide();
        Log.d("apple", "welcome:showGuilde");
    }

    private void initGuide() {
        Log.d("apple", "welcome:initGuide");
        // Uses the page list that initData built, so initData must have run before the guide is
        // shown.
        guideViewPager.setAdapter(new AdapterFragment(getSupportFragmentManager(), mFragmentList));
    }

    private void initListener() {
    }
}
