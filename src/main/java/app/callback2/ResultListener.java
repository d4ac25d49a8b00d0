/*
 * Success and error callbacks, each naming the action and its numeric id.
 */
package app.callback2;

public interface ResultListener {
    void onSuccess(String action, int id);

    void onError(String action, int id);
}
