/*
 * Builds a settings row from a layout: a title, a spinner, a tip and a right-hand text that can
 * take the spinner's place. The constructor reads the attributes and finds the child views.
 * onFinishInflate then applies the texts and side padding, and the text colors it captures are
 * what setEnabled restores after dimming. A touch listener on the spinner sets a flag that the
 * listener built in setOnItemSelectedListener passes to the callback, so it can tell a selection
 * made by the user from one made by code.
 */
package com.sydevia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.xm.csee.R;

import common.CommonUtils;

public class SpinnerSelectItem extends FrameLayout implements View.OnTouchListener {
    public boolean itemTouched;//用于判断是用户点击触发的Item还是Spinner自己调用的
    public OnItemSelectedCallback onItemSelectedCallback;

    public TextView title;
    public Spinner spinner;
    public TextView tip;
    public TextView tvRight;
    public LinearLayout container;

    public String titleText;
    public String tipText;
    public String tvRightText;

    public int titleColor;
    public int tipColor;
    public int tvRightColor;
    public SpinnerSelectItem(Context context) {
        this(context,null);
    }

    public SpinnerSelectItem(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SpinnerSelectItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SpinnerSelectItem);
        // 0, the default, uses the tip beside the spinner; any other value uses the tip below it,
        // and the other tip view stays as the layout has it.
        int tipPostion = array.getInt(R.styleable.SpinnerSelectItem_tipPosition, 0);
        titleText = array.getString(R.styleable.SpinnerSelectItem_title);
        tipText = array.getString(R.styleable.SpinnerSelectItem_tip);
        tvRightText = array.getString(R.styleable.SpinnerSelectItem_tvRight);
        // Defaults to 15 dp converted to pixels; a dimension given in the attribute is used as
        // read.
        paddingLeft = array.getDimension(R.styleable.SpinnerSelectItem_paddingLeft, dpToPx(15));
        paddingRight = array.getDimension(R.styleable.SpinnerSelectItem_paddingRight, dpToPx(15));
        array.recycle();


        // With attachToRoot true, the inflated tree becomes this FrameLayout's child, so the
        // findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.item_spinner_select_item, this,true);
        title = (TextView) findViewById(R.id.title);
        spinner = (Spinner) findViewById(R.id.spinner);
        if(tipPostion == 0) {
            tip = (TextView) findViewById(R.id.tip_right);
        }else {
            tip =(TextView) findViewById(R.id.tip_bottom);
        }
        tvRight = (TextView) findViewById(R.id.tv_right);
        container = (LinearLayout) findViewById(R.id.ll_container);

        spinner.setOnTouchListener(this);
    }

    public float paddingLeft;
    public float paddingRight;

    /**
     * Truncates toward zero: 15 dp is 30 px at density 2.0 and 22 px at density 1.5, with 22.5 cut
     * down.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public int getSelectedItemPosition() {
        if(spinner != null) {
            return spinner.getSelectedItemPosition();
        }
        // The spinner itself also reports -1 when nothing is selected, matching
        // AdapterView.INVALID_POSITION.
        return -1;
    }

    public Spinner getSpinner() {
        return spinner;
    }

    public TextView getTip() {
        return tip;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (container != null) {
            container.setPadding((int) paddingLeft, container.getPaddingTop(), (int) paddingRight, container.getPaddingBottom());
        }
        if(titleText != null) {
            title.setText(titleText);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.spToPx(getContext(), 14.0F));
        }
        if(tipText != null) {
            tip.setVisibility(VISIBLE);
            tip.setText(tipText);
        }
        if(tvRightText != null) {
            spinner.setVisibility(GONE);
            tvRight.setVisibility(VISIBLE);
            tvRight.setText(tvRightText);
        }
        // Captured after the texts are set, these are the enabled colors that setEnabled(true)
        // puts back.
        titleColor = title.getCurrentTextColor();
        tipColor = tip.getCurrentTextColor();
        tvRightColor = tvRight.getCurrentTextColor();
    }

    public void setOnItemSelectedListener(OnItemSelectedCallback onItemSelectedCallback){
        this.onItemSelectedCallback = onItemSelectedCallback;
        if(spinner != null) {
            // A new anonymous listener replaces any earlier one, so only the latest callback is
            // called.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if(onItemSelectedCallback != null) {
                        // The flag is cleared after each delivered event, so a later selection
                        // made through setSelection reports touched as false unless the spinner is
                        // touched again first.
                        onItemSelectedCallback.onItemSelected(SpinnerSelectItem.this, adapterView, view, i, l,itemTouched);
                        itemTouched = false;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN sets the flag; returning false leaves the event to the spinner, so
            // it still opens its list.
            itemTouched = true;
        }
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The current colors are saved before dimming, and only while the row is not yet dimmed, so
        // a later setEnabled(true) restores them.
        if (!enabled && title.isEnabled()) {
            titleColor = title.getCurrentTextColor();
            tipColor = tip.getCurrentTextColor();
            tvRightColor = tvRight.getCurrentTextColor();
        }
        title.setEnabled(enabled);
        tip.setEnabled(enabled);
        tvRight.setEnabled(enabled);
        spinner.setEnabled(enabled);

        // Disabled text uses the text_transparent_black color resource, and enabled text gets the
        // saved colors.
        title.setTextColor(enabled ? titleColor : getResources().getColor(R.color.text_transparent_black));
        tip.setTextColor(enabled ? tipColor : getResources().getColor(R.color.text_transparent_black));
        tvRight.setTextColor(enabled ? tvRightColor : getResources().getColor(R.color.text_transparent_black));
    }

    public void setSelection(int position){
        if (spinner != null) {
            spinner.setSelection(position);
        }
    }

    public interface OnItemSelectedCallback {
        public void onItemSelected(ViewGroup parent, AdapterView<?> view, View itemConvertView, int position, long id, boolean touched);
    }
}
