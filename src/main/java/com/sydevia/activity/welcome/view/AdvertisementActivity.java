/*
 * Shows an advertisement page in a full-screen web view, given the page address in the "adUrl"
 * intent extra. onCreate inflates the layout, then initViews finds the web view and title bar and
 * styles the status bar, bindListeners hooks page-finished and back-arrow handling, and loadAdUrl
 * sets up the web view and loads the address. This order is required because the last two steps
 * use the view fields the first one sets.
 */
package com.sydevia.activity.welcome.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.ui.controls.XTitleBar;
import com.sydevia.R;

import common.AppContext;

import app.util.StatusBarHelper;

public class AdvertisementActivity extends FragmentActivity {

    private WebView webView;
    private XTitleBar titleBar;

    private void loadAdUrl() {
        Intent intent = getIntent();
        // With no launching intent there is no address to show, so the activity just closes.
        if (intent == null) {
            finish();
            return;
        }

        String adUrl = intent.getStringExtra("adUrl");
        WebSettings webSettings = webView.getSettings();
        // Pins text zoom at 100 percent so the page's text is drawn at its own size.
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(adUrl);
    }

    private void bindListeners() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The loading indicator is hidden through a post to the main looper, so it runs on
                // the UI thread whichever thread delivers the callback.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        AppContext.hideLoading();
                    }
                });

                super.onPageFinished(view, url);
            }
        });

        titleBar.setLeftClick(new XTitleBar.OnTitleLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    private void setupSystemBars() {
        // Status-bar styling failures are only logged, so the page still opens if any of these
        // calls throws.
        try {
            StatusBarHelper.setStatusBarDarkModeActivity(this, true);
            StatusBarHelper.makeActivityStatusBarTransparent(this);
            StatusBarHelper.adjustActivityForStatusBar(this);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    private void initViews() {
        webView = (WebView) findViewById(R.id.web_view);
        titleBar = (XTitleBar) findViewById(R.id.simple_adv_helper_title_bar);

         setupSystemBars();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_advertisement);

        initViews();
        bindListeners();
        loadAdUrl();
    }
}
