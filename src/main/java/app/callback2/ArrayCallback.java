/*
 * Single callback that hands over two string arrays, one of date parts and one of time parts.
 */
package app.callback2;

public interface ArrayCallback {
    void onLists(String[] dateParts, String[] timeParts);
}
