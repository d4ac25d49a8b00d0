// Stand-in for the device SDK time zone struct (native SDK in the original).
package com.lib.sdk.struct;

public class SDK_TimeZone {
    public int st_0_minuteswest;
}
