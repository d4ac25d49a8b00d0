package com.sydevia.activity.alarm.contract;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lib.sdk.bean.cloudmedia.CloudMediaFilesBean;
import com.sydevia.activity.alarm.data.AlarmPicVideoInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Contract for the screen that lists alarms and shows their picture or cloud video.
 */
public interface AlarmPicVideoShowContract {

    /**
     * Presenter for searching alarms by day, playing their pictures or records, and deleting them.
     */
    interface IAlarmPicVideoPresenter {

        /**
         * 设置设备唯一Id
         *
         * @param devId 设备唯一id
         */
        void setDevId(String devId);

        /**
         * 设置设备类型
         *
         * @param devType 设备类型
         */
        void setDevType(int devType);

        /**
         * 获取设备唯一id
         */
        String getDevId();

        /**
         * 获取设备类型
         */
        int getDevType();

        /**
         * 检查设备是否已登录
         */
        void checkDevLogin();

        /**
         * 搜索报警信息
         *
         * @param calendar 需要搜索报警信息的日历信息
         */
        void searchAlarmInfo(Calendar calendar);

        /**
         * 搜索报警信息
         *
         * @param calendar 需要搜索的日历信息
         * @param flag     搜索方向标志
         */
        void searchAlarmInfo(Calendar calendar, int flag);

        /**
         * continue to search alarm info
         *
         * @param flag search direction flag
         */
        void continueToSearchAlarmInfo(int flag);

        /**
         * 搜索录像
         *
         * @param date 需要搜索的录像日期
         */
        boolean searchAlarmVideo(String date);

        /**
         * 获取报警视频列表
         */
        List<CloudMediaFilesBean> getAlarmVideos();

        /**
         * 获取选中的云存天数
         */
        int getSelectedDayNum();

        /**
         * 获取选中的报警日期列表信息
         */
        List<Date> getSelectedDates();

        /**
         * 初始化播放器
         *
         * @param context    上下文
         * @param viewGroup  播放器的视图容器
         */
        void initRecordPlayer(Context context, ViewGroup viewGroup);

        /**
         * 获取选中的报警类型
         */
        String getSelectedAlarmType();

        /**
         * 下载云存储录像
         */
        boolean downloadRecord();

        /**
         * 获取播放报警信息
         *
         * @param time 需要播放的时间
         */
        List<AlarmPicVideoInfo> getAlarmInfos(String time);

        /**
         * 根据报警时间初始化图片或者播放视频
         *
         * @param time 需要播放的日期
         */
        boolean initPicOrVideoByAlarmTime(String time);

        /**
         * 文件是否已经下载
         */
        boolean isRecordFileDownload();

        /**
         * 报警信息是否正在搜索
         */
        boolean isSearching();

        /**
         * 声音开关
         *
         * @param enable 开启或者关闭
         */
        boolean setVoice(boolean enable);

        /**
         * 播放图片
         *
         * @param image 存储播放的图片
         */
        void playImage(ImageView image);

        /**
         * 停止播放
         */
        void stopPlay();

        /**
         * 播放控制条是否显示
         */
        boolean isPlayBtnShow();

        /**
         * 获取第一个图片或者录像位置
         */
        int getShowFirstPicOrVideoPos();

        /**
         * 播放
         */
        boolean playAndPause();

        /**
         * 暂停
         */
        void pausePlay();

        /**
         * 播放结束之后，重新搜索报警信息
         */
        boolean searchAlarmInfoPlusEndTime();

        /**
         * 播放开始之前，重新搜索报警信息
         */
        boolean searchAlarmInfoReduceEndTime();

        /**
         * 播放器是否已经创建
         */
        boolean isPlayViewCreated();

        /**
         * 销毁播放器
         */
        void destroyPlay();

        /**
         * 释放Presenter
         */
        void release();

        /**
         * 删除报警信息
         *
         * @param alarmPicVideoInfo 需要删除的报警信息数据
         */
        void deleteAlarmMsg(AlarmPicVideoInfo alarmPicVideoInfo);

        /**
         * 删除报警信息
         *
         * @param infos 需要删除的报警信息
         */
        void deleteAlarmMsgs(HashMap<Integer, AlarmPicVideoInfo> infos);

        /**
         * 设置是否处于可编辑状态
         *
         * @param status 编辑状态
         */
        void setEditEnable(boolean status);
    }

    /**
     * View side. Search, delete, playback and login results are delivered through these callbacks.
     */
    interface IAlarmPicVideoView {
        // 获取Activity上下文
        Context getContext();

        // 开始下载和下载结束的状态提示
        void showWaiting(boolean show);

        // 更新下载结果
        void onUpdateDownloadResult(int result);

        // 播放状态
        void onPlayState(int result);

        // 播放进度
        void onPlayProgress(int playTime, int dataLength, int progress);

        // 强制显示控制条
        void showPlayCtrlBar();

        // 更新搜索结果
        void onUpdateSearchResult(boolean result);

        // 更新删除结果
        void onUpdateDeleteResult(boolean result);

        /**
         * Reports the result of checkDevLogin; enu carries the code that comes with the state.
         */
        void onDevLoginResult(boolean state, int enu);

        /**
         * Asks the view to show the cloud service purchase screen.
         */
        void onShowBuyCloudServerUI();
    }

    /**
     * Item callbacks from the alarm list adapter to its host.
     */
    interface IAlarmPicVideoAdapter {

        // 单击事件
        void onItemAlarmPicVideoClick(View v, int countType, int currentSelectHeaderPos);

        // 删除事件
        void onItemAlarmMsgDelete(View v, AlarmPicVideoInfo alarmPicVideoInfo, int countType);

        // 监听全选状态更新
        void onChangeItemAllSelected(boolean isSelected);

        // 监听编辑状态切换
        void onChangeEditEnable(boolean enable);
    }
}
