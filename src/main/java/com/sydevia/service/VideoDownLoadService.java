/*
 * Downloads queued video items one at a time through FunSDK and reports each step three ways: a
 * status-bar notification, a broadcast intent and an EventBus ReserveEntry. scheduleNext takes the
 * next DownloadInfo from the inherited pendingQueue and picks a FunSDK download call by payload
 * type. FunSDK results arrive in OnFunSDKResult, which passes them to the onDownload handlers. The
 * failure and finish handlers clear downloading and call scheduleNext again, so the queue drains
 * in order. The handlers share the inherited currentTask, deviceHandle, stateFlag, stopResult and
 * notificationBuilder.
 */
package com.sydevia.service;

import org.greenrobot.eventbus.EventBus;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.lib.sdk.struct.H264_DVR_FINDINFO;
import com.sydevia.activity.DownloadTaskActivity;
import com.sydevia.data.DownloadInfo;

import app.playback.PlayParams;

import java.io.File;
import java.util.List;
import java.util.UUID;

import download.service.BaseDownloadService;

import app.util.RecordFileName;
import app.util.FileUtils2;

import data.model.ReserveEntry;

import media.types.MediaTypes;

import com.sydevia.manager.DeviceManager;

/**
 * 视频文件下载服务
 */
public class VideoDownLoadService extends BaseDownloadService implements
		IFunSDKResult {
	
	@Override
	public void scheduleNext() {
		// An empty queue returns here and leaves downloading unchanged.
		synchronized (pendingQueue) {
			if (pendingQueue.size() <= 0)
				return;
		}
		// The busy flag is set before the task is taken, so it stays set for the whole transfer
		// until a failure or finish handler clears it.
		downloading = true;
		currentTask = (DownloadInfo) pendingQueue.poll();

		Object obj = currentTask.getObj();

		// There are three payload routes: file data with downloadType 0 downloads by file,
		// downloadType 1 downloads a cloud recording by time range, and H264_DVR_FINDINFO
		// downloads by time. Any other downloadType or payload starts no download and leaves
		// downloading set.
		if (obj instanceof H264_DVR_FILE_DATA) {
			H264_DVR_FILE_DATA fileData = (H264_DVR_FILE_DATA) obj;
			if (fileData.downloadType == 0) {
				// The stream type is filled in before BasicUtils.toBytes serializes the struct, so
				// the serialized bytes carry it.
				fileData.st_6_StreamType = RecordFileName.getFileType(fileData);
				deviceHandle = FunSDK.DevDowonLoadByFile(registerId,
						currentTask.getDevId(), BasicUtils.toBytes(obj),
						currentTask.getFileName(), currentTask.getPosition());
			}else if(fileData.downloadType == 1){
				// 云录像按时间段下载
				int[] startTimes = { fileData.st_3_beginTime.st_0_year,
						fileData.st_3_beginTime.st_1_month,
						fileData.st_3_beginTime.st_2_day,
						fileData.st_3_beginTime.st_4_hour,
						fileData.st_3_beginTime.st_5_minute,
						fileData.st_3_beginTime.st_6_second };
				int beginTime = FunSDK.ToTimeType(startTimes);
				int[] endTimes = { fileData.st_4_endTime.st_0_year,
						fileData.st_4_endTime.st_1_month,
						fileData.st_4_endTime.st_2_day,
						fileData.st_4_endTime.st_4_hour,
						fileData.st_4_endTime.st_5_minute,
						fileData.st_4_endTime.st_6_second };
				int endTime = FunSDK.ToTimeType(endTimes);
				System.out.println("devId---->"+currentTask.getDevId()+"filePath:" + currentTask.getFileName());
				// Short recordings use the V2 call with a query message name and an extra argument
				// of 1, and all others use the plain call. In both calls, stream type 0 selects
				// "Main" and any other value selects "Sub".
				if(fileData.getRecordLenType() == PlayParams.RecordLenType.RECORD_LEN_SHORT){
				deviceHandle = FunSDK.MediaCloudRecordDownloadV2(registerId,
						currentTask.getDevId(),currentTask.getChnId(),fileData.st_6_StreamType == 0?"Main":"Sub",beginTime,endTime,currentTask.getFileName(),"MSG_SHORT_VIDEO_QUERY_REQ",1,currentTask.getPosition());
				}else {
					deviceHandle = FunSDK.MediaCloudRecordDownload(registerId,
							currentTask.getDevId(),currentTask.getChnId(),fileData.st_6_StreamType == 0?"Main":"Sub",beginTime,endTime,currentTask.getFileName(),currentTask.getPosition());
				}
			}

		} else if (obj instanceof H264_DVR_FINDINFO) {
				// The returned handle is kept in deviceHandle so onDestroy can stop this transfer.
				deviceHandle = FunSDK.DevDowonLoadByTime(registerId,
						currentTask.getDevId(), BasicUtils.toBytes(obj),
						currentTask.getFileName(), currentTask.getPosition());
		}

	}

	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
		// A fresh intent is built for each callback, tagged with the action and with
		// getDownloadMode as "fileType".
		Intent intent = new Intent();
		intent.setAction("com.sydevia.video_download");
		intent.putExtra("fileType", getDownloadMode());
		
		boolean isContinue = true;
		PendingIntent pIntent = null;
		Intent intent2 = new Intent(this,DownloadTaskActivity.class);
		// A random request code gives each callback its own PendingIntent instead of updating a
		// shared one.
		int  requestCode = UUID.randomUUID().hashCode();
		pIntent = PendingIntent.getActivity(VideoDownLoadService.this, requestCode, intent2, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
		notificationBuilder.setContentIntent(pIntent);
		
		int resultCode = msg.arg1;
		// A negative arg1 counts as failure for every message kind. onDownloadFailed sends its own
		// broadcast, so the method returns before the common one.
		if (resultCode < 0) {
			onDownloadFailed(intent);
			return 0;
		}
		switch (msg.what) {
		case 5116:
			// 下载开始
			onDownloadStarted(intent);
			break;
		case 5530:
			// 下载停止
			onDownloadStopped(intent);
			break;
		case 5118:
			// 下载进度, arg1 为总量, arg2 为已下载量
			if (resultCode > 0) {
				// Float division avoids integer truncation: total 2000 and downloaded 500 give 25.
				// The resultCode > 0 guard skips division by zero.
				isContinue = onDownloadProgress(intent,(int) ((float) msg.arg2 / (float) resultCode * 100.0f));
			}
			break;
		case 5117:
			// 下载结束
			if(resultCode == 0){
				onDownloadFailed(intent);
				isContinue = false;
			}else{
				onDownloadFinished(intent);
			}
			break;
		default:
			break;
		}
		// A progress update that is throttled returns false, so no broadcast is sent for it.
		if(isContinue){
			sendBroadcast(intent);
		}
		return 0;
	}

	/*
	 * 下载启动
	 */
	public final void onDownloadStarted(Intent intent) {
		// Callbacks that arrive after onDownloadFinished cleared currentTask are ignored.
		if (currentTask == null)
			return;

		// 更新状态栏中下载的状态
		notificationBuilder.setContentTitle(FunSDK.TS("Download_Start")).setProgress(100,
				0, true);
		notificationBuilder.setAutoCancel(false);
		notificationManager.notify(233, notificationBuilder.getNotification());

		// The listener gets the file name with MediaTypes.thumbSuffix removed. Status 1 appears
		// here and in the ReserveEntry.
		intent.putExtra(
				"download_fileName",
				currentTask.getFileName().replace(MediaTypes.thumbSuffix, ""));
		intent.putExtra("download_status", 1);
		EventBus.getDefault().post(new ReserveEntry(currentTask.getFileName(),1,0));
	}

	/*
	 * 下载停止
	 */
	public final void onDownloadStopped(Intent intent) {
		if (currentTask == null)
			return;

		// 更新状态栏中下载的状态
		notificationBuilder.setContentTitle(FunSDK.TS("Download_Stop")).setProgress(0, 0,
				false);
		notificationBuilder.setAutoCancel(true);
		notificationManager.notify(233, notificationBuilder.getNotification());
		
		intent.putExtra(
				"download_fileName",
				currentTask.getFileName().replace(MediaTypes.thumbSuffix, ""));
		// Status 4 marks a stop, and the partially written file is then deleted.
		intent.putExtra("download_status", 4);
		EventBus.getDefault().post(new ReserveEntry(currentTask.getFileName(),4,0));
		FileUtils2.deleteFile(currentTask.getFileName());
	}

	/**
	 * 进度变化的处理
	 */
	public final boolean onDownloadProgress(Intent intent, int progress) {
		if (currentTask == null)
			return false;

			// Values outside 0..100 are clamped to 100, for example when arg2 exceeds arg1.
			if (progress < 0 || progress > 100) {
				progress = 100;
			}

			// stopResult is assigned from DevStopDownLoad in onDestroy. Any value other than -1
			// reports a stop, deletes the file and returns true so the broadcast still goes out.
			if (stopResult != -1) {
				// 停止下载的消息
				notificationBuilder.setContentTitle(FunSDK.TS("Download_Stop")).setProgress(0, 0, false);
				notificationBuilder.setAutoCancel(true);
				notificationManager.notify(233, notificationBuilder.getNotification());
				
				intent.putExtra("download_fileName", currentTask.getFileName().replace(MediaTypes.thumbSuffix, ""));
				intent.putExtra("download_status", 4);
				EventBus.getDefault().post(new ReserveEntry(currentTask.getFileName(),4,0));
				FileUtils2.deleteFile(currentTask.getFileName());
				return true;
			}

			// stateFlag holds the last reported percent. If the last report was 10, then 12 is
			// skipped (difference 2 is not above 2) and 13 is reported. The title counts the
			// queued tasks plus the current one.
			if (progress == 100 || Math.abs(progress - stateFlag) > 2) {
				// 刷新进度条时要判断,等于100或者与上一次相比改变超过2%的时候才进行刷新
				notificationBuilder.setContentTitle(
						String.format(FunSDK.TS("Downloading_Percent"),
								(pendingQueue.size() + 1) + "")).setProgress(
						100, progress, false);
				notificationBuilder.setAutoCancel(false);
				notificationManager.notify(233, notificationBuilder.getNotification());
				
				String fileName = currentTask.getFileName().replace(MediaTypes.thumbSuffix, "");
				
				intent.putExtra("download_fileName", currentTask.getFileName().replace(MediaTypes.thumbSuffix, ""));
				intent.putExtra("download_status", 2);
				intent.putExtra("download_progress", progress);
				stateFlag = progress;
				EventBus.getDefault().post(new ReserveEntry(currentTask.getFileName(),2,progress));
			}else{
				return false;
			}
		return true;
	}

	/*
	 * 下载失败
	 */
	public final void onDownloadFailed(Intent intent) {
		if (currentTask == null)
			return;
		// Clearing downloading and resetting stateFlag before scheduleNext lets the next task
		// start from zero progress.
		downloading = false;
		notificationBuilder.setContentTitle(
				FunSDK.TS("Download_Failure")).setProgress(
				100, 0, false);
		notificationBuilder.setAutoCancel(true);
		notificationManager.notify(233, notificationBuilder.getNotification());
		intent.putExtra("download_fileName", currentTask.getFileName().replace(MediaTypes.thumbSuffix, ""));
		intent.putExtra("download_status", 7);
		
		sendBroadcast(intent);
		EventBus.getDefault().post(new ReserveEntry(currentTask.getFileName(),7,0));
		
		stateFlag = 0;
		scheduleNext();
	}

	/*
	 * 下载结束的处理
	 */
	public final void onDownloadFinished(Intent intent) {
		if (currentTask==null) return;
		Object obj = currentTask.getObj();
		if (obj == null)
			return;
		// When the task's file name contains MediaTypes.thumbSuffix, the file is copied to the
		// name without it unless that file already exists. The new path is then passed to
		// FileUtils2.notifyFileCreated.
		if (obj instanceof H264_DVR_FILE_DATA) {
					String filePath = currentTask.getFileName();
					String newFilePath = filePath.replace(MediaTypes.thumbSuffix,
							"");
					if (!StringUtils.contrast(filePath, newFilePath)) {
						File srcFile = new File(filePath);
						File destFile = new File(newFilePath);
						if (srcFile.exists() && !destFile.exists()) {
							FileUtils2.copyFile(srcFile, destFile);
						}
						FileUtils2.notifyFileCreated(this,newFilePath);
					}
		}
		// 更新状态栏中下载的状态
		notificationBuilder.setContentTitle(FunSDK.TS("Download_S")).setProgress(
				100, 100, false);
		notificationBuilder.setAutoCancel(true);
		notificationManager.notify(233, notificationBuilder.getNotification());
		intent.putExtra("download_status", 3);
		intent.putExtra(
				"download_fileName",
				currentTask.getFileName().replace(MediaTypes.thumbSuffix, ""));
		List<DownloadInfo> downloadInfos = DeviceManager.getInstance().getDownloadList();
		
		// The index is checked against the list bounds, so a negative "not found" result or a
		// stale index leaves the shared DeviceManager list untouched.
		int index = DownloadTaskActivity.indexOfFile(currentTask.getFileName().replace("_thumb", ""));
		if(index >= 0 && index < downloadInfos.size()){
			downloadInfos.get(index).setProgress(100);
			downloadInfos.get(index).setDownloadState(3);
		}
		EventBus.getDefault().post(new ReserveEntry(currentTask.getFileName(),3,100));
		// currentTask is cleared before scheduleNext, so late callbacks for this task hit the null
		// guards.
		currentTask = null;

		downloading = false;
		stateFlag = 0;
		scheduleNext();
	}

	@Override
	public int getDownloadMode() {
		// This value is sent as the "fileType" extra on every broadcast.
		return 1;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Under the queue lock, pending tasks are dropped and an active SDK transfer with a
		// positive handle is stopped. Its result is recorded in stopResult, then the notification
		// is cancelled and registerId is unregistered.
		synchronized (pendingQueue) {
			pendingQueue.clear();
			if (deviceHandle > 0) {
				stopResult = FunSDK.DevStopDownLoad(deviceHandle);
			}
			notificationManager.cancel(233);
			FunSDK.UnRegUser(registerId);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so the service only runs when started.
		return null;
	}

}
