/*
 * An image view that paints a right-angled triangle into its bottom-right corner and centers a
 * short text in it. onSizeChanged sets the text size to 15% of the smaller side, reads the font
 * metrics and reapplies the current text. setText defers its work with post so measured sizes are
 * known, derives the triangle's leg from the text bounds and rebuilds the path. onDraw draws
 * nothing extra while the text is empty.
 */
package com.sydevia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 在右下角绘制三角形角标及文字的 ImageView
 */
public class BadgeImageView extends ImageView {

    /**
     * Both legs have length cornerSize, one along the bottom edge and one along the right edge.
     */
    public final void updateCornerPath() {
        cornerPath.reset();
        cornerPath.moveTo(getMeasuredWidth() - cornerSize, getMeasuredHeight());
        cornerPath.lineTo(getMeasuredWidth(), getMeasuredHeight());
        cornerPath.lineTo(getMeasuredWidth(), getMeasuredHeight() - cornerSize);
        cornerPath.close();

        // 计算文本位置
        textX = getMeasuredWidth() - cornerSize / 4;
        // The text anchor sits a quarter of a leg in from the corner along each axis; the paint
        // centers the text horizontally.
        textY = getMeasuredHeight() - cornerSize / 4;
    }

    public final float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public BadgeImageView(Context context) {
        this(context, null);
    }

    public BadgeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        textBounds = new Rect();
        cornerPath = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(badgeText)) return;


        // 绘制背景
        paint.setColor(backgroundColor);
        canvas.drawPath(cornerPath, paint);

        // 绘制文本
        paint.setColor(textColor);
        // Subtracting half of ascent plus descent centers the glyphs vertically on textY. This
        // relies on fontMetrics being set in onSizeChanged.
        canvas.drawText(
                badgeText,
                textX,
                textY - (fontMetrics.ascent + fontMetrics.descent) / 2,
                paint
        );
    }

    public String badgeText;
    public int textColor = 0xE6FFFFFF;

    public int backgroundColor= 0xE6D0D0D0;
    public float textSize;
    public float cornerSize; // 直角边长度

    // 画笔工具
    public Paint paint;
    public Rect textBounds;
    public Paint.FontMetrics fontMetrics;

    // 绘制路径
    public Path cornerPath;
    public float textX, textY;

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 根据View大小计算文字尺寸
        textSize = Math.min(w * 0.15f, h * 0.15f);
        paint.setTextSize(textSize);
        fontMetrics = paint.getFontMetrics();
        setText(badgeText);
    }

    public void setText(final String text) {

        this.post(new Runnable() {
            @Override
            public void run() {
                // A null text keeps the previous badge but still rebuilds the path and redraws.
                if(text != null) {
                    badgeText = text;

                    paint.getTextBounds(text, 0, text.length(), textBounds);
                    // The leg is twice the larger text dimension plus 3 dp, capped at the smaller
                    // side. With 20x14 bounds at density 2, that is 40 + 6 = 46, which becomes 40
                    // on a view 40 wide.
                    cornerSize = Math.max(textBounds.width(), textBounds.height()) * 2;

                    cornerSize = cornerSize + dpToPx(3);

                    if (cornerSize > Math.min(getMeasuredHeight(), getMeasuredWidth())) {
                        cornerSize = Math.min(getMeasuredHeight(), getMeasuredWidth());
                    }
                }
                updateCornerPath();
                invalidate();
            }
        });
    }


}
