/*
 * Single callback that receives a changed integer index.
 */
package app.callback2;

public interface IndexCallback {
    void onIndexChanged(int index);
}
