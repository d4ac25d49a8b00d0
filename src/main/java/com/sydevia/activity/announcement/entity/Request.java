package com.sydevia.activity.announcement.entity;

import android.os.Message;

import com.lib.MsgContent;

/**
 * The interface Request.
 */
public interface Request {

    /**
     * Is sending boolean.
     *
     * @return the boolean
     */
    boolean isSending();

    /**
     * Request get.
     *
     * @param callBack the call back
     */
    void requestGet(CallBack callBack);

    /**
     * Request set.
     *
     * @param callBack the call back
     */
    void requestSet(CallBack callBack);

    /**
     * Releases the request's resources. Callbacks should not be expected afterwards.
     */
    void onDestroy();

    /**
     * The interface Call back.
     *
     * @param <T> the type parameter
     */
    interface CallBack<T> {

        /**
         * On success.
         *
         * @param response the response
         */
        void onSuccess(T response);

        /**
         * On fail.
         *
         * @param code the code
         */
        void onFail(int code);

        /**
         * On error.
         *
         * @param msg    the msg
         * @param msgCon the msg con
         */
        void onError(Message msg, MsgContent msgCon);
    }
}
