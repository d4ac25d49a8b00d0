/*
 * Runs the app's launch flow: privacy consent, routing of incoming intents, an ad splash with a
 * skip countdown, an optional image guide, and the hand-off to login. initData inflates and binds
 * the views, then checkPrivacyConsent either shows the consent dialog, whose agree action
 * initialises the SDK and goes straight to login, or creates the AdScheduler and calls init. init
 * sends an already closed ad straight to login. Otherwise handleLaunchIntent forwards file shares,
 * deep links and push alarms, and only when nothing was forwarded is the ad requested and its
 * countdown started. Skip and start buttons, the countdown reaching zero, ad callbacks and the
 * return from the ad page all end in goToLogin, which finishes this activity.
 */
package com.sydevia.activity.welcome.view;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.MetaDataUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.PushMsgBean;
import com.lib.sdk.bean.StringUtils;
import com.mobile.base.BasePermissionActivity;
import com.mobile.main.MyApplication;
import com.ui.controls.BtnColorBK;
import com.ui.controls.XTitleBar;
import com.sydevia.MainActivity;
import com.sydevia.R;
import com.sydevia.activity.ReceiveFileActivity;
import com.sydevia.activity.account.LoginPageActivity;
import com.sydevia.activity.adddevice.SnAddDevActivity;
import com.sydevia.dialog.WebViewDlg;
import com.sydevia.dialog.DialogHelper;

import app.util.PrivacyHelper;
import common.CommonUtils;

import common.ActionGuard;
import common.RequestSigner;

import drabenix.AdScheduler;

import org.greenrobot.eventbus.EventBus;
import com.sydevia.manager.DeviceManager;
import com.sydevia.manager.appstatus.AppStatusManager;
import tracking.Tracker;
import permission.PermissionResult;
import ad.AdHost;

public class WelcomePageActivity extends BasePermissionActivity implements AdHost {
    /**
     * adClosed becomes true once the ad is closed or its page is opened; from then on init goes
     * straight to login instead of showing the splash again.
     */
    private FrameLayout splashLayout; private boolean adClosed;
    /**
     * Created in checkPrivacyConsent only when consent is already on record, and released on skip,
     * on the guide's start button and in onDestroy.
     */
    private AdScheduler adManager;

    private ImageView adImageView;
    private FrameLayout guideLayout;
    private ViewPager guidePager;
    private ImageView logoImage;
    private BtnColorBK countdownButton;
    private BtnColorBK startButton;
    /**
     * Guide pages in display order; the length sets the pager's page count and decides which page
     * is last.
     */
    private int[] guideImageIds = new int[] { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3 };
    private XTitleBar titleBar;
    /**
     * Despite its name, true means the activity is resumed (set at the end of onResume, cleared in
     * onPause), or that an ad dismissal arrived while paused and is waiting for the next onResume.
     */
    private boolean paused = false;

    private boolean loginPending = false;

    /**
     * Builds the consent text from translated parts joined by single spaces and makes the
     * agreement and policy names clickable; agreeListener runs after the agree handling.
     */
    private void showPrivacyDialog(final OnClickListener agreeListener) {
        // 使用Span显示协议部分
        String message = FunSDK.TS("TR_Privacy_Tips_One") + " " + FunSDK.TS("TR_Service_Agreement") + " " + FunSDK.TS(
                "TR_And") + " " + FunSDK.TS("TR_Privacy_Policy") + " " + FunSDK.TS("TR_Privacy_Tips_Two");
        // Span offsets are prefix lengths: with parts "Read", "Terms", "and", "Privacy", the
        // agreement span is [5,10) and the policy span [15,22), so changing the joiners or part
        // order means changing all four offsets.
        SpannableString spString = new SpannableString(message);
        spString.setSpan(new ListenerClickableSpan(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showServiceAgreement(v);
            }
        }), (FunSDK.TS("TR_Privacy_Tips_One") + " ").length(), (FunSDK.TS("TR_Privacy_Tips_One") + " " + FunSDK.TS(
                "TR_Service_Agreement")).length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        spString.setSpan(new ListenerClickableSpan(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyPolicy(v);
            }
        }), (FunSDK.TS("TR_Privacy_Tips_One") + " " + FunSDK.TS("TR_Service_Agreement") + " " + FunSDK.TS(
                "TR_And") + " ").length(), (FunSDK.TS("TR_Privacy_Tips_One") + " " + FunSDK.TS(
                "TR_Service_Agreement") + " " + FunSDK.TS("TR_And") + " " + FunSDK.TS("TR_Privacy_Policy")).length(),
                SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

        // Declining stores the refusal and closes the splash, so no SDK init, ad or login follows.
        OnClickListener cancel = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 不同意隐私协议
                PrivacyHelper.setPrivacyAgreed(WelcomePageActivity.this, false);
                finish();
            }
        };
        OnClickListener done = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // SDK and network init run only when consent is not yet stored, and before the
                // flag is saved; with a null application instance neither happens and the flag
                // stays unset, while agreeListener still runs.
                if (!PrivacyHelper.isPrivacyAgreed(WelcomePageActivity.this)) {
                    if (MyApplication.getInstance() != null) {
                        MyApplication.getInstance().initSDK();
                        FunSDK.MyInitNetSDK();
                        PrivacyHelper.setPrivacyAgreed(WelcomePageActivity.this, true);
                    }
                }
                if (agreeListener != null) {
                    agreeListener.onClick(v);
                }
            }
        };
        DialogHelper.showSpannedDialog(this, spString, FunSDK.TS("Disagree_And_Quit_App"), FunSDK.TS("Agree"),
                cancel, done, false);
    }

    /**
     * Users with stored consent get the scheduler and the normal init path; others see the dialog,
     * and agreeing there opens login directly, without ad or launch-intent handling.
     */
    private void checkPrivacyConsent() {
        if (PrivacyHelper.isPrivacyAgreed(this)) {
            // 已经同意隐私协议
            if (adManager == null) {
                adManager = new AdScheduler(this);
            }
            init();
        }
        else {
            // 未同意隐私协议
            showPrivacyDialog(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToLogin();
                }
            });
        }
    }

    private void bindClickListeners() {
        adImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click is ignored when ActionGuard counts more than one for this view, so
                // repeated taps do not open the ad page again.
                if (ActionGuard.getInstance().getClickCount(WelcomePageActivity.this, adImageView.hashCode()) > 1) {
                    return;
                }
                openAd();
            }
        });
        // The skip button and the guide's start button both release the scheduler before going to
        // login.
        countdownButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adManager.release();
                goToLogin();
            }
        });
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adManager.release();

                goToLogin();
            }
        });
    }

    private void initViews() {
        titleBar = (XTitleBar) findViewById(R.id.welcome_activity_title_bar);
        // Top padding equal to the status bar height keeps the title bar's content below the
        // status bar.
        titleBar.setPadding(0, CommonUtils.getStatusBarHeight(this), 0, 0);

        adImageView = (ImageView) findViewById(R.id.iv_adimg);
        guideLayout = (FrameLayout) findViewById(R.id.guide_layout);
        guidePager = (ViewPager) findViewById(R.id.vp_guide);
        splashLayout = (FrameLayout) findViewById(R.id.splash_layout);

        // The countdown button sits inside the title bar, so it is looked up there.
        countdownButton = (BtnColorBK) titleBar.findViewById(R.id.btn_adbottom);
        startButton = (BtnColorBK) findViewById(R.id.bt_guide_start);

        logoImage = (ImageView) findViewById(R.id.adv_welcome_activity_logo);
    }

    @Override
    public void initData(Bundle bundle) {
        // The content view is set here, so every lookup and listener below depends on this call
        // coming first.
        setContentView(R.layout.welcome_layout);

        initViews();
        bindClickListeners();

        // Runs last because both of its paths use the views and listeners bound above.
        checkPrivacyConsent();
    }

    private void init() {
        // adClosed is true after onAdClosed or after openAd started the ad page; when onRestart
        // calls init on the way back, the user goes straight to login.
        if (adClosed) {
            goToLogin();
        }
        else {
            // What the splash hands a launch intent on to is started by the app, not restored by
            // Android, so it must not be sent back here.
            AppStatusManager.getInstance().setAppStatus(1);
            // True means the intent was forwarded or the splash is not needed, so no ad is
            // requested and the activity finishes.
            if (!handleLaunchIntent()) {
                requestAd();
            }
            else {
                this.finish();
            }
        }
    }

    /**
     * Posts a PushMsgBean built from the alarm query parameters on the default EventBus; a URI
     * without alarmSn posts nothing.
     */
    public static void handleUriAlarm(Uri uri) {
        String sn = uri.getQueryParameter("alarmSn");
        if (sn != null) {
            String alarmId = uri.getQueryParameter("alarmId");
            String alarmEvent = uri.getQueryParameter("alarmEvent");
            String alarmTime = uri.getQueryParameter("alarmTime");
            PushMsgBean msgBean = new PushMsgBean();
            msgBean.setSn(sn);
            msgBean.setAlarmID(alarmId);
            msgBean.setAlarmEvent(alarmEvent);
            msgBean.setAlarmTime(alarmTime);
            EventBus.getDefault().post(msgBean);
        }
    }

    private void handleAlarmIntent(final Intent intent) {
        // 延迟1秒后发送报警消息
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String sn = intent.getStringExtra("alarmSn");
                if (sn != null) {
                    String alarmId = intent.getStringExtra("alarmId");
                    String alarmEvent = intent.getStringExtra("alarmEvent");
                    String alarmTime = intent.getStringExtra("alarmTime");
                    PushMsgBean msgBean = new PushMsgBean();
                    msgBean.setSn(sn);
                    msgBean.setAlarmID(alarmId);
                    msgBean.setAlarmEvent(alarmEvent);
                    msgBean.setAlarmTime(alarmTime);
                    EventBus.getDefault().post(msgBean);
                }
            }
        }, 1000);
    }

    /**
     * Returns true when the intent went to another screen or this activity finished itself; false
     * lets the splash continue, possibly with a pending event or serial stored on DeviceManager.
     */
    private boolean handleIntent(final Intent intent) {
        // 拦截处理schema
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                String uriSchema = intent.getScheme();
                if (!StringUtils.isStringNULL(uriSchema)) {
                    // content and file URIs are treated as shared files: the whole incoming intent
                    // is passed as an extra to ReceiveFileActivity.
                    if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uriSchema)
                            || ContentResolver.SCHEME_FILE.equalsIgnoreCase(uriSchema)) {
                        Intent receiveIntent = new Intent(this, ReceiveFileActivity.class);
                        receiveIntent.putExtra("receive_file_intent", intent);
                        startActivity(receiveIntent);
                        return true;
                    }
                }

                // Whether MainActivity already exists decides between delivering now and storing a
                // pending item.
                boolean mainOpen = ((MyApplication) getApplication()).isActivityExist(MainActivity.class);
                if ("xm.intent.action.Push".equals(uri.getQueryParameter("action"))) {
                    // With the main screen open, the alarm is posted one second later through
                    // handleViewUri and the splash closes.
                    if (mainOpen) {
                        handleViewUri(uri);
                        WelcomePageActivity.this.finish();
                        return true;
                    }
                    // Otherwise the alarm is stored as a pending event and false is returned, so
                    // the splash and login continue.
                    String sn = uri.getQueryParameter("alarmSn");
                    String alarmId = uri.getQueryParameter("alarmId");
                    String alarmEvent = uri.getQueryParameter("alarmEvent");
                    String alarmTime = uri.getQueryParameter("alarmTime");
                    PushMsgBean msgBean = new PushMsgBean();
                    msgBean.setSn(sn);
                    msgBean.setAlarmID(alarmId);
                    msgBean.setAlarmEvent(alarmEvent);
                    msgBean.setAlarmTime(alarmTime);
                    DeviceManager.getInstance().setPendingEvent(msgBean);
                }
                else {
                    String sn = uri.getQueryParameter("sn");
                    // Only a serial that passes isValidSn is stored; it opens the add-device
                    // screen at once only when the main screen exists, otherwise the splash
                    // continues.
                    if (sn != null && CommonUtils.isValidSn(sn)) {
                        DeviceManager.getInstance().setPendingSn(sn);
                        if (mainOpen) {
                            startActivityByClass(SnAddDevActivity.class);
                            this.finish();
                            return true;
                        }
                    }
                }
            }
        }
        else if (Intent.ACTION_SEND.equals(intent.getAction()) && intent.getType() != null) {
            // A send action with a MIME type goes to ReceiveFileActivity the same way as content
            // and file views.
            Intent receiveIntent = new Intent(this, ReceiveFileActivity.class);
            receiveIntent.putExtra("receive_file_intent", intent);
            startActivity(receiveIntent);
            return true;
        }
        else if ("xm.intent.action.Push".equals(action)) { // 推送消息处理
            // The extras-based push path mirrors the URI one: deliver after a one-second delay
            // when the main screen exists, otherwise store a pending event and return false.
            if (((MyApplication) getApplication()).isActivityExist(MainActivity.class)) {
                handleAlarmIntent(intent);
                WelcomePageActivity.this.finish();
                return true;
            }
            else {
                String sn = intent.getStringExtra("alarmSn");
                String alarmId = intent.getStringExtra("alarmId");
                String alarmEvent = intent.getStringExtra("alarmEvent");
                String alarmTime = intent.getStringExtra("alarmTime");
                PushMsgBean msgBean = new PushMsgBean();
                msgBean.setSn(sn);
                msgBean.setAlarmID(alarmId);
                msgBean.setAlarmEvent(alarmEvent);
                msgBean.setAlarmTime(alarmTime);
                DeviceManager.getInstance().setPendingEvent(msgBean);
            }
        }
        return false;
    }

    private boolean handleLaunchIntent() {
        final Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            // When other activities already sit below this one in its task, a plain launcher MAIN
            // intent needs no splash, so it just closes.
            if (!this.isTaskRoot()) {
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    this.finish();
                    return true;
                }

                return handleIntent(intent);
            }
            else {
                // As task root the intent is handled unless its isShowAPP extra is explicitly
                // false, which closes the splash; a missing extra counts as true.
                if (intent.getBooleanExtra("isShowAPP", true)) {
                    return handleIntent(intent);
                }
                this.finish();
                return true;
            }
        }
        // No intent gives false, so init goes on to request the ad.
        return false;
    }

    private void handleViewUri(Uri uri) {
        if (uri == null)
            return;
        // Delays handleUriAlarm by one second on this thread's Looper; the lambda keeps the URI
        // after this activity finishes.
        new Handler().postDelayed(() -> WelcomePageActivity.handleUriAlarm(uri), 1000);
    }

    /**
     * Starts login with this class's simple name under fromActivity, then finishes, so the splash
     * is not left in the back stack.
     */
    private void goToLogin() {
        AppStatusManager.getInstance().setAppStatus(1);
        Intent intent = new Intent(this, LoginPageActivity.class);
        intent.putExtra("fromActivity", this.getClass().getSimpleName());
        startActivity(intent);
        this.finish();
    }

    private void requestAd() {
        if (adManager != null) {
            // screenWidth and screenHeight are inherited fields; the countdown starts right after
            // the request, not after the ad arrives.
            adManager.requestHubAd(screenWidth, screenHeight);
            adManager.startCountdown();
        }
    }

    /**
     * 引导页
     */
    private void initGuidePager() {
        guidePager = (ViewPager) findViewById(R.id.vp_guide);
        // With three pages, an offscreen limit of 2 keeps every page built whichever one is shown.
        guidePager.setOffscreenPageLimit(2);
        guidePager.setAdapter(new ImagePagerAdapter());
        guidePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The start button appears, animated, only on the last page: with three images
                // that is position 2; swiping back hides it again.
                if (position + 1 == guideImageIds.length) {
                    startButton.setVisibility(View.VISIBLE);
                    startButton.startAnimation(
                            AnimationUtils.loadAnimation(getActivity(), R.anim.guide_start_button_show));
                }
                else {
                    startButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Trace: while resumed, paused is true, so login opens at once; while paused, it is set true,
     * the next onResume sees it, calls this again and reaches login.
     */
    @Override
    public void onAdDismissed() {
        // 界面可见时直接进入登录，否则等待下次onResume
        if (paused) {
            goToLogin();
        }
        else {
            paused = true;
        }
    }

    @Override
    public void onShowGuide(boolean success) {
        // A false result leaves the splash layout in place and builds no guide.
        if (success) {
            splashLayout.setVisibility(View.GONE);
            guideLayout.setVisibility(View.VISIBLE);
            initGuidePager();
        }
    }

    @Override
    public void onCountdown(int leftTime) {
        // The button shows the remaining count, then the translated skip text, e.g. 3 becomes "3 "
        // plus that text; at 0 or below login opens.
        String strText = leftTime + " " + FunSDK.TS("Skip");
        countdownButton.setText(strText);

        if (leftTime <= 0) {
            goToLogin();
        }
    }

    @Override
    public void onAdCountChanged(int count) {}

    @Override
    public void onAdClosed() {
        // Set before leaving so any later init, such as from onRestart, also goes to login.
        adClosed = true;
        goToLogin();
    }

    @Override
    public void onDestroy() {
        // Statistics are reported only when consent is on record.
        if (adManager != null) {
            adManager.release();
        }
        if (PrivacyHelper.isPrivacyAgreed(this)) {
            reportPlayStatistics();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home key events are consumed, so back does not close the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // The countdown is held while the activity is not in front and resumed in onResume.
        if (adManager != null)
            adManager.setCountdownPaused(true);
        // Cleared so a dismissal arriving now waits for the next onResume.
        paused = false;
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // Coming back, e.g. from the ad page, reruns init; adClosed then sends the user to login,
        // otherwise launch handling and the ad request run again.
        init();
    }

    @Override
    public void onResume() {
        if (loginPending) {
            goToLogin();
        }
        super.onResume();
        if (adManager != null)
            adManager.setCountdownPaused(false);
        // Only true here if onAdDismissed marked a dismissal while paused, since onPause always
        // clears it and the first resume starts with false.
        if (paused) {
            onAdDismissed();
        }
        // Marks the activity as resumed for onAdDismissed.
        paused = true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Each guide page is a new white-backed ImageView; the view itself is the page key, matched by
     * identity in isViewFromObject and removed in destroyItem.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return guideImageIds.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = new ImageView(WelcomePageActivity.this);
            view.setScaleType(ScaleType.CENTER_INSIDE);
            container.addView(view, 0);
            view.setImageResource(guideImageIds[position]);
            view.setBackgroundColor(Color.WHITE);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    @Override
    public Activity getActivity() {
        // Returns this activity itself, used when loading the start button's animation.
        return this;
    }

    /**
     * Forwards a span click to the wrapped listener; a null listener makes the click do nothing.
     */
    private class ListenerClickableSpan extends ClickableSpan {
        private OnClickListener listener;

        public ListenerClickableSpan(OnClickListener l) {
            listener = l;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null)
                listener.onClick(widget);
        }
    }

    /**
     * Both links open a WebViewDlg with a URL from PrivacyHelper, under their own fragment tags.
     */
    private void showServiceAgreement(View v) {
        String urlPath = PrivacyHelper.getProtocolUrl(this);
        WebViewDlg webDlg = new WebViewDlg(urlPath);
        webDlg.show(getSupportFragmentManager(), "Service_Agreement");
    }

    private void showPrivacyPolicy(View v) {
        String urlPath = PrivacyHelper.getPrivacyUrl(this);
        WebViewDlg webDlg = new WebViewDlg(urlPath);
        webDlg.show(getSupportFragmentManager(), "Privacy_Policy");
    }

    // 用户播放时长上报
    private void reportPlayStatistics() {
        // Reads the APP_* manifest meta-data and signs it with the current millisecond time; any
        // failure, such as a missing or non-numeric APP_MOVECARD, is only logged.
        try {
            String appUUID = MetaDataUtils.getMetaDataInApp("APP_UUID");
            String appKey = MetaDataUtils.getMetaDataInApp("APP_KEY");
            String appSecret = MetaDataUtils.getMetaDataInApp("APP_SECRET");
            int appMovecard = Integer.parseInt(MetaDataUtils.getMetaDataInApp("APP_MOVECARD"));
            long timeStamp = System.currentTimeMillis();
            String signStr = RequestSigner.sign(appUUID, appKey, appSecret, timeStamp + "", appMovecard);

            if (MyApplication.getInstance().uploadEnabled) {
                // Upload runs only when uploadEnabled is set; the callback passed to Tracker
                // deletes the SDK's stored play statistics.
                Tracker.uploadPlayStatistics(signStr, timeStamp, DeviceManager.getInstance().getUserName(),
                        FunSDK.GetVideoPlayStatistics(), () -> clearPlayStatistics());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Being static, the lambda that calls it captures no reference to this activity.
     */
    private static void clearPlayStatistics() {
        FunSDK.DelVideoPlayStatistics();
    }

    /**
     * Opens the ad page only when a scheduler exists, its ad is shown, and its summary is
     * non-empty and parses as a URL; the summary is used as the address.
     */
    private void openAd() {
        if (adManager == null)
            return;

        if (!adManager.isAdShown())
            return;

        String summary = adManager.getSummary();
        if (StringUtils.isStringNULL(summary))
            return;

        try {
            java.net.URL adUrl = new java.net.URL(summary);

            Intent intentAdv = new Intent(WelcomePageActivity.this, AdvertisementActivity.class);
            intentAdv.putExtra("adUrl", adUrl.toString());

            startActivity(intentAdv);

            // Marking the ad closed makes onRestart send the user to login on the way back from
            // the ad page.
            adClosed = true;
        }
        catch (Exception e) {
            // If the summary is not a valid URL or the start fails, the countdown is set running
            // again and adClosed stays false, so the splash can still end by timer.
            adManager.setCountdownPaused(false);
            e.printStackTrace();
        }
    }

    /**
     * The permission callbacks are empty; this screen takes no action on any permission result.
     */
    @Override
    public void onPermissionGranted(PermissionResult permEvent) {

    }

    @Override
    public void onPermissionDialogResult(boolean goToSettings, PermissionResult permEvent) {

    }

    @Override
    public void onPermissionPermanentlyDenied(PermissionResult permEvent) {

    }
}
