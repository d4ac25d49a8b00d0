package com.sydevia.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh list: pulling down past the header starts a refresh, pulling up past the end
 * (when enabled) loads more. The screen ends each with stopRefresh or stopLoadMore. It is the
 * drag list with the dragging of rows switched off.
 */
public class MyListView extends DragListView {

    public interface IXListViewListener {
        void onRefresh();

        /** Lists that never enable pull-to-load need not answer this. */
        default void onLoadMore() {
        }
    }

    public interface XListViewListener extends IXListViewListener {
    }

    public interface OnXListViewListener extends IXListViewListener {
    }

    public interface RefreshListener extends IXListViewListener {
    }

    public MyListView(Context context) {
        super(context);
        setDragEnabled(false);
    }

    /** Its rows cannot be dragged to another place; only the pull gestures of the list remain. */
    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDragEnabled(false);
    }

    public boolean isPullRefreshing() {
        return isRefreshing();
    }

    /** Shows the header refreshing and asks the listener for a refresh, as a pull would. */
    public void startRefresh() {
        refreshing = true;
        headerView.setState(XListViewHeader.STATE_REFRESHING);
        headerView.setVisiableHeight(refreshHeight > 0 ? refreshHeight : headerContainer.getLayoutParams().height);
        setSelection(0);
        if (xListViewListener != null) {
            xListViewListener.onRefresh();
        }
    }

    public void stopLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            footerView.setState(XListViewFooter.STATE_NORMAL);
        }
    }
}
