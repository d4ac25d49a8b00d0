/*
 * Registers and unregisters devices for alarm push through MpsClient and mirrors each registration
 * in a local AlarmPushLinkInfo table. It also offers static helpers for push preferences, the push
 * service and alarm titles. MpsClient calls answer asynchronously in OnFunSDKResult, keyed by
 * message code: link results save a row, unlink results delete or flag it, and every message is
 * then forwarded to resultListener. The instance methods share sdkHandle, context, pushToken and
 * pushType, and each one fetches a new handle if release() zeroed it. unlinkAllDevices counts
 * outstanding batches in pendingCount and fires its UnlinkCallback when that count drops to zero.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.basic.BasicUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.Mps.MpsClient;
import com.lib.Mps.SMCInitInfo;
import com.lib.MsgContent;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.xm.device.idr.entity.AlarmPushLinkInfo;
import com.xm.device.idr.ui.visitor.view.IDRVisitorActivity;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.service.push.AlarmPushService;
import app.db.AlarmPushDatabase;
import app.util.Logger;
import app.util.NotificationUtil;
import common.PreferenceHelper;
import common.CommonUtils;
import com.sydevia.manager.DeviceManager;
import devicetype.DeviceTypeUtils;

import org.greenrobot.greendao.AbstractDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PushLinkManager implements IFunSDKResult{
	/**
	 * Handle obtained by registering this object with FunSDK and passed to every MpsClient call; 0
	 * means no handle, and the public methods then acquire a new one before calling MpsClient.
	 */
	public int sdkHandle;
	
	/**
	 * Set by the second constructor or by the Context-taking methods; the result handler reads it
	 * for logging and database writes, so it must stay valid while requests are pending.
	 */
	public Context context;
	public IFunSDKResult resultListener;
	
	/**
	 * Token decoded from the SMC init info; it may hold several tokens joined by "&&", which
	 * unlinkAllDevices splits. While it is null, unlinkDeviceAndSave and the 6000 handler save
	 * nothing and unlinkAllDevices returns at once.
	 */
	public String pushToken;
	/**
	 * Push type from DeviceManager or initMps; it is written into each saved AlarmPushLinkInfo
	 * both as the comparison pushType != 1 and as the raw value.
	 */
	public int pushType;
	/**
	 * Number of UnLinkDevsBatch requests still waiting for an answer; unlinkAllDevices resets it
	 * and each unlink result decrements it.
	 */
	public AtomicInteger pendingCount;

	/**
	 * Maps the seq sent with each batch (the callback's hashCode) to its UnlinkCallback, so the
	 * result handler can find the callback from msgContent.seq; created on first use.
	 */
	public HashMap pendingCallbacks;

	/**
	 * Leaves context null, so link results are not saved until a Context-taking method sets it.
	 */
	public PushLinkManager(IFunSDKResult resultListener) {
		this.resultListener = resultListener;
		sdkHandle = FunSDK.GetId(sdkHandle, this);

		
		pushType = DeviceManager.getInstance().getPushType();

		// Without init info pushToken stays null, which turns off saving and batch unlinking.
		SMCInitInfo info = DeviceManager.getInstance().getSmcInitInfo();
		if(info != null){
			pushToken = BasicUtils.bytesToString(info.st_2_token);
		}
		pendingCount = new AtomicInteger();
	}
	
	/**
	 * Uses FunSDK.RegUser rather than GetId and keeps the Context, so link results can be stored
	 * from the start.
	 */
	public PushLinkManager(Context context, IFunSDKResult resultListener) {
		this.resultListener = resultListener;
		
		this.context = context;		
		sdkHandle = FunSDK.RegUser(this);

		
		pushType = DeviceManager.getInstance().getPushType();
		SMCInitInfo info = DeviceManager.getInstance().getSmcInitInfo();
		if(info != null){
			pushToken = BasicUtils.bytesToString(info.st_2_token);
		}
		pendingCount = new AtomicInteger();
	}
	
	/**
	 * 注册摄像头报警
	 * @param iChannel
	 * @param token
	 * @param linkTokenEx
	 */
	public void linkDeviceEx(String iChannel, String token, int linkTokenEx) {
		// A handle cleared by release() is re-acquired here, so the call still reaches MpsClient;
		// the same check opens the other instance methods.
		if (sdkHandle == 0)
			sdkHandle = FunSDK.GetId(sdkHandle, this);
		
		Logger.log(context, String.format("LinkDevEx[%s]", iChannel));
		// The answer arrives as message 6000, where the link is saved to the database if context
		// and pushToken are set.
		MpsClient.LinkDevEx(sdkHandle, iChannel, "", "", token, "", linkTokenEx);
	}
	
	/**
	 * 批量注册摄像头报警
	 * @param devs
	 * @param token
	 */
	public void linkDevicesBatch(String devs, String token) {
		if (sdkHandle == 0)
			sdkHandle = FunSDK.GetId(sdkHandle, this);
		Logger.log(context, String.format("LinkDevsBatch[%s]", devs));
		// The answer arrives as message 6019, which only checks notification permission and writes
		// no rows.
		MpsClient.LinkDevsBatch(sdkHandle, devs, token, "", "", "", "", "", 0);
	}
	
	/**
	 * 注册摄像头报警
	 * @param context 不能被释放的Context， 用于读取数据库
	 * @param iChannel 
	 * @param token
	 * @param linkTokenEx
	 */
	public void linkDevice(Context context, String iChannel, String token, int linkTokenEx) {
		// The context is stored first because the 6000 handler needs it to save the link.
		this.context = context;
		linkDeviceEx(iChannel, token, linkTokenEx);
	}
	
	/**
	 * 取消注册摄像头报警，并保存取消标志
	 * @param iChannel
	 * @param linkTokenEx
	 */
	public void unlinkDeviceAndSave(String iChannel, int linkTokenEx) {
		if (sdkHandle == 0)
			sdkHandle = FunSDK.GetId(sdkHandle, this);
		
		Logger.log(context, String.format("UnlinkDev[%s]", iChannel));
		MpsClient.UnlinkDev(sdkHandle, iChannel, linkTokenEx);
		
		// The row is saved at once with its last flag false, before the 6001 answer; that answer
		// then calls deleteLinkInfo, which removes only rows flagged as deleted, or
		// markUnlinkFailed.
		if(null != context && null != pushToken){
			AlarmPushLinkInfo info = new AlarmPushLinkInfo(iChannel, pushToken, pushType != 1, pushType, System.currentTimeMillis(), false);
			saveLinkInfo(context, info);
		}
	}
	
	/**
	 * 取消注册摄像头报警，并保存取消标志
	 * @param context 不能被释放的Context， 用于读取数据库
	 * @param iChannel
	 * @param linkTokenEx
	 */
	public void unlinkDevice(Context context, String iChannel, int linkTokenEx) {
		this.context = context;
		unlinkDeviceAndSave(iChannel, linkTokenEx);
	}

	/**
	 * 删除注册信息
	 * @param context
	 * @param iChannel
	 * @param linkTokenEx
	 */
	public void removeDevice(Context context, String iChannel, int linkTokenEx) {
		if (sdkHandle == 0)
			sdkHandle = FunSDK.GetId(sdkHandle, this);

		this.context = context;
		// Flags the stored row as deleted, then tries UnlinkDevAbnormal with the stored tokenId. A
		// negative return falls back to plain UnlinkDev; otherwise the row is marked unlinked. The
		// row is updated in both cases, so a later successful 6001 can delete it. With no row, or
		// on any exception, only UnlinkDev is sent.
		try {
			AlarmPushLinkInfo linkInfo = getLinkInfo(context, iChannel);
			if (linkInfo != null) {
				linkInfo.setIsDelete(true);
				int result = MpsClient.UnlinkDevAbnormal(sdkHandle, iChannel, linkInfo.getTokenId(), linkTokenEx);
				if (result < 0) {
					MpsClient.UnlinkDev(sdkHandle, iChannel, linkTokenEx);
				} else {
					linkInfo.setIsLink(false);
				}
				updateLinkInfo(context, linkInfo);
			} else {
				MpsClient.UnlinkDev(sdkHandle, iChannel, linkTokenEx);
			}
		} catch (Exception e) {
			e.printStackTrace();
			MpsClient.UnlinkDev(sdkHandle, iChannel, linkTokenEx);
		}
	}
	
	/**
	 * 批量取消注册摄像头报警，并根据已记录的实际注册行为决定是否删除注册信息
	 * @param context 不能被释放的Context，用于读取数据库
	 */
	public void unlinkAllDevices(Context context, UnlinkCallback callback) {
		// Without a token there is nothing to unlink, so the callback fires right away.
		if(null == pushToken) {
			if(null != callback) {
				callback.onFinished();
			}
			
			return;
		}
		
		if (sdkHandle == 0)
			sdkHandle = FunSDK.GetId(sdkHandle, this);
		this.context = context;
		
		pendingCount.set(0);

		List<SDBDeviceInfo> deviceInfos = DeviceManager.getInstance().getDevList();
		if(null != deviceInfos) {
			StringBuffer buf = new StringBuffer();
			int seq = 0;
			int count = 0;
			
			if(null == pendingCallbacks) {
				pendingCallbacks = new HashMap();
			}
			if(null != callback) {
				// seq travels with each batch and comes back as msgContent.seq; without a callback
				// it stays 0.
				seq = callback.hashCode();
				pendingCallbacks.put(seq, callback);
			}
			
			// Serials are joined as "SN;" entries, 200 devices per batch, and each batch goes out
			// once per "&&"-separated token. Example: 450 devices and token "a&&b" give batches of
			// 200, 200 and 50, which is 6 requests, so pendingCount ends at 6. count also advances
			// for null entries, so a batch can hold fewer serials.
			for(int i = 0; i < deviceInfos.size(); ++i) {
				SDBDeviceInfo devInfo = deviceInfos.get(i);
				if(null != devInfo) {
					buf.append(devInfo.getSN());
					buf.append(";");
				}

				count++;
				// 每200个设备发送一批
				if(count >= 200) {
					count = 0;

					String[] tokens = pushToken.split("&&");
					if (tokens != null && tokens.length > 0) {
						for (String string : tokens) {
							pendingCount.incrementAndGet();
							MpsClient.UnLinkDevsBatch(sdkHandle, buf.toString(), string, 0, seq);
							System.out.println("unlink:1" + buf.toString());
						}
					} else {
						pendingCount.incrementAndGet();
						MpsClient.UnLinkDevsBatch(sdkHandle, buf.toString(), "", 0, seq);
						System.out.println("unlink:2" + buf.toString());
					}

					// A fresh buffer keeps the next batch from repeating these serials.
					buf = new StringBuffer();
				}
			}
			
			// Sends the remainder that did not fill a batch of 200.
			if(buf.length() > 0) {
				String[] tokens = pushToken.split("&&");
				if(tokens != null && tokens.length > 0){
					
					for (String string : tokens) {
						pendingCount.incrementAndGet();
						MpsClient.UnLinkDevsBatch(sdkHandle, buf.toString(), string, 0, seq);
						System.out.println("unlink:3" + buf.toString());
					}
				}else {
					pendingCount.incrementAndGet();
					MpsClient.UnLinkDevsBatch(sdkHandle, buf.toString(), "", 0, seq);
					System.out.println("unlink:4" + buf.toString());
				}
			}
		}

		Logger.log(this.context, String.format("UnLinkDevsBatch[%d]", pendingCount.get()));
		
		// If nothing was sent (null or empty device list), no answer will come, so the callback is
		// taken out of the map and fired here.
		if (pendingCount.get() == 0 && null != callback) {
			if (null != pendingCallbacks) {
				pendingCallbacks.remove(seq(callback));
			}
			callback.onFinished();
		}
	}
	
	/**
	 * 释放资源
	 */
	public void release() {
		// After this, methods that check for 0 fetch a new handle.
		if (sdkHandle != 0) {
			FunSDK.UnRegUser(sdkHandle);
			sdkHandle = 0;
		}
	}

	/**
	 * 初始化Mps信息
	 * @param info
	 * @param iPushOrRcvAlarm 推送类型
	 */
	public void initMps(SMCInitInfo info, int iPushOrRcvAlarm) {
		if (sdkHandle == 0) {
			sdkHandle = FunSDK.GetId(sdkHandle, this);
		}

		// With null info nothing changes, not even pushType. Otherwise the type and token update
		// this object, DeviceManager (read by later constructors) and the "pushType" preference,
		// and then MpsClient.Init receives the struct as bytes.
		if (info != null) {
			pushType = iPushOrRcvAlarm;
			pushToken = BasicUtils.bytesToString(info.st_2_token);
			DeviceManager.getInstance().setSmcInitInfo(info);
			DeviceManager.getInstance().setPushType(iPushOrRcvAlarm);
			MpsClient.Init(sdkHandle, BasicUtils.structToBytes(info), iPushOrRcvAlarm);
			// 保存
			SPUtils.getInstance().put("pushType", iPushOrRcvAlarm);
		}
	}

	/**
	 * 将收到的报警Json数据交给Mps处理
	 * @param json
	 * @param linkTokenEx
	 */
	public void onRecvAlarmJson(String json, int linkTokenEx) {
		if (sdkHandle == 0) {
			sdkHandle = FunSDK.GetId(sdkHandle, this);
		}
		
		MpsClient.OnRecvAlarmJsonData(sdkHandle, json, linkTokenEx);
	}

	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
		// msgContent.str carries the serial, or a ";"-joined list for batches; msg.arg1 is the
		// result, and negative values are treated as failure.
		switch (msg.what) {
		// LinkDev
		case 6000: {
			Logger.log(context, String.format("LinkDev[%s]:%d", msgContent.str, msg.arg1));

			// Shows the permission tip if notifications are off, then saves the link with its last
			// flag true through saveLinkInfo, which upserts by serial; arg1 is not checked here.
			if(null != context && null != pushToken) {
				if (!NotificationUtil.isNotificationEnabled(context)) {
					DialogHelper.showTipDialog(FunSDK.TS("TR_Open_Notification_Permission_Tips"), FunSDK.TS("Can_Not_Show_Alarm_Notification"));
				}
				AlarmPushLinkInfo info = new AlarmPushLinkInfo(msgContent.str, pushToken, pushType != 1, pushType, System.currentTimeMillis(), true);
				saveLinkInfo(context, info);
			}
		} break;

		// LinkDevs
		case 6019: {
			Logger.log(context, String.format("LinkDevs[%s]:%d", msgContent.str, msg.arg1));

			if (!NotificationUtil.isNotificationEnabled(context)) {
				DialogHelper.showTipDialog(FunSDK.TS("TR_Open_Notification_Permission_Tips"), FunSDK.TS("Can_Not_Show_Alarm_Notification"));
			}
		} break;
		
		// UnLinkDev
		case 6001: {
			Logger.log(context, String.format("UnLinkDev[%s]:%d", msgContent.str, msg.arg1));
			if(msg.arg1 >= 0) {
				deleteLinkInfo(context, msgContent.str);
			} else {
				markUnlinkFailed(context, msgContent.str);
			}
			// The callback fires only when the last outstanding request answers, and it is removed
			// from the map by seq, so it fires at most once.
			if(pendingCount.decrementAndGet() <= 0) {
				if (null != pendingCallbacks) {
					UnlinkCallback callback = (UnlinkCallback)pendingCallbacks.remove(msgContent.seq);
					if (null != callback) {
						callback.onFinished();
					}
				}
			}
			Logger.log(context, String.format("UnLinkDevResult[%d]", pendingCount.get()));
		} break;
		
		// UnLinkDevs
		case 6020: {
			Logger.log(context, String.format("UnLinkDevs[%s]:%d", msgContent.str, msg.arg1));
			// A batch result is applied to every serial in the ";" list.
			applyUnlinkResult(msgContent.str, msg.arg1 >= 0);
			if(pendingCount.decrementAndGet() <= 0) {
				if (null != pendingCallbacks) {
					UnlinkCallback callback = (UnlinkCallback)pendingCallbacks.remove(msgContent.seq);
					if (null != callback) {
						callback.onFinished();
					}
				}
			}
			Logger.log(context, String.format("UnLinkDevsBatchResult[%d,%s,%d]", msg.arg1, msgContent.str, pendingCount.get()));
		} break;
		
		default: break;
		}
		
		// Every message, handled here or not, is forwarded after local processing.
		if (resultListener != null) {
			resultListener.OnFunSDKResult(msg, msgContent);
		}
		
		return 0;
	}
	

	
	/**
	 * Same key that unlinkAllDevices stores callbacks under.
	 */
	private static int seq(UnlinkCallback callback) {
		return callback.hashCode();
	}

	/**
	 * Null or empty lists are ignored. Example: "A;B;" splits into A and B (split drops the
	 * trailing empty part), and each is deleted on success or flagged on failure.
	 */
	public final void applyUnlinkResult(String devs, boolean succ) {
		if(StringUtils.isStringNULL(devs)) {
			return;
		}
		
		List<String> sns = Arrays.asList(devs.split(";"));
		for(String sn : sns) {
			if(succ) {
				deleteLinkInfo(context, sn);
			} else {
				markUnlinkFailed(context, sn);
			}
		}
		
	}
	
	/**
	 * Returns every stored row, or null if the database access throws.
	 */
	public static List loadAllLinkInfos(Context context) {
		try {
			AbstractDao<AlarmPushLinkInfo, Long> session = AlarmPushDatabase.getSession(context).getAlarmPushLinkInfoDao();
			List<AlarmPushLinkInfo> list = session.loadAll();
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public static boolean isDeviceLinked(String SN) {
		// Only link state 1 counts as linked.
		return (MpsClient.GetLinkState(SN) == 1);
	}
	
	/**
	 * Upserts by device id: an existing row's id is copied so that update replaces it. When the
	 * new info is not double push but the old one was, the old tokenId is kept, so removeDevice
	 * can still pass it to UnlinkDevAbnormal. Errors are printed and swallowed.
	 */
	public static void saveLinkInfo(Context context, AlarmPushLinkInfo info) {
		if (info == null) {
			return;
		}

		try {
			AbstractDao<AlarmPushLinkInfo, Long> dao = AlarmPushDatabase.getSession(context).getAlarmPushLinkInfoDao();
			AlarmPushLinkInfo lastInfo = getLinkInfo(context, info.getDevId());
			if (null != lastInfo) {
				info.setId(lastInfo.getId());
				if(!info.getIsDoublePush() && lastInfo.getIsDoublePush()) {
					info.setTokenId(lastInfo.getTokenId());
				}
				dao.update(info);
			} else {
				dao.insert(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void deleteLinkInfo(Context context, String SN) {
		try {
			AlarmPushLinkInfo info = getLinkInfo(context, SN);
			// Only rows already flagged isDelete are removed; any other row stays in the table.
			if(null != info && info.getIsDelete()) {
				AlarmPushDatabase.getSession(context).getAlarmPushLinkInfoDao().deleteByKey(info.getId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void updateLinkInfo(Context context, AlarmPushLinkInfo info) {
		if (info != null) {
			try {
				AlarmPushDatabase.getSession(context).getAlarmPushLinkInfoDao().update(info);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void markUnlinkFailed(Context context, String SN) {
		try {
			AlarmPushLinkInfo info = getLinkInfo(context, SN);
			if(null != info) {
				info.setIsUnLinkFailed(true);
			}
			// A missing row gives null here, which updateLinkInfo ignores.
			updateLinkInfo(context, info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static AlarmPushLinkInfo getLinkInfo(Context context, String SN) {
		try {
			AbstractDao<AlarmPushLinkInfo, Long> session = AlarmPushDatabase.getSession(context).getAlarmPushLinkInfoDao();
			// If several rows share the DEV_ID, the first one is returned; null when there is no
			// match or on error.
			List<AlarmPushLinkInfo> list = session.queryRaw("where DEV_ID=?", SN);

			if (list != null && !list.isEmpty()) {
				return list.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * 设置设备是否有未读推送消息
	 * @param context
	 * @param SN
	 * @param hasNewMsg
	 */
	public static void setNewPushMsg(Context context, String SN, boolean hasNewMsg) {
        // Invalid serials or a null context write nothing; the key is "new_push_msg_" followed by
        // the serial.
        if (!CommonUtils.isValidSn(SN) || null == context) {
            return;
        }
         PreferenceHelper.getInstance(context).putBoolean("new_push_msg_" + SN, hasNewMsg);
    }
	
	/**
	 * 判断设备是否有未读推送消息
	 * @param context
	 * @param SN
	 * @return
	 */
	public static boolean hasNewPushMsg(Context context, String SN) {
		if (!CommonUtils.isValidSn(SN) || null == context) {
            return false;
        }
		return  PreferenceHelper.getInstance(context).getBoolean("new_push_msg_" + SN, false);
	}
	
	/**
	 * 设置摄像头通话窗口是否开启
	 * @param context
	 * @param SN
	 * @param enable
	 */
	public static void setCallViewEnabled(Context context, String SN, boolean enable) {
		 // The key is the serial followed by "IDR_OPEN_CALL_VIEW"; isCallViewEnabled defaults to
		 // true, so the call view stays on until it is explicitly disabled.
		 PreferenceHelper.getInstance(context.getApplicationContext()).putBoolean(SN + "IDR_OPEN_CALL_VIEW", enable);
	}
	
	/**
	 * 判断摄像头通话窗口是否已开启
	 * @param context
	 * @param SN
	 * @return
	 */
	public static boolean isCallViewEnabled(Context context, String SN) {
		return  PreferenceHelper.getInstance(context.getApplicationContext()).getBoolean(SN + "IDR_OPEN_CALL_VIEW", true);
	}
	
	/** A device's alarm push is closed when its "device_push_" flag (on by default) is off. */
	public static boolean isPushClosed(Context context, String SN) {
		return !PreferenceHelper.getInstance(context).getBoolean("device_push_" + SN, true);
	}

	public static void setPushClosed(Context context, String SN, boolean closed) {
		// Stores the inverse, because the preference holds "push enabled".
		PreferenceHelper.getInstance(context).putBoolean("device_push_" + SN, !closed);
	}

	/**
	 * 判断推送报警服务是否在运行
	 * @param context
	 * @return
	 */
	public static boolean isPushServiceRunning(Context context) {
		if (null == context) {
			return false;
		}
		
		return CommonUtils.isServiceRunning(context, AlarmPushService.class.getName());
	}
	
	/**
	 * 启动推送报警服务
	 * @param context
	 * @param intent
	 */
	public static void startPushService(Context context, Intent intent) {
		if (null == context || null == intent) {
			return;
		}
		// 检测是否有推送配置
		if (!DeviceManager.getInstance().isLoggedIn(context)) {
			return;
		}
		
		try {
			// setClass overwrites any component already on the intent, so it always targets
			// AlarmPushService.
			intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			intent.setClass(context,  AlarmPushService.class);
			context.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void stopPushService(Context context) {
		if (null == context) {
			return;
		}
		
		Intent intent = new Intent(context, AlarmPushService.class);
		context.stopService(intent);
	}

	/**
	 * 停止使用 Google 推送
	 * @param context
	 */
	public static void disableGooglePush(Context context) {
		if (context == null) {
			return;
		}

		 // Clears the support flag and then sends the "closeGooglePush" extra to the service;
		 // unlike startPushService, there is no login check.
		 PreferenceHelper.getInstance(context).putBoolean("is_support_google_push", false);
		Intent intent = new Intent(context, AlarmPushService.class);
		intent.putExtra("closeGooglePush", true);
		context.startService(intent);
	}
	
	/**
	 * Called once when every batch from one unlinkAllDevices call has answered, or at once when
	 * none were sent.
	 */
	public static interface UnlinkCallback {
		void onFinished();
	}

	public static String onAlarmReceived(Context context, String deviceId, int channel, String alarm , String payload, String alarmId, long occurTime, String messageId) {
		// Returns "" for an empty device id or alarm type; otherwise it returns the localized
		// title, and for call-like alarms it also opens the visitor screen.
		if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(alarm)) {
			return "";
		}
		final String desc = getAlarmTitle(alarm);

		if (shouldStartVisitor(context, alarm, deviceId, channel)) {
			// 启动访客界面
			IDRVisitorActivity.startActivity(context.getApplicationContext(),deviceId, payload, alarmId, occurTime, messageId);
			// 1秒后检查访客界面，未显示则提示
			new Handler().postDelayed(() -> showNoCallerTip(context), 1000L);
		}
		return desc;
	}

	public static void showNoCallerTip(Context context) {
		if (!CommonUtils.isActivityRunning(context, IDRVisitorActivity.class.getName())) {
			Toast.makeText(context, FunSDK.TS("Have_No_Caller_Tip"), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Checks in order: non-empty alarm, device not excluded, call view enabled. LocalAlarm then
	 * counts only when isLowPower(channel) holds, DoorLockCall, RemoteCallAlarm and
	 * ForceDismantleAlarm always count, and every other type never does.
	 */
	public static boolean shouldStartVisitor(Context ctx, String alarm, String deviceId, int channel) {
		if (StringUtils.isStringNULL(alarm)) {
			return false;
		}
		if (DeviceTypeUtils.isExcluded(deviceId)) {
			return false;
		}
		// 未开启的不显示通话提示框
		if (!isCallViewEnabled(ctx, deviceId)) {
			return false;
		}
		switch (alarm) {
			case "LocalAlarm":
				// 报警/呼叫
				return DeviceTypeUtils.isLowPower(channel);
			case "DoorLockCall":
			case "RemoteCallAlarm":
				// 远程呼叫报警
			case "ForceDismantleAlarm":
				// 拆卸报警
				return true;
			default:
				return false;
		}
	}

	/**
	 * 获取报警名称
	 * @param alarm 静态报警key
	 * @return 报警名称
	 */
	public static String getAlarmTitle(String alarm) {
		// Handles the battery-camera types itself and passes the rest to getAlarmMessage;
		// LocalAlarm maps to "Caller" here but to "IDR_MSG_MISS_CALL" there.
		switch (alarm) {
			case "IntervalWakeAlarm":
				// 定时唤醒报警
				return FunSDK.TS("IDR_MSG_INTERVAL_WAKE");
			case "LocalAlarm":
				// 报警/呼叫
				return FunSDK.TS("Caller");
			case "RemoteCallAlarm":
				// 远程呼叫报警
			return FunSDK.TS("TR_RemoteCallAlarm");
			case "ForceDismantleAlarm":
				// 拆卸报警
				return FunSDK.TS("IDR_MSG_FORCE_DISMANTLE");
			case "PIRAlarm":
				// PIR移动报警
				return FunSDK.TS("IDR_MSG_LOITERING");
			case "LowBatteryAlarm":
				// 低电量报警
				return FunSDK.TS("Alarm_Low_Battery");
			case "ReserveWakeAlarm":
				// 预约唤醒唤醒报警
				return FunSDK.TS("IDR_MSG_RESERVER_WAKE");
			default:
				return getAlarmMessage(alarm);
		}
	}
	
	
	/**
	 * 解析报警消息类型码,decode alarm message
	 * @param msgCode
	 * @return
	 */
	public static String getAlarmMessage(String msgCode) {
		// Unknown codes fall back to the raw code, so "Foo" returns "Foo".
		String alarmMsg = msgCode;
		switch (msgCode) {
			case "VideoMotion":
			case "MotionDetect":
				// 动检警告
				alarmMsg = FunSDK.TS("Video_Motion");
				break;
			case "VideoLoss":
			case "LossDetect":
				// 视频丢失报警
				alarmMsg = FunSDK.TS("Video_Loss");
				break;
			case "VideoBlind":
			case "BlindDetect":
				// 视频遮挡报警
				alarmMsg = FunSDK.TS("Video_Blind");
				break;
			case "GSensorAlarm":
				// 震动报警
				alarmMsg = FunSDK.TS("TR_Alarm_G_Sensor");
				break;
			case "RemoteSnap":
				// 远程抓拍
				alarmMsg = FunSDK.TS("TR_Remote_Snap");
				break;
			case "SpeedAlarm":
				// 超速报警
				alarmMsg = FunSDK.TS("TR_Alarm_Speed");
				break;
			// DoorLockCall, DoorLockNotify and Door_Noice_Msg all fall through to the same text.
			case "DoorLockCall":
			case "DoorLockNotify":
				// 门铃
			case "Door_Noice_Msg":
				alarmMsg = FunSDK.TS("Notice_Message_2");
				break;
			case "DoorLockAlarm":
				// 门锁警告
				alarmMsg = FunSDK.TS("Exception_Message");
				break;
			case "StorageNotExist":
				//  存储设备不存在
				alarmMsg = FunSDK.TS("TR_Alarm_Storage_Not_Exist");
				break;
			case "StorageFailure":
				// 存储故障
				alarmMsg = FunSDK.TS("TR_Alarm_Storage_Failure");
				break;
			case "StorageLowSpace":
				// 存储容量低于下限
				alarmMsg = FunSDK.TS("TR_Alarm_Storage_Low_Space");
				break;

			case "VideoAnalyze":
				// 智能分析
				alarmMsg = FunSDK.TS("smart_analyze");
				break;
			case "FaceDetection":
			case "FaceDetect":
				// 脸部检测
				alarmMsg = FunSDK.TS("TR_FaceDetect");
				break;
			case "FaceRecognition":
				// 人脸识别
				alarmMsg = FunSDK.TS("TR_FaceRecognition");
				break;
			case "StorageReadError":
				// 存储读取错误
				alarmMsg = FunSDK.TS("TR_Alarm_Storage_Read_Error");
				break;
			case "StorageWriteError":
				// 存储写入错误
				alarmMsg = FunSDK.TS("TR_Alarm_Storage_Write_Error");
				break;
			case "NetIPConflict":
				// IP冲突
				alarmMsg = FunSDK.TS("TR_Alarm_Net_Ip_Conflict");
				break;
			case "SerialAlarm":
				// 串口异常
				alarmMsg = FunSDK.TS("TR_Alarm_Serial");
				break;
			case "ConsSensorAlarm":
				alarmMsg = FunSDK.TS("TR_Alarm_Cons_Sensor");
				break;
			case "HumanDetect":
			case "appEventHumanDetectAlarm":
				// 人类检测
				alarmMsg = FunSDK.TS("Human_Detection");
				break;
			case "CarShapeDetect":
				// 车检测
				alarmMsg = FunSDK.TS("TR_Car_Shape_Detect");
				break;
			// From here on the cases return directly instead of breaking, which gives the same
			// result.
			case "Exception_Message":
				return FunSDK.TS("Exception_Message");
			case "IntervalWakeAlarm":
				// 定时唤醒报警
				return FunSDK.TS("IDR_MSG_INTERVAL_WAKE");
			case "LocalAlarm":
				// 报警/呼叫
				return FunSDK.TS("IDR_MSG_MISS_CALL");
			case "RemoteCallAlarm":
				// 远程呼叫报警
				return FunSDK.TS("TR_RemoteCallAlarm");
			case "ForceDismantleAlarm":
				// 拆卸报警
				return FunSDK.TS("IDR_MSG_FORCE_DISMANTLE");
			case "PIRAlarm":
				// PIR移动报警
				return FunSDK.TS("IDR_MSG_LOITERING");
			case "LowBatteryAlarm":
				// 低电量报警
				return FunSDK.TS("Alarm_Low_Battery");
			case "ReserveWakeAlarm":
				// 预约唤醒唤醒报警
				return FunSDK.TS("IDR_MSG_RESERVER_WAKE");
			case "TYPE_RECEIVED_CALL":
				return FunSDK.TS("IDR_MSG_RECEIVED_CALL");
			default:
				break;
		}
		
		return alarmMsg;
	}
}
