// Stands in for the device SDK's data class OPPTZControlBean (the OPPTZControl preset command).
package com.lib.sdk.bean;

public class OPPTZControlBean {
    public String Command;
    public Parameter Parameter = new Parameter();

    public static class Parameter {
        public int Channel;
        public int Preset;
        public String PresetName;
    }
}
