/*
 * Pairs a failure category with its message text, both fixed at construction.
 */
package app.net;

/**
 * Why a request got no usable reply.
 */
public class HttpError {
    public enum ErrorCode {
        HTTP_GATEWAY_TIMEOUT, NETWORK_IO_ERROR, OUT_OF_MEMORY_ERROR, UNKNOWN_ERROR
    }

    public final ErrorCode code;
    public final String message;

    /**
     * Stores both values as given, nulls included.
     */
    public HttpError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }
}
