// Stands in for the device SDK's data class HumanDetectionBean (the human detection config).
package com.lib.sdk.bean;

public class HumanDetectionBean {
    private boolean enable;
    private boolean showTrack;
    /** The alert rule: 0 a line, 1 an area, with its points as x, y pairs (0 to 8192). */
    private int ruleType;
    private float[] rulePoints;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isShowTrack() {
        return showTrack;
    }

    public void setShowTrack(boolean showTrack) {
        this.showTrack = showTrack;
    }

    public int getRuleType() {
        return ruleType;
    }

    public void setRuleType(int ruleType) {
        this.ruleType = ruleType;
    }

    public float[] getRulePoints() {
        return rulePoints;
    }

    public void setRulePoints(float[] rulePoints) {
        this.rulePoints = rulePoints;
    }
}
