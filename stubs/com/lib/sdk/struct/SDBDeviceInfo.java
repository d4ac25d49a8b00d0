// Stand-in for the device SDK struct describing one device of the device list (native SDK in the
// original).
package com.lib.sdk.struct;

import com.basic.G;
import com.sydevia.activity.share.data.OtherShareDevUserBean;

import java.io.Serializable;

public class SDBDeviceInfo implements Serializable, Cloneable {
    public byte[] st_0_Devmac = new byte[64];
    public byte[] st_1_Devname = new byte[128];
    public byte[] st_4_loginName = new byte[32];
    public byte[] st_5_loginPsw = new byte[80];
    public int st_6_nDMZTcpPort;
    public int st_7_nType;

    public boolean isOnline;
    private Object channel;
    /** Who shared the device to this account; null for an own device. */
    private transient OtherShareDevUserBean otherShareDevUserBean;

    public String getSN() {
        return G.ToString(st_0_Devmac);
    }

    public String getDevName() {
        return G.ToString(st_1_Devname);
    }

    public boolean isSharedDev() {
        return otherShareDevUserBean != null;
    }

    public OtherShareDevUserBean getOtherShareDevUserBean() {
        return otherShareDevUserBean;
    }

    public void setOtherShareDevUserBean(OtherShareDevUserBean bean) {
        otherShareDevUserBean = bean;
    }

    /** The channel information that the device reported; null clears it. */
    public void setChannel(Object channel) {
        this.channel = channel;
    }

    @Override
    public Object clone() {
        try {
            SDBDeviceInfo copy = (SDBDeviceInfo) super.clone();
            copy.st_0_Devmac = st_0_Devmac.clone();
            copy.st_1_Devname = st_1_Devname.clone();
            copy.st_4_loginName = st_4_loginName.clone();
            copy.st_5_loginPsw = st_5_loginPsw.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
