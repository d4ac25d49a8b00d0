/*
 * Mutable bean holding a package name and an enable flag, which default to null and false until
 * set.
 */
package com.sydevia.manager.ad.data;

// 判断是否需要显示广告浮窗业务信息
public class AdStatusInfo {
    private boolean enable;
    private String pkg;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

}
