/*
 * An ImageView that counts whole seconds while running and draws the count, followed by a prime
 * mark, over its image. startCounting swaps the image, drops any earlier scheduler and CountTask,
 * and schedules a tick every second. Each tick raises cutTimes under lock and posts a message to
 * handler, which invalidates the view so onDraw shows the new value. stopCounting clears running,
 * shuts the scheduler down and sets one of two idle images chosen by FeatureSwitch. lock guards
 * the task, the executor and the counters, which are shared between the UI thread and the
 * scheduler thread.
 */
package com.sydevia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.util.FeatureSwitch;

public class RingProgressView extends ImageView implements View.OnClickListener {

	public int maxTimes = 0;
	/**
	 * Volatile because it is written on the scheduler thread and read by onDraw on the UI thread.
	 */
	public volatile int cutTimes = 0;
	public volatile boolean running = false;

	public float density;

	// 绘制时间的文字画笔
	public Paint paint;
	// 绘制文字用的参数
	public float textHeight;
	public Paint.FontMetrics fontMetrics;

	public Bitmap bitmap;
	public int imageWidth;
	public int imageHeight;

	public float progress = 0;
	/**
	 * Used only as the monitor for the synchronized blocks.
	 */
	public byte[] lock = new byte[1];

	public CountTask countTask;
	public ScheduledExecutorService executor;

	public int position;

	public RingProgressView(Context context) {
		super(context);
		initPaint(context);
	}

	public RingProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint(context);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the view, so
	 * handleMessage and the invalidate it triggers run there.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				postInvalidate();
			}
			super.handleMessage(msg);
		}
	};

	public final void initPaint(Context context) {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(0xffffffff);
		paint.setTextSize(25f);

		fontMetrics = paint.getFontMetrics();
		// Full line height from the font's top to its bottom, used by onDraw to centre the text
		// vertically.
		textHeight = fontMetrics.bottom - fontMetrics.top;
	}

	public void startCounting() {
		synchronized (lock) {
			running = true;
			setImageResource(2131166323);
			// Shuts down the previous timer before creating a new one, so a restart never leaves
			// two schedulers ticking.
			if (countTask != null) {
				if (executor != null) {
					executor.shutdown();
					executor = null;
					countTask = null;
				}
			}
			countTask = new CountTask();
			executor = Executors.newScheduledThreadPool(1);
			// The first tick fires after one second, so the count reads 1 once a full second has
			// passed.
			executor.scheduleAtFixedRate(countTask, 1000, 1000,
					TimeUnit.MILLISECONDS);
			// Reset inside the lock so that a tick cannot interleave with the restart.
			cutTimes = 0;
		}
	}

	// The screens call the two steps above by these names too.

	public void start() {
		startCounting();
	}

	public void onStart() {
		startCounting();
	}

	public void onStop() {
		stopCounting();
	}

	public void reset() {
		stopCounting();
	}

	public int getCutTimes() {
		return cutTimes;
	}

	@Override
	public Handler getHandler() {
		if (handler != null) {
			return handler;
		}
		return null;
	}

	public void stopCounting() {
		synchronized (lock) {
			running = false;
			// When counting never started, this does nothing, and the image is left unchanged.
			if (countTask != null) {
				if (executor != null) {
					executor.shutdown();
					executor = null;
					countTask = null;
					// Redraws so the count text disappears, because running is now false.
					postInvalidate();
					if (FeatureSwitch.isEnabled(getContext())) {
						setImageResource(2131166451);
					} else {
						setImageResource(2131166450);
					}
				}
			}
		}
	}

	public final void recycleBitmap() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	public void onDetachedFromWindow() {
		// Stops the scheduler first so its thread does not keep ticking after the view leaves the
		// window.
		stopCounting();
		recycleBitmap();
		super.onDetachedFromWindow();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The centred text box starts at (h - textHeight) / 2, so h minus that value is the bottom
		// of the box, and subtracting fontMetrics.bottom gives the baseline; for example, h 100
		// and textHeight 30 give a box bottom of 65, which minus a bottom of 6 gives a baseline of
		// 59.
		float y = (getHeight() - (getHeight() - textHeight) / 2)
				- fontMetrics.bottom;

		if (running) {
			canvas.drawText(cutTimes + "'", getWidth() / 2, y, paint);
		} else {
			canvas.drawText("", getWidth() / 2, y, paint);
		}
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

	}

	public void setDensity(float density) {
		this.density = density;
		// Scales the base size of 25 by density and recomputes the metrics, so onDraw's centring
		// matches the new text size.
		paint.setTextSize(25 * density);
		fontMetrics = paint.getFontMetrics();
		textHeight = fontMetrics.bottom - fontMetrics.top;
		postInvalidate();
	}

	public void setImageSrc(int resId) {
		// The decoded bitmap is kept until onDetachedFromWindow recycles it.
		bitmap = BitmapFactory.decodeResource(getResources(), resId);
		imageWidth = bitmap.getWidth();
		imageHeight = bitmap.getHeight();
	}

	public void setPosition(int position) {
		this.position = position;
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

	}

	public void setOnMyClickListener(OnMyClickListener clickListener) {
	}

	public interface OnMyClickListener {
	}


	public class CountTask implements Runnable {
		@Override
		public void run() {
			synchronized (lock) {
				// A task from a shut-down executor can still run once more; this check ignores
				// ticks from any task that is no longer current.
				if (countTask != this) {
					return;
				}
				cutTimes++;
				// The cast forces float division; for example, 15 ticks with maxTimes 60 gives
				// 0.25, whereas integer division would give 0.
				progress = (float) cutTimes / maxTimes;
			}
			// Sent after the lock is released, so the tick never holds the monitor while it
			// signals the UI thread.
			handler.sendEmptyMessage(0);
		}
	}
}
