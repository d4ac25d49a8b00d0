// Stands in for the device SDK's data class OPWallSwitchCmdBean (the wall switch control command).
package com.lib.sdk.bean.smartdevice;

import com.lib.sdk.bean.HandleConfigData;

public class OPWallSwitchCmdBean {
    public String Cmd = "ChangeSwitchState";
    public String Arg1;
    public int Status;
    /** Channels left as they are: every bit set except the switched channel's. */
    public int Mask;

    public static String getCmdJson(String devId, int status, int mask) {
        OPWallSwitchCmdBean bean = new OPWallSwitchCmdBean();
        bean.Arg1 = devId;
        bean.Status = status;
        bean.Mask = mask;
        return HandleConfigData.getSendData("OPConsumerProCmd", "0x08", bean);
    }
}
