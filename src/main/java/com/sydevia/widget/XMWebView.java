package com.sydevia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class XMWebView extends WebView {
    public OnScrollChangeListener scrollListener;

    public XMWebView(Context context) {
        super(context);
    }

    public XMWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XMWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // "Bottom" means the scaled content height is within 1 pixel of the viewport's lower edge.
        // This is checked before the top, so a page that fits on screen reports bottom. Scrolls
        // that happen while no listener is set are not reported.
        if (scrollListener == null) {
            return;
        }
        if (Math.abs((getContentHeight() * getScale()) - (getHeight() + getScrollY())) < 1) {
            // 处于底部
            scrollListener.onScrollBottom(l, t, oldl, oldt);
        } else if (getScrollY() == 0) {
            // 处于顶部
            scrollListener.onScrollTop(l, t, oldl, oldt);
        } else {
            // 正在滑动
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface OnScrollChangeListener {
        void onScrollTop(int l, int t, int oldl, int oldt);

        void onScrollBottom(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
