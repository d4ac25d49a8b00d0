/*
 * Pairs a numeric code with a message so enums can be searched by code.
 */
package app.result;

public interface CodeMessage {

    int getCode();
    String getMessage();
}
