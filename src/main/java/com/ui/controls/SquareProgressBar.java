/*
 * Builds a thumbnail cell in code by stacking, in a RelativeLayout, an image, top and bottom
 * labels, a centred play toggle and a corner speed label. dispatchDraw then paints a translucent
 * frame and a percentage text over the children. A tap on the speed label advances speedState and
 * tells the listener. Most setters change a paint, a style or a flag and then invalidate, so the
 * overlay is redrawn with the new values.
 */
package com.ui.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ui.controls.data.PercentStyle;

/**
 * Square thumbnail cell: the image, a title at the top, a text at the bottom, a play button in the
 * middle and a speed button that steps through normal, fast and slow. A frame in the outline
 * colour and width can be drawn round the image, and the percentage written in the middle.
 */
public class SquareProgressBar extends RelativeLayout {

    /** speedState: 0 normal, 1 fast, 2 slow. */
    public interface OnSpeedPlayBtnClickListener {
        void onSpeedChanged(int speedState);
    }

    /**
     * Adds no methods, so any ProgressListener can be passed to setOnSpeedPlayBtnClickListener.
     */
    public interface ProgressListener extends OnSpeedPlayBtnClickListener {
    }

    public interface OnProgressChangeListener extends ProgressListener {
    }

    public ImageView imageView;
    public TextView titleView;
    public TextView bottomView;
    public ButtonCheck playBtn;
    public TextView speedBtn;
    /**
     * Speed step 0, 1 or 2. Only nextSpeed changes it.
     */
    public int speedState;
    public OnSpeedPlayBtnClickListener speedListener;

    public Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The value written as the percentage. It is cast to int when drawn, so 99.9 shows as 99.
     */
    public double progress;
    public boolean outlineShown = true;
    public boolean progressTextShown = true;
    /**
     * When set, no percentage text is drawn once progress reaches 100.
     */
    public boolean clearOnHundred;
    /**
     * Default style of the percentage text. dispatchDraw reads its colour, alignment, size, sign
     * flag and custom text.
     */
    public PercentStyle percentStyle = new PercentStyle(Paint.Align.CENTER, 150, true);

    public SquareProgressBar(Context context) {
        this(context, null);
    }

    public SquareProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(0xFF2399E2);
        // A 3 dp default frame. This stroke width is also what dispatchDraw checks before it draws
        // the frame.
        outlinePaint.setStrokeWidth(dp(3));

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is added first, so the labels and buttons added after it are drawn over it.
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        titleView = label(context);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(ALIGN_PARENT_TOP);
        addView(titleView, titleParams);

        bottomView = label(context);
        LayoutParams bottomParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomView, bottomParams);

        playBtn = new ButtonCheck(context);
        LayoutParams playParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        playParams.addRule(CENTER_IN_PARENT);
        addView(playBtn, playParams);

        speedBtn = label(context);
        // The label starts at normal speed to match speedState 0.
        speedBtn.setText("1x");
        speedBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nextSpeed();
            }
        });
        LayoutParams speedParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        speedParams.addRule(ALIGN_PARENT_RIGHT);
        speedParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(speedBtn, speedParams);
    }

    public final TextView label(Context context) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv.setGravity(Gravity.CENTER);
        // A black shadow keeps the white text readable over light pictures.
        tv.setShadowLayer(2, 0, 0, Color.BLACK);
        return tv;
    }

    public final int dp(float value) {
        // The result is truncated to whole pixels. At density 2.0, dp(3) gives 6.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Normal, then fast, then slow, then normal again. */
    public final void nextSpeed() {
        // The steps run 0, 1, 2, then back to 0. From slow (2), one tap gives (2+1)%3 = 0, which
        // is normal with the label 1x.
        speedState = (speedState + 1) % 3;
        speedBtn.setText(speedState == 1 ? ">>" : speedState == 2 ? "<<" : "1x");
        if (speedListener != null) {
            // The listener hears the new state only after the label has been updated.
            speedListener.onSpeedChanged(speedState);
        }
    }

    public void setOnSpeedPlayBtnClickListener(OnSpeedPlayBtnClickListener listener) {
        speedListener = listener;
    }

    public ButtonCheck getPlayBtn() {
        return playBtn;
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setTitleName(String title) {
        titleView.setText(title);
    }

    public void setBottomText(String text) {
        bottomView.setText(text);
    }

    public void showTitle() {
        titleView.setVisibility(VISIBLE);
    }

    public void hideTitle() {
        titleView.setVisibility(GONE);
    }

    public void showBottomText() {
        bottomView.setVisibility(VISIBLE);
    }

    public void hideBottomText() {
        bottomView.setVisibility(GONE);
    }

    public void showPlayBtn() {
        playBtn.setVisibility(VISIBLE);
    }

    public void hidePlayBtn() {
        playBtn.setVisibility(GONE);
    }

    public void hideSpeedBtn() {
        speedBtn.setVisibility(GONE);
    }

    /** Marks the cell as the one playing: its play button shows the selected state. */
    public void showPlaying() {
        playBtn.setVisibility(VISIBLE);
        playBtn.setBtnValue(1);
    }

    public void hideProgressText() {
        progressTextShown = false;
        invalidate();
    }

    public void setOutlineShown(boolean shown) {
        outlineShown = shown;
        invalidate();
    }

    public void setClearOnHundred(boolean clear) {
        clearOnHundred = clear;
    }

    /** Outline colour as "#RRGGBB" or "#AARRGGBB". */
    public void setColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, and the
        // old colour then stays.
        outlinePaint.setColor(Color.parseColor(color));
        invalidate();
    }

    /** Outline width in dp; 0 draws no frame. */
    public void setWidth(int width) {
        outlinePaint.setStrokeWidth(dp(width));
        invalidate();
    }

    public void setPercentStyle(PercentStyle style) {
        percentStyle = style;
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The children draw first, so the frame and the text end up on top of the image and the
        // labels.
        super.dispatchDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float stroke = outlinePaint.getStrokeWidth();
        if (outlineShown && stroke > 0) {
            // A copy is made so that lowering its alpha to 60 of 255 leaves outlinePaint itself
            // unchanged.
            Paint frame = new Paint(outlinePaint);
            frame.setAlpha(60);
            // Inset by half the stroke so the whole line stays inside the bounds. With a 6 px
            // stroke on a 100 px view, the rectangle runs from 3 to 97.
            canvas.drawRect(stroke / 2, stroke / 2, w - stroke / 2, h - stroke / 2, frame);
        }
        boolean cleared = clearOnHundred && progress >= 100;
        if (progressTextShown && percentStyle != null && !cleared) {
            textPaint.setColor(percentStyle.textColor);
            textPaint.setTextAlign(percentStyle.align);
            textPaint.setTextSize(percentStyle.textSize);
            // With percentSign false only the number is shown. With it true, customText is
            // appended right after the number.
            String text = (int) progress + (percentStyle.percentSign ? percentStyle.customText : "");
            // The x position matches the alignment: the left edge for LEFT, the right edge for
            // RIGHT, and the centre otherwise.
            float x = percentStyle.align == Paint.Align.LEFT ? 0 : percentStyle.align == Paint.Align.RIGHT ? w : w / 2;
            // Shifting the baseline by half the sum of descent and ascent centres the glyphs
            // vertically on h/2.
            canvas.drawText(text, x, h / 2 - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
