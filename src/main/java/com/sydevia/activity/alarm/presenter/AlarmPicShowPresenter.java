/*
 * Shows a device's alarm pictures and handles downloading and deleting them. initData turns the
 * device manager's alarm list into date-stamped picture items for the adapter. downloadPic asks
 * the PicLoader for each chosen item, and each result passes through dealWithDownloadPic, which
 * reports progress to the view and copies the picture into the photo directory. deleteData sends
 * alarm ids in batches through MpsClient, and the outcome comes back through OnFunSDKResult.
 * setDevId must run before any download, cancel or destroy call, because it creates the loader
 * those calls use.
 */
package com.sydevia.activity.alarm.presenter;

import com.sydevia.manager.DeviceManager;

import android.graphics.Bitmap;
import android.os.Message;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.Mps.MpsClient;
import com.lib.MsgContent;
import com.lib.sdk.bean.StringUtils;
import com.mobile.main.DataCenter;
import com.mobile.main.MyApplication;
import common.CalendarUtils;
import com.sydevia.activity.alarm.adapter.AlarmPicAdapter;
import com.sydevia.activity.alarm.contract.AlarmPicShowContract;
import com.lib.sdk.bean.AlarmInfo;
import media.MediaItem;
import media.PicItem;
import app.account.PicLoader;
import com.sydevia.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * {@link AlarmPicAdapter} 中存放的是报警图片 data 为 {@link AlarmInfo}
 */
public class AlarmPicShowPresenter implements AlarmPicShowContract.IAlarmPicShowPresenter,
        PicLoader.OnBitmapLoadedCallback, IFunSDKResult {

    private AlarmPicShowContract.IAlarmPicShowView iAlarmPicShowView;

    private String devId;

    /**
     * DeleteMediaFile is called with this SDK id, and onDestroy unregisters it.
     */
    private int userId;

    // 图片比例
    private static final float IMAGE_RATIO = 0.618F;

    // 云存储图片管理类
    private PicLoader cloudImageManager;

    // 当前需要下载数据
    private List<MediaItem> downloadData;

    // 下载总张数
    private int downloadPicCount;

    // 下载完成数
    private int downloadPicEndCount;

    private List<AlarmInfo> alarmInfos;

    public AlarmPicShowPresenter(AlarmPicShowContract.IAlarmPicShowView iAlarmPicShowView) {
        this.iAlarmPicShowView = iAlarmPicShowView;
        // Registers this object as the IFunSDKResult receiver, so results of calls made with
        // userId arrive in OnFunSDKResult.
        userId = FunSDK.GetId(userId, this);
    }

    /**
     * 填充日历数据源
     *
     * @param adapter 需要填充报警图片数据的适配器
     */
    public void initData(AlarmPicAdapter adapter) {
        if (adapter == null) return;

        List<AlarmInfo> alarmInfoList = DeviceManager.getInstance().getAlarmList();
        // The raw list is kept so that dealWithDeleteData can later remove deleted entries from it
        // and report how many remain.
        alarmInfos = alarmInfoList;
        if (alarmInfoList == null) {
            return;
        }

        MediaItem mediaItemBean;
        Calendar calendar;

        for (AlarmInfo alarmInfo : alarmInfoList) {
            if (alarmInfo == null) {
                continue;
            }

            mediaItemBean = new PicItem(null);

            // Alarms whose start time cannot be parsed are skipped, so the adapter can hold fewer
            // items than alarmInfos.
            calendar = CalendarUtils.parseDateTime(alarmInfo.getStartTime());
            if (calendar == null) {
                continue;
            }

            // One is added because Calendar.MONTH counts from zero, so a March alarm is stored as
            // month 3 next to the 24-hour hour, minute and second.
            mediaItemBean.setDate(new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND)});
            mediaItemBean.setData(alarmInfo);
            adapter.addItem(mediaItemBean);
        }
        // Items are sorted once, after every item has been added.
        adapter.sortItems();

    }

    @Override
    public void setDevId(String devId) {
        this.devId = devId;
        // The loader belongs to this device, and its default callback is this presenter's
        // onBitmapLoaded.
        cloudImageManager = new PicLoader(iAlarmPicShowView.getActivity(), devId);
        cloudImageManager.setOnBitmapLoadedCallback(this);
    }

    @Override
    public void setAlarmInfos(List<AlarmInfo> alarmInfos) {
        this.alarmInfos = alarmInfos;
    }

    @Override
    public int downloadPic(List<MediaItem> downloadData) {
        // A null or empty list still notifies the view once, as a failure, and returns 0 so the
        // caller knows nothing was queued.
        if (downloadData == null || downloadData.isEmpty()) {
            dealWithDownloadPic(false, null, 0);
            return 0;
        }

        // These are reset for each run, because dealWithDownloadPic reads them to report progress
        // and to find the item for each callback index.
        this.downloadData = downloadData;
        downloadPicCount = downloadData.size();
        downloadPicEndCount = 0;

        MediaItem itemBean;
        for (int i = 0; i < downloadPicCount; i++) {
            itemBean = downloadData.get(i);
            if (itemBean == null) {
                // Unusable items are reported as failures right away, so the finished count can
                // still reach downloadPicCount.
                dealWithDownloadPic(false, null, i);
                continue;
            }

            Object tag = itemBean.getData();
            if (tag == null) {
                dealWithDownloadPic(false, null, i);
                continue;
            }

            AlarmInfo alarmInfo = (AlarmInfo) tag;

            // The loop index goes through as the callback index so the result maps back into
            // downloadData; success is judged by a non-null bitmap, and the null path makes
            // dealWithDownloadPic use the cached push photo path.
            cloudImageManager.downloadBitmap(alarmInfo, 2, 0, 0, i, new PicLoader.OnBitmapLoadedCallback() {
                @Override
                public void onBitmapLoaded(boolean succ, String picPath, Bitmap bitmap, int type, int index) {
                    if (bitmap != null) {
                        dealWithDownloadPic(true, null, index);
                    } else {
                        dealWithDownloadPic(false, null, index);
                    }
                }

                public void onDeleteResult(boolean succ, int index) {
                }
            });
        }
        // The total includes items that already failed, matching the count the view is given.
        return downloadPicCount;
    }

    @Override
    public void cancelDownload() {
        cloudImageManager.clear(true);
    }

    @Override
    public void downloadThumb(int index) {
    }

    @Override
    public int deleteData(List<MediaItem> list) {
        if (list == null || list.isEmpty()) return 0;

        StringBuffer sbIds = new StringBuffer();
        List<String> strFileToListInfos = new ArrayList<>();

        AlarmInfo alarmInfo;
        for (int i = 0; i < list.size(); i++) {
            MediaItem alarmPicInfo = list.get(i);
            if (alarmPicInfo == null) {
                continue;
            }

            Object tag = alarmPicInfo.getData();
            if (tag == null) {
                continue;
            }
            alarmInfo = (AlarmInfo) tag;
            // Ids are joined with semicolons into one string per batch.
            sbIds.append(alarmInfo.getId());
            sbIds.append(";");

            // 每 50 条或到最后一条时作为一批
            if (!StringUtils.isStringNULL(sbIds.toString())) {
                // Every 50 ids form a batch. For example, 120 valid items flush at i = 49, 99 and
                // 119, giving batches of 50, 50 and 20.
                if ((i + 1) % 50 == 0 || i + 1 == list.size()) {
                    strFileToListInfos.add(sbIds.toString());
                    sbIds = new StringBuffer();
                }
            }
        }

        // Picks up ids left unflushed when the last list entries were null and the in-loop flush
        // never ran.
        if (!StringUtils.isStringNULL(sbIds.toString())) {
            strFileToListInfos.add(sbIds.toString());
        }

        if (strFileToListInfos.isEmpty()) {
            return 0;
        }

        for (int i = 0; i < strFileToListInfos.size(); i++) {
            String ids = strFileToListInfos.get(i);
            // Only the final batch is sent with 1; every earlier batch is sent with 0.
            int recNaneLen = (i + 1 == strFileToListInfos.size()) ? 1 : 0;
            MpsClient.DeleteMediaFile(userId, devId, "MSG", ids, recNaneLen);
        }

        // Returns the number of delete requests sent, not the number of items.
        return strFileToListInfos.size();
    }

    @Override
    public void onBitmapLoaded(boolean succ, String picPath, Bitmap bitmap, int type, int index) {
        dealWithDownloadPic(succ, picPath, index);
    }

    public void onDeleteResult(boolean succ, int index) {
    }

    /**
     * 处理下载图片结果
     *
     * @param succ    是否成功
     * @param picPath 图片路径
     * @param index   下载第几张
     */
    private void dealWithDownloadPic(boolean succ, String picPath, int index) {
        // The finished count goes up on every call, before any check, so the view sees progress
        // even for items that are not copied.
        iAlarmPicShowView.onDownloadResult(succ, downloadPicCount, ++downloadPicEndCount);

        if (downloadData == null) {
            return;
        }
        if (index < 0 || index >= downloadData.size()) {
            return;
        }

        MediaItem itemBean = downloadData.get(index);
        if (itemBean == null) {
            return;
        }

        Object tag = itemBean.getData();
        if (tag == null) {
            return;
        }

        AlarmInfo alarmInfo = (AlarmInfo) tag;

        // 取出缓存中的报警图片
        String pushPhotoPath = MyApplication.PATH_PUSH_DOWNLOAD_PHOTO
                + File.separator
                + devId
                + "_"
                + alarmInfo.getId() + ".jpg";

        // A caller that gives no path falls back to the cache file named devId_id.jpg.
        if (picPath == null) {
            picPath = pushPhotoPath;
        }

        // 保存到图片目录下
        String finalPlayBackThumb = MyApplication.PATH_PHOTO
                + File.separator
                + devId
                + alarmInfo.getId() + ".jpg";

        // 替换文件名中的空格和冒号
        finalPlayBackThumb = finalPlayBackThumb.replace(" ", "_").replace(":", "_");

        // An existing copy is never overwritten, so downloading the same alarm again leaves the
        // first file in place.
        if (FileUtils.isFileExist(finalPlayBackThumb)) {
            return;
        }
        FileUtils.copyFile(picPath, finalPlayBackThumb);
    }

    /**
     * 处理删除数据
     *
     * @param list 已删除的数据
     * @return 剩余报警信息个数
     */
    public int dealWithDeleteData(List<MediaItem> list) {
        if (list == null || list.isEmpty()) {
            // alarmInfos must already be set by initData or setAlarmInfos, or the size calls here
            // fail.
            return alarmInfos.size();
        }

        for (MediaItem itemBean : list) {
            if (itemBean == null) {
                continue;
            }

            Object tag = itemBean.getData();
            if (tag == null) {
                continue;
            }

            AlarmInfo alarmInfo = (AlarmInfo) tag;
            // Matching uses AlarmInfo equality, and only one occurrence is removed for each
            // deleted item.
            if (alarmInfos.contains(alarmInfo)) {
                alarmInfos.remove(alarmInfo);
            }
        }

        return alarmInfos.size();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        // 删除文件结果
        if (msg.what == 6012) {
            if (msg.arg1 >= 0) {
                iAlarmPicShowView.onDeleteResult(true);
            } else {
                iAlarmPicShowView.onDeleteResult(false);
            }
        }
        return 0;
    }

    public void onDestroy() {
        // Clears the loader's pending work before releasing the SDK id, so no further results
        // arrive for this presenter.
        cloudImageManager.clear(true);
        FunSDK.UnRegUser(userId);
    }
}
