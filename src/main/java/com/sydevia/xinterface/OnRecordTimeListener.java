package com.sydevia.xinterface;

/**
 * Gets the seconds recorded so far while a recording runs.
 */
public interface OnRecordTimeListener {
    void onTime(int seconds);
}
