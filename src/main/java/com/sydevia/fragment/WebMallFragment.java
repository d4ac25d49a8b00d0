/*
 * Shows a shop web page in a WebView wrapped by a pull-to-refresh layout. JavaScript is enabled,
 * and the page's confirm() calls are answered through a native dialog. Two payment URL schemes are
 * handed to an installed app when one can handle them; every other URL is loaded in the same view.
 * Pulling to refresh reloads the fixed start address, and the spinner stops when the page finishes
 * loading during a refresh, or when the page scrolls.
 */
package com.sydevia.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lib.FunSDK;
import com.mobile.base.BaseFragment;
import com.sydevia.widget.EnlargeDistanceSwipeRefreshLayout;
import com.sydevia.widget.XMWebView;

public class WebMallFragment extends BaseFragment {

    public View rootView;
    public XMWebView webView;
    public EnlargeDistanceSwipeRefreshLayout refreshLayout;
    /**
     * Always reloads the fixed start address, not the page currently shown.
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            webView.loadUrl("https://shop.example/");
        }
    };

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(2131427614, container, false);
        webView = rootView.findViewById(R.id.web_mall_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(
                new WebChromeClient() {
                    @Override
                    public boolean onJsConfirm(WebView view, String url, String message,
                                               final JsResult result) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("退出确认");
                        builder.setMessage(message);
                        builder.setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                });
                        builder.setNeutralButton(android.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.cancel();
                                    }
                                });
                        builder.setCancelable(false);
                        builder.create();
                        builder.show();
                        return true;
                    }
                }
        );
        webView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (url.contains("alipays://platformapi")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                                startActivity(intent);
                                return true;
                            }
                        }
                        if (url.contains("weixin://wap/pay")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                                startActivity(intent);
                                return true;
                            } else {
                                Toast.makeText(getContext(), FunSDK.TS("Install_WeChat_Application"), Toast.LENGTH_LONG)
                                        .show();
                                view.loadUrl(url);
                            }
                        }
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // The spinner is cleared, and super called, only when the load was started
                        // by a refresh.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                            super.onPageFinished(view, url);
                        }
                    }

                }
        );
        // Assigned before the first loadUrl, so the client callbacks above find the layout already
        // set.
        refreshLayout = rootView.findViewById(R.id.web_mall_refresh_holder);
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(refreshListener);
        webView.loadUrl("https://shop.example/");
        webView.setOnScrollChangeListener(new XMWebView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Any scroll movement stops the refresh spinner.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onScrollTop(int l, int t, int oldl, int oldt) {
                // Reaching the top makes the refresh layout visible.
                refreshLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrollBottom(int l, int t, int oldl, int oldt) {

            }

        });
        return rootView;
    }

}
