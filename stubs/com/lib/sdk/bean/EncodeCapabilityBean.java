// Stands in for the device SDK's data class EncodeCapabilityBean (the EncodeCapability reply).
package com.lib.sdk.bean;

import java.util.List;

public class EncodeCapabilityBean {
    public String[] MaxEncodePowerPerChannel;
    public String[] ImageSizePerChannel;
    public String[][] ExImageSizePerChannelEx;
    public List<EncodeInfo> EncodeInfo;
    public List<EncodeInfo> CombEncodeInfo;

    public static class EncodeInfo {
        public String ResolutionMask;
    }
}
