/*
 * Builds a Dialog from a fixed wifi dialog layout and caches its title bar, scroll area, content
 * frame, buttons and message text in a ViewHolder. It also forwards clicks, long-clicks and
 * dismissal to listeners that callers set. The constructor runs initContent before the onInit
 * hook. initContent creates the dialog, inflates the layout, then binds views and then listeners,
 * so a subclass overriding initContent must call super first to have views ready. show, hideDialog
 * and isDialogShowing first pass the stored activity through CommonUtils.isContextValid.
 */
package com.sydevia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lib.MsgContent;
import com.ui.controls.XTitleBar;

import common.CommonUtils;

public abstract class BaseDialog extends WifiDialogBase implements View.OnClickListener, View.OnLongClickListener {

	public Activity activity;

	/**
	 * 对话框中的控件。
	 */
	public ViewHolder views;

	/**
	 * 整个的View，在构造方法中生成。
	 */
	public View rootView;

	/**
	 * 构造完成后调用的初始化方法，子类可重写。
	 */
	public void onInit() {
	}

	public class ViewHolder {
		public XTitleBar titleBar;

		public ScrollView scrollView;
		public FrameLayout contentLayout;

		public Button cancelButton;
		public Button confirmButton;
		public TextView messageText;
	}

	/**
	 * A subclass's initContent override runs inside this super constructor, before that subclass's
	 * own field initializers.
	 */
	public BaseDialog(Activity context) {
		activity = context;
		initContent(context);
		onInit();
	}

	/**
	 * Returns 0 when the id is absent or the view is a TextView, which covers EditText and Button.
	 * For any other view type it logs the id and returns -1.
	 */
	public int setViewText(final int viewId, final String text) {
		final View view = rootView.findViewById(viewId);
		if (view == null) {
			return 0;
		}
		if ((view instanceof TextView || view instanceof EditText || view instanceof Button)) {
			((TextView) view).setText(text);
			return 0;
		}
		System.err.println("SetIntValue:" + viewId);
		return -1;
	}

	public void initContent(Activity context) {
		dialog = new Dialog(context, R.style.OKCancelDlgStyle);
		views = new ViewHolder();
		rootView = LayoutInflater.from(context).inflate(R.layout.dialog_base_wifi, null);
		dialog.setContentView(rootView);
		// bindListeners dereferences the ViewHolder fields, so bindViews must run first.
		bindViews();
		bindListeners();
	}

	/**
	 * Callers set these through setDismissListener and setOnButtonClickListener; longClickListener
	 * has no setter here and is assigned directly.
	 */
	public DialogInterface.OnDismissListener dismissListener;
	public View.OnClickListener clickListener;
	public View.OnLongClickListener longClickListener;

	private void bindListeners() {
		views.scrollView.setOnLongClickListener(this);
		views.cancelButton.setOnClickListener(this);
		views.confirmButton.setOnClickListener(this);
		// On dismissal the caller's listener runs first, then dismiss is called on the dialog
		// itself.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (dismissListener != null) {
					dismissListener.onDismiss(dialog);
				}
				BaseDialog.this.dialog.dismiss();
			}
		});
		// The title bar's left button closes the dialog; showCancelOnly and showAllButtons hide
		// it.
		views.titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				BaseDialog.this.dialog.dismiss();
			}
		});
	}

	private void bindViews() {
		views.titleBar = (XTitleBar) rootView.findViewById(R.id.dialog_top);
		views.scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
		views.contentLayout = (FrameLayout) rootView.findViewById(R.id.rl_bottom);
		views.cancelButton = (Button) rootView.findViewById(R.id.qmui_cancel_btn);
		views.confirmButton = (Button) rootView.findViewById(R.id.qmui_confirm_btn);
		views.messageText = (TextView) rootView.findViewById(R.id.qmui_text);
	}

	/**
	 * Reports false without consulting the dialog when the activity fails
	 * CommonUtils.isContextValid.
	 */
	public boolean isDialogShowing() {
		if (CommonUtils.isContextValid(activity)) {
			return dialog.isShowing();
		}
		return false;
	}

	public void hideDialog() {
		if (CommonUtils.isContextValid(activity)) {
			dialog.dismiss();
		}
	}

	/**
	 * Receives cancel and confirm clicks and any other view registered with this, so one caller
	 * listener must tell them apart by the view passed in.
	 */
	@Override
	public void onClick(View v) {
		if (clickListener != null)
			clickListener.onClick(v);
	}

	/**
	 * Always returns false, so the long-click is reported as not consumed whatever the listener
	 * returns.
	 */
	@Override
	public boolean onLongClick(View v) {
		if (longClickListener != null) {
			longClickListener.onLongClick(v);
		}
		return false;
	}

	public void show() {
		if (CommonUtils.isContextValid(activity)) {
			dialog.show();
		}
	}

	/**
	 * Shows only when the given activity is the very instance stored at construction, and skips
	 * the validity check that show uses.
	 */
	public void showDialog(Activity context) {
		if (activity == context) {
			dialog.show();
		}
	}

	public void setDialogCancelable(boolean flag) {
		dialog.setCancelable(flag);
	}

	public void setTouchOutsideCancelable(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
	}

	/**
	 * The scroll area takes precedence; if neither it nor the frame is visible, the view is
	 * dropped without notice.
	 */
	public void addContentView(View view) {
		if (views.scrollView.getVisibility() == View.VISIBLE) {
			views.scrollView.addView(view);
		} else if (views.contentLayout.getVisibility() == View.VISIBLE) {
			views.contentLayout.addView(view);
		}
	}

	/**
	 * The values go straight into the window's layout params, so constants such as
	 * WindowManager.LayoutParams.MATCH_PARENT work as well as pixel sizes.
	 */
	public void setLayoutSize(int width, int height) {
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		attributes.height = height;
		attributes.width = width;
		dialog.getWindow().setAttributes(attributes);
	}

	/**
	 * Ignores every SDK result and returns 0.
	 */
	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
		return 0;
	}

	public void setOnButtonClickListener(final android.view.View.OnClickListener listener) {
		clickListener = listener;
	}

	public void setDismissListener(final android.content.DialogInterface.OnDismissListener listener) {
		dismissListener = listener;
	}

	/**
	 * 只显示取消按钮
	 */
	public void showCancelOnly() {
		views.cancelButton.setVisibility(View.VISIBLE);
		views.messageText.setVisibility(View.GONE);
		views.confirmButton.setVisibility(View.GONE);
		views.titleBar.setLeftVisible(View.GONE);
	}

	/**
	 * 显示所有按钮
	 */
	public void showAllButtons() {
		views.cancelButton.setVisibility(View.VISIBLE);
		views.messageText.setVisibility(View.VISIBLE);
		views.confirmButton.setVisibility(View.VISIBLE);
		views.titleBar.setLeftVisible(View.GONE);
	}

	/**
	 * @param title 主标题
	 */
	public void setTitleText(String title) {
		views.titleBar.setTitleText(title);
	}
}
