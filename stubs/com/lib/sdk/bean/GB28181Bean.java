// Stands in for the device SDK's data class GB28181Bean (the NetWork.SPVMN config).
package com.lib.sdk.bean;

import java.util.List;

/** The GB28181 platform settings: the same server fields as the ability bean, plus these. */
public class GB28181Bean extends ExtAlieleAbilityBean {
    private boolean bCsEnable;
    private List<String> camreaid;

    public boolean isBCsEnable() {
        return bCsEnable;
    }

    public void setBCsEnable(boolean bCsEnable) {
        this.bCsEnable = bCsEnable;
    }

    public List<String> getCamreaid() {
        return camreaid;
    }

    public void setCamreaid(List<String> camreaid) {
        this.camreaid = camreaid;
    }
}
