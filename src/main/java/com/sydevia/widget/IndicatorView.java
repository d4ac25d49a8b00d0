/*
 * Draws a horizontal title strip tied to a ViewPager. setupWithViewPager waits, through post,
 * before it reads the adapter's page count and titles, builds one equally weighted TextView per
 * page and registers pageChangeListener. That listener keeps currentPosition and positionOffset in
 * step with scrolling, and dispatchDraw paints the indicator under the titles from those fields.
 * onMeasure and onSizeChanged refresh itemWidth, which the circle style uses, and page selection
 * swaps the title colors.
 */
package com.sydevia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import common.CommonUtils;
import com.xm.csee.R;

public class IndicatorView extends LinearLayout {
    /**
     * These three fields hold resolved ARGB color values read from the styled attributes, not
     * resource ids.
     */
    private int normalTextColorId;
    private int selectedTextColorId;
    private int selectedBottomColorId;
    private TextView[] textViews;
    private ViewPager viewPager;
    private Paint paint;
    private float textSize;
    private float textPaddingTop;
    private float textPaddingBottom;
    private float textPaddingLeft;
    private float textPaddingRight;
    private CharSequence[] titles;
    private float circleRadius;
    private float itemWidth;
    /**
     * Replaced by the adapter's count in setupWithViewPager; initData divides by it only when it
     * is positive.
     */
    private int itemCount = 1;
    private int currentPosition = 0;
    /**
     * Fraction in [0, 1) of the scroll from page currentPosition toward page currentPosition + 1,
     * as reported by onPageScrolled.
     */
    private float positionOffset = 0;
    /**
     * 0 draws a circle and 1 draws a line; any other value draws nothing in dispatchDraw.
     */
    private int bottomViewType;


    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView);
        // Returning here leaves every dimension at zero, the paint unset and the orientation
        // unchanged.
        if (null == ta) {
            return;
        }
        normalTextColorId = ta.getColor(R.styleable.IndicatorView_normalTextColor, getResources().getColor(R.color.default_normal_text_color));
        selectedTextColorId = ta.getColor(R.styleable.IndicatorView_selectedTextColor, getResources().getColor(R.color.theme_color));
        selectedBottomColorId = ta.getColor(R.styleable.IndicatorView_selectedBottomColor, getResources().getColor(R.color.theme_color));
        textSize = ta.getDimension(R.styleable.IndicatorView_indicatorTextSize, CommonUtils.dp2px(getContext(), 16.0f));
        textPaddingTop = ta.getDimension(R.styleable.IndicatorView_textPaddingTop, 0);
        textPaddingBottom = ta.getDimension(R.styleable.IndicatorView_textPaddingBottom, 0);
        textPaddingLeft = ta.getDimension(R.styleable.IndicatorView_textPaddingLeft, 0);
        textPaddingRight = ta.getDimension(R.styleable.IndicatorView_textPaddingRight, 0);
        circleRadius = ta.getDimension(R.styleable.IndicatorView_circleRadius, CommonUtils.dp2px(getContext(), 2.5f));
        bottomViewType = ta.getInt(R.styleable.IndicatorView_bottomViewType, 0);
        ta.recycle();

        setOrientation(HORIZONTAL);
        // Reserves 3 * circleRadius below the titles, 7.5dp with the default 2.5dp radius.
        // dispatchDraw centres the indicator on the top edge of this padding, so the lower half of
        // the circle or line falls inside the reserved space.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), (int) (getPaddingBottom() + 3 * circleRadius));

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(selectedBottomColorId);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 绑定ViewPager
     */
    public void setupWithViewPager(final ViewPager viewPager) {
        // Deferred so the work runs later on the UI thread. viewPager is stored before the adapter
        // check, so a null adapter leaves no titles and no listener, but dispatchDraw will still
        // try to draw.
        post(new Runnable() {
            @Override
            public void run() {
                IndicatorView.this.viewPager = viewPager;
                PagerAdapter adapter = viewPager.getAdapter();
                if (null == adapter) {
                    return;
                }
                itemCount = adapter.getCount();
                if (itemCount > 0) {
                    titles = new String[itemCount];
                    for (int i = 0; i < itemCount; i++) {
                        titles[i] = adapter.getPageTitle(i);
                        if (titles[i] == null) {
                            Log.e("indicator", "警告：没有复写adapter.getPageTitle(Position)");
                        }
                    }
                    // Seeds the indicator at the pager's current page so the first draw and the
                    // initial title colors match it before any scroll callback arrives.
                    currentPosition = viewPager.getCurrentItem();
                    positionOffset = 0;
                    viewPager.addOnPageChangeListener(pageChangeListener);

                    // Any previous tabs are dropped before the new ones are added, so child index
                    // i stays equal to page index i. onPageSelected relies on this.
                    removeAllViews();
                    // Every child has weight 1 out of a sum of itemCount, so each tab gets width /
                    // itemCount. This matches the itemWidth that initData computes.
                    setWeightSum(itemCount);
                    textViews = new TextView[itemCount];

                    for (int i = 0; i < itemCount; i++) {
                        TextView textView = createTextView(i);
                        textView.setText(titles[i] == null ? "" : titles[i]);
                        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                        layoutParams.weight = 1;
                        layoutParams.gravity = Gravity.CENTER;
                        addView(textView, layoutParams);
                        //给TextView绑定事件
                        textView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tag set in createTextView holds the page index, so a tap
                                // selects that page.
                                viewPager.setCurrentItem((Integer) v.getTag());
                            }
                        });
                    }
                    requestLayout();
                }
            }
        });
    }

    /**
     * 创建标题控件
     */
    private TextView createTextView(int position) {
        // Also fills textViews, so the array must be allocated before this is called. The current
        // page starts in the selected color; colors change afterwards only in onPageSelected.
        textViews[position] = new TextView(getContext());
        textViews[position].setTag(position);
        textViews[position].setSingleLine();
        textViews[position].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textViews[position].setGravity(Gravity.CENTER);
        textViews[position].setClickable(true);
        textViews[position].setTextColor(position == currentPosition ? selectedTextColorId : normalTextColorId);
        textViews[position].setPadding((int) textPaddingLeft, (int) textPaddingTop, (int) textPaddingRight, (int) textPaddingBottom);
        return textViews[position];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        initData();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (null == viewPager) {
            return;
        }
        // save and restore keep this draw from leaving any canvas state behind for later drawing.
        canvas.save();
        //绘制指示器
        switch (bottomViewType) {
            case 0:
                // Example: width 400 and 4 items give itemWidth 100. Position 1 with offset 0.5
                // gives x = 1.5 * 100 + 50 = 200, halfway between the centres of tabs 1 and 2.
                float x = (currentPosition + positionOffset) * itemWidth + itemWidth / 2;
                float y = getMeasuredHeight() - getPaddingBottom();
                canvas.drawCircle(x, y, circleRadius, paint);
                break;
            case 1:
                // The line's stroke width reuses circleRadius.
                paint.setStrokeWidth(circleRadius);
                if (null == textViews) {
                    break;
                }
                // The line style measures the actual child views instead of itemWidth.
                float itemContentWidth = textViews[currentPosition].getWidth();
                y = getMeasuredHeight() - getPaddingBottom();
                // With no offset, the line covers the middle half of the current tab: it starts a
                // quarter of the way in and is half the tab's width long.
                float startX = textViews[currentPosition].getX() + itemContentWidth * positionOffset + itemContentWidth / 4;
                float endX = startX + itemContentWidth / 2;
                // On the last tab there is no next view, so the formula above is kept.
                if (positionOffset != 0 && currentPosition + 1 < textViews.length) {
                    float nextWidth = textViews[currentPosition + 1].getWidth();
                    // Blends the quarter-inset and half-length of both tabs by the offset.
                    // Example: current tab at x 0 with width 100, next tab width 200, offset 0.5.
                    // startX = 12.5 + 50 + 25 = 87.5 and endX = 87.5 + 25 + 50 = 162.5, so the
                    // length is 75, between 50 and 100.
                    startX = textViews[currentPosition].getX() + itemContentWidth * (1 - positionOffset) / 4 + itemContentWidth * positionOffset + nextWidth * positionOffset / 4;
                    endX = startX + itemContentWidth * (1 - positionOffset) / 2 + nextWidth * positionOffset / 2;
                }
                canvas.drawLine(startX, y, endX, y, paint);
                break;
        }
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // On the first size change the old size is 0x0; that case is left to onMeasure, which
        // already called initData. Later resizes recompute itemWidth here.
        if (oldh != 0 || oldw != 0) {//首次加载，在onMeasure中实现
            initData();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (itemCount > 0) {
            // Uses the full measured width. Example: 1080px with 3 items gives an itemWidth of
            // 360.
            itemWidth = (getMeasuredWidth() * 1.0f) / itemCount;
        }
    }

    /**
     * viewPager监听
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The parameter shadows the field, so the field must be named through
            // IndicatorView.this. Otherwise the scroll offset would never be stored.
            IndicatorView.this.positionOffset = positionOffset;
            currentPosition = position;
            // Each scroll frame triggers a redraw, so the indicator follows the finger.
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // Every child is reset to the normal color first. Then only the child at the selected
            // index is highlighted. getChildAt returns null for an index with no child, which the
            // check below handles.
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = getChildAt(i);
                view.setSelected(false);
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(normalTextColorId);
                }
            }
            View selectView = getChildAt(position);
            if (null != selectView) {
                selectView.setSelected(true);
                if (selectView instanceof TextView) {
                    ((TextView) selectView).setTextColor(selectedTextColorId);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private float dp2px(float dpValue) {
        // Converts using the current display density. For example, 16dp on a density of 2 gives
        // 32px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    private float sp2px(float spValue) {
        // Like dp2px, but it also applies the user's font scale, which sp units include.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics());
    }
}
