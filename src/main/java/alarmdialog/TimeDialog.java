package alarmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.lib.sdk.bean.AlarmInfoBean;
import com.lib.sdk.bean.TimeItem;
import com.sydevia.devset.TimeSectionSetActivity;
import com.sydevia.devset.WeekSelectActivity;

import java.util.ArrayList;

import app.adapter.TimeSlotAdapter;

/**
 * Lists the time slots of an alarm config. TimeSection holds one row per weekday (Sunday first)
 * and one column per slot, each entry "1 HH:mm:ss-HH:mm:ss" when on that day or "0 ..." when off;
 * column 0 is left out, so list position p shows column p + 1. A tapped slot is edited in
 * TimeSectionSetActivity.
 */
public class TimeDialog {
    public Dialog dialog;
    public TimeSlotAdapter adapter;
    public ArrayList<TimeItem> timeItems = new ArrayList<>();
    public AlarmInfoBean alarmConfig;
    /** Whether the next slot edit adds a slot; the older alarm screen clears it before showing the list. */
    public boolean isNewSection;

    public TimeDialog(Activity activity) {
        ListView listView = new ListView(activity);
        adapter = new TimeSlotAdapter(activity, timeItems);
        listView.setAdapter(adapter);
        // The edited slot comes back to the activity's onActivityResult under request 5.
        listView.setOnItemClickListener((parent, view, position, id) ->
                TimeSectionSetActivity.start(activity, timeItems.get(position), position, 5));
        dialog = new Dialog(activity);
        dialog.setContentView(listView);
    }

    public void show(AlarmInfoBean alarmConfig) {
        this.alarmConfig = alarmConfig;
        timeItems.clear();
        String[][] timeSection = alarmConfig.EventHandler.TimeSection;
        for (int section = 1; section < timeSection[0].length; section++) {
            int weekMask = 0;
            for (int day = 0; day < timeSection.length; day++) {
                if (timeSection[day][section].startsWith("1")) {
                    weekMask |= 1 << day;
                }
            }
            timeItems.add(new TimeItem(timeSection[0][section].substring(2),
                    WeekSelectActivity.getWeekText(weekMask), weekMask, weekMask != 0));
        }
        adapter.notifyDataSetChanged();
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Shows the edited slot at list position. */
    public void update(int position, TimeItem item) {
        adapter.update(position, item);
    }
}
