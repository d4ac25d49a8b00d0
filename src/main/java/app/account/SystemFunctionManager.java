/*
 * Queries and caches a device's capability sets per device and channel through FunSDK.
 * queryAbility answers from systemBeans or channelFunctions unless forced. Otherwise it sends at
 * most one request per device, channel and JSON name, marks it in pendingRequests, and stores the
 * "device_channel_name" key in seqKeys under that key's hash, which is the request sequence.
 * OnFunSDKResult maps the returned seq back through seqKeys, clears the pending mark, parses the
 * payload, caches it and calls notifyAbilityListeners. isSupported answers only from these caches.
 */
package app.account;

import android.os.Message;

import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.ChannelSystemFunction;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SystemFunctionBean;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 系统能力集管理
 */
public class SystemFunctionManager implements IFunSDKResult {

    /**
     * Created lazily by the synchronized getInstance.
     */
    public static SystemFunctionManager instance;
    public HashMap<String, Object> listeners = new HashMap<>();
    /** 系统能力集结果 */
    public HashMap<String, SystemFunctionBean> systemBeans = new HashMap<>();
    /** 通道结果 */
    public HashMap<String, ChannelSystemFunction> channelFunctions = new HashMap<>();
    /** SequenceID标识 */
    public HashMap<Integer, String> seqKeys = new HashMap<>();
    /** 请求中的标记，收到回调后移除 */
    public HashMap<String, Boolean> pendingRequests = new HashMap<>();

    /**
     * Per-instance SDK id from GetId, with this manager registered as the result receiver;
     * queryAbility sends every request with it.
     */
    public int sdkHandle;

    public SystemFunctionManager() {
        sdkHandle = FunSDK.GetId(sdkHandle, this);
    }

    public static synchronized SystemFunctionManager getInstance() {

        if (instance == null) {
            instance = new SystemFunctionManager();
        }
        return instance;
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        try {
            switch (msg.what) {
                case 5128:
                    // Only answers named SystemFunction are handled in this branch; others are
                    // ignored.
                    if (StringUtils.contrast(msgContent.str, "SystemFunction")) {
                        try{
                            int seq = msgContent.seq;
                            // seq is the hash stored by queryAbility. The stored key splits on "_"
                            // into device, channel and ability name, e.g. "dev1_0_X" gives dev1, 0
                            // and X. An unknown seq leads to an exception caught below, and no
                            // listener is notified.
                            String str = seqKeys.get(seq);
                            String[] keys = str.split("_");
                            String devId = keys[0];
                            int channel = Integer.parseInt(keys[1]);
                            String key = keys[2];
                            // This rebuilds the pending key from queryAbility, device_channel plus
                            // the answer name (e.g. "dev1_0SystemFunction"), so a later query can
                            // send again.
                            if (pendingRequests.containsKey(devId + "_" + channel + msgContent.str)) {
                                pendingRequests.remove(devId + "_" + channel + msgContent.str);
                            }
                            // A successful parse is cached under device_channel and returns. Every
                            // other outcome notifies with a null bean.
                            if (msg.arg1 >= 0) {
                                HandleConfigData handleData = new HandleConfigData();
                                if (handleData.getDataObj(BasicUtils.bytesToString(msgContent.pData), SystemFunctionBean.class)) {
                                    SystemFunctionBean bean = (SystemFunctionBean) handleData.getObj();
                                    if (bean != null) {
                                        String strCache = devId + "_" + channel ;
                                        systemBeans.put(strCache, bean);
                                        notifyAbilityListeners(devId, channel, bean, seq, false);
                                        return 0;
                                    }
                                }
                            }
                            notifyAbilityListeners(devId, channel, null, seq, false);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    break;
                // Command answers use the same seq mapping. Here an unknown seq ends in the outer
                // catch.
                case 5131:
                    int seq = msgContent.seq;
                    String seqKey = seqKeys.get(seq);
                    String[] keys = seqKey.split("_");
                    String devId = keys[0];
                    int channel = Integer.parseInt(keys[1]);
                    String key = keys[2];
                    if (pendingRequests.containsKey(devId + "_" + channel + msgContent.str)) {
                        pendingRequests.remove(devId + "_" + channel + msgContent.str);
                    }

                    if (msg.arg1 >= 0) {
                        if (msgContent.pData != null && msgContent.pData.length > 0) {
                            // The answer name selects the parser: "ChannelSystemFunction" fills
                            // channelFunctions, and the channel's bypass name from
                            // getByPassJsonName fills systemBeans.
                            if (StringUtils.contrast("ChannelSystemFunction", msgContent.str)) {
                                ChannelSystemFunction channelFunction = new ChannelSystemFunction();
                                if (channelFunction.parseJson(BasicUtils.bytesToString(msgContent.pData))) {
                                    String channelKey = devId + "_" + channel;
                                    channelFunctions.put(channelKey, channelFunction);
                                    notifyAbilityListeners(devId, channel, channelFunction, seq, false);
                                }
                            } else if (StringUtils.contrast(SystemFunctionBean.getByPassJsonName(channel), msgContent.str)) {
                                HandleConfigData handleData = new HandleConfigData();
                                if (handleData.getDataObj(BasicUtils.bytesToString(msgContent.pData), SystemFunctionBean.class)) {
                                    SystemFunctionBean bean = (SystemFunctionBean) handleData.getObj();
                                    if (bean != null) {
                                        String strKey = devId + "_" + channel ;
                                        systemBeans.put(strKey, bean);
                                        notifyAbilityListeners(devId, channel, bean, seq, false);
                                    }
                                }
                            }
                        }
                    } else {
                        // A failed command notifies listeners with a null result.
                        notifyAbilityListeners(devId, channel, null, seq, false);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Keys that isContainAbilityKey accepts are answered from channelFunctions, all others from
     * systemBeans. With no cached result the answer is false, so a queryAbility answer must arrive
     * first.
     */
    public boolean isSupported(String devId, int channel, String ability){
        String str = devId + "_" + channel;
        if(ChannelSystemFunction.isContainAbilityKey(ability)){
            if(channelFunctions != null && channelFunctions.containsKey(str)){
                ChannelSystemFunction bean = channelFunctions.get(str);
                if(bean!=null){
                    return bean.isSupport(ability, channel);
                }
            }
        }else{
            if(systemBeans != null && systemBeans.containsKey(str)){
                SystemFunctionBean bean = systemBeans.get(str);
                if(bean!=null){
                    return checkAbility(bean, ability);
                }
            }
        }
        return false;
    }

    /**
     * The ability is a "Group/Name" path. Its first part matches a declared field of the bean, and
     * its second part a public field of that field's value, whose boolean is returned; e.g. "A/B"
     * reads bean.A.B. Any exception, such as a path without "/", yields false.
     */
    public final boolean checkAbility(SystemFunctionBean bean, String ability) {
        try {
            Field[] fields = bean.getClass().getDeclaredFields();
            String[] abilities = ability.split("/");
            for (Field field : fields) {
                if (field!=null && StringUtils.contrast(abilities[0], field.getName())) {
                    Object object = field.get(bean);
                    Field[] fieldSubs = object.getClass().getFields();
                    for(Field fieldSub : fieldSubs){
                        if(fieldSub!=null && StringUtils.contrast(abilities[1], fieldSub.getName())){
                            return (boolean) fieldSub.get(object);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void queryAbility(String srcId, int channelId, String abstractName, boolean isChnSystemFunction, boolean isForceQuery) {
        // key identifies the cache entry; sequenceKey adds the ability name, and its hashCode
        // becomes the request sequence.
        String key = srcId + "_" + channelId;
        String sequenceKey = key + "_" + abstractName;

        if (isChnSystemFunction) {
            if (ChannelSystemFunction.isContainAbilityKey(abstractName)) {
                if (!isForceQuery && channelFunctions.containsKey(key)) {
                    ChannelSystemFunction bean = channelFunctions.get(key);
                    if (bean != null) {
                        notifyAbilityListeners(srcId, channelId, bean, -1, true);
                        return;
                    }
                }
                // While a request with the same device, channel and name is pending, no new
                // request is sent; only the sequence key below is recorded.
                if (!pendingRequests.containsKey(key + "ChannelSystemFunction")) {
                    FunSDK.DevCmdGeneral(sdkHandle, srcId, 1362,
                            "ChannelSystemFunction", 0, 5000, null, -1, sequenceKey.hashCode());
                    pendingRequests.put(key + "ChannelSystemFunction", true);
                }
            } else {
                if (!isForceQuery && systemBeans.containsKey(key)) {
                    SystemFunctionBean bean = systemBeans.get(key);
                    if (bean != null) {
                        notifyAbilityListeners(srcId, channelId, bean, -1, true);
                        return;
                    }
                }
                // For a channel bean, the JSON name depends on the channel, so the pending key and
                // the cache match the name checked in OnFunSDKResult.
                String jsonName = SystemFunctionBean.getByPassJsonName(channelId);
                if (!pendingRequests.containsKey(key + jsonName)) {
                    FunSDK.DevCmdGeneral(sdkHandle, srcId, 1362, jsonName, channelId, 5000, null, 0, sequenceKey.hashCode());
                    pendingRequests.put(key + jsonName, true);
                }
            }
        } else {
            if (!isForceQuery && systemBeans.containsKey(key)) {
                SystemFunctionBean bean = systemBeans.get(key);
                if (bean != null) {
                    notifyAbilityListeners(srcId, channelId, bean, -1, true);
                    return;
                }
            }
            // For the whole-device set, SystemFunction is fetched as a configuration, and the
            // answer returns in the 5128 branch.
            if (!pendingRequests.containsKey(key + "SystemFunction")) {
                FunSDK.DevGetConfigByJson(sdkHandle, srcId, "SystemFunction", 1024, channelId, 5000, sequenceKey.hashCode());
                pendingRequests.put(key + "SystemFunction", true);
            }
        }
        // OnFunSDKResult maps the answer's seq back to device, channel and ability through this
        // entry.
        seqKeys.put(sequenceKey.hashCode(), sequenceKey);
    }

    public final void notifyAbilityListeners(String srcId, int channelId, Object bean, int seq, boolean isFromCache){
        System.out.println("dealWithAbilityListener:" + srcId + " " + channelId);
        Set<Map.Entry<String, Object>> sets = ((HashMap<String, Object>) listeners.clone()).entrySet();
        for (Map.Entry<String, Object> rl : sets) {
            if(rl != null){
                rl.getValue();
            }
        }
        // The seq mapping is dropped once a result is delivered; cached answers pass -1.
        if (seqKeys.containsKey(seq)) {
            seqKeys.remove(seq);
        }
    }
}
