/*
 * Builds a tip dialog on CommonDialog whose body is inflated and bound in initContent and attached
 * in setupContent. Setters switch which body panel shows, restyle the title and buttons, and wire
 * the left, right, single and view-next actions, while the not-again box state is read back
 * through isNotAgainChecked.
 */
package com.sydevia.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lib.FunSDK;
import com.ui.controls.ButtonCheck;
import com.xm.csee.R;
import com.sydevia.utils.PictureFilletUtils;
import alarm.dialog.CommonDialog;
import common.CommonUtils;

/**
 * Tips dialog with three bodies: plain warning text, quick-config tips and device-problem tips.
 * The setters use views looked up in initContent, so they only work after it has run.
 */
public class CommonTipsDialog extends CommonDialog implements ButtonCheck.OnButtonClickListener {
    
    private TextView mTxtWarning;
    private TextView mTxtTopContent;
    private TextView mTxtBottomTitle;
    private TextView mTxtBottomContent;
    private RelativeLayout mRtlQuickConfigTip;
    private LinearLayout mLnlDevProblemTip;
    private TextView mTxtTopTip;
    private TextView mTxtBottomTip;

    private RelativeLayout mRlDialogCheck;
    /**
     * Protected so subclasses can read or change the not-again box.
     */
    protected ButtonCheck mCbNotAgain;
    private TextView mTxtViewNext;


    public CommonTipsDialog(@NonNull Context context) {
        super(context);
    }

    private View mView;

    @Override
    public void initContent() {
        // The view is only inflated here; it is attached in setupContent.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.dlg_quick_config_tips_layout, null);

        mTxtWarning = mView.findViewById(R.id.txtDialogContent);
        mRlDialogCheck = mView.findViewById(R.id.rlDialogCheck);
        mCbNotAgain = mView.findViewById(R.id.cbNotAgain);
        mTxtViewNext = mView.findViewById(R.id.txtViewNext);
        mTxtTopContent = mView.findViewById(R.id.txtTopHalfContent);
        mTxtBottomTitle = mView.findViewById(R.id.txtBottomHalfTitle);
        mTxtBottomContent = mView.findViewById(R.id.txtBottomHalfContent);
        mRtlQuickConfigTip = mView.findViewById(R.id.icdQuickConfigTip);
        mLnlDevProblemTip = mView.findViewById(R.id.icdDevProblemTip);
        mTxtTopTip = mView.findViewById(R.id.txtTopTip);
        mTxtBottomTip = mView.findViewById(R.id.txtBottomTip);


        // The dialog itself handles check-box clicks and, through the click listener it inherits,
        // clicks on the view-next text until setViewNextListener replaces it.
        mCbNotAgain.setOnButtonClick(this);
        mTxtViewNext.setOnClickListener(this);
    }

    @Override
    public void setupContent(Bundle savedInstanceState) {
        addContentView(mView);
    }

    public void setWarningMessage(String warningMessage) {
        mTxtWarning.setText(warningMessage);
    }

    public void setWarningMessageTextSize(float size) {
        // Size is in pixels, not sp, so callers pass an already converted value.
        mTxtWarning.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setAppUpdateTitle(String title) {
        setTitleCustom(title);
        // Decodes the notice background, rounds its top corners with a 10 dp radius converted to
        // pixels and sets it behind the title; setTitleCustom runs first to set the text, make it
        // black and hide the dividers.
        Bitmap mBitRoot = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.dialog_notice_title_bg);
        titleText.setBackgroundDrawable(PictureFilletUtils.getDrawable(PictureFilletUtils.fillet(PictureFilletUtils.CORNER_TOP, mBitRoot, CommonUtils.dp2px(getContext(), 10))));
    }

    public void setTitleCustom(String title) {
        titleText.setText(title);
        titleText.setTextColor(getContext().getResources().getColor(R.color.black));
        topDivider.setVisibility(View.GONE);
        bottomDivider.setVisibility(View.GONE);
    }

    /**
     * Only relabels the buttons; their actions come from setNegativeListener and
     * setPositiveListener.
     */
    public void setAppUpdateButton() {
        leftButton.setText(FunSDK.TS("view_details"));
        rightButton.setText(FunSDK.TS("i_know"));
    }

    public void setShowAppUpdateOption() {
        mRlDialogCheck.setVisibility(View.VISIBLE);
        // setFlags replaces all paint flags with the underline alone, which is why anti-aliasing
        // is switched back on right after.
        mTxtViewNext.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTxtViewNext.getPaint().setAntiAlias(true);
    }
    /**
     * style is a View visibility constant passed straight to setVisibility; the underline is
     * applied only for View.VISIBLE.
     */
    public void setNext(String text,int style) {
        mTxtViewNext.setText(text);
        mTxtViewNext.setVisibility(style);
        if(style == View.VISIBLE) {
            mTxtViewNext.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mTxtViewNext.getPaint().setAntiAlias(true);
        }
    }

    public String getViewNextText(){
        return mTxtViewNext.getText().toString();
    }
    public boolean isNotAgainChecked() {
        return mCbNotAgain.IsChecked();
    }

    @Override
    public boolean onButtonClick(ButtonCheck buttonCheck, boolean isChecked) {
        return buttonCheck.getId() == R.id.cbNotAgain;
    }

    /**
     * An empty or null label keeps the current button text, but the listener is always replaced.
     */
    public void setNegativeListener(String btnText, View.OnClickListener onClickListener) {
        if (!TextUtils.isEmpty(btnText)) {
            leftButton.setText(btnText);
        }
        leftButton.setOnClickListener(onClickListener);
    }

    public void setPositiveListener(String btnText, View.OnClickListener onClickListener) {
        if (!TextUtils.isEmpty(btnText)) {
            rightButton.setText(btnText);
        }
        rightButton.setOnClickListener(onClickListener);
    }

    public void setOneButtonListener(View.OnClickListener onClickListener) {
        // showTextPanel from CommonDialog runs before the single action button gets its listener.
        showTextPanel();
        actionButton.setOnClickListener(onClickListener);
    }

    public void setViewNextListener(View.OnClickListener onClickListener) {
        mTxtViewNext.setOnClickListener(onClickListener);
    }
    public void setTextSelectable(boolean selectable) {
        mTxtWarning.setTextIsSelectable(selectable);
    }

    public void setQuickConfigContent(String topTip, String bottomTitle, String bottomTip) {
        // Hides the warning text and shows the quick-config panel with its three texts; the
        // dev-problem panel keeps its current visibility.
        mTxtWarning.setVisibility(View.GONE);
        mRtlQuickConfigTip.setVisibility(View.VISIBLE);
        mTxtTopContent.setText(topTip);
        mTxtBottomTitle.setText(bottomTitle);
        mTxtBottomContent.setText(bottomTip);
    }

    public void setDevHaveProblemContent(String topTip, String bottomTip) {
        // Hides both the warning text and the quick-config panel so only the dev-problem panel
        // shows.
        mTxtWarning.setVisibility(View.GONE);
        mRtlQuickConfigTip.setVisibility(View.GONE);
        mLnlDevProblemTip.setVisibility(View.VISIBLE);
        mTxtTopTip.setText(topTip);
        mTxtBottomTip.setText(bottomTip);
    }
}
