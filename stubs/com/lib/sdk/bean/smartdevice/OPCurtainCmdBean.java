// Stands in for the device SDK's data class OPCurtainCmdBean (the curtain control command).
package com.lib.sdk.bean.smartdevice;

import com.lib.sdk.bean.HandleConfigData;

public class OPCurtainCmdBean {
    public String Cmd = "ChangeCurtainState";
    public String Arg1;
    public int Status;

    /** Sets the linked curtain devId to the given state. */
    public static String getCmdJson(String devId, int status) {
        OPCurtainCmdBean bean = new OPCurtainCmdBean();
        bean.Arg1 = devId;
        bean.Status = status;
        return HandleConfigData.getSendData("OPConsumerProCmd", "0x08", bean);
    }
}
