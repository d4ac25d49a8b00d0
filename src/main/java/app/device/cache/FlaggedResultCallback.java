package app.device.cache;

/**
 * achieved is true only for a reply from the device. Cache hits, failed sends and early exits
 * report false.
 */
public interface FlaggedResultCallback<T> extends ResultCallback<T> {


    /**
     * 结果回调
     * @param object  结果对象，可能是Boolean、Map或SysDevAbilityInfoBean
     * @param achieved true表示是设备返回的结果，false表示取自缓存或未向设备发起请求
     */
    void onResultFlagged(Object object,boolean achieved);
}
