/*
 * Base activity that hosts a WebView. initData looks up the web view, progress bar, container,
 * optional refresh layout and movable floating layout. It also adds a tag to the user agent and
 * sends page-load progress to updateProgress. When progress reaches 100, stopLoading ends the
 * refresh spinner and hides the bar. onDestroy clears the container and destroys the WebView
 * before the superclass teardown. The optional views are null-checked; webView is not, so the
 * layout must contain it.
 */
package com.mobile.base;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lib.MsgContent;
import com.sydevia.widget.EnlargeDistanceSwipeRefreshLayout;
import com.sydevia.widget.MoveRelativeLayout;

/**
 * web链接基类
 *
 */
public class WebBaseActivity extends BaseActivity {
    /**
     * Must exist in the layout; initData uses it without a null check.
     */
    public WebView webView;
    public ProgressBar progressBar;
    public ViewGroup containerLayout;
    public MoveRelativeLayout moveLayout;
    /**
     * Null when there is no container, because it is looked up only inside containerLayout.
     */
    public EnlargeDistanceSwipeRefreshLayout swipeRefreshLayout;

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    @Override
    public void onViewClicked(int id) {
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        containerLayout = findViewById(R.id.web_container);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progress_bar);

        if (containerLayout != null) {
            swipeRefreshLayout = containerLayout.findViewById(R.id.refresh_layout);
        }

        // The tag is appended to the default agent rather than replacing it, giving
        // "<default>;xm-android-m".
        String defaultUA = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(defaultUA + ";xm-android-m");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // WebChromeClient reports values from 0 to 100, and each one goes to
                // updateProgress.
                updateProgress(newProgress);
            }
        });

        moveLayout = (MoveRelativeLayout) findViewById(R.id.move_relative_layout);
        if (moveLayout != null) {
            // This activity is the default click handler; setMoveLayoutClickListener can replace
            // it later.
            moveLayout.setOnClickListener(this);
            // Starts at screenWidth horizontally and half of screenHeight vertically; both values
            // come from the base class.
            moveLayout.setPosition(screenWidth, screenHeight/2, 0);
        }

    }

    public void showProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listener is replaced only when both the layout and the new listener are non-null, so a
     * null argument keeps the current handler.
     */
    public void setMoveLayoutClickListener(View.OnClickListener onClickListener) {
        if (moveLayout != null && onClickListener != null) {
            moveLayout.setOnClickListener(onClickListener);

        }
    }

    public void updateProgress(int newProgress) {
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
        }

        // Only exactly 100 ends loading; for example, 99 just moves the bar.
        if (newProgress == 100) {
            stopLoading();
        }
    }

    /**
     * Each step is guarded: the spinner is stopped only if it is refreshing, and the bar is hidden
     * only if it exists.
     */
    public void stopLoading() {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        // Child views are removed and the WebView destroyed before super.onDestroy runs.
        if (containerLayout != null) {
            containerLayout.removeAllViews();
        }
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }
}
