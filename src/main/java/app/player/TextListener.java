/*
 * Callback pair that delivers either received text or an error message.
 */
package app.player;

public interface TextListener {
    void onTextReceived(String str);
    void onErrorReceived(String str);
}
