package app.reserve;

/**
 * 来电预约 获取或修改数据的回调
 */
public interface ReserveListener {
    /**
     * 获取到已经设置的天
     *
     * @param days 设置的天
     */
    void onReserveList(int[] days);

    /**
     * 修改设置的状态
     */
    void onReserveStatus(boolean interval, boolean bTime, boolean eTime, boolean enable);
}
