/*
 * Builds a vertical layout holding a row of left text, image and right text, with a bottom text
 * under it; each text starts hidden and shows once it gets non-empty text. Attributes supply the
 * two image resources, the starting value and the texts, and updateImage then picks the image for
 * the value. A click goes through performClick to onTap, which asks the listener and may change
 * the value through setBtnValue, the one place that stores the value and refreshes the image.
 */
package com.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ui.libs.R;

/**
 * Two-state image button: value 0 shows the normal image, 1 the selected one. A tap asks the
 * listener with the value before the tap; when the listener returns true (or there is none) the
 * value flips. Optional texts sit left, right and below the image.
 */
public class ButtonCheck extends LinearLayout {

    /** isChecked is the state before the tap; return true to let the button flip. */
    public interface ButtonClickListener {
        boolean onButtonClick(ButtonCheck view, boolean isChecked);
    }

    /**
     * Adds nothing, so either interface can be passed to setOnButtonClick.
     */
    public interface OnButtonClickListener extends ButtonClickListener {
    }

    public ImageView imageView;
    public TextView leftText;
    public TextView rightText;
    public TextView bottomText;
    /**
     * Only 1 counts as selected; 0 and any other number show the normal image.
     */
    public int btnValue;
    /**
     * Index 0 is the normal image and 1 the selected one; an id of 0 means none, which makes
     * updateImage draw plainBox instead.
     */
    public int[] imageRes = new int[2];
    public ButtonClickListener listener;

    public ButtonCheck(Context context) {
        this(context, null);
    }

    public ButtonCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        leftText = newText(context);
        row.addView(leftText);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        row.addView(imageView);
        rightText = newText(context);
        row.addView(rightText);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bottomText = newText(context);
        addView(bottomText);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ButtonCheck);
        imageRes[0] = a.getResourceId(R.styleable.ButtonCheck_NormalBkg, 0);
        imageRes[1] = a.getResourceId(R.styleable.ButtonCheck_SelectedBkg, 0);
        btnValue = a.getInt(R.styleable.ButtonCheck_BtnValue, 0);
        setLeftText(a.getString(R.styleable.ButtonCheck_LeftText));
        setRightText(a.getString(R.styleable.ButtonCheck_RightText));
        setBottomText(a.getString(R.styleable.ButtonCheck_BottomText));
        a.recycle();

        setClickable(true);
        // Runs last because the image depends on both the resource ids and the value read from the
        // attributes above.
        updateImage();
    }

    public final TextView newText(Context context) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setPadding(dp(4), 0, dp(4), 0);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setVisibility(GONE);
        return tv;
    }

    public final int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The flip runs before any click listener a screen has set on the button. */
    @Override
    public boolean performClick() {
        onTap();
        return super.performClick();
    }

    public final void onTap() {
        // A null listener counts as consent, so a button without one toggles on every tap.
        boolean flip = listener == null || listener.onButtonClick(this, btnValue == 1);
        if (flip) {
            // 0 becomes 1 and anything else becomes 0, so a value of 2 flips to 0.
            setBtnValue(btnValue == 0 ? 1 : 0);
        }
    }

    public final void updateImage() {
        int res = imageRes[btnValue == 1 ? 1 : 0];
        if (res != 0) {
            imageView.setImageResource(res);
        } else {
            imageView.setImageDrawable(plainBox(btnValue == 1));
        }
    }

    /** Without images of its own the button shows a box, filled while selected. */
    public final Drawable plainBox(boolean selected) {
        GradientDrawable box = new GradientDrawable();
        box.setCornerRadius(dp(3));
        // The border is 2dp and the box 20dp square, so at density 2 it is 40 px wide with a 4 px
        // border.
        box.setStroke(dp(2), selected ? 0xFF2399E2 : 0xFF999999);
        box.setColor(selected ? 0xFF2399E2 : 0x00000000);
        box.setSize(dp(20), dp(20));
        return box;
    }

    public void setOnButtonClick(ButtonClickListener listener) {
        this.listener = listener;
    }

    public void setBtnValue(int value) {
        btnValue = value;
        updateImage();
    }

    public int getBtnValue() {
        return btnValue;
    }

    public boolean isBtnChecked() {
        return btnValue == 1;
    }

    public boolean IsChecked() {
        return isBtnChecked();
    }

    public void setBtnChecked(boolean checked) {
        setBtnValue(checked ? 1 : 0);
    }

    public void setNormalBg(int resId) {
        imageRes[0] = resId;
        // Passing 0 falls back to the drawn box for that state; the selected setter below works
        // the same way.
        updateImage();
    }

    public void setSelectedBg(int resId) {
        imageRes[1] = resId;
        updateImage();
    }

    public void setMaxHeight(int height) {
        // ImageView honours a max height only with adjustViewBounds on, which the constructor
        // sets.
        imageView.setMaxHeight(height);
    }

    public final void setText(TextView view, String text) {
        view.setText(text);
        // Null or empty text hides the view so it takes no space in the row.
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setLeftText(String text) {
        setText(leftText, text);
    }

    public void setRightText(String text) {
        setText(rightText, text);
    }

    public String getRightText() {
        // Returns the stored text even while the view is hidden.
        return rightText.getText().toString();
    }

    public void setBottomText(String text) {
        setText(bottomText, text);
    }

    public void setBottomTextVisible(int visibility) {
        // Sets visibility directly; a later setBottomText call sets it again from whether the text
        // is empty.
        bottomText.setVisibility(visibility);
    }
}
