/*
 * Supplies the View for a given integer position on request.
 */
package app.callback2;

import android.view.View;

public interface ViewProvider {
    View getViewAt(int position);
}
