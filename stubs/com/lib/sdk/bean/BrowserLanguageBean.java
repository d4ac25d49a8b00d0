// Stands in for the device SDK's data class BrowserLanguageBean (the BrowserLanguage command).
package com.lib.sdk.bean;

public class BrowserLanguageBean {
    private int browserLanguageType;

    public int getBrowserLanguageType() {
        return browserLanguageType;
    }

    public void setBrowserLanguageType(int browserLanguageType) {
        this.browserLanguageType = browserLanguageType;
    }
}
