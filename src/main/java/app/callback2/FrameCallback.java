/*
 * Extends message delivery with frames given as width, height and a color byte array.
 */
package app.callback2;

public interface FrameCallback extends MessageCallback {
    void onFrameData(int width, int height, byte[] colors);
}
