/*
 * Receives callbacks from the WeChat open SDK, turns sign-in results into NamedFlag events on the
 * default EventBus, and then closes itself. onCreate and onNewIntent pass their intents to
 * handleIntent, which calls onReq or onResp. onDestroy unregisters and detaches the API.
 */
package com.xm.xmcsee.wxapi;

import app.model.NamedFlag;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lib.FunSDK;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	public IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The same app id string is used to create the API and to register the app.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		try {
			wxApi.handleIntent(this.getIntent(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check makes the clean-up run at most once.
		if (null != wxApi) {
			wxApi.unregisterApp();
			wxApi.detach();
			wxApi = null;
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so getIntent returns the new one, then hands it to the SDK.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp baseResp) {

		// Each of the four handled codes casts the response to SendAuth.Resp and posts its code.
		// Only ERR_OK uses the one-argument NamedFlag; the other cases pass false, and the denied
		// and cancelled cases also show a toast.
		switch (baseResp.errCode) {
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			EventBus.getDefault().post(new NamedFlag(((SendAuth.Resp) baseResp).code, false));
			break;
		case BaseResp.ErrCode.ERR_OK:
			EventBus.getDefault().post(new NamedFlag(((SendAuth.Resp) baseResp).code));
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Toast.makeText(this, FunSDK.TS("refuse_authen"), Toast.LENGTH_SHORT).show();
			EventBus.getDefault().post(new NamedFlag(((SendAuth.Resp) baseResp).code, false));
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.makeText(this, FunSDK.TS("cancel_login_by_other_way"), Toast.LENGTH_SHORT).show();
			EventBus.getDefault().post(new NamedFlag(((SendAuth.Resp) baseResp).code, false));
			break;
		}
		// The activity closes after every response, including codes the switch does not handle.
		finish();
	}

}
