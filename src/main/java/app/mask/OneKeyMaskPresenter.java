/*
 * Reads and writes the device's General.OneKeyMaskVideo config through a ConfigManager that calls
 * back into onSuccess and onError. requestMaskVideo fetches the config, and a successful sq 0
 * reply passes its enable flag to the view. setMaskEnabled edits the cached bean and saves it, and
 * a successful sq 1 reply shows a toast and closes the activity. release removes the listener
 * registered under the class name.
 */
package app.mask;

import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.sdk.bean.OPOneKeyMaskVideoBean;
import com.lib.sdk.bean.StringUtils;

import app.account.ConfigManager;
import app.callback2.ResultListener;
import com.sydevia.devset.onekeyshading.view.IOneKeyShadingView;

public class OneKeyMaskPresenter implements ResultListener {

	private String devId;
	private IOneKeyShadingView view;
	private ConfigManager configManager;

	public OneKeyMaskPresenter(String devId, IOneKeyShadingView view) {
		this.devId = devId;
		this.view = view;
		configManager = ConfigManager.getInstanceWithListener(this.view.getActivity(), getClass().getName(), this.devId, this);
	}

	public void requestMaskVideo() {
		configManager.requestConfig("General.OneKeyMaskVideo", 0, 5000, OPOneKeyMaskVideoBean.class, true);
	}

	public void setMaskEnabled(boolean enable) {
		// Edits the cached bean in place; if nothing is cached yet the flag is not applied, but
		// setConfig still runs.
		OPOneKeyMaskVideoBean bean = (OPOneKeyMaskVideoBean) configManager.getCachedObject("General.OneKeyMaskVideo");
		if (bean != null) {
			bean.setEnable(enable);
		}
		configManager.setConfig("General.OneKeyMaskVideo", 0, true);
	}

	@Override
	public void onSuccess(String jsonName, int sq) {
		if (sq == 0) {
			if (StringUtils.contrast(jsonName, "General.OneKeyMaskVideo")) {
				OPOneKeyMaskVideoBean bean = (OPOneKeyMaskVideoBean) configManager.getCachedObject(jsonName);
				if (bean != null) {
					view.onUpdateView(bean.isEnable());
				}
			}
		} else if (sq == 1) {
			if (StringUtils.contrast(jsonName, "General.OneKeyMaskVideo")) {
				Toast.makeText(view.getActivity(), FunSDK.TS("Save_Success"), Toast.LENGTH_SHORT).show();
				view.getActivity().finish();
			}
		}
	}

	@Override
	public void onError(String jsonName, int sq) {
		// Only sq 0 failures show a toast; other errors are silent.
		if (sq == 0) {
			Toast.makeText(view.getActivity(), FunSDK.TS("get_config_f"), Toast.LENGTH_SHORT).show();
		}
	}

	public void release() {
		configManager.removeListener(getClass().getName());
	}
}
