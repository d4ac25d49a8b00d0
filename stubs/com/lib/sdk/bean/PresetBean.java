// Stands in for the device SDK's data class PresetBean (a PTZ preset shown in the app).
package com.lib.sdk.bean;

import java.io.Serializable;

public class PresetBean implements Serializable {
    public int presetId;
    public String name;
    public String imgPath;
    public String linkedSensor;
}
