// Stands in for the device SDK's data class VoiceTipTypeBean (the Ability.VoiceTipType reply).
package com.lib.sdk.bean;

import java.util.List;

public class VoiceTipTypeBean {
    private List<VoiceTipBean> voiceTips;

    public List<VoiceTipBean> getVoiceTips() {
        return voiceTips;
    }

    public void setVoiceTips(List<VoiceTipBean> voiceTips) {
        this.voiceTips = voiceTips;
    }
}
