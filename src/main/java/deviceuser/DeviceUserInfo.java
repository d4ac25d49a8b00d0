/*
 * Plain holder for one device user, filled from the JSON data array by field name.
 */
package deviceuser;

public class DeviceUserInfo {
    public String nickName;
    public boolean master;
    public String userId;
}
