/*
 * Single callback reporting a width and height pair.
 */
package app.callback2;

public interface SizeCallback {
    void onSize(int width, int height);
}
