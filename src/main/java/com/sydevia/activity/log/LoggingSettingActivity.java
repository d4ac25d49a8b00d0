/*
 * Edits the remote logging server, port and per-type log switches kept in PreferenceHelper.
 * initData runs initViews to find the views and wire the title bar, loadSettings to give each
 * check image its states and fill in the stored values, then bindClickListeners. The title bar's
 * right button writes the fields back and closes the screen. The push check is not stored: it
 * mirrors notification-listener access, is refreshed on each resume, and tapping it opens the
 * system settings.
 */
package com.sydevia.activity.log;

import common.PreferenceHelper;

import app.util.PrivacyHelper;

import android.os.Message;
import android.widget.EditText;
import android.widget.ImageView;

import com.lib.MsgContent;
import com.mobile.base.BaseActivity;
import com.ui.controls.XTitleBar;
import com.sydevia.R;

public class LoggingSettingActivity extends BaseActivity {

	public EditText serverEdit;
	public EditText portEdit;
	
	public ImageView uiCheck;
	public ImageView fileCheck;
	public ImageView netCheck;
	public ImageView pushCheck;
	
	@Override
	public void initData(android.os.Bundle savedInstanceState) {
		setContentView(R.layout.web_log_setting_activity);

		// loadSettings and bindClickListeners use the fields assigned here, so initViews must run
		// first.
		initViews();
		loadSettings();
		bindClickListeners();
	}

	private void bindClickListeners() {
		uiCheck.setOnClickListener(this);
		fileCheck.setOnClickListener(this);
		netCheck.setOnClickListener(this);
		pushCheck.setOnClickListener(this);
	}

	private void initViews() {
		serverEdit = (EditText) findViewById(R.id.logging_setting_lv_server);
		portEdit = (EditText) findViewById(R.id.logging_setting_lv_port);
		uiCheck = (ImageView) findViewById(R.id.logging_setting_lv_log_type_ui);
		fileCheck = (ImageView) findViewById(R.id.logging_setting_lv_log_type_file);
		netCheck = (ImageView) findViewById(R.id.logging_setting_lv_log_type_net);
		pushCheck = (ImageView) findViewById(R.id.logging_setting_lv_log_type_push);
		
		XTitleBar titleBar = (XTitleBar) findViewById(R.id.logging_setting_title_bar);
		titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		});
		titleBar.setRightIvClick(new XTitleBar.OnRightClickListener() {

			@Override
			public void onRightClick() {
				// Values are read back by view id through the base class helpers, not from the
				// serverEdit and portEdit fields.
				String server = getStringValue(R.id.logging_setting_lv_server);
				String port = getStringValue(R.id.logging_setting_lv_port);

				PreferenceHelper ph = PreferenceHelper.getInstance(LoggingSettingActivity.this);
				ph.putString("logging_server", server);
				try {
					ph.putInt("logging_port", Integer.parseInt(port));
				} catch (NumberFormatException e) {
					// keep the stored port when the field is empty or not a number
				}

				// Only the ui, file and net switches are saved; the push switch is left out
				// because onResume derives it from system state.
				ph.putInt("logging_ui", getIntValueById(R.id.logging_setting_lv_log_type_ui));
				ph.putInt("logging_file", getIntValueById(R.id.logging_setting_lv_log_type_file));
				ph.putInt("logging_net", getIntValueById(R.id.logging_setting_lv_log_type_net));
				
				finish();
			}
		});
	}
	
	private void loadSettings() {
		// Each image shows the normal drawable for 0 and the pressed one for its own checked
		// value: ui 1, file 2, net 4, push 1.
		setImageStates(R.id.logging_setting_lv_log_type_ui, R.drawable.selected_normal, 0, R.drawable.selected_pressed, 1);
		setImageStates(R.id.logging_setting_lv_log_type_file, R.drawable.selected_normal, 0, R.drawable.selected_pressed, 2);
		setImageStates(R.id.logging_setting_lv_log_type_net, R.drawable.selected_normal, 0, R.drawable.selected_pressed, 4);
		setImageStates(R.id.logging_setting_lv_log_type_push, R.drawable.selected_normal, 0, R.drawable.selected_pressed, 1);
		
		PreferenceHelper ph = PreferenceHelper.getInstance(LoggingSettingActivity.this);
		// Used when nothing is stored yet: this server address and port 9911.
		serverEdit.setText(ph.getString("logging_server", "203.0.113.10"));
		portEdit.setText(String.valueOf(ph.getInt("logging_port", 9911)));

		// The defaults equal each type's checked value or 0, so ui and file start checked and net
		// unchecked.
		setIntValue(R.id.logging_setting_lv_log_type_ui, ph.getInt("logging_ui", 1));
		setIntValue(R.id.logging_setting_lv_log_type_file, ph.getInt("logging_file", 2));
		setIntValue(R.id.logging_setting_lv_log_type_net, ph.getInt("logging_net", 0));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshed on every resume so that coming back from the system settings shows the current
		// access state.
		setIntValue(R.id.logging_setting_lv_log_type_push, PrivacyHelper.isNotificationListenerEnabled(this) ? 1 : 0);
	}

	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {

		return 0;
	}

	@Override
	public void onViewClicked(int id) {
		// Only the push check is handled here.
		if (id == R.id.logging_setting_lv_log_type_push) {
			PrivacyHelper.openNotificationSettings(this);
		}
	}
}
