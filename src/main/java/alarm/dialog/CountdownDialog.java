/*
 * Message dialog with up to three optional buttons and a countdown that clicks the right button
 * when it reaches zero. The constructor creates and shows an AlertDialog, swaps in the message
 * layout, binds views and hides the left and right buttons until setLeftButton or setRightButton
 * shows them. Fluent setters then fill in text and listeners. startCountdown runs a Timer whose
 * ticks are handed to the main thread, and the dismiss listener installed here cancels that timer.
 */
package alarm.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.ui.controls.ButtonCheck;
import com.sydevia.dialog.WifiDialogBase;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownDialog extends WifiDialogBase implements ButtonCheck.ButtonClickListener, DialogInterface.OnShowListener {
	public Context context;
	public TextView messageText, leftButtonText, rightButtonText, thirdButtonText;
	public RelativeLayout leftButtonLayout, rightButtonLayout, thirdButtonLayout;
	public View divider;
	public ButtonCheck checkBox;
	public TextView countdownText;

	public long remainingSeconds;
	public Timer countdownTimer;

	public CountdownDialog(Context context) {
		this.context = context;
		dialog = new AlertDialog.Builder(context).create();
		dialog.setOnShowListener(this);
		dialog.show();

		Window window = dialog.getWindow();
		window.setContentView(R.layout.activity_dialog_message);
		window.setBackgroundDrawableResource(R.color.main_bg);

		bindViews(window);
		// Passing null still installs the wrapper that cancels countdownTimer on dismiss. A
		// listener set later keeps that cancellation, because every call wraps the listener the
		// same way.
		setOnDismissListener(null);
	}

	private void bindViews(Window window) {
		this.messageText = window.findViewById(R.id.dialog_message_message);
		this.leftButtonLayout = window.findViewById(R.id.dialog_message_left);
		this.rightButtonLayout = window.findViewById(R.id.dialog_message_right);
		this.leftButtonText = window.findViewById(R.id.dialog_left_btn);
		this.rightButtonText = window.findViewById(R.id.dialog_right_btn);
		this.divider = window.findViewById(R.id.dividing_line);

		// The countdown label reuses the view with the dialog_button_not_show id.
		this.countdownText = window.findViewById(R.id.dialog_button_not_show);
		this.checkBox = window.findViewById(R.id.dialog_message_check);

		thirdButtonLayout = window.findViewById(R.id.dialog_third_msg);
		thirdButtonText = window.findViewById(R.id.dialog_third_btn);

		divider.setVisibility(View.GONE);
		leftButtonLayout.setVisibility(View.GONE);
		rightButtonLayout.setVisibility(View.GONE);
		checkBox.setOnButtonClick(this);
	}

	@Override
	public void onClick(View v) {

	}

	public void close() {
		dialog.dismiss();
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
		// Returns early when the button layouts have not been bound yet.
		if (rightButtonLayout == null || leftButtonLayout == null)
			return;
		// A lone visible left button gets the single-button background; any other mix uses the
		// left-half background.
		if (rightButtonLayout.getVisibility() == View.GONE && leftButtonLayout.getVisibility() == View.VISIBLE) {
			leftButtonLayout.setBackgroundResource(R.drawable.dialog_oneobtn_new_selector);
		} else {
			leftButtonLayout.setBackgroundResource(R.drawable.dialog_left_new_btn_selector);
		}
	}

	public CountdownDialog setCancelable(boolean flag) {
		dialog.setCancelable(flag);
		return this;
	}

	public CountdownDialog setLeftButton(String text, View.OnClickListener listener) {
		leftButtonLayout.setVisibility(View.VISIBLE);
		// The divider appears only once both buttons are visible, so it is shown by whichever of
		// setLeftButton and setRightButton is called second.
		if (leftButtonLayout.getVisibility() == View.VISIBLE && rightButtonLayout.getVisibility() == View.VISIBLE) {
			divider.setVisibility(View.VISIBLE);
		}
		leftButtonText.setText(text);
		leftButtonLayout.setOnClickListener(listener);
		return this;
	}

	public CountdownDialog setRightButton(String text, View.OnClickListener listener) {
		rightButtonLayout.setVisibility(View.VISIBLE);
		if (leftButtonLayout.getVisibility() == View.VISIBLE && rightButtonLayout.getVisibility() == View.VISIBLE) {
			divider.setVisibility(View.VISIBLE);
		}
		rightButtonText.setText(text);
		rightButtonLayout.setOnClickListener(listener);
		return this;
	}

	public CountdownDialog setMessageHtml(Spanned html) {
		messageText.setText(html);
		// LinkMovementMethod makes links inside the HTML text clickable.
		messageText.setMovementMethod(LinkMovementMethod.getInstance());
		return this;
	}

	public CountdownDialog setMessageText(String text) {
		messageText.setText(text);
		return this;
	}

	public void setMessageGravity(int gravity) {
		messageText.setGravity(gravity);
	}

	public CountdownDialog setOnDismissListener(final DialogInterface.OnDismissListener listener) {
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog1) {
				if (listener != null){
					listener.onDismiss(dialog1);
				}
				if(countdownTimer != null){
					countdownTimer.cancel();
					countdownTimer=null;
				}
			}
		});
		return this;
	}

	public CountdownDialog setThirdButton(String text, View.OnClickListener listener) {
		thirdButtonLayout.setVisibility(View.VISIBLE);
		thirdButtonText.setText(text);
		thirdButtonLayout.setOnClickListener(listener);
		return this;
	}

	@Override
	public boolean onButtonClick(ButtonCheck buttonCheck, boolean ischeck) {
		// Only the check box counts as handled; clicks from any other ButtonCheck return false.
		return buttonCheck.getId() == R.id.dialog_message_check;
	}

	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
		return 0;
	}

	/**
	 * 开始倒计时，结束时自动点击右侧按钮
	 */
	public void startCountdown(long seconds) {
		this.remainingSeconds = seconds;
		countdownText.setText("(" + seconds + FunSDK.TS("s") + ")");
		countdownText.setVisibility(View.VISIBLE);
		// 停止之前的定时器
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		// The first tick comes one second after start, then one every second. Timer runs on a
		// background thread, so each tick posts its UI work to the main looper. Example:
		// startCountdown(3) shows (3s), then (2s), (1s) and (0s) about three seconds later, and
		// that last tick clicks the right button.
		countdownTimer = new Timer();
		countdownTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Handler mainHandler = new Handler(Looper.getMainLooper());
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// 更新倒计时文本
						countdownText.setText("(" + (--remainingSeconds) + FunSDK.TS("s") + ")");

						// 倒计时结束，自动触发右侧按钮的点击事件
						if (remainingSeconds == 0 && rightButtonLayout != null) {
							// The timer is cancelled before the click so no further tick
							// decrements past zero.
							if (countdownTimer != null) {
								countdownTimer.cancel();
								countdownTimer = null;
							}
							rightButtonLayout.performClick();
						}
					}
				});
			}
		}, 1000, 1000);  // 每1秒执行一次
	}
}
