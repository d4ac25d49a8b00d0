/*
 * Callback contract a presenter uses to drive a page: errors, dialogs, loading state, refresh and
 * a switch.
 */
package app.callback;

import android.content.Context;

public interface PageView {
    Context getContext();
    void showError(String message);
    void showDialog(String title, String message);
    void setLoading(boolean loading);
    void refresh();
    void setSwitchOn(boolean on);
}
