package presenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.lib.FunSDK;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model.NamedFlag;

/**
 * Third-party sign-in of the login screen. WeChat answers through WXEntryActivity, which posts the
 * auth code as a NamedFlag; Facebook answers with its access token. Either result goes back to the
 * screen as onThirdPartyLogin (type 1 WeChat, 4 Facebook), which logs in with it.
 */
public class LoginPresenter {

    public interface Callback {
        void onThirdPartyLogin(int loginType, String account, String uid);

        void onFailure();
    }

    private final Callback callback;
    private Activity activity;
    private CallbackManager callbackManager;

    public LoginPresenter(Callback callback) {
        this.callback = callback;
    }

    public void init(Activity activity) {
        this.activity = activity;
        EventBus.getDefault().register(this);
    }

    public void loginWechat() {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(activity, FunSDK.TS("Install_WeChat_Application"), Toast.LENGTH_LONG).show();
            callback.onFailure();
            return;
        }
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = activity.getPackageName();
        wxApi.sendReq(req);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatAuth(NamedFlag result) {
        if (result.getEnabled()) {
            callback.onThirdPartyLogin(1, result.getName(), null);
        } else {
            callback.onFailure();
        }
    }

    public void prepareFacebookLogin() {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
    }

    /** Signs in with the access token Facebook holds for this app; without one there is nothing to sign in with. */
    public void loginFacebook() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token != null && !token.isExpired()) {
            callback.onThirdPartyLogin(4, token.getUserId(), token.getToken());
        } else {
            callback.onFailure();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void release() {
        EventBus.getDefault().unregister(this);
    }
}
