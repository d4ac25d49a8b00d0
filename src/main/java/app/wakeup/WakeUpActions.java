/*
 * Presenter contract for interval wake-up: load a device channel's configuration, then save it
 * from a Bundle.
 */
package app.wakeup;

import android.os.Bundle;

import base.BasePresenter;

public interface WakeUpActions extends BasePresenter
{
    // 获取间隔唤醒配置
    void enableIntervalWakeUp(String devId, int channelNum);

    // 保存间隔唤醒配置
    void saveWakeUpSettings(String devId, int channelNum, Bundle params);
}
