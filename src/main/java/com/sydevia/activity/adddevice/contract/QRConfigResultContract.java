/*
 * Presenter and view callbacks for fetching a QR-configured device's info, stopping that fetch,
 * and reporting whether it succeeded.
 */
package com.sydevia.activity.adddevice.contract;

/**
 * 二维码配置结果相关协议
 */
public interface QRConfigResultContract {

    interface IQRConfigResultPresenter {
        void getQRConfigDevInfo(String deviceId);

        void stopGetQRConfigDevInfo();

        String getQRConfigRandomUuid();
    }

    interface IQRConfigResultView {
        void onGetQRConfigDevInfoResult(boolean success);
    }


}
