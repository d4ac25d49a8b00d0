/*
 * Draws a page indicator either as separate dots with one highlighted (mode 0) or as a rounded bar
 * with a sliding dot (mode 1). onMeasure sizes everything from the height, with a dot radius of a
 * third of it and spacing of twice the radius, and derives the width from the dot count unless the
 * parent fixes it. setCurrentIndex and setDotCount move the highlight and the offset.
 * setupWithViewPager feeds page scrolls into the offset, so the sticky dot follows the swipe.
 */
package com.sydevia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.xm.csee.R;

public class DotView extends View {

    public static String TAG = "DotView";

    /**
     * 圆点总数
     */
    public int dotCount;
    /**
     * 圆点半径
     */
    public float dotRadius = 0;
    /**
     * 圆点之间的距离
     */
    public float dotSpacing = 0;
    /**
     * 圆点模式 默认分立的圆点
     */
    public int dotMode;
    /**
     * 附加游标的偏移量 0到1
     */
    public float indicatorOffset;
    /**
     * 哑光画笔
     */
    public Paint inactivePaint;
    /**
     * 高光画笔
     */
    public Paint activePaint;
    /**
     * 未选中圆点颜色
     */
    public int inactiveColor;
    /**
     * 选中圆点颜色
     */
    public int activeColor;
    /**
     * 画条的矩形
     */
    public RectF barRect;
    /**
     * 当前游标所在索引
     */
    public int currentIndex;
    /**
     * 最大宽度
     */
    public float maxWidth;

    public DotView(Context context) {
        this(context, null);
    }

    public DotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DotView);
        dotMode = ta.getInt(R.styleable.DotView_dotMode, 0);
        inactiveColor = ta.getColor(R.styleable.DotView_dotInactiveColor, 0xffd0d0d0);
        activeColor = ta.getColor(R.styleable.DotView_dotActiveColor, 0xff000000);
        // With no attribute the bar width is effectively unlimited, so the sticky bar spans all
        // the dots.
        maxWidth = ta.getDimension(R.styleable.DotView_dotMaxWidth, Integer.MAX_VALUE);
        ta.recycle();

        // 默认索引0 圆点总数1 游标偏移0
        currentIndex = 0;
        dotCount = 1;
        indicatorOffset = 0f;

        initPaints();

        barRect = new RectF();
    }

    public final float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    public final void drawSplitDots(Canvas canvas) {
        for (int i = 0; i < dotCount; i++) {
            // Dots start at the left edge: with radius 4 and spacing 8, the centres fall at 4, 20
            // and 36.
            float dotX = i * (dotRadius * 2 + dotSpacing) + dotRadius;
            float dotY = getMeasuredHeight() / 2f;
            canvas.drawCircle(dotX, dotY, dotRadius, i == currentIndex ? activePaint : inactivePaint);
        }
    }

    public final void drawStickyDots(Canvas canvas) {
        /* 画条部分 */
        float barLength = Math.min(dotCount * 2 * dotRadius, maxWidth);
        float barHeigth = dotRadius * 2;
        // A bar wider than the view throws instead of drawing clipped.
        if (getMeasuredWidth() - barLength >= 0) {
            barRect.set((getMeasuredWidth() - barLength) / 2f,
                    (getMeasuredHeight() - barHeigth) / 2f,
                    (getMeasuredWidth() + barLength) / 2f,
                    (getMeasuredHeight() + barHeigth) / 2f);

            float radio = barHeigth / 2f;
            canvas.drawRoundRect(barRect, radio, radio, inactivePaint);  // 画未选中的圆角矩形
        } else {
            throw new RuntimeException("宽度过短，导航圆半径过大(半径与高度正比)，建议降低高度或宽度使用wrap_content");
        }

        /* 游标部分 */
        float x = (getMeasuredWidth() - barLength) / 2f + dotRadius + (barLength - dotRadius * 2) * indicatorOffset; // 计算游标中心位置
        float y = getMeasuredHeight() / 2f;
        canvas.drawCircle(x, y, dotRadius, activePaint);  // 选中圆圈
    }

    public final void initPaints() {
        inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        inactivePaint.setStyle(Paint.Style.FILL);
        inactivePaint.setColor(inactiveColor);

        activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(activeColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A single dot, or none, draws nothing.
        if (dotCount <= 1) return;

        // Used when measuring left the sizes at zero, with the same third-of-height rule as
        // onMeasure.
        if (dotRadius == 0 || dotSpacing == 0) {
            dotRadius = getMeasuredHeight() * (1 / 3f);
            dotSpacing = dotRadius * 2;
        }

        if (dotMode == 0) {
            drawSplitDots(canvas);
        } else {
            drawStickyDots(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        if (heightMode != MeasureSpec.EXACTLY) { // 高度未由父控件指定
            // 12 dp gives a radius of 4 dp and spacing of 8 dp.
            heightSize = (int) dpToPx(12); // 默认高度12dp
        }
        dotRadius = heightSize * (1 / 3f); // 默认半径占1/3
        dotSpacing = dotRadius * 2; // 默认圆点间距

        if (widthMode != MeasureSpec.EXACTLY) { // 宽度未由父控件指定
            if (dotMode == 0) {
                // Split dots need the dots plus the gaps between them: 3 dots of radius 4 and
                // spacing 8 need 24 + 16 = 40; sticky mode needs only the dots.
                widthSize = (int) (dotRadius * 2 * dotCount + dotSpacing * (dotCount - 1)); // 算出均分所需宽度
            } else {
                widthSize = (int) (dotRadius * 2 * dotCount);
            }
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    /* 设置当前点 */
    public void setCurrentIndex(int index) {
        if (currentIndex == index) {
            return; // 两次赋值相同 直接滤掉
        }
        if (index >= dotCount || index < 0) {
            return; // 非法赋值
        }

        currentIndex = index;

        if (dotCount <= 1) {
            indicatorOffset = 1f; // 直接显示一个游标
        } else {
            // Maps the index onto 0..1: index 2 of 5 dots gives 2 / 4 = 0.5.
            indicatorOffset = (float) index * 1f / (dotCount - 1);
        }

        invalidate();
    }

    /* 参数：最好根据图片数量，一一对应 */
    public void setDotCount(int dotCount) {
        if (this.dotCount == dotCount) {
            return;
        }
        // A negative count is ignored. A valid new count resets the offset and currentIndex to zero.
        if (dotCount < 0) {
            return;
        }
        this.dotCount = dotCount;
        currentIndex = 0;
        indicatorOffset = 0;
        // A new layout pass is needed because the measured width depends on dotCount.
        requestLayout();
        invalidate();
    }

    /* 设置dotmode：0 分立圆点，1 附着式游标 */
    public void setDotMode(int dotMode) {
        if (dotMode == 0) {
            this.dotMode = dotMode;
        } else if (dotMode == 1) {
            this.dotMode = dotMode;
        } else {
            Log.e(TAG, "参数错误，需为DotView.MODE_SPLIT或DotView.MODE_STICKY");
        }
        // An invalid mode keeps the previous one but still triggers layout and redraw.
        requestLayout();
        invalidate();
    }

    /* 监听ViewPager的页面变化 */
    public void setupWithViewPager(final ViewPager viewPager) {
        // The dot count is read from the adapter once here, so the adapter must be set first.
        if (viewPager.getAdapter() == null) {
            throw new RuntimeException("先给ViewPager绑定Adapter");
        }
        setDotCount(viewPager.getAdapter().getCount());
        setCurrentIndex(viewPager.getCurrentItem());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (dotCount <= 1) {
                    indicatorOffset = 1f;
                } else {
                    // Scroll progress maps onto the same 0..1 range as setCurrentIndex: halfway
                    // from page 1 to page 2 of 5 gives 1.5 / 4 = 0.375.
                    indicatorOffset = (float) (position + positionOffset) / (dotCount - 1);
                }

                // Only sticky mode redraws while scrolling; split dots change when onPageSelected
                // sets the new index.
                if (dotMode == 1) {
                    invalidate();
                }
            }

            @Override
            public void onPageSelected(int position) {
                setCurrentIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
