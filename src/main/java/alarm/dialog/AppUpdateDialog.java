/*
 * Update-notice dialog built on BaseDialog. initContent inflates the update layout, translates its
 * texts, keeps the update text view and shows all buttons; setStatusText and the button-text
 * setters then fill it in. Dismissing it by any path stores true under the app_update_enable
 * preference.
 */
package alarm.dialog;

import common.PreferenceHelper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mobile.base.BaseActivity;
import com.sydevia.dialog.BaseDialog;

public class AppUpdateDialog extends BaseDialog {
    public TextView content;

    public Activity ownerActivity;

    public void setConfirmText(String text) {
        setViewText(R.id.qmui_confirm_btn, text);
    }

    public AppUpdateDialog(Activity owner) {
        super(owner);
    }

    public void setStatusText(String text) {
        content.setText(text);
    }

    public void setCancelText(String text) {
        setViewText(R.id.qmui_cancel_btn, text);
    }

    @Override
    public void onInit() {
        super.onInit();
        // ownerActivity is read when the dialog is dismissed, not when the listener is set, so the
        // lambda uses the activity that initContent stored.
        setDismissListener(dialog -> PreferenceHelper.getInstance(ownerActivity).putBoolean("app_update_enable", true));
    }

    @Override
    public void initContent(Activity owner) {
        super.initContent(owner);
        this.ownerActivity = owner;
        View contentView = LayoutInflater.from(owner).inflate(R.layout.dialog_app_update_content, null);
        BaseActivity.translateViewTexts(findContainer(contentView));
        // content stays null until initContent runs, and setStatusText depends on it.
        content = contentView.findViewById(R.id.updateText);
        addContentView(contentView);
        showAllButtons();
    }

    @Override
    public void setOnButtonClickListener(View.OnClickListener l) {
        super.setOnButtonClickListener(l);
    }

    /** Hides the base's message line, leaving the update text and the two buttons. */
    public void hideExtraView() {
        views.messageText.setVisibility(View.GONE);
    }
}
