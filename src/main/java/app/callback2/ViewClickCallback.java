/*
 * Click callback passing the clicked View and its integer position.
 */
package app.callback2;

import android.view.View;

public interface ViewClickCallback {
    void onViewClick(View view, int position);
}
