// Stands in for the device SDK's data class LocationBean (the General.Location config).
package com.lib.sdk.bean;

public class LocationBean {
    private String dSTRule;
    private DSTimeBean dSTStart;
    private DSTimeBean dSTEnd;

    public String getdSTRule() {
        return dSTRule;
    }

    public void setdSTRule(String dSTRule) {
        this.dSTRule = dSTRule;
    }

    public DSTimeBean getdSTStart() {
        return dSTStart;
    }

    public void setdSTStart(DSTimeBean dSTStart) {
        this.dSTStart = dSTStart;
    }

    public DSTimeBean getdSTEnd() {
        return dSTEnd;
    }

    public void setdSTEnd(DSTimeBean dSTEnd) {
        this.dSTEnd = dSTEnd;
    }
}
