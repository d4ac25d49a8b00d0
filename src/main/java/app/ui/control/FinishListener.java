/*
 * Listener with two callbacks, one for finishing and one for dismissing.
 */
package app.ui.control;

public interface FinishListener {

    void onFinish();

    void dismiss();
}
