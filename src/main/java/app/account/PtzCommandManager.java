/*
 * Queries and sets the flip and mirror flags of a device channel's Uart.PTZControlCmd through
 * FunSDK, and keeps the latest value per channel in commandCache under "<devId>_<channel>". A
 * query sends command 1042 with the key's hashCode as its sequence number and records hash-to-key
 * in seqKeys, so OnFunSDKResult can match each answer to its entry. A set changes the cached
 * entry, snapshots its old flags, and sends command 1040, so a failure can put the old flags back.
 * isFlipped and isMirrored answer from the cache; isMirrored falls back to abilities and firmware
 * version when no modified config is cached.
 */
package app.account;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SystemInfoBean;
import com.lib.sdk.bean.UartPTZControlCmd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import error.ErrorReporter;

public class PtzCommandManager implements IFunSDKResult {
    public static PtzCommandManager instance;
    /**
     * Called from OnFunSDKResult for each matched query result and for each set result.
     */
    public PtzCommandListener listener;
    public Map<String, UartPTZControlCmd> commandCache;
    /**
     * Maps sequence number to cache key; keys with equal hashCode share one entry, and the later
     * query wins.
     */
    public Map<Integer, String> seqKeys;
    /**
     * When true, the next query error other than the two excluded codes is shown, and showing it
     * clears the flag.
     */
    public boolean retryPending;
    public int sdkId;
    /**
     * Cache key of the set still awaiting its result, or null once that set succeeded or was
     * rolled back.
     */
    private String pendingSetKey;
    /**
     * Flip, mirror and modifyCfg of the entry before the set, or null if no entry existed.
     */
    private boolean[] pendingSetPrev;

    public interface PtzCommandListener {
        void onCommandResult(String key, UartPTZControlCmd cmd, int errorCode);

        void onModifyResult(boolean success);
    }

    public PtzCommandManager() {
        // Registers this object with FunSDK; the returned id goes with each command so that
        // results arrive in OnFunSDKResult.
        this.sdkId = FunSDK.GetId(this.sdkId, this);
        this.commandCache = new HashMap();
        this.seqKeys = new HashMap();
    }

    public static PtzCommandManager getInstance() {
        if (instance == null) {
            instance = new PtzCommandManager();
        }
        return instance;
    }

    public void setListener(PtzCommandListener listener) {
        this.listener = listener;
    }

    public void setRetryPending(boolean pending) {
        this.retryPending = pending;
    }

    /**
     * Seeds or replaces the entry that isFlipped, isMirrored and setFlipMirror read.
     */
    public void putCommand(String devId, int channel, UartPTZControlCmd cmd) {
        String cacheKey = devId + "_" + channel;
        if (this.commandCache != null) {
            this.commandCache.put(cacheKey, cmd);
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        if (this.seqKeys == null) {
            return 0;
        }
        String cacheKey = null;
        // A set is sent with sequence 1, so its result finds a key only if some query key hashes
        // to 1; the set branches do not use cacheKey.
        if (this.seqKeys.containsKey(msgContent.seq)) {
            cacheKey = this.seqKeys.get(msgContent.seq);
        }
        // The cache key has the form "<devId>_<channel>"
        int channel = 0;
        if (cacheKey != null) {
            try {
                String[] parts = cacheKey.split("_");
                // For "cam_2", parts[1] is "2". An unparsable part leaves channel 0, which then
                // selects the channel-qualified name checked below.
                channel = Integer.parseInt(parts[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only results with what 5131 are handled; every result returns 0.
        if (msg.what == 5131) {
            UartPTZControlCmd cmd;
            if (msg.arg1 < 0) {
                // The config name may come back plain or qualified with the channel, so both forms
                // are accepted.
                if (StringUtils.contrast(msgContent.str, "Uart.PTZControlCmd")
                        || StringUtils.contrast(msgContent.str, HandleConfigData.getFullName("Uart.PTZControlCmd", channel))) {
                    // 1040 is the set command, 1042 the query command
                    if (msgContent.arg3 == 1040) {
                        // Undoes the optimistic cache change before notifying the listener, so
                        // isFlipped and isMirrored already report the old state when it runs.
                        restorePendingSet();
                        if (this.listener != null) {
                            this.listener.onModifyResult(false);
                        }
                        ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, true);
                    } else if (msgContent.arg3 == 1042) {
                        // The error is shown only when arg1 is neither -11406 nor -400009 and
                        // retryPending is set. The listener is still notified in every case that
                        // has a key.
                        if (msg.arg1 != -11406) {
                            if (!(msg.arg1 == -400009 || !this.retryPending)) {
                                this.retryPending = false;
                                ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, true);
                            }
                        }
                        if (cacheKey != null) {
                            // A null entry makes isFlipped return false and isMirrored use its
                            // ability-based default until a query succeeds.
                            this.commandCache.put(cacheKey, null);
                            if (this.listener != null) {
                                this.listener.onCommandResult(cacheKey, null, msg.arg1);
                            }
                        }
                    }
                }
            } else if (StringUtils.contrast(msgContent.str, "Uart.PTZControlCmd")
                    || StringUtils.contrast(msgContent.str, HandleConfigData.getFullName("Uart.PTZControlCmd", channel))) {
                List<UartPTZControlCmd> infoList;
                if (msgContent.arg3 == 1040) {
                    // Dropping the key on success keeps a later failure from rolling this change
                    // back.
                    this.pendingSetKey = null;
                    if (this.listener != null) {
                        this.listener.onModifyResult(true);
                    }
                } else if (msgContent.arg3 == 1042) {
                    try {
                        HandleConfigData config = new HandleConfigData();
                        // Parses the payload into UartPTZControlCmd; a list result contributes its
                        // first element, and an empty list contributes none.
                        if (config.getDataObj(com.basic.b.y(msgContent.pData), UartPTZControlCmd.class)) {
                            if (config.getObj() instanceof ArrayList) {
                                infoList = (List) config.getObj();
                                cmd = (infoList == null || infoList.size() <= 0) ? null : infoList.get(0);
                            } else {
                                cmd = (UartPTZControlCmd) config.getObj();
                            }
                            // An answer with no sequence match or no command leaves the cache and
                            // listener untouched; parse errors are printed and ignored.
                            if (cmd != null && cacheKey != null) {
                                this.commandCache.put(cacheKey, cmd);
                                if (this.listener != null) {
                                    this.listener.onCommandResult(cacheKey, cmd, msg.arg1);
                                }
                            }
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        return 0;
    }

    private void restorePendingSet() {
        // Nothing to undo: no set is pending, or it has already succeeded.
        if (this.pendingSetKey == null || this.commandCache == null) {
            return;
        }
        UartPTZControlCmd cmd = this.commandCache.get(this.pendingSetKey);
        // The entry was created by setFlipMirror, so removing it returns the cache to having no
        // entry for the key.
        if (cmd == null || this.pendingSetPrev == null) {
            this.commandCache.remove(this.pendingSetKey);
        } else {
            cmd.setFlipOperation(this.pendingSetPrev[0]);
            cmd.setMirrorOperation(this.pendingSetPrev[1]);
            cmd.setModifyCfg(this.pendingSetPrev[2]);
        }
        this.pendingSetKey = null;
    }

    public void queryPtzCommand(String devId, int channel, boolean isTraditional) {
        String cacheKey = devId + "_" + channel;
        if (this.seqKeys != null) {
            // The key's hashCode is sent as the sequence number and comes back in msgContent.seq.
            this.seqKeys.put(cacheKey.hashCode(), cacheKey);
        }
        // Traditional devices get the channel-qualified config name; others use -1 for the
        // device-wide name.
        String fullName = HandleConfigData.getFullName("Uart.PTZControlCmd", isTraditional ? channel : -1);
        FunSDK.DevCmdGeneral(this.sdkId, devId, 1042, fullName, -1, 60000, null, -1, cacheKey.hashCode());
        if (isTraditional) {
            // Also requests the device-wide system info and the mirror ability that
            // isDirectPtzSupported checks.
            SystemInfoLoader.getInstance().querySystemInfo(devId, -1, (channelNo, bean) -> onDeviceSystemInfo(channelNo, bean));
            SystemFunctionManager.getInstance().queryAbility(devId, channel, "OtherFunction/SupportConsumerPtzMirrorDirect", true, true);
        }
        SystemInfoLoader.getInstance().querySystemInfo(devId, channel, (channelNo, bean) -> onChannelSystemInfo(channelNo, bean));
    }

    public static void onDeviceSystemInfo(int channelNo, SystemInfoBean systemInfoBean) {
    }

    public static void onChannelSystemInfo(int channelNo, SystemInfoBean systemInfoBean) {
    }

    public boolean isDirectPtzSupported(String devId, int channel) {
        // Channels below the device's video input count always get false; with getVideoInChannel
        // at 4, that covers 0 to 3. Missing device info also gives false.
        SystemInfoBean mainInfo = SystemInfoLoader.getInstance().querySystemInfo(devId, -1, null);
        if (mainInfo == null || channel <= mainInfo.getVideoInChannel() - 1) {
            return false;
        }
        if (SystemFunctionManager.getInstance().isSupported(devId, channel, "OtherFunction/SupportTraditionalPtzNormalDirect")) {
            return false;
        }
        SystemInfoBean chnInfo = SystemInfoLoader.getInstance().querySystemInfo(devId, channel, null);
        if (chnInfo == null) {
            return false;
        }
        // With the mirror-direct or NetWifi ability the answer is true; without both, it is false
        // only when isNewFirmwareVersion accepts the channel info.
        if (!SystemFunctionManager.getInstance().isSupported(devId, channel, "OtherFunction/SupportConsumerPtzMirrorDirect")) {
            if (!SystemFunctionManager.getInstance().isSupported(devId, channel, "NetServerFunction/NetWifi")) {
                if (isNewFirmwareVersion(chnInfo)) {
                    return false;
                }
                return true;
            }
        }
        return true;
    }

    public boolean isDevicePtzDirect(String devId) {
        // Same decision order as isDirectPtzSupported, but from FunSDK abilities (greater than 0
        // means present) and channel 0's info, with no channel range check.
        if (FunSDK.GetDevAbility(devId, "OtherFunction/SupportTraditionalPtzNormalDirect") > 0) {
            return false;
        }
        SystemInfoBean chnInfo = SystemInfoLoader.getInstance().querySystemInfo(devId, 0, null);
        if (chnInfo == null) {
            return false;
        }
        if (FunSDK.GetDevAbility(devId, "OtherFunction/SupportConsumerPtzMirrorDirect") > 0) {
            return true;
        }
        if (FunSDK.GetDevAbility(devId, "NetServerFunction/NetWifi") > 0) {
            return true;
        }
        if (isNewFirmwareVersion(chnInfo)) {
            return false;
        }
        return true;
    }

    public boolean isFlipped(String devId, int channel) {
        String cacheKey = devId + "_" + channel;
        UartPTZControlCmd cmd = null;
        if (this.commandCache != null && this.commandCache.containsKey(cacheKey)) {
            cmd = this.commandCache.get(cacheKey);
        }
        // Flip counts only when the cached config is marked modified; a missing or null entry
        // gives false.
        if (cmd == null || !cmd.isModifyCfg()) {
            return false;
        }
        return cmd.isFlipOperation();
    }

    public boolean isMirrored(String devId, int channel, boolean isTraditional) {
        String cacheKey = devId + "_" + channel;
        UartPTZControlCmd cmd = null;
        if (this.commandCache != null && this.commandCache.containsKey(cacheKey)) {
            cmd = this.commandCache.get(cacheKey);
        }
        // A modified config gives its stored mirror flag; otherwise the ability-based default for
        // the device kind is returned.
        if (cmd != null) {
            if (cmd.isModifyCfg()) {
                return cmd.isMirrorOperation();
            }
            if (isTraditional) {
                return isDirectPtzSupported(devId, channel);
            }
            return isDevicePtzDirect(devId);
        } else if (isTraditional) {
            return isDirectPtzSupported(devId, channel);
        } else {
            return isDevicePtzDirect(devId);
        }
    }

    public void setFlipMirror(String devId, int channel, boolean flip, boolean mirror, boolean isTraditional) {
        int configChannel;
        String cacheKey = devId + "_" + channel;
        UartPTZControlCmd cmd = null;
        if (this.commandCache != null && this.commandCache.containsKey(cacheKey)) {
            cmd = this.commandCache.get(cacheKey);
        }
        // The cache is updated in place before sending, so isFlipped and isMirrored report the
        // requested state at once. A failed set restores the previous cached values and calls
        // onModifyResult(false).
        this.pendingSetKey = cacheKey;
        // Only one set is tracked. A second call before the first result replaces the snapshot, so
        // the first set's failure restores the state between the two sets.
        this.pendingSetPrev = cmd == null ? null
                : new boolean[]{cmd.isFlipOperation(), cmd.isMirrorOperation(), cmd.isModifyCfg()};
        if (cmd == null) {
            cmd = new UartPTZControlCmd();
            // commandCache is created in the constructor and must stay non-null, since this put
            // has no null check.
            this.commandCache.put(cacheKey, cmd);
        }
        cmd.setFlipOperation(flip);
        cmd.setMirrorOperation(mirror);
        cmd.setModifyCfg(true);
        List<UartPTZControlCmd> newCmds = new ArrayList();
        newCmds.add(cmd);
        if (isTraditional) {
            configChannel = channel;
        } else {
            configChannel = -1;
        }
        // Sent with sequence 1 and the same channel-qualified or device-wide name choice as
        // queries; the payload holds only this one command.
        FunSDK.DevCmdGeneral(this.sdkId, devId, 1040, "Uart.PTZControlCmd", -1, 60000, HandleConfigData.getSendData(HandleConfigData.getFullName("Uart.PTZControlCmd", configChannel), "0x01", newCmds).getBytes(), -1, 1);
    }

    // Checks whether the fourth digit of the five-digit third-to-last version part is '1'
    public final boolean isNewFirmwareVersion(SystemInfoBean info) {
        try {
            String[] elements = info.getSoftWareVersion().split("\\.");
            if (elements.length >= 3) {
                String verStr = elements[elements.length - 3];
                // For version "a.b.00010.c.d", the third-to-last part is "00010" and its fourth
                // character is '1', so the result is true. Fewer than three parts, or a null
                // version caught below, give false.
                if (verStr.length() == 5 && verStr.charAt(3) == '1') {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
