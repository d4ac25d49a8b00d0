/*
 * Single-method callback that passes a message together with a success flag.
 */
package app.doorlock.callback;

public interface ForgetVerifyView {
    void onUpdate(String msg, boolean ok);
}
