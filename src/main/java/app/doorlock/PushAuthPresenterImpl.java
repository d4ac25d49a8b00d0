/*
 * Holds a message-push bean, flips its enabled flag on request and saves it through the shared
 * DataManager singleton. Callers set the bean first, then toggle it, then call savePushAuth with a
 * device id. The save reports back through an anonymous callback that updates the view and, on
 * success, closes the activity with RESULT_OK. onDestroy releases the manager.
 */
package app.doorlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.doorlock.MessagePushAuthBean;
import com.sydevia.devset.doorlock.pushmanager.PushManagerActivity;
import app.doorlock.ui.DataManager;
import base.ResultCallback;

public class PushAuthPresenterImpl implements PushAuthPresenter {

    public PushAuthView view;
    public DataManager manager;
    public Activity activity;
    public MessagePushAuthBean authBean;

    public PushAuthPresenterImpl(Activity activity, PushAuthView view) {
        this.view = view;
        this.activity = activity;
        this.manager = DataManager.getInstance();
    }

    @Override
    public void setAuthBean(MessagePushAuthBean authBean) {
        this.authBean = authBean;
    }

    @Override
    public void setPushEnabled(boolean isEnabled) {
        // With no bean set, the toggle does nothing.
        if(authBean != null) {
            authBean.setMessagePushEnable(isEnabled);
        }
    }

    @Override
    public void savePushAuth(String devId) {
        view.showLoading(true,FunSDK.TS("Saving"));
        manager.changeMessagePushAuth(devId, "",this.authBean,new ResultCallback() {
            @Override
            public void onFailed(Message msg, MsgContent msgContent, String what) {
                // The bean already holds the new value, so its negation puts the switch back to
                // the old state; the bean itself keeps the new value.
                view.showPushEnabled(!authBean.isMessagePushEnable());
                view.hideLoading();
                view.showError(msg,msgContent,what);
            }

            @Override
            public void onSuccess(Object object) {
                view.showPushEnabled(authBean.isMessagePushEnable());
                view.hideLoading();
                Intent intent = new Intent(activity, PushManagerActivity.class);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        this.manager.release();
    }
}
