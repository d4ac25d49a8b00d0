// Stand-in for the AdScope (AMPS) ad SDK's error.
package xyz.adscope.amps.common;

public class AMPSError {
    private final String code;
    private final String message;

    public AMPSError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The one error this stand-in gives: no ad service is available. */
    public static AMPSError noService() {
        return new AMPSError("-1", "no ad service available");
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AMPSError{code=" + code + ", message=" + message + "}";
    }
}
