package callback;

import android.os.Bundle;

/**
 * What BaseActivity asks of each screen: initData builds the screen from onCreate, and
 * onViewClicked gets the id of a clicked view that has the activity as its click listener.
 */
public interface ActivityCallback {
    void initData(Bundle savedInstanceState);

    default void onViewClicked(int id) {
    }
}
