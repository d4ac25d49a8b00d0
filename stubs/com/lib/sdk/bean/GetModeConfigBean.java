// Stands in for the device SDK's data class GetModeConfigBean (reply of the GetModeConfig command).
package com.lib.sdk.bean;

import java.util.List;

public class GetModeConfigBean {
    public String CurMode;
    public String DefineName;
    public List<GetAllDevListBean> SensorDevCfgList;
}
