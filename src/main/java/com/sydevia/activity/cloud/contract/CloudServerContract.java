/*
 * Pairs a view and presenter for moving a device's cloud business to another device: the presenter
 * builds the candidate list and sends the transfer, and the view receives both results.
 */
package com.sydevia.activity.cloud.contract;

import android.content.Context;

import com.lib.sdk.struct.SDBDeviceInfo;

import java.util.List;

public interface CloudServerContract {
	
	interface ICloudServerView {
		Context getContext();
		void onUpdateDevListResult(List<SDBDeviceInfo> deviceInfos);
        void onItemBusinessTransfer(int position, SDBDeviceInfo deviceInfo);
        void onBusinessTransferResult(boolean success);
	}
	
	interface ICloudServerPresenter {
		void setDevId(String devId);
		String getDevId();
        void businessTransfer(int position);
        void updateDevList();
	}

}
