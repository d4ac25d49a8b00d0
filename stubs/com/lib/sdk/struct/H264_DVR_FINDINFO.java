// Stand-in for the device SDK record search request struct (native SDK in the original).
package com.lib.sdk.struct;

public class H264_DVR_FINDINFO {
    public int st_0_nChannelN0;
    public int st_1_nFileType;
    public H264_DVR_TIME st_2_startTime = new H264_DVR_TIME();
    public H264_DVR_TIME st_3_endTime = new H264_DVR_TIME();
    public int st_6_StreamType;

    /** With byMask 1 the file type is a mask of 1 << type bits; otherwise it is the type itself. */
    public void SetFileTypes(int byMask, int types) {
        st_1_nFileType = byMask == 1 ? types : 1 << types;
    }
}
