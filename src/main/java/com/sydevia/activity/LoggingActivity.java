/*
 * Shows the app's log file as a list of entries, newest first, with buttons to clear the file and
 * jump to the first or last entry. initData reads PATH_LOG/log.txt once as GBK text, splits it
 * into entries at lines starting with >>, and backs an ArrayAdapter with mDatas. onViewClicked
 * edits mDatas and refreshes that adapter. The title bar closes the screen on the left and opens
 * LoggingSettingActivity on the right.
 */
package com.sydevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lib.MsgContent;
import com.mobile.base.BaseActivity;
import com.mobile.main.MyApplication;
import com.sydevia.activity.log.LoggingSettingActivity;
import com.ui.controls.XTitleBar;
import com.xm.xmcsee.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LoggingActivity extends BaseActivity{
	
	private ListView mContent;
	private BaseAdapter contentAdapter; 
	/**
	 * This list is the adapter's data, so clearing it and calling notifyDataSetChanged empties the
	 * list view.
	 */
	List<String> mDatas = new ArrayList<String>(); //显示在listview中的数据
	ArrayAdapter logAdapter = null;
	
	private RelativeLayout title;
	private ImageView back;
	@Override
	public void initData(Bundle savedInstanceState) {
		Log.e(TAG, "LoggingActivity MyOnCreate");
		setContentView(R.layout.activity_logging);
		mContent = (ListView) findViewById(R.id.listLog);
		findViewById(R.id.tv_logging_clear).setOnClickListener(this);
		
		findViewById(R.id.tv_Head).setOnClickListener(this);
		findViewById(R.id.tv_End).setOnClickListener(this);
		
		// 以 ">>" 开头的行开始一条新日志，最新的放在最前
		String   buffer = "";
		File fr = new File(MyApplication.PATH_LOG+"/log.txt");
		// Without the file no adapter is set and logAdapter stays null, which onViewClicked checks.
		if(fr.exists()) {
			try (InputStream instream = new FileInputStream(fr)) {
				InputStreamReader inputStreamReader = null;  
				inputStreamReader = new InputStreamReader(instream, "gbk");  
	            BufferedReader reader = new BufferedReader(inputStreamReader);    
	            String line ;  
	            // Example trace: lines >>a, x, >>b build the entry ">>a, x", which is pushed when
	            // >>b arrives; ">>b" is pushed after the loop, so it is listed first. Any lines
	            // before the first >> form an entry of their own.
	            while ((line = reader.readLine()) != null) {
	            	if(line.startsWith(">>")) {
	            		if(buffer.length() > 0) {
	            			mDatas.add(0, buffer);
	            		}
	            		buffer = line + "\n";
	            	}else {
	            		buffer += line + "\n";
	            	}
	            }	
	            
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// This runs after the catch too, so text read before an IOException is still shown.
			if(buffer.length() > 0) {
    			mDatas.add(0, buffer);
    		}
			logAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mDatas);
			
			mContent.setAdapter(logAdapter);
			// Scrolls to the last position, which holds the oldest entry.
			mContent.smoothScrollToPosition(mContent.getCount() - 1);
		}
		
		
		XTitleBar mTitle = (XTitleBar)findViewById(R.id.log_title);
		mTitle.setLeftClick(new XTitleBar.OnLeftClickListener() {
			
			@Override
			public void onLeftClick() {
				LoggingActivity.this.finish();
			}
		});
		
		mTitle.setRightIvClick(new XTitleBar.OnRightClickListener() {
			
			@Override
			public void onRightClick() {
				startActivity(new Intent(LoggingActivity.this, LoggingSettingActivity.class));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public int OnFunSDKResult(Message msg, MsgContent ex) {
		return 0;
	}

	@Override
	public void onViewClicked(int id) {
		switch (id) {
		case R.id.tv_logging_clear: // 清除日志
			File file = new File(MyApplication.PATH_LOG+"/log.txt"); 
			if(file.exists()){
				// The file is deleted and the list cleared; the file is read only in initData, so
				// text written later shows only when this screen is opened again.
				file.delete();
			}
			mDatas.clear();
			if (logAdapter != null) {
				logAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.tv_Head: // 日志首行
			mContent.setSelection(0);
			break;
		case R.id.tv_End: // 日志末行
			mContent.setSelection(mContent.getCount() - 1);
			break;
		default:
			break;
		}
	}
}
