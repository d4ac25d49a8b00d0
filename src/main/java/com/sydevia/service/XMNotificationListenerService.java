/*
 * Watches posted status-bar notifications and, when one belongs to this app, refreshes the
 * KeepAliveHelper started in onCreate, at most once a minute. A notification belongs to the app if
 * its package name equals this package. Otherwise it belongs if its small icon's string form
 * contains the package name.
 */
package com.sydevia.service;

import account.KeepAliveHelper;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.lib.sdk.bean.StringUtils;

/**
 * 监听通知栏,收到本应用相关的通知时刷新 KeepAliveHelper
 */
@RequiresApi(18)
public class XMNotificationListenerService extends NotificationListenerService {

	/**
	 * This holds the time of the last refresh in milliseconds. It starts at 0, so the first
	 * matching notification always refreshes.
	 */
	public long lastKeepAliveTime;
	public KeepAliveHelper keepAliveHelper;
	
	@Override
	public void onCreate() {
		super.onCreate();
		keepAliveHelper = new KeepAliveHelper();
		keepAliveHelper.start(this, getPackageName(), System.currentTimeMillis());
	}
	
	@Override
	public void onListenerConnected() {
		//监听服务已连接
		Log.i("NotificationListener", "Notification onListenerConnected");
		super.onListenerConnected();
	}

	@Override
	public void onListenerDisconnected() {
		//监听服务已断开
		Log.i("NotificationListener", "Notification onListenerDisconnected");
		super.onListenerDisconnected();
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		Log.i("NotificationListener", "Notification posted:"+sbn.getPackageName()+"/"+getPackageName());
		if(StringUtils.contrast(getPackageName(), sbn.getPackageName())) {
			Log.i("NotificationListener", "Notification posted: same"+sbn.getPackageName());
			
			// 1*60*1000 is 60000 ms, so after a refresh at time t the next one can happen only
			// after t + 60000.
			if (keepAliveHelper!=null && System.currentTimeMillis()-lastKeepAliveTime>1*60*1000) {
				lastKeepAliveTime = System.currentTimeMillis();
				keepAliveHelper.refresh(this, getPackageName(), lastKeepAliveTime, true);
			}
			return;
		}
		// Errors while reading the icon are caught and printed, so such a notification causes no
		// refresh.
		try {
			//利用notification的图标判断
			String smallIcon = sbn.getNotification().getSmallIcon().toString();
			if(smallIcon != null && smallIcon.contains(getPackageName())) {
				if (keepAliveHelper!=null && System.currentTimeMillis()-lastKeepAliveTime>1*60*1000) {
					lastKeepAliveTime = System.currentTimeMillis();
					keepAliveHelper.refresh(this, getPackageName(), lastKeepAliveTime, true);
				}
				return;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		Log.i("NotificationListener", "Notification removed");
	}
}
