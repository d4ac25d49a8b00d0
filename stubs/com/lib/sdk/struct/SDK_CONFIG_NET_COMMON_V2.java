// Stand-in for the device SDK struct that a device found on the LAN reports (native SDK in the
// original).
package com.lib.sdk.struct;

public class SDK_CONFIG_NET_COMMON_V2 {
    public byte[] st_00_HostName = new byte[64];
    public CONFIG_IPAddress st_01_HostIP = new CONFIG_IPAddress();
    public byte[] st_14_sSn = new byte[64];
    public int st_15_DeviceType;
    public byte[] st_18_sRandomUser = new byte[32];
    public byte[] st_19_sRandomPwd = new byte[32];

    /** The same device: the same serial (a repeated LAN search answers it again). */
    @Override
    public boolean equals(Object other) {
        return other instanceof SDK_CONFIG_NET_COMMON_V2
                && java.util.Arrays.equals(st_14_sSn, ((SDK_CONFIG_NET_COMMON_V2) other).st_14_sSn);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(st_14_sSn);
    }
}
