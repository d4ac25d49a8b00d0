/*
 * Plays cloud-stored recordings for one device and turns cloud search results into a per-day
 * timeline. searchByTime and searchWholeDay ask CloudDirectory for files. parseSearchResult then
 * fills the shared files bean from the JSON reply and returns a 720-slot map of the day.
 * seekToTime and playRange set startTime and endTime and call startPlayback, which stores the
 * returned media handle in mode. While mode is 0 these paths launch a new play; otherwise they act
 * on the running handle.
 */
package app.playback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.cloud.CloudDirectory;
import com.lib.sdk.bean.cloudmedia.CloudMediaFileInfoBean;
import com.lib.sdk.bean.cloudmedia.CloudMediaFilesBean;
import com.ui.media.PlayVideoWnd;
import app.briderio.ChannelInfo;

import java.util.Calendar;

//云视频播放类
public class CloudVideoPlayer extends RecordPlayerBase{
	public CloudVideoPlayer(Context context,int wndCount,ViewGroup parent,CloudMediaFilesBean files,String sn){
		super(context,wndCount,parent,new PlayParams(new PlaybackListener(),sn));
		this.files = files;    
		this.configure(2, 0);    
	}
	public CloudMediaFilesBean files;
	public int startTime,endTime;
	@Override
	public byte[] parseSearchResult(int mask, byte[] bindata, String result, int error) {
		// Returns null when files is unset, the JSON fails to parse, or the reply lists no files.
		if(files!=null && files.parseJson(result)){
			if (files.fileNum > 0) {
				// There is one byte per 120 seconds of the day, since 720 × 120 = 86400. Each byte
				// holds two flags, 0x01 and 0x10, and a file's first and last slots may get only
				// one of them.
				byte[] dates = new byte[720];
				for (CloudMediaFileInfoBean file : files.fileList) {
					long fileTime = file.getFileTimeLong();
					long startTime = file.getStartTimes();
					// Worked example: start 150 and length 300 give t = 150, 270, 390 at indexes
					// 1, 2, 3. Index 1 is the first slot (150 % 120 = 30 < 60) and gets 0x11.
					// Index 2 is a middle slot and gets 0x11. Index 3 is the last slot (390 + 120
					// ≥ 450) and gets only 0x01.
					for (long t = startTime;t<startTime+fileTime;t+=120) {
						int index = (int) (t/120);
						// Times past the end of the day are dropped instead of indexing past the
						// array.
						if (index >= dates.length) break;
						// The last-slot test runs before the first-slot test, so a file that fits
						// in one slot is marked by the last-slot rule. Flags are ORed, so
						// overlapping files never clear each other's bits.
						if (t+120>=startTime+fileTime) {
							if(t%120 < 60){
								dates[index] |= 1;
							}else{
								dates[index] |= 0x11;
							}
						}else if(t==startTime){
							if(t%120 < 60){
								dates[index] |= 0x11;
							}else{
								dates[index] |= 0x10;
							}
						}else{
							dates[index] |= 0x11;
						}
						System.out.println("times:"+file.toString()+"index:"+index+" "+dates[index]);
					}
				}
				return dates;
			}
		}
		return null;
	}

	@Override
	public void onVideoWndEvent(PlayVideoWnd wnd, int id) {

	}

	public CloudMediaFilesBean getFiles(){
		return files;
	}

	@Override
	public void setPlaySpeed(int speed) {
	}
	public String queryType = "MSG_SHORT_VIDEO_QUERY_REQ";
	//播放 startTime 到 endTime 之间的云录像
	public final void startPlayback(){
		if(!searchable){
			Toast.makeText(context, FunSDK.TS("TR_Can_Not_Search_Video"), Toast.LENGTH_LONG).show();
			return;
		}
		// Short recordings use the V2 call with queryType. The handle returned by either call
		// replaces mode.
		if(((PlayParams)playParams).getRecordLenType() == PlayParams.RecordLenType.RECORD_LEN_SHORT) {
			((PlayParams) playParams).mode = FunSDK.MediaCloudRecordPlayV2(
					((PlayParams) playParams).index, ((PlayParams) playParams).title, ((PlayParams) playParams).height,
					(((PlayParams) playParams).rotation ==  0 ? "Main" : "Sub"), startTime, endTime, queryType, 1, videoWnd.GetView(0), 0);
		}else{
			((PlayParams) playParams).mode = FunSDK.MediaCloudRecordPlay(
					((PlayParams) playParams).index, ((PlayParams) playParams).title, ((PlayParams) playParams).height,
					(((PlayParams) playParams).rotation ==  0 ? "Main" : "Sub"), startTime, endTime, videoWnd.GetView(0), 0);
		}

		FunSDK.MediaSetSound(((PlayParams) playParams).mode, ((PlayParams) playParams).mirrored?100:0, 0);
	}

	@Override
	public void startPlay(View item,int index){
		// The object bound to the window at index, not the playParams field, decides whether a new
		// play is started.
		ChannelInfo playParams = (ChannelInfo) videoWnd.GetObject(index);
		if(playParams == null){
			Toast.makeText(context, FunSDK.TS("cannot_play"), Toast.LENGTH_LONG).show();
			return;
		}
		if(playParams.mode == 0){
			startPlayback();
		}else{
			super.startPlay(item, index);
		}
	}

	public int searchByTime(int start,int end) {
		int ret;
		if(((PlayParams)playParams).getRecordLenType() == PlayParams.RecordLenType.RECORD_LEN_SHORT) {
			ret = CloudDirectory.SearchMediaByTimeV2(
					((PlayParams) playParams).index, ((PlayParams) playParams).title, ((PlayParams) playParams).height,
					"", start, end, queryType, 0, 0);
		}else{
			ret = CloudDirectory.SearchMediaByTime(
					((PlayParams) playParams).index, ((PlayParams) playParams).title, ((PlayParams) playParams).height,
					"", start, end, 0);
		}
		// The files bean is cleared right after the request is issued, so its old entries are gone
		// before the next parseSearchResult fills it.
		files.clearData();
		return ret;
	}

	public int searchWholeDay(int[] times) {
		// times holds year, month and day. The search spans that whole day, from 00:00:00 to
		// 23:59:59, converted with FunSDK.ToTimeType.
		int start[] = {times[0],times[1],times[2],0,0,0};
		int end[] = {times[0],times[1],times[2],23,59,59};
		int start_t = FunSDK.ToTimeType(start);
		int end_t = FunSDK.ToTimeType(end);
		int ret;
		if(((PlayParams)playParams).getRecordLenType() == PlayParams.RecordLenType.RECORD_LEN_SHORT) {
			ret = CloudDirectory.SearchMediaByTimeV2(
					((PlayParams) playParams).index, ((PlayParams) playParams).title, ((PlayParams) playParams).height,
					"", start_t, end_t, queryType, 0, 0);
		}else {
			ret = CloudDirectory.SearchMediaByTime(
					((PlayParams) playParams).index, ((PlayParams) playParams).title, ((PlayParams) playParams).height,
					"", start_t, end_t, 0);
		}
		files.clearData();
		return ret;
	}

	public int seekToTime(int day,int min) {
		ChannelInfo playParams = this.playParams;
		if(playParams == null){
			return -1;
		}
		// The lock is on the same object that playRange locks. The field is read again inside the
		// lock.
		synchronized (playParams) {
			playParams = this.playParams;
			if(playParams.mode == 0){
				int starttime,endtime;
				Calendar cal = files.searchCalendar;
				// Calendar months are zero-based, hence the +1. The play ends at 23:59:59 on the
				// day of the last search calendar.
				int[] times = new int[]{cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1,cal.get(Calendar.DAY_OF_MONTH),23,59,59};
				// With no play open, min is used directly as the new start time and play runs to
				// the end of that day. Otherwise min becomes the seek target of the running
				// handle.
				starttime = min;
				endtime = FunSDK.ToTimeType(times);
				this.startTime = starttime;
				this.endTime = endtime;
				startPlayback();
			}else{
				FunSDK.MediaSeekToTime(((PlayParams)playParams).mode, 0, min, 0);
			}
		}
		return 0;
	}

	public void setRecordLength(PlayParams.RecordLenType length) {
		((PlayParams)playParams).setRecordLenType(length);
	}

	public int playRange(int start, int end) {
		ChannelInfo playParams = this.playParams;
		if(playParams == null){
			return -1;
		}
		synchronized (playParams) {
			// A running play is stopped first, because startPlayback replaces mode with a fresh
			// handle and the old one would be lost.
			if (playParams.mode != 0) {
				FunSDK.MediaStop(playParams.mode);
			}
			this.startTime = start;
			this.endTime = end;
			startPlayback();
		}
		return 0;
	}
}
