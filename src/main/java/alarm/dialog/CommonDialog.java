/*
 * Provides an abstract dialog shell that subclasses fill with their own content. The constructor
 * inflates dialog_common_window, wraps it in a Holder and calls initContent, so subclasses build
 * their views before the dialog is created. When onCreate runs, the shell becomes the content view
 * and bindViews looks up the shared title, container, buttons, panels and dividers. setupContent
 * then lets the subclass place its content, and finally the visible texts are translated. Clicks
 * on the left, right and action buttons reach onClick, which forwards them to the listener given
 * to setClickListener.
 */
package alarm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.base.BaseActivity;

public abstract class CommonDialog extends Dialog implements View.OnClickListener {

    /**
     * These view fields stay null until onCreate calls bindViews, so they cannot be used from
     * initContent or before the dialog is first shown.
     */
    public TextView titleText;
    public LinearLayout buttonRowPanel, textPanel, extraPanel;
    public RelativeLayout bottomBar;
    public View topDivider, bottomDivider, sideDivider;
    public FrameLayout contentContainer;
    public Button leftButton, rightButton, actionButton;
    /**
     * Receives every click on the three shell buttons through onClick; while it is null those
     * clicks are ignored.
     */
    public View.OnClickListener clickListener;
    /** The shell, inflated before initContent so subclasses can fill it through holder. */
    public View dialogView;
    public Holder holder;

    /** The shell's parts as the calendar dialog names them. */
    public static class Holder {
        public Button cancelButton, confirmButton, extraButton;
        public FrameLayout customContainer;
        public View messageView;

        public Holder(View shell) {
            cancelButton = shell.findViewById(R.id.btn_left);
            confirmButton = shell.findViewById(R.id.btn_right);
            extraButton = shell.findViewById(R.id.btn_action);
            customContainer = shell.findViewById(R.id.fl_container);
            messageView = shell.findViewById(R.id.ll_text_panel);
        }
    }

    public CommonDialog(Context context) {
        super(context, R.style.commonDialog);
        // Inflated with a null parent; the shell is attached to the window only later, when
        // onCreate calls setContentView.
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_common_window, null);
        holder = new Holder(dialogView);

        // A subclass override runs here, before the subclass's own field initializers and
        // constructor body, so values it assigns survive only in fields declared without an
        // initializer.
        initContent();
    }

    /** The view as a ViewGroup, for walking its children; null for a single view. */
    public ViewGroup findContainer(View view) {
        return view instanceof ViewGroup ? (ViewGroup) view : null;
    }

    /** Makes the dialog 85% of the screen wide, its height following the content. */
    public void adjustDialog(ViewGroup content) {
        // On a display 1080 pixels wide this gives (int) 918.0 = 918 pixels.
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f);
        setWindowSize(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * Looks the title up in dialogView rather than using titleText, so it also works before
     * onCreate has bound the fields.
     */
    @Override
    public void setTitle(CharSequence title) {
        ((TextView) dialogView.findViewById(R.id.tv_title)).setText(title);
    }

    /**
     * Called from the constructor; the subclass builds its views here, while only dialogView and
     * holder exist.
     */
    public abstract void initContent();

    /**
     * Called from onCreate after bindViews, so the bound shell fields are usable here.
     */
    public abstract void setupContent(Bundle savedInstanceState);

    private void bindViews() {
        titleText = findViewById(R.id.tv_title);
        contentContainer = findViewById(R.id.fl_container);
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);
        buttonRowPanel = findViewById(R.id.ll_button_panel);
        textPanel = findViewById(R.id.ll_text_panel);
        extraPanel = findViewById(R.id.ll_extra_panel);
        actionButton = findViewById(R.id.btn_action);
        bottomBar = findViewById(R.id.rl_bottom_bar);
        topDivider = findViewById(R.id.top_divider);
        bottomDivider = findViewById(R.id.bottom_divider);
        sideDivider = findViewById(R.id.side_divider);

        // All three buttons report to this dialog's onClick, which hands the click on to
        // clickListener.
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    public void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void showIfHidden() {
        if (!isShowing()) {
            show();
        }
    }

    public void addContentView(View contentView) {
        // Needs contentContainer, so it only works after onCreate has run bindViews.
        contentContainer.addView(contentView);
    }

    public void setWindowSize(int width, int height) {
        // The attributes are changed and then written back with setAttributes, which applies the
        // new size to the window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = height;
        lp.width = width;
        getWindow().setAttributes(lp);
    }

    public void setActionButton(String name, int textColor,
                                int backgroundResourceId) {
        actionButton.setText(name);
        actionButton.setTextColor(textColor);
        // A zero or negative id keeps the current background; for example setActionButton("OK",
        // color, 0) changes only the text and its color.
        if (backgroundResourceId <= 0)
            return;
        actionButton.setBackgroundResource(backgroundResourceId);
    }

    public void showTextPanel() {
        // Swaps the bottom area from the two-button row to the text panel that holds the action
        // button.
        buttonRowPanel.setVisibility(View.GONE);
        textPanel.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View view) {

        if (null == clickListener) {
            return;
        }

        clickListener.onClick(view);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before bindViews, because the dialog's findViewById searches only the
        // window content set here.
        setContentView(dialogView);

        bindViews();

        setupContent(savedInstanceState);

        // Runs last so that texts set in setupContent are translated too.
        BaseActivity.translateViewTexts((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content));
    }
}
