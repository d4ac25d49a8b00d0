// Stands in for the device SDK's data class FbExtraStateCtrlBean (the FbExtraStateCtrl config).
package com.lib.sdk.bean;

public class FbExtraStateCtrlBean {
    private int ison;
    private int playVoiceTip;

    public int getIson() {
        return ison;
    }

    public void setIson(int ison) {
        this.ison = ison;
    }

    public int getPlayVoiceTip() {
        return playVoiceTip;
    }

    public void setPlayVoiceTip(int playVoiceTip) {
        this.playVoiceTip = playVoiceTip;
    }
}
