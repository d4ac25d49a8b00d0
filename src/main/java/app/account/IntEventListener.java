package app.account;

/**
 * Callback carrying a single int progress value. This interface sets no range or unit.
 */
public interface IntEventListener {
    void onProgressChanged2(int progress);
}
