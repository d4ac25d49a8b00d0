package com.xm.device.idr.entity;

/**
 * A reply that a doorbell plays to its visitor: one of the device's voice tips, the custom one
 * being what the user records, which can be sent once it has been uploaded.
 */
public class VoiceReplyBean {
    private final String fileName;
    private final int fileNumber;
    private final boolean customizeVoice;
    private boolean customizeHaveFile;

    public VoiceReplyBean(String fileName, int fileNumber, boolean customizeVoice) {
        this.fileName = fileName;
        this.fileNumber = fileNumber;
        this.customizeVoice = customizeVoice;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileNumber() {
        return fileNumber;
    }

    public boolean isCustomizeVoice() {
        return customizeVoice;
    }

    public boolean isCustomizeHaveFile() {
        return customizeHaveFile;
    }

    public void setCustomizeHaveFile(boolean customizeHaveFile) {
        this.customizeHaveFile = customizeHaveFile;
    }
}
