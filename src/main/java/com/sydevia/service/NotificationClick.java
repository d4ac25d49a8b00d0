/*
 * Receives a broadcast and stops playback through the shared RingtonePlayer instance obtained for
 * the receiving context.
 */
package com.sydevia.service;

import app.account.RingtonePlayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 通知点击的广播
 * 
 */
public class NotificationClick extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		RingtonePlayer.getInstance(context).stop();
	}

}
