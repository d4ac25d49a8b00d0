/*
 * Shows the local log file as entries listed newest first and offers clearing it, jumping to the
 * top or bottom, a push-service switch, and links to the logging settings and push-log screens.
 * The file is read once in initData into logLines, which the ArrayAdapter wraps directly, so
 * onViewClicked only has to change that list and notify the adapter. Which preference key the push
 * switch writes depends on the ROM type detected in initData. The current push type from
 * DeviceManager picks the label shown under it.
 */
package com.sydevia.activity.log;

import com.sydevia.manager.DeviceManager;

import common.PreferenceHelper;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.MsgContent;
import com.mobile.base.BaseActivity;
import com.mobile.main.MyApplication;
import com.ui.controls.ListSelectItem;
import com.ui.controls.ListSelectItem.OnItemRightClickListener;
import com.ui.controls.XTitleBar;
import com.sydevia.R;
import com.sydevia.data.MessageEvent;
import com.sydevia.dialog.DialogHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import app.util.RomUtil;
import app.util.RomUtil.RomType;

import org.greenrobot.eventbus.EventBus;

public class LoggingActivity extends BaseActivity{

	public ListView listView;
	/**
	 * Shared with logAdapter: clearing it and calling notifyDataSetChanged empties the visible
	 * list without a new adapter.
	 */
	public List logLines = new ArrayList<String>();
	/**
	 * Stays null when no log file exists, which is why the clear action checks it before
	 * notifying.
	 */
	public ArrayAdapter logAdapter = null;
	public ListSelectItem pushItem;
	public ListSelectItem alarmLogItem;
	
	public TextView pushTypeText;
	@Override
	public void initData(android.os.Bundle savedInstanceState) {
		Log.e(TAG, "LoggingActivity MyOnCreate");
		setContentView(R.layout.web_log_main_activity);
		
		listView = (ListView) findViewById(R.id.web_log_content_list);
		pushItem = (ListSelectItem) findViewById(R.id.logging_alarm_push_item);
		alarmLogItem = (ListSelectItem) findViewById(R.id.alarm_push_log_listview);
		pushTypeText=(TextView) findViewById(R.id.logging_alarm_push_type);

		// These three ids are the ones onViewClicked handles.
		findViewById(R.id.logging_lv_clear).setOnClickListener(this);	
		findViewById(R.id.logging_lv_head_back).setOnClickListener(this);
		findViewById(R.id.logging_lv_bottom_back).setOnClickListener(this);
		
		String log = "";
		String line = "";
		File f = new File(MyApplication.PATH_LOG + "log.txt");
		if(f.exists()){
			try (FileInputStream is = new FileInputStream(f)) {
				// The file is decoded as GBK.
				InputStreamReader isr = new InputStreamReader(is,"gbk");
				BufferedReader br = new BufferedReader(isr);  
				// Example: lines "x", ">>a", "y", ">>b" give entries [">>b\n", ">>a\ny\n", "x\n"];
				// lines before the first ">>" become their own entry.
				while((line = br.readLine()) != null){
					// a line starting with ">>" begins a new entry; entries are listed newest first
					if (line.startsWith(">>")) {
						if (log.length() > 0) {
							logLines.add(0, log);
						}
						log = line + '\n';
					} else {
						log += line + '\n';
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The last entry is only added here, since inside the loop an entry is flushed only
			// when the next ">>" line appears; this also keeps what was read before an
			// IOException.
			if (log.length() > 0) {
				logLines.add(0, log);
			}
			
			logAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, logLines);
			listView.setAdapter(logAdapter);
			// With newest first, the last position holds the oldest entry.
			listView.smoothScrollToPosition(listView.getCount() - 1);
		}
		
		XTitleBar titleBar = (XTitleBar) findViewById(R.id.web_log_title_bar);
		titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		});
		titleBar.setRightIvClick(new XTitleBar.OnRightClickListener() {
			@Override
			public void onRightClick() {
				Intent intent = new Intent(LoggingActivity.this, LoggingSettingActivity.class);
				startActivity(intent);
			}
		});
		
		// On non-EMUI ROMs the switch is retitled and uses the "is_support_xg_push" key; on EMUI
		// it keeps its layout title and uses "is_support_huawei_push". Both default to true.
		final RomType romType = RomUtil.getRomType();
		boolean isSupportPush = false;
		if(romType !=RomType.EMUI){
			pushItem.setTitle("信鸽推送");
			isSupportPush = PreferenceHelper.getInstance(LoggingActivity.this).getBoolean("is_support_xg_push", true);
		}else{
			isSupportPush = PreferenceHelper.getInstance(LoggingActivity.this).getBoolean("is_support_huawei_push", true);
		}

		// The right image value 1 shows the switch on and 0 shows it off.
		pushItem.setRightImage(isSupportPush ? 1 : 0);
		pushItem.setOnRightClick(new OnItemRightClickListener() {

			@Override
			public void onItemRightClick(ListSelectItem listSelectItem, View v) {
				// The item's current right value (1 means on) is saved under the same key chosen
				// from romType at load time.
				boolean isSupprtPush = (pushItem.getRightValue() == 1);
				if(romType !=RomType.EMUI){
					PreferenceHelper.getInstance(LoggingActivity.this).putBoolean("is_support_xg_push", isSupprtPush);
				}else{
					PreferenceHelper.getInstance(LoggingActivity.this).putBoolean("is_support_huawei_push", isSupprtPush);
				}

				// Pressing OK posts a MessageEvent with code 3 on the default EventBus.
				DialogHelper.showOkDialog(LoggingActivity.this, "需要重新登录账号才能生效!", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EventBus.getDefault().post(new MessageEvent(3));
					}
				});
			}
		});
		
		alarmLogItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoggingActivity.this, AlarmPushLogActivity.class);
				startActivity(intent);
			}
		});
		
		// Push types 1 to 4 each set a label; any other value leaves the text as the layout
		// defines it.
		if(DeviceManager.getInstance().getPushType()==1)
		{
			pushTypeText.setText("星云推送");
		}
		else if(DeviceManager.getInstance().getPushType()==3)
		{
			pushTypeText.setText("华为推送和星云推送");
		}else if(DeviceManager.getInstance().getPushType()==2)
		{
			pushTypeText.setText("Google推送和星云推送");
		}
		else if (DeviceManager.getInstance().getPushType() == 4) {
			pushTypeText.setText("信鸽推送和星云推送");
		}
	
	}


	@Override
	public void onResume(){
		super.onResume();
	}
	
	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
		return 0;
	}

	@Override
	public void onViewClicked(int id) {
		// The file is deleted and the in-memory list cleared, so the screen stays empty until the
		// file is written again and the screen is reopened.
		if (id == R.id.logging_lv_clear) {//清除log内容
			File f = new File(MyApplication.PATH_LOG + "log.txt");
			if(f.exists()){
				f.delete();
			}
			logLines.clear();
			if (logAdapter != null) {
				logAdapter.notifyDataSetChanged();
			}
		} else if (id == R.id.logging_lv_head_back) {//滚动到头部
			listView.setSelection(0);
		} else if (id == R.id.logging_lv_bottom_back) {//滚动到底部
			// Jumps to the last row, which holds the oldest entry.
			listView.setSelection(listView.getCount() - 1);
		}
	}
}
