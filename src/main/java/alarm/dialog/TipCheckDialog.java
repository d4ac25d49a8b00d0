/*
 * Fills the CommonDialog shell with the body from dialog_tip_check_window. initContent inflates
 * the body and binds its message, value rows, help text and check button, and setupContent adds it
 * to the shell's container when the dialog is created. Callers switch the body between the header
 * message, a three-value row and a two-value row, and can restyle the shell's title or action
 * button. Help text clicks go through CommonDialog.onClick to the listener given to
 * setClickListener.
 */
package alarm.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ui.controls.ButtonCheck;

public class TipCheckDialog extends CommonDialog implements ButtonCheck.ButtonClickListener {
    public TextView headerText, helpText, firstValueText, secondValueText, thirdValueText, topValueText, bottomValueText;
    public RelativeLayout threeValueRow, headerBar;
    public LinearLayout twoValueRow;
    public View contentView;
    public ButtonCheck checkToggle;

    public TipCheckDialog(Context context) {
        super(context);
    }

    @Override
    public void initContent() {

        // Runs from the CommonDialog constructor; the fields set here keep their values because
        // none of them has an initializer.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tip_check_window, null);

        headerText = contentView.findViewById(R.id.tv_message);
        headerBar = contentView.findViewById(R.id.rl_card);
        checkToggle = contentView.findViewById(R.id.btn_check);
        helpText = contentView.findViewById(R.id.tv_tip);
        firstValueText = contentView.findViewById(R.id.tv_message_title);
        secondValueText = contentView.findViewById(R.id.tv_second_value);
        thirdValueText = contentView.findViewById(R.id.tv_third_value);
        threeValueRow = contentView.findViewById(R.id.rl_value_root);
        twoValueRow = contentView.findViewById(R.id.ll_value_root);
        topValueText = contentView.findViewById(R.id.tv_top_value);
        bottomValueText = contentView.findViewById(R.id.tv_bottom_value);

        checkToggle.setOnButtonClick(this);
        // Clicks reach CommonDialog.onClick and then clickListener.
        helpText.setOnClickListener(this);
    }

    @Override
    public void setupContent(Bundle savedInstanceState) {
        addContentView(contentView);
    }

    /**
     * Hides the header message but leaves the two-value row as it was.
     */
    public void showThreeValues(String firstText, String secondText,
                                String thirdText) {
        headerText.setVisibility(View.GONE);
        threeValueRow.setVisibility(View.VISIBLE);
        firstValueText.setText(firstText);
        secondValueText.setText(secondText);
        thirdValueText.setText(thirdText);
    }

    public void showTwoValueRow(String topText, String bottomText) {
        headerText.setVisibility(View.GONE);
        threeValueRow.setVisibility(View.GONE);
        twoValueRow.setVisibility(View.VISIBLE);
        topValueText.setText(topText);
        bottomValueText.setText(bottomText);

    }

    /**
     * Needs the dialog to have been created, since actionButton is bound in onCreate. The new
     * listener replaces CommonDialog's, so action clicks no longer reach clickListener.
     */
    public void showActionButton(View.OnClickListener listener) {
        showTextPanel();
        actionButton.setOnClickListener(listener);
    }

    /**
     * Uses the titleText field, so it works only after onCreate has bound the shell.
     */
    public void setHeaderTitle(String title) {
        titleText.setText(title);
        titleText.setTextColor(getContext().getResources().getColor(R.color.color_878b94));
        topDivider.setVisibility(View.GONE);
        bottomDivider.setVisibility(View.GONE);
    }

    @Override
    public boolean onButtonClick(ButtonCheck buttonCheck, boolean isChecked) {
        // Returns true only when the click came from the btn_check button.
        return buttonCheck.getId() == R.id.btn_check;
    }
    
}
