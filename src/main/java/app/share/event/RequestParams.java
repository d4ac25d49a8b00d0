/*
 * Result of a share request: the action it was for, a data string, and either a success flag or a
 * ShareError.
 */
package app.share.event;

import app.share.ShareManager;

public class RequestParams {
    /**
     * Set only by the first constructor. The second leaves it false and sets error instead.
     */
    public boolean success = false;
    public String data;
    public ShareManager.ShareAction action;
    public ShareManager.ShareError error;

    /**
     * error stays null here, so a caller can tell the two forms apart by checking error.
     */
    public RequestParams(boolean success, String data, ShareManager.ShareAction action) {
        this.success = success;
        this.action = action;
        this.data = data;
    }

    public RequestParams(ShareManager.ShareError error,String data, ShareManager.ShareAction action) {
        this.error = error;
        this.action = action;
        this.data = data;
    }

    public ShareManager.ShareAction getAction() {
        return action;
    }

    public String getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }
}
