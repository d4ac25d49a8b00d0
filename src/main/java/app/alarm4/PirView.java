/*
 * Display calls the PIR presenter makes: enable state, check time, time sections and messages.
 */
package app.alarm4;

import com.lib.sdk.bean.AlarmInfoBean;

import base.BaseView;

public interface PirView extends BaseView {
    void showEnable(boolean enable);
    void showCheckTime(float value);
    void showPirTimeSections(AlarmInfoBean.PirTimeSections sections);
    void showMessage(String msg);
}
