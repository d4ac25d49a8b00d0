/*
 * Shows a web page in a dialog fragment, with a title bar whose left action closes it. onCreate
 * posts the app-wide loading indicator to the main thread, and the page's onPageFinished posts its
 * removal. onCreateView binds the views before it starts loading, since loading needs the WebView.
 */
package com.sydevia.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.mobile.base.BaseActivity;
import com.ui.controls.XTitleBar;

public class WebViewDlg extends DialogFragment {
    public View rootView;
    public String url;
    public WebView webView;
    public XTitleBar xtb;

    public WebViewDlg(String url) {
        this.url = url;
    }

    private void startLoading() {
        // Fixes the text zoom at 100 percent and turns on JavaScript before the stored url is
        // loaded.
        this.webView.getSettings().setTextZoom(100);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.loadUrl(this.url);
    }

    private void bindViews() {
        this.xtb = (XTitleBar) this.rootView.findViewById(2131233925);
        this.webView = (WebView) this.rootView.findViewById(2131233875);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The indicator is hidden through a main-thread post, matching the post that
                // showed it in onCreate.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        common.AppContext.hideLoading();
                    }
                });
                super.onPageFinished(view, url);
            }
        });
        this.xtb.setLeftClick(new XTitleBar.OnTitleLeftClickListener() {
            @Override
            public void onLeftClick() {
                WebViewDlg.this.dismiss();
            }
        });
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, 2131886388);
        // The indicator is shown before the page starts loading and stays up until onPageFinished.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                common.AppContext.showLoading();
            }
        });
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(2131427558, container, false);
        BaseActivity.translateViewTexts((ViewGroup) this.rootView);
        bindViews();
        startLoading();
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
