// Stand-in for the device SDK "search by time" request struct (native SDK in the original).
package com.lib.sdk.struct;

public class SDK_SearchByTime {
    public int st_0_nHighChannel;
    public int st_1_nLowChannel;
    public int st_2_nFileType;
    public SDK_SYSTEM_TIME st_3_stBeginTime = new SDK_SYSTEM_TIME();
    public SDK_SYSTEM_TIME st_4_stEndTime = new SDK_SYSTEM_TIME();
    public int st_6_nHighStreamType;
    public int st_7_nLowStreamType;

    /** With byMask 1 the file type is a mask of 1 << type bits; otherwise it is the type itself. */
    public void SetFileTypes(int byMask, int types) {
        st_2_nFileType = byMask == 1 ? types : 1 << types;
    }
}
