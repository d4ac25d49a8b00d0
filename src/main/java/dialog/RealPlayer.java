/*
 * Shows the phone's last-scanned Wi-Fi networks, taken from DeviceManager, as a list in an
 * AlertDialog. Set the listener before show; a tap first releases the dialog, then hands the
 * tapped network's SSID to the listener.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.wifi.ScanResult;
import android.widget.ListView;

import com.lib.FunSDK;
import com.sydevia.manager.DeviceManager;

import app.adapter.WifiListAdapter;

/**
 * The list of Wi-Fi networks the phone last scanned (DeviceManager's Wi-Fi list); tapping one
 * hands its SSID to the listener and closes the list.
 */
public class RealPlayer {

    public interface PlayerListener {
        void onSsidSelected(String ssid);
    }

    private final Activity activity;
    private PlayerListener listener;
    private AlertDialog dialog;

    public RealPlayer(Activity activity) {
        this.activity = activity;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void show() {
        // A finishing activity cannot host a dialog, so nothing is shown.
        if (activity.isFinishing()) {
            return;
        }
        final WifiListAdapter adapter = new WifiListAdapter(DeviceManager.getInstance().getWifiList(), activity);
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            ScanResult result = (ScanResult) adapter.getItem(position);
            // The dialog is dismissed before the listener runs. A tap still closes it when the
            // item or the listener is null.
            release();
            if (listener != null && result != null) {
                listener.onSsidSelected(result.SSID);
            }
        });
        // The dialog is kept so that release can dismiss it later.
        dialog = new AlertDialog.Builder(activity)
                .setTitle(FunSDK.TS("WiFi_List"))
                .setView(list)
                .show();
    }

    public void release() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes a second release do nothing.
            dialog = null;
        }
    }
}
