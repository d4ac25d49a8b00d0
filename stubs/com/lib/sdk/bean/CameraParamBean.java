// Stands in for the device SDK's data class CameraParamBean (the Camera.Param config).
package com.lib.sdk.bean;

public class CameraParamBean {
    public String DayNightColor;
    public int DncThr;
    public String PictureFlip;
    public String PictureMirror;
}
