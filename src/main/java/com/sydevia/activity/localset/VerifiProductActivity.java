/*
 * Runs a product-authenticity check in a WebView built around three fixed pages: home,
 * verification and verification type. loadPageByUrl loads whichever of those pages a URL names and
 * binds the refresh listener that reloads that same page. When the page links to the vendor's scan
 * page, VerifiProductActivity.VerifiWebViewClient opens CaptureActivity, and onActivityResult
 * turns the scanned text into a verification URL for the WebView. The title bar's left button
 * leads back to the verification page or closes the screen.
 */
package com.sydevia.activity.localset;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dtr.zxing.activity.CaptureActivity;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.base.WebBaseActivity;
import com.ui.controls.XTitleBar;

import common.CommonUtils;

/**
 * 防伪验证
 */
public class VerifiProductActivity extends WebBaseActivity {
	public XTitleBar titleBar;
	public String homeUrl = "http://www.vendor.example/index.php";
	public String verifyUrl = "http://m.vendor.example/user/act/verific_authentic.html";
	public String typeUrl = "http://m.vendor.example/user/act/get_verific_type.html";

	/**
	 * Each listener reloads one fixed page; loadPageByUrl swaps them so that refresh follows the
	 * page last loaded through it.
	 */
	public SwipeRefreshLayout.OnRefreshListener verifyRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			webView.loadUrl(verifyUrl);
		}
	};

	public SwipeRefreshLayout.OnRefreshListener homeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			webView.loadUrl(homeUrl);
		}
	};

	public SwipeRefreshLayout.OnRefreshListener typeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			webView.loadUrl(typeUrl);
		}
	};

	public void loadPageByUrl(String url) {
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
		webView.getSettings().setJavaScriptEnabled(true);
		// URLs other than the three fixed pages are neither loaded nor change the refresh listener
		// here.
		if (homeUrl.equals(url)) {
			webView.loadUrl(homeUrl);
			swipeRefreshLayout.setOnRefreshListener(homeRefreshListener);
		} else if (typeUrl.equals(url)) {
			webView.loadUrl(typeUrl);
			swipeRefreshLayout.setOnRefreshListener(typeRefreshListener);
		} else if (verifyUrl.equals(url)) {
			webView.loadUrl(verifyUrl);
			swipeRefreshLayout.setOnRefreshListener(verifyRefreshListener);
		}
	}

	public class VerifiWebViewClient extends WebViewClient {

		@Override
		@SuppressLint("SetJavaScriptEnabled")
		public void onPageFinished(WebView view, String url) {
			// JavaScript is switched on again after every page, and the loading display started in
			// onPageStarted is ended.
			view.getSettings().setJavaScriptEnabled(true);
			stopLoading();
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			showProgressBar();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A link to the scan page opens the QR scanner with request code 1 instead of loading;
			// true stops the WebView from loading it.
			if (url != null && url.contains("http://m.vendor.example/user/act/scanCode.html")) {
				Intent intent = new Intent(VerifiProductActivity.this, CaptureActivity.class);
				intent.putExtra("QRcode", "Verfition");
				startActivityForResult(intent, 1);
				return true;
			}
			if (url != null) {
				// A fixed page is loaded here and its refresh listener bound; the default result
				// then decides whether the WebView also loads the URL itself.
				loadPageByUrl(url);
			}
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int result, Intent intent) {
		// Only request 1 from the scanner with result code 0 and a returned intent is processed;
		// the text arrives in "core_result".
		if (intent != null && requestCode == 1 && result == 0) {
			String code = intent.getStringExtra("core_result");
			if (code != null) {
				// The code sits between the first "=" and the first ";", e.g. "c=AB12;x" gives
				// "AB12". Unless both marks are found past index 0 with the ";" after the "=", the
				// whole string is validated.
				int start = code.indexOf("=");
				int end = code.indexOf(";");

				if (start > 0 && end > start)
					code = code.substring(start + 1, end);
				// A valid code becomes the last path segment of the verification URL, so "AB12"
				// loads ".../verific_authentic/code/AB12.html"; an invalid code only shows a
				// toast.
				if (CommonUtils.isValidCode(code)) {
					String url = "http://m.vendor.example/user/act/verific_authentic/code/" + code + ".html";
					webView.loadUrl(url);
				} else {
					Toast.makeText(this, FunSDK.TS("code_verifition"), Toast.LENGTH_SHORT).show();
				}
			}
		}
		super.onActivityResult(requestCode, result, intent);
	}
	
	@Override
	public void onViewClicked(int id) {
		
	}
	
	@Override
	public void initData(Bundle bundle) {
		setContentView(R.layout.activity_verifi_product_up);
		super.initData(bundle);
		// The title bar is looked up by a fixed numeric id rather than an R constant.
		titleBar = (XTitleBar) findViewById(2131233836);
		titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {

			@Override
			public void onLeftClick() {
				// With history and a page outside the verific_authentic pages, for example home,
				// the verification page is reloaded; on the verification page or a code result
				// page the screen closes.
				if (webView.canGoBack() && !verifyUrl.equals(webView.getUrl())
						&& !webView.getUrl().contains("m.vendor.example/user/act/verific_authentic")) {
					loadPageByUrl(verifyUrl);
				} else {
					finish();
				}
			}
		});

		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
		// The starting page is the verification page, so refresh begins bound to it.
		swipeRefreshLayout.setOnRefreshListener(verifyRefreshListener);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(verifyUrl);
		webView.setWebViewClient(new VerifiWebViewClient());
		webView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// The key is consumed only when there is history; otherwise the activity's own
					// back handling closes it.
					if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
						webView.goBack(); // goBack()表示返回webView的上一页面
						return true;
					}
				}
				return false;
			}
		});

	}

	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
		return 0;
	}

	@Override
	public void onResume() {
		// The WebView is resumed and paused along with the activity.
		webView.onResume();
		super.onResume();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onPause() {
		webView.onPause();
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
