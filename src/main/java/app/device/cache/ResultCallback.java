package app.device.cache;

/**
 * The object type depends on the entry point: Boolean, Map or SysDevAbilityInfoBean, and null on
 * failure.
 */
public interface ResultCallback<T> {

    /**
     * 结果回调
     * @param object  结果对象，可能是Boolean、Map或SysDevAbilityInfoBean
     */
    void onResult(T object);
}
