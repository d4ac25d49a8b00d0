/*
 * Plays recordings stored on the device itself and searches them by day. The shared findInfo
 * struct carries the channel, stream type, file types and date. The search methods write the day
 * into findInfo and send a separate SDK_SearchByTime request, and parseSearchResult returns the
 * record bitmap from the binary reply. Playback later reuses the same findInfo, so the date of the
 * latest search is the day that startPlay and seekPlayback play from. While the window's mode is 0
 * those methods open a new by-time play and store its handle in mode; otherwise they act on the
 * running play.
 */
package app.playback;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.H264_DVR_FINDINFO;
import com.lib.sdk.struct.SDK_SearchByTime;
import com.lib.sdk.struct.SDK_SearchByTimeResult;
import com.ui.media.PlayVideoWnd;
import com.basic.BasicUtils;
import com.sydevia.manager.DeviceManager;
import app.briderio.ChannelInfo;

//设备远程录像播放
public class DeviceRecordPlayer extends RecordPlayerBase {
	public int streamType = 0;

	public DeviceRecordPlayer(Context context, int mWndCount, ViewGroup mRootView, H264_DVR_FINDINFO findInfo, String sn) {
		super(context, mWndCount, mRootView, new PlayParams(new PlaybackListener(), sn));
		this.findInfo = findInfo;
	}

	public H264_DVR_FINDINFO findInfo;


	@Override
	public byte[] parseSearchResult(int mask, byte[] bindata, String result, int error) {
		byte[] dates = null;
		// A null reply yields null. Otherwise only the record bitmap of the first result entry is
		// returned.
		if (bindata == null) return null;
		SDK_SearchByTimeResult searchResult = new SDK_SearchByTimeResult();
		BasicUtils.bytesToStruct(searchResult, bindata);
		dates = searchResult.st_1_ByTimeInfo[0].st_1_cRecordBitMap;
		return dates;
	}

	/**
	 * 每次搜索更新一下搜索时间
	 */
	public int searchFileByDate(int[] times) {
		System.out.println("Record:SearchFile:chn=" + findInfo.st_0_nChannelN0 + " Time:" + times[0] + "-" + times[1] + "-" + times[2]);
		// findInfo keeps the searched date for later playback. Only year, month and day are
		// written here; seekPlayback fills in the hour, minute and second.
		findInfo.st_3_endTime.st_0_dwYear
				= findInfo.st_2_startTime.st_0_dwYear = times[0];
		findInfo.st_3_endTime.st_1_dwMonth
				= findInfo.st_2_startTime.st_1_dwMonth = times[1];
		findInfo.st_3_endTime.st_2_dwDay
				= findInfo.st_2_startTime.st_2_dwDay = times[2];

		SDK_SearchByTime stuSel = new SDK_SearchByTime();
		stuSel.st_6_nHighStreamType = 0;
		stuSel.st_7_nLowStreamType = findInfo.st_6_StreamType;
		// Channels are a bit mask. For channels below 32 the low word gets bit
		// chn; otherwise the high word gets bit chn - 32. For example, channel 35 sets 1 << 3 =
		// 0x8.
		if (findInfo.st_0_nChannelN0 < 32) {
			stuSel.st_1_nLowChannel = 1 << findInfo.st_0_nChannelN0;
		} else {
			stuSel.st_0_nHighChannel = 1 << (findInfo.st_0_nChannelN0 - 32);
		}
		// File type 0 is used here, while searchFileByDateAndTypes sets a type mask instead.
		stuSel.st_2_nFileType = 0;
		stuSel.st_3_stBeginTime.st_0_year = times[0];
		stuSel.st_3_stBeginTime.st_1_month = times[1];
		stuSel.st_3_stBeginTime.st_2_day = times[2];
		stuSel.st_3_stBeginTime.st_4_hour = 0;
		stuSel.st_3_stBeginTime.st_5_minute = 0;
		stuSel.st_3_stBeginTime.st_6_second = 0;

		stuSel.st_4_stEndTime.st_0_year = times[0];
		stuSel.st_4_stEndTime.st_1_month = times[1];
		stuSel.st_4_stEndTime.st_2_day = times[2];
		stuSel.st_4_stEndTime.st_4_hour = 23;
		stuSel.st_4_stEndTime.st_5_minute = 59;
		stuSel.st_4_stEndTime.st_6_second = 59;
		// The SDK's return value is not used, and the method always returns 0.
		FunSDK.DevFindFileByTime(playParams.index, playParams.title, BasicUtils.structToBytes(stuSel),
				10000, 0);
		return 0;
	}

	/**
	 * 按照日期和类型搜寻文件
	 *
	 * @param times:YYYY MM DD
	 * @param recordType:录像类型
	 */
	public int searchFileByDateAndTypes(int[] times, int... recordType) {
		System.out.println("Record:SearchFile:chn=" + findInfo.st_0_nChannelN0 + " Time:" + times[0] + "-" + times[1] + "-" + times[2] + "recordType  :" + recordType);
		findInfo.st_3_endTime.st_0_dwYear
				= findInfo.st_2_startTime.st_0_dwYear = times[0];
		findInfo.st_3_endTime.st_1_dwMonth
				= findInfo.st_2_startTime.st_1_dwMonth = times[1];
		findInfo.st_3_endTime.st_2_dwDay
				= findInfo.st_2_startTime.st_2_dwDay = times[2];

		SDK_SearchByTime stuSel = new SDK_SearchByTime();
		stuSel.st_6_nHighStreamType = 0;
		stuSel.st_7_nLowStreamType = findInfo.st_6_StreamType;
		if (findInfo.st_0_nChannelN0 < 32) {
			stuSel.st_1_nLowChannel = 1 << findInfo.st_0_nChannelN0;
		} else {
			stuSel.st_0_nHighChannel = 1 << (findInfo.st_0_nChannelN0 - 32);
		}
		// Each record type sets bit 1 << type. Types 0 and 2 give 0b101 = 5, duplicate types
		// change nothing, and no types give 0.
		int fileTypes = 0;
		for (int type : recordType) {
			fileTypes |= 1 << type;
		}
		// The mask goes into both structs, so the later play request built from findInfo carries
		// the same types as the search.
		findInfo.SetFileTypes(1, fileTypes);
		stuSel.SetFileTypes(1, fileTypes);
		stuSel.st_3_stBeginTime.st_0_year = times[0];
		stuSel.st_3_stBeginTime.st_1_month = times[1];
		stuSel.st_3_stBeginTime.st_2_day = times[2];
		stuSel.st_3_stBeginTime.st_4_hour = 0;
		stuSel.st_3_stBeginTime.st_5_minute = 0;
		stuSel.st_3_stBeginTime.st_6_second = 0;

		stuSel.st_4_stEndTime.st_0_year = times[0];
		stuSel.st_4_stEndTime.st_1_month = times[1];
		stuSel.st_4_stEndTime.st_2_day = times[2];
		stuSel.st_4_stEndTime.st_4_hour = 23;
		stuSel.st_4_stEndTime.st_5_minute = 59;
		stuSel.st_4_stEndTime.st_6_second = 59;
		FunSDK.DevFindFileByTime(playParams.index, playParams.title, BasicUtils.structToBytes(stuSel),
				10000, 0);
		return 0;
	}


	/**
	 * 对Native设备搜索结果做秒的换算  按天中从0~86400秒
	 */
	public int seekPlayback(int seconds, int seek_in_file) {
		System.out.println("Record:SeekToTime[%d]" + seconds);
		if (playParams == null) return 0;
		synchronized (playParams) {
			if (playParams.mode == 0) {
				// seconds counts from the start of the day. For example, 3725 gives 1 h, 2 min and
				// 5 s.
				findInfo.st_2_startTime.st_3_dwHour = seconds / 3600;
				findInfo.st_2_startTime.st_4_dwMinute = seconds % 3600 / 60;
				findInfo.st_2_startTime.st_5_dwSecond = (seconds % 3600) % 60;

				// The end is pinned to 23:59:59 so the play runs to the end of the searched day.
				findInfo.st_3_endTime.st_3_dwHour = 23;
				findInfo.st_3_endTime.st_4_dwMinute = 59;
				findInfo.st_3_endTime.st_5_dwSecond = 59;
				// The streamType field replaces the stream type that the search copied into
				// stuSel.
				findInfo.st_6_StreamType = streamType;
				playParams.mode = FunSDK.MediaNetRecordPlayByTime(playParams.index, playParams.title,
						BasicUtils.structToBytes(findInfo), videoWnd.GetView(0), 0);

				FunSDK.MediaSetSound(playParams.mode, playParams.mirrored ? 100 : 0, 0);

				setPlaying(0);

			} else {
				// When a play is already open, stopPlayState(0) runs first, and the running handle
				// is sought to seek_in_file, not to seconds.
				stopPlayState(0);
				FunSDK.MediaSeekToTime(playParams.mode, 0, seek_in_file, 0);
			}
		}
		return 0;
	}

	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {

		return super.OnFunSDKResult(msg, msgContent);
	}

	@Override
	public void onVideoWndEvent(PlayVideoWnd wnd, int id) {

	}

	@Override
	public void setPlaySpeed(int speed) {
	}

	@Override
	public void startPlay(View item, int index) {
		// This uses the same window-object check as the cloud player. The window's object is
		// locked while deciding whether to start a new play or delegate to the base class.
		ChannelInfo playParams = (ChannelInfo) videoWnd.GetObject(index);
		if (playParams == null) {
			Toast.makeText(context, FunSDK.TS("cannot_play"), Toast.LENGTH_LONG).show();
			return;
		}
		synchronized (playParams) {
			if (playParams.mode == 0) {
				if (!searchable) {
					Toast.makeText(context, FunSDK.TS("TR_Can_Not_Search_Video"), Toast.LENGTH_LONG).show();
					return;
				}
				// Without findInfo there is nothing to play, and the method returns without a
				// message.
				if (findInfo != null) {

					// Only the end time is reset here. The start time is whatever the last search
					// and seekPlayback left in findInfo.
					findInfo.st_3_endTime.st_3_dwHour = 23;
					findInfo.st_3_endTime.st_4_dwMinute = 59;
					findInfo.st_3_endTime.st_5_dwSecond = 59;

					playParams.mode = FunSDK.MediaNetRecordPlayByTime(playParams.index, playParams.title,
							BasicUtils.structToBytes(findInfo), videoWnd.GetView(0), 0);
				} else {
					return;
				}

				FunSDK.MediaSetSound(playParams.mode, playParams.mirrored ? 100 : 0, 0);

				setPlaying(0);
			} else {
				super.startPlay(item, index);
			}
		}
	}
}
