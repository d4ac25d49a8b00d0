/*
 * Builds the control strip under a live view as a ViewPager of pages: the intercom page always, a
 * pan-tilt page when the model reports VR follow support, and a light page when its option flag is
 * set. createContentView runs findViews, bindListeners, initUartManager and initPages in that
 * order, so every view exists before listeners are attached, and the command listener is
 * registered before refreshPages sends its first query. Clicks open other screens, toggle the tour
 * fragment, or open the flip/mirror dialog, whose switch states arrive later through the
 * PtzCommandManager listener into currentCmd. Direction presses are remapped by the stored flip
 * and mirror state before the model sends them.
 */
package com.sydevia.activity.monitor.view;

import app.account.PtzCommandManager;
import app.account.SystemInfoLoader;
import app.account.ViewHeightAnimator;
import app.device3.DevicePtzModel;
import app.device3.SupportChecker;
import com.sydevia.manager.ia.IAManager;
import app.player.PlayerControls;
import app.player.PlayerHost;
import app.player.TextListener;
import app.popup.SportsFilterPopup;
import common.PreferenceHelper;
import app.device.cache.ResultCallback;
import app.device.cache.DeviceAbilityCache;
import devicetype.DeviceTypeUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lib.FunSDK;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SystemInfoBean;
import com.lib.sdk.bean.UartPTZControlCmd;
import com.mobile.base.BaseActivity;
import com.mobile.base.BaseFragment;
import com.ui.controls.ButtonCheck;
import com.ui.controls.ListSelectItem;
import com.ui.controls.PtzView;
import com.ui.controls.RippleButton;
import com.ui.controls.dialog.LoadingDialog;
import com.sydevia.activity.DeviceMediaActivity;
import com.sydevia.activity.cloud.view.CloudWebActivity;
import com.sydevia.activity.playback.CloudPlayBackActivity;
import com.sydevia.activity.playback.PlayBackActivity;
import com.sydevia.devset.tour.view.TourFragment;
import com.sydevia.dialog.CalendarDialog;
import com.sydevia.widget.IndicatorView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A single instance is the callback target for many widgets at once: ButtonCheck presses, popup
 * and view clicks, pad presses, page changes, panel animation and IAManager state all arrive on
 * the methods below.
 */
public class MonitorBottomFragment extends BaseFragment implements PlayerHost, View.OnClickListener, ButtonCheck.OnButtonClickListener, TextListener, PtzView.OnPtzViewListener, ViewPager.OnPageChangeListener, ViewHeightAnimator.AnimationCallback, IAManager.OnIAManagerListener {

    public ViewPager viewPager;
    public SimpleViewPagerAdapter pagerAdapter;
    public IndicatorView indicator;
    public RippleButton intercomButton;    // 对讲按钮
    public PtzView ptzView;
    public Button directionButton;

    public ButtonCheck talkCheck;
    public ButtonCheck recordCheck;
    public ButtonCheck tourOnCheck;
    public ButtonCheck tourOffCheck;
    public SportsFilterPopup toolbar;
    public ListSelectItem mirrorItem;

    public ViewHeightAnimator panelController;
    public RelativeLayout overlayContainer;
    public FrameLayout tourContainer;  // 巡航界面的容器

    public View intercomPage, ptzPage;
    public ViewGroup lightPage;

    public PlayerControls host;
    public DevicePtzModel deviceConfig; //设备的云台的配置信息
    public SupportChecker support;
    public PtzCommandManager uartManager;
    /**
     * Created lazily on the first direction-button click; its first switch drives sendFlipCommand
     * and its second drives sendMirrorCommand.
     */
    public SleepOptionDialog ptzConfigDialog;
    /**
     * Last known flip/mirror command for channel 0. It is set to null before each query from the
     * direction button, so only the next matching result fills it.
     */
    public UartPTZControlCmd currentCmd;
    /**
     * Set only by the direction-button click. onCommandResult clears it on the first matching
     * result and opens the dialog then, so queries sent from refreshPages refresh the switches but
     * never pop the dialog up.
     */
    public boolean shouldApplyUiCommand;

    /**
     * Stored so that a listener given before the views exist can still be applied in
     * bindListeners.
     */
    public View.OnTouchListener touchListener;


    /**
     * No views exist yet; only the host and the pan-tilt model are set here, and the model is
     * built with this fragment.
     */
    public MonitorBottomFragment(PlayerControls host) {
        this.host = host;
        deviceConfig = new DevicePtzModel(this);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        talkCheck.setOnButtonClick(this);
        recordCheck.setOnButtonClick(this);
        tourOnCheck.setOnButtonClick(this);
        tourOffCheck.setOnButtonClick(this);
        toolbar.setClickListeners(this);
        ptzView.setOnPtzViewListener(this);

        mirrorItem.setOnClickListener(this);
        directionButton.setOnClickListener(this);

        // Applies a listener set through setIntercomTouchListener before the view was inflated.
        if (null != touchListener)
            intercomButton.setOnTouchListener(touchListener);

        setupLayoutListener();
    }

    @Override
    public void onTextReceived(String text) {
        // The received text is not read; any call opens CloudWebActivity.
        Intent tourIntent = new Intent(getContext(), CloudWebActivity.class);
        startActivity(tourIntent);
    }

    /**
     * 监听器布局改变
     */
    public void setupLayoutListener() {
        // This is a one-shot listener. When the indicator's top edge first moves, it waits 200 ms
        // and calls onExpandStateChanged(true) to cap the button heights, then unregisters itself.
        // Layout passes that leave the top unchanged keep the listener registered.
        indicator.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                if (top != oldTop) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            onExpandStateChanged(true);
                        }
                    }, 200);
                    indicator.removeOnLayoutChangeListener(this);
                }
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initPages() {
        // These tags serve as page titles in getPageTitle. They are also how onPageSelected and
        // selectLightPage find the light page, by comparing against the same FunSDK.TS key.
        intercomPage.setTag(FunSDK.TS("TR_Monitor_Fun_Intercom")); /* 对讲 */
        ptzPage.setTag(FunSDK.TS("TR_Monitor_Fun_Ptz")); /* 云台 */
        lightPage.setTag(FunSDK.TS("TR_Monitor_Fun_Light")); /* 照明 */

        BaseActivity.translateViewTexts((ViewGroup) intercomPage);
        BaseActivity.translateViewTexts((ViewGroup) ptzPage);

        support = new SupportChecker(this);

        // The animator changes overlayContainer's height and reports back through
        // onExpandStateChanged; refreshPages gives it the container's measured size.
        panelController = new ViewHeightAnimator(overlayContainer);
        panelController.setCallback(this);

        viewPager.addOnPageChangeListener(this);

        // Paired with removeIAManagerListener in onDestroy; state changes update the mirror item's
        // image.
        IAManager.getInstance().addIAManagerListener(this);

        // Must run last, because refreshPages uses support, panelController and the pages found
        // above.
        refreshPages();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; findViews below reads every control from this root.
        rootView = inflater.inflate(2131427599, null);

        findViews();
        bindListeners();
        initUartManager();
        initPages();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 找到所有的控管控件
     */
    private void findViews() {
        viewPager = (ViewPager) rootView.findViewById(2131232804);
        indicator = (IndicatorView) rootView.findViewById(2131231764);
        tourOnCheck = (ButtonCheck) rootView.findViewById(2131231196);
        tourOffCheck = (ButtonCheck) rootView.findViewById(2131231160);
        overlayContainer = (RelativeLayout) rootView.findViewById(2131233277);
        tourContainer = (FrameLayout) rootView.findViewById(2131231665);

        // Pages are inflated against the pager for layout params but not attached; the adapter
        // adds and removes them in instantiateItem and destroyItem.
        intercomPage = LayoutInflater.from(getContext()).inflate(2131427600, viewPager, false);
        ptzPage = LayoutInflater.from(getContext()).inflate(2131427602, viewPager, false);
        lightPage = (ViewGroup) LayoutInflater.from(getContext()).inflate(2131427601, viewPager, false);
        // The popup receives this fragment as its click listener in bindListeners, so its item
        // clicks arrive in onClick.
        toolbar = new SportsFilterPopup(getActivity());

        // These calls must follow the page inflation above, since they search inside intercomPage
        // and ptzPage.
        findIntercomViews();
        findPtzViews();
    }


    /**
     * 找到对讲页的控件
     */
    public final void findIntercomViews() {
        intercomButton = (RippleButton) intercomPage.findViewById(2131232837);
        talkCheck = (ButtonCheck) intercomPage.findViewById(2131232843);
        recordCheck = (ButtonCheck) intercomPage.findViewById(2131232833);
    }

    /**
     * 找到控制的控件
     */
    public final void findPtzViews() {
        ptzView = (PtzView) ptzPage.findViewById(2131231177);
        directionButton = (Button) ptzPage.findViewById(2131231178);
        directionButton.setBackground(getContext().getDrawable(2131166505));
        mirrorItem = (ListSelectItem) ptzPage.findViewById(2131232611);
    }

    /**
     * 初始化云台命令的管理
     */
    public final void initUartManager() {
        // The manager is a shared instance, so setting a listener replaces any earlier one;
        // onDestroy clears it.
        uartManager = PtzCommandManager.getInstance();
        uartManager.setListener(new PtzCommandManager.PtzCommandListener() {

            @Override
            public void onModifyResult(boolean success) {
                // Results can arrive after the fragment has detached, when getContext is null; the
                // dialog and toast are skipped then.
                if (getContext() != null) {
                    LoadingDialog.getInstance(getContext()).dismiss();

                    if (success)
                        Toast.makeText(getContext(), FunSDK.TS("Save_Success"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCommandResult(String uniqueKey, UartPTZControlCmd config, int errorCode) {
                // Only results for the key built from the current device id and channel 0 are
                // handled; for id "abc" the key is "abc_0". Results for other devices or channels
                // are ignored.
                if (StringUtils.contrast(uniqueKey, deviceConfig.getDevId() + "_" + 0)) {
                    if (getContext() != null) {
                        LoadingDialog.getInstance(getContext()).dismiss();
                    }
                    // Negative codes end handling here, except the two listed codes, which fall
                    // through like a success.
                    if (errorCode < 0
                            && errorCode != -11406
                            && errorCode != -400009) {
                        return;
                    }
                    if (config != null) {
                        currentCmd = config;
                    } else {
                        // When no command came back, a default is built with its mirror flag from
                        // isDevicePtzDirect and stored back with putCommand for the same device
                        // and channel 0.
                        currentCmd = new UartPTZControlCmd();
                        currentCmd.setMirrorOperation(uartManager.isDevicePtzDirect(deviceConfig.getDevId()));
                        uartManager.putCommand(deviceConfig.getDevId(), 0, currentCmd);
                    }
                    // Switches are refreshed on every matching result; the dialog is shown only
                    // once per direction-button request.
                    if (null != ptzConfigDialog) {
                        ptzConfigDialog.setSwitchStates(currentCmd.isFlipOperation(), currentCmd.isMirrorOperation());
                        if (shouldApplyUiCommand) {
                            shouldApplyUiCommand = false;
                            ptzConfigDialog.showDialog();
                        }
                    }
                }
            }
        });
    }


    /**
     * Combines the manager's mirror state with a stored per-device preference as an exclusive or.
     * Example: manager true and preference true gives false; manager false and preference true
     * gives true.
     */
    private boolean isLeftControlled(String devId) {
        boolean normal = uartManager.isMirrored(devId, 0, false);
        boolean custom = PreferenceHelper.getInstance(getContext()).getBoolean("ptz_is_control_left" + devId, false);
        return normal && custom ? false : normal || custom;
    }

    // 是否翻转上方
    private boolean isUpControlled(String devId) {
        // Same exclusive-or rule for flip, using the "ptz_is_control_up" preference plus the
        // device id.
        boolean normal = uartManager.isFlipped(devId, 0);
        boolean custom = PreferenceHelper.getInstance(getContext()).getBoolean("ptz_is_control_up" + devId, false);
        return normal && custom ? false : normal || custom;
    }


    /**
     * 按钮高度不超过对讲页的高度
     */
    @Override
    public void onExpandStateChanged(boolean expand) {
        // Before the intercom page is laid out its height is 0, and capping here would set each
        // maximum height to 0.
        if (0 == intercomPage.getHeight())
            return;

        // Each control is capped at the page height only when it is already at least that tall, so
        // shorter controls keep their own limits.
        if (intercomButton.getHeight() >= intercomPage.getHeight()) {
            intercomButton.setMaxHeight(intercomPage.getHeight());
        }
        if (recordCheck.getHeight() >= intercomPage.getHeight()) {
            recordCheck.setMaxHeight(intercomPage.getHeight());
        }
        if (talkCheck.getHeight() >= intercomPage.getHeight()) {
            talkCheck.setMaxHeight(intercomPage.getHeight());
        }
    }

    public boolean isIntercomOn() {
        // True only when the button exists and its value is 1.
        return null != intercomButton && intercomButton.getButtonValue() == 1;
    }

    /**
     * Records the new flip value in currentCmd, shows the loading dialog and sends flip and mirror
     * together. The mirror value is read from the dialog's second switch, so the dialog must
     * already exist. onModifyResult dismisses the loading dialog.
     */
    public final void sendFlipCommand(boolean isUpsideDown) {
        if (currentCmd == null) {
            currentCmd = new UartPTZControlCmd();
        }
        currentCmd.setFlipOperation(isUpsideDown);
        LoadingDialog.getInstance(getContext()).show();
        uartManager.setFlipMirror(deviceConfig.getDevId(), 0, isUpsideDown, ptzConfigDialog.isSecondSwitchOn(), false);
    }

    /**
     * Mirror counterpart of sendFlipCommand; the flip value sent alongside it is read from the
     * dialog's first switch.
     */
    public final void sendMirrorCommand(boolean isMirror) {
        if (currentCmd == null) {
            currentCmd = new UartPTZControlCmd();
        }
        currentCmd.setMirrorOperation(isMirror);
        LoadingDialog.getInstance(getContext()).show();
        uartManager.setFlipMirror(deviceConfig.getDevId(), 0, ptzConfigDialog.isFirstSwitchOn(), isMirror, false);
    }


    public void startRipple() {
        if (null != intercomButton)
            intercomButton.startRipple();
    }

    public void setEnabledIntercom(boolean enabled) {
        // Returns early when the flag is unchanged; otherwise it stores the flag in the model and
        // shows or removes the button if it exists.
        if (enabled == deviceConfig.isOptionEnabled())
            return;

        deviceConfig.setEnabledFlag(enabled);
        if (null != intercomButton)
            intercomButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setIntercomTouchListener(View.OnTouchListener listener) {
        // A null listener keeps the previous one but still reapplies it to the button.
        if (null != listener)
            touchListener = listener;
        if (null != intercomButton)
            intercomButton.setOnTouchListener(touchListener);
    }

    public void setLightEnabled(boolean enable) {
        // An unchanged flag does nothing. A non-null lightPage means findViews has run, so the
        // pages are rebuilt only once views exist; before that only the model flag changes.
        if (enable == deviceConfig.isOptionFlagged())
            return;

        deviceConfig.setFlaggedFlag(enable);
        if (null != lightPage) {
            refreshPages();
        }
    }

    public void setGestureEnabled(boolean enabled) {
        if (null != intercomButton)
            intercomButton.setUpGestureEnable(enabled);
    }

    /**
     * 刷新界面
     */
    private void refreshPages() {
        // Page order is fixed: intercom first, then pan-tilt if VR follow is supported, then light
        // if flagged. With both flags set there are 3 pages and the indicator is shown.
        try {
            List<View> vlist = new ArrayList<>();
            vlist.add(intercomPage);
            if (deviceConfig.isVrFollowSupported()) {
                vlist.add(ptzPage);

                // The first call passes no callback and is used as a lookup. Only when it returns
                // null is a second query made, with onSystemInfo as its callback.
                if (SystemInfoLoader.getInstance().querySystemInfo(deviceConfig.getDevId(), 0, null) == null)
                    SystemInfoLoader.getInstance().querySystemInfo(deviceConfig.getDevId(), 0, (channelNo, systemInfo) -> onSystemInfo(channelNo, systemInfo));

                // This query clears the manager's retry-pending flag, whereas the direction-button
                // query sets it. shouldApplyUiCommand is untouched here, so the result only
                // refreshes an open dialog.
                uartManager.setRetryPending(false);
                uartManager.queryPtzCommand(deviceConfig.getDevId(), 0, false);

                setupPtzAbility();    //获取云台能力并且设置
            }
            if (deviceConfig.isOptionFlagged())
                vlist.add(lightPage);

            // A new adapter is built on every refresh, so the pager and indicator always reflect
            // the current page list.
            pagerAdapter = new SimpleViewPagerAdapter(vlist);
            viewPager.setAdapter(pagerAdapter);
            indicator.setupWithViewPager(viewPager);

            // The indicator is visible only when there is more than one page to swipe between.
            if (vlist.size() > 1) {
                host.attachView(null, false);
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }

            // The two-way talk label is used only for a low-power device type that also supports
            // double talk; any other device gets the plain intercom label.
            if (DeviceTypeUtils.isLowPower(deviceConfig.getChannel()) && DeviceTypeUtils.supportsDoubleTalk(getContext(), deviceConfig.getDevId())) {
                intercomButton.setTabText(FunSDK.TS("Double_direction_TalkBack"));
            } else {
                intercomButton.setTabText(FunSDK.TS("monitor_intercom"));
            }

            // 对讲使能显示
            intercomButton.setVisibility(deviceConfig.isOptionEnabled() ? View.VISIBLE : View.INVISIBLE);
            tourOffCheck.setVisibility(deviceConfig.isTrackWatchSupported() ? View.VISIBLE : View.INVISIBLE);
            tourOnCheck.setVisibility(deviceConfig.isPtzTourSupported() ? View.VISIBLE : View.INVISIBLE);

            //控制界面的设置
            if (0 != overlayContainer.getWidth() && 0 != overlayContainer.getHeight()) {
                panelController.setHeights(overlayContainer.getWidth(), overlayContainer.getHeight());
            }

            //巡航控制的设置
            if (tourOffCheck.getVisibility() == View.INVISIBLE && tourOnCheck.getVisibility() == View.INVISIBLE) {
                if (overlayContainer.getVisibility() == View.VISIBLE) {
                    setPanelVisibility(View.GONE);
                }
            } else {
                if (overlayContainer.getVisibility() == View.GONE) {
                    setPanelVisibility(View.VISIBLE);
                }
            }

            mirrorItem.setVisibility(deviceConfig.isVrFollowActive() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展开或收起控制容器
     *
     * @param visibility View.VISIBLE 展开, View.GONE 收起
     */
    public final void setPanelVisibility(int visibility) {
        // Only VISIBLE and GONE act; any other value, such as INVISIBLE, changes nothing.
        if (visibility == View.VISIBLE) {
            if (null != panelController)
                panelController.expand();
        } else if (visibility == View.GONE) {
            panelController.collapse();
        }
    }

    /**
     * Toggles the tour fragment inside tourContainer. The first call adds it, and later calls show
     * it if hidden or hide it if shown. toUp true sets the three-select flag and clears
     * info-track; false does the reverse. The current device id is passed on every call.
     */
    public final void showTourFragment(boolean toUp) {
        FragmentManager supportFragmentManager = getFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();

        beginTransaction.setCustomAnimations(2130771981, 2130771982);

        if (null == tourFragment) {
            tourFragment = TourFragment.newInstance();
            tourFragment.showBtnBackForTour();
        }
        if (toUp) {
            tourFragment.setLlThreeSelect(true);
            tourFragment.setLlInfoTrack(false);
        } else {
            tourFragment.setLlThreeSelect(false);
            tourFragment.setLlInfoTrack(true);
        }
        tourFragment.sendText(deviceConfig.getDevId());
        // Lookup by the class-name tag decides between adding and toggling; the add below uses the
        // same tag, so later calls find it.
        if (supportFragmentManager.findFragmentByTag(TourFragment.class.getName()) == null) {
            beginTransaction.add(2131231665, tourFragment, TourFragment.class.getName()).commit();
        } else {
            if (tourFragment.isHidden()) {
                beginTransaction.show(tourFragment).commit();
            } else {
                beginTransaction.hide(tourFragment).commit();
            }
        }
    }

    /**
     * Does nothing when the fragment was never created or is already hidden.
     */
    public void hideTourFragment() {
        if (tourFragment == null || tourFragment.isHidden()) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(2130771981, 2130771982);
        transaction.hide(tourFragment).commit();
    }

    /**
     * Created once in showTourFragment and reused, so its flags and text are set again on each
     * show.
     */
    public TourFragment tourFragment;

    @Override
    public boolean onButtonClick(ButtonCheck check, boolean isUp) {

        // The case values are the ids findViews gave tourOffCheck, tourOnCheck, recordCheck and
        // talkCheck, in that order.
        switch (check.getId()) {
            case 2131231160:
                // The tour opens only while the host is full screen; otherwise a long toast is
                // shown.
                if (host.isFullScreen())
                    showTourFragment(false);
                else
                    Toast.makeText(getContext(), FunSDK.TS("TR_Need_Video_Play_Can_Operation"), Toast.LENGTH_LONG).show();
                break;
            case 2131231196:
                if (host.isFullScreen())
                    showTourFragment(true);
                else
                    Toast.makeText(getContext(), FunSDK.TS("TR_Need_Video_Play_Can_Operation"), Toast.LENGTH_LONG).show();
                break;

            case 2131232833:
                host.release();
                break;

            case 2131232843:   // 查询是否支持云服务后弹出菜单
                // With no device id the popup is not shown.
                if (StringUtils.isStringNULL(deviceConfig.getDevId())) {
                    return false;
                }
                // The popup is shown at once below, before the ability check answers. When the
                // answer arrives it sets whether the filter entry is visible, with a null answer
                // treated as false.
                DeviceAbilityCache.getInstance().checkSupport(getContext(), deviceConfig.getDevId(), "xmc.service.support", true, new ResultCallback<Boolean>() {

                    @Override
                    public void onResult(Boolean result) {
                        handleSupport(result);
                    }

                    public void handleSupport(Boolean supported) {
                        if (supported == null) {
                            toolbar.setFilterVisible(false);
                        } else {
                            toolbar.setFilterVisible(supported);
                        }
                    }
                });
                toolbar.showPopup();
                break;

            default:
                break;
        }
        // Every path returns false.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // This id is mirrorItem's. Its right value flips between 0 and 1: going to 0
            // uninitialises IAManager, and going to 1 hides the host controls.
            case 2131232611:

                mirrorItem.setRightImage(mirrorItem.getRightValue() == 1 ? 0 : 1);

                if (mirrorItem.getRightValue() == 0) {
                    IAManager.getInstance().unInit();
                } else {
                    if (null != host)
                        host.hideControls();
                }
                break;

            case 2131233088:
                String devId = deviceConfig.getDevId();
                support.checkPicSupport(getContext(), devId);
                toolbar.dismissPopup();
                break;

            case 2131233087: // 消失
                toolbar.dismissPopup();
                break;

            case 2131233086:
                // Without recording the method returns early and the popup stays open.
                if (!host.isRecording())
                    return;
                Intent playIntent = new Intent(getContext(), DeviceMediaActivity.class);
                startActivity(playIntent);

                toolbar.dismissPopup();// 隐藏popup window

                break;

            case 2131233089: // 录像回放
                if (!host.isRecording())
                    return;
                Intent recordIntent = new Intent(getContext(), PlayBackActivity.class);
                recordIntent.putExtra("devId", deviceConfig.getDevId());
                recordIntent.putExtra("devType", deviceConfig.getChannel());
                // Extras passed to playback: device id, the model's channel value as "devType",
                // and a false "is_activity_destroy_sleep_dev" flag.
                recordIntent.putExtra("is_activity_destroy_sleep_dev", false);
                startActivity(recordIntent);
                toolbar.dismissPopup();
                break;

            // This id is directionButton's. The dialog is created once, with its two switches
            // routed to the flip and mirror senders.
            case 2131231178:
                if (null == ptzConfigDialog) {
                    ptzConfigDialog = new SleepOptionDialog(getContext());
                    ptzConfigDialog.setFirstSwitchListener((v) -> sendFlipCommand(v));
                    ptzConfigDialog.setSecondSwitchListener((v) -> sendMirrorCommand(v));
                }
                // The switches start off until the query result arrives. currentCmd is cleared and
                // shouldApplyUiCommand set so that onCommandResult fills the switches and then
                // shows the dialog. With no manager, nothing is queried and the dialog is not
                // shown.
                ptzConfigDialog.setSwitchStates(false, false);
                if (null != uartManager) {
                    LoadingDialog.getInstance(getContext()).show();
                    currentCmd = null;
                    shouldApplyUiCommand = true;
                    uartManager.setRetryPending(true);
                    uartManager.queryPtzCommand(deviceConfig.getDevId(), 0, false);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 隐藏的时候清空照明页
     */
    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        if (isHidden) {
            // Only the light page's children are removed; the page itself stays in the adapter.
            lightPage.removeAllViews();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public boolean isVideoAttached() {
        return null != host && host.isPlaying();
    }

    @Override
    public boolean isAttached() {
        return isAdded();
    }

    /**
     * 第几页
     */
    @Override
    public void onPageSelected(int position) {
        // getViewAt returns null for a position past the end of the list, and the method then does
        // nothing.
        View pageAt = pagerAdapter.getViewAt(position);
        if (null == pageAt)
            return;

        // The light page is found by its tag and attached to the host with true. While it is
        // selected, the panel is collapsed if a tour check is visible. Any other page is attached
        // with false, expands the panel back, and resyncs the mirror image from IAManager.
        if (StringUtils.contrast((String) pageAt.getTag(), FunSDK.TS("TR_Monitor_Fun_Light"))) {   /* 照明 光灯 */
            host.attachView((ViewGroup) pageAt, true);
            if ((tourOffCheck.getVisibility() == View.VISIBLE || tourOnCheck.getVisibility() == View.VISIBLE) && overlayContainer.getVisibility() == View.VISIBLE)
                setPanelVisibility(View.GONE);
        } else {
            host.attachView((ViewGroup) pageAt, false);
            if ((tourOffCheck.getVisibility() == View.VISIBLE || tourOnCheck.getVisibility() == View.VISIBLE) && overlayContainer.getVisibility() == View.GONE)
                setPanelVisibility(View.VISIBLE);

            if (mirrorItem.getVisibility() == View.VISIBLE)
                mirrorItem.setRightImage(IAManager.getInstance().isInit() ? 1 : 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The ripple is stopped when the fragment stops; stopRipple does the same for outside
        // callers but checks for null first.
        intercomButton.stopRipple();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations from initPages and initUartManager, then releases the model.
        IAManager.getInstance().removeIAManagerListener(this);
        if (null != uartManager)
            uartManager.setListener(null);
        deviceConfig.release();
    }

    /**
     * The adapter keeps the given list as is. Pages are added to the container in instantiateItem,
     * removed in destroyItem, and titled by their tags.
     */
    public class SimpleViewPagerAdapter extends PagerAdapter {

        public List<View> views;

        public SimpleViewPagerAdapter(List<View> views) {
            this.views = views;
        }

        public View getViewAt(int i) {
            if (views != null && i < views.size()) {
                return views.get(i);
            }
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return views != null ? views.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tag is cast to a title; initPages sets it on all three pages.
            return (CharSequence) views.get(position).getTag();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    @Override
    public void onErrorReceived(String devId) {
        // Opens a calendar for this device, starting at the current date.
        CalendarDialog dialog = new CalendarDialog(getActivity(), Calendar
                .getInstance(), devId, "h264", 1, 0);
        dialog.setCallback(new CalendarDialog.OnDateSelectListener() {

            @Override
            public void onDateSelected(int type, Date date) {
                // Posted to the main looper so the activity starts on the main thread whatever
                // thread the date arrives on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        // Only type 1 opens cloud playback. Calendar.MONTH is zero-based, so a
                        // March date sends month 2.
                        if (type == 1) {
                            Calendar c = Calendar.getInstance();
                            c.setTime(date);
                            Intent intent = new Intent(getContext(), CloudPlayBackActivity.class);
                            intent.putExtra("year", c.get(Calendar.YEAR));
                            intent.putExtra("month", c.get(Calendar.MONTH));
                            intent.putExtra("day", c.get(Calendar.DAY_OF_MONTH));
                            intent.putExtra("devId", devId);
                            startActivity(intent);
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    @Override
    public void onIAManagerState(IAManager.IA_MANAGER_STATE event) {
        // The event value is not read; the image shows 1 when IAManager reports it is initialised
        // and 0 otherwise.
        mirrorItem.setRightImage(IAManager.getInstance().isInit() ? 1 : 0);
    }

    /**
     * 切换到第一页
     */
    public void selectFirstPage() {
        viewPager.setCurrentItem(0, true);
    }

    /**
     * 当按下或者松开方向按键的时候
     *
     * @param direction 0: 上, 1: 下, 2: 左, 3: 右
     */
    @Override
    public void onPtzControl(int direction, boolean isOn) {
        // With VR follow active, a press uninitialises IAManager, resets the mirror image and goes
        // to the host instead of the pan-tilt head.
        boolean isVRFollow = deviceConfig.isVrFollowActive();
        if (isVRFollow) {
            IAManager.getInstance().unInit();
            mirrorItem.setRightImage(0);
            host.setPlaybackSpeed(direction, isOn);
        } else {
            // Up/down swap when flip applies and left/right swap when mirror applies. Example:
            // direction 0 with isUpControlled true becomes 1. Values outside 0 to 3 pass
            // unchanged.
            switch (direction) {
                case 0:
                    direction = isUpControlled(deviceConfig.getDevId()) ? 1 : direction;
                    break;
                case 1:
                    direction = isUpControlled(deviceConfig.getDevId()) ? 0 : direction;
                    break;
                case 2:
                    direction = isLeftControlled(deviceConfig.getDevId()) ? 3 : direction;
                    break;
                case 3:
                    direction = isLeftControlled(deviceConfig.getDevId()) ? 2 : direction;
                    break;
            }
            deviceConfig.controlPtz(direction, isOn);    //控制云台进行按键响应;
        }
    }

    public void selectLightPage() {
        // Finds the light page by its title; if no page matches, the current page is kept.
        for (int i = 0; i < pagerAdapter.getCount(); ++i) {
            if (StringUtils.contrast(pagerAdapter.getPageTitle(i).toString(), FunSDK.TS("TR_Monitor_Fun_Light"))) {
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    public void refreshIfReady() {
        // A non-null ptzPage means findViews has already run, so the rebuild is safe to call.
        if (null != ptzPage) {
            refreshPages();
        }
    }

    public void onDeviceChanged(String devId) {
        // The model loads the new device before the rebuild so refreshPages reads its flags. If
        // the fragment is not added, only the model is updated.
        deviceConfig.loadDevice(devId);
        if (isAdded()) {
            hideTourFragment();
            refreshPages();
        }
    }

    public void stopRipple() {
        if (null != intercomButton)
            intercomButton.stopRipple();
    }

    public static void onSystemInfo(int channelNo, SystemInfoBean systemInfo) {
    }


    public final void setupPtzAbility() {
        // Horizontal-only support is checked before vertical-only. The pad first drops what an
        // earlier device set, so a device with neither ability turns every way on the plain pad.
        ptzView.setOnlySupportHorizontal(false);
        ptzView.setOnlySupportVertical(false);
        ptzView.setNormalBgSrcId(0);
        ptzView.setSelectedLeftBgSrcId(0);
        ptzView.setSelectedRightBgSrcId(0);
        ptzView.setSelectedUpBgSrcId(0);
        ptzView.setSelectedDownBgSrcId(0);
        ptzView.setImageDrawable(null);
        // An ability counts only when GetDevAbility returns 1. In both branches the up and down
        // highlights reuse the left and right image ids, so any press on the one-axis pad
        // highlights one of its two arrows.
        if (FunSDK.GetDevAbility(deviceConfig.getDevId(), "OtherFunction/SupportPTZDirectionHorizontalControl") == 1) {
            ptzView.setOnlySupportHorizontal(true);

            ptzView.setNormalBgSrcId(2131165885);
            ptzView.setSelectedLeftBgSrcId(2131165884);
            ptzView.setSelectedRightBgSrcId(2131165886);
            ptzView.setSelectedUpBgSrcId(2131165884);
            ptzView.setSelectedDownBgSrcId(2131165886);
            // 设置默认显示左右箭头
            ptzView.setImageResource(2131165885);

        } else if (FunSDK.GetDevAbility(deviceConfig.getDevId(), "OtherFunction/SupportPTZDirectionVerticalControl") == 1) {
            ptzView.setOnlySupportVertical(true);

            ptzView.setNormalBgSrcId(2131165892);
            ptzView.setSelectedLeftBgSrcId(2131165893);
            ptzView.setSelectedRightBgSrcId(2131165891);
            ptzView.setSelectedUpBgSrcId(2131165893);
            ptzView.setSelectedDownBgSrcId(2131165891);
            ptzView.setImageResource(2131165892);
        }
    }
}
