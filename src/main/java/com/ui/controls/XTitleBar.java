/*
 * A custom title bar that inflates a fixed layout into itself, reads styled XML attributes into
 * public fields in the constructor, and applies them to the child views once inflation finishes.
 * The constructor only stores values. onFinishInflate calls bindViews to locate the child views,
 * then pushes text, colors, sizes and icon backgrounds onto them and wires click handlers. Each
 * icon button keeps a 0/1 state that indexes a two-entry resource array (normal, selected); a
 * click flips that state before the listener is notified. Setters update both the stored field and
 * the child view, so most of them require bindViews to have run first.
 */
package com.ui.controls;

import common.ActionGuard;
import common.CommonUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ui.libs.R;

/**
 * 自定义的标题栏控件（left right 两边都要添加的时候直接添加）
 */
public class XTitleBar<T> extends RelativeLayout {

    public RelativeLayout titleBarLayout;
    public ImageView leftBtn;
    public TextView leftText;
    public TextView titleText;
    public ImageView rightBtn;
    public ImageView secondRightBtn;
    public TextView rightText;

    public String titleString;
    public int titleColor = 0;
    public float titleTextSize = 0;
    /**
     * Index 0 holds the normal drawable and index 1 the selected one. A 0 in index 0 means no icon
     * was configured, and onFinishInflate then leaves the background alone.
     */
    public int[] leftBtnResources = new int[2];//左侧资源
    public String leftString;
    public int leftTextColor = 0;
    public float leftTextSize = 0;
    public int[] rightBtnResources = new int[2];//右侧资源
    public int[] secondRightBtnResources = new int[2];//靠近右侧第二个按钮资源
    public String rightString;
    public int rightTextColor = 0;
    public float rightTextSize = 0;
    public boolean showBottomLine;//是否显示底部分割线
    /**
     * Used directly as an index into leftBtnResources, so it must stay 0 or 1.
     */
    public int leftBtnValue = 0;//左侧 0:未点击 1:点击
    public int rightBtnValue = 0;//右侧 0:未点击 1:点击
    public int secondRightBtnValue = 0;//右侧第二个 0:未点击 1:点击
    public View bottomLine;
    public int itemMinHeight = 0;

    /**
     * When true, only the right and second-right icon clicks pass through the ActionGuard
     * fast-click check; the left views and the right text are never guarded.
     */
    public boolean singleClickEnabled;
    /**
     * A value of 0 means no extra layout; otherwise onFinishInflate inflates it into
     * rightExViewLayout.
     */
    public int rightExViewLayoutRes;//用于添加自定义view

    /**
     * title bar 左侧点击事件
     */
    public interface OnLeftClickListener {
        void onLeftClick();
    }

    /**
     * title bar 右侧点击事件
     */
    public interface OnRightClickListener {
        void onRightClick();
    }

    public interface OnTitleLeftClickListener extends OnLeftClickListener {
    }

    public interface OnTitleRightClickListener extends OnRightClickListener {
    }

    /**
     * title bar 右侧第二个按钮点击事件
     */
    public interface OnSecondRightClickListener {
        void onSecondRightClick();
    }

    public OnLeftClickListener leftClickListener;
    public OnRightClickListener rightClickListener;
    public OnSecondRightClickListener secondRightClickListener;
    public FrameLayout rightExViewLayout;
    /**
     * Holds the first child of rightExViewLayout after the extra layout is inflated; it stays null
     * when no layout resource was configured.
     */
    public Object rightExView;

    /**
     * @apiNote 初始化xml属性
     */
    public XTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_title_bar, this, true);
        // Every attribute is read from this array before recycle() releases it, so no read may be
        // placed after that call.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.XTitleBar);

        this.titleString = ta.getString(R.styleable.XTitleBar_TitleText);
        // Passing the field's current 0 as the default lets onFinishInflate treat 0 as "not set"
        // and keep the layout's own color.
        this.titleColor = ta.getColor(R.styleable.XTitleBar_TitleTextColor, titleColor);
        // getDimension returns pixels, so the 17sp default is converted to pixels too. Both cases
        // are later applied with COMPLEX_UNIT_PX.
        this.titleTextSize = ta.getDimension(R.styleable.XTitleBar_TitleTextSize, CommonUtils.spToPx(getContext(), 17f));
        // This single attribute seeds the starting state of both the left and second-right
        // buttons. The right button's state keeps its field default of 0.
        this.leftBtnValue = this.secondRightBtnValue = ta.getInteger(R.styleable.XTitleBar_ImageValue, 0);
        this.leftBtnResources[0] = ta.getResourceId(R.styleable.XTitleBar_LeftBtn_Nor, 0);
        this.leftBtnResources[1] = ta.getResourceId(R.styleable.XTitleBar_LeftBtn_Sel, 0);
        this.leftString = ta.getString(R.styleable.XTitleBar_LeftText);
        this.leftTextColor = ta.getColor(R.styleable.XTitleBar_LeftTextColor, leftTextColor);
        this.leftTextSize = ta.getDimension(R.styleable.XTitleBar_LeftTextSize, CommonUtils.spToPx(getContext(), 14f));
        this.rightBtnResources[0] = ta.getResourceId(R.styleable.XTitleBar_RightBtn_Nor, 0);
        this.rightBtnResources[1] = ta.getResourceId(R.styleable.XTitleBar_RightBtn_Sel, 0);
        this.secondRightBtnResources[0] = ta.getResourceId(R.styleable.XTitleBar_SecondRightBtn_Nor, 0);
        this.secondRightBtnResources[1] = ta.getResourceId(R.styleable.XTitleBar_SecondRightBtn_Sel, 0);
        this.rightString = ta.getString(R.styleable.XTitleBar_RightText);
        this.rightTextColor = ta.getColor(R.styleable.XTitleBar_RightTextColor, rightTextColor);
        this.rightTextSize = ta.getDimension(R.styleable.XTitleBar_RightTextSize, CommonUtils.spToPx(getContext(), 14f));
        this.rightExViewLayoutRes = ta.getResourceId(R.styleable.XTitleBar_TitleRightExtraViewLayout, 0);
        this.showBottomLine = ta.getBoolean(R.styleable.XTitleBar_IsShowBottomLine, false);
        // The dimension is truncated to whole pixels, and the default is 0, which places no
        // minimum on the height.
        this.itemMinHeight = (int) ta.getDimension(R.styleable.XTitleBar_ItemMinHeight, 0);
        this.singleClickEnabled = ta.getBoolean(R.styleable.XTitleBar_singleClick, false);   //配置true时屏蔽重复点击
        ta.recycle();
    }

    public ImageView getLeftBtn() {
        return leftBtn;
    }

    public ImageView getRightBtn() {
        return rightBtn;
    }

    public int getRightBtnValue() {
        return rightBtnValue;
    }

    public String getRightTitleText() {
        return rightText.getText().toString().trim();
    }

    public ImageView getSecondRightBtn() {
        return secondRightBtn;
    }

    public int getSecondRightValue() {
        return secondRightBtnValue;
    }

    public String getTitleText() {
        return titleText.getText().toString();
    }

    /**
     * @apiNote 控件加载完成之后 绑定数据 点击事件等
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Must run first because every step below reads the view fields it assigns.
        bindViews();

        // The title is applied only when the attribute supplied text; otherwise the layout's own
        // text, color and size stay in place.
        if (titleString != null && titleText != null) {
            titleText.setText(titleString);
            if (titleColor != 0) {
                titleText.setTextColor(titleColor);
            }
            // The size is already in pixels, so the PX unit avoids scaling it twice. For example,
            // 17sp at a scale of 2.0 is stored as 34 and set as 34px, not as 34sp.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        }

        // The left text view is forced visible only when text was configured; without text its
        // layout visibility is kept.
        if (leftString != null) {
            if (leftText.getVisibility() != View.VISIBLE) {
                leftText.setVisibility(View.VISIBLE);
            }
            leftText.setText(leftString);
            if (leftTextColor != 0) {
                leftText.setTextColor(leftTextColor);
            }
            leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
        }

        if (leftBtnResources[0] != 0 && leftBtn != null) {
            // leftBtnValue may already be 1 from the ImageValue attribute, in which case the
            // selected drawable is shown from the start.
            leftBtn.setBackgroundResource(leftBtnResources[leftBtnValue]);
        }

        if (rightString != null) {
            rightText.setText(rightString);
            if (rightTextColor != 0) {
                rightText.setTextColor(rightTextColor);
            }
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
            // setFlags replaces every paint flag with the underline flag alone, which also clears
            // anti-aliasing; the next line turns it back on.
            rightText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //文字添加下划线
            rightText.getPaint().setAntiAlias(true); //去掉下划线锯齿，使下划线抗锯齿
        }

        if (rightBtnResources[0] != 0 && rightBtn != null) {
            rightBtn.setBackgroundResource(rightBtnResources[rightBtnValue]);
        }

        if (secondRightBtnResources[0] != 0 && secondRightBtn != null) {
            secondRightBtn.setBackgroundResource(secondRightBtnResources[secondRightBtnValue]);
        }

        // Each tap flips the state 0→1 or 1→0 and swaps the drawable before the listener runs, so
        // a listener reading the state sees the new value.
        if (leftBtn != null) {
            leftBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    leftBtnValue = leftBtnValue == 0 ? 1 : 0;//取反
                    leftBtn.setBackgroundResource(leftBtnResources[leftBtnValue]);
                    if (leftClickListener != null) {
                        leftClickListener.onLeftClick();
                    }
                }
            });
        }
        // The left text shares leftClickListener with the left icon, but it does not flip
        // leftBtnValue.
        if (leftText != null) {
            leftText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (leftClickListener != null) {
                        leftClickListener.onLeftClick();
                    }
                }
            });
        }
        if (rightBtn != null) {
            rightBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returning here, before the toggle, leaves the state and drawable unchanged
                    // for a suppressed rapid tap.
                    if (singleClickEnabled && ActionGuard.getInstance().isFastClick(v.hashCode())) {
                        return;
                    }
                    rightBtnValue = rightBtnValue == 0 ? 1 : 0;//取反
                    rightBtn.setBackgroundResource(rightBtnResources[rightBtnValue]);
                    if (rightClickListener != null) {
                        rightClickListener.onRightClick();
                    }
                }
            });
        }
        if (secondRightBtn != null) {
            secondRightBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (singleClickEnabled && ActionGuard.getInstance().isFastClick(v.hashCode())) {
                        return;
                    }
                    secondRightBtnValue = secondRightBtnValue == 0 ? 1 : 0;//取反
                    secondRightBtn.setBackgroundResource(secondRightBtnResources[secondRightBtnValue]);
                    if (secondRightClickListener != null) {
                        secondRightClickListener.onSecondRightClick();
                    }
                }
            });
        }
        // The right text and right icon share one listener field, so setRightIvClick and
        // setRightTvClick overwrite each other and the last call wins for both views.
        if (rightText != null) {
            rightText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightClickListener != null) {
                        rightClickListener.onRightClick();
                    }
                }
            });
        }

        // The container is looked up every time but is shown and filled only when a layout
        // resource was configured.
        rightExViewLayout = findViewById(R.id.right_ex_view_layout);
        if (rightExViewLayoutRes != 0){
            LayoutInflater.from(getContext()).inflate(rightExViewLayoutRes, rightExViewLayout, true);
            // Because inflate attaches the inflated layout's root to the container, child 0 is
            // that root.
            rightExView = rightExViewLayout.getChildAt(0);
            rightExViewLayout.setVisibility(VISIBLE);
        }

        if (bottomLine != null) {
            // GONE removes the line from layout entirely rather than leaving its space empty.
            bottomLine.setVisibility(showBottomLine ? View.VISIBLE : View.GONE);
        }

        if (titleBarLayout != null) {
            // Applied even when itemMinHeight is 0, which clears any minimum the layout itself
            // declared.
            titleBarLayout.setMinimumHeight(itemMinHeight);
        }
    }

    /**
     * @apiNote 绑定控件id
     */
    public final void bindViews() {
        // Any id absent from the inflated layout leaves its field null, which is why most steps in
        // onFinishInflate check for null first.
        titleBarLayout = findViewById(R.id.item_title_bar);
        leftBtn = findViewById(R.id.left_ib);
        leftText = findViewById(R.id.left_tv);
        // Looked up inside the inflated bar: a title bar that itself has the id title would
        // otherwise find itself.
        titleText = getChildAt(0).findViewById(R.id.title);
        rightBtn = findViewById(R.id.right_ib);
        rightText = findViewById(R.id.right_tv);
        secondRightBtn = findViewById(R.id.second_right_Iv);
        bottomLine = findViewById(R.id.view_bottom_line);
    }

    public boolean isShowBottomLine() {
        return showBottomLine;
    }

    /**
     * Redraws at once using the current state, so a button already in state 1 switches straight to
     * the new selected drawable.
     */
    public void setLeftBtnResource(int normal, int selected) {
        this.leftBtnResources[0] = normal;
        this.leftBtnResources[1] = selected;
        if (leftBtn != null) {
            leftBtn.setBackgroundResource(leftBtnResources[leftBtnValue]);
        }
    }

    /**
     * Sets the state and drawable without calling the listener. The value must be 0 or 1 because
     * it indexes a two-entry array.
     */
    public void setLeftBtnValue(int leftBtnValue) {
        this.leftBtnValue = leftBtnValue;
        leftBtn.setBackgroundResource(leftBtnResources[leftBtnValue]);
    }

    public void setLeftClick(OnLeftClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setLeftTitleText(String leftTitleText) {
        this.leftText.setText(leftTitleText);
    }

    /**
     * Assigns the same field as setLeftClick, so the left icon and the left text always share one
     * listener.
     */
    public void setLeftTvClick(OnLeftClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    /**
     * Affects only the left icon; the left text keeps its own visibility.
     */
    public void setLeftVisible(int visible) {
        leftBtn.setVisibility(visible);
    }

    /**
     * Like the other value setters, this redraws without notifying rightClickListener.
     */
    public void setRightBtnValue(int rightBtnValue) {
        this.rightBtnValue = rightBtnValue;
        rightBtn.setBackgroundResource(rightBtnResources[rightBtnValue]);
    }

    public void setRightIvClick(OnRightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    public void setRightTitleText(String rightTitleText) {
        this.rightText.setText(rightTitleText);
    }

    public void setRightTvClick(OnRightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    /**
     * The second-right icon has no TitleBarPart constant, so this method is the only way to change
     * its visibility.
     */
    public void setSecondRightIvVisible(int visible) {
        secondRightBtn.setVisibility(visible);
    }

    public void setSecondRightTvClick(OnSecondRightClickListener clickListener) {
        this.secondRightClickListener = clickListener;
    }

    public void setSecondRightValue(int rightBtnValue) {
        this.secondRightBtnValue = rightBtnValue;
        secondRightBtn.setBackgroundResource(secondRightBtnResources[rightBtnValue]);
    }

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
        if (bottomLine != null) {
            bottomLine.setVisibility(showBottomLine ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Unlike onFinishInflate, this applies the color even when it is 0.
     */
    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        titleText.setTextColor(titleColor);
    }

    /**
     * Updates the stored string along with the view, so titleString keeps matching the text shown.
     */
    public void setTitleText(String titleString) {
        this.titleString = titleString;
        titleText.setText(titleString);
    }

    /**
     * 设置title的左右控件的可见性
     *
     * @param visible View.VISIBLE / View.INVISIBLE / View.GONE
     */
    public void setViewVisibility(TitleBarPart part, int visible) {
        // A null part is ignored. Each constant maps to exactly one view field, and nothing else
        // changes.
        if (part != null) {
            switch (part) {
                case mLeftIv:
                    leftBtn.setVisibility(visible);
                    break;
                case mLeftTv:
                    leftText.setVisibility(visible);
                    break;
                case mTitle:
                    titleText.setVisibility(visible);
                    break;
                case mRightIv:
                    rightBtn.setVisibility(visible);
                    break;
                case mRightTv:
                    rightText.setVisibility(visible);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Names the five child views that setViewVisibility can target, one constant per view.
     */
    public enum TitleBarPart {
        mLeftIv, mLeftTv, mTitle, mRightIv, mRightTv
    }

}
