/*
 * Single callback delivering a device id together with its password.
 */
package app.callback2;

public interface StringPairCallback {
    void onPair(String devId, String password);
}
