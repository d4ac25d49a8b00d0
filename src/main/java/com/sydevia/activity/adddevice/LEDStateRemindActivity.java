/*
 * Shows the step where the user checks the device light, and from there leads into the route
 * setting screen or to other help. The btn_note path checks that location services are on and
 * requests fine location; on Android 13 and later it then requests nearby Wi-Fi devices. Each
 * permission grant that reaches the final step opens RouteSettingActivity, and so does a
 * permission dialog result with bOK false. The other buttons open VoiceRemindActivity or a
 * problem-solving message dialog, and onResume rebuilds the highlighted tip text.
 */
package com.sydevia.activity.adddevice;

import common.CommonUtils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.base.BasePermissionActivity;
import com.ui.controls.XTitleBar;
import com.sydevia.dialog.DialogHelper;

import permission.PermissionResult;


@SuppressLint({ "NewApi" })
public class LEDStateRemindActivity extends BasePermissionActivity {
	public XTitleBar titleBar;
	public TextView tipText;

	@SuppressLint("InlinedApi")
	@Override
	public void initData(Bundle savedInstanceState) {
		setContentView(R.layout.ledstateremindactivity);

		// initViews must run after setContentView, because it looks up views in that layout.
		initViews();
	}

	private void initViews() {
		tipText = (TextView) findViewById(R.id.tipText);

		titleBar = (XTitleBar) findViewById(R.id.titlebar);
		titleBar.setLeftClick(() -> {closeActivity();});

		// The buttons use this activity as their listener, so their clicks are handled in onClick
		// below and not in the empty onViewClicked.
		findViewById(R.id.btn_note).setOnClickListener(this);
		findViewById(R.id.btn_audio).setOnClickListener(this);
		findViewById(R.id.btn_solution2).setOnClickListener(this);
	}

	public final void closeActivity() {
		finish();
	}

	@Override
	public void onPermissionPermanentlyDenied(final PermissionResult result) {

	}

	@Override
	public void onPermissionGranted(PermissionResult result) {
		// A grant for any other permission, such as NEARBY_WIFI_DEVICES requested below, falls to
		// the else branch. On Android 13 and later it is that second grant which opens
		// RouteSettingActivity.
		if (Manifest.permission.ACCESS_FINE_LOCATION.equals(result.permission)) {
			//Android 13 及以上还需请求附近WiFi设备权限
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				checkAndRequestPermissions(FunSDK.TS("TR_No_Permission_ACCESS_NEARBY_WIFI_DEVICES"),
						Manifest.permission.NEARBY_WIFI_DEVICES);
			} else{
				Intent intent = new Intent();
				intent.setClass(this, RouteSettingActivity.class);
				startActivity(intent);
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(this, RouteSettingActivity.class);
			startActivity(intent);
		}
		
	}

	@Override
	public void onPermissionDialogResult(boolean bOK, PermissionResult result) {
		// With bOK false the flow still moves on to RouteSettingActivity; with bOK true nothing
		// happens here.
		if (!bOK) {
			Intent intent = new Intent();
			intent.setClass(this, RouteSettingActivity.class);
			startActivity(intent);
		}
	}
	@Override
	public void onViewClicked(int id) {
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.btn_note:
				// 已开启定位则请求定位权限，否则提示去开启定位
				try {
					// Location services must be on before fine location is requested. Otherwise a
					// dialog offers to open the location settings, and its cancel button does
					// nothing. Any exception in this branch is only logged.
					if (CommonUtils.isLocationEnabled(this)) {
						checkAndRequestPermissions(FunSDK.TS("No_Permission_ACCESS_FINE_LOCATION"),
								Manifest.permission.ACCESS_FINE_LOCATION);
					} else {
						String strTip = FunSDK.TS("System_SDK_INT_Tip");
						String cancel = FunSDK.TS("cancel");
						String setting = FunSDK.TS("System_wifi_setting");
						DialogHelper.showConfirmDialog(this, strTip, cancel, setting, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivity(i);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.btn_audio:
				Intent audio = new Intent(this, VoiceRemindActivity.class);
				startActivity(audio);
				break;
			case R.id.btn_solution2:
				//设备解决方案
				String sDialogTitle = FunSDK.TS("title_dev_problem");
				String sNote = FunSDK.TS("tip_dev_problem_1");
				String sCancel = FunSDK.TS("tip_dev_problem_2");
				String sOK = FunSDK.TS("remind_ok");
				app.util.DialogHelper.createMessageDialog(this, sDialogTitle, sNote, sCancel, sOK, 0.90, 0.6);

				break;
			default:
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		SpannableString spannableString;
		// The tip is three translated strings joined, and only the middle one, light_state, is
		// coloured. For example, with lengths 4, 6 and 3 the span covers characters 4 up to but
		// not including 10.
		spannableString = new SpannableString(FunSDK.TS("please_look") +FunSDK.TS("light_state")+FunSDK.TS("click_ok"));
	    ForegroundColorSpan colorSpan = new ForegroundColorSpan(this.getResources().getColor(R.color.module_ap_bg_blue));
        spannableString.setSpan(colorSpan, FunSDK.TS("please_look").length(), FunSDK.TS("please_look").length() + FunSDK.TS("light_state").length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
       
        tipText.setText(spannableString);
		
		
	}

	@Override
	public int OnFunSDKResult(final Message msg, final MsgContent msgContent) {
		return 0;
	}
}
