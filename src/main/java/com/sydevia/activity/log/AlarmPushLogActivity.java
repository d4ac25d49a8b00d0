/*
 * Lists the saved push-link records as read-only rows. loadLogs pulls every record from
 * PushLinkManager, turns each into a map of display strings in logItems, and then attaches the
 * inner adapter. The adapter has no copy of its own: it reads logItems from the enclosing activity
 * by position and fills a recycled row through a cached view holder. The map keys written in
 * loadLogs and read in getView must stay identical.
 */
package com.sydevia.activity.log;

import app.account.PushLinkManager;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lib.MsgContent;
import com.mobile.base.BaseActivity;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.xm.device.idr.entity.AlarmPushLinkInfo;
import com.sydevia.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class AlarmPushLogActivity extends BaseActivity {

	public ListView listView;
	/**
	 * Raw list of String-to-String HashMaps, one per record, or null when the loader returned
	 * null; getCount and getItem treat null as empty.
	 */
	public List logItems;
	
	@Override
	public void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activit_alarm_push_log);
		
		listView = (ListView) findViewById(R.id.alarm_push_log_listview);
		
		XTitleBar titleBar = (XTitleBar) findViewById(R.id.alarm_push_log_title_bar);
		titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		});
		
		// Must run after listView is assigned, because loadLogs sets the adapter on it.
		loadLogs();
	}

	private void loadLogs() {		
		List<AlarmPushLinkInfo> linkInfos = PushLinkManager.loadAllLinkInfos(this);
		// On null, logItems stays null and no adapter is set, so the list shows nothing; an empty
		// result still gets an adapter with zero rows.
		if (linkInfos != null) {
			logItems = new ArrayList();
			for (AlarmPushLinkInfo info : linkInfos) {	
				HashMap map = new HashMap<String, String>();
				map.put("devId", info.getDevId());
				map.put("tokenId",info.getTokenId());
				// Push type 2, 3 and 4 each get a combined label; any other value, including 1,
				// falls to the single default label.
				if(info.getPushType() == 2){
					map.put("pushType","星云推送和Google推送");
				}else if(info.getPushType() == 3){
					map.put("pushType", "星云推送和华为推送");
				}else if (info.getPushType() == 4) {
					map.put("pushType", "星云推送和信鸽推送");
				}else{
					map.put("pushType", "星云推送");
				}
				// The key is spelled "linkEanble" here and in getView; both places must use the
				// same spelling or the row shows null.
				map.put("linkEanble", info.getIsLink()?"订阅了":"没订阅");
				Calendar cd = Calendar.getInstance();
				// getTimes() is used as epoch milliseconds and formatted in the device's default
				// time zone, e.g. 0 becomes the epoch instant shown in local time.
				cd.setTimeInMillis(info.getTimes());
				map.put("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cd.getTime()));
				logItems.add(map);
			}
			AlarmPushLogAdapter adapter = new AlarmPushLogAdapter();
			listView.setAdapter(adapter);
		}
	}
	
	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
		return 0;
	}

	public class AlarmPushLogAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Zero rows while logItems is null, so the adapter is safe to attach before data
			// exists.
			return logItems == null ? 0 : logItems.size();
		}

		@Override
		public Object getItem(int position) {
			return logItems == null ? null : logItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so row ids cannot tell items apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			// A new row view is inflated only when there is none to recycle; its child lookups are
			// cached in the holder stored as the view's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_alarm_push_log, null);
				holder = new ItemHolder();
				holder.devIdItem = (ListSelectItem) convertView.findViewById(R.id.alarm_push_log_dev_id);
				holder.tokenIdItem = (ListSelectItem) convertView.findViewById(R.id.alarm_push_log_token_id);
				holder.linkEnableItem = (ListSelectItem) convertView.findViewById(R.id.alarm_push_log_link_enable);
				holder.pushTypeItem = (ListSelectItem) convertView.findViewById(R.id.alarm_push_log_push_type);
				holder.updateTimeItem = (ListSelectItem) convertView.findViewById(R.id.alarm_push_log_link_time);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}

			
			// Each field is read by key from the row's map and cast to CharSequence; a missing key
			// yields null text.
			holder.devIdItem.setRightText((CharSequence) ((HashMap)(AlarmPushLogActivity.this.logItems.get(position))).get("devId"));
			holder.tokenIdItem.setRightText((CharSequence) ((HashMap)(AlarmPushLogActivity.this.logItems.get(position))).get("tokenId"));
			holder.pushTypeItem.setRightText((CharSequence) ((HashMap)(AlarmPushLogActivity.this.logItems.get(position))).get("pushType"));
			holder.linkEnableItem.setRightText((CharSequence) ((HashMap)(AlarmPushLogActivity.this.logItems.get(position))).get("linkEanble"));
			holder.updateTimeItem.setRightText((CharSequence) ((HashMap)(AlarmPushLogActivity.this.logItems.get(position))).get("updateTime"));
			return convertView;
		}
		
		public class ItemHolder {
			public ListSelectItem devIdItem;
			public ListSelectItem tokenIdItem;
			public ListSelectItem pushTypeItem;
			public ListSelectItem linkEnableItem;
			public ListSelectItem updateTimeItem;
		}
	}
	
	@Override
	public void onViewClicked(int id) {
		
	}
}
