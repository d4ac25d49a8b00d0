/*
 * Draws a gradient-filled triangular arrow pointing in one of eight directions, and hides it three
 * seconds after the last setDirection call. The triangle is built once near the top center and
 * rotated about the view center by 45 degrees per direction ordinal. onDraw draws nothing while
 * visible is false.
 */
package com.sydevia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class ArrowView extends View {

	/**
	 * The declaration order sets the angle: the ordinal times 45 degrees clockwise, so
	 * DirectionRight (ordinal 2) is 90 and DirectionLeftUp is 315.
	 */
	public enum ArrowDirection{

		DirectionUp,
		DirectionRightUp,
		DirectionRight,
		DirectionRightDown,
		DirectionDown,
		DirectionLeftDown,
		DirectionLeft,
		DirectionLeftUp;
	    public static ArrowDirection [] allDirections(){

			return new ArrowDirection[]{
					DirectionUp,
					DirectionRightUp,
					DirectionRight,
					DirectionRightDown,
					DirectionDown,
					DirectionLeftDown,
					DirectionLeft,
					DirectionLeftUp};
		}

	}
	public ArrowDirection direction;
	public boolean dirty = false;
	/**
	 * This is set by setDirection and cleared by the delayed runnable.
	 */
	public boolean visible = false;
	public ArrowView(Context context) {
		this(context,null);
	}
	public Paint mPaint;

	public LinearGradient gradient;

	public Path mPath;

	public Runnable runnable;
	public ArrowView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs,0);
	}

	public ArrowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		direction = ArrowDirection.DirectionUp;
		mPaint = new Paint();

		mPaint.setStrokeWidth(5);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// 3 秒后隐藏箭头
		runnable = new Runnable() {
			@Override
			public void run() {
				visible = false;
				invalidate();
			}
		};
	}

	public void setDirection(ArrowDirection direction) {
		visible = true;
		this.direction = direction;
		// Removing the pending hide restarts the 3-second countdown on each call. getHandler needs
		// the view to be attached.
		getHandler().removeCallbacks(runnable);
		getHandler().postDelayed(runnable,3000);

		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Returning false on down means this view does not take the gesture, so touches go to
		// views behind it.
		switch (action){
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_UP:
				return false;
		}
		return super.onTouchEvent(event);
	}


	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// 200 px is used only when the spec mode is UNSPECIFIED.
		int width = 200;
		int height = 200;
		if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
			width = widthSize;
		}
		if(heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) {
			height = heightSize;
		}
		setMeasuredDimension(width,height);

	}


	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getHandler().removeCallbacks(runnable);
	}

	@Override
	public void onDraw(Canvas canvas) {
		Log.i("arrow------", "onDraw  ");
		if(!visible) return;

		// The gradient and path are built on the first visible draw from the measured size. They
		// are not rebuilt if the size changes later.
		if(gradient == null){

			gradient = new LinearGradient(0,0,0,getMeasuredHeight(), Color.parseColor("#13B5B1"),Color.parseColor("#FF0000"), Shader.TileMode.REPEAT);
			mPaint.setShader(gradient);
		}

		if(mPath == null){
			mPath = new Path();
			// For a 200x200 view, the tip is at (100,20) and the base corners are at (70,60) and
			// (130,60).
			mPath.moveTo(getMeasuredWidth()/2,getMeasuredHeight()/10);
			mPath.lineTo(getMeasuredWidth()/2-30,getMeasuredHeight()/10+40);
			mPath.lineTo(getMeasuredWidth()/2+30,getMeasuredHeight()/10+40);
			mPath.close();
		}
		if(direction != null) {
			canvas.save();
			canvas.rotate(direction.ordinal()*45,getMeasuredWidth()/2,getMeasuredHeight()/2);
			canvas.drawPath(mPath, mPaint);
			canvas.restore();
		}
	}
}
