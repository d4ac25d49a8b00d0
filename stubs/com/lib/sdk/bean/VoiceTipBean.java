// Stands in for the device SDK's data class VoiceTipBean (one alarm voice tip).
package com.lib.sdk.bean;

import java.io.Serializable;

public class VoiceTipBean implements Serializable {
    private int voiceEnum;
    private String voiceText;

    public int getVoiceEnum() {
        return voiceEnum;
    }

    public void setVoiceEnum(int voiceEnum) {
        this.voiceEnum = voiceEnum;
    }

    public String getVoiceText() {
        return voiceText;
    }

    public void setVoiceText(String voiceText) {
        this.voiceText = voiceText;
    }
}
