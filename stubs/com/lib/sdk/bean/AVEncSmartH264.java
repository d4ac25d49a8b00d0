// Stands in for the device SDK's data class AVEncSmartH264 (the AVEnc.SmartH264 config).
package com.lib.sdk.bean;

public class AVEncSmartH264 {
}
