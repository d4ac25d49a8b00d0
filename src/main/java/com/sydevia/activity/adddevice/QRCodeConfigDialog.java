/*
 * Dialog fragment that shows a QR code holding Wi-Fi connection details, with the current SSID and
 * an optional password tip below it. setConnectInfo fills qrContent, wifiSsid and pwdTip.
 * onCreateView then finds the views, wires the close button and draws the code from those fields.
 * A listener set through setDismissListener is called after the base dismiss handling.
 */
package com.sydevia.activity.adddevice;

import com.google.zxing.BarcodeFormat;

import common.CommonUtils;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.sdk.bean.StringUtils;
import com.mobile.base.BaseActivity;
import com.mobile.base.BaseDialogFragment;

public class QRCodeConfigDialog extends BaseDialogFragment {
	public ImageView qrImage;
	public ImageView closeButton;
	public TextView wifiNameText;
	public TextView wifiPwdTipText;

	public String qrContent;
	public DialogInterface.OnDismissListener dismissListener;
	public String wifiSsid;
	public String pwdTip;

	private void showQrCode() {
		// Touching outside does not close the dialog, so the close button is the visible way out.
		getDialog().setCanceledOnTouchOutside(false);
		try {
			Bitmap icon = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon);
			// Any failure while decoding the icon or building the code is only logged and leaves
			// the image empty. The two texts below are still set.
			Bitmap qrImageBmp = BaseActivity.createQrCodeWithLogo(
					BasicUtils.bytesToString(qrContent.getBytes("UTF-8"), "ISO-8859-1"), icon,
					BarcodeFormat.QR_CODE, 800, null);
			qrImage.setImageBitmap(qrImageBmp);
			// The logo bitmap is recycled once the code image has been built from it.
			icon.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}

		wifiNameText.setText(String.format("%s:%s",
				FunSDK.TS("TR_Current_Connect_WiFi"), wifiSsid));
		wifiPwdTipText.setText(pwdTip);
	}

	private void bindListeners() {
		// 关闭对话框
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void initViews() {
		qrImage = contentView.findViewById(R.id.qrImage);
		closeButton = contentView.findViewById(R.id.closeButton);
		wifiNameText = contentView.findViewById(R.id.wifiNameText);
		wifiPwdTipText = contentView.findViewById(R.id.wifiPwdTipText);
	}
	public boolean isShowing(){
		// Any exception while reading the dialog state is logged and reported as not showing.
		boolean bRet = false;
		try {
			bRet = getDialog().isShowing();
		}catch (Exception ex){
			ex.printStackTrace();
			bRet = false;
		}
		return bRet;
	}

	public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.camera_sdk_no_bg_dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.qr_config_dialog, null);

		initViews();
		bindListeners();
		// showQrCode uses the views found by initViews, so initViews has to run first.
		showQrCode();
		return contentView;
	}


	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// The outside listener runs after the fragment's own dismiss handling, and only when one
		// was set.
		if (dismissListener != null) dismissListener.onDismiss(dialog);
	}

	/**
	 * Must run before the view is created, because showQrCode reads qrContent, wifiSsid and
	 * pwdTip. Any exception, such as a null password or ip, is only logged and leaves the
	 * remaining fields as they were.
	 */
	public void setConnectInfo(String wifiSsid, String wifiPwd, int netWorkPassType, String mac, String ip, String bSSID) {
		try{
			this.wifiSsid = wifiSsid;

			//加密类型为3且密码长度为10或26时转换密码
			if (netWorkPassType == 3 &&
					(wifiPwd.length() == 10 || wifiPwd.length() == 26)) {
				// The password is converted only when the type is 3 and its length is 10 or 26. A
				// 12-character password is passed on unchanged.
				wifiPwd = CommonUtils.convertWepPassword(wifiPwd);
			}
			// I: takes the last dot-separated segment of ip, so "a.b.c" gives "c". A
			// string without dots is used whole.
			String[] ipParts = ip.split("\\.");
			int len = ipParts.length;
			qrContent = "S:" + wifiSsid + "\n"
					+ "P:" + wifiPwd + "\n"
					+ "E:" + netWorkPassType + "\n"
					+ "M:" + mac + "\n"
					+ "I:" + ipParts[len - 1] + "\n"
					+ "B:" + bSSID + "\n";
			// pwdTip is set only when StringUtils.isStringNULL accepts the password. Otherwise it
			// keeps its earlier value, which starts as null.
			if(StringUtils.isStringNULL(wifiPwd)){
				pwdTip = FunSDK.TS("TR_Have_No_WiFi_Pwd_Tips");
			}
		}catch (Exception exception){
			exception.printStackTrace();
		}
	}
}
