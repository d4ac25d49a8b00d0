/*
 * Callback contract delivering a string result with an id, then a separate completion signal.
 */
package app.callback2;

public interface ActionCallback {

    void onResult(String value, int id);

    void onDone();
}
