/*
 * Runs the personal tools screen: cache size and clearing, two push-notification switches, and P2P
 * data encryption. initData binds the rows, makes the activity their click listener, then fills
 * them from preferences in refreshItems. onViewClicked sends each row id to its action. Push
 * switches change only after the user confirms a dialog, while encryption flips at once and is
 * passed to FunSDK. Clearing the cache runs on a new thread through RxJava and sends the
 * recomputed size text to the main thread. clearCache, its consumer and onDestroy all use the
 * clearTask Disposable.
 */
package com.sydevia.activity.localset;

import com.sydevia.manager.DeviceManager;

import common.PreferenceHelper;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.base.BaseActivity;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.ui.controls.dialog.LoadingDialog;
import com.sydevia.dialog.DialogHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import com.sydevia.path.PathManager;

import app.util.DeviceListSync;
import app.util.FileCache;
import app.util.FileUtils2;

/**
 * Description: 个人工具界面
 */
public class PersonalToolsActivity extends BaseActivity {

    /**
     * Holds the cache-clearing subscription while it is pending. The result consumer and onDestroy
     * dispose it and set it back to null.
     */
    public Disposable clearTask;
    public ListSelectItem cacheItem, pushServiceItem, pushToastItem, encryptItem;

    private void refreshItems() {
        cacheItem.setRightText(buildCacheSizeText());

        // Push rows are shown only when signed in. Both switches default to on (1) when no value
        // is stored.
        if (DeviceManager.getInstance().isLoggedIn(this)) {
            pushServiceItem.setVisibility(View.VISIBLE);
            int isBackgroup = PreferenceHelper.getInstance(this).getBoolean("push_service_background_switch", true) ? 1 : 0;
            pushServiceItem.setRightImage(isBackgroup);
            pushToastItem.setVisibility(View.VISIBLE);
            int isToast = PreferenceHelper.getInstance(this).getBoolean("push_toast_switch", true) ? 1 : 0;
            pushToastItem.setRightImage(isToast);
        } else {
            pushServiceItem.setVisibility(View.GONE);
            pushToastItem.setVisibility(View.GONE);
        }

        // Encryption defaults to 1 when no value has been stored yet.
        encryptItem.setRightImage(PreferenceHelper.getInstance(this).getInt("p2p_data_encrypt_enable", 1));
    }

    private void bindClickListeners() {
        cacheItem.setOnClickListener(this);
        pushServiceItem.setOnClickListener(this);
        pushToastItem.setOnClickListener(this);
        encryptItem.setOnClickListener(this);
    }

    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {
        return 0;
    }

    private void initViews() {
        XTitleBar titleBar = this.findViewById(R.id.tool_setting_titlebar);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        cacheItem = this.findViewById(R.id.cache_item);
        pushServiceItem = this.findViewById(R.id.push_service_item_background);
        pushToastItem = this.findViewById(R.id.push_service_item_toast);
        encryptItem = this.findViewById(R.id.p2p_data_encrypt_item);
    }

    /**
     * inverseValue is the state the user asks for. The row image and preference change only in the
     * dialog's confirm listener, so declining leaves both as they were.
     */
    public final void onPushServiceToggle(boolean inverseValue) {
        if (inverseValue) {
            DialogHelper.showTwoButtonDialog(this, FunSDK.TS("TR_Push_Service_Background_Open_Tips"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pushServiceItem.setRightImage(1);
                    PreferenceHelper.getInstance(PersonalToolsActivity.this).putBoolean("push_service_background_switch", true);
                }
            }, null);
        } else {
            DialogHelper.showTwoButtonDialog(this, FunSDK.TS("TR_Push_Service_Background_Close_Tips"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pushServiceItem.setRightImage(0);
                    PreferenceHelper.getInstance(PersonalToolsActivity.this).putBoolean("push_service_background_switch", false);
                }
            }, null);
        }
    }

    /**
     * Works like onPushServiceToggle, except that both directions show the same tip text.
     */
    public final void onPushToastToggle(boolean inverseValue) {
        if (inverseValue) {
            DialogHelper.showTwoButtonDialog(this, FunSDK.TS("TR_Push_Toast_Switch_Tips"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pushToastItem.setRightImage(1);
                    PreferenceHelper.getInstance(PersonalToolsActivity.this).putBoolean("push_toast_switch", true);
                }
            }, null);
        } else {
            DialogHelper.showTwoButtonDialog(this, FunSDK.TS("TR_Push_Toast_Switch_Tips"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pushToastItem.setRightImage(0);
                    PreferenceHelper.getInstance(PersonalToolsActivity.this).putBoolean("push_toast_switch", false);
                }
            }, null);
        }
    }

    /**
     * 清理缓存
     */
    public final void clearCache() {
        // The loading dialog is shown here and dismissed in the consumer once the background work
        // has emitted its result.
        getLoadingDialog().show();

        // The clearing runs on a new thread, and the size text comes back on the main thread so
        // the row can be updated.
        clearTask = Observable.<String>create(this::clearCacheInBackground)
                .subscribeOn(Schedulers.newThread()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String result) {
                                // clearCacheInBackground emits one value and never completes, so
                                // the subscription is disposed by hand after the first result.
                                if (clearTask != null)
                                {
                                    clearTask.dispose();
                                    clearTask = null;
                                }
                                cacheItem.setRightText(result);

                                Toast.makeText(PersonalToolsActivity.this, FunSDK.TS("clear_tip"), Toast.LENGTH_SHORT).show();
                                LoadingDialog.getInstance(PersonalToolsActivity.this).dismiss();
                            }
                        });
    }

    /**
     * Total is the PathManager cache size, plus the temporary device-list and sort files when a
     * user name is set. For example, 3,000,000 + 2,000 + 1,000 gives 3,003,000 bytes, which is
     * then formatted with FileUtils2.formatSize.
     */
    public final String buildCacheSizeText() {
        long cacheSize = PathManager.getInstance(this).getCacheSize();

        // With an empty user name only the PathManager cache is counted.
        if (!DeviceManager.getInstance().getUserName().equals(""))
        {
            cacheSize += FileUtils2.getFileSize(new File(FileCache.getCacheDir(this), DeviceListSync.getTempDeviceListKey(this))) +
                    FileUtils2.getFileSize(new File(FileCache.getCacheDir(this), DeviceListSync.getDeviceListSortKey(this)));
        }
        return FileUtils2.formatSize(cacheSize, 0);
    }

    /**
     * Runs on the worker thread. It deletes the two device-list files that buildCacheSizeText
     * measures, removes the listed preference keys and sets FunSDK int attribute 13 to 0. Finally
     * it emits the recomputed size, so the row shows whatever is left.
     */
    public final void clearCacheInBackground(ObservableEmitter emitter) {
        PathManager.getInstance(this).clearCache();
        FileUtils2.deleteFile(new File(FileCache.getCacheDir(this), DeviceListSync.getTempDeviceListKey(this)));
        FileUtils2.deleteFile(new File(FileCache.getCacheDir(this), DeviceListSync.getDeviceListSortKey(this)));

        PreferenceHelper.getInstance(this).removeKeys("_LedAbility", "_WhiteLight", "_support_double_light", "support_music_light",
                "is_fish_sw_360", "is_fish_sw_180", "is_low_lux", "SupportDoubleLightBoxCamera");
        FunSDK.SetFunIntAttr(13, 0);

        emitter.onNext(buildCacheSizeText());
    }

    @Override
    public void onViewClicked(int id) {
        int inverseValue = 0;
        switch (id) {
            case R.id.cache_item:
                DialogHelper.showTwoButtonDialog(this, FunSDK.TS("TR_Is_Sure_Clear_Cache"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearCache();
                    }
                }, null);
                break;
            case R.id.push_service_item_background:
                // A row value of 0 becomes target 1, and anything else becomes 0. The row itself
                // changes only once the dialog is confirmed.
                inverseValue = pushServiceItem.getRightValue() == 0 ? 1 : 0;
                onPushServiceToggle(inverseValue == 1);
                break;
            case R.id.push_service_item_toast:
                inverseValue = pushToastItem.getRightValue() == 0 ? 1 : 0;
                onPushToastToggle(inverseValue == 1);
                break;
            case R.id.p2p_data_encrypt_item:
                // A value of 1 flips to 0 and anything else to 1. The stored preference and the
                // SDK setting both read the row's new value, so the three stay the same.
                inverseValue = encryptItem.getRightValue() == 1 ? 0 : 1;
                encryptItem.setRightImage(inverseValue);
                PreferenceHelper.getInstance(this).putInt("p2p_data_encrypt_enable", encryptItem.getRightValue());
                FunSDK.SetP2PDataEncryptEnable(encryptItem.getRightValue());
                break;
            default:
                break;
        }
    }

    @Override
    public void initData(Bundle bundle) {
        // Views must be bound before listeners are attached and before refreshItems writes to
        // them.
        setContentView(R.layout.activity_personal_tools);
        initViews();
        bindClickListeners();
        refreshItems();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops a pending clear result from updating views after the activity is
        // gone.
        if (clearTask != null)
        {
            clearTask.dispose();
            clearTask = null;
        }
    }

    /**
     * Static helpers that expose or call instance members of the given activity.
     */
    public static void clearCacheFromDialog(PersonalToolsActivity activity) {
        activity.clearCache();
    }

    public static Disposable getClearTask(PersonalToolsActivity activity) {
        return activity.clearTask;
    }

    public static ListSelectItem getCacheItem(PersonalToolsActivity activity) {
        return activity.cacheItem;
    }

    public static ListSelectItem getPushServiceItem(PersonalToolsActivity activity) {
        return activity.pushServiceItem;
    }

    public static ListSelectItem getPushToastItem(PersonalToolsActivity activity) {
        return activity.pushToastItem;
    }

    public static void setClearTask(PersonalToolsActivity activity, Disposable clearTask) {
        activity.clearTask = clearTask;
    }
}
