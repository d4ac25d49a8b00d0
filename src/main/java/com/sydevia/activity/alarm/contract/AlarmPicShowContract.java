package com.sydevia.activity.alarm.contract;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.lib.sdk.bean.AlarmInfo;
import media.MediaItem;

import java.util.List;

public interface AlarmPicShowContract {

    /**
     * Presenter side of the alarm picture screen: setup, batch download and delete of alarm
     * pictures.
     */
    interface IAlarmPicShowPresenter {
        /**
         * 设置设备id
         *
         * @param devId 设备id
         */
        void setDevId(String devId);

        /**
         * 设置报警数据
         *
         * @param alarmInfos 报警数据列表
         */
        void setAlarmInfos(List<AlarmInfo> alarmInfos);

        /**
         * 下载报警图片
         *
         * @param list 需要下载的报警图片数据
         */
        int downloadPic(List<MediaItem> list);

        /**
         * 取消下载
         */
        void cancelDownload();

        /**
         * 下载报警图片缩略图
         *
         * @param index 需要下载报警图片缩略图的位置索引
         */
        void downloadThumb(int index);

        /**
         * 删除报警图片数据
         *
         * @param list 需要删除的数据
         */
        int deleteData(List<MediaItem> list);
    }

    /**
     * View side. Download and delete results are reported back through these callbacks.
     */
    interface IAlarmPicShowView {
        /**
         * 更新报警图片数据
         *
         * @param list 报警图片数据列表
         */
        void updateAlarmInfoItemData(List<MediaItem> list);

        /**
         * 下载结果
         *
         * @param result   是否下载成功
         * @param count    需要下载的总个数
         * @param endCount 已下载完成的个数
         */
        void onDownloadResult(boolean result, int count, int endCount);

        /**
         * 删除结果
         *
         * @param result 是否删除成功
         */
        void onDeleteResult(boolean result);

        // 获取Activity实例
        Activity getActivity();

        /**
         * Used by the adapter to find thumbnail views by tag when downloads finish.
         */
        RecyclerView getRecyclerView();
    }

}
