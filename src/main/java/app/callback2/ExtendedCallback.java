/*
 * Frame callback that also reports whether the implementer is ready to receive data.
 */
package app.callback2;

public interface ExtendedCallback extends FrameCallback {
    boolean isReady();
}
