package app.callback2;

/**
 * Reports a result code with its file path and player handle, plus an enabled state.
 */
public interface ConfigListener {

    void onConfig(int result, String path, int handle);

    void onEnabled(boolean success);

}
