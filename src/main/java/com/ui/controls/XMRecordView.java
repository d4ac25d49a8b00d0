/*
 * Draws a recording timeline strip: colored bars for recorded segments, three tick marks and an
 * optional start-time label. Callers fill it through the setters with packed segment data, the
 * time range and the label, then set show to true; nothing is drawn while show is false. Each char
 * in data packs two segments as 4-bit type codes, low nibble first, and segments are numbered
 * continuously across all rows. A segment's type picks its bar color from RecordInfo.color_type,
 * and a bar that covers a tick turns that tick white.
 */
package com.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ui.controls.data.RecordInfo;
import com.ui.libs.R;

public class XMRecordView extends View{

	public Paint barPaint = new Paint();
	public Paint axisPaint = new Paint();
	public Paint textPaint  = new Paint();
	public float textHeight;
	public int axisColor, textColor, axisAlpha;
	public float textSize, bottomMargin, lineSize;
	/**
	 * Rows of packed segment codes; onDraw shows how they are unpacked.
	 */
	public char[][] data;
	public boolean show = false; // 记录是否有数据显示
	public boolean lastTime = false;	//标识最后一段录像
	/**
	 * Range of the strip, in units where each segment takes 60. It must be nonzero before drawing,
	 * since drawSegment divides by it.
	 */
	public int timeUnit;	//表示时间轴显示的范围
	public String showTime;
	
	public XMRecordView(Context context) {
		super(context);
		
		initPaints();
	}
	
	public XMRecordView(Context context, AttributeSet attrs){
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimeAxis);
		axisColor = a.getColor(R.styleable.TimeAxis_TimeLineColor, Color.GRAY);
		textColor = a.getColor(R.styleable.TimeAxis_TimeLineColor, Color.GRAY);
		textSize = a.getDimension(R.styleable.TimeAxis_TimeTextSize, 25f);
		// Gap in pixels kept under the time label.
		bottomMargin = 5f;
		lineSize = a.getDimension(R.styleable.TimeAxis_TimeLineSize, 1.5f);
		axisAlpha = a.getInteger(R.styleable.TimeAxis_TimeAxisAlpha, 0xcc);
		a.recycle();

		initPaints();
	}

	public final void initPaints() {
		barPaint.setStrokeWidth(lineSize);
		barPaint.setAntiAlias(true);
		barPaint.setAlpha(axisAlpha);		
		axisPaint.setStrokeWidth(lineSize);
		axisPaint.setColor(axisColor);
		
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		// Full text line height, reserved at the bottom for the time label below the bars.
		textHeight = textPaint.descent() - textPaint.ascent();
	}

	public int getTimeUnit() {
		return timeUnit;
	}

	public final void drawSegment(int startPos, int type, Canvas canvas, int[] split){
		// Type 0 means no recording, and codes past the color table have no color, so neither
		// draws a bar.
		if(type >= RecordInfo.color_type.length || type <= 0)
			return;
		// Each segment spans 60 units of timeUnit scaled to the width. For example, segment 10
		// with timeUnit 3600 and width 720 gives start 120 and end 132.
		int start = startPos * 60 * getWidth() /timeUnit;
		int end = (startPos + 1) * 60 * getWidth() / timeUnit;

		barPaint.setColor(RecordInfo.color_type[type]);
		canvas.drawRect(start, 0, end, getMeasuredHeight() - bottomMargin - textHeight, barPaint);
		
		// 显示白色横线
		for(int i=0; i<3; i++){
			// Tick x positions are 1, width/3+1 and 2*width/3+1. The first one the bar covers gets
			// color -1, which is white, and the method returns there, so one segment marks at most
			// one tick.
			int value = i * getWidth() / 3 + 1;
			if(value >= start && value <= end){
				split[i] = -1;
				return;
			}
		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {		
		if(!show)
			return;
		float length = getHeight() - textHeight;
		int[] showColor = {axisColor, axisColor, axisColor};

		if(data != null && data.length > 0){
			int segmentNum = 0;
			for(char[] array : data){
				// For a char such as 0x21, segment n gets type 1 from the low nibble and segment
				// n+1 gets type 2 from the next nibble; higher bits are ignored.
				for(int i : array){					
					drawSegment(segmentNum, i & 0xf, canvas, showColor);
					drawSegment(segmentNum + 1, (i >> 4) & 0xf, canvas, showColor);
					segmentNum = segmentNum + 2;
				}
			}
		}

		// 显示刻度
		for(int i=0; i<3; i++){
			axisPaint.setColor(showColor[i]);
			if(i == 0){
				// The first tick spans the middle half of the bar area. The other two, at one and
				// two thirds of the width, are shorter and sit lower, from 3/8 to 5/8.
				canvas.drawLine(1, length/4, 1, 3*length/4, axisPaint);
				// 显示第一个时间
				if(showTime != null && showTime.length() > 0){
					axisPaint.setColor(axisColor);
					// Drawn at the left edge, with its baseline bottomMargin above the bottom.
					canvas.drawText(showTime, 0, getMeasuredHeight() - bottomMargin, textPaint);
				}
			}
			else{
				canvas.drawLine(getWidth() * i / 3, length/4 + length/8, getWidth() * i / 3, length/2 + length/8, axisPaint);
			}
		}

		super.onDraw(canvas);
	}

	public void setData(char[][] datas) {
		this.data = datas;
	}

	public void setLastTime(boolean lastTime) {
		this.lastTime = lastTime;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public void setTimeUnit(int timeUnit) {
		this.timeUnit = timeUnit;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

}
