/*
 * Turns the base dialog into a device upgrade download panel. initContent swaps the scroll area
 * for a custom layout holding a DownloadProgressBar and a tip text, and wires the bar's progress
 * callbacks to the tip and the confirm button. Callers drive it with showUpgradeView and then
 * repeated setProgress calls below 100. After that, completeDownload, showSuccessView or
 * showRetryButton sets the final state. downloadSuccess is shared between those final-state
 * methods and the onProgressEnded callback, which uses it to pick the tip message before enabling
 * confirm.
 */
package com.sydevia.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lib.FunSDK;
import com.mobile.base.BaseActivity;
import com.sydevia.widget.DownloadProgressBar;

public class UpgradeDialog extends BaseDialog {
	public DownloadProgressBar progressBar;
	/**
	 * These initializers run after the super constructor has already called initContent, so they
	 * overwrite anything initContent assigned. progressBar, tipText and hostActivity keep their
	 * values only because they have no initializer.
	 */
	public boolean downloadSuccess = false;
	public Activity hostActivity;
	public int state = -1;

	public UpgradeDialog(Activity context) {
		super(context);
	}

	public boolean isSuccess() {
		return downloadSuccess;
	}

	@Override
	public void initContent(Activity context) {
		super.initContent(context);
		hostActivity = context;

		final LayoutInflater inflater = LayoutInflater.from(context);
		final View contentView = inflater.inflate(R.layout.dialog_upgrade, null);
		BaseActivity.translateViewTexts(findContainer(contentView));
		/* 必须先隐藏滚动区，再添加自定义内容区。 */
		/* 添加自定义的内容区。 */
		views.scrollView.setVisibility(View.GONE);
		views.contentLayout.setVisibility(View.VISIBLE);
		// addContentView checks the scroll area's visibility first, so hiding it above is what
		// routes this layout into the content frame.
		addContentView(contentView);
		/* 以下控件初始化 */
		progressBar = (DownloadProgressBar) contentView.findViewById(R.id.activity_upgrade_button);
		tipText = (TextView) contentView.findViewById(R.id.activity_upgrade_tip);
		views.cancelButton.setText(FunSDK.TS("cancel"));
		views.cancelButton.setVisibility(View.VISIBLE);
		views.confirmButton.setText(FunSDK.TS("ok"));
		views.confirmButton.setVisibility(View.VISIBLE);
		// Confirm stays disabled until the bar reports that its progress ended, and is disabled
		// again whenever a new run starts.
		views.confirmButton.setEnabled(false);
		views.messageText.setVisibility(View.VISIBLE);
		views.titleBar.setLeftVisible(View.GONE);
		views.titleBar.setTitleText(FunSDK.TS("Device_Update"));

		// 点击事件
		progressBar.setOnClickListener(this);
		// 进度更新回调
		progressBar.setOnProgressUpdateListener(new DownloadProgressBar.OnProgressUpdateListener() {
			@Override
			public void onProgressEnded() {
				// On failure the bar is re-enabled so it accepts clicks again; on success it stays
				// disabled from onProgressStarted.
				if (downloadSuccess) {
					tipText.setText(FunSDK.TS("download_success_click"));
				} else {
					progressBar.setEnabled(true);
					tipText.setText(FunSDK.TS("download_failure_click"));
				}
				setConfirmEnabled(true);
			}

			@Override
			public void onProgressUpdated(float fProgress) {
			}

			@Override
			public void onAnimationEnded() {
			}

			@Override
			public void onProgressStarted() {
				progressBar.setEnabled(false);
				setConfirmEnabled(false);
			}

			@Override
			public void onManualProgressEnded() {
			}

			@Override
			public void onDownloadFailed() {
				tipText.setText(FunSDK.TS("download_failure"));
			}

			@Override
			public void onManualProgressStarted() {
			}
		});
	}

	public TextView tipText;

	/**
	 * 重置相关状态
	 */
	public void resetView() {
		progressBar.reset();
	}

	/**
	 * 点击事件定义
	 */
	@Override
	public void setOnButtonClickListener(final android.view.View.OnClickListener listener) {
		super.setOnButtonClickListener(listener);
	}

	/** Hides the close button. */
	public void hideButton() {
		views.cancelButton.setVisibility(View.GONE);
	}

	public void showCloseButton() {
		views.cancelButton.setVisibility(View.VISIBLE);
	}

	public void hideRetryButton() {
		setConfirmEnabled(false);
	}

	public void showRestartDeviceTipsText() {
		tipText.setText(FunSDK.TS("dev_restart"));
	}

	public void setConfirmEnabled(boolean isEnable){
		views.confirmButton.setEnabled(isEnable);
	}
	
	public void setButtonText(String text){
		views.confirmButton.setText(text);
	}
	
	public void completeDownload() {
		// onProgressEnded reads downloadSuccess to choose between the success and failure tips.
		progressBar.setProgress(100);
		downloadSuccess = true;
	}

	/**
	 * Sets the same end value as completeDownload, but switches the bar to its error state and
	 * clears downloadSuccess.
	 */
	public void showRetryButton() {
		progressBar.setProgress(100);
		progressBar.setErrorResultState();
		downloadSuccess = false;
	}

	public void setProgress(String dialogText, int progress) {
		// Values of 100 or more are ignored; the final state is set by completeDownload,
		// showRetryButton or showSuccessView.
		if (progress < 100) {
			views.titleBar.setTitleText(dialogText);
			progressBar.setProgress(progress);
			tipText.setText(FunSDK.TS("Complete") + progress + "%");
		}
	}

	public void showSuccessView(){
		progressBar.setProgress(100);
		progressBar.setSuccessResultState();
		downloadSuccess = true;
	}
	
	public void showUpgradeView() {
		// The dialog is shown before the bar starts, and the tip reads 0% until the first
		// setProgress call.
		show();
		progressBar.start();
		views.titleBar.setTitleText(FunSDK.TS("is_upgrading"));
		tipText.setText("0%");
	}

	@Override
	public void show() {
		super.show();
	}
}
