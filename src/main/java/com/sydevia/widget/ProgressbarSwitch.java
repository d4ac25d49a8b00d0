/*
 * A RelativeLayout that stacks a CheckBox and a ProgressBar, centred on each other, and swaps
 * which one is visible. init builds both children and reads the checked, unchecked and
 * indeterminate drawables and the two flags from XML attributes. It then routes the CheckBox's
 * click and touch callbacks back into this class. When showProgressOnTouch is set, a touch hides
 * the CheckBox and shows the spinner; setChecked is the call that hides the spinner and brings the
 * CheckBox back.
 */
package com.sydevia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.xm.csee.R;

/**
 * 简介: 带进度条的开关控件
 */
@Deprecated
public  class  ProgressbarSwitch extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    public CheckBox checkBox;
    public ProgressBar progressBar;
    public int checkedResId;
    public int uncheckedResId;
    public int indeterminateResId;
    /**
     * Holds one drawable per checked state, so the CheckBox swaps its own button image whenever it
     * toggles.
     */
    public StateListDrawable stateDrawable;
    /**
     * Set from the psChecked attribute, then refreshed from the CheckBox on each click.
     */
    public boolean checked;
    public boolean showProgressOnTouch = false;//触摸时是否直接显示进度条

    public ProgressbarSwitch(Context context) {
        this(context, null);
    }

    public ProgressbarSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressbarSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {

        checkBox = new CheckBox(context);
        // Inflated with no parent, so the layout params given to addView below decide its size.
        progressBar = (ProgressBar) LayoutInflater.from(getContext()).inflate(2131427969, null);
        // One params object is shared by both children, and both are centred, so the spinner
        // appears exactly where the switch was.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(checkBox, layoutParams);
        addView(progressBar, layoutParams);
        // Starts hidden; only onTouch makes it visible.
        progressBar.setVisibility(View.GONE);

        //获取自定义属性
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressbarSwitch, 0, 0);
        checkedResId = array.getResourceId(R.styleable.ProgressbarSwitch_psCheckedDrawable, 0);
        uncheckedResId = array.getResourceId(R.styleable.ProgressbarSwitch_psUncheckedDrawable, 0);
        checked = array.getBoolean(R.styleable.ProgressbarSwitch_psChecked, false);
        showProgressOnTouch = array.getBoolean(R.styleable.ProgressbarSwitch_psShowProgressOnTouch, false);
        // Unlike the two switch drawables, this one falls back to a default resource id when the
        // attribute is absent, so setIndeterminateDrawable below always gets a non-zero id.
        indeterminateResId = array.getResourceId(R.styleable.ProgressbarSwitch_psIndeterminateDrawable, 2131035020);
        array.recycle();//记得回收
        stateDrawable = new StateListDrawable();
        // A state is added only when its attribute was given, since an id of 0 means it was
        // absent; with neither given, the list has no image for any state.
        if (checkedResId != 0) {
            stateDrawable.addState(new int[]{android.R.attr.state_checked}, getContext().getResources().getDrawable(checkedResId));
        }
        if (uncheckedResId != 0) {
            // The negated attribute matches any state in which checked is not set.
            stateDrawable.addState(new int[]{-android.R.attr.state_checked}, getContext().getResources().getDrawable(uncheckedResId));
        }

        //设置开关样式
        checkBox.setButtonDrawable(stateDrawable);
        //设置ProgressDialog的不定模式Drawable
        progressBar.setIndeterminateDrawable(getContext().getResources().getDrawable(indeterminateResId));
        checkBox.setOnClickListener(this);
        checkBox.setOnTouchListener(this);
        checkBox.setChecked(checked);
    }


    @Override
    public void onClick(View v) {
        // The CheckBox toggles itself before calling its click listener, so isChecked already
        // returns the new state here.
        checked = checkBox.isChecked();
        Log.d("zyy-------", "mCheckBox  isChecked  :" + checked);

    }

    /**
     * Meant to end the progress shown by a touch: it applies the state, hides the spinner if it is
     * showing and makes the CheckBox visible again.
     */
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(GONE);
        }
        checkBox.setVisibility(VISIBLE);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Runs for every touch action, not only for down; for example, a tap delivers DOWN and
        // then UP, and each one hides the CheckBox again.
        if (showProgressOnTouch) {
            progressBar.setVisibility(View.VISIBLE);
            checkBox.setVisibility(GONE);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                break;
            default:
                break;
        }

        //返回false由事件监听者继续处理touch事件，touch会被系统执行为click事件
        //返回true由事件监听者终止整个touch事件的处理
        return false;
    }



    public void setRequestDataListener(RequestDataListener listener) {

    }


    public interface RequestDataListener {


    }
}
