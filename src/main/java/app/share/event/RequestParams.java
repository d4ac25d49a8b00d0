package app.share.event;

import app.share.ShareManager;

public class RequestParams {
    /**
     * Set only by the first constructor. The second leaves it false and sets listener instead.
     */
    public boolean enabled = false;
    public String name;
    public ShareManager.ShareAction callback;
    /**
     * Null unless the second constructor was used.
     */
    public ShareManager.ShareError listener;

    public RequestParams(boolean isDevId, String name, ShareManager.ShareAction callback) {
        this.enabled = isDevId;
        this.callback = callback;
        this.name = name;
    }

    public RequestParams(ShareManager.ShareError listener,String name, ShareManager.ShareAction callback) {
        this.listener = listener;
        this.callback = callback;
        this.name = name;
    }

    public ShareManager.ShareAction getCallback() {
        return callback;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
