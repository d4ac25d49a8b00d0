/*
 * Shows the page named by the intent's "url" extra in a WebView with JavaScript on and zoom off,
 * using the base activity's progress bar while pages load. The title bar's left button always
 * closes the screen, while the right button and the hardware back key step back through the page
 * history first. The lifecycle callbacks pause and resume the WebView along with the activity.
 */
package com.sydevia.activity.localset;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mobile.base.WebBaseActivity;
import com.ui.controls.XTitleBar;

public class SquareShowImgActivity extends WebBaseActivity {

	public XTitleBar titleBar;
	public String currentUrl;

	@Override
	public void initData(Bundle bundle) {
		// The layout comes before super.initData and initViews so that the findViewById lookups
		// find their views.
		setContentView(R.layout.square_show_img);
		super.initData(bundle);
		initViews();
		loadUrlFromIntent();
	}

	private void loadUrlFromIntent() {
		currentUrl = getIntent().getStringExtra("url");
		webView.loadUrl(currentUrl);
	}

	private void initViews() {
		// Replaces the inherited webView reference with this layout's WebView before any settings
		// or clients are applied.
		webView = (WebView) findViewById(R.id.wv_square_show_img_client);
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setSupportZoom(false);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				// Ends the loading display started in onPageStarted and fed by onProgressChanged.
				stopLoading();
				super.onPageFinished(view, url);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				showProgressBar();
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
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
			        if (event.getAction() == KeyEvent.ACTION_DOWN) {  
				            // The key is consumed only when there is history to go back to;
				            // otherwise the activity handles back itself.
				            if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {  
				            	webView.goBack(); // goBack()表示返回webView的上一页面  
				                return true;  
				            }  
			        }  
			        return false;  
			}
		});

		titleBar = (XTitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				// Left closes at once, unlike the right button, which steps back through history
				// first.
				finish();
			}
		});
		titleBar.setRightIvClick(new XTitleBar.OnRightClickListener() {
			@Override
			public void onRightClick() {
				if (webView.canGoBack()) {
					webView.goBack();
				}else {
					finish();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resumes the WebView after the superclass, matching onPause, which pauses it first.
		webView.onResume();
	}

	@Override
	public void onRestart() {
		webView.onResume();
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
