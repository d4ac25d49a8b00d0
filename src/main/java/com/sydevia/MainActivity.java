/*
 * Hosts the app's main screen: a bottom tab bar whose buttons swap fragments, created the first
 * time each is needed, inside one container, plus the logout paths back to the login page. Tab
 * clicks call showTab, which clears every button, opens a slide-animated transaction, hides each
 * existing fragment and then adds or shows the chosen one, recording it in currentTab. initData
 * binds views, wires clicks, then runs the notification, pending-serial and media-migration
 * checks. EventBus messages drive logout, cloud-tab visibility and a per-device preference. Both
 * logout routes uninitialize the network SDK on a new thread, keep the subscription in disposable,
 * and on the main thread clear session state and start the login page as a new task.
 */
package com.sydevia;

import app.account.PushLinkManager;
import app.account.UserInfoManager;

import com.sydevia.manager.DeviceManager;

import common.CommonUtils;
import common.PreferenceHelper;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sydevia.path.PathManager;
import app.util.FeatureSwitch;
import app.util.NotificationUtil;
import app.util.PrivacyHelper;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.base.BaseActivity;
import com.mobile.base.BasePermissionActivity;
import com.mobile.main.MyApplication;
import com.ui.controls.ButtonCheck;
import com.ui.controls.dialog.LoadingDialog;
import com.sydevia.activity.account.LoginPageActivity;
import com.sydevia.activity.adddevice.SnAddDevActivity;
import com.sydevia.activity.cloud.view.LocalCloudServerFragment;
import com.sydevia.data.MessageEvent;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.fragment.LocalSettingFragment;
import com.sydevia.fragment.SquareLiveFragment;
import com.sydevia.fragment.device.DeviceFragment;
import com.sydevia.fragment.mediafragment.MediaFragment;

import permission.PermissionResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.sydevia.manager.countrycode.presenter.CountryCodeManager;

import app.device.cache.DeviceAbilityCache;

public class MainActivity extends BasePermissionActivity {
    // UI Components
    public RelativeLayout tabBarLayout; // 标签栏布局
    public ButtonCheck deviceTabButton; // 设备选项卡按钮
    public ButtonCheck mediaTabButton; // 媒体选项卡按钮
    public ButtonCheck cloudTabButton; // 云存储选项卡按钮
    public ButtonCheck settingsTabButton; // 设置选项卡按钮
    public ButtonCheck hiddenTabButton; // 隐藏选项卡按钮

    /**
     * Index of the shown tab: 0 device, 1 media, 2 cloud, 4 settings. showTab compares the old
     * value with the new one to pick the slide direction. It starts at 0, so the first showTab(0)
     * compares 0 with 0 and uses the left-entering animation pair.
     */
    public int currentTab;

    // Fragments
    public FragmentManager fragmentManager; // Fragment 管理器
    /**
     * Each tab fragment stays null until its tab is first shown. After that it is hidden and
     * shown, never recreated, so its state survives tab switches.
     */
    public Fragment deviceFragment;
    public Fragment mediaFragment;
    public LocalCloudServerFragment cloudServerFragment;
    public Fragment reservedFragment;
    public Fragment localSettingFragment;
    public Fragment reservedFragmentTwo;

    // 存储退出操作相关
    public long lastBackPressTime; // 上次按下返回键的时间
    /**
     * onResume clears this and enableBackExit sets it again 500 ms later, so a back press made
     * right after resuming does not start the exit sequence.
     */
    public boolean canExitOnBack = true; // 是否可以通过返回键退出
    /**
     * Carries the delayed enableBackExit post; onDestroy removes every pending callback on it.
     */
    public Handler handler = new Handler();

    // 权限提示回调
    @Override
    public void onPermissionDialogResult(boolean isAgainNotice, PermissionResult permissionInfo) {

    }

    // 权限被永久拒绝的处理
    @Override
    public void onPermissionPermanentlyDenied(PermissionResult permissionInfo) {

    }

    // 权限被允许之后的操作
    @Override
    public void onPermissionGranted(PermissionResult permissionInfo) {

    }

    @Override
    public void onViewClicked(int devType) {

    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {

        // Returns 0 without reading the message or its content.
        return 0;
    }

    @Override
    public boolean applyNetworkMode(boolean forceRetrySdkInit) {
        // On a forced SDK retry the device manager's login type is set to 3 before the base class
        // applies the network mode.
        if (forceRetrySdkInit) {
            DeviceManager.getInstance().setLoginType(3);

        }
        return super.applyNetworkMode(forceRetrySdkInit);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 设置主内容视图
        setContentView(R.layout.activity_main);
        // Register EventBus for communication
        EventBus.getDefault().register(this);

        // Initialize UI components
        bindViews(); // 绑定 UI 组件
        // Order matters: the click wiring and setupInitialState both dereference the buttons that
        // bindViews just set. setupInitialState also assigns fragmentManager before its showTab
        // call uses it.
        setupTabClicks(); // 设置选项卡点击事件
        setupInitialState(); // 初始化状态
    }

    // 绑定 UI 组件
    private void bindViews() {
        tabBarLayout = findViewById(R.id.tabbar_layout); // 查找标签栏布局
        deviceTabButton = findViewById(R.id.btn_device); // 查找设备选项按钮
        mediaTabButton = findViewById(R.id.btn_media); // 查找媒体选项按钮
        // 查找云存储选项按钮
        cloudTabButton = findViewById(R.id.btn_cloud_service);

        settingsTabButton = findViewById(R.id.btn_settings); // 查找设置选项按钮

        hiddenTabButton = findViewById(R.id.btn_hidden_tab); // 查找隐藏选项按钮

        // 无论语言和国家如何，隐藏选项按钮都不显示
        if (Locale.getDefault().getLanguage().compareToIgnoreCase("zh") == 0) {
            if (Locale.getDefault().getCountry().compareToIgnoreCase("CN") == 0 && FeatureSwitch.isEnabled(this)) {
                hiddenTabButton.setVisibility(View.GONE);
            } else {
                hiddenTabButton.setVisibility(View.GONE);
            }
        } else {
            hiddenTabButton.setVisibility(View.GONE);
        }
    }

    /**
     * Each listener passes a fixed index to showTab and returns false. Settings maps to index 4,
     * and the hidden tab button gets no listener here.
     */
    private void setupTabClicks() {
        deviceTabButton.setOnButtonClick(new ButtonCheck.ButtonClickListener() {
            @Override
            public boolean onButtonClick(ButtonCheck v, boolean isChecked) {
                showTab(0);
                return false;
            }
        });
        mediaTabButton.setOnButtonClick(new ButtonCheck.ButtonClickListener() {
            @Override
            public boolean onButtonClick(ButtonCheck v, boolean isChecked) {
                showTab(1);
                return false;
            }
        });
        cloudTabButton.setOnButtonClick(new ButtonCheck.ButtonClickListener() {
            @Override
            public boolean onButtonClick(ButtonCheck v, boolean isChecked) {
                showTab(2);
                return false;
            }
        });

        settingsTabButton.setOnButtonClick(new ButtonCheck.ButtonClickListener() {
            @Override
            public boolean onButtonClick(ButtonCheck v, boolean isChecked) {
                showTab(4);
                return false;
            }
        });
    }

    private void setupInitialState() {
        // 检查通知权限状态
        checkNotificationPermission();
        // 获取 Fragment 管理器
        fragmentManager = getSupportFragmentManager();
        // 显示默认标签
        showTab(0);
        // 检查是否需要添加设备
        if (DeviceManager.getInstance().getPendingSn() != null && CommonUtils.isValidSn(DeviceManager.getInstance().getPendingSn())) {
            // The add-device screen opens over the already shown device tab only when the pending
            // serial is non-null and passes CommonUtils.isValidSn.
            startActivityByClass(SnAddDevActivity.class);
        }
        // Requests the account details; logout later calls release on the same manager.
        UserInfoManager.getInstance(this).requestUserInfo();
        checkMoveMediaPathTip();
    }

    // 检查是否需要提示迁移媒体文件
    public final void checkMoveMediaPathTip() {
        // Any exception from the preference or path checks is caught and printed, so startup goes
        // on even if this check fails.
        try {
            //判断是否需要迁移媒体文件
            boolean isShowMoveMediaPathTip = PreferenceHelper.getInstance(this).getBoolean("is_show_move_media_path_to_android_path_tip", true);
            // The flag defaults to true, so the first run checks for old media. It is cleared
            // after the check whether or not files were found, so the prompt can appear at most
            // once while the preference persists.
            if (isShowMoveMediaPathTip) {
                PathManager fileStorage = PathManager.getInstance(this);
                boolean needRestore = fileStorage.isHaveFilesNeedRestore(this);
                if (needRestore) {
                    // The dialog is posted 2000 ms later on the main looper. The isDestroyed check
                    // skips it if the activity was destroyed during the delay.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isDestroyed()) return;
                            // Only the confirm button starts the copy from the old path; the
                            // cancel action is null.
                            DialogHelper.showConfirmCancelDialog(MainActivity.this, FunSDK.TS("TR_Have_Files_Need_Restore_Tips"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //迁移
                                    PathManager.getInstance(MainActivity.this).copyMediaFilesFromOldPath(MainActivity.this, null);
                                }
                            }, null);
                        }
                    }, 2000);
                }
                //只显示一次
                PreferenceHelper.getInstance(this).putBoolean("is_show_move_media_path_to_android_path_tip", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 检查通知权限
    public final void checkNotificationPermission() {
        // From API 33 (TIRAMISU) on, notifications need the POST_NOTIFICATIONS runtime permission,
        // so it is requested through the base class when not yet granted. When it is already
        // granted, nothing else happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            checkAndRequestPermissions(FunSDK.TS("TR_No_Permission_NOTIFICATIONS"), android.Manifest.permission.POST_NOTIFICATIONS);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (PreferenceHelper.getInstance(this).getBoolean("is_first_goto_notification_setting", true)) {
                if (!NotificationUtil.isNotificationEnabled(this)) {
                    DialogHelper.showCustomButtonDialog(this, FunSDK.TS("Notification_Access_Permission_Tips"), FunSDK.TS("cancel"), FunSDK.TS("Go_To_Setting"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //返回
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转消息通知权限设置页面
                            PrivacyHelper.openNotificationSettings(MainActivity.this);
                        }
                    });
                }
            }
            // On older APIs this is cleared after the first check whether or not the dialog was
            // shown, so the dialog is not offered again.
            PreferenceHelper.getInstance(this).putBoolean("is_first_goto_notification_setting", false);
        }
    }

    // 显示指定标签的方法
    private void showTab(int tabIndex) {
        // A button value of 1 marks the selected tab, so reselecting it returns before any
        // transaction, keeping the fragment as it is and skipping the animation. Example: on the
        // device tab, tapping device calls showTab(0), deviceTabButton reads 1, and nothing
        // changes.
        if ((tabIndex == 0 && deviceTabButton.getBtnValue() == 1) ||
                (tabIndex == 1 && mediaTabButton.getBtnValue() == 1) ||
                (tabIndex == 2 && cloudTabButton.getBtnValue() == 1) ||
                (tabIndex == 4 && settingsTabButton.getBtnValue() == 1) ||
                (tabIndex == 3 && hiddenTabButton.getBtnValue() == 1)
        ) {
            return; // 如果当前已选择相同的标签，则不进行操作
        }
        // 重置所有标签按钮的状态
        resetTabButtons();
        // 开始一个事务，用于管理 Fragment 的显示和隐藏
        FragmentTransaction transaction = createTabTransaction(currentTab, tabIndex);
        // 隐藏所有 Fragment
        hideAllFragments(transaction);
        // 更新当前标签索引
        currentTab = tabIndex;
        // 根据选中的标签设置按钮状态并显示相应的 Fragment
        switch (currentTab) {
            case 0:
                deviceTabButton.setBtnValue(1); // 设置设备选项为选中状态
                // 显示或创建设备 Fragment
                if (deviceFragment == null) {
                    deviceFragment = new DeviceFragment(); // 创建设备 Fragment
                    // On its first visit the fragment is added to the container. It stays attached
                    // afterwards, so later visits only show it again.
                    transaction.add(R.id.fragment_container, deviceFragment);
                } else {
                    transaction.show(deviceFragment); // 显示设备 Fragment
                }
                break;
            case 1:
                mediaTabButton.setBtnValue(1); // 设置媒体选项为选中状态
                // 显示或创建媒体 Fragment
                if (mediaFragment == null) {
                    mediaFragment = new MediaFragment(); // 创建媒体 Fragment
                    transaction.add(R.id.fragment_container, mediaFragment);
                } else {
                    transaction.show(mediaFragment); // 显示媒体 Fragment
                }
                break;
            case 2:
                cloudTabButton.setBtnValue(1); // 设置云服务选项为选中状态
                // 显示或创建云服务 Fragment
                if (cloudServerFragment == null) {
                    cloudServerFragment = new LocalCloudServerFragment(); // 创建 LocalCloudServerFragment
                    transaction.add(R.id.fragment_container, cloudServerFragment);
                } else {
                    transaction.show(cloudServerFragment); // 显示云服务 Fragment
                }
                break;
            case 4:
                settingsTabButton.setBtnValue(1); // 设置设置选项为选中状态
                // 显示或创建设置 Fragment
                if (localSettingFragment == null) {
                    localSettingFragment = new LocalSettingFragment(); // 创建本地设置 Fragment
                    transaction.add(R.id.fragment_container, localSettingFragment);
                } else {
                    transaction.show(localSettingFragment); // 显示本地设置 Fragment
                }
        }

        // 提交事务
        transaction.commit();
    }

    // 重置所有选项卡按钮的选中状态
    public final void resetTabButtons() {
        // All five buttons, the hidden one included, go to 0 before showTab sets the chosen one
        // back to 1. For indices 0, 1, 2 and 4 this leaves exactly one button selected.
        deviceTabButton.setBtnValue(0);
        mediaTabButton.setBtnValue(0);
        cloudTabButton.setBtnValue(0);
        settingsTabButton.setBtnValue(0);
        hiddenTabButton.setBtnValue(0);
    }

    /**
     * Holds the SDK-uninit subscription started by exitToLogin or logoutAndRestart. The static
     * accessors below reach it from the callback in logoutAndRestart, and onDestroy disposes it.
     */
    public Disposable disposable;


    // 在新线程中反初始化网络 SDK，完成后在主线程返回登录页
    public final void exitToLogin() {
        // The SDK uninit runs on a fresh thread so the UI thread is not held. Its single value
        // arrives on the main thread, where navigateToLogin does the view and activity work.
        disposable = Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            uninitNetSdk(emitter);
        }).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(result -> {
                    navigateToLogin(result);
                });
    }

    /**
     * Emits 0 once the SDK call returns and sends no onComplete, so the value serves only as a
     * done signal.
     */
    public static void uninitNetSdk(ObservableEmitter<Integer> emitter) {
        FunSDK.MyUnInitNetSDK();
        emitter.onNext(0);
    }

    // 普通exit
    public final void navigateToLogin(Integer result) {
        // If the activity is already finishing, the cleanup and the second login-page launch are
        // skipped.
        if (isFinishing()) {
            return;
        }

        if (disposable != null && disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }

        // The loading dialog, cookies, device manager and country-code data are all cleared before
        // the login page starts, so the next session begins without this one's state.
        LoadingDialog.getInstance(this).dismiss();
        BaseActivity.clearCookies();
        DeviceManager.getInstance().clear();
        CountryCodeManager.getInstance(this).release();
        Intent intent = new Intent(this, LoginPageActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so back from the login page
        // cannot return here. fromActivity carries this class's simple name.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("fromActivity", this.getClass().getSimpleName());
        startActivity(intent);
        finish();
    }

    /**
     * Example: device (0) to cloud (2) gives slide_in_right with slide_out_left. Settings (4) to
     * media (1), or equal indices, give the left-entering pair.
     */
    public final FragmentTransaction createTabTransaction(int currentTab, int selectedIndex) {
        // 开始一个事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 根据标签索引变化设置动画
        if (currentTab < selectedIndex) {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        // 返回事务
        return transaction;
    }

    // 隐藏所有 Fragment
    public final void hideAllFragments(FragmentTransaction transaction) {
        // Each null check skips a tab that has never been opened, since only created fragments
        // were added to the transaction.
        if (deviceFragment != null) transaction.hide(deviceFragment);
        if (mediaFragment != null) transaction.hide(mediaFragment);
        if (cloudServerFragment != null) transaction.hide(cloudServerFragment);
        if (reservedFragment != null) transaction.hide(reservedFragment);
        if (localSettingFragment != null) transaction.hide(localSettingFragment);
        if (reservedFragmentTwo != null) transaction.hide(reservedFragmentTwo);
    }

    // 启用返回键退出功能
    public final void enableBackExit() {
        canExitOnBack = true;
    }


    /**
     * Auto-login and the stored login type are reset in every branch. A logged-in user with a
     * running push service sees the unsubscribe dialog, the application is flagged, and the push
     * service is stopped. A logged-in user without one goes through logoutAndRestart. Anyone else
     * takes exitToLogin, which only uninitializes the SDK before the login page.
     */
    public final void logout() {
        DeviceAbilityCache.getInstance().release();
        PreferenceHelper.getInstance(this).putBoolean("user_is_auto_login", false);
        // 重置上次登录方式
        PreferenceHelper.getInstance(this).putInt("last_login_type", 0);

        if (DeviceManager.getInstance().isLoggedIn(this)) {
            //检查是否已链接过
            if (PushLinkManager.isPushServiceRunning(this)) {
                //已经链接过，则先解绑
                LoadingDialog.getInstance(this).show(FunSDK.TS("TR_Unsubsribe"));
                ((MyApplication) getApplication()).setAfterAlarmSDestroyDo(true);
                PushLinkManager.stopPushService(MainActivity.this);
            } else {
                //没有链接过，直接登出
                LoadingDialog.getInstance(this).show(FunSDK.TS("TR_Logout"));
                logoutAndRestart();
            }
        } else {
            exitToLogin();
        }
        // This runs right after whichever branch started. The SDK paths finish asynchronously, so
        // user info is released before the login page appears.
        UserInfoManager.getInstance(MainActivity.this).release();
    }


    /**
     * Delivered on the main thread, so the handlers can touch views. Id 3 runs the full logout, 4
     * the unlink-and-restart path, 9 toggles the cloud tab, and 13 stores a device's cloud flag;
     * any other id is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusListener(MessageEvent messageEvent) {
        if (messageEvent == null) {
            return;
        }
        if (messageEvent.getMessageId() == 3) {
            logout();
        } else if (messageEvent.getMessageId() == 4) {
            logoutAndRestart();
        } else if (messageEvent.getMessageId() == 9) {  //根据事件显示或隐藏云服务标签
            cloudTabButton.setVisibility(messageEvent.isShowCloudServer() ? View.VISIBLE : View.GONE);
        } else if (messageEvent.getMessageId() == 13) {
            String devId = messageEvent.getDevId();
            // The key is the fixed prefix followed by the device id. A null id would add the text
            // null to the key, by Java string concatenation.
            PreferenceHelper.getInstance(this).putBoolean("xmc.service.support" + devId, messageEvent.isSupportCloudService());
        }
    }

    public void hideTabBar() {
        if (tabBarLayout.getVisibility() != View.GONE) {
            tabBarLayout.setVisibility(View.GONE);
        }
    }

    public void showTabBar() {
        // The visibility is set only when it differs. The scale animation still replays on every
        // call, even if the bar was already visible, while hiding has no animation.
        if (tabBarLayout.getVisibility() != View.VISIBLE) {
            tabBarLayout.setVisibility(View.VISIBLE);
        }
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.dev_show_list_scale);
        tabBarLayout.startAnimation(animation);
    }

    @Override
    public void onBackPressed() {
        // 获取当前所有 Fragment
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        // 找到最上层的可见 Fragment
        Fragment topMostFragment = null;
        // Walks the fragment list from the end toward the front and keeps the first visible entry
        // it meets, so later-added fragments win.
        for (int i = fragments.size() - 1; i > 0; i--) {
            if (fragments.get(i) != null && fragments.get(i).isVisible()) {
                topMostFragment = fragments.get(i);
                break;
            }
        }

        // A visible SquareLiveFragment takes the press to leave fullscreen, ahead of both the
        // resume lock and the exit timer.
        if (topMostFragment instanceof SquareLiveFragment) {
            ((SquareLiveFragment) topMostFragment).exitFullscreen();
            return;
        }
        // 如果当前无法退出，则直接返回
        if (!canExitOnBack) {
            return;
        }

        // 检查上次按下返回键的时间
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            // 第一次按下返回键，显示提示信息
            Toast.makeText(MainActivity.this, FunSDK.TS("exist_tip"), Toast.LENGTH_SHORT).show();
            // Example: a press at 10000 ms shows the toast and stores 10000. A second press at
            // 11500 is 1500 ms later, within 2000, so the home screen opens; a press at 12500
            // would only toast again.
            lastBackPressTime = System.currentTimeMillis(); // 更新时间
        } else {
            // 第二次按下返回键，切换到主屏幕
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Opening the home screen sends the app to the background instead of finishing this
            // activity, so the task and its fragments stay alive.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent); // 返回主屏幕
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the register call in initData. Without it, the bus would keep this
        // destroyed activity as a subscriber.
        EventBus.getDefault().unregister(this);
        // This drops a pending enableBackExit and disposes a running SDK subscription, so its
        // main-thread callback cannot run against the destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Forwards to the device fragment's onDone. This relies on deviceFragment already
        // existing, which the showTab(0) in initData provides.
        super.onNewIntent(intent);
        ((DeviceFragment) deviceFragment).onDone();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // When a logged-in user comes back to this activity, the push service is started again
        // with an empty intent if it is no longer running.
        if (DeviceManager.getInstance().isLoggedIn(this)) {
            if (!PushLinkManager.isPushServiceRunning(this)) {
                PushLinkManager.startPushService(this, new Intent());
            }
        }
    }


    @Override
    public void onResume() {
        // Registers with the application's activity list, then blocks back-exit for 500 ms through
        // the handler.
        MyApplication.getInstance().addActivity(this);
        canExitOnBack = false;
        handler.postDelayed(this::enableBackExit, 500);
        super.onResume();
    }

    public final void logoutAndRestart() {
        // Every device is unlinked from push first. Only once onFinished runs does the SDK uninit
        // start on a new thread, and its subscription is stored with setDisposable so onDestroy
        // can dispose it.
        new PushLinkManager(this).unlinkAllDevices(this, new PushLinkManager.UnlinkCallback() {
            @Override
            public void onFinished() {
                setDisposable(MainActivity.this, Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
                    FunSDK.MyUnInitNetSDK();
                    emitter.onNext(0);
                }).
                        subscribeOn(Schedulers.newThread()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(result -> {
                            onUnlinkDone(result);
                        }));
            }


            // Like navigateToLogin it returns early while finishing. Before the same state
            // clearing and login launch, it also calls the system and video logouts, each with the
            // result of allocateFunSdkUserId.
            public final void onUnlinkDone(Integer result) {
                if (isFinishing()) {
                    return;
                }
                if (getDisposable(MainActivity.this) != null && getDisposable(MainActivity.this).isDisposed()) {
                    getDisposable(MainActivity.this).dispose();
                    setDisposable(MainActivity.this, null);
                }
                FunSDK.SysLogout(allocateFunSdkUserId(), 0);
                FunSDK.XMVideoLogout(allocateFunSdkUserId(), 0);
                BaseActivity.clearCookies();
                DeviceManager.getInstance().clear();
                CountryCodeManager.getInstance(MainActivity.this).release();

                LoadingDialog.getInstance(MainActivity.this).dismiss();
                Intent intent = new Intent(MainActivity.this, LoginPageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("fromActivity", MainActivity.this.getClass().getSimpleName());
                startActivity(intent);
                finish();
            }


        });
    }

    /**
     * Static access to the disposable field, used by the unlink callback in logoutAndRestart.
     */
    public static void setDisposable(MainActivity mainActivity, Disposable disposable) {
        mainActivity.disposable = disposable;
    }

    public static Disposable getDisposable(MainActivity mainActivity) {
        return mainActivity.disposable;
    }

    /**
     * Lets other code switch tabs under the same early-return and animation rules as a button tap.
     * The indices handled by a case are 0, 1, 2 and 4.
     */
    public static void switchTab(MainActivity mainActivity, int tabIndex) {
        mainActivity.showTab(tabIndex);
    }


}
