/*
 * Shows a web page in a WebView whose title, URL and refresh behaviour depend on the intent's
 * "opentype" extra: short video (0), mall (2) or plain web page (3). In the short-video case the
 * intent URL is rewritten and a video-info request goes out through FunSDK, and OnFunSDKResult
 * puts the reply's title on the title bar. When the page asks for a custom view, ChromeClient
 * moves the WebView out of its container, shows that view full screen and sets the fullscreen
 * window flag. RotationObserver is registered between onResume and onPause and reapplies the
 * orientation whenever the system auto-rotate setting changes. A non-null customView marks
 * fullscreen playback, and back handling relies on it.
 */
package com.sydevia.activity.localset;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.ShareHelper;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.SquareVideo;
import com.lib.sdk.bean.SquareVideoJsonParse;
import com.mobile.base.WebBaseActivity;
import com.ui.controls.XTitleBar;

public class ShortVideoActivity extends WebBaseActivity {

    public XTitleBar titleBar;

    /**
     * Read from the "opentype" extra, default 2; it also decides whether onPageStarted keeps
     * currentUrl in step with navigation.
     */
    public int openType;
    /**
     * URL reloaded by pull-to-refresh; it stays null when loadInitialUrl assigns nothing.
     */
    public String currentUrl;
    public String videoUuid;
    public SquareVideo videoInfo;
    public FrameLayout webContainer = null;
    public FrameLayout fullscreenContainer = null;
    /**
     * Non-null only while a custom view is shown; onShowCustomView, onHideCustomView and
     * onBackPressed all test it.
     */
    public View customView = null;
    public WebChromeClient.CustomViewCallback customViewCallback = null;
    public WebChromeClient chromeClient = null;

    public RotationObserver rotationObserver = null;

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            case 5026:
                // A negative arg1 means the request failed, and the "Loading_Wait" title stays in
                // place.
                if (msg.arg1 < 0) {
                    Toast.makeText(this, FunSDK.TS("Getting_Video_Information_Fail"), Toast.LENGTH_SHORT).show();
                } else {
                    //获取视频信息成功
                    videoInfo = SquareVideoJsonParse.getLiveVideoInfo(msgContent.str);
                    if (videoInfo != null) {
                        titleBar.setTitleText(videoInfo.getTitle());
                    }
                }
                break;
        }
        return 0;
    }

    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // Reloads currentUrl, which in mall mode is the last page started, so refresh stays on
            // the current page rather than the entry page.
            webView.loadUrl(currentUrl);
        }
    };

    @Override
    public void initData(Bundle bundle) {
        // The layout must be set before the view lookups in initViews, and initViews must run
        // before loadInitialUrl, which uses titleBar.
        setContentView(R.layout.activity_short_video_middle);
        super.initData(bundle);
        initViews();
        loadInitialUrl();

        // Created last, and onResume only registers it once it exists.
        rotationObserver = new RotationObserver(new Handler());
    }

    private void loadInitialUrl() {
        Intent intent = getIntent();
        // Values other than 0, 2 and 3 set neither a title nor a URL.
        openType = intent.getIntExtra("opentype", 2);
        if (openType == 0) {//短视频

            titleBar.setTitleText(FunSDK.TS("Loading_Wait"));
            StringBuffer url = new StringBuffer(intent.getStringExtra("url"));
            //判断webview加载的URL地址 5/df/70//5.html
            String[] strings = url.toString().split("/");
            if (strings.length == 6) {
                int currnt = url.lastIndexOf("/");
                if (strings[strings.length - 2].equals("")) {
                    url.insert(currnt, "00");
                } else {
                    int last = url.lastIndexOf("/");
                    url.replace(last - 2, url.lastIndexOf("/"), "00");
                }
                currentUrl = url.toString();
                videoUuid = intent.getStringExtra("uuid");
                // The request is sent only when the URL was rewritten; its reply arrives in
                // OnFunSDKResult.
                FunSDK.GetVideoInfo(allocateFunSdkUserId(), videoUuid, 0);

            }

        } else if (openType == 2) {//商城
            titleBar.setTitleText(FunSDK.TS("XM_Mall"));
            currentUrl = intent.getStringExtra("url");

        } else if (openType == 3) {
            titleBar.setTitleText(FunSDK.TS("XM_Web"));
            currentUrl = intent.getStringExtra("url");
        }
        webView.loadUrl(currentUrl);
    }

    private void initViews() {
        titleBar = (XTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                // Steps back through the page history before leaving the screen.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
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

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        webContainer = (FrameLayout) findViewById(R.id.web_filechooser);
        fullscreenContainer = (FrameLayout) findViewById(R.id.fullscreen_custom_content);
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setSupportZoom(false);
        // Plugin state and automatic window opening are enabled so that embedded players can
        // request the custom view that ChromeClient handles.
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setPluginState(WebSettings.PluginState.ON);
        webView.setWebViewClient(new PageWebViewClient());
        chromeClient = new ChromeClient();
        webView.setWebChromeClient(chromeClient);
        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The key is consumed only when there is history; otherwise false lets
                    // onBackPressed run, which also closes a fullscreen view.
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                        webView.goBack(); // goBack()表示返回webView的上一页面
                        return true;
                    }
                }
                return false;
            }
        });
        setMoveLayoutClickListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public final void enableFullscreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Turns to the sensor-driven orientation only when system auto-rotate is on (value 1);
        // otherwise the orientation stays as it is.
        if (getAutoRotateValue() == 1) {
            setLandscape();
        }
    }

    private void clearFullscreenFlag() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears FLAG_FULLSCREEN through the window attributes and also drops LAYOUT_NO_LIMITS, so
        // the status bar and layout bounds come back.
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }


    public final boolean isFullscreen() {
        // A bitwise test of FLAG_FULLSCREEN, which enableFullscreen sets and clearFullscreenFlag
        // clears; RotationObserver reads it.
        return ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) > 0);
    }

    public final int getAutoRotateValue() {
        int value = 0;
        try {
            // ACCELEROMETER_ROTATION is 1 when auto-rotate is on; on any exception the value stays
            // 0 and is treated as off.
            value = Settings.System.getInt(getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public final void setLandscape() {
        // FULL_SENSOR lets the device rotate into either landscape, or back to portrait, as it is
        // held.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    public final void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onBackPressed() {
        // While a custom view is shown, back closes it instead of leaving the activity.
        if (customView == null) {
            super.onBackPressed();
        } else {
            if (chromeClient != null) {
                chromeClient.onHideCustomView();
            }
        }
    }

    /**
     * Reacts to changes in the system auto-rotate setting while the activity is in the foreground;
     * outside fullscreen every change forces portrait.
     */
    public class RotationObserver extends ContentObserver {
        public ContentResolver mResolver;

        public RotationObserver(Handler handler) {
            super(handler);
            mResolver = getContentResolver();
        }

        public void registerObserver() {
            mResolver.registerContentObserver(Settings.System
                            .getUriFor(Settings.System.ACCELEROMETER_ROTATION), false,
                    this);
        }

        public void unregisterObserver() {
            mResolver.unregisterContentObserver(this);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Landscape is allowed only when both fullscreen and auto-rotate are on; turning
            // auto-rotate off during playback returns to portrait.
            if (isFullscreen() && getAutoRotateValue() == 1) {
                setLandscape();
            } else {
                setPortrait();
            }
        }
    }

    public class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            updateProgress(newProgress);
        }

        @Override
        public void onHideCustomView() {
            // Nothing happens if no custom view is shown, so repeated calls from onBackPressed and
            // the page are harmless.
            if (customView == null) {
                return;
            }
            clearFullscreenFlag();
            setPortrait();
            fullscreenContainer.removeView(customView);
            customView = null;
            // Puts the WebView back where onShowCustomView took it out, then tells the page that
            // the view is gone.
            webContainer.addView(webView);
            customViewCallback.onCustomViewHidden();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second request while one view is already shown is turned down at once through its
            // own callback.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // The WebView leaves its container so that only the custom view is visible;
            // onHideCustomView reverses these steps.
            webContainer.removeView(webView);
            fullscreenContainer.addView(view);
            customView = view;
            customViewCallback = callback;
            enableFullscreen();
        }
    }

    public class PageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Stops the pull-to-refresh spinner that onRefresh started.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Only mall mode follows navigation; the other modes keep refreshing their first URL.
            if (openType == 2) {
                currentUrl = url;
            }
            showProgressBar();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onResume() {
        // WebView.onResume runs before the rotation observer is registered and before the
        // superclass resumes.
        webView.onResume();
        if (rotationObserver != null) {
            rotationObserver.registerObserver();
        }
        super.onResume();
    }

    @Override
    public void onRestart() {
        webView.onResume();
        super.onRestart();
    }

    @Override
    public void onPause() {
        webView.onPause();
        if (rotationObserver != null) {
            rotationObserver.unregisterObserver();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Restores the window flags and portrait orientation in case the activity closes during
        // fullscreen playback.
        clearFullscreenFlag();
        setPortrait();
        super.onDestroy();
    }

    @Override
    public void onViewClicked(int id) {
        // Shares the WebView's live URL, which can differ from currentUrl, as plain text.
        if (id == 2131230822) {//分享
            ShareHelper.getInstance(this).shareText(webView.getUrl());
        }
    }
}
