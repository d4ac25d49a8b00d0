/*
 * Serializable holder of a checked flag, a path and one file-data struct.
 */
package com.lib.sdk.bean;

import com.lib.sdk.struct.H264_DVR_FILE_DATA;

import java.io.Serializable;

public class ItemData implements Serializable {
    public boolean mChecked;
    public String mPath;
    public H264_DVR_FILE_DATA data;
}
