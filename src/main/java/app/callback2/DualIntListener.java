/*
 * Single callback passing two integers, an action and a position, together.
 */
package app.callback2;

public interface DualIntListener {
    void onValues(int action, int position);
}
