/*
 * Shows a frameless dialog fragment listing nearby Wi-Fi networks and connects to the one tapped.
 * onActivityCreated scans through WifiHelper, stores the results in DataCenter.mWifiList and
 * builds the adapter from them. onResume turns Wi-Fi on and rescans when it is off, and the
 * refresh icon rescans on demand, each time storing the new list in DataCenter and handing it to
 * the adapter. A tap reconnects to a saved network or asks for a password and applies a new
 * configuration.
 */
package com.sydevia.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.mobile.base.BaseActivity;
import com.mobile.main.DataCenter;
import com.ui.controls.dialog.LoadingDialog;
import com.xm.csee.R;
import app.util.WifiHelper;

import java.util.List;

public class ConfigNetWorkDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    protected ListView mWifiListView;
    protected ImageView mRefreshWifi;
    protected ImageView mCloseWifiList;

    private  WifiListAdapter mAdapter;
    /**
     * Wi-Fi helper set in onCreate and used by every scan and connect step below.
     */
    private WifiHelper mWifiAdmin;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME,R.style.DialogFragment_style);
        // The application context is used so WifiHelper holds no reference to the hosting activity.
        mWifiAdmin = WifiHelper.getInstance(getActivity().getApplicationContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        // The no-title feature is requested before the view is returned, since Android accepts
        // window features only before content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.config_network_layout,null);
        mWifiListView = (ListView) view.findViewById(R.id.wifi_list);
        mRefreshWifi = (ImageView) view.findViewById(R.id.wifi_refresh);
        mCloseWifiList = (ImageView) view.findViewById(R.id.close_wifi_list);

        //注册监听
        mRefreshWifi.setOnClickListener(this);
        mCloseWifiList.setOnClickListener(this);
        mWifiListView.setOnItemClickListener(this);
        // Translates the layout's texts after inflating and before the view is returned.
        BaseActivity.translateViewTexts((ViewGroup) view);
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Creates mAdapter, which onResume and the refresh click rely on; the fragment lifecycle
        // runs this before onResume.
        mWifiAdmin.startScan(1, 0);
        DataCenter.Instance().mWifiList = mWifiAdmin.getScanResults();
        mAdapter = new WifiListAdapter(DataCenter.Instance().mWifiList,getContext());
        mWifiListView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only when Wi-Fi is off: the loading dialog is shown, Wi-Fi enabled and the list
        // rescanned; with Wi-Fi on, the list from onActivityCreated stays.
        if (!mWifiAdmin.isWifiEnabled()) {//判断WIFI是否开启（这没有开启，开启WIFI扫描WIFI热点）
            LoadingDialog.getInstance(getActivity()).show();
            mWifiAdmin.openWifi();
            mWifiAdmin.startScan(1, 0);
            DataCenter.Instance().mWifiList = mWifiAdmin.getScanResults();
            mAdapter.updateData(DataCenter.Instance().mWifiList);
            LoadingDialog.getInstance(getActivity()).dismiss();
        }
    }

    /**
     * The lifecycle overrides from here to onDetach only call through to DialogFragment.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.wifi_refresh:
                LoadingDialog.getInstance(getActivity()).show();
                // The list and DataCenter are updated only when startScan reports success; the
                // loading dialog is dismissed either way.
                boolean state = mWifiAdmin.startScan(1, 0);
                if(state) {
                    DataCenter.Instance().mWifiList = mWifiAdmin.getScanResults();
                    mAdapter.updateData(DataCenter.Instance().mWifiList);
                }
                LoadingDialog.getInstance(getActivity()).dismiss();
                break;
            case R.id.close_wifi_list:
                dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions match mScanResults indexes, so getItem returns the tapped ScanResult.
        ScanResult info = (ScanResult) mAdapter.getItem(position);
        String ssid = info.SSID;
        WifiConfiguration config;
        // Saved configurations keep the SSID wrapped in double quotes, so the scanned name is
        // quoted before the lookup; -1 means no saved network.
        int netID = mWifiAdmin.getConfiguredNetworkId("\"" + info.SSID + "\"");
        if (netID !=  -1) {

            // A saved network is connected by its id; a success toast appears only when
            // connectNetwork returns true, and a failure shows nothing.
            boolean isConnect = mWifiAdmin.connectNetwork(netID);
            if(isConnect) {
                Toast.makeText(getContext(),"连接成功",Toast.LENGTH_SHORT).show();
            }
        } else {
            // Unknown network: a text field with password input type is shown in an AlertDialog
            // titled with the SSID; cancel just closes it.
            final EditText pwdInput = new EditText(getContext());
            pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            new AlertDialog.Builder(getContext())
                    .setTitle(ssid)
                    .setView(pwdInput)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The unquoted SSID and typed password build a new configuration, and
                            // the toast reports whether applyNetworkConfig succeeded.
                            WifiConfiguration newConfig = mWifiAdmin.createNetworkConfig(ssid, pwdInput.getText().toString());
                            boolean b =  mWifiAdmin.applyNetworkConfig(newConfig);
                            if(b) {
                                Toast.makeText(getContext(),"连接成功",Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(getContext(),"连接失败",Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .show();
        }
    }


    /**
     * Static so it keeps no reference to the fragment; it uses the Context passed in for inflating
     * rows and loading drawables.
     */
    private static class  WifiListAdapter extends BaseAdapter {

        private List<ScanResult> mScanResults;
        private Context mContext;

        public WifiListAdapter(List<ScanResult> mScanResults, Context context) {
            this.mScanResults = mScanResults;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return mScanResults.size();
        }

        @Override
        public Object getItem(int position) {
            return mScanResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are reused: a new row is inflated and its views cached in a ViewHolder tag only
         * when convertView is null.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null){
                viewHolder = new ViewHolder();
                convertView  = LayoutInflater.from(mContext).inflate(R.layout.config_network_item,null);
                viewHolder.name = (TextView) convertView.findViewById(R.id.wifi_SSID);
                viewHolder.single = (ImageView) convertView.findViewById(R.id.wifi_single);
                viewHolder.lock = (ImageView) convertView.findViewById(R.id.wifi_lock);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ScanResult scanResult = mScanResults.get(position);
            viewHolder.name.setText(scanResult.SSID);
            // Picks the signal icon from the magnitude of the RSSI in dBm: above 100 gives
            // wifi_ss_0, 71 to 100 wifi_ss_1, 61 to 70 wifi_ss_2, 51 to 60 wifi_ss_3, 50 or less
            // wifi_ss_4. For example, a level of -65 has magnitude 65 and shows wifi_ss_2.
            if (Math.abs(scanResult.level )> 100 ) {
                viewHolder.single.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wifi_ss_0));
            } else if (Math.abs(scanResult.level) >80) {
                viewHolder.single.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wifi_ss_1));
            } else if ((Math.abs(scanResult.level) > 70)) {
                viewHolder.single.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wifi_ss_1));
            } else if (Math.abs(scanResult.level) > 60) {
                viewHolder.single.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wifi_ss_2));
            } else if (Math.abs(scanResult.level) > 50) {
                viewHolder.single.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wifi_ss_3));
            } else {
                viewHolder.single.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wifi_ss_4));
            }
            return convertView;
        }

        /**
         * Swaps in the new list reference and redraws; the list is not copied, so it is the same
         * object DataCenter holds.
         */
        public  void  updateData(List<ScanResult> scanResultList) {
            mScanResults = scanResultList;
            notifyDataSetChanged();
        }


        /**
         * Holds a row's looked-up views so getView skips findViewById on reused rows.
         */
        class ViewHolder {
            TextView name;
            ImageView single;
            ImageView lock;
        }
    }
}
