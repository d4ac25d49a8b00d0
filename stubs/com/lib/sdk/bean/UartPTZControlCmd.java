// Stands in for the device SDK's data class UartPTZControlCmd (the Uart.PTZControlCmd config).
package com.lib.sdk.bean;

public class UartPTZControlCmd {
    private boolean flipOperation;
    private boolean mirrorOperation;
    private boolean modifyCfg;

    public boolean isFlipOperation() {
        return flipOperation;
    }

    public void setFlipOperation(boolean flipOperation) {
        this.flipOperation = flipOperation;
    }

    public boolean isMirrorOperation() {
        return mirrorOperation;
    }

    public void setMirrorOperation(boolean mirrorOperation) {
        this.mirrorOperation = mirrorOperation;
    }

    public boolean isModifyCfg() {
        return modifyCfg;
    }

    public void setModifyCfg(boolean modifyCfg) {
        this.modifyCfg = modifyCfg;
    }
}
