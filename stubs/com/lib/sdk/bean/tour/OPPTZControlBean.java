// Stands in for the device SDK's data class tour.OPPTZControlBean (the OPPTZControl tour command).
package com.lib.sdk.bean.tour;

public class OPPTZControlBean {
    public String Command;
    public Parameter Parameter = new Parameter();

    public static class Parameter {
        public int Preset;
        public int Tour;
        public int PresetIndex;
        public int Step;
        public int TourTimes;
    }
}
