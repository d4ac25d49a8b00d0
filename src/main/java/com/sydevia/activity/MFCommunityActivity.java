/*
 * Shows a community forum page in the WebView provided by WebBaseActivity. initData sets the
 * layout, runs the base setup, configures the title bar and the WebView, and then loads the page.
 * The back key and the title bar's left button step back through the page history first and close
 * the activity only when there is none left. Pull-to-refresh reloads the page, and the refresh
 * spinner is cleared when a page finishes loading. A click on moveLayout shares the current URL.
 */
package com.sydevia.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lib.MsgContent;
import com.mobile.base.WebBaseActivity;
import com.ui.controls.XTitleBar;

import app.util.ShareHelper;

public class MFCommunityActivity extends WebBaseActivity{ 

	public XTitleBar titleBar;

	/**
	 * The WebView's onPageFinished callback ends the refresh spinner, so the listener only has to
	 * start the reload.
	 */
	public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			webView.reload();
		}
	};

	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
		return 0;
	}

	private void setupWebView() {
		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setSupportZoom(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (null != swipeRefreshLayout &&
						swipeRefreshLayout.isRefreshing()) {
					swipeRefreshLayout.setRefreshing(false);
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Each new page load shows the progress bar, and onProgressChanged then reports
				// the percentage to updateProgress.
				showProgressBar();
				super.onPageStarted(view, url, favicon);
			}

			
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				updateProgress(newProgress);
			}
		});

		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Handles only the key-down event, so a single back press moves back one page. It
				// returns false when there is no history, which leaves the back key to the
				// activity.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
						webView.goBack();
						return true;
					}
				}
				return false;
			}
		});

		setMoveLayoutClickListener(this);
		 
	}
 
	public final void initTitleBar() {
		titleBar = (XTitleBar) findViewById(R.id.web_title);
		titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				if (webView.canGoBack()) {
					webView.goBack();
				}else{
					finish();
				}
			}
		});
		titleBar.setRightIvClick(new XTitleBar.OnRightClickListener() {
			@Override
			public void onRightClick() {
				finish();
			}
		});

		// Sets up pull-to-refresh only when the base class supplied a swipe layout.
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
			swipeRefreshLayout.setOnRefreshListener(refreshListener);
		}
	}

	@Override
	public void onViewClicked(int id) {
		if (id == R.id.moveLayout) {
			// Shares the URL of the page currently shown, which may differ from the one first
			// loaded.
			ShareHelper.getInstance(this).shareText(webView.getUrl());
		}
	}

	@Override
	public void onPause() {
		// Pauses and resumes the WebView together with the activity, so page activity stops while
		// the screen is in the background.
		webView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		webView.onResume();
		super.onResume();
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_webcommu);
		// The base setup runs after setContentView and before the helpers that use webView and
		// swipeRefreshLayout.
		super.initData(savedInstanceState);

		initTitleBar();
		setupWebView();
		webView.loadUrl("http://forum.example");
		webView.onResume();
	}


}
