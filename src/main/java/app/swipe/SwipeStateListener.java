package app.swipe;

/**
 * Follows a SwipeMenuLayout row: whether it may be swiped now, and when its menu opens or closes.
 */
public interface SwipeStateListener {
    void onSwipeStateChanged(boolean isOpen);

    boolean isSwipeEnabled();
}
