/*
 * Builds a list row with a title, an optional summary, a check box and optional top and bottom
 * dividers, all set from XML attributes. The three-argument constructor reads the attributes into
 * public fields, inflates the row layout into this view, finds the child views and builds a
 * state-list drawable for the box. onFinishInflate, which the framework calls after inflation from
 * XML, then pushes those fields into the children. A touch listener on the box and the
 * checked-change wrapper share the touched flag, so a listener can tell a change begun by a finger
 * press from one made in code.
 */
package com.sydevia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xm.csee.R;

import org.apache.commons.lang3.StringUtils;

public class CheckBoxSelectItem extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    public String title;                   // 标题
    public String summary;                 // 简述
    public StateListDrawable buttonDrawable;   // 复选框自定义图标
    /**
     * Horizontal padding in pixels, applied to the content container by onFinishInflate; both
     * sides default to 15 dp.
     */
    public float paddingLeft;              // 左右侧边距
    public float paddingRight;
    public boolean showTopDivider;         // 是否显示顶部分割线
    public boolean showBottomDivider;      // 是否显示底部分割线
    public OnItemCheckListener checkListener;
    /**
     * Set by a finger press on the box and cleared after each checked-change callback, so it
     * reaches the listener as true only for the change that follows a touch.
     */
    public boolean touched;
    public int checkedDrawableId;
    public int uncheckedDrawableId;
    /**
     * Any nonzero value from the cbsCheckState attribute starts the box checked; zero, the
     * default, starts it unchecked.
     */
    public int checkState;

    public TextView titleView;
    public TextView summaryView;
    public ViewGroup contentContainer;
    public CheckBox checkBox;
    public View topDivider;
    public View bottomDivider;

    public CheckBoxSelectItem(Context context) {
        this(context, null);
    }

    public CheckBoxSelectItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckBoxSelectItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 获取自定义属性
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CheckBoxSelectItem);
        // item标题
        title = mTypedArray.getString(R.styleable.CheckBoxSelectItem_cbsTitle);
        // item简述
        summary = mTypedArray.getString(R.styleable.CheckBoxSelectItem_cbsSummary);
        // 当前复选框状态
        checkState = mTypedArray.getInt(R.styleable.CheckBoxSelectItem_cbsCheckState, 0);
        // 左右侧边距
        paddingLeft = mTypedArray.getDimension(R.styleable.CheckBoxSelectItem_cbsPaddingLeft, dipToPx(15));
        paddingRight = mTypedArray.getDimension(R.styleable.CheckBoxSelectItem_cbsPaddingRight, dipToPx(15));
        // 复选框按钮自定义图标
        checkedDrawableId = mTypedArray.getResourceId(R.styleable.CheckBoxSelectItem_cbsCheckedDrawable, 2131165952);
        uncheckedDrawableId = mTypedArray.getResourceId(R.styleable.CheckBoxSelectItem_cbsUncheckedDrawable, 2131165949);
        // 是否显示顶部分割线
        showTopDivider = mTypedArray.getBoolean(R.styleable.CheckBoxSelectItem_cbsShowTopDivider, false);
        // 是否显示底部分割线
        showBottomDivider = mTypedArray.getBoolean(R.styleable.CheckBoxSelectItem_cbsShowBottomDivider, false);
        // 释放 mTypedArray 资源
        mTypedArray.recycle();
        // Inflates the row layout with this view as root and attaches it, so the findViewById
        // calls below search the inflated children.
        LayoutInflater.from(context).inflate(2131427489, this, true);

        contentContainer = findViewById(R.id.selectItemContent);
        titleView = findViewById(R.id.selectItem_title);
        summaryView = findViewById(R.id.selectItem_summary);
        checkBox = findViewById(R.id.selectItem_checkbox);
        bottomDivider = findViewById(R.id.divider_bottom);
        topDivider = findViewById(R.id.divider_top);

        // 初始化自定义复选框图标
        buttonDrawable = new StateListDrawable();
        // A state list uses the first entry whose states match: a checked box matches this entry,
        // and every other state matches the negated state_checked entry that follows.
        buttonDrawable.addState(new int[]{android.R.attr.state_checked}, getContext().getResources().getDrawable(checkedDrawableId));
        buttonDrawable.addState(new int[]{-android.R.attr.state_checked}, getContext().getResources().getDrawable(uncheckedDrawableId));

        // Registered on the box itself, so only presses on the box, not elsewhere in the row, mark
        // touched.
        checkBox.setOnTouchListener(this);
    }

    /**
     * Converts density-independent pixels and truncates: 15 dp at density 1.5 is 22.5, returned as
     * 22.
     */
    public final int dipToPx(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    public boolean isChecked() {
        // Reports false when the box was not found in the inflated layout.
        return checkBox != null ? checkBox.isChecked() : false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (titleView != null) {
            titleView.setText(title);
        }

        if (summaryView != null) { // 如果无简介，则不显示
            if (StringUtils.isEmpty(summary)) {
                summaryView.setVisibility(GONE);
            } else {
                summaryView.setText(summary);
            }
        }

        if (checkBox != null) {
            // The custom state list replaces the box's default button image before the initial
            // state is applied.
            checkBox.setButtonDrawable(buttonDrawable);
            if (this.checkState == 0) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }
        }

        if (topDivider != null) {
            topDivider.setVisibility(showTopDivider ? VISIBLE : GONE);
        }

        if (bottomDivider != null) {
            bottomDivider.setVisibility(showBottomDivider ? VISIBLE : GONE);
        }

        if (contentContainer != null) {
            // Only the horizontal padding comes from the attributes; top and bottom reuse this
            // row's own padding.
            contentContainer.setPadding((int) paddingLeft, getPaddingTop(), (int) paddingRight, getPaddingBottom());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN sets the flag; returning false leaves the event to the box, so it still
        // toggles on the following click.
        if (event.getAction() == MotionEvent.ACTION_DOWN) { // 表示通过手指触摸点击
            touched = true;
        }
        return false;
    }

    /**
     * A change made here reaches the listener with whatever touched holds, normally false because
     * the flag is reset after each callback.
     */
    public void setChecked(boolean checked) {
        if (checkBox != null) {
            checkBox.setChecked(checked);
        }
    }

    public void setOnCheckedChangeListener(OnItemCheckListener listener) {
        checkListener = listener;
        if (checkBox != null) {
            // The box holds one change listener, so calling this again replaces the earlier
            // wrapper; the wrapper reads checkListener when it fires and so uses the latest one.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (checkListener != null) {
                        checkListener.onItemChecked(CheckBoxSelectItem.this, buttonView, isChecked, touched);
                    }
                    // Reset after every change, reported or not, so a later change made in code is
                    // not taken for a touch.
                    touched = false;
                }
            });
        }
    }

    public interface OnItemCheckListener {
        /**
         * The last argument carries the touched flag: true when the change followed a finger press
         * on the box.
         */
        void onItemChecked(ViewGroup parent, View view, boolean isChecked, boolean isToOpenOrCloseDevice);
    }
}
