package app.account;

/**
 * Callback carrying a single int value (a message id, an operation type, a progress). This interface
 * sets no range or unit.
 */
public interface IntEventListener {
    void onEvent(int value);
}
