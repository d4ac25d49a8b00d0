// Stand-in for the HMS push agent's log (Huawei's HMSAgent helper): writes to the Android log.
package hmsagent;

import android.util.Log;

public class Beacon {
    public static void log(String message) {
        Log.d("HMSAgent", message);
    }
}
