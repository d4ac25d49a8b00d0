package com.sydevia.data.eventbusbean;

/**
 * Posted on EventBus when a country code is picked; message 1 tells the login screen to reload
 * the saved choice.
 */
public class CountryNumEvent {
    private final int message;

    public CountryNumEvent(int message) {
        this.message = message;
    }

    public int getMessage() {
        return message;
    }
}
