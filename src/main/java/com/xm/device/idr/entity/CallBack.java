package com.xm.device.idr.entity;

import android.os.Message;

import com.lib.MsgContent;

/**
 * Result of an IDR device job (wake-up, sleep, SD card query): success with its result, a
 * failure code, or the SDK message of an error.
 */
public interface CallBack<T> {
    void onSuccess(T result);

    void onFail(int code);

    void onError(Message msg, MsgContent msgContent);
}
