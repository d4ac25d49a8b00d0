// Stands in for the device SDK's data class FishEyePlatformBean (the FishEyePlatform reply).
package com.lib.sdk.bean;

import java.util.ArrayList;

public class FishEyePlatformBean {
    public int LedAbility;
    /** Bit n set: view mode n is supported. */
    public int Mask;

    /** The supported view modes, lowest first. */
    public ArrayList<Integer> getParseMask() {
        ArrayList<Integer> modes = new ArrayList<>();
        for (int i = 0; i < 32; i++) {
            if ((Mask & (1 << i)) != 0) {
                modes.add(i);
            }
        }
        return modes;
    }
}
