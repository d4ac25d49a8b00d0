// Stands in for the device SDK's data class GoToPositionBean (the GoToPosition reply).
package com.lib.sdk.bean;

public class GoToPositionBean {
    private int horSteps;
    private int verStart;
    private int horNow;

    public int getHorSteps() {
        return horSteps;
    }

    public void setHorSteps(int horSteps) {
        this.horSteps = horSteps;
    }

    public int getVerStart() {
        return verStart;
    }

    public void setVerStart(int verStart) {
        this.verStart = verStart;
    }

    public int getHorNow() {
        return horNow;
    }

    public void setHorNow(int horNow) {
        this.horNow = horNow;
    }
}
