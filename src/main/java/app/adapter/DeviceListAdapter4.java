/*
 * Lists network devices, each element cast to SDK_CONFIG_NET_COMMON_V2, showing host name, serial
 * and IP in recycled rows. The screen width is read once in the constructor. getView then uses it
 * to size the first child of each row's container to a quarter of the screen at a 5:3 aspect.
 */
package app.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.basic.ByteStringUtils;
import com.lib.FunSDK;
import com.lib.sdk.struct.SDK_CONFIG_NET_COMMON_V2;

import java.lang.ref.SoftReference;
import java.util.List;

public class DeviceListAdapter4 extends BaseAdapter {
	public List devices;
	public Activity activity;
	public int screenWidth;

	public DeviceListAdapter4(Activity activity) {
		this.activity = activity;
		if (activity != null) {
			DisplayMetrics dm = new DisplayMetrics();
			this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			// screenWidth stays 0 when no activity is given, and then getView skips resizing.
			screenWidth = dm.widthPixels;
		}
	}

	public void setDevices(List devices) {
		// A null list is ignored and the previous list is kept without a refresh.
		if (null != devices) {
			SoftReference<List> da = new SoftReference<List>(devices);
			this.devices = da.get();
			// Falls back to the passed list if the reference yields null, so devices is always set
			// when the argument is non-null.
			if (this.devices == null) {
				this.devices = devices;
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return devices == null ? 0 : devices.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_view_device, null);
			holder.container = (ViewGroup) convertView
					.findViewById(R.id.container);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tvDeviceName);
			holder.serialText = (TextView) convertView
					.findViewById(R.id.tvDeviceSerial);
			holder.ipText = (TextView) convertView
					.findViewById(R.id.tvDeviceIP);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows are recycled, so every text is set on each bind. The name falls back to the
		// translated default text, so a recycled row never keeps another device's name.
		String devName = ByteStringUtils.bytesToString(((SDK_CONFIG_NET_COMMON_V2) devices.get(position)).st_00_HostName);
		if(devName != null){
			holder.nameText.setText(devName);
		}else{
			holder.nameText.setText(FunSDK.TS("devname"));
		}
		String serial = ByteStringUtils.bytesToString(((SDK_CONFIG_NET_COMMON_V2) devices.get(position)).st_14_sSn);
		holder.serialText.setText(serial);
		// Every element must be an SDK_CONFIG_NET_COMMON_V2, since each field read casts it
		// directly.
		holder.ipText.setText(((SDK_CONFIG_NET_COMMON_V2) devices.get(position)).st_01_HostIP.getIp());

		ViewGroup.LayoutParams lp = holder.container.getChildAt(0).getLayoutParams();
		if (null != lp && screenWidth > 0) {
			lp.width = screenWidth / 4;
			// A 1080 px wide screen gives a 270 x 162 px child.
			lp.height = lp.width * 3 / 5;
		}

		return convertView;
	}

	public class ViewHolder {
		public ViewGroup container;
		public TextView nameText;
		public TextView serialText;
		public TextView ipText;
	}
}
