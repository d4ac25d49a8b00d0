// Stands in for the device SDK's data class DevFirmwareInfoBean (a device's firmware update info).
package com.lib.sdk.bean;

public class DevFirmwareInfoBean {
}
