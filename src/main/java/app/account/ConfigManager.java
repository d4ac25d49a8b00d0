/*
 * Keeps one shared manager that fetches, parses, caches and writes back device configuration
 * through FunSDK, and binds the parsed fields to ConfigView widgets. A request records under the
 * option name in targetCache the class to parse into. The SDK answer reaches OnFunSDKResult, which
 * hands it to handleResult: it parses the JSON, replaces the class with the parsed object,
 * flattens its fields into instanceCache under an "option:" prefix and pushes values into views
 * through applyViews. setConfig runs the reverse path: writeViews copies view values into the
 * cached object before it is serialised and sent. Most outcomes end in notifyListeners, which
 * calls each registered listener and closes the loading dialog for singleton requests.
 */
package app.account;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.annotation.JSONField;
import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.StringUtils;
import com.ui.controls.dialog.LoadingDialog;
import com.sydevia.data.ConfigView;
import com.sydevia.dialog.DialogHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.callback2.ProtocolCallback;
import app.callback2.ResultListener;
import app.util.FieldFlattener;
import error.ErrorReporter;
import com.sydevia.manager.DeviceManager;
import common.AppContext;

public class ConfigManager implements IFunSDKResult {
    /**
     * 上下文
     */
    public Context context;

    /**
     * 资源的缓存
     */
    public HashMap<String, Object> targetCache = new HashMap<>();
    /**
     * 资源的View
     */
    public HashMap<String, ConfigView> viewCache = new HashMap<>();
    /**
     * 对应的Bean对象
     */
    public HashMap<String, Object> instanceCache = new HashMap<>();
    /**
     * Static registry of result callbacks keyed by listener name. A put with an existing name
     * replaces the earlier callback, and notifyListeners calls every entry for every result,
     * whatever option it concerns.
     */
    public static HashMap<String, ResultListener> listeners;
    /**
     * SDK user id obtained from FunSDK.GetId with this manager as the result receiver, and passed
     * as the first argument of every request below.
     */
    public static int sdkHandle;

    /**
     * Static device id used by every request; setDeviceId changes it and clears the caches when it
     * changes.
     */
    public static String devId;
    /**
     * Shared instance, created lazily by getInstance or getInstanceWithListener.
     */
    public static ConfigManager instance;
    /**
     * Passed to the password dialogs in handleEvents. setContext resets it to null, and while it
     * is null no dialog is shown.
     */
    public IntEventListener dialogListener;

    /**
     * Creating the manager replaces the static listener map with an empty one and registers this
     * object for SDK results.
     */
    public ConfigManager() {

        listeners = new HashMap<>();
        sdkHandle = FunSDK.GetId(sdkHandle, this);
    }

    /**
     * 获取单例，并设置上下文、设备和监听
     *
     * @param context      需要填入否则出错
     * @param listenerName 监听的名称
     * @param devId        为空时不切换设备
     * @param ct           为NULL时不添加监听
     */
    public static ConfigManager getInstance(Context context, String listenerName, String devId,
                                            ProtocolCallback ct) {

        if (instance == null)
            instance = new ConfigManager();

        // setContext also clears dialogListener, so a caller that needs the password dialog must
        // call setDialogListener after this.
        instance.setContext(context);

        // A null or empty id keeps the current device and its caches; a different id clears all
        // caches through setDeviceId.
        if (!StringUtils.isStringNULL(devId))
            instance.setDeviceId(devId);

        // The callback is stored under listenerName, replacing any earlier callback with that
        // name.
        if (ct != null)
            listeners.put(listenerName, ct);

        return instance;
    }

    /**
     * Same steps as getInstance, but accepts any ResultListener. Only ProtocolCallback listeners
     * also receive the raw SDK message in notifyListeners.
     */
    public static ConfigManager getInstanceWithListener(Context context, String
            listenerName, String devId,
                                                        ResultListener ct) {

        if (instance == null)
            instance = new ConfigManager();

        instance.setContext(context);

        if (!StringUtils.isStringNULL(devId))
            instance.setDeviceId(devId);

        if (ct != null)
            listeners.put(listenerName, ct);

        return instance;
    }

    /**
     * 请求配置信息
     *
     * @param optionName  配置名
     * @param time        超时时间
     * @param channelNum  通道号
     */
    public void requestConfig(String optionName, int channelNum, int time, Class
            cz_cls, boolean
                                      isSingleton) {
        LoadingDialog.getInstance(context).show();
        // An existing entry is kept, so if a parsed object is already cached, handleResult parses
        // into that object's class, not cz_cls. An empty list names no class, so cz_cls replaces it.
        if (!targetCache.containsKey(optionName) || (targetCache.get(optionName) instanceof ArrayList
                && ((ArrayList) targetCache.get(optionName)).isEmpty()))
            targetCache.put(optionName, cz_cls);
        // The last argument carries the singleton flag as a sequence: 0 for singleton, -1
        // otherwise. OnFunSDKResult reads a negative sequence as non-singleton, and only then
        // leaves the loading dialog open after the answer.
        FunSDK.DevGetConfigByJson(sdkHandle, devId, optionName, 1024,
                channelNum, time, isSingleton ? 0 : -1);
    }

    /**
     * 请求配置信息 默认时间为5秒
     */
    public void requestConfigDefault(String optionName, int channelNum, Class cz_cls,
                                     boolean
                                             isSingleton) {
        requestConfig(optionName, channelNum, 5000, cz_cls, isSingleton);
    }

    /**
     * 刷新配置信息
     */
    public void refreshConfig(String optionName, int channelNum, int time, Class cz_cls,
                              boolean isSingleton) {
        // Unlike requestConfig, an option already present in targetCache is not fetched again.
        // Views are refilled from the cached entry, and listeners get success with flag 0 at once,
        // even if that entry is still only a class.
        LoadingDialog.getInstance(context).show();
        if (targetCache.containsKey(optionName)) {
            applyViews(optionName);
            notifyListeners(null, null, optionName, true, 0, isSingleton);
        } else {
            // Otherwise the class is recorded and fetched like requestConfig, with the given
            // timeout.
            targetCache.put(optionName, cz_cls);
            FunSDK.DevGetConfigByJson(sdkHandle, devId, optionName, 1024, channelNum, time,
                    isSingleton ? 0 : -1);
        }
    }

    /**
     * 刷新配置信息,默认8秒
     */
    public void refreshConfigDefault(String optionName, int channelNum, Class cz_cls, boolean
            isSingleton) {
        // Default timeout 8000 instead of the 5000 used by requestConfigDefault.
        refreshConfig(optionName, channelNum, 8000, cz_cls, isSingleton);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        boolean isSingleton;
        // The sign of seq carries the singleton flag from the request methods. Example:
        // sendCommand with seq 7 and isSingleton false sends -7; here isSingleton becomes false
        // and seq is restored to 7 for listeners reading msgContent.
        isSingleton = msgContent.seq < 0 ? false : true;
        msgContent.seq = Math.abs(msgContent.seq);
        switch (msg.what) {
            // This code is handled with next flag 0, which notifyListeners documents as get
            // config.
            case 5128:
                if (handleEvents(msg, msgContent, isSingleton)) return 0;
                break;
            case 5129:
                // 配置修改失败
                if (msg.arg1 < 0) {
                    LoadingDialog.getInstance(context).dismiss();
                    ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, false);
                    notifyListeners(msg, msgContent, msgContent.str, false, 1, isSingleton);
                } else {//配置修改成功
                    LoadingDialog.getInstance(context).dismiss();
                    notifyListeners(msg, msgContent, msgContent.str, true, 1, isSingleton);
                }
                break;
            case 5131:
                // 非系统配置
                if (msg.arg1 < 0) {// 失败
                    // Flag 2 failure makes notifyListeners remove the class and views cached under
                    // msgContent.str.
                    notifyListeners(msg, msgContent, msgContent.str, false, 2, isSingleton);
                } else { // 成功
                    // With data, the answer is parsed like a config into the class that
                    // sendCommand put under the command name; with no data the command counts as
                    // success.
                    if (msgContent.pData != null) {// 获取到配置数据
                        handleResult(msg, msgContent, BasicUtils.bytesToString(msgContent.pData), msgContent.str,
                                2, isSingleton);
                    } else {
                        notifyListeners(msg, msgContent, msgContent.str, true, 2,
                                isSingleton);
                    }
                }
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * Handles answers routed with flag 0. It returns true only after the two password-dialog
     * branches. Code -11406 only closes the dialog for singleton requests and notifies no
     * listener; every other case notifies and returns false.
     */
    private boolean handleEvents(Message msg, MsgContent msgContent, boolean singleton) {
        if (msg.arg1 < 0) {
            if(msg.arg1==-11406){
                if(singleton)
                    LoadingDialog.getInstance(context).dismiss();
                return false;
            }
            // These codes open the password-entry dialog, but only when the stored context's class
            // matches AppContext's current context class and a dialogListener is set. No listener
            // is notified, so the option stays in targetCache.
            if (msg.arg1 == -11301 || msg.arg1 == -11318) {
                try {
                    if (StringUtils.contrast(context.getClass().getName(),
                            AppContext.getContext().getClass()
                                    .getName())) {//是否处于本Activity
                        if (dialogListener!=null){
                            DialogHelper.showPasswordErrorDialog(AppContext.getContext(),
                                    DeviceManager.getInstance().getDeviceInfo(devId),
                                    msg.what, FunSDK.TS("input_device_psd"),
                                    2,
                                    true, dialogListener, true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (singleton) {
                    LoadingDialog.getInstance(context).dismiss();
                }
                return true;
            } else if (msg.arg1 == -11302) {
                try {
                    if (StringUtils.contrast(context.getClass().getName(),
                            AppContext.getContext().getClass()
                                    .getName())) {//是否处于本Activity
                        if (dialogListener!=null){
                            DialogHelper.showPasswordErrorDialog(AppContext.getContext(),
                                    DeviceManager.getInstance().getDeviceInfo(devId),
                                    msg.what, FunSDK
                                            .TS("TR_Dlg_User_Exit_Title"),
                                    1,
                                    true, dialogListener, true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (singleton) {
                    LoadingDialog.getInstance(context).dismiss();
                }
                return true;
            }
            // Any other failure shows the error and notifies failure, which also removes the
            // option's cached data and views.
            ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, false);
            notifyListeners(msg, msgContent, msgContent.str, false, 0, singleton);
        } else {
            if (msgContent.pData != null) {
                handleResult(msg, msgContent, BasicUtils.bytesToString(msgContent.pData), msgContent.str, 0, singleton);
            } else {
                // A success that carries no data is reported as a failure with flag 0, so the
                // option is dropped from the caches as well.
                notifyListeners(msg, msgContent, msgContent.str, false, 0, singleton);
            }
        }

        return false;
    }

    /**
     * 添加view到Map
     */
    public void addView(ConfigView configView) {
        // The map key is the view key followed by its id, and a view added again with the same
        // pair replaces the earlier one. Only views whose key begins with the option name and a
        // colon are reached by applyViews, writeViews and removeViews.
        viewCache.put(configView.getKey() + configView.getId(), configView);
    }

    /**
     * 添加相关监听
     */
    public void addListener(String listenerName, ResultListener listener) {
        // A null listener is ignored, so it cannot replace one already stored under that name.
        if (listener != null) {
            listeners.put(listenerName, listener);
        }
    }

    /**
     * 将configWidget各个的view配置进去
     */
    public final void applyViews(String key) {
        // Refreshes every view whose map key starts with the option plus a colon. For example, key
        // "Abc" matches "Abc:mode3" but not "AbcD:mode3", because of the colon.
        Set<Map.Entry<String, ConfigView>> entrySet = viewCache.entrySet();
        for (Map.Entry<String, ConfigView> entry : entrySet) {
            Object entryKey = entry.getKey();
            if (entryKey instanceof String) {
                String k = (String) entryKey;
                if (k.startsWith(key + ":")) {
                    applyView(key, entry.getValue());
                }
            }

        }
    }

    /**
     * 把一个configWidget的key对应的数据显示到configView
     */
    public final void applyView(String key, ConfigView configView) {
        if (configView == null) {
            return;
        }
        // Id -1 marks a view driven only by its getter. The getter receives the whole cached
        // entry, and its return value is ignored.
        if (configView.getId() == -1) {
            invokeGetter(configView, targetCache.get(key));
            return;
        }
        try {
            // The object owning the field is looked up by the view's class name in instanceCache,
            // which FieldFlattener fills. If it is missing, the view is disabled.
            Object instance = instanceCache.get(configView.getClassName());
            if (instance == null) {
                configView.setEnable(false);
            } else {
                try {
                    // Without a field name, the getter computes the value from the cached object;
                    // a null result leaves the view unchanged.
                    if (configView.getFieldName() == null) {
                        Object value = invokeGetter(configView, targetCache.get(key));
                        if (value != null) {
                            configView.setValue(value);
                        }
                    } else {
                        Field declaredField = instance.getClass().getDeclaredField
                                (configView.getFieldName());
                        declaredField.setAccessible(true);
                        int modifiers = declaredField.getModifiers();
                        // The modifiers must equal PUBLIC exactly, so a public static or public
                        // final field passes only if it carries a JSONField annotation.
                        if (modifiers == Modifier.PUBLIC
                                || declaredField.getAnnotation(JSONField.class) != null) {// 如果属性是public，或者含有FastJson自定义注解，则认为可操作
                            Object fieldValue = declaredField.get(instance);
                            // Ability views only toggle visibility: a Boolean is used as is and an
                            // Integer counts as true when non-zero. Any other type leaves
                            // visibility unchanged.
                            if (configView.isAbility()) {
                                if (fieldValue instanceof Boolean) {
                                    configView.setVisible((boolean) fieldValue);
                                } else if (fieldValue instanceof Integer) {
                                    configView.setVisible((int) fieldValue != 0);
                                }
                            } else {
                                if (fieldValue instanceof String) {
                                    String strValue = (String) fieldValue;
                                    // A string starting with "0x" is converted through
                                    // BasicUtils.hexStringToInt before it reaches the getter and
                                    // the view.
                                    if (!StringUtils.isStringNULL(strValue) && strValue.startsWith
                                            ("0x")) {
                                        fieldValue = BasicUtils.hexStringToInt(strValue);
                                    }
                                }
                                // The getter receives the cached object and the field value and
                                // may return a replacement display value. The view is updated only
                                // while it is visible.
                                Object value = invokeGetter(configView, targetCache.get(key), fieldValue);
                                if (value != null) {
                                    fieldValue = value;
                                }
                                if (configView.isVisible()) {
                                    configView.setValue(fieldValue);
                                }
                            }
                        } else {
                            configView.setEnable(false);
                        }
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                    configView.setEnable(false);
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            configView.setEnable(false);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            configView.setEnable(false);
        }
    }

    /**
     * Called by setDeviceId when the device changes. Registered listeners are kept.
     */
    public void clearCache() {
        targetCache.clear();
        viewCache.clear();
        instanceCache.clear();
    }

    public void removeViews(String key) {
        // Matching keys are collected first and removed afterwards, because removing from a
        // HashMap while iterating its entrySet with for-each throws
        // ConcurrentModificationException.
        List<String> keys = new ArrayList<>();
        Set<Map.Entry<String, ConfigView>> entrySet = viewCache.entrySet();
        for (Map.Entry<String, ConfigView> entry : entrySet) {
            Object keyEntry = entry.getKey();
            if (keyEntry instanceof String) {
                String k = (String) keyEntry;
                if (k.startsWith(key + ":")) {
                    keys.add(k);
                }
            }

        }

        for (int i = 0; i < keys.size(); i++) {
            if (viewCache.containsKey(keys.get(i))) {
                viewCache.remove(keys.get(i));
            }
        }
        keys.clear();
    }

    /**
     * 解析返回的结果
     */
    public final boolean handleResult(Message msg, MsgContent msgContent, String configJson, String
            optionName, int nextFlag, boolean isSingleton) {
        // An option with no entry is not parsed but is still reported to listeners as a success.
        if (targetCache.containsKey(optionName)) {//判断是否有相关的订阅config数据
            Object handleCls = targetCache.get(optionName);
            // A null entry, such as one left by sendCommand with a null class, is reported as
            // success with nothing parsed.
            if (handleCls == null) {
                notifyListeners(msg, msgContent, optionName, true, nextFlag, isSingleton);
                return false;
            }
            HandleConfigData data = new HandleConfigData();
            boolean result = false;
            // The entry decides the target type. A Class is used as is, an ArrayList uses its
            // first element's class, and anything else, such as an object parsed earlier, uses its
            // own class. An empty list returns false without notifying.
            if (handleCls instanceof Class) {
                result = data.getDataObj(configJson, (Class) handleCls);
            } else if (handleCls instanceof ArrayList) {
                ArrayList list = (ArrayList) handleCls;
                if (list.size() <= 0) {
                    return false;
                }
                result = data.getDataObj(configJson, list.get(0).getClass());//不支持不同Class
            } else { //默认对象
                result = data.getDataObj(configJson, handleCls.getClass());
            }
            if (result) { // 解析成功,缓存解析出的对象
                Object obj = data.getObj();
                // The parsed object replaces the class. Later requests for this option therefore
                // parse into the object's class, and getCachedObject returns the object.
                targetCache.put(optionName, obj);

                // 类的属性经过缓存
                FieldFlattener.flattenObject(instanceCache, obj.getClass(), obj, optionName + ":");
                // 数据已经装配到相应view的设定
                applyViews(optionName);
            } else {
                // JSON解析错误
                notifyListeners(msg, msgContent, optionName, false, nextFlag, isSingleton);
                return false;
            }
            notifyListeners(msg, msgContent, optionName, true, nextFlag, isSingleton);
            return true;
        } else {
            // 未找到CLS,直接返回
            notifyListeners(msg, msgContent, optionName, true, nextFlag, isSingleton);
            return false;
        }
    }

    /**
     * Returns null both when the option is absent and when only its class is stored, that is,
     * before a successful parse. Lists and parsed objects are returned as stored.
     */
    public Object getCachedObject(String optionName) {
        if (targetCache.containsKey(optionName)) {
            Object object = targetCache.get(optionName);
            if (object != null) {
                if (object instanceof Class) {
                    return null;
                }
            }
            return object;
        }
        return null;
    }

    public String getDeviceId() {
        return devId;
    }

    /**
     * 操作对象对应的Get方法
     */
    public final Object invokeGetter(ConfigView view, Object... params) {
        // Invokes the view's getter on the view's instance object, with params as its arguments.
        // It returns null when no getter is set or the call fails; callers treat null as "keep the
        // current value".
        Method getMethod = view.getGetMethod();
        if (getMethod != null) {
            try {
                getMethod.setAccessible(true);
                try {
                    return getMethod.invoke(view.getInstanceObj(), params);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 操作对象对应的Set方法
     */
    public final Object invokeSetter(ConfigView view, Object... params) {
        // Mirrors invokeGetter for the setter. A non-null return value is used by writeView as the
        // value to store in the field.
        Method setMethod = view.getSetMethod();
        if (setMethod != null) {
            try {
                setMethod.setAccessible(true);
                try {
                    return setMethod.invoke(view.getInstanceObj(), params);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 删除targetCache相关信息，和instanceCache
     */
    public void removeCache(String key) {
        // Acts only when the option is in targetCache. It removes the instanceCache entries
        // prefixed with the option and a colon, then the matching views, then the entry itself.
        // Removed views must be added again with addView before they are refreshed.
        if (targetCache.containsKey(key)) {
            List<String> keys = new ArrayList<>();
            Set<Map.Entry<String, Object>> entrySet = instanceCache.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                String k = entry.getKey();
                if (k.startsWith(key + ":")) {
                    keys.add(k);
                }
            }

            for (int i = 0; i < keys.size(); i++) {
                if (instanceCache.containsKey(keys.get(i))) {
                    instanceCache.remove(keys.get(i));
                }
            }
            removeViews(key);
            targetCache.remove(key);
        }
    }

    public void removeListener(String listenerName) {
        // Removes only the callback stored under this exact name.
        if (listeners.containsKey(listenerName)) {
            listeners.remove(listenerName);
        }
    }

    /**
     * 配置configWidget
     *
     * @param isSingleton 是否进行对后续命令进行鉴别
     */
    public boolean setConfig(String optionName, int nChannelId, boolean isSingleton) {
        // Returns false when nothing is cached for the option, and sends nothing in that case.
        LoadingDialog.getInstance(context).show();
        Object obj = targetCache.get(optionName);
        HandleConfigData.getSendData(HandleConfigData.getFullName(optionName, nChannelId), "0x01", obj);
        if (obj != null) {
            // Views are written back into the cached object first, so the JSON built next carries
            // the user's edits.
            writeViews(optionName);
            String json = HandleConfigData.getSendData(HandleConfigData.getFullName(optionName,
                    nChannelId), "0x01", obj);
            // Timeout 8000, with the singleton flag encoded as sequence 0 or -1, as in
            // requestConfig.
            FunSDK.DevSetConfigByJson(sdkHandle, devId, optionName, json, nChannelId, 8000,
                    isSingleton ? 0 : -1);
            return true;
        }

        return false;
    }

    /**
     * 查找相关key(configWidget)的configView，把其值写入对应的Obj
     */
    public final void writeViews(String key) {
        // Each matching view is written on its own; a false result from writeView is not reported.
        Set<Map.Entry<String, ConfigView>> entrySet = viewCache.entrySet();
        for (Map.Entry<String, ConfigView> entry : entrySet) {
            Object entryKey = entry.getKey();
            if (entryKey instanceof String) {
                String k = (String) entryKey;
                if (k.startsWith(key + ":")) {
                    writeView(key, entry.getValue());
                }
            }
        }
    }

    /**
     * 把configView的值写入相关Key(configWidget)对应的Obj
     */
    public final boolean writeView(String key, ConfigView configView) {
        if (configView == null) {
            return false;
        }

        // Id -1 passes the whole cached object to the setter and always counts as written.
        if (configView.getId() == -1) {
            invokeSetter(configView, targetCache.get(key));

            return true;
        }
        try {
            Object instance = instanceCache.get(configView.getClassName());
            if (instance == null) {
                return false;
            } else {
                try {
                    Object value = configView.getValue();
                    if (configView.getFieldName() == null) {
                        // Without a field name, the setter alone updates the cached object. It
                        // receives the view value as a second argument only when that value is
                        // non-null.
                        if (value == null) {
                            invokeSetter(configView, targetCache.get(key));
                        } else {
                            invokeSetter(configView, targetCache.get(key), value);
                        }
                    } else {
                        // With a field name, the setter runs first and may transform the view
                        // value; a non-null result replaces it before conversion.
                        Object inValue = invokeSetter(configView, targetCache.get(key), value);
                        if (inValue != null) {
                            value = inValue;
                        }
                        Field declaredField = instance.getClass().getDeclaredField(configView.getFieldName());
                        declaredField.setAccessible(true);
                        // The value is converted to the field type. For an int field, "12" gives
                        // 12 and true gives 1. For a String field, an Integer goes through
                        // intToHexString and anything else is concatenated, so false gives
                        // "false". For a boolean field, only Integer 1 or the string that contrast
                        // matches to "true" gives true. Any other field type yields null.
                        if (declaredField.getType() == int.class) {
                            if (value instanceof String) {
                                value = Integer.valueOf((String) value);
                            } else if (value instanceof Boolean) {
                                value = (Boolean) value ? 1 : 0;
                            }
                        } else if (declaredField.getGenericType().toString()
                                .contains("java.lang.String")) {
                            if (value instanceof Integer) {
                                value = BasicUtils.intToHexString((int) value);
                            } else {
                                value = "" + value;
                            }
                        } else if (declaredField.getType() == boolean.class) {
                            if (value instanceof Integer) {
                                value = (Integer) value == 1;
                            } else if (value instanceof String) {
                                value = StringUtils.contrast((String) value, "true");
                            } else {
                                value = null;
                            }
                        } else {
                            value = null;
                        }

                        // A value that cannot be converted, or a hidden view, leaves the field
                        // unchanged and returns false, although the setter has already run.
                        if (value == null || !configView.isVisible()) {
                            return false;
                        } else {
                            declaredField.set(instance, value);
                        }
                    }
                    return true;
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return false;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }


    public void sendCommand(String cmdName, int channel, String cmdData, Class cz_cls, int seq,
                            boolean isSingleton) {
        // Same as sendCommandGeneral with the loading dialog shown.
        sendCommandGeneral(cmdName, channel, cmdData, cz_cls, seq, isSingleton, true);
    }

    public void sendCommandGeneral(String cmdName, int channel, String cmdData, Class cz_cls, int
            seq, boolean isSingleton, boolean showLoading) {
        if (showLoading) {
            LoadingDialog.getInstance(context).show();
        }
        // The command name acts as the option key, so the answer handled in the 5131 branch is
        // parsed into cz_cls and reported with flag 2.
        targetCache.put(cmdName, cz_cls);

        byte[] pData = null;
        if (cmdData != null) {
            pData = cmdData.getBytes();
        }
        // The sequence is seq for singleton and -seq otherwise, e.g. seq 3 non-singleton sends -3.
        // With seq 0 the sign is lost, so the answer is always read as singleton.
        FunSDK.DevCmdGeneral(sdkHandle, devId, channel, cmdName, -1,
                8000, pData, -1, isSingleton ? seq : seq * (-1));
    }

    /**
     * 自定义超时时间
     *
     * @param time 超时时间
     */
    public void sendCommandWithTimeout(String cmdName, int channel, String cmdData, Class cz_cls, int
            seq, boolean isSingleton, boolean showLoading, int time) {
        // Identical to sendCommandGeneral except that the caller chooses the timeout.
        if (showLoading) {
            LoadingDialog.getInstance(context).show();
        }
        targetCache.put(cmdName, cz_cls);

        byte[] pData = null;
        if (cmdData != null) {
            pData = cmdData.getBytes();
        }
        FunSDK.DevCmdGeneral(sdkHandle, devId, channel, cmdName, -1,
                time, pData, -1, isSingleton ? seq : seq * (-1));
    }

    /**
     * 默认超时时间为8s
     */
    public void sendCommandDefault(String cmdName, int channel, String cmdData, Class cz_cls, boolean
            isSingleton) {
        LoadingDialog.getInstance(context).show();
        targetCache.put(cmdName, cz_cls);

        byte[] pData = null;
        if (cmdData != null) {
            pData = cmdData.getBytes();
        }
        // The sequence is 0 or -1, so after Math.abs in OnFunSDKResult listeners see seq 0 for
        // singleton and 1 otherwise.
        FunSDK.DevCmdGeneral(sdkHandle, devId, channel, cmdName, -1,
                8000, pData, -1, isSingleton ? 0 : -1);
    }

    /**
     * 设置上下文
     */
    public void setContext(Context context) {
        this.context = context;
        // The dialog listener belongs to the old context, so it is dropped here.
        dialogListener = null; //上下文改变
    }

    public void setDeviceId(String devId_) {
        // When contrast reports a different id, all three caches are cleared. Any existing handle
        // is unregistered and replaced with a new one. For the same id, only GetId is called again
        // with the current handle.
        if (!StringUtils.contrast(devId_, devId)) {// 切换新设备
            this.clearCache();
            // 赋值给Id,切换sdkHandle
            devId = devId_;
            if (sdkHandle > 0) {
                FunSDK.UnRegUser(sdkHandle);
                sdkHandle = FunSDK.GetId(sdkHandle, this);
            }
        } else {
            sdkHandle = FunSDK.GetId(sdkHandle, this);
        }
    }

    public void setDialogListener(IntEventListener listener) {
        dialogListener = listener;
    }

    private void notifyListeners(Message msg, MsgContent msgContent, String szTitle, boolean
            result, int nextFlag, boolean isSingleton) {// nextFlag
        // 0获取配置，1设置配置，2通用命令
        if (!result && nextFlag != 1) {
            removeCache(szTitle);
        }

        // Each listener is called for every result, whatever the option, with szTitle and nextFlag
        // identifying the result.
        if (listeners.size() > 0) {
            Set<Map.Entry<String, ResultListener>> sets = listeners.entrySet();
            for (Map.Entry<String, ResultListener> rl : sets) {
                ResultListener cb = rl.getValue();
                if (cb != null) {
                    if (result) {
                        cb.onSuccess(szTitle, nextFlag);
                    } else {
                        cb.onError(szTitle, nextFlag);
                    }
                    // ProtocolCallback listeners also get the raw message, which is null when
                    // refreshConfig answers from the cache.
                    if (cb instanceof ProtocolCallback) {
                        ProtocolCallback lis_temp = (ProtocolCallback) cb;
                        lis_temp.onSdkMessage(msg, msgContent);
                    }
                }
            }
        }
        // The dialog closes here only for singleton results; non-singleton callers leave it to
        // other code.
        if (isSingleton) {
            LoadingDialog.getInstance(context).dismiss();
        }
    }
}
