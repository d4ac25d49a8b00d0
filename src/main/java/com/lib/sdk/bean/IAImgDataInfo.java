/*
 * Carries one image as a raw byte array plus its width and height, stored separately with no check
 * that the array length fits the dimensions.
 */
package com.lib.sdk.bean;

public class IAImgDataInfo {
    private byte[] i420Data;
    private int imgHeight;
    private int imgWidth;

    /**
     * Returns the stored array itself, so a caller's changes show through here.
     */
    public byte[] getI420Data() {
        return i420Data;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setI420Data(byte[] i420Data) {
        this.i420Data = i420Data;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }
}
