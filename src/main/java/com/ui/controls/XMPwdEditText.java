/*
 * Password input control built from an inflated layout: an edit field, a show/hide toggle button
 * and three hint labels. The constructors read the XML attributes into the public fields. Then
 * onFinishInflate looks up the child views, pushes those fields onto them and attaches the
 * listeners, in that order, since the later steps need the views found first. The toggle masks or
 * unmasks the field and can mirror its state onto another control set with setParent. A touch on
 * the field may play a one-time animation that floats the hint up into a label. The setters update
 * both a field and the matching child view, so they need onFinishInflate to have run.
 */
package com.ui.controls;

import common.CommonUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.FunSDK;
import com.ui.libs.R;

public class XMPwdEditText extends LinearLayout {
    /**
     * Another control whose show/hide state is mirrored whenever this one's toggle button is
     * clicked; null means nothing is mirrored.
     */
    public XMPwdEditText parent;

    /**
     * 资源字段
     */
    public TextView hintView;
    public TextView fixedHintView;
    public TextView hintAnimationView;
    public UserPassEditText editView;
    public ButtonCheck showPwdButton;

    /**
     * 属性字段
     */
    public String editHint = "";
    public int editHintColor;
    /**
     * Height in pixels written into the edit field's layout params; defaults to 49dp.
     */
    public float editHeight;
    public int showPwdNormalSrcId;
    public int showPwdSelectedSrcId;
    public String editText = "";
    public int editTextColor;
    public float editTextSize;
    /**
     * Cap on characters in the field, enforced through a LengthFilter; defaults to 256.
     */
    public int maxLength;
    /**
     * When true, a touch on the field plays the floating-hint animation, once.
     */
    public boolean hintAnimation;
    /**
     * Hint shown inside the field once the animation starts; empty or null leaves all hints
     * unchanged.
     */
    public String afterAnimationHint = "";

    public XMPwdEditText(Context context) {
        this(context, null);
    }

    public XMPwdEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XMPwdEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public String getEditText() {
        // Leading and trailing whitespace is stripped, so " ab " reads as "ab".
        return editView.getText().toString().trim();
    }

    public EditText getEditView() {
        return editView;
    }

    public void setParent(XMPwdEditText parent) {
        this.parent = parent;
    }

    /**
     * Masks the field when unmask is false and no transformation is set yet, and removes the mask
     * when unmask is true. Asking to mask a field that already has a transformation changes
     * nothing. Either change moves the cursor to the end, so with "abc" the selection goes to 3
     * and typing continues after the last character.
     */
    public final void applyPasswordMask(boolean unmask) {
        if (editView == null)
            return;
        if (editView.getTransformationMethod() == null && !unmask) {
            editView.setTransformationMethod(new PasswordTransformationMethod());
            editView.setSelection(editView.getText().toString().length());
        } else if (unmask) {
            editView.setTransformationMethod(null);
            editView.setSelection(editView.getText().toString().length());
        }
    }

    public final void startHintAnimation(){
        if(!hintAnimation)
            return;
        // The label stays visible after the animation, so this check lets the animation run at
        // most once per control.
        if(hintView.getVisibility() == View.VISIBLE)
            return;
        hintView.setVisibility(View.VISIBLE);
        AnimationSet animationSet = new AnimationSet(true);
        // Offsets start at the animated label's left edge and its bottom (top plus height) and end
        // at the hint label's left edge with zero vertical offset, so the label rises into place
        // while fading in over one second.
        TranslateAnimation translateAnimation =new TranslateAnimation(hintAnimationView.getLeft(), hintView.getLeft(), hintAnimationView.getTop() + hintAnimationView.getHeight(), 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.setDuration(1000);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Only with a post-animation hint set: the field's hint switches to it while both
                // floating labels take the original hint, so the text seems to move out of the
                // field.
                if(!TextUtils.isEmpty(afterAnimationHint)){
                    editView.setHint(FunSDK.TS(afterAnimationHint));
                    hintView.setText(FunSDK.TS(editHint));
                    fixedHintView.setText(FunSDK.TS(editHint));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the animation drops the fill-after transform, leaving the label visible
                // at its own layout position.
                animationSet.cancel();
                hintView.clearAnimation();
            }
        });
        animationSet.setFillAfter(true);
        hintView.startAnimation(animationSet);
    }


    public final void readAttributes(Context context, AttributeSet attrs) {
        // Inflates the child layout into this control first; the child views themselves are looked
        // up later, in findViews.
        LayoutInflater.from(context).inflate(R.layout.layout_xm_pwd_edittext, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.XMPwdEditText);
        editHeight = typedArray.getDimension(R.styleable.XMPwdEditText_editHeight, CommonUtils.dp2px(context, 49.0F));
        // getString returns null for an absent attribute, so editHint, editText and
        // afterAnimationHint may be null after this even though the fields start as empty strings.
        editHint = typedArray.getString(R.styleable.XMPwdEditText_android_hint);
        editHintColor = typedArray.getColor(R.styleable.XMPwdEditText_android_textColorHint, context.getResources().getColor(R.color.hint_color));
        showPwdNormalSrcId = typedArray.getResourceId(R.styleable.XMPwdEditText_rightSrcNor, R.drawable.icon_pwd_hide_nor);
        showPwdSelectedSrcId = typedArray.getResourceId(R.styleable.XMPwdEditText_rightSrcSel, R.drawable.icon_pwd_hide_sel);
        editText = typedArray.getString(R.styleable.XMPwdEditText_android_text);
        editTextColor = typedArray.getColor(R.styleable.XMPwdEditText_android_textColor, context.getResources().getColor(R.color.default_normal_text_color));
        // Read in pixels, which is why applyStyle applies it with COMPLEX_UNIT_PX; defaults to
        // 12sp.
        editTextSize = typedArray.getDimension(R.styleable.XMPwdEditText_android_textSize, CommonUtils.spToPx(context, 12.0F));
        hintAnimation = typedArray.getBoolean(R.styleable.XMPwdEditText_hintAnimation, false);
        afterAnimationHint = typedArray.getString(R.styleable.XMPwdEditText_afterAnimationHint);
        maxLength = typedArray.getInteger(R.styleable.XMPwdEditText_android_maxLength, 256);
        // Recycled only after every value is read; the array must not be used afterwards.
        typedArray.recycle();
    }

    public final void applyStyle() {
        // Copies the values read in readAttributes onto the child views. The hint goes through
        // FunSDK.TS for the field and the two floating labels, but the fixed label is not set
        // here.
        editView.setText(editText);
        editView.setTextColor(editTextColor);
        editView.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize);
        editView.setHint(FunSDK.TS(editHint));
        editView.setHintTextColor(editHintColor);
        // Replaces any filters on the field with a single length cap, so at most maxLength
        // characters can be typed or set.
        editView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        hintView.setText(FunSDK.TS(editHint));
        hintAnimationView.setText(FunSDK.TS(editHint));
        ViewGroup.LayoutParams layoutParams = editView.getLayoutParams();
        // The height goes into existing params only; without params the height from the layout XML
        // stays.
        if (layoutParams != null) {
            layoutParams.height = (int) editHeight;
        }
        showPwdButton.setNormalBg(showPwdNormalSrcId);
        showPwdButton.setSelectedBg(showPwdSelectedSrcId);
    }

    public final void bindListeners() {
        showPwdButton.setOnButtonClick(new ButtonCheck.ButtonClickListener() {
            @Override
            public boolean onButtonClick(ButtonCheck buttonCheck, boolean isChecked) {
                // An unchecked button means shown: isChecked false unmasks the field and tells the
                // linked control to show as well. Returning true reports the click as handled.
                applyPasswordMask(!isChecked);
                if (parent != null)
                    parent.setPasswordShown(!isChecked);
                return true;
            }
        });
        editView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial press starts the animation. Returning false lets the field keep
                // its normal touch handling, such as focus and cursor placement.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    startHintAnimation();
                }
                return false;
            }
        });
    }

    public final void findViews() {
        // Looked up below this view: a screen may give the control itself the id et_pwd.
        editView = getChildAt(0).findViewById(R.id.et_pwd);
        showPwdButton = findViewById(R.id.btn_show_pwd);
        hintView = findViewById(R.id.tv_hint);
        hintAnimationView = findViewById(R.id.tv_hint_animation);
        fixedHintView = findViewById(R.id.tv_hint_fixed);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Views must be found before applyStyle and bindListeners dereference them.
        findViews();
        applyStyle();
        bindListeners();
    }

    /**
     * Sets this control's button value (1 shown, 0 hidden) and mask; it does not itself call
     * parent.
     */
    public void setPasswordShown(boolean shown) {
        if (shown) {
            showPwdButton.setBtnValue(1);
        } else {
            showPwdButton.setBtnValue(0);
        }
        applyPasswordMask(shown);
    }

    /**
     * Unlike applyStyle, the hint goes onto the field as given, without FunSDK.TS, and the
     * floating labels keep their old text.
     */
    public void setEditHint(String editHint) {
        this.editHint = editHint;
        editView.setHint(editHint);
    }

    public void setEditHintColor(int editHintColor) {
        this.editHintColor = editHintColor;
        editView.setHintTextColor(editHintColor);
    }

    public void setEditShowPwdSrcNorId(int showPwdSrcNorId) {
        this.showPwdNormalSrcId = showPwdSrcNorId;
        this.showPwdButton.setNormalBg(showPwdSrcNorId);
    }

    public void setEditShowPwdSrcSelId(int showPwdSrcSelId) {
        this.showPwdSelectedSrcId = showPwdSrcSelId;
        this.showPwdButton.setSelectedBg(showPwdSrcSelId);
    }

    public void setEditText(String editText) {
        this.editText = editText;
        editView.setText(editText);
    }

    public void setEditTextColor(int editTextColor) {
        this.editTextColor = editTextColor;
        editView.setTextColor(editTextColor);
    }

    /**
     * EditText.setTextSize(float) takes scaled pixels, whereas applyStyle applies the attribute
     * size in raw pixels.
     */
    public void setEditTextSize(int editTextSize) {
        this.editTextSize = editTextSize;
        editView.setTextSize(editTextSize);
    }
}
