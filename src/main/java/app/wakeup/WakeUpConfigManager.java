/*
 * Reads and writes the device's Consumer.IntervalWakeUp JSON configuration through FunSDK. Each
 * request's callback is stored under that config name, so the asynchronous SDK result can be
 * routed back to it by the name in msgContent.str.
 */
package app.wakeup;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.IntervalWakeUpInfoBean;

import base.FunSdkHandler;
import base.ResultCallback;

public class WakeUpConfigManager extends FunSdkHandler
{
	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent)
	{
		switch (msg.what)
		{
			// 获取配置结果
			case 5128:
				// Only results for this config name are handled here, and every message is still
				// passed on to the base handler afterwards.
				if ("Consumer.IntervalWakeUp".equals(msgContent.str))
				{
					handleGetResult(getCallbacks.get(msgContent.str), msg, msgContent, IntervalWakeUpInfoBean.class);
				}
				break;
			// 设置配置结果
			case 5129:
				switch (msgContent.str)
				{
					case "Consumer.IntervalWakeUp":
						handleSetResult(setCallbacks.get(msgContent.str),msg,msgContent);
						break;
				}

				break;
		}
		return super.OnFunSDKResult(msg, msgContent);
	}

	public void getWakeUpConfig(String devId, ResultCallback callback) {
		getCallbacks.put("Consumer.IntervalWakeUp", callback);
		FunSDK.DevGetConfigByJson(handle, devId, "Consumer.IntervalWakeUp", 1024, -1, 8000, 0);
	}

	public void setWakeUpConfig(String devId, IntervalWakeUpInfoBean config, ResultCallback callback) {
		setCallbacks.put("Consumer.IntervalWakeUp", callback);
		// handleConfigData serialises the bean to JSON under the full config name before it is
		// sent.
		FunSDK.DevSetConfigByJson(handle, devId, "Consumer.IntervalWakeUp",
				handleConfigData.getSendData(HandleConfigData.getFullName("Consumer.IntervalWakeUp", -1), config), -1, 8000, 0);
	}
}
