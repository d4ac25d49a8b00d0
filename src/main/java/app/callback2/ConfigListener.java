package app.callback2;

/**
 * Reports a config result by name and id, plus an enabled state.
 */
public interface ConfigListener {

    void onConfig(int result, String path, int handle);

    void onEnabled(boolean success);

}
