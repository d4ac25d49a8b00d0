package devconfig;

import base.BasePresenter;

/**
 * 微信设置页面
 */
public interface DevConfigContract extends BasePresenter {
    /**
     * 加载配置
     * @param deviceId 设备id
     */
    void load(String deviceId, int devSeq);

    /**
     * 保存配置
     * @param deviceId 设备id
     * @param isBindDevice 是否绑定设备
     * @param hasAlarmDpsChanged 是否修改了动检
     * @param isWXAlarmOpen 微信动检是否打开
     */
    void save(String deviceId, boolean isBindDevice, boolean hasAlarmDpsChanged, boolean isWXAlarmOpen);
}
