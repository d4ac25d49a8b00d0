// Stands in for the device SDK's data class ConfigGetPreset (one entry of Uart.PTZPreset).
package com.lib.sdk.bean;

public class ConfigGetPreset {
    public int Id;
    public String PresetName;
}
