// Stands in for the device SDK's data class Encode264AbilityBean (the Encode264ability reply).
package com.lib.sdk.bean;

public class Encode264AbilityBean {
    private boolean uIntel264Main;
    private boolean uIntel264PlusMain;

    public boolean getuIntel264Main() {
        return uIntel264Main;
    }

    public void setuIntel264Main(boolean uIntel264Main) {
        this.uIntel264Main = uIntel264Main;
    }

    public boolean getuIntel264PlusMain() {
        return uIntel264PlusMain;
    }

    public void setuIntel264PlusMain(boolean uIntel264PlusMain) {
        this.uIntel264PlusMain = uIntel264PlusMain;
    }
}
