/*
 * Gives each share presenter a ShareManager field, which subclasses create in their constructors
 * with themselves as listener. release() releases it.
 */
package com.sydevia.activity.share.presenter;

import com.sydevia.manager.share.ShareManager;

public abstract class BaseShareManagerPresenter implements ShareManager.OnShareManagerListener {
    protected ShareManager shareManager;

    public void release() {
        if (shareManager != null) {
            shareManager.release();
        }
    }
}
