package device.reserve;

/**
 * 来电预约
 */

public interface WakeUpCallback {
	/**
	 * @Description:  来电预约列表返回
	 * @param ids
	 */
	public void onReserveIdsReceived(int[] ids);
	
	/**
	 * @Description: 来电显示等设置发生改变后
	 * @param resultSet
	 * @param displayState
	 * @param wakeState
	 * @param quickReplyState
	 */
	public void onSettingsChanged(boolean resultSet, boolean displayState, boolean wakeState, boolean quickReplyState);
}
