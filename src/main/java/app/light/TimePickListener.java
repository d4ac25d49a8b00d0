/*
 * Reports hour and minute while scrolling and when set; start picks the bound.
 */
package app.light;

public interface TimePickListener {

    void onTimeScroll(int hour, int minute, boolean start);

    void onTimeSet(int hour, int minute, boolean start);
}
