/*
 * Immutable pair of an image-load failure category and the throwable behind it, read through its
 * public fields or getType.
 */
package imageloader;

public class ImageLoadFailure {
    public final ErrorType type;
    public final Throwable cause;

    public ImageLoadFailure(ErrorType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }

    public ErrorType getType() {
        return this.type;
    }

    public static enum ErrorType {
        IO_ERROR,
        DECODING_ERROR,
        NETWORK_DENIED,
        OUT_OF_MEMORY,
        UNKNOWN;

    }

}
