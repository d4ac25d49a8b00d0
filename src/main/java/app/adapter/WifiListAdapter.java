/*
 * Binds Wi-Fi scan results to a list, with each row showing the network SSID, a lock icon when the
 * network is encrypted and a signal icon chosen from the signal level. Rows are recycled through a
 * WifiViewHolder kept as the view tag, and setList swaps in a fresh scan and asks the list to
 * redraw.
 */
package app.adapter;

import common.CommonUtils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.main.R;

import java.util.List;

public class WifiListAdapter extends BaseAdapter {
	public List wifiList;
	public Context context;
	public class WifiViewHolder{
		public TextView ssidText;
		public ImageView signalIcon;
		public ImageView lockIcon;
	}
	public WifiListAdapter(List wifiList, Context context) {
		this.wifiList = wifiList;
		this.context = context;
	}
	public void setList(List wifiList) {
		this.wifiList = wifiList;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list yields zero rows, so no positions are bound.
		return wifiList != null ? wifiList.size() : 0;
	}
	@Override
	public Object getItem(int position) {
		return wifiList != null ? wifiList.get(position) : null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WifiViewHolder holder;
		View view;
		if(convertView == null) {
			holder = new WifiViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.ant_wifi_list_item, null);
			holder.ssidText = (TextView) view.findViewById(R.id.ant_wifi_list_ssid);
			holder.signalIcon = (ImageView) view.findViewById(R.id.ant_wifi_list_signal);
			holder.lockIcon = (ImageView) view.findViewById(R.id.ant_wifi_list_lock);
			view.setTag(holder);
		} else {
			holder = (WifiViewHolder) convertView.getTag();
			view = convertView;
		}
		ScanResult scanResult = (ScanResult) wifiList.get(position);
		holder.ssidText.setText(scanResult.SSID);
		// An encrypt type of 0 from CommonUtils clears the lock background, and any other value
		// shows the lock icon.
		if(CommonUtils.getEncryptType(scanResult.capabilities) == 0) {
			holder.lockIcon.setBackground(null);
		} else {
			holder.lockIcon.setBackgroundResource(R.drawable.ic_wifi_lock);
		}
		// The level is compared by absolute value, so weaker, more negative signals give larger
		// numbers. For example, a level of -65 has an absolute value of 65: it fails the checks
		// for above 100, 80 and 70, passes the check for above 60, and shows ic_wifi_signal_2.
		if(Math.abs(scanResult.level) > 100) {
			holder.signalIcon.setImageResource(R.drawable.ic_wifi);
		} else if(Math.abs(scanResult.level) > 80){
			holder.signalIcon.setImageResource(R.drawable.ic_wifi_signal_3);
		} else if(Math.abs(scanResult.level) > 70){
			holder.signalIcon.setImageResource(R.drawable.ic_wifi_signal_3);
		} else if(Math.abs(scanResult.level) > 60){
			holder.signalIcon.setImageResource(R.drawable.ic_wifi_signal_2);
		} else if(Math.abs(scanResult.level) > 50){
			holder.signalIcon.setImageResource(R.drawable.ic_wifi_signal_1);
		} else{
			holder.signalIcon.setImageResource(R.drawable.ic_wifi_signal_0);
		}
		return view;
	}
}
