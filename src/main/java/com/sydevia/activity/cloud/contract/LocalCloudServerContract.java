/*
 * Pairs a view and presenter for the cloud service screen. The presenter finds devices whose
 * abilities report cloud service support and drives an interstitial ad, while the view shows the
 * list and the ad and opens calendar or web pages for a device id.
 */
package com.sydevia.activity.cloud.contract;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lib.sdk.bean.SysDevAbilityInfoBean;

import java.util.List;

public interface LocalCloudServerContract {
	
	interface ILocalCloudServerView {
		Context getContext();
		int getScreenWidth();
		int getScreenHeight();
		void onUpdateSupportCloudDevListResult(List<SysDevAbilityInfoBean> supportCloudDevList);
		void onShowAd(String adUrl);
		void showCloudVideoCalendar(String devId);
		void turnToCloudWebview(String serviceTYpe);
		void turnToFlowWebView(String devId);
		void turnToStorageWebView(String devId);
	}
	
	interface ILocalCloudServerPresenter {
		void updateSupportCloudDevList(boolean isNeedClear);
		void setCloudAdNeverShow(boolean isClick);
		void showAdOnView(ImageView adView, ViewGroup viewGroup, int screenWidth, int screenHeight);
		String getAdUrl();
	}

}
