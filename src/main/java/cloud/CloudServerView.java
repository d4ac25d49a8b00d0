/*
 * Callbacks for the cloud service transfer screen: the device list has loaded, a device was
 * picked, and the report succeeded or failed.
 */
package cloud;

import android.content.Context;

import com.lib.sdk.struct.SDBDeviceInfo;

import java.util.List;

/**
 * 云服务转移页：列出可接收云服务的设备，选中后确认并上报结果
 */
public interface CloudServerView {
    Context getContext();

    void onDeviceListLoaded(List devices);

    /**
     * 列表中点选了一台设备
     */
    void onDeviceSelected(int position, SDBDeviceInfo deviceInfo);

    void onReportResult(boolean success);
}
