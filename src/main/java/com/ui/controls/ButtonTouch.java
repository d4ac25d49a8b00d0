/*
 * A LinearLayout button that inflates its own child layout and reads image, text color,
 * background, padding and text attributes into two-slot arrays, where slot 0 is normal and slot 1
 * is selected. onFinishInflate looks up the child views, applies the slot picked by value, and
 * installs a touch listener that forwards to handleTouch. handleTouch shows slot 1 while the
 * button is pressed, restores slot value on release or cancel, and on release passes the stored
 * position to the listener. Some setters refresh the views at once; others only store into the
 * arrays for the next touch or setValue.
 */
package com.ui.controls;

import common.ActionGuard;
import common.CommonUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ui.libs.R;

/**
 * 底部触摸按钮
 *
 */
public class ButtonTouch extends LinearLayout {

    /**
     * Indexes every two-slot array, so 0 picks the normal resources and 1 the selected ones; any
     * other value makes those array lookups throw.
     */
    public int value = 0;
    public OnItemClickListener onClickListener;
    public ImageView btnImage = null;
    public TextView btnText = null;
    public ImageView redTip = null;
    public ImageView redSecondTip = null;        //右上二级红点提示
    public ViewGroup touchLayout;
    public LinearLayout contentLayout;
    /**
     * Passed unchanged to the listener on release; set through setPosition.
     */
    public int position;
    /**
     * Each of these arrays uses index 0 for normal and index 1 for selected, matching value.
     */
    public int[] imageResources = new int[2];
    public int[] textColors = new int[2];
    public int[] backgroundResources = new int[2];
    /**
     * Order is start, end, top, bottom; onFinishInflate reorders them for setPadding.
     */
    public int[] paddings = new int[4];
    public String text;
    public float textSize;

    public int maxLines;
    public int orientation;
    public float bottomTextTopPadding;
    public boolean singleClick;

    public ButtonTouch(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating here attaches the child views before onFinishInflate looks them up by id.
        LayoutInflater.from(context).inflate(R.layout.bottom_touch_btn, this);

        // 根据属性生成按钮
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ButtonTouch);
        value = a.getInteger(R.styleable.ButtonTouch_BtValue, 0);
        imageResources[0] = a.getResourceId(R.styleable.ButtonTouch_BtImageNormalBg, 0);
        imageResources[1] = a.getResourceId(R.styleable.ButtonTouch_BtImageSelectedBg, 0);

        textColors[0] = a.getColor(R.styleable.ButtonTouch_BtTextNormalColor, 0);
        textColors[1] = a.getColor(R.styleable.ButtonTouch_BtTextSelectedColor, 0);

        backgroundResources[0] = a.getResourceId(R.styleable.ButtonTouch_BtBackgroundNor, 0);
        backgroundResources[1] = a.getResourceId(R.styleable.ButtonTouch_BtBackgroundSel, 0);

        paddings[0] = (int)a.getDimension(R.styleable.ButtonTouch_BtPaddingStart, 0);
        paddings[1] = (int)a.getDimension(R.styleable.ButtonTouch_BtPaddingEnd, 0);
        paddings[2] = (int)a.getDimension(R.styleable.ButtonTouch_BtPaddingTop, 0);
        paddings[3] = (int)a.getDimension(R.styleable.ButtonTouch_BtPaddingBottom, 0);

        // Default is 12sp converted to pixels, because the size is later applied with
        // COMPLEX_UNIT_PX.
        textSize = a.getDimension(R.styleable.ButtonTouch_BtTextSize, CommonUtils.spToPx(context, 12f));

        text = a.getString(R.styleable.ButtonTouch_BtText);

        // Integer.MAX_VALUE as the default means no line limit unless BtMaxLines is set.
        maxLines = a.getInt(R.styleable.ButtonTouch_BtMaxLines, Integer.MAX_VALUE);

        // Read here and applied to the inner content layout in onFinishInflate.
        orientation = a.getInt(R.styleable.ButtonTouch_android_orientation, LinearLayout.HORIZONTAL);

        bottomTextTopPadding = a.getDimension(R.styleable.ButtonTouch_BtBottomTextTopPadding, 0);
        singleClick = a.getBoolean(R.styleable.ButtonTouch_singleClick, false);
        a.recycle();
    }

    /**
     * 触摸的动作
     */
    public final boolean handleTouch(View v, MotionEvent event) {
        System.out.println("event.getAction()--" + event.getAction());
        switch (event.getAction()) {
            // 按下：切换为选中状态
            case MotionEvent.ACTION_DOWN: {
                // Pressing always shows the selected slot, whatever value currently is.
                btnImage.setImageResource(imageResources[1]);
                btnText.setTextColor(textColors[1]);

                // A zero id means no background was given, so the current background is left as it
                // is.
                if (backgroundResources[1] != 0) {
                    touchLayout.setBackgroundResource(backgroundResources[1]);
                }
            }
            break;
            // 抬起：恢复状态并触发点击
            case MotionEvent.ACTION_UP: {
                // 按钮恢复当前状态
                btnImage.setImageResource(imageResources[value]);
                btnText.setTextColor(textColors[value]);

                if (backgroundResources[value] != 0) {
                    touchLayout.setBackgroundResource(backgroundResources[value]);
                }
                // 单击模式下过滤重复点击
                if (this.singleClick) {
                    // The listener is called only when ActionGuard's isFastClick returns false for
                    // this view's hash code.
                    boolean result = ActionGuard.getInstance().isFastClick(v.hashCode());
                    if (!result) {
                        if (this.onClickListener != null) {
                            this.onClickListener.onItemClick(v, position);
                        }
                    }
                } else {
                    // Without singleClick, every release reaches the listener.
                    if (this.onClickListener != null) {
                        this.onClickListener.onItemClick(v, position);
                    }
                }


            }
            break;
            // 取消
            case MotionEvent.ACTION_CANCEL: {
                // 按钮恢复当前状态
                btnImage.setImageResource(imageResources[value]);
                btnText.setTextColor(textColors[value]);

                if (backgroundResources[value] != 0) {
                    touchLayout.setBackgroundResource(backgroundResources[value]);
                }
            }
            break;
            // Moves change nothing; the pressed look stays until release or cancel.
            case MotionEvent.ACTION_MOVE: {

            }
            break;
        }
        // 消费事件，以便继续接收后续的触摸事件
        return true;
    }

    public int getValue() {
        return this.value;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        touchLayout = findViewById(R.id.rl_button_touch);
        contentLayout = findViewById(R.id.ll_layout);
        btnImage = findViewById(R.id.btn_iv);
        btnText = findViewById(R.id.btn_tv);
        redTip = findViewById(R.id.red_tip);
        redSecondTip = findViewById(R.id.red_second_tip);

        // The value read from attributes decides the initial background.
        if (backgroundResources[value] != 0) {
            touchLayout.setBackgroundResource(backgroundResources[value]);
        }

        // Text settings are applied only when BtText is present; otherwise btnText keeps its
        // layout defaults.
        if (null != text) {
            btnText.setText(text);
            btnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            btnText.setTextColor(textColors[value]);
            btnText.setMaxLines(maxLines);
            btnText.setEllipsize(TextUtils.TruncateAt.END);
            // A nonzero BtBottomTextTopPadding replaces all of btnText's padding with top-only
            // padding.
            if (bottomTextTopPadding != 0) {
                btnText.setPadding(0, (int) bottomTextTopPadding, 0, 0);
            }
        }

        btnImage.setImageResource(imageResources[value]);
        // Touch handling replaces normal clicks, and because handleTouch always returns true, this
        // view receives the whole gesture.
        setOnTouchListener((View v, MotionEvent event) -> handleTouch(v, event));

        contentLayout.setOrientation(orientation);

        // The paddings array is reordered into left, top, right, bottom: for example, start 4, end
        // 6, top 2, bottom 8 become setPadding(4, 2, 6, 8).
        touchLayout.setPadding(paddings[0], paddings[2], paddings[1], paddings[3]);
    }

    /**
     * 设置按钮的图片
     */
    public void setImageResource(int resId) {
        // Both slots get the same image, so pressing no longer changes it.
        imageResources[0] = resId;
        imageResources[1] = resId;
        btnImage.setImageResource(resId);
    }


    /**
     * 设置正常的背景
     */
    public void setNormalBackground(int background) {
        this.backgroundResources[0] = background;
        // Applies slot value immediately, so while value is 1 the visible background does not
        // change.
        touchLayout.setBackgroundResource(backgroundResources[value]);
    }

    public void setNormalResource(int defaultResource) {
        // Only stored; the image appears on the next touch release or setValue.
        imageResources[0] = defaultResource;
    }

    public void setNormalTextColor(int color) {
        textColors[0] = color;
    }

    public void setOnClick(OnItemClickListener onItemClickListener) {
        onClickListener = onItemClickListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelectBackground(int background) {
        this.backgroundResources[1] = background;
        // Applies slot value, so the new selected background shows now only when value is 1.
        touchLayout.setBackgroundResource(backgroundResources[value]);
    }

    public void setSelectResource(int highLightResource) {
        imageResources[1] = highLightResource;
    }

    public void setSelectTextColor(int color) {
        textColors[1] = color;
    }

    public void setShowRightRecondRedTip(boolean isShow) {
        if (redSecondTip != null) {
            redSecondTip.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }


    public void setShowRightTopRedTip(boolean isShow) {
        if (redTip != null) {
            redTip.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    /**
     * Changes only the displayed text; the text field read from attributes is not updated.
     */
    public void setText(CharSequence text) {
        btnText.setText(text);
    }

    public void setTextColor(int color) {
        btnText.setTextColor(color);
    }

    /**
     * 改变底部按钮的文字和图片
     */
    public void setValue(int value) {
        // The text color and image are refreshed, but the background is not; it follows on the
        // next touch release or cancel.
        this.value = value;
        btnText.setTextColor(textColors[value]);
        btnImage.setImageResource(imageResources[this.value]);
    }


    public interface OnItemClickListener {

        /**
         * Receives the view that got the touch and the position set through setPosition.
         */
        void onItemClick(View view, int position);
    }
}
