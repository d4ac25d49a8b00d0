package permission;

/**
 * One permission's answer as PermissionRequester hands it to the screen that asked for it.
 */
public class PermissionResult {
    public final String permission;
    public final boolean granted;
    /**
     * Denied, but the system will still show its request dialog again (the user has not chosen
     * "don't ask again").
     */
    public final boolean shouldShowRationale;

    public PermissionResult(String permission, boolean granted, boolean shouldShowRationale) {
        this.permission = permission;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
    }
}
