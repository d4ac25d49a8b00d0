/*
 * Lists the download tasks held by DeviceManager, sorted by recording start time, and lets the
 * user restart, play, stop or delete each one. The activity works on the same list object as
 * DeviceManager, so sorting and removals here change the shared list. VideoDownLoadService
 * receives start and stop requests as intents. Progress comes back as "com.sydevia.video_download"
 * broadcasts, which DownloadProgressReceiver applies to the matching row. While the screen is in
 * front, a bright-screen wake lock is held, and the activity finishes when the screen turns off.
 * initData must call initView before setupList, because the adapter needs the recycler view and
 * layout manager.
 */
package com.sydevia.activity;

import com.sydevia.manager.DeviceManager;

import common.CommonUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.mobile.base.BaseActivity;
import com.ui.controls.XTitleBar;
import com.sydevia.activity.localset.LocalVideoActivity;
import com.sydevia.adapter.DownloadTaskAdapter;
import com.sydevia.data.DownloadInfo;
import com.sydevia.service.VideoDownLoadService;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.sydevia.widget.SwipeMenuRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.callback2.ViewClickCallback;
import app.util.EventDispatcher;
import app.util.FileUtils2;
import app.util.NoopLogger;

/**
 * 下载任务管理界面
 */
public class DownloadTaskActivity extends BaseActivity implements ViewClickCallback {
	/**
	 * Holds the same list instance returned by DeviceManager.getDownloadList, not a copy, so its
	 * positions match those found by indexOfFile.
	 */
	public ArrayList downloadList;

	public SwipeMenuRecyclerView recyclerView;

	public LinearLayoutManager layoutManager;

	public DownloadTaskAdapter adapter;

	public DownloadProgressReceiver progressReceiver;

	public PowerManager.WakeLock wakeLock = null;
 
	public ScreenOffReceiver screenReceiver;

	/**
	 * Receives progress broadcasts keyed by file name and writes state and progress into the
	 * matching DownloadInfo before refreshing that row.
	 */
	public class DownloadProgressReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String fileName = intent.getStringExtra("download_fileName");

			 // The index is found in DeviceManager's list, and that list is the same object as
			 // downloadList. The bounds check still drops broadcasts for files that are no longer
			 // listed, where the index is -1.
			 int position = indexOfFile(fileName);
			 NoopLogger.logError(TAG, "position:" + position);
			if (position < 0 || position >= downloadList.size()) {
				return;
			}

			int state = intent.getIntExtra("download_status", 0);
			int progress = intent.getIntExtra("download_progress", 0);
			
			((DownloadInfo) downloadList.get(position)).setProgress(progress);
			((DownloadInfo) downloadList.get(position)).setDownloadState(state);

			// 3: 下载完成
			if (state == 3) {
				EventDispatcher.getInstance().notifyFirst(1, fileName);
			}
			adapter.refreshItemProgress(position);
		}

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_download_task_list);
		initView();
		setupList();
		acquireWakeLock();
		registerReceiver();
	}

	/**
	 * Scans the shared list while holding its monitor and returns the index of the first entry
	 * whose name matches by StringUtils.contrast, or -1. For example, with entries a, b, c,
	 * looking up "b" gives 1 and an unknown name gives -1.
	 */
	public static int indexOfFile(String fileName) {
		synchronized (DeviceManager.getInstance().getDownloadList()) {
			int index = 0;
			for (DownloadInfo mInfo : (List<DownloadInfo>) DeviceManager.getInstance().getDownloadList()) {
				if (StringUtils.contrast(mInfo.getFileName(), fileName) )
					return index;
				index ++;
			}
		}
		return -1;
	}

	@Override
	public int OnFunSDKResult(Message message, MsgContent msgContent) {
		return 0;
	}

	private void setupList() {
		// Registers the progress receiver only once, even if setupList runs again.
		if (progressReceiver == null) {
			progressReceiver = new DownloadProgressReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.sydevia.video_download");
			CommonUtils.registerReceiver(this, progressReceiver, filter);
		}
		downloadList = (ArrayList) DeviceManager.getInstance().getDownloadList();
		if (downloadList != null) {
			// Sorts in place, ascending by getStartTimeOfDay. Every entry's getObj must be an
			// H264_DVR_FILE_DATA, or the cast throws.
			Collections.sort(downloadList, (DownloadInfo o1, DownloadInfo o2) -> {
				H264_DVR_FILE_DATA data1 = (H264_DVR_FILE_DATA) o1.getObj();
				H264_DVR_FILE_DATA data2 = (H264_DVR_FILE_DATA) o2.getObj();
				return data1.getStartTimeOfDay().compareTo(data2.getStartTimeOfDay());
			});
			adapter = new DownloadTaskAdapter(this, downloadList, recyclerView, layoutManager);
			adapter.setItemClickListener(this);
			recyclerView.setAdapter(adapter);

			// Refreshes each row so tasks already in progress show their current state straight
			// away.
			for (int i = 0; i < downloadList.size(); i++) {
				adapter.refreshItemProgress(i);
			}
			if (!downloadList.isEmpty()) {
				setVisibilityById(R.id.empty_layout, View.GONE);
			}
		} else {
			// With no list there is nothing to show, so the screen closes.
			finish();
		}
	}

	public final void initView() {
		((XTitleBar) findViewById(R.id.download_title)).setLeftClick(new XTitleBar.OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		});

		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		// Builds the swipe list in code and puts it in place of the layout's placeholder. It
		// copies the placeholder's layout params, inserts itself at child index 1, and then the
		// placeholder is removed.
		recyclerView = new SwipeMenuRecyclerView(this);
		View v = findViewById(R.id.swipe_recycler_view);
		ViewGroup.LayoutParams param = v.getLayoutParams();
		recyclerView.setLayoutParams(param);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setOpenInterpolator(new BounceInterpolator());
		recyclerView.setCloseInterpolator(new BounceInterpolator());
		recyclerView.addItemDecoration(new DividerItemDecoration(this, layoutManager.getOrientation()));
		((RelativeLayout) findViewById(R.id.activity_download_task)).addView(recyclerView, 1);

		recyclerView.setSwipeDirection(SwipeMenuRecyclerView.DIRECTION_LEFT);
		((RelativeLayout) findViewById(R.id.activity_download_task)).removeView(findViewById(R.id.swipe_recycler_view));
	}

	 
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-renders every row when the activity is brought back with a new intent, since progress
		// may have changed in the meantime.
		for (int i = 0; i < downloadList.size(); i++) {
			adapter.refreshItemProgress(i);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onViewClick(View v, int position) {
		if (v.getId() == R.id.menu_delete) {
			deleteItem(position);
		} else if (v.getId() == R.id.deivce_item_download_task_action) {
			// States 6, 7 and 4 restart the task (4 is the state stopDownload sets). State 3 opens
			// the finished file for playback. Any other state stops the task.
			if ((((DownloadInfo) downloadList.get(position)).getDownloadState() == 6)
				||(((DownloadInfo) downloadList.get(position)).getDownloadState() == 7)
				||(((DownloadInfo) downloadList.get(position)).getDownloadState() == 4)){
				restartDownload(position);
			}else if (((DownloadInfo) downloadList.get(position)).getDownloadState() == 3) {
				String fileName = ((DownloadInfo) downloadList.get(position)).getFileName();
				NoopLogger.logError(TAG, "FileName:" + fileName);
				// For .mp4 files, a null result from MediaGetDecParam opens the player without a
				// size check; otherwise the file must be larger than zero bytes. A .fvideo file
				// always needs a size above zero, and any other extension does nothing.
				if (fileName.endsWith(".mp4")) {
					if (FunSDK.MediaGetDecParam(fileName) == null) {
						Intent i = new Intent(this, LocalVideoActivity.class);
						i.putExtra("filePaths", new String[] { fileName });
						startActivity(i);
					} else {
						if (FileUtils2.getFileSize(fileName) > 0) {
							Intent i = new Intent(this, LocalVideoActivity.class);
							i.putExtra("filePaths", new String[] { fileName });
							startActivity(i);
						} else
							Toast.makeText(this, FunSDK.TS("File_Not_Exist"), Toast.LENGTH_SHORT).show();
					}
				} else if (fileName.endsWith(".fvideo")) {
					if (FileUtils2.getFileSize(fileName) > 0) {
						Intent i = new Intent(this, LocalVideoActivity.class);
						i.putExtra("filePaths", new String[] { fileName });
						startActivity(i);
					} else {
						Toast.makeText(this, FunSDK.TS("File_Not_Exist"), Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				stopDownload(position);
			} 
		}
	}

	/**
	 * Sends the task to the service with download_stop set, then removes it from the shared list.
	 * The empty view is shown once the last item is gone, and the success toast is shown
	 * regardless of what the service does.
	 */
	public final void deleteItem(int position) {
		Intent intent = new Intent(this, VideoDownLoadService.class);
		intent.putExtra("download_info", (Serializable) downloadList.get(position));
		intent.putExtra("download_stop", true);
		startService(intent);

		downloadList.remove(position);
		adapter.notifyDataSetChanged();
		if (downloadList.isEmpty()) {
			setVisibilityById(R.id.empty_layout, View.VISIBLE);
		}
		Toast.makeText(this, FunSDK.TS("Delete_S"), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Sends a stop request to the service and also marks the item locally with state 4 and
	 * progress 0, so the row updates without waiting for a broadcast.
	 */
	public final void stopDownload(int position) {
		Intent intent = new Intent(this, VideoDownLoadService.class);
		intent.putExtra("download_info", (Serializable) downloadList.get(position));
		intent.putExtra("download_stop", true);
		startService(intent);
		DownloadInfo info = ((DownloadInfo) downloadList.get(position));
		if (info != null) {
			info.setDownloadState(4);
			info.setProgress(0);
			adapter.refreshItemProgress(position);
		}
	}

	/**
	 * Resets the item to state -1 and progress 0, then sends it to the service without
	 * download_stop, which starts it again.
	 */
	public final void restartDownload(int position) {
		DownloadInfo info = ((DownloadInfo) downloadList.get(position));
		if (info != null) {
			info.setDownloadState(-1);
			info.setProgress(0);
			Intent intent = new Intent(this, VideoDownLoadService.class);
			intent.putExtra("download_info", info);
			startService(intent);

			adapter.refreshItemProgress(position);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Acquires a lock only when none is held, so a lock already taken in initData is not
		// doubled.
		if (wakeLock == null) {
			acquireWakeLock();
		}
	}

	@Override
	public void onPause() {
		// Releasing on pause, together with reacquiring on resume, limits the bright-screen lock
		// to the time the screen is in front.
		releaseWakeLock();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Unregisters the progress receiver that setupList registered and clears the field.
		unregisterReceiver(progressReceiver);
		progressReceiver = null;
		releaseWakeLock();
		unregisterScreenReceiver();
		super.onDestroy();
	}

	public final void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	@Override
	public void onViewClicked(int id) {

	}

	// 获取屏幕锁，防止息屏
	public final void acquireWakeLock() {
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "DownloadTaskActivity");
		// The lock is acquired without a timeout, so it is held until releaseWakeLock runs in
		// onPause or onDestroy.
		wakeLock.acquire();
	}

	/**
	 * Listens for both screen-off and close-system-dialogs broadcasts. The receiver acts only on
	 * screen-off, and the null check keeps it registered only once.
	 */
	private void registerReceiver() {
		IntentFilter intf = new IntentFilter();
		intf.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		intf.addAction(Intent.ACTION_SCREEN_OFF);
		if (screenReceiver == null) {
			screenReceiver = new ScreenOffReceiver();
			CommonUtils.registerReceiver(this, screenReceiver, intf);
		}
	}
	
	public class ScreenOffReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(Intent.ACTION_SCREEN_OFF.equals(action)){
				finish();
			}
		}
	}
	
	/**
	 * The null check lets this run safely more than once.
	 */
	public final void unregisterScreenReceiver(){
		if(screenReceiver != null){
			unregisterReceiver(screenReceiver);
			screenReceiver = null;
		}
	}


}
