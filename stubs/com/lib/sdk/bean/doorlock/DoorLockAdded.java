// Stands in for the device SDK's data class DoorLockAdded (the Consumer.IsDoorLockAdded config).
package com.lib.sdk.bean.doorlock;

import java.util.List;

public class DoorLockAdded {
    public boolean ADD;
    public List<String> DoorLockID;
}
