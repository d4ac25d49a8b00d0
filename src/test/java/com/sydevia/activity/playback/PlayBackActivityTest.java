/*
 * Covers the SD-card playback screen that PlaybackScreen.open reaches from the live view, on a
 * card holding a 10-minute recording at 9:20 and a 2-minute alarm recording at 14:00. The file
 * strip and the time bar are fetched from the activity's fragment manager. Tests tap them and
 * check what they list, along with play state, tile titles, speed text and dialogs. Helpers open
 * the title bar's calendar, find a day cell or a time-bar item, and start the alarm recording
 * playing.
 */
package com.sydevia.activity.playback;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lib.SDCard;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.mobile.main.MyApplication;
import com.sydevia.MainScreen;
import com.sydevia.calendarpageview.CalendarPageView;
import com.sydevia.dialog.CalendarDialog;
import com.ui.controls.ButtonCheck;
import com.ui.controls.SquareProgressBar;
import com.ui.controls.XMRecordView;
import com.ui.controls.XTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.text.SimpleDateFormat;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayBackActivityTest {

    @Test
    public void theDaysRecordingsShowAndPlay() {
        PlayBackActivity playback = PlaybackScreen.open("pam");
        PlayBackByFileFragment files = (PlayBackByFileFragment) playback.getSupportFragmentManager().findFragmentById(R.id.fragment_file);
        // The wait is for at least two files, then exactly two are asserted, so a third listed
        // file fails the test rather than being ignored.
        MainScreen.waitFor(() -> files.fileModel.fileList.size() >= 2);
        assertEquals(2, files.fileModel.fileList.size());
        // The time bar marks the minutes from 9:20 (an ordinary recording, 1) and 14:00 (an alarm, 2).
        PlayBackByTimeFragment times = (PlayBackByTimeFragment) playback.getSupportFragmentManager().findFragmentById(R.id.fragment_time);
        char[][] cells = times.getTimeModel().cells;
        // Each hour spans six rows, so row 9 * 6 + 2 = 56 is 9:20 and row 84 is 14:00; the low
        // four bits of a row's first char hold the type. Row 72, noon, lies between the two
        // recordings and is zero throughout.
        assertEquals(1, cells[9 * 6 + 2][0] & 0xf);
        assertEquals(2, cells[14 * 6][0] & 0xf);
        assertEquals(0, cells[12 * 6][0]);

        // Tapping the alarm file plays it from its start.
        files.gallery.performItemClick(null, 1, 1);
        ButtonCheck play = playback.findViewById(R.id.btn_play);
        MainScreen.waitFor(() -> play.getBtnValue() == 1);

        // A snapshot of the playing record is saved among the phone's pictures.
        playback.findViewById(R.id.btn_Snapshot).performClick();
        TextView notice = playback.findViewById(R.id.playback_tips);
        MainScreen.waitFor(() -> "snapshot_notice".equals(notice.getText().toString()));
        // The photo folder that initLocalPath set must hold exactly one file after the snapshot.
        assertEquals(1, new File(MyApplication.PATH_PHOTO).list().length);
    }

    @Test
    public void draggingThePlayBarMovesThePlaybackThere() {
        PlayBackActivity playback = PlaybackScreen.open("pat");
        PlayBackByFileFragment files = playAlarmRecording(playback);

        // The finger takes the bar to its middle: a minute into the two-minute alarm recording.
        MainScreen.touchMiddle(playback.findViewById(R.id.playSeekBar));

        // The recording's tile shows where the playback now is.
        SquareProgressBar tile = (SquareProgressBar) files.gallery.findViewWithTag(1);
        // Half of the 120-second recording from 14:00:00 gives 14:01:00.
        MainScreen.waitFor(() -> "14:01:00".equals(tile.titleView.getText().toString()));
    }

    @Test
    public void slowPlayShowsHowManyTimesSlower() {
        PlayBackActivity playback = PlaybackScreen.open("pas");
        PlayBackByFileFragment files = playAlarmRecording(playback);

        // The tile's speed button goes from normal to fast, then to slow: half speed.
        SquareProgressBar tile = (SquareProgressBar) files.gallery.findViewWithTag(1);
        tile.speedBtn.performClick();
        tile.speedBtn.performClick();
        TextView speed = playback.findViewById(R.id.tv_playback_speed);
        assertEquals("speed_slow_play2x", speed.getText().toString());
    }

    @Test
    public void aDayWithoutRecordsSaysSo() {
        PlayBackActivity playback = PlaybackScreen.open("pia");
        CalendarPageView month = openCalendar(playback);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // The key uses yyyy-MM-dd with English digits, and must match fileCalendars' keys for
        // containsKey to find today.
        String key = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        // The month's page marks today, the day with recordings.
        MainScreen.waitFor(() -> month.fileCalendars.containsKey(key));
        // Only today has recordings, so exactly one day is marked.
        assertEquals(1, month.fileCalendars.size());

        // Picks another day of this month, yesterday, or the 2nd when today is the 1st, so the
        // cell is on the same page.
        dayCell(month, today == 1 ? 2 : today - 1).performClick();
        TextView message = MainScreen.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_message));
        assertEquals("Video_Not_Found", message.getText().toString());
    }

    /** Both type boxes ticked, as they start: another day picked in the calendar lists its recording. */
    @Test
    public void aDayPickedWithBothTypesTickedListsItsRecordings() {
        PlayBackActivity playback = PlaybackScreen.open("pol");
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        Calendar other = PlaybackScreen.today(8);
        other.set(Calendar.DAY_OF_MONTH, today == 1 ? 2 : today - 1);
        // other is 8:00 on that other day; a 300-second normal recording is added there after the
        // screen is already open.
        SDCard.addRecording(MainScreen.DEVICE_SN, SDCard.NORMAL, other, 300);
        // Both type filters start ticked, and the test relies on that default.
        assertTrue(((CheckBox) playback.findViewById(R.id.checkbox_1)).isChecked());
        assertTrue(((CheckBox) playback.findViewById(R.id.checkbox_3)).isChecked());

        dayCell(openCalendar(playback), other.get(Calendar.DAY_OF_MONTH)).performClick();
        PlayBackByFileFragment files = (PlayBackByFileFragment) playback.getSupportFragmentManager().findFragmentById(R.id.fragment_file);
        MainScreen.waitFor(() -> files.fileModel.fileList.size() == 1);
        // Only the added recording is listed, and its begin hour is 8.
        assertEquals(8, ((H264_DVR_FILE_DATA) files.fileModel.fileList.get(0)).st_3_beginTime.st_4_hour);
    }

    /** The title bar's calendar, with the month's page loaded. */
    private static CalendarPageView openCalendar(PlayBackActivity playback) {
        // The title bar's right text opens the calendar; the latest dialog is taken as that
        // calendar, and the wait ends once its first page view exists.
        XTitleBar title = playback.findViewById(R.id.titleBar_rec);
        title.rightText.performClick();
        CalendarDialog calendar = (CalendarDialog) ShadowDialog.getLatestDialog();
        return MainScreen.waitFor(() -> (CalendarPageView) calendar.pageViews.get(0));
    }

    @Test
    public void tappingTheTimeBarPlaysFromThatTime() {
        PlayBackActivity playback = PlaybackScreen.open("pat");
        PlayBackByFileFragment files = (PlayBackByFileFragment) playback.getSupportFragmentManager().findFragmentById(R.id.fragment_file);
        PlayBackByTimeFragment times = (PlayBackByTimeFragment) playback.getSupportFragmentManager().findFragmentById(R.id.fragment_time);
        // The screen plays the day's latest recording (14:00); the user scrolls the time bar back and taps 9:00.
        MainScreen.waitFor(() -> files.gallery.getSelectedItemPosition() == 1);
        // Scrolling lays out the rows around 9:00; timeBarItem only sees children the list has
        // laid out and shown.
        times.recyclerView.scrollToPosition(times.getTimeModel().rowCount / 2 + 8);
        XMRecordView nine = MainScreen.waitFor(() -> timeBarItem(times.recyclerView, "09:00"));
        nine.performClick();
        // Playback moves to the first recording from there, 9:20:00: the file strip shows it.
        MainScreen.waitFor(() -> files.gallery.getSelectedItemPosition() == 0);
        // 9:20:00 is (9 * 60 + 20) * 60 = 33600 seconds after midnight.
        assertEquals((9 * 60 + 20) * 60, times.getCurrentTimeSeconds());
    }

    /**
     * Returns the first child whose showTime equals time and which is shown, or null when there is
     * none.
     */
    private static XMRecordView timeBarItem(ViewGroup bar, String time) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            XMRecordView item = (XMRecordView) bar.getChildAt(i);
            if (time.equals(item.showTime) && item.isShown()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Skips child 0 and scans the rows from index 1 for a TextView reading the day's number; a day
     * with no cell fails with an AssertionError that names it.
     */
    private static View dayCell(ViewGroup month, int day) {
        for (int w = 1; w < month.getChildCount(); w++) {
            ViewGroup week = (ViewGroup) month.getChildAt(w);
            for (int d = 0; d < week.getChildCount(); d++) {
                View cell = week.getChildAt(d);
                if (cell instanceof TextView && ((TextView) cell).getText().toString().equals(String.valueOf(day))) {
                    return cell;
                }
            }
        }
        throw new AssertionError("no day " + day);
    }

    /** Once the file strip lists the day's two recordings, taps the alarm one and waits until it plays. */
    private static PlayBackByFileFragment playAlarmRecording(PlayBackActivity playback) {
        PlayBackByFileFragment files = (PlayBackByFileFragment) playback.getSupportFragmentManager().findFragmentById(R.id.fragment_file);
        // Both files must be listed before position 1, the alarm recording, is tapped; the
        // fragment is returned so callers can find its tile.
        MainScreen.waitFor(() -> files.fileModel.fileList.size() >= 2);
        files.gallery.performItemClick(null, 1, 1);
        MainScreen.waitFor(() -> ((ButtonCheck) playback.findViewById(R.id.btn_play)).getBtnValue() == 1);
        return files;
    }
}
