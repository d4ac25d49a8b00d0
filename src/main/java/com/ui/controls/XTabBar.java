/*
 * Horizontal tab strip of up to six text tabs with a sliding indicator view. The constructor
 * inflates the layout, reads the titles and colors from XML, and builds one equal-weight TextView
 * per title in the title container. Tapping a tab, or selecting one by index, animates the
 * indicator sideways until its center lines up with the tab's center. The first draw selects tab
 * 0, once layout has given the tabs their positions.
 */
package com.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ui.libs.R;

/**
 * TabBar 控件
 */
public class XTabBar extends LinearLayout implements View.OnClickListener {
	/** 颜色 */
	public int backgroundColor;
	/** 标题的颜色 */
	public int titleColor;
	/** 标题 */
	public String[] titles = new String[6];
	/** TextView */
	public TextView[] tabViews = new TextView[6];

	public View indicatorView;
	/**
	 * Current horizontal translation of the indicator, used as the start of the next slide.
	 */
	public float indicatorOffset = 0;

	/**
	 * Lets onDraw select the first tab just once, after the tabs have been laid out.
	 */
	public boolean firstDraw = true;

	public XTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.xtabbar, this);

		// 获得属性值title
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XTabBar);
		titles[0] = a.getString(R.styleable.XTabBar_Text1);
		titles[1] = a.getString(R.styleable.XTabBar_Text2);
		titles[2] = a.getString(R.styleable.XTabBar_Text3);
		titles[3] = a.getString(R.styleable.XTabBar_Text4);
		titles[4] = a.getString(R.styleable.XTabBar_Text5);
		titles[5] = a.getString(R.styleable.XTabBar_Text6);
		titleColor = a.getColor(R.styleable.XTabBar_android_textColor, 0xffffff);
		backgroundColor = a.getColor(R.styleable.XTabBar_tb_backgroud, 0x0fff);

		LinearLayout viewGroup = findViewById(R.id.ll);
		// The inner container gets the color only when it is nonzero, while this view is given it
		// either way.
		if (backgroundColor != 0) {
			viewGroup.setBackgroundColor(backgroundColor);
		}

		this.setBackgroundColor(backgroundColor);
		a.recycle();

		indicatorView = findViewById(R.id.viewCircle);
		buildTabs(titles);
	}

	public void selectTab(int index) {
		// Slots past the tabs that were built hold null and are ignored. Selecting only moves the
		// indicator, since it runs the same onClick as a tap.
		if (index >= 0 && index < tabViews.length) {
			TextView v = tabViews[index];
			if (v != null) {
				onClick(v);
			}
		}
	}

	@SuppressWarnings("deprecation")
	public void buildTabs(String[] tabTitles) {
		LinearLayout layout = findViewById(R.id.titleLayout);
		// Clears earlier tabs before building from the given titles.
		layout.removeAllViews();
		for (int i = 0; i < tabTitles.length; i++) {
			String title = tabTitles[i];
			// Building stops at the first missing or empty title, so titles after a gap get no
			// tab.
			if (title == null || title.length() == 0) {
				break;
			}
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Equal weights split the row evenly among the tabs.
			p.weight = 1;
			TextView tv = new TextView(getContext());
			tv.setBackgroundColor(backgroundColor);
			tv.setText(tabTitles[i]);
			tv.setTextSize(16f);
			tv.setTextColor(titleColor);
			tv.setGravity(Gravity.CENTER);
			tv.setLayoutParams(p);
			layout.addView(tv);

			tabViews[i] = tv;
			tv.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Distance from the indicator's layout center to the tab's center. For example, a tab at
		// left 200 with width 100 and an indicator at left 40 with width 20 give 250 - 50 = 200.
		float newOffset = v.getLeft() + v.getWidth() / 2
				- (indicatorView.getLeft() + indicatorView.getWidth() / 2);
        // Slides from the last offset rather than from zero. Fill-after keeps the indicator at the
        // new spot, since the animation does not change its layout position.
        Animation translate = new TranslateAnimation(indicatorOffset, newOffset, 0, 0);
        indicatorOffset = newOffset;
        translate.setDuration(200);
        translate.setFillAfter(true);
        indicatorView.startAnimation(translate);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (firstDraw) {
			selectTab(0);
			firstDraw = false;
		}
	}

	public void setOnTabBarClickListener(OnTabBarClickListener l) {
	}

	public interface OnTabBarClickListener {
	}
}
