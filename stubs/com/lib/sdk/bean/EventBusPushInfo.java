// Stands in for the device SDK's data class EventBusPushInfo (a request to the push service).
package com.lib.sdk.bean;

/** Posted on the event bus: link, unlink or drop push for a device, with an optional reply. */
public class EventBusPushInfo {

    public enum PUSH_OPERATION {
        ADD_DEV, REMOVE_DEV, UNLINK
    }

    public interface OnPushResultListener {
        void onResult(boolean success);
    }

    private final String devId;
    private final PUSH_OPERATION operation;
    private final OnPushResultListener listener;

    public EventBusPushInfo(String devId, PUSH_OPERATION operation, OnPushResultListener listener) {
        this.devId = devId;
        this.operation = operation;
        this.listener = listener;
    }

    public String getDevId() {
        return devId;
    }

    public PUSH_OPERATION getOperation() {
        return operation;
    }

    public OnPushResultListener getListener() {
        return listener;
    }
}
