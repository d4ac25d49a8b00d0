/*
 * Pairs a device id with an alarm info bean, both given to the constructor and read back through
 * getters.
 */
package app.alarm;

import com.lib.sdk.bean.AlarmInfoBean;

public class AlarmRecord {

    public String deviceId;
    public AlarmInfoBean info;

    public AlarmRecord(String deviceId, AlarmInfoBean info) {
        this.info = info;
        this.deviceId = deviceId;
    }

    public AlarmInfoBean getInfo() {
        return this.info;
    }

    public String getDeviceId() {
        return this.deviceId;
    }
}
