// Stands in for the device SDK's data class OPConsumerProCmdBean2 (OPConsumerProCmd with a number).
package com.lib.sdk.bean.smartdevice;

import com.lib.sdk.bean.HandleConfigData;

public class OPConsumerProCmdBean2 {
    public String Cmd;
    public String Arg1;
    public String Arg2;
    public int Arg3;

    public static String getCmdJson(String cmd, String arg1, String arg2, int arg3) {
        OPConsumerProCmdBean2 bean = new OPConsumerProCmdBean2();
        bean.Cmd = cmd;
        bean.Arg1 = arg1;
        bean.Arg2 = arg2;
        bean.Arg3 = arg3;
        return HandleConfigData.getSendData("OPConsumerProCmd", "0x08", bean);
    }
}
