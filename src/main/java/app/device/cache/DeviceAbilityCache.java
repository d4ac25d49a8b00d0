/*
 * Caches per-device capability sets fetched through FunSDK and routes each asynchronous reply back
 * to the caller that asked for it. Requests go out through SysGetDevCapabilitySet with the
 * callback's hashCode as sequence number. OnFunSDKResult later finds the callback by that number,
 * parses the reply into the cached SysDevAbilityInfoBean, posts cloud-storage and low-power
 * updates, and then delivers a result shaped to the callback's declared type. A shared singleton
 * holds the map, the pending callbacks and the SDK handle. The constructor or refreshHandle must
 * register the handle before any request, and release empties the cache and unregisters the
 * handle.
 */
package app.device.cache;

import android.content.Context;
import android.os.Message;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.SysDevAbilityInfoBean;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.sydevia.data.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import com.sydevia.manager.DeviceManager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceAbilityCache implements IFunSDKResult {
    /**
     * SDK handle from FunSDK.GetId; every capability request and the SysChangeDevInfo call go
     * through it, and release sets it to -1 after unregistering.
     */
    public int sdkHandle;
    public Map<String  , SysDevAbilityInfoBean> abilityMap = new HashMap<>(); // 缓存设备能力集
    /**
     * Keyed by callback.hashCode(). Two callbacks with equal hashes share one slot, and the later
     * registration wins. Entries are removed when a reply for their seq arrives or a send fails.
     */
    public Map<Integer, ResultCallback>  callbacks = new HashMap<>();

    public HashMap flagMap = new HashMap();//设备是否获取过能力集的标志位



    /**
     * Built lazily by getInstance; release resets it to null, so the next getInstance call
     * constructs a fresh cache with a new handle.
     */
    public static DeviceAbilityCache instance;

    /**
     * The first call creates the instance; each later call re-registers its handle through
     * refreshHandle. The class lock keeps two threads from building two instances.
     */
    public static DeviceAbilityCache getInstance(){
        synchronized(DeviceAbilityCache.class) {
            if (instance == null) {
                instance = new DeviceAbilityCache();
            } else {
                instance.refreshHandle();
            }
            return instance;
        }
    }

    // 处理FunSDK的消息就好
    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Only message 5089 is handled; every other message is ignored, and all paths return 0.
        switch (msg.what){
            case 5089: // 获取设备能力集的结果
                try{
                    String devSn = com.basic.b.y(msgContent.pData);
                    // The callback is removed before the result code is checked, so a failed reply
                    // also unregisters it. A reply whose seq has no entry, such as the -1 used by
                    // refreshAllDevices, yields a null callback, so only the cache and events are
                    // updated.
                    ResultCallback callback = callbacks.remove(msgContent.seq);
                    // A negative arg1 delivers null with achieved true and leaves the cache
                    // untouched.
                    if(msg.arg1 < 0){
                        //设备能力集获取失败
                        dispatchResult(callback  , null,true);
                        break;
                    }

                    //把获取到设备能力存到缓存；
                    if(abilityMap != null) {
                        synchronized (abilityMap) {
                            SysDevAbilityInfoBean ability;
                            // An existing bean is reused, so placeholders inserted by the request
                            // methods receive the parsed reply in place.
                            if(abilityMap.containsKey(devSn)){
                                ability = abilityMap.get(devSn);
                            }else{
                                ability = new SysDevAbilityInfoBean(devSn);
                                abilityMap.put(devSn, ability);
                            }
                            //解析刚刚获取到的设备能力
                            ability.parseJson(msgContent.str);

                            //保存OEM标志
                            String oem = ability.getMfrsOemId();
                            if(oem != null) {
                                DeviceManager.getInstance().setChipOemId(devSn, oem);
                            }

                            //通知是否支持云存储
                            MessageEvent event = new MessageEvent(13, devSn);
                            // Event 13 carries the device serial and the isConfigSupport result
                            // for the cloud-storage key.
                            event.setSupportCloudService(ability.isConfigSupport(XMC_SUPPORT, false));
                            EventBus.getDefault().post(event);

                            //更新云存储显示和低功耗模式
                            updateCloudSupport(ability);
                            applyLowPowerFunc(ability);

                            // This runs last, after the OEM id, the events and the low-power state
                            // are updated, so the callback sees device info that has already
                            // changed.
                            dispatchBeanResult(callback, ability);
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
        return 0;
    }

    /**
     * Marks the serial; getFlag then returns true until clearFlag removes the entry.
     */
    public void setFlag(String devSn){
        if(flagMap != null) {
            flagMap.put(devSn, true);
        }
    }

    /**
     * Null callbacks are ignored; a FlaggedResultCallback also receives achieved, while a plain
     * ResultCallback receives only the object through an unchecked call.
     */
    public final void dispatchResult(ResultCallback callback , Object object, boolean achieved){
        if(callback == null){
            return;
        }

        if(callback instanceof FlaggedResultCallback){
            //可以设置获取的标志位
            ((FlaggedResultCallback)callback).onResultFlagged(object , achieved);
        }else{
            callback.onResult(object);
        }
    }

    //判断回调使用的类型，要进行适配
    public final void dispatchBeanResult(ResultCallback callback, SysDevAbilityInfoBean ability) {
        if (callback == null) {
            return;
        }
        // Reads the type argument of the first generic interface of the callback class, which
        // works only when that class names a concrete type, as in new
        // ResultCallback<Boolean>(){...}. Boolean callbacks get isConfigSupport() and
        // SysDevAbilityInfoBean callbacks get the bean. Anything else, including lambdas, raw
        // types and Map types, falls through to the isConfigSupports() map.
        Type[] types = callback.getClass().getGenericInterfaces();
        if (types != null && types.length > 0) {
            try {
                Type type = types[0];
                if (type instanceof ParameterizedType) {
                    Type[] tArg = ((ParameterizedType) type).getActualTypeArguments();
                    Type t = tArg[0];
                    if (t != null) {
                        if (t == Boolean.class) {
                            dispatchResult(callback, ability.isConfigSupport(), true);
                            return;
                        } else if (t == SysDevAbilityInfoBean.class) {
                            dispatchResult(callback, ability, true);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        dispatchResult(callback, ability.isConfigSupports(), true);
    }

    /**
     * Capability key checked for cloud storage by updateCloudSupport and by the event posted from
     * OnFunSDKResult.
     */
    private static final String XMC_SUPPORT = "xmc.service.support"; // 是否支持云存储的能力

    //应用低功耗模式
    public final void applyLowPowerFunc(SysDevAbilityInfoBean ability) {
        if (ability == null)
            return;
        // Only a Boolean true under this key changes anything, and only while the device's
        // st_7_nType is still 0. Once the type is set, the check fails, so the change and the
        // event-8 post happen at most once per device info object.
        String key = "dev.func.lowpower";
        HashMap<String, Object> supports = (HashMap<String, Object>) ability.isConfigSupports();
        if (supports != null && supports.containsKey(key)) {
            Object obj = supports.get(key);
            if (obj instanceof Boolean) {
                String sn = ability.getDevId();
                if (sn != null) {
                    SDBDeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceInfo(sn);
                    if (deviceInfo != null && (Boolean) obj && deviceInfo.st_7_nType == 0) {
                        deviceInfo.st_7_nType = 285409282;  // 低功耗标识
                        // Pushes the changed device info to the SDK before posting event 8 with
                        // the new type value.
                        FunSDK.SysChangeDevInfo(sdkHandle, com.basic.b.l(deviceInfo), "", "", 0);
                        EventBus.getDefault().post(new MessageEvent(8, sn, deviceInfo.st_7_nType));
                    }

                }
            }
        }
    }

    //更新显示云存储
    public final void updateCloudSupport(SysDevAbilityInfoBean ability) {
        if (ability == null)
            return;

        // Posts event 9 only when the key is supported; an unsupported set posts nothing, so this
        // never turns the display off.
        if (ability.isConfigSupport(XMC_SUPPORT)) {
            MessageEvent event = new MessageEvent(9);
            event.setShowCloudServer(true);
            EventBus.getDefault().post(event);
        }
    }


    /**
     * 根据能力字段从设备获取设备能力集，该方法可用一次性获取多个能力字段
     */
    public final void requestCapability(Context context, ResultCallback callback, SysDevAbilityInfoBean ability, String... props) {
        if (callback == null)
            return;
        // The callback's hashCode is the sequence number OnFunSDKResult uses to find it again. A
        // null callback returns before anything is sent, and ability must not be null.
        int seq = callback.hashCode();
        callbacks.put(seq, callback);
        int ret = FunSDK.SysGetDevCapabilitySet(sdkHandle, ability.getSendJson(context, props), seq);
        // On a failed send, the callback is removed and given an empty value matching its declared
        // type, always with achieved true. It gets an empty HashMap for HashMap or any
        // parameterized Map such as Map<String, Object>, false for Boolean, and null otherwise.
        if (ret < 0) {
            callbacks.remove(seq);
            Type[] types = callback.getClass().getGenericInterfaces();
            if (types != null && types.length > 0) {
                try {
                    Type type = types[0];
                    if (type instanceof ParameterizedType) {
                        Type[] tArg = ((ParameterizedType) type).getActualTypeArguments();
                        Type t = tArg[0];
                        if (t != null) {
                            if (t == HashMap.class || (t instanceof ParameterizedType && Map.class
                                    .isAssignableFrom((Class<?>) ((ParameterizedType) t).getRawType()))) {
                                dispatchResult(callback, new HashMap<>(), true);
                                return;
                            } else if (t == Boolean.class) {
                                dispatchResult(callback, false, true);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dispatchResult(callback, null, true);
        }
    }

    //从缓存获取
    public void getAbility(Context context, String devSn, boolean forceUpdate, ResultCallback callback, String... props) {

        try {
            // With no logged-in user, the callback gets null with achieved false and nothing is
            // sent.
            if(!DeviceManager.getInstance().isLoggedIn(context)){
                //表示没有用户登录
                dispatchResult(callback  , null, false);
                return;
            }

            SysDevAbilityInfoBean ability;
            if(abilityMap != null) {
                //查看缓存是否保存了该设备的能力
                synchronized (abilityMap) {
                    if (abilityMap.containsKey(devSn)) {
                        ability = abilityMap.get(devSn);
                        // A cached bean is delivered at once with achieved false. With
                        // forceUpdate, the same callback is called a second time when the device
                        // reply arrives.
                        dispatchResult(callback, ability, false);
                    } else {
                        // An empty placeholder is cached before the request, so later calls treat
                        // the device as cached even before a reply arrives.
                        ability = new SysDevAbilityInfoBean(devSn);
                        abilityMap.put(devSn, ability);
                        forceUpdate = true;//缓存没有，则需要到设备读取
                    }
                    if (forceUpdate) {
                        requestCapability(context, callback,ability, props);
                    }
                }
            }else{
                // Reached after release has set the map to null.
                dispatchResult(callback  , null, false);
            }
        }catch (Exception e){
            e.printStackTrace();
            dispatchResult(callback  , null, false);
        }
    }

    public void refreshHandle() {
        // Passes the current handle and this listener to FunSDK.GetId and stores the returned id,
        // which all later requests use.
        sdkHandle =FunSDK.GetId(sdkHandle, this);
    }

    // 判断是否支持本地流程
    public boolean isLocalFlowReady(String sn) {
        if(abilityMap != null) {
            SysDevAbilityInfoBean ability = abilityMap.get(sn);
            // A device with no cached bean counts as state 0. States 0 and 1 return true and any
            // other value, for example 2, returns false; a released cache also returns true.
            int localFlow = ability == null ? 0 : ability.getLocalFlowState();
            if (localFlow == 1 || localFlow == 0) {
                return true;
            }
            return false;
        }
        return true;
    }

    public DeviceAbilityCache()
    {
        // Registers this object with the SDK while sdkHandle is still 0, so replies can reach
        // OnFunSDKResult.
        sdkHandle = FunSDK.GetId(sdkHandle, this);
    }

    public boolean getFlag(String devSn){
        if(flagMap != null && flagMap.containsKey(devSn)) {
            // Only setFlag stores values, always true, so this returns true from setFlag until
            // clearFlag.
            return (boolean)flagMap.get(devSn);
        }
        return false;
    }

    /**
     * 检测设备是否支持某个能力字段
     * @param devSn 设备序列号
     * @param ability 能力字段
     * @param force 是否需要强制从设备获取设备能力集
     * @return 缓存中的能力结果
     */
    public boolean checkSupport(Context context, String devSn, String ability, boolean force, ResultCallback callback) {

        try {
            // Three cases answer false at once without a request: no logged-in user, login types
            // 0, 2 and 3, and shared devices.
            if(!DeviceManager.getInstance().isLoggedIn(context)){
                //表示没有用户登录
                if(callback != null) {
                    callback.onResult(false);
                }
                return false;
            }

            int loginType = DeviceManager.getInstance().getLoginType(context);
            //这几种登录类型不去获取设备能力
            if(loginType == 0 || loginType == 3 || loginType == 2){
                if(callback != null) {
                    callback.onResult(false);
                }
                return false;
            }

            SDBDeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceInfo(devSn);
            if(deviceInfo != null && deviceInfo.isSharedDev()){
                //表示是分享设备获取
                if(callback != null) {
                    callback.onResult(false);
                }
                return false;
            }

            boolean hasCapability = false;
            if(abilityMap != null) {
                synchronized (abilityMap) {
                    // For an uncached device, a placeholder bean is stored and a request is sent
                    // with the callback's hash, or 0 when there is no callback. The method returns
                    // false now, and the device answer reaches the callback later through
                    // dispatchBeanResult.
                    if (!abilityMap.containsKey(devSn)) {
                        SysDevAbilityInfoBean abilityBean = new SysDevAbilityInfoBean(devSn);
                        abilityMap.put(devSn, abilityBean);

                        int seq = 0;
                        if(callback != null) { //登记回调以接收设备返回的能力集
                            seq = callback.hashCode();
                            callbacks.put(seq, callback);
                        }
                        int ret = FunSDK.SysGetDevCapabilitySet(sdkHandle, abilityBean.getSendJson(context, ability), seq);
                        if (ret < 0 && callback != null) {
                            callback.onResult(false);
                        }
                    } else {
                        int seq = 0;

                        SysDevAbilityInfoBean abilityBean = abilityMap.get(devSn);
                        if (abilityBean != null) {
                            // For a cached device, the answer comes from the cached bean and is
                            // delivered synchronously through onResult, which bypasses
                            // dispatchResult, so flagged callbacks get no achieved flag. The
                            // callback stays registered under its hash, so the reply to a force
                            // request calls it again.
                            hasCapability = abilityBean.isConfigSupport(ability);

                            //从缓存获取设备能力集
                            if(callback != null) {
                                seq = callback.hashCode();
                                callbacks.put(seq, callback);
                                callback.onResult(hasCapability);
                            }

                            //需要从设备获取设备能力集
                            if(force) {
                                int ret = FunSDK.SysGetDevCapabilitySet(sdkHandle, abilityBean.getSendJson(context, ability), seq);
                                if (ret < 0 && callback != null) {
                                    callback.onResult(false);
                                }
                            }
                        }else{
                            if(callback != null) {
                                callback.onResult(false);
                            }
                        }
                    }
                }
            }else{
                if(callback != null) {
                    callback.onResult(false);
                }
            }
            // Returns only the cached answer; a later device answer never changes this value.
            return hasCapability;
        }catch (Exception e){
            e.printStackTrace();
            if(callback != null) {
                callback.onResult(false);
            }
        }
        return false;
    }

    public void getConfigSupports(Context context, String devSn, boolean force, ResultCallback callback, String... props) {

        try {
            // Works like checkSupport but with the whole supports map instead of one key. Empty
            // maps answer the logged-out, shared-device and failed-send cases, but login types are
            // not checked.
            if(!DeviceManager.getInstance().isLoggedIn(context)){
                //表示没有用户登录
                if(callback != null) {
                    callback.onResult(new HashMap<>());
                }
                return;
            }

            SDBDeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceInfo(devSn);
            if(deviceInfo != null && deviceInfo.isSharedDev()){
                //表示是分享设备获取
                if(callback != null) {
                    callback.onResult(new HashMap<>());
                }
                return;
            }

            if(abilityMap != null) {
                synchronized (abilityMap) {
                    // For an uncached device, a placeholder is stored and the properties are
                    // requested; the callback then hears nothing until the reply arrives.
                    if (!abilityMap.containsKey(devSn)) {
                        SysDevAbilityInfoBean abilityBean = new SysDevAbilityInfoBean(devSn);
                        abilityMap.put(devSn, abilityBean);

                        int seq = 0;
                        if(callback != null) { //登记回调以接收设备返回的能力集
                            seq = callback.hashCode();
                            callbacks.put(seq, callback);
                        }
                        int ret = FunSDK.SysGetDevCapabilitySet(sdkHandle, abilityBean.getSendJson(context, props), seq);
                        if (ret < 0 && callback != null) {
                            callback.onResult(new HashMap<>());
                        }
                    } else {
                        SysDevAbilityInfoBean abilityBean = abilityMap.get(devSn);

                        int seq = 0;
                        if (abilityBean != null) {
                            Map<String  , Object> supports = abilityBean.isConfigSupports();
                            //从缓存获取设备能力集
                            if(callback != null) {
                                seq = callback.hashCode();
                                callbacks.put(seq, callback);
                                // For a cached device, the map is delivered synchronously, and the
                                // callback stays registered so the reply to a force request can
                                // reach it.
                                callback.onResult(supports);
                            }
                        }else{
                            if(callback != null) {
                                callback.onResult(new HashMap<>());
                            }
                        }

                        //需要从设备获取设备能力集
                        if(force) {
                            int ret = FunSDK.SysGetDevCapabilitySet(sdkHandle, abilityBean.getSendJson(context, props), seq);
                            if (ret < 0 && callback != null) {
                                callback.onResult(new HashMap<>());
                            }
                        }
                    }
                }
            }else{
                if(callback != null) {
                    callback.onResult(new HashMap<>());
                }
            }
        }catch (Exception e){
            // Exceptions here are only printed; the callback gets no result.
            e.printStackTrace();
        }
    }


    //不查缓存，直接从设备重新获取能力集
    public void requestAbility(Context context, String devSn, ResultCallback callback, String... ability) {
        try {
            if(!DeviceManager.getInstance().isLoggedIn(context)){
                //表示没有用户登录
                if(callback != null) {
                    callback.onResult(new HashMap<>());
                }
                return;
            }

            SDBDeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceInfo(devSn);
            if(deviceInfo != null && deviceInfo.isSharedDev()){
                //表示是分享设备获取
                if(callback != null) {
                    callback.onResult(new HashMap<>());
                }
                return;
            }

            if(abilityMap != null) {
                synchronized (abilityMap) {
                    // Always replaces any cached bean with a new empty one, which drops earlier
                    // parsed capabilities until the reply refills it.
                    SysDevAbilityInfoBean abilityBean = new SysDevAbilityInfoBean(devSn);
                    abilityMap.put(devSn, abilityBean);

                    int seq = 0;
                    if(callback != null) { //登记回调以接收设备返回的能力集
                        seq = callback.hashCode();
                        callbacks.put(seq, callback);
                    }
                    int ret = FunSDK.SysGetDevCapabilitySet(sdkHandle, abilityBean.getSendJson(context, ability), seq);
                    if (ret < 0 && callback != null) {
                        callback.onResult(new HashMap<>());
                    }
                }
            }else{
                if(callback != null) {
                    callback.onResult(new HashMap<>());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    public void release(){
        // After this, abilityMap is null, so every method on this object takes its null-map
        // branch.
        if(abilityMap != null) {
            abilityMap.clear();
            abilityMap = null;
        }
        instance = null;
        FunSDK.UnRegUser(sdkHandle);
        sdkHandle = -1;
    }

    //清除能力集
    public void clearAbilities() {
        // Empties the cache but keeps the map, so later getAbility or checkSupport calls fetch
        // from the device again.
        if(abilityMap != null) {
            synchronized (abilityMap) {
                abilityMap.clear();
            }
        }
    }

    public void clearFlag(String devSn){
        if(flagMap != null && flagMap.containsKey(devSn)) {
            flagMap.remove(devSn);
        }
    }

    //刷新当前账号下非分享设备的云服务能力
    public void refreshAllDevices(Context context){
        // Does nothing without a logged-in user, a device list or a live map.
        if(!DeviceManager.getInstance().isLoggedIn(context)){
            //表示没有用户登录
            return;
        }

        List<SDBDeviceInfo> devices = DeviceManager.getInstance().getDevList();
        if(devices == null){
            return;
        }

        if(abilityMap != null) {
            //跳过分享设备，查询其余设备
            for(SDBDeviceInfo deviceInfo : devices){
                if(deviceInfo.isSharedDev()){
                    continue;
                }
                synchronized (abilityMap) {
                    SysDevAbilityInfoBean abilityBean;
                    if(!abilityMap.containsKey(deviceInfo.getSN())) {
                        abilityBean = new SysDevAbilityInfoBean(deviceInfo.getSN());
                        abilityMap.put(deviceInfo.getSN(), abilityBean);
                    }else{
                        abilityBean = abilityMap.get(deviceInfo.getSN());
                    }
                    // Asks only for the cloud-service capability, with seq -1, which no registered
                    // callback uses unless its hashCode is -1. Send results are ignored; replies
                    // reach OnFunSDKResult, which updates the cache and posts cloud events.
                    FunSDK.SysGetDevCapabilitySet(sdkHandle, abilityBean.getSendJson(context, "xmc.service"), -1);
                }
            }
        }
    }
}
