/*
 * Decides which cloud-storage and cellular-data tips to show for a device, using capability maps
 * fetched through DeviceAbilityCache, and records per-device show-once state in PreferenceHelper.
 * The expiry check and the not-open check share one stored version-code key per device.
 * checkCellularFlowAndPrompt walks the cellular map in a fixed order and either reports through
 * FlowCallback whether playback may continue or opens the purchase page. checkCellularSupport
 * leads through startFlowTip to scheduleFlowTip, which posts a ScheduledFlowTip on the main thread
 * after ten minutes and tracks it in two maps keyed by device id until stopFlowTip clears them.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import common.CalendarUtils;
import common.CommonUtils;
import common.PreferenceHelper;
import app.device.cache.DeviceAbilityCache;
import app.device.cache.ResultCallback;

import com.lib.FunSDK;
import com.lib.sdk.bean.StringUtils;
import com.sydevia.activity.cloud.view.CloudWebActivity;
import com.sydevia.dialog.DialogHelper;

import common.AppContext;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FlowTipManager {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile FlowTipManager instance;

    /**
     * Creates the shared instance lazily; the second null check inside the lock stops two threads
     * that both passed the first check from each building one.
     */
    public static FlowTipManager getInstance() {
        if (instance == null) {
            synchronized (FlowTipManager.class) {
                if (instance == null) {
                    instance = new FlowTipManager();
                }
            }
        }
        return instance;
    }

    public FlowTipManager() {
        shownTips = new HashMap<>();
    }

    // 流程提示回调接口
    public interface TipChecker {
        /**
         * Consulted twice with the device id as key, once before a reminder is scheduled and again
         * when it fires, so returning false at either point suppresses the dialog.
         */
        boolean canShowTip(String key);

        /**
         * Called when a scheduled reminder passes its second check, just before the countdown
         * dialog is built.
         */
        void onTipStarted(String key);

        /**
         * Reached through ConfirmClick when the countdown dialog's confirm button is pressed, with
         * the device id as key.
         */
        void onTipConfirmed(String key);

        /**
         * Reached through CancelClick from the countdown dialog's cancel button, again with the
         * device id as key.
         */
        void onTipCancelled(String key);
    }

    /**
     * Not every path reports through this: when the purchase page is opened, whether directly or
     * from a dialog's confirm button, onResult is not called.
     */
    public interface FlowCallback {
        // allowPlay: 是否允许播放
        // illegalUser: 账号是否不合法
        void onResult(boolean allowPlay, boolean illegalUser);
    }

    /**
     * Raw map from tip name to true, held only in memory for the life of this instance; isTipShown
     * and markTipShown are its only users here.
     */
    public Map shownTips;

    /**
     * The decision runs inside the cache callback, so nothing is shown synchronously; a tip needs
     * the video cloud service enabled and a positive expiry time in epoch seconds.
     */
    public void showVidExpireTip(String devId, Context context) {
        DeviceAbilityCache.getInstance().getConfigSupports(context, devId, true, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                Map<String, Object> ability = (Map<String, Object>) result;
                checkVidExpire(ability);
            }

            void checkVidExpire(Map<String, Object> ability) {
                if (ability == null) {
                    return;
                }
                try {
                    boolean enable = false;
                    long expirationTime = 0;
                    // Missing keys keep the defaults, so with enable false or expiry 0 no dialog
                    // appears; a value of the wrong type throws and lands in the catch below.
                    if (ability.containsKey("xmc.css.vid.enable")) {
                        enable = (boolean) ability.get("xmc.css.vid.enable");
                    }
                    if (ability.containsKey("xmc.css.vid.expirationtime")) {
                        // The value is parsed from its string form, so both numeric and string
                        // entries are accepted.
                        expirationTime = Long.parseLong(ability.get("xmc.css.vid.expirationtime").toString());
                    }
                    if (enable && expirationTime > 0) {
                        // Seconds left until expiry: for example, 10 days left gives 864,000,
                        // which is below 15 × 86,400 = 1,296,000, so the soon-to-expire branch
                        // runs.
                        long exSec = expirationTime - System.currentTimeMillis() / 1000;
                        if (exSec <= 0) {
                            // 已过期，每个软件版本只弹出1次提示
                            int alreadyShowVersion = PreferenceHelper.getInstance(context).getInt("cs_not_open_show_tips_version_" + devId, 0);
                            int softVersion = CommonUtils.getVersionCode(context);
                            // The stored version code is shared with showNotOpenTip, which reads
                            // and writes the same per-device key, so a write by either method
                            // affects the other's check.
                            if (alreadyShowVersion != softVersion) {
                                Calendar expireDate = Calendar.getInstance();
                                // Expiry is in seconds, so it is scaled to milliseconds for
                                // Calendar and then formatted as year-month-day into the
                                // translated template.
                                expireDate.setTimeInMillis(expirationTime * 1000);
                                String str = String.format(FunSDK.TS("TR_Cloud_Service_Exprie_Show_Times_Tips"), new SimpleDateFormat("yyyy-MM-dd").format(expireDate.getTime()));
                                // Only a confirm listener is given; it opens the cloud purchase
                                // page for this device with the cloud-storage goods type.
                                DialogHelper.showConfirmDialog(context, str, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, CloudWebActivity.class);
                                        intent.putExtra("goodsType", "xmc.css");
                                        intent.putExtra("devId", devId);
                                        context.startActivity(intent);
                                    }
                                }, null);
                                // The version is recorded as soon as the dialog is shown,
                                // whichever button is pressed afterwards.
                                PreferenceHelper.getInstance(context).putInt("cs_not_open_show_tips_version_" + devId, softVersion);
                            }
                        } else if (exSec < 15 * 24 * 60 * 60) {
                            // 15天内即将过期，每天弹出1次提示
                            long time = PreferenceHelper.getInstance(context).getLong("cs_exprite_show_tips_time_" + devId);
                            // The last reminder time is turned into a Calendar so that
                            // CalendarUtils.isSameDay can compare it with today; a different day
                            // allows one more reminder.
                            Calendar al = Calendar.getInstance();
                            al.setTimeInMillis(time);
                            Calendar nowTime = Calendar.getInstance();
                            if (!CalendarUtils.isSameDay(al, nowTime)) {
                                Calendar expireDate = Calendar.getInstance();
                                expireDate.setTimeInMillis(expirationTime * 1000);
                                String str = String.format(FunSDK.TS("TR_Cloud_Service_Exprie_Soon_Tips"), new SimpleDateFormat("yyyy-MM-dd").format(expireDate.getTime()));
                                DialogHelper.showConfirmDialog(context, str, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, CloudWebActivity.class);
                                        intent.putExtra("goodsType", "xmc.css");
                                        intent.putExtra("devId", devId);
                                        context.startActivity(intent);
                                    }
                                }, null);
                                // Storing the current time limits this reminder to once per
                                // calendar day, whatever the user chooses.
                                PreferenceHelper.getInstance(context).putLong("cs_exprite_show_tips_time_" + devId, System.currentTimeMillis());
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any cast, parse or dialog failure in this check is printed, and the tip is
                    // simply not shown.
                    e.printStackTrace();
                }
            }
        }, "xmc.service");
    }

    /**
     * 云存储未开通提示，
     * 规则：每个软件版本首次会显示，
     * 点击不再提示后，同一软件版本内不再显示
     *
     * @param devId   设备ID
     * @param context 上下文
     */
    public void showNotOpenTip(String devId, Context context) {

        // Fetches with the same arguments as showVidExpireTip, so this decision also happens
        // later, inside the callback.
        DeviceAbilityCache.getInstance().getConfigSupports(context, devId, true, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                Map<String, Object> ability = (Map<String, Object>) result;
                checkNotOpen(ability);
            }

            void checkNotOpen(Map<String, Object> ability) {
                if (ability == null) {
                    return;
                }
                try {
                    boolean support = false;
                    if (ability.containsKey("xmc.css.vid.support")) {
                        support = (boolean) ability.get("xmc.css.vid.support");
                    }
                    // Enable defaults to true, so a map without the key is treated as already open
                    // and no tip appears; a tip needs support true and enable false.
                    boolean enable = true;
                    if (ability.containsKey("xmc.css.vid.enable")) {
                        enable = (boolean) ability.get("xmc.css.vid.enable");
                    }

                    if (!enable && support) {
                        boolean isShow = true;
                        int nowSoftVersion = CommonUtils.getVersionCode(context);
                        int alreadyShowVersion = PreferenceHelper.getInstance(context).getInt("cs_not_open_show_tips_version_" + devId, 0);
                        // A different version code, for example a stored 0 against a current 42,
                        // clears any earlier never-show choice and records the new version before
                        // showing.
                        if (alreadyShowVersion != nowSoftVersion) {
                            // 新版本, 需要显示
                            PreferenceHelper.getInstance(context).putBoolean("cs_not_open_never_show_tips_" + devId, false);
                            PreferenceHelper.getInstance(context).putInt("cs_not_open_show_tips_version_" + devId, nowSoftVersion);
                        } else {
                            // 旧版本
                            if (PreferenceHelper.getInstance(context).getBoolean("cs_not_open_never_show_tips_" + devId, false)) {
                                // 不再提示
                                isShow = false;
                            }
                        }
                        if (isShow) {
                            // The dialog gets three listeners: the first opens the purchase page,
                            // the second is null, and the third saves the per-device never-show
                            // flag for this version.
                            DialogHelper.showNeverShowDialog(context, FunSDK.TS("TR_Cloud_Service_Not_Open_Tips"),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(context, CloudWebActivity.class);
                                            intent.putExtra("goodsType", "xmc.css");
                                            intent.putExtra("devId", devId);
                                            context.startActivity(intent);
                                        }
                                    }, null, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PreferenceHelper.getInstance(context).putBoolean("cs_not_open_never_show_tips_" + devId, true);
                                        }
                                    }
                            );
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "xmc.service");


    }

    // 检查流量，不直接打开流量购买页面
    public void checkCellularFlow(String devId, Context clz, final FlowCallback callback) {
        // Same check with waterModel false, so a blocked result shows a confirm dialog rather than
        // opening the purchase page straight away.
        checkCellularFlowAndPrompt(devId, clz, false, callback);
    }


    // 检查流量并弹出提示，callback返回是否允许播放
    public void checkCellularFlowAndPrompt(String devId, final Context clz, final boolean waterModel, final FlowCallback callback) {
        // Without a device id or a context there is nothing to check, so playback is allowed at
        // once.
        if (StringUtils.isStringNULL(devId) || clz == null) {
            if (callback != null) {
                callback.onResult(true, false);
            }
            return;
        }
        final Context context = clz;
        try {
            // The loading indicator shown here is hidden first thing in the ability callback.
            AppContext.showLoading();
            DeviceAbilityCache.getInstance().requestAbility(context, devId, new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    Map<String, Object> ability = (Map<String, Object>) result;
                    handleCellular(ability);
                }

                // The checks run in a fixed order, and any one can end the method: legal account,
                // cellular support, enabled plan, expiry, then daily usage against the total. The
                // first check that decides either calls back or shows a dialog.
                void handleCellular(Map<String, Object> ability) {
                    AppContext.hideLoading();

                    String tipStr = null;
                    float storagespace = 0;
                    float used = 0;
                    boolean play = true;
                    if (ability == null) { // 无能力集，允许播放
                        if (callback != null) {
                            callback.onResult(true, false);
                        }
                        return;
                    }

                    // 检查账号合法性
                    if (ability.containsKey("caps.allowed")) {
                        Object allowed = ability.get("caps.allowed");
                        // Only an explicit Boolean false blocks playback, and the callback with
                        // illegalUser true fires only when the alert's button is pressed.
                        if (allowed instanceof Boolean && !(Boolean) allowed) {
                            DialogHelper.showAlertDialog(context, FunSDK.TS("TR_Is_Illegal_User"),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // 不合法账户，不允许播放
                                            if (callback != null) {
                                                callback.onResult(false, true);
                                            }
                                        }
                                    });
                            return;
                        }
                    }

                    boolean flowSupport = false;
                    // A missing support key and a false value both mean no cellular plan, so
                    // playback goes ahead without any tip.
                    if (ability.containsKey("net.cellular.support")) {
                        flowSupport = (boolean) ability.get("net.cellular.support");
                        if (!flowSupport) {
                            if (callback != null) {
                                callback.onResult(true, false);
                            }
                            return;
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(true, false);
                        }
                        return;
                    }

                    boolean enable = false;
                    if (ability.containsKey("net.cellular.enable")) {
                        enable = (boolean) ability.get("net.cellular.enable");
                    }
                    // A plan that is supported but not enabled gets the disable tip with play
                    // false, which is handled by the shared tail below.
                    if (enable) {
                        try {
                            // Expiry is in epoch seconds; once it has passed, the expired dialog
                            // is shown and the method returns here, skipping the usage checks.
                            if (ability.containsKey("net.cellular.expirationtime")) {
                                long expirationTime = Long.parseLong(ability.get("net.cellular.expirationtime").toString());
                                if (expirationTime > 0) {
                                    long exSec = expirationTime - System.currentTimeMillis() / 1000;
                                    if (exSec <= 0) {
                                        Calendar expireDate = Calendar.getInstance();
                                        expireDate.setTimeInMillis(expirationTime * 1000);
                                        tipStr = String.format(FunSDK.TS("TR_Flow_Exprie_Show_Times_Tips"), new SimpleDateFormat("yyyy-MM-dd").format(expireDate.getTime()));

                                        // Confirm opens the cellular purchase page without calling
                                        // back; cancel reports play false and illegalUser false.
                                        DialogHelper.showConfirmDialog(context, tipStr, v -> {
                                            onExpiredOpen(devId, context, v);
                                        }, v -> {
                                            onExpiredCancel(callback, v);
                                        });
                                        return;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A malformed expiry only skips the expiry check; the usage checks
                            // below still run.
                            e.printStackTrace();
                        }

                        // 当日使用
                        if (ability.containsKey("net.cellular.used")) {
                            // Only String values are parsed; any other type or a parse failure
                            // leaves used at 0.
                            Object object = ability.get("net.cellular.used");
                            if (object instanceof String) {
                                String usedStr = (String) object;
                                if (!StringUtils.isStringNULL(usedStr)) {
                                    try {
                                        used = Float.parseFloat(usedStr);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        // 总流量
                        if (ability.containsKey("net.cellular.storagespace")) {
                            // The same rule applies to the total: a non-String or unparsable value
                            // leaves storagespace at 0.
                            Object object = ability.get("net.cellular.storagespace");
                            if (object instanceof String) {
                                String spaceStr = (String) object;
                                if (!StringUtils.isStringNULL(spaceStr)) {
                                    try {
                                        storagespace = Float.parseFloat(spaceStr);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }


                        // Equal values count as run out, so when both stay at 0 the result is the
                        // run-out tip with play false.
                        if (used >= storagespace) {
                            tipStr = FunSDK.TS("TR_Flow_Run_Out");
                            play = false;
                        } else {
                            // The percentage warnings are checked only on the first call of each
                            // calendar day; later calls on the same day skip the ratio check.
                            long time = PreferenceHelper.getInstance(context).getLong("flow_run_over_show_tips_time_" + devId);
                            Calendar al = Calendar.getInstance();
                            al.setTimeInMillis(time);
                            Calendar nowTime = Calendar.getInstance();
                            if (!CalendarUtils.isSameDay(al, nowTime)) {
                                if (storagespace > 0) {
                                    // For example, used 9.5 of 10 gives 0.95 and the 90 percent
                                    // tip; 8.5 gives 0.85 and the 80 percent tip; 5 gives no tip,
                                    // and playback is allowed.
                                    float ratio = (used / storagespace);
                                    if (ratio > 0.9f) {
                                        tipStr = FunSDK.TS("TR_Flow_Run_90_Percent");
                                    } else if (ratio > 0.8f) {
                                        tipStr = FunSDK.TS("TR_Flow_Run_80_Percent");
                                    }
                                }
                                // The day is stamped whenever this branch runs, even when the
                                // ratio is too low for a tip, so the ratio is checked again only
                                // on the next day.
                                PreferenceHelper.getInstance(context).putLong("flow_run_over_show_tips_time_" + devId, System.currentTimeMillis());
                            }
                        }
                    } else {
                        tipStr = FunSDK.TS("TR_Flow_Disable");
                        play = false;
                    }

                    final boolean finalPlay = play;
                    // No tip means there is nothing to warn about, so playback is allowed.
                    if (tipStr == null) {
                        if (callback != null) {
                            callback.onResult(true, false);
                        }
                        return;
                    } else if (!finalPlay && waterModel) {
                        // 直接打开流量购买页面
                        DeviceAbilityCache.getInstance().setFlag(devId);
                        // This path is taken only for a blocked result with waterModel true, and
                        // it leaves the callback uncalled.
                        Intent intent = new Intent(context, CloudWebActivity.class);
                        intent.putExtra("cloudType", 2);
                        intent.putExtra("devId", devId);
                        intent.putExtra("goodsType", "net.cellular");
                        context.startActivity(intent);
                    } else {
                        // Cancel reports finalPlay, so the 80 and 90 percent warnings still let
                        // playback continue, while run-out and disabled plans do not.
                        DialogHelper.showConfirmDialog(context, tipStr, v -> {
                            onRunOutOpen(devId, context, v);
                        }, v -> {
                            onRunOutCancel(callback, finalPlay, v);
                        });
                    }
                }

                // Marks the device in the ability cache through setFlag before opening the
                // cellular purchase page.
                private static void onExpiredOpen(String devId, Context activity, View v) {
                    DeviceAbilityCache.getInstance().setFlag(devId);
                    Intent intent = new Intent(activity, CloudWebActivity.class);
                    intent.putExtra("devId", devId);
                    intent.putExtra("cloudType", 2);
                    intent.putExtra("goodsType", "net.cellular");
                    activity.startActivity(intent);
                }

                private static void onExpiredCancel(FlowCallback callback, View v) {
                    if (callback != null) {
                        callback.onResult(false, false);
                    }
                }

                // Same steps as onExpiredOpen, with the extras put in a different order.
                private static void onRunOutOpen(String devId, Context activity, View v) {
                    DeviceAbilityCache.getInstance().setFlag(devId);
                    Intent intent = new Intent(activity, CloudWebActivity.class);
                    intent.putExtra("cloudType", 2);
                    intent.putExtra("devId", devId);
                    intent.putExtra("goodsType", "net.cellular");
                    activity.startActivity(intent);
                }

                private static void onRunOutCancel(FlowCallback callback, boolean finalPlay, View v) {
                    if (callback != null) {
                        callback.onResult(finalPlay, false);
                    }
                }

            }, "xmc.service");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 定时任务管理
    public HashMap scheduledHandlers;
    /**
     * Both maps are keyed by device id and hold the Handler and the pending Runnable for one
     * reminder. They stay null until scheduleFlowTip creates them, and a key present in both marks
     * a pending reminder.
     */
    public HashMap scheduledTasks;

    /**
     * 如果提示已经展示过，返回true
     *
     * @param tipName 提示名字
     * @return 已展示过或名字为空时返回true
     */
    public boolean isTipShown(String tipName) {
        if (tipName == null || tipName.isEmpty()) {
            return true;
        }
        // Scans every entry for a matching key; the stored value is not checked, so any key that
        // is present counts as shown.
        for (Map.Entry<String, Boolean> entry : (Set<Map.Entry<String, Boolean>>) shownTips.entrySet()) {
            if (tipName.equals(entry.getKey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将提示标记为已显示
     *
     * @param tipName 提示名字
     * @return 名字为空时返回false
     */
    public boolean markTipShown(String tipName) {
        if (tipName == null || tipName.isEmpty()) {
            return false;
        }
        // Stores true under the name; calling again just overwrites the same entry.
        shownTips.put(tipName, true);
        return true;
    }

    /**
     * 启动流量提示定时器
     *
     * @param manager 管理器
     * @param context 上下文
     * @param key     设备ID
     * @param checker 提示回调
     */
    public static void startFlowTip(FlowTipManager manager, Context context, String key, TipChecker checker) {
        // Static helper that forwards to the given manager's scheduleFlowTip, so the canShowTip
        // check and the duplicate check still apply.
        manager.scheduleFlowTip(context, key, checker);
    }

    // 停止定时任务
    public void stopFlowTip(String devId, Context context) {
        // Returns quietly when nothing was ever scheduled or when this device lacks an entry in
        // either map.
        if (scheduledHandlers == null || scheduledTasks == null) {
            return;
        }
        if (!scheduledHandlers.containsKey(devId) || !scheduledTasks.containsKey(devId)) {
            return;
        }

        Handler handler = (Handler) scheduledHandlers.get(devId);
        Runnable tip = (Runnable) scheduledTasks.get(devId);

        if (handler != null && tip != null) {
            // Removing the callback cancels a reminder that has not fired yet; when called from
            // the running task itself, it only clears the entries.
            handler.removeCallbacks(tip);
        }
        // Both entries are dropped so that hasScheduledTip returns false and a new reminder can be
        // scheduled for the device.
        scheduledHandlers.remove(devId);
        scheduledTasks.remove(devId);
        System.out.println("stopPlayVideoUseFlowTip:" + devId);
    }

    // 安排定时任务
    public final void scheduleFlowTip(final Context context, final String key, final TipChecker checker) {
        // The checker is consulted before any state is touched, so a refused key leaves the maps
        // unchanged.
        if (!checker.canShowTip(key)) {
            return;
        }

        // 初始化Map
        if (scheduledHandlers == null) {
            scheduledHandlers = new HashMap<>();
        }
        if (scheduledTasks == null) {
            scheduledTasks = new HashMap<>();
        }

        // At most one reminder is pending per device: a second call while one is pending keeps the
        // first reminder and its timing.
        if (hasScheduledTip(key)) {
            return;
        }

        // 创建定时任务
        ScheduledFlowTip task = new ScheduledFlowTip(this, key, context, checker);
        // A main-looper Handler makes the task, and so its dialog, run on the UI thread 600,000 ms
        // (10 minutes) after posting.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(task, 10 * 60 * 1000); // 10分钟

        // Both maps get the entry, because stopFlowTip and hasScheduledTip both require the key in
        // each map.
        scheduledHandlers.put(key, handler);
        scheduledTasks.put(key, task);
    }

    // 检查是否已经安排了定时任务
    public final boolean hasScheduledTip(String key) {
        if (scheduledHandlers == null || scheduledTasks == null) {
            return false;
        }
        if (!scheduledHandlers.containsKey(key) || !scheduledTasks.containsKey(key)) {
            return false;
        }

        Handler handler = (Handler) scheduledHandlers.get(key);
        Runnable task = (Runnable) scheduledTasks.get(key);

        // A reminder counts as pending only when both maps hold a non-null value for the key.
        return handler != null && task != null;
    }

    // 检查是否支持蜂窝网络
    public void checkCellularSupport(String devId, Context context, TipChecker checker) {
        // Passes false where the expiry tips pass true, and passes no service name; a reminder is
        // scheduled only when net.cellular.support is true.
        DeviceAbilityCache.getInstance().getConfigSupports(context, devId, false, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                Map<String, Object> ability = (Map<String, Object>) result;
                checkSupport(ability);
            }

            void checkSupport(Map<String, Object> ability) {
                // A null map or a non-boolean support value throws inside this try and is printed,
                // so no reminder is scheduled.
                try {
                    // 检查net.cellular.support字段 (网络流量能力集)
                    if (ability.containsKey("net.cellular.support")) {
                        boolean cellularSupport = (boolean) ability.get("net.cellular.support");
                        if (cellularSupport) {
                            // 支持网络流量功能，安排定时任务
                            startFlowTip(FlowTipManager.this, context, devId, checker);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
