/*
 * Shows one day of recordings as a horizontally scrolling timeline, tracking the time under the
 * centered marker as a minute-of-day index (timeModel.dataIndex) plus seconds
 * (timeModel.cellIndex). While the user drags, onScrolled turns pixel offsets into that time and
 * reports it through ScrollCallback. When scrolling goes idle, a one-second Timer snaps to the
 * nearest recorded minute from DeviceManager's record map, then posts to the Handler, which
 * scrolls there and notifies the ModeController. syncEnabled, read and written under lock, turns
 * off the pixel-to-time conversion while it is true.
 */
package com.sydevia.activity.playback;

import com.sydevia.manager.DeviceManager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.FunSDK;
import com.mobile.base.BaseFragment;
import com.ui.controls.ButtonCheck;
import com.ui.controls.XMRecyclerView;
import com.sydevia.adapter.PlaybackAdapter;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import record.TimeSlotGrid;

import app.callback2.ModeController;

public class PlayBackByTimeFragment extends BaseFragment
		implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	public PlaybackAdapter adapter;
	public XMRecyclerView recyclerView;
	public ButtonCheck dateButton;
	public LinearLayoutManager layoutManager;
	public Timer scrollTimer;
	public LinearLayout timeLayout;
	/**
	 * When true, onScrolled skips recomputing the time; dragging sets it false, and the snap timer
	 * sets it true when no recorded minute is found.
	 */
	public boolean syncEnabled = false;
	/**
	 * One-element array used only as the monitor guarding syncEnabled, which the Timer thread also
	 * writes.
	 */
	public byte[] lock = new byte[1];
	public TimeSlotGrid timeModel;
	public Handler handler;
	public ScrollCallback scrollCallback;
	/**
	 * Non-zero means a record image download handle is held; resetTimeState cancels it and clears
	 * it to 0.
	 */
	public int downloadHandle;
	public boolean dragging;
	/**
	 * Time last passed to onTimeChanged, used to throttle reports to changes of at least 60
	 * seconds.
	 */
	public int lastTimeSec;
	public ModeController timeListener;

	private void initAdapter() {
		timeModel = new TimeSlotGrid();
		adapter = new PlaybackAdapter(
				activity,
				timeModel.timeSlots,
				screenWidth,
				timeModel.rowCount,
				timeModel.intervalMinutes);
		adapter.setOnItemClickListener(this);
		adapter.setOnItemLongClickListener(this);

		recyclerView.setAdapter(adapter);

		// The Handler is bound to the thread that builds the view, so the Timer thread posts here
		// rather than touching the layout manager itself.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				scrollToTime(getCurrentTimeSeconds());
				notifyTimeSelected();
			}
		};
	}

	private void initViews() {
		timeLayout = (LinearLayout) rootView.findViewById(R.id.llayout_layoutPlayBackByTime_time);
		dateButton = (ButtonCheck) rootView.findViewById(R.id.ubtn_layoutPlayBackByTime_day);

		dateButton.setOnButtonClick(new ButtonCheck.OnButtonClickListener() {
			@Override
			public boolean onButtonClick(ButtonCheck buttonCheck, boolean state) {
				if (getActivity() instanceof PlayBackActivity) {
					((PlayBackActivity) getActivity()).showDateDialog();
				} else if (getActivity() instanceof CloudPlayBackActivity) {
					((CloudPlayBackActivity) getActivity()).showOptionsDialog();
				}
				return false;
			}
		});

		RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.rl_layoutPlayBackByTime_content);
		RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		recyclerView = new XMRecyclerView(activity, null);
		layout.addView(recyclerView);
		// Marker drawn over the center of the timeline
		ImageView imageView = new ImageView(activity);
		imageView.setImageResource(R.drawable.layout_play_back_select_time_style_1);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The centering rule is applied to the marker only; the RecyclerView was added with
		// default parameters.
		layParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(imageView, layParams);

		layoutManager = new LinearLayoutManager(activity);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				switch (newState) {
					case RecyclerView.SCROLL_STATE_IDLE:
						// Restarting the timer on each idle event means only the last rest
						// triggers a snap.
						if (scrollTimer != null) {
							scrollTimer.cancel();
							scrollTimer = null;
						}
						// After the scroll has rested for a second, snap to the nearest recording
						scrollTimer = new Timer();
						scrollTimer.schedule(new TimerTask() {
							@Override
							public void run() {
								// moveToNearestRecord runs on the Timer thread and may rewrite
								// dataIndex and cellIndex before the Handler scrolls to them.
								if (moveToNearestRecord()) {
									if (scrollTimer != null) {
										scrollTimer.cancel();
										scrollTimer = null;
									}
									handler.sendEmptyMessage(0);
								} else {
									// No recorded minute exists, so conversion is switched off and
									// the position stays where the user left it.
									synchronized (lock) {
										syncEnabled = true;
									}
								}
							}
						}, 1000);
						if (scrollCallback != null) {
							scrollCallback.onScrollStopped();
						}
						dragging = false;
						break;
					case RecyclerView.SCROLL_STATE_DRAGGING:
						// A new drag cancels any pending snap and turns time tracking back on.
						if (scrollTimer != null) {
							scrollTimer.cancel();
							scrollTimer = null;
						}
						synchronized (lock) {
							syncEnabled = false;
						}
						if (scrollCallback != null) {
							scrollCallback.onScrollStarted();
						}
						dragging = true;
						break;
					case RecyclerView.SCROLL_STATE_SETTLING:
						break;
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if (!(syncEnabled)) {
					// Convert the pixel offset of the first visible item into seconds
					int position = layoutManager.findFirstVisibleItemPosition();
					// Each item is screenWidth / rowCount pixels wide and spans intervalMinutes
					// minutes. For example, with width 1080, rowCount 6 and interval 10, an item
					// is 180px for 600s. A left edge of -90px gives 90*6*10*60/1080 = 300s, so at
					// position 3, dataIndex = 30 + 5 = 35 minutes and cellIndex = 0.
					int offset = recyclerView.getChildAt(0).getLeft() *  -1;
					offset = offset  * timeModel.rowCount * timeModel.intervalMinutes * 60 / screenWidth;
					timeModel.dataIndex = position *  timeModel.intervalMinutes + (offset / 60);
					timeModel.cellIndex = offset % 60;
					if (scrollCallback != null) {
						// dataIndex is a minute of the day, so /60 and %60 give the hour and
						// minute. The date comes from the calendar set by setDateAndRecords.
						int timeSec = FunSDK.ToTimeType(new int[]{
								timeModel.calendar.get(Calendar.YEAR),
								timeModel.calendar.get(Calendar.MONTH) + 1,
								timeModel.calendar.get(Calendar.DAY_OF_MONTH),
								timeModel.dataIndex / (60),
								timeModel.dataIndex % (60),
								timeModel.cellIndex
						});
						int diff = Math.abs(lastTimeSec - timeSec);
						// Only a move of 60 seconds or more from the last reported time counts.
						// lastTimeSec is updated even when the move is not reported.
						if (diff >= 60) {
							lastTimeSec = timeSec;
							// Fling and settle movement is not reported; dragging is cleared when
							// the scroll goes idle.
							if (dragging) {
								if (scrollCallback != null) {
									scrollCallback.onTimeChanged(lastTimeSec);
								}
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Changes the minutes per item and rebuilds the adapter's slot data for the new scale.
	 */
	public void refreshTimeIndex(int value) {
		timeModel.setInterval(value);
		adapter.updateData(timeModel.timeSlots, timeModel.rowCount, value);
		adapter.notifyDataSetChanged();
	}

	public void refreshAdapter() {
		timeModel.reset();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Returns true without moving when the current minute is recorded. Otherwise it scans keys
	 * upward up to times.size() - 1 and downward to 0, treating keys as minute indexes. It returns
	 * false when the map is null or no recorded minute exists on either side.
	 */
	public final boolean moveToNearestRecord() {
		TreeMap<Integer, Boolean> times = DeviceManager.getInstance().getRecordTimeMap();
		if (times != null && times.containsKey(timeModel.dataIndex)) {
			if (Boolean.TRUE.equals(times.get(timeModel.dataIndex))) {
				return true;
			}
		}
		if (times == null) {
			return false;
		}
		// Search forward and backward for the closest minute that has a recording
		int previousPos = timeModel.dataIndex - 1;
		int nextPos = timeModel.dataIndex + 1;
		boolean previousExists = false;
		boolean nextExists = false;
		for (; nextPos < times.size(); nextPos++) {
			if (Boolean.TRUE.equals(times.get(nextPos))) {
				nextExists = true;
				break;
			}
		}
		for (; previousPos >= 0; previousPos--) {
			if (Boolean.TRUE.equals(times.get(previousPos))) {
				previousExists = true;
				break;
			}
		}
		if (previousExists && nextExists) {
			int nextDistance = Math.abs(nextPos - timeModel.dataIndex);
			int previousDistance = Math.abs(previousPos - timeModel.dataIndex);
			// Ties go to the earlier minute: from 100, with records at 95 and 105, both distances
			// are 5, so 95 is chosen.
			if (nextDistance >= previousDistance) {
				timeModel.dataIndex = previousPos;
				timeModel.cellIndex = 0;
			} else {
				timeModel.dataIndex = nextPos;
				timeModel.cellIndex = 0;
			}
		} else {
			// Only one of the two flags can be true here, so at most one of these assignments
			// runs.
			if (nextExists) {
				timeModel.dataIndex = nextPos;
				timeModel.cellIndex = 0;
			}
			if (previousExists) {
				timeModel.dataIndex = previousPos;
				timeModel.cellIndex = 0;
			}
		}
		return (previousExists || nextExists);
	}

	/**
	 * Seconds of the day, for example dataIndex 35 and cellIndex 20 give 2120.
	 */
	public int getCurrentTimeSeconds() {
		return timeModel.dataIndex * 60 + timeModel.cellIndex;
	}

	public TimeSlotGrid getTimeModel() {
		return timeModel;
	}

	public boolean isSyncEnabled() {
		synchronized (lock) {
			return syncEnabled;
		}
	}

	public void resetTimeState() {
		timeModel.dataIndex = 0;
		timeModel.cellIndex = 0;
		if (downloadHandle != 0) {
			FunSDK.CancelDownloadRecordImage(DeviceManager.getInstance().getCurrentDevId(), downloadHandle);
			downloadHandle = 0;
		}
	}

	public final void notifyTimeSelected() {
		if (timeListener != null) {
			timeListener.launchScreen(getClass(), getCurrentTimeSeconds());
		}
	}

	/**
	 * Must run before any drag conversion, because onScrolled reads timeModel.calendar.
	 */
	public void setDateAndRecords(Calendar calendar, char[][] flags) {
		timeModel.calendar = calendar;
		timeModel.buildTimeSlots(flags);
		dateButton.setRightText(String.format("%04d/%02d/%02d", calendar.get(Calendar.YEAR),
				(calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH)));
	}

	public void setTimeListener(ModeController controller) {
		timeListener = controller;
	}

	public void setScrollCallback(ScrollCallback callback) {
		scrollCallback = callback;
	}

	public void setTimeLayoutVisible(boolean visible) {
		timeLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void setSyncEnabled(boolean enabled) {
		synchronized (lock) {
			syncEnabled = enabled;
		}
	}

	public void setSeconds(int cellIndex) {
		timeModel.cellIndex = cellIndex;
	}

	public void setViewVisible(boolean visible) {
		rootView.setVisibility(visible? View.VISIBLE : View.INVISIBLE);
	}

	public void updateDateText(Calendar calendar) {
		dateButton.setRightText(String.format("%04d/%02d/%02d", calendar.get(Calendar.YEAR),
				(calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH)));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Converts the clicked item to a starting minute: with rowCount 6 and interval 10,
		// position 5 gives (5 - 3) * 10 = 20.
		int index = (position - (timeModel.rowCount / 2)) * timeModel.intervalMinutes;
		TreeMap<Integer, Boolean> times = DeviceManager.getInstance().getRecordTimeMap();
		if (times == null || times.isEmpty()) {
			return;
		}
		// Find the first recorded minute from the clicked item onwards
		while (index < times.size()) {
			if (times.get(index) == null || !times.get((index))) {
				index++;
				continue;
			}

			break;
		}
		if (index >= times.size()) {
			return;
		}
		// With index 35, interval 10 and 180px items, this gives item 3 and a remainder of 5
		// minutes, which is 5 * 180 / 10 = 90px into that item.
		int dataIndex = index / timeModel.intervalMinutes;
		int cellIndex = index % timeModel.intervalMinutes;
		int offset = cellIndex * (screenWidth / timeModel.rowCount) / timeModel.intervalMinutes;
		// The snapped minute is stored with seconds reset, so the listener receives index * 60.
		timeModel.dataIndex = index;
		timeModel.cellIndex = 0;
		layoutManager.scrollToPositionWithOffset(dataIndex, offset * -1);
		notifyTimeSelected();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	/**
	 * Takes seconds of the day. For example, 2130 gives cellIndex 30 and minute 35, so item 3 with
	 * an offset of (5 + 0.5) * 180 / 10 = 99px. screenWidth / rowCount is divided as integers
	 * before the float math.
	 */
	public void scrollToTime(long time) {
		// Only cellIndex is set here; dataIndex is recomputed by onScrolled when conversion is
		// enabled.
		timeModel.cellIndex = (int) (time % 60);
		int position = (int) (time / 60);
		int itemIndex = position / timeModel.intervalMinutes;
		float itemOffset = ((float) position % timeModel.intervalMinutes + (float) timeModel.cellIndex / 60)
				* (float) (screenWidth / timeModel.rowCount) / (float) timeModel.intervalMinutes;
		layoutManager.scrollToPositionWithOffset(itemIndex, ((int) itemOffset) * -1);
	}

	/**
	 * Expects hour, minute and seconds strings. Only the first two characters of the seconds field
	 * are parsed, so it must have at least two.
	 */
	public void scrollToTimeString(String[] time) {
		String hour = time[0];
		String minutes = time[1];
		String seconds = time[2].substring(0, 2);
		timeModel.cellIndex = Integer.parseInt(seconds);
		int position = (Integer.parseInt(hour) * 60) + Integer.parseInt(minutes);
		int itemIndex = position / timeModel.intervalMinutes;
		float itemOffset = ((float) position % timeModel.intervalMinutes + (float) timeModel.cellIndex / 60)
				* (float) (screenWidth / timeModel.rowCount) / (float) timeModel.intervalMinutes;
		layoutManager.scrollToPositionWithOffset(itemIndex, ((int) itemOffset) * -1);
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initViews must come first, since initAdapter attaches the adapter to the RecyclerView
		// that initViews creates.
		rootView = inflater.inflate(R.layout.layout_play_back_by_time, container, false);
		initViews();
		initAdapter();
		return rootView;
	}

	/**
	 * onScrollStarted fires when a drag begins, onTimeChanged during a drag with seconds from
	 * ToTimeType, and onScrollStopped whenever scrolling goes idle.
	 */
	public interface ScrollCallback {
		void onScrollStarted();

		void onTimeChanged(int time);

		void onScrollStopped();
	}
}
