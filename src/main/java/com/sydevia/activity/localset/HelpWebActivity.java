/*
 * Shows the app's online help page in a WebView with a title bar whose left control closes the
 * screen. initData sets the layout, then initViews configures the WebView and its clients, then
 * loadHelpUrl builds the address and loads it. urlBuilder is kept so onBackPressed can tell the
 * start page from later pages. onDestroy dismisses the loading dialog and tears the WebView down.
 */
package com.sydevia.activity.localset;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.StringUtils;
import com.mobile.base.BaseActivity;
import com.ui.controls.XTitleBar;
import com.ui.controls.dialog.LoadingDialog;

import java.util.Locale;

public class HelpWebActivity extends BaseActivity {
    public WebView webView;
    public StringBuffer urlBuilder;
    public XTitleBar titleBar;

    private void initViews() {
        titleBar = (XTitleBar) findViewById(2131233874);
        webView = (WebView) findViewById(2131233875);
        WebSettings wSet = webView.getSettings();
        // A text zoom of 100 percent keeps page text at its authored size regardless of the system
        // font scale.
        wSet.setTextZoom(100);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        titleBar.setTitleText(FunSDK.TS("Help"));

        webView.getSettings().setJavaScriptEnabled(true);
        String useAgent = webView.getSettings().getUserAgentString();
        // Appends a marker to the default user agent so the server can tell requests from this app
        // apart.
        webView.getSettings().setUserAgentString(useAgent + ";xm-android-m");
        // LOAD_NO_CACHE makes every load come from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Pairs with onPageStarted: each page load shows the shared loading dialog and
                // hides it once the page finishes.
                LoadingDialog.getInstance(HelpWebActivity.this).dismiss() ;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LoadingDialog.getInstance(HelpWebActivity.this).show() ;
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                return super.onRenderProcessGone(view, detail);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
    }

    private void loadHelpUrl() {
        // Creates a new buffer on each call; onBackPressed compares against its final string.
        urlBuilder = new StringBuffer();
        urlBuilder.append("https://help.example");
        String lang = Locale.getDefault().getLanguage();
        // Any Chinese default locale maps to "zh-CN" and every other language falls back to "en";
        // for example, a French device sends lan=en.
        if (lang.compareToIgnoreCase("zh") == 0)
            lang = "zh-CN";
        else
            lang = "en";
        urlBuilder.append("?lan=" + lang);
        // The os parameter is sent with an empty value; appType carries the package name.
        urlBuilder.append("&os=");
        urlBuilder.append("&appType=" + this.getPackageName());
        webView.loadUrl(urlBuilder.toString());
    }

    @Override
    public void onViewClicked(int id) {

    }

    @Override
    public void onBackPressed() {
        // Back steps through WebView history while there is history and the current URL differs
        // from the start URL, per StringUtils.contrast. Otherwise the activity handles back and
        // closes.
        if (this.webView.canGoBack() && !StringUtils.contrast(webView.getUrl(), urlBuilder.toString())) {
            this.webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Runs before teardown so the dialog does not stay on screen once loading stops. The
        // WebView is then stopped, cleared, destroyed and detached, and the field is nulled so
        // nothing else uses it.
        LoadingDialog.getInstance(this).dismiss();
        webView.clearCache(true);
        webView.stopLoading();
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.clearView();
        webView.removeAllViews();
        webView.destroy();
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView = null;
        super.onDestroy();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(2131427398);
        initViews();
        loadHelpUrl();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }
}
