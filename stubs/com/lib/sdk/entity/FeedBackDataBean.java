// Stand-in for the device SDK's feedback data bean (SDK library in the original): the app and
// device details handed to the feedback page as JSON.
package com.lib.sdk.entity;

import java.util.List;

public class FeedBackDataBean {
    public String appName;
    public String appversion;
    public String packageName;
    public String userId;
    public String appKey;
    public List<DevBean> devList;

    public static class DevBean {
        public String devId;
        public String devName;
        public int devType;
        public String qrcodeInfo;
    }
}
