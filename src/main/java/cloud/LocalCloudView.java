/*
 * Callbacks for the cloud service screen: the ability list with its load result, the ad size and
 * ad result, and the row actions, each given a device id.
 */
package cloud;

import android.content.Context;

import java.util.List;

/**
 * 云服务页：设备云能力列表、广告尺寸和列表行点击
 */
public interface LocalCloudView {
    Context getContext();

    /**
     * 广告宽度
     */
    int getAdHost();

    /**
     * 广告高度
     */
    int getAdContainer();

    void onAbilitiesLoaded(List list, boolean success);

    void onAdResult(String devId);

    void onItemClick(String devId);

    void onVideoEnableClick(String devId);

    void onVideoRenewClick(String devId);

    void onCellularClick(String devId);
}
