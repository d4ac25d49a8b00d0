/*
 * Loading and error display that presenters drive; showError may receive a null message and
 * content.
 */
package base;

import android.os.Message;

import com.lib.MsgContent;

public interface BaseView {
    void showLoading(boolean cancelable, String message);

    void hideLoading();

    void showError(Message msg, MsgContent ex, String message);
}
