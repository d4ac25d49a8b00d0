package devconfig;

import base.BaseView;

/**
 * 微信设置页面
 */
public interface DevConfigView extends BaseView {
    /** 设置开关状态*/
    void setEnabledState(boolean isEnabled);

    /*设置完成*/
    void onSaveComplete();

    /**
     * 加载完成
     * @param isLoadingSuc 是否成功
     * @param isLoadingError 微信报警状态检查是否成功
     */
    void onLoadResult(boolean isLoadingSuc, boolean isLoadingError);

    /** 获取界面的开关状态*/
    Boolean isChecked();
}
