/*
 * Shows a fixed web address in an in-app WebView with JavaScript enabled; the title bar's left
 * button closes the screen.
 */
package com.sydevia.activity.localset;

import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lib.MsgContent;
import com.mobile.base.BaseActivity;
import com.ui.controls.XTitleBar;
import com.sydevia.R;

public class WebMallActivity extends BaseActivity{

	public WebView webView;
	public XTitleBar titleBar;
	
	@Override
	public void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_web_mall);
		
		webView = (WebView) findViewById(R.id.web_mall);
		webView.getSettings().setJavaScriptEnabled(true);  
		// Returning true after loading the URL here keeps followed links inside this WebView
		// instead of handing them to another app.
		webView.setWebViewClient(new WebViewClient(){  
			@Override  
			public boolean shouldOverrideUrlLoading(WebView view, String url) {  
				view.loadUrl(url);  
				return true;  
			}
		});  
		webView.loadUrl("http://www.mall.example");
		
		titleBar = (XTitleBar)findViewById(R.id.webview_titlebar);
		titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
			
			@Override
			public void onLeftClick() {
				finish();
			}
		});
	}
	
	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
		// No SDK results are handled; the method just returns 0.
		return 0;
	}

	@Override
	public void onViewClicked(int id) {
		
	}

}
