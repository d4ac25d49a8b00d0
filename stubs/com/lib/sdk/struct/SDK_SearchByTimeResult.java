// Stand-in for the device SDK "search by time" result struct (native SDK in the original).
package com.lib.sdk.struct;

public class SDK_SearchByTimeResult {
    public SDK_SearchByTimeInfo[] st_1_ByTimeInfo = new SDK_SearchByTimeInfo[1];
}
