/*
 * Backs the cloud service screen. It requests an interstitial ad on construction and lists the
 * account's own devices whose ability bean reports cloud service support.
 * updateSupportCloudDevList starts a round of ability queries only when none is pending. The
 * countGet counter tracks queries in flight, and isExistMap prevents a recorded device from being
 * queried or added twice.
 */
package com.sydevia.activity.cloud.presenter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SysDevAbilityInfoBean;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.main.DataCenter;
import com.sydevia.activity.cloud.contract.LocalCloudServerContract.ILocalCloudServerPresenter;
import com.sydevia.activity.cloud.contract.LocalCloudServerContract.ILocalCloudServerView;
import app.ads.AdvertManager;
import com.sydevia.manager.sysability.OnSysAbilityResultLisener;
import app.device.cache.DeviceAbilityCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class LocalCloudServerPresenter implements ILocalCloudServerPresenter {
	
	private ILocalCloudServerView iLocalCloudServerView;
	private List<SysDevAbilityInfoBean> supportCloudDevList;//查询到的支持云服务的设备列表
	/**
	 * Keyed by the device id of each added bean. dealWithCloudDevList checks it by SN before
	 * querying and by bean id before adding.
	 */
	private HashMap<String, Boolean> isExistMap;//记录是否已经存在
	/**
	 * Set to true after a clear or once a new supporting device is found. It decides whether the
	 * last answering callback refreshes the view.
	 */
	private boolean isNeedUpdateUi;
	private AtomicInteger countGet;
	
	private AdvertManager adManager;
	

	public LocalCloudServerPresenter(ILocalCloudServerView iLocalCloudServerView) {
		this.iLocalCloudServerView = iLocalCloudServerView;
		countGet = new AtomicInteger();
		// The ad is requested with the view's screen size before any device query starts.
		adManager = new AdvertManager(iLocalCloudServerView.getContext(), AdvertManager.AdType.INTERSTITAL);
		adManager.requestAd(iLocalCloudServerView.getScreenWidth(), iLocalCloudServerView.getScreenHeight(), 
				AdvertManager.AdType.INTERSTITAL, null);
		initcloudAd();
	}
	
	private void initcloudAd() {
		// Asks the view to show the ad, with no URL, unless the manager says to skip the
		// interstitial.
		if (!adManager.shouldSkipInterstitial()) {
			iLocalCloudServerView.onShowAd(null);
		}
	}
	
	@Override
	public void updateSupportCloudDevList(boolean isNeedClear) {
		synchronized (countGet) {
			// Calls made while queries are still pending are dropped.
			if (countGet.get() <= 0) {//获取结果列表说明已经查完
				if (supportCloudDevList == null) {
					supportCloudDevList = new ArrayList<>();
				}
				if (isExistMap == null) {
					isExistMap = new HashMap<>();
				}
				if (isNeedClear) {
					supportCloudDevList.clear();
					isExistMap.clear();
					isNeedUpdateUi = true;
				} else {
					isNeedUpdateUi = false;//未清空列表时不更新UI
				}
				dealWithCloudDevList();
			}
		}
	}
	
	@Override
	public void setCloudAdNeverShow(boolean isClick) {
		if (adManager != null && iLocalCloudServerView != null) {
			adManager.setNeverShowCloudAd(isClick);
		}
	}

	@Override
	public void showAdOnView(ImageView adView, ViewGroup viewGroup, int screenWidth, int screenHeight) {
		if (adManager != null && iLocalCloudServerView != null) {
			adManager.showInterstitialAd(adView, viewGroup, screenWidth, screenHeight);
		}
	}

	@Override
	public String getAdUrl() {
		if (adManager != null) {
			return adManager.getTargetUrl();
		}
		return null;
	}
	
	private void dealWithCloudDevList() {
		try {
			List<SDBDeviceInfo> list = DataCenter.getInstance().getDevList();
			// Reset before the loop. Each started query adds one, and its callback subtracts one.
			countGet.set(0);
			for (SDBDeviceInfo deviceInfo : list) {
				if (deviceInfo != null && !StringUtils.isStringNULL(deviceInfo.getSN()) && !deviceInfo.isSharedDev()) {
					if (!isExistMap.containsKey(deviceInfo.getSN())) {
						countGet.incrementAndGet();
						DeviceAbilityCache.getInstance().getAbility(iLocalCloudServerView.getContext(), deviceInfo.getSN(),
								true, new OnSysAbilityResultLisener<SysDevAbilityInfoBean>() {

							@Override
							public void onSupportResult(SysDevAbilityInfoBean bean) {
								countGet.decrementAndGet();
								if (bean != null && !isExistMap.containsKey(bean.getDevId())) {
									if (bean.isConfigSupport("xmc.service.support")) {
										isNeedUpdateUi = true;
										supportCloudDevList.add(bean);
										isExistMap.put(bean.getDevId(), true);
									}
								}
								// Example: with isNeedClear false and no newly found supporting
								// device, no callback refreshes the view.
								if (countGet.get() <= 0 && isNeedUpdateUi) {
									iLocalCloudServerView.onUpdateSupportCloudDevListResult(supportCloudDevList);
								}
							}
						});
					}
				}
			}
			// If every device is already recorded, no query starts and the current list goes to
			// the view right away, whatever isNeedUpdateUi holds.
			if (countGet.get() <= 0) {
				//未获取到能力级结果时云服务试用列表更新，能力级查询已结束
				iLocalCloudServerView.onUpdateSupportCloudDevListResult(supportCloudDevList);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while walking the device list hands null to the view instead of a
			// list.
			iLocalCloudServerView.onUpdateSupportCloudDevListResult(null);
		}
	}

}
