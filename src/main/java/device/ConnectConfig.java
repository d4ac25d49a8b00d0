package device;

/**
 * How the phone reaches the current device: the connect type the SDK reports for it (0 direct
 * P2P, 1 through the relay server, 5-7 other routes) and what the device allows on that route.
 */
public class ConnectConfig {

    /** Limits the device reports; Status[0] is how many streams it serves at once (0: no limit). */
    public static class SystemInfo {
        public int[] Status;
    }

    public int connectType = -1;
    public SystemInfo systemInfo;
}
