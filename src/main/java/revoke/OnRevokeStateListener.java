package revoke;

/**
 * Hears whether an undo step is available on a drawing view, to enable its undo button.
 */
public interface OnRevokeStateListener {
    void onRevokeStateChanged(boolean canRevoke);
}
