/*
 * Success codes as CodeMessage constants, 2000 and 200, both with empty messages, so
 * ResultUtils.hasCode can test a reply code against either.
 */
package app.result;

public enum ResultCode implements CodeMessage{

    SUCCESS (2000, ""),
    SUCCESS_CAPS (200, "");

    public final int code;
    public final String message;
    private ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Builds a new array on each call with both constants in declaration order.
     */
    public static ResultCode[] allConstants() {
        return new ResultCode[]{
                SUCCESS,
                SUCCESS_CAPS
        };
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
