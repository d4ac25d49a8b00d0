// Stands in for the device SDK's data class NetCommon (the NetWork.NetCommon config).
package com.lib.sdk.bean;

public class NetCommon {
}
