/*
 * Draws a pill-shaped track split into switchCount equal segments, a thumb circle over the
 * selected segment and an optional label centered in each segment. Clicks advance switchState by
 * one and wrap to 0, and setSwitchState and setSwitchCount change state directly. Every change
 * only asks for a redraw, which derives all geometry from the current width and switchCount.
 * onMeasure makes the width switchCount times the content height, so without padding each segment
 * is square and the track ends are true half circles.
 */
package com.sydevia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.xm.csee.R;

import common.CommonUtils;

public class MoreSelectSwitch extends View implements View.OnClickListener
{
	public interface OnSwitchClickListener
	{
	}

	public Paint fillPaint;
	public Paint textPaint;
	public Paint.FontMetrics fontMetrics;
	/**
	 * Divisor in onClick, onDraw and setSwitchState, so it must be positive.
	 */
	public int switchCount = 2;
	public int thumbColor;
	public int trackColor;
	public int switchState = 0;
	public String[] switchNames;

	public MoreSelectSwitch(Context context)
	{
		this(context, null);
	}

	public MoreSelectSwitch(Context context, @Nullable AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public MoreSelectSwitch(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initAttrs(context, attrs);
	}

	public final void initAttrs(Context context, @Nullable AttributeSet attrs)
	{
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MoreSelectSwitch, 0, 0);
		if(ta != null){
			switchCount = ta.getInt(R.styleable.MoreSelectSwitch_mssSwitchCount, 2);
			thumbColor = ta.getColor(R.styleable.MoreSelectSwitch_mssThumbColor, context.getResources().getColor(R.color.blue_base));
			trackColor = ta.getColor(R.styleable.MoreSelectSwitch_mssTrackColor, context.getResources().getColor(R.color.colorPrimary));
			ta.recycle();
		}
		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setAntiAlias(true);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(CommonUtils.dp2px(getContext(), 16f));

		// Read once, so they match the fixed 16 text size set just above and every draw reuses
		// them.
		fontMetrics = textPaint.getFontMetrics();
		
		setOnClickListener(this);
	}
	

	public int getSwitchState() 
	{
		return switchState;
	}

	public void onClick(View v) 
	{
		// Pre-increment then modulo: with 3 segments the state goes 0, 1, 2, 0.
		switchState = ++switchState % switchCount;
		postInvalidate();
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		fillPaint.setColor(trackColor);
		int switchWidth = getWidth(); //控件宽度
		// Segment width is width / switchCount and the radius is half of that: a 300 px view with
		// 3 segments gives 100 px segments and radius 50. All shapes use integer division, so
		// leftover pixels stay at the right end.
		int radius = switchWidth/switchCount/2; //绘制半径

		// 左侧半圆
		RectF trackRect = new RectF(0, 0, switchWidth/switchCount, switchWidth/switchCount);
		canvas.drawArc(trackRect, 90, 180, false, fillPaint);

		// 中间矩形部分
		RectF trackRectCenter = new RectF(radius,0,getWidth()-radius,switchWidth/switchCount);
		canvas.drawRect(trackRectCenter,fillPaint);

		// 右侧半圆
		RectF trackRectBottom = new RectF(getWidth()-switchWidth/switchCount,0,getWidth(),switchWidth/switchCount);
		canvas.drawArc(trackRectBottom, 270, 180, false, fillPaint);

		//绘制滚动块
		if(switchState > 0){
			fillPaint.setColor(trackColor);
			RectF trackRectLeft1 = new RectF(0, 0, switchWidth/switchCount, switchWidth/switchCount);
			canvas.drawArc(trackRectLeft1, 90, 180, false, fillPaint);

			RectF trackRectCenter1 = new RectF(radius,0,switchWidth/switchCount*switchState+radius,switchWidth/switchCount);
			canvas.drawRect(trackRectCenter1,fillPaint);

			RectF trackRectRigth1 = new RectF(switchWidth/switchCount*switchState,0,switchWidth/switchCount*(switchState+1),switchWidth/switchCount);
			canvas.drawArc(trackRectRigth1, 270, 180, false, fillPaint);
		}

		fillPaint.setColor(thumbColor);
		// The thumb sits at the middle of the selected segment, inset 5 px: state 2 in the example
		// above gives center (250, 50) and radius 45.
		canvas.drawCircle(switchWidth/switchCount*switchState+radius,radius,radius-5,fillPaint);
		float txtHeight = fontMetrics.bottom - fontMetrics.top;
		// Baseline that centers the font's top-to-bottom box: height 60, top -20 and bottom 5 give
		// 60 - 17.5 - 5 = 37.5.
		float drawY = getHeight()- (getHeight() - txtHeight)/2 - fontMetrics.bottom;
		if(switchNames != null){
			// Labels land on segment centers because the text paint is center-aligned, and the
			// selected label is white. The loop ends at the first index past the array and skips
			// null entries.
			for (int i = 0; i<switchCount; i++){
				if(i >= switchNames.length){
					return;
				}
				if(switchNames[i] == null){
					continue;
				}
				if(switchState == i){
					textPaint.setColor(Color.WHITE);
				}else{
					textPaint.setColor(getResources().getColor(R.color.black_78));
				}
				canvas.drawText(switchNames[i],switchWidth/switchCount*i+radius,drawY,textPaint);
			}
		}
	}

	@Override
	public void onFinishInflate()
	{
		super.onFinishInflate();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int paddingH = getPaddingRight() + getPaddingLeft();
		int paddingV = getPaddingTop() + getPaddingBottom();
		int width = getMeasuredWidth();
		int height = getMeasuredHeight() - paddingV;
		// Height here excludes padding: with no padding, 48 px height and 3 segments the view
		// becomes 144 by 48.
		int wantedWidth = height * switchCount + paddingH;
		int wantedHeight = height + paddingV;
		setMeasuredDimension(wantedWidth, wantedHeight);

	}

	@Override 
	public void onSizeChanged(int w, int h, int oldw, int oldh) 
	{ 
		super.onSizeChanged(w, h, oldw, oldh);
		 
	}

	public void setOnMoreSelSwitchClickListener(OnSwitchClickListener listener)
	{
	}

	public void setSwitchName(String... names)
	{
		switchNames = names;
		postInvalidate();
	}

	public void setSwitchCount(int count){
		switchCount = count;
		// Replaces any names with an empty array of the new size, so setSwitchName must be called
		// after this.
		switchNames = new String[switchCount];
		postInvalidate();
	}

	public void setSwitchState(int state){
		// Wraps out-of-range states: 5 with 3 segments becomes 2.
		switchState = state%switchCount;
		postInvalidate();
	}
}
