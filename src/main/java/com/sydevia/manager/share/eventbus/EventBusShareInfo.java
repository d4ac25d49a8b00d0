/*
 * Holds the outcome of one share request as plain mutable state: whether it succeeded, which
 * operation it belongs to, the server's raw JSON reply and, on failure, an HTTP error kind. The
 * constructor chosen fixes the starting state, and setters let any holder change each field
 * afterwards.
 */
package com.sydevia.manager.share.eventbus;

import com.sydevia.manager.share.ShareManager;

public class EventBusShareInfo {

    public static final int SHARE_NOT_YET_ACCEPT = 0; //尚未接受
    public static final int SHARE_ACCEPT = 1; //接受
    public static final int SHARE_REJECT = 2; //拒绝

    private boolean isSuccess;
    private ShareManager.HTTP_ERROR httpError;
    private ShareManager.OPERATING operating;
    private String resultJson;

    /**
     * Used when there is no HTTP error to report; httpError stays null, so a failure built here
     * returns null from getHttpError.
     */
    public EventBusShareInfo(boolean isSuccess, String resultJson, ShareManager.OPERATING operating) {
        this.isSuccess = isSuccess;
        this.operating = operating;
        this.resultJson = resultJson;
    }

    /**
     * isSuccess is forced to false, so an instance built with an error never reports success
     * unless setSuccess is called later.
     */
    public EventBusShareInfo(ShareManager.HTTP_ERROR httpError, String resultJson, ShareManager.OPERATING operating) {
        this.isSuccess = false;
        this.httpError = httpError;
        this.operating = operating;
        this.resultJson = resultJson;
    }


    public ShareManager.OPERATING getOperating() {
        return operating;
    }

    public void setOperating(ShareManager.OPERATING operating) {
        this.operating = operating;
    }

    public String getResultJson() {
        return resultJson;
    }

    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public ShareManager.HTTP_ERROR getHttpError() {
        return httpError;
    }

    public void setHttpError(ShareManager.HTTP_ERROR httpError) {
        this.httpError = httpError;
    }
}
