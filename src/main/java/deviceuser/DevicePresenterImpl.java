/*
 * Drives the device-user screen: loadDeviceUsers fetches the user list and hands it to the view,
 * and saveUser sets the chosen user as master account and then links or unlinks the device for
 * push. Each step is asynchronous, and the callback of one step starts the next. The chain runs
 * from an optional device wake-up to setMasterAccount, then BindCallback, then linkDevice with
 * BindSuccessCallback or unlinkDevice with BindDoneCallback. The view's loading indicator is shown
 * at the start and hidden on the path's final success or on any failure. The nested callbacks are
 * inner classes so they share the presenter's context, view and manager.
 */
package deviceuser;

import app.account.PushLinkManager;
import devicetype.DeviceTypeUtils;
import com.sydevia.manager.DeviceManager;

import android.content.Context;
import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;

import java.util.ArrayList;
import java.util.List;

import base.ResultCallback;

public class DevicePresenterImpl implements DevicePresenter {
    public Context context;
    public DeviceUserManager deviceManager;
    public DeviceUserView view;

    /**
     * Shared failure path for the save chain: it hides loading, and when arg1 is -221202 it turns
     * off push through PushLinkManager and returns without showing an error or calling onFinish.
     */
    public abstract class BaseDeviceCallback implements ResultCallback {
        @Override
        public void onFailed(Message msg, MsgContent ex, String errMsg) {
            view.hideLoading();
            if (msg.arg1 == -221202) {
                PushLinkManager.disableGooglePush(context);
                return;
            }
            view.showError(msg, ex, errMsg);
        }
    }

    /**
     * Runs after the master account has been set; it rechecks the account with checkMasterAccount
     * and either links the device for push (then BindSuccessCallback) or unlinks it (then
     * BindDoneCallback).
     */
    public class BindCallback extends BaseDeviceCallback {
        final String account;

        public BindCallback(String account) {
            super();
            this.account = account;
        }

        @Override
        public void onSuccess(Object msg) {
            if (deviceManager.checkMasterAccount(context, this.account)) {
                deviceManager.linkDevice(context, this.account, new BindSuccessCallback(this));
            } else {
                deviceManager.unlinkDevice(context, this.account, new BindDoneCallback(this));
            }
        }
    }

    public class BindDoneCallback extends BaseDeviceCallback {
        final BindCallback bindCallback;

        public BindDoneCallback(BindCallback callback) {
            super();
            this.bindCallback = callback;
        }

        @Override
        public void onSuccess(Object msg) {
            view.hideLoading();
            view.onFinish();
        }
    }

    public class BindSuccessCallback extends BaseDeviceCallback {
        final BindCallback bindCallback;

        public BindSuccessCallback(BindCallback callback) {
            super();
            this.bindCallback = callback;
        }

        @Override
        public void onSuccess(Object msg) {
            // Only the link branch records the push subscription as on, using the account held by
            // the BindCallback it wraps.
            deviceManager.setPushSubscribe(context, bindCallback.account, true);
            view.hideLoading();
            view.onFinish();
        }
    }

    /**
     * Each presenter owns a fresh DeviceUserManager, which onDestroy releases.
     */
    public DevicePresenterImpl(Context context, DeviceUserView lifeUserView) {
        this.context = context;
        this.view = lifeUserView;
        this.deviceManager = new DeviceUserManager();
    }

    @Override
    public void onDestroy() {
        deviceManager.release();
    }

    /**
     * info must be non-null, because the manager reads info.userId from it.
     */
    public final void setMasterAccount(String account, DeviceUserInfo info) {
        deviceManager.setMasterAccount(account, info, new BindCallback(account));
    }

    @Override
    public boolean isMasterAccount(String sn) {
        return DeviceUserManager.checkMasterAccount(context, sn);
    }

    @Override
    public void saveUser(String account, DeviceUserInfo info) {
        view.showLoading(true, FunSDK.TS("Saving"));
        // Low-power devices are woken first, and only a successful wake continues to
        // setMasterAccount; a failed wake ends with a wake-failure message in place of the SDK
        // error.
        if (DeviceTypeUtils.isLowPower(DeviceManager.getInstance().getDeviceType(account))) {
            deviceManager.wakeUpDevice(account, new ResultCallback() {
                @Override
                public void onFailed(Message msg, MsgContent ex, String errMsg) {
                    view.hideLoading();
                    view.showError(null, null, FunSDK.TS("Wake_DoorBell_Failed"));
                }

                @Override
                public void onSuccess(Object msg) {
                    setMasterAccount(account, info);
                }
            });
        } else {
            setMasterAccount(account, info);
        }
    }

    @Override
    public void loadDeviceUsers(String account) {
        view.showLoading(true, null);
        deviceManager.getUserInfo(account, new ResultCallback() {
            @Override
            public void onSuccess(Object msg) {
                List<DeviceUserInfo> listData = (List<DeviceUserInfo>) msg;
                // A null list from the manager, as when the reply has no data array, becomes an
                // empty list so showUsers never receives null.
                if (listData == null) {
                    listData = new ArrayList<>();
                }
                view.showUsers(listData);
                view.hideLoading();
            }

            @Override
            public void onFailed(Message msg, MsgContent ex, String errMsg) {
                view.hideLoading();
                view.showError(msg, ex, errMsg);
            }
        });
    }
}
