/*
 * Shows a device's storage usage, lets the user switch the General.General OverWrite value between
 * "OverWrite" and "StopRecord", and formats the device storage one partition at a time.
 * requestConfigs reads General.General and StorageInfo from the device. OnFunSDKResult parses each
 * reply into generalInfo or storageInfos, and refreshStorageInfo turns the partition list into
 * sizes, percentages and the wave level. Formatting is a chain: formatNextPartition sends one
 * Clear request, and each successful reply sends the next until formatPartNo reaches the partition
 * count, after which both configs are read again.
 */
package com.sydevia.devset;

import error.ErrorReporter;

import com.sydevia.manager.DeviceManager;

import devicetype.DeviceTypeUtils;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.GeneralInfoBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.OPStorageManagerBean;
import com.lib.sdk.bean.StorageInfoBean;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.ui.controls.ButtonCheck;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.widget.WaveView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import app.util.FileUtils2;

public class DevStorageSettingActivity extends IDRBaseActivity {
    public ListSelectItem totalSpaceItem, localSpaceItem, otherSpaceItem, remainSpaceItem;
    public ListSelectItem overwriteItem;
    public TextView noSdcardText;
    public Button formatButton;
    public ImageView statusIcon;
    public WaveView waveView;
    public TextView statusText;
    public XTitleBar titleBar;
    public TextView remainPercentText, consumePercentText;

    /**
     * Shared parser and serializer: getDataObj parses a reply and getObj returns that result, so
     * getObj is read right after a successful getDataObj.
     */
    public HandleConfigData configHelper;

    /**
     * Sums over the partitions read by refreshStorageInfo. totalSpace stays 0 when no partition
     * reports space, and onViewClicked relies on that to refuse formatting.
     */
    public long totalSpace;
    public long remainSpace;
    /**
     * Values from the last partition visited in refreshStorageInfo's loop.
     */
    public long lastPartTotalSpace;

    public long partRemainSpace;
    public long driverType;

    /**
     * Index of the next partition to clear during a format run. It is reset to 0 once every
     * partition has been handled or a request fails.
     */
    public int formatPartNo;

    /**
     * Parsed StorageInfo reply. Only its first element is used, and storageInfo keeps it so the
     * format chain can read PartNumber.
     */
    public List storageInfos;
    public StorageInfoBean storageInfo;
    public GeneralInfoBean generalInfo;

    /**
     * Set by setOverwrite only when the chosen value differs from generalInfo, so a write is sent
     * only for a real change.
     */
    public boolean changed;

    /**
     * Built on the first format and then reused; only PartNo changes between requests.
     */
    public OPStorageManagerBean formatRequest;

    public ButtonCheck stopRecordButton, overwriteButton;

    @Override
    public void loadConfig(boolean ready) {
        requestConfigs();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.xm_device_storage);

        findViews();
        bindListeners();

        configHelper = new HandleConfigData();
    }

    /**
     * Exactly one of the two buttons gets value 1: true selects the stop-record button and false
     * selects the overwrite button.
     */
    public final void updateOverwriteButtons(boolean stopRecording) {
        if (stopRecording) {
            overwriteButton.setBtnValue(0);
            stopRecordButton.setBtnValue(1);
        } else {
            overwriteButton.setBtnValue(1);
            stopRecordButton.setBtnValue(0);
        }
    }

    /**
     * Changes generalInfo.OverWrite in place and writes the whole General.General object back. The
     * loading dialog opened here is closed by the General.General branch of the write result in
     * OnFunSDKResult. If the write fails, that branch reads the configs again so the buttons
     * return to the device's value. The buttons are switched at the end even when nothing was sent
     * or generalInfo is missing.
     */
    public final void setOverwrite(boolean stopRecording) {
        if (generalInfo != null) {
            changed = false;
            if (stopRecording && !generalInfo.OverWrite.equals("StopRecord")) {
                changed = true;
                generalInfo.OverWrite = "StopRecord";
            } else if (!stopRecording && !generalInfo.OverWrite.equals("OverWrite")) {
                changed = true;
                generalInfo.OverWrite = "OverWrite";
            }
            if (changed) {
                getLoadingDialog().showLoading();
                FunSDK.DevSetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "General.General",
                        configHelper.getSendData("General.General", generalInfo),
                        -1, 8000, 0);
            }
        } else {
            Toast.makeText(this, FunSDK.TS("Data_exception"), Toast.LENGTH_SHORT).show();
        }
        updateOverwriteButtons(stopRecording);
    }

    /**
     * Recomputes the totals from zero on each call, then picks one of three views. It shows the
     * abnormal view if a partition has a non-zero Status, the no-SD view if all sizes sum to 0,
     * and otherwise the normal view with sizes and percentages. Both early returns skip the steps
     * below, including enabling the buttons. Partitions past PartNumber or past the list size are
     * ignored, and null entries are skipped.
     */
    public final void refreshStorageInfo() {
        remainSpace = 0;
        totalSpace = 0;

        long sdcardTotal = 0;
        long otherTotal = 0;

        if (storageInfos != null) {
            storageInfo = (StorageInfoBean) storageInfos.get(0);
            for (int i = 0; i < storageInfo.PartNumber && i < storageInfo.Partition.size(); i++) {
                StorageInfoBean.Partition partition = storageInfo.Partition.get(i);
                if (partition != null) {
                    driverType = partition.DirverType;
                    partRemainSpace = BasicUtils.toLong(partition.RemainSpace);
                    lastPartTotalSpace = BasicUtils.toLong(partition.TotalSpace);
                    remainSpace += partRemainSpace;
                    totalSpace += lastPartTotalSpace;

                    // driver types 0 and 5 count as SD card space
                    if (driverType == 0 || driverType == 5) {
                        sdcardTotal += lastPartTotalSpace;
                    } else {
                        otherTotal += lastPartTotalSpace;
                    }

                    // Checked after the partition's sizes are added, but the return means those
                    // partial totals are never displayed.
                    if (partition.Status != 0) {
                        showSdAbnormal();
                        return;
                    }
                }
            }

            if (totalSpace == 0) {
                noSdcardText.setVisibility(View.VISIBLE);
                showNoSdcard();
                return;
            }

            showStorageNormal();

            String sdSize = FileUtils2.formatSize(sdcardTotal, 2);
            localSpaceItem.setRightText(sdSize);

            String otherSize = FileUtils2.formatSize(otherTotal, 2);
            otherSpaceItem.setRightText(otherSize);

            String totalSize = FileUtils2.formatSize(totalSpace, 2);
            totalSpaceItem.setRightText(totalSize);

            String freeSize = FileUtils2.formatSize(remainSpace, 2);
            remainSpaceItem.setRightText(freeSize);

            // Example: a total of 32 GB with 8 GB remaining gives 25.0% remain, 75.0% consume and
            // a wave level of 0.75. The clamp keeps the consume figure from going negative when a
            // device reports more free space than total space.
            double remainPercent = (double) remainSpace / totalSpace * 100;

            if (remainPercent >= 100) {
                remainPercent = 100;
            }

            // One decimal place with at least one integer digit, so a remainder of 0.04 prints as
            // 0.0.
            NumberFormat formatter = new DecimalFormat("#0.0");

            String remainPercentStr = formatter.format(remainPercent) + "%";
            String consumePercentStr = formatter.format(100 - remainPercent) + "%";

            if (totalSpace != 0) {
                remainPercentText.setText(FunSDK.TS("remain") + " " + remainPercentStr);
                consumePercentText.setText(FunSDK.TS("consume") + " " + consumePercentStr);
                waveView.setLevel((float) (1 - remainPercent / 100));
            }
            waveView.startWave();
        }

        if (generalInfo != null) {
            if (generalInfo.OverWrite.equals("OverWrite")) {
                updateOverwriteButtons(false);
            } else {
                updateOverwriteButtons(true);
            }
        }

        // These controls start disabled in findViews and are enabled only once refreshStorageInfo
        // gets past its early returns.
        stopRecordButton.setEnabled(true);
        overwriteButton.setEnabled(true);
        formatButton.setEnabled(true);

        // Hides the other-space row for low-power devices. Unlike findViews, a missing device
        // record does not hide it here.
        SDBDeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceInfo(getCurrentDeviceSn());
        if (deviceInfo != null && DeviceTypeUtils.isLowPower(deviceInfo.st_7_nType)) {
            otherSpaceItem.setVisibility(View.GONE);
        }
    }

    /**
     * Sends one Clear request for partition formatPartNo, then advances the index so the reply
     * handler sees the next partition number. Example with PartNumber 2: the first call clears 0
     * and sets 1, and its success clears 1 and sets 2. The next success finds 2 not below 2 and
     * ends the run.
     */
    public final void formatNextPartition() {
        if (formatRequest == null) {
            formatRequest = new OPStorageManagerBean();
            formatRequest.setAction("Clear");
            formatRequest.setSerialNo(0);
            formatRequest.setType("Data");
        }
        formatRequest.setPartNo(formatPartNo++);
        FunSDK.DevSetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "OPStorageManager",
                HandleConfigData.getSendData("OPStorageManager", "0xbc2", formatRequest),
                -1, 60000, 0);
    }

    /**
     * The two overwrite buttons sit inside the overwrite row's extra view. They and the format
     * button start disabled until refreshStorageInfo enables them. Must run before bindListeners,
     * which attaches listeners to those buttons.
     */
    private void findViews() {
        waveView = findViewById(R.id.storage_wave_view);
        titleBar = findViewById(R.id.xt_storage_title_bar);

        remainPercentText = findViewById(R.id.storage_remain_percent_text);
        consumePercentText = findViewById(R.id.storage_consume_percent_text);
        totalSpaceItem = findViewById(R.id.storage_total_space_item);
        localSpaceItem = findViewById(R.id.storage_local_space_item);
        otherSpaceItem = findViewById(R.id.storage_other_space_item);
        remainSpaceItem = findViewById(R.id.storage_remain_space_item);
        noSdcardText = findViewById(R.id.storage_no_sdcard_text);
        overwriteItem = findViewById(R.id.storage_overwrite_item);
        statusIcon = findViewById(R.id.storage_status_icon);
        statusText = findViewById(R.id.storage_status_text);

        View rightView = overwriteItem.getRightExtraView();
        if (rightView != null) {
            stopRecordButton = rightView.findViewById(R.id.overwrite_stop_button);
            overwriteButton = rightView.findViewById(R.id.overwrite_button);

            stopRecordButton.setEnabled(false);
            overwriteButton.setEnabled(false);
        }

        formatButton = (Button) findViewById(R.id.storage_format_button);
        formatButton.setEnabled(false);
        formatButton.setOnClickListener(this);

        SDBDeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceInfo(getCurrentDeviceSn());
        if (deviceInfo == null || DeviceTypeUtils.isLowPower(deviceInfo.st_7_nType)) {
            otherSpaceItem.setVisibility(View.GONE);
        }
    }

    /**
     * Both buttons route to setOverwrite, which sends the write and resets both buttons' values
     * itself.
     */
    private void bindListeners() {
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                DevStorageSettingActivity.this.finish();
            }
        });

        stopRecordButton.setOnButtonClick(new ButtonCheck.ButtonClickListener() {
            @Override
            public boolean onButtonClick(ButtonCheck buttonCheck, boolean checked) {
                setOverwrite(true);
                return false;
            }
        });

        overwriteButton.setOnButtonClick(new ButtonCheck.ButtonClickListener() {
            @Override
            public boolean onButtonClick(ButtonCheck miniButton, boolean checked) {
                setOverwrite(false);
                return false;
            }
        });
    }

    /**
     * Starts two independent reads whose replies arrive separately in OnFunSDKResult, and either
     * reply closes the loading dialog. Also used to refresh after a format run and after a failed
     * General.General write.
     */
    private void requestConfigs() {
        FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "General.General", 1024, -1, 8000, 0);
        FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "StorageInfo", 1024, -1, 8000, 0);
        getLoadingDialog().showLoading();
    }

    /**
     * Uses the same layout switch and title styling as showSdAbnormal; only the icon and text
     * differ.
     */
    public final void showNoSdcard() {
        statusIcon.setImageResource(R.drawable.xm_device_storage_no_sdcard_icon);
        statusText.setText(FunSDK.TS("No_SDcard"));
        setVisibilityById(R.id.storage_normal_content_linear, View.GONE);
        setVisibilityById(R.id.storage_no_sdcard_linear, View.VISIBLE);
        titleBar.setBackgroundColor(getResources().getColor(R.color.dev_storage_device));
        titleBar.setLeftBtnResource(R.drawable.xm_title_back_press_bg, R.drawable.xm_title_back_focus_bg);
        titleBar.setTitleColor(getResources().getColor(R.color.common_text_color_1));
    }

    public final void showSdAbnormal() {
        statusIcon.setImageResource(R.drawable.xm_device_storage_abnormal_icon);
        statusText.setText(FunSDK.TS("TR_SD_Abnormal"));
        setVisibilityById(R.id.storage_normal_content_linear, View.GONE);
        setVisibilityById(R.id.storage_no_sdcard_linear, View.VISIBLE);
        titleBar.setBackgroundColor(getResources().getColor(R.color.dev_storage_device));
        titleBar.setLeftBtnResource(R.drawable.xm_title_back_press_bg, R.drawable.xm_title_back_focus_bg);
        titleBar.setTitleColor(getResources().getColor(R.color.common_text_color_1));
    }

    public final void showStorageNormal() {
        setVisibilityById(R.id.storage_normal_content_linear, View.VISIBLE);
        setVisibilityById(R.id.storage_no_sdcard_linear, View.GONE);
        titleBar.setBackgroundColor(getResources().getColor(R.color.bottom_select_color));
        titleBar.setLeftBtnResource(R.drawable.click_back_bg, R.drawable.xm_navigation_back_press_bg);
        titleBar.setTitleColor(getResources().getColor(R.color.dev_storage_device));
    }

    /**
     * Formatting starts only after confirmation and only when totalSpace is non-zero.
     * refreshStorageInfo sets that value only after storing storageInfo, so the chain can read its
     * PartNumber.
     */
    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.storage_format_button:
                if (totalSpace == 0) {
                    Toast.makeText(this, FunSDK.TS("No_SDcard"), Toast.LENGTH_SHORT).show();
                } else {
                    DialogHelper.showConfirmDialog(this, FunSDK.TS("format_tip"), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getLoadingDialog().showLoading();
                            // The dialog cannot be cancelled, so it stays up for the whole run of
                            // requests. It closes only when the run ends or a request fails.
                            getLoadingDialog().setCanCancel(false);
                            formatNextPartition();
                        }
                    }, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles replies to the reads and writes above. A msg.arg1 below 0 marks failure, and
     * msgContent.str names the config the reply belongs to.
     */
    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            // Read replies: a reply that arrives without data or cannot be parsed ends the
            // activity.
            case 5128:
                getLoadingDialog().dismissLoading();
                if (msg.arg1 >= 0) {
                    if (msgContent.pData != null) {
                        if (msgContent.str.equals("General.General")) {
                            if (configHelper.getDataObj(BasicUtils.bytesToString(msgContent.pData), GeneralInfoBean.class)) {
                                generalInfo = (GeneralInfoBean) configHelper.getObj();
                                // Any OverWrite value other than "OverWrite" is shown as
                                // stop-record.
                                updateOverwriteButtons(!generalInfo.OverWrite.equals("OverWrite"));
                            } else {
                                Toast.makeText(this, FunSDK.TS("Analyze_Config_Failed"), Toast.LENGTH_LONG).show();
                                finish();
                            }
                        }
                        if (msgContent.str.equals("StorageInfo")) {
                            if (configHelper.getDataObj(BasicUtils.bytesToString(msgContent.pData), StorageInfoBean.class)) {
                                storageInfos = (List) configHelper.getObj();
                                refreshStorageInfo();
                            } else {
                                Toast.makeText(this, FunSDK.TS("Analyze_Config_Failed"), Toast.LENGTH_LONG).show();
                                finish();
                            }
                        }
                    } else {
                        Toast.makeText(this, FunSDK.TS("get_config_f"), Toast.LENGTH_LONG).show();
                        finish();
                    }
                } else {
                    ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, true);
                }
                break;
            // Write replies: a failure shows the error and resets the format index, so a later run
            // starts at partition 0.
            case 5129:
                if (msg.arg1 < 0) {
                    getLoadingDialog().dismissLoading();
                    ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, true);
                    formatPartNo = 0;
                    // Reading again restores the buttons to the device's value, since setOverwrite
                    // already switched them.
                    if ("General.General".equals(msgContent.str)) {
                        requestConfigs();
                    }
                } else if (msgContent.str.equals("General.General")) {
                    getLoadingDialog().dismissLoading();
                } else if (msgContent.str.equals("OPStorageManager")) {
                    // storageInfo is set at this point because formatting only starts after
                    // refreshStorageInfo produced a non-zero total.
                    if (formatPartNo < storageInfo.PartNumber) {
                        formatNextPartition();
                    } else {
                        requestConfigs();
                        getLoadingDialog().dismissLoading();
                        Toast.makeText(this, FunSDK.TS("format_s"), Toast.LENGTH_SHORT).show();
                        formatPartNo = 0;
                    }
                }
                break;
            default:
                break;
        }
        return 0;
    }
}
