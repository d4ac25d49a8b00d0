package alarm.dialog;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sydevia.devset.alarm.DevDyncAlarmActivity;

import common.PreferenceHelper;

/**
 * Opens the phone's ringtone picker for the alarm sound on the older alarm screen (its result comes
 * back as request 1), and shows the chosen ringtone's title under the ringtone row.
 */
public class RingtoneHelper {

    public DevDyncAlarmActivity activity;
    public TextView ringtoneTitle;

    public RingtoneHelper(DevDyncAlarmActivity activity) {
        this.activity = activity;
        this.ringtoneTitle = activity.ringtoneItem.getTip();
        refresh();
    }

    public void openPicker() {
        String uri = PreferenceHelper.getInstance(activity).getString("RingTongUri", null);
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        // The alarm sound plays as a notification (RingtonePlayer's default).
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, activity.ringtoneItem.getTitle());
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri == null ? null : Uri.parse(uri));
        activity.startActivityForResult(intent, 1);
    }

    /** Shows the stored title again. */
    public void refresh() {
        String title = PreferenceHelper.getInstance(activity).getString("ring_title", "");
        ringtoneTitle.setText(title);
        ringtoneTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /** The picker is the phone's own screen, so nothing is held once the alarm screen closes. */
    public void release() {
        activity = null;
    }
}
