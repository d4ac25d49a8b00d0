package app.wakeup;

import base.BaseView;

/**
 * Driven by WakeUpPresenter. onIntervalWakeUpSupported is called only after the device reports
 * interval wake-up support.
 */
public interface WakeUpView extends BaseView
{
    // 设备支持间隔唤醒
    void onIntervalWakeUpSupported();

    // 保存完成
    void onWakeUpSaved();

    // 更新间隔唤醒开关
    void setWakeUpEnabled(boolean enable);

    // 更新计划时间
    void setScheduleTime(String time);

    // 更新事件开关
    void setEventToggles(boolean pushMsg, boolean recordEnable, boolean snapEnable, boolean doorBellEnable);

    // 更新唤醒间隔
    void setTimeInterval(int timeInterval);
}
