/*
 * Adds a pull-down refresh header and a pull-up load-more footer to a drag-sort list. While the
 * finger moves, the header's visible height or the footer's bottom margin grows or shrinks with
 * resistance. On release the list decides whether to call the listener's onRefresh or onLoadMore,
 * then a Scroller animates the header or footer back, and computeScroll applies each frame to
 * whichever one scrollTarget names. The list registers itself as its own scroll, click, long-click
 * and selection listener and forwards to the caller's listeners, shifting positions by one for the
 * header row. stopRefresh ends a refresh.
 */
package com.sydevia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.mobile.base.BaseActivity;

import java.util.Date;

public class DragListView extends DragSortListView implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener {
    /**
     * These values select what computeScroll animates: 0 drives the header's visible height, 1
     * drives the footer's bottom margin.
     */
    private static final int SCROLL_TYPE_BOTTOM = 1;
    private static final int SCROLL_TYPE_TOP = 0;
    public OnScrollListener scrollListener;
    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;
    public OnItemSelectedListener itemSelectedListener;
    /**
     * -1 marks that no previous raw Y is known, so the next touch event seeds it before any delta
     * is taken.
     */
    public float lastRawY;
    public boolean pullRefreshEnabled;
    public boolean pullLoadEnabled;
    public boolean refreshing;
    public boolean loadingMore;
    public int scrollTarget;
    public int lastTouchY;
    /**
     * Height of the header content, measured after layout. A header pulled taller than this arms a
     * refresh.
     */
    public int refreshHeight;
    public boolean footerLoadPending;
    public XListViewHeader headerView;
    public XListViewFooter footerView;
    public RelativeLayout headerContainer;
    public TextView refreshTimeText;
    public MyListView.IXListViewListener xListViewListener;
    public Scroller scroller;
    /**
     * Latest total from onScroll. It counts the header and footer rows, so the last row visible is
     * compared against totalItemCount - 1.
     */
    public int totalItemCount;
    public GestureDetector gestureDetector;
    public int scrollState = SCROLL_STATE_IDLE;

    public DragListView(Context context) {
        super(context, null);
        lastRawY = -1.0F;
        pullRefreshEnabled = true;
        refreshing = false;
        footerLoadPending = false;
        initView(context);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lastRawY = -1.0F;
        pullRefreshEnabled = true;
        refreshing = false;
        footerLoadPending = false;
        gestureDetector = new GestureDetector(new VerticalScrollGestureListener());
        setFadingEdgeLength(0);
        initView(context);
    }

    /**
     * With refreshHeight 120 and a header 200 tall, a refreshing list scrolls by -80 to settle at
     * 120, and an idle list scrolls by -200 to close. A refreshing header at or below 120 is left
     * where it is.
     */
    public final void animateHeaderBack() {
        int height = headerView.getVisiableHeight();
        if (height != 0) {
            if ((!refreshing) || (height > refreshHeight)) {
                int finalHeight = 0;
                if (refreshing && (height > refreshHeight)) {
                    finalHeight = refreshHeight;
                }
                scrollTarget = SCROLL_TYPE_TOP;
                // startScroll only records the animation; invalidate leads to computeScroll, which
                // applies each step.
                scroller.startScroll(0, height, 0, finalHeight - height, 400);
                invalidate();
            }
        }
    }

    /**
     * The header and footer are added as list rows, which is why item positions are shifted by one
     * in the click callbacks.
     */
    public final void initView(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        headerView = new XListViewHeader(context);
        headerContainer = ((RelativeLayout) headerView.findViewById(R.id.xlistview_header_content));
        refreshTimeText = ((TextView) headerView.findViewById(R.id.xlistview_header_time));
        addHeaderView(headerView);
        footerView = new XListViewFooter(context);
        headerContainer = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);
        BaseActivity.translateViewTexts(headerContainer);
        refreshTimeText = ((TextView) headerView.findViewById(R.id.xlistview_header_time));
        addFooterView(footerView);
        super.setOnScrollListener(this);

        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                refreshHeight = headerContainer.getHeight();
                // The listener removes itself, so refreshHeight is measured only on the first
                // layout; setPullRefreshEnable measures it again.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Runs on every animation frame and every header drag step, but only when the caller's scroll
     * listener implements ListViewScrollCallback.
     */
    public final void invokeScrollCallback() {
        if ((scrollListener instanceof ListViewScrollCallback)) {
            ((ListViewScrollCallback) scrollListener).onListScrolled(this);
        }
    }

    /**
     * A margin of 80 becomes startScroll(0, 80, 0, -80, 400), bringing the footer back to 0 in 400
     * ms.
     */
    public final void resetFooter() {
        int bottomMargin = footerView.getBottomMargin();
        if (bottomMargin > 0) {
            scrollTarget = SCROLL_TYPE_BOTTOM;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
            invalidate();
        }
    }

    /**
     * In this class only setPullLoadEnable(true) sets loadingMore back to false.
     */
    public final void startLoadMore() {
        loadingMore = true;
        footerView.setState(XListViewFooter.STATE_LOADING);
        if (xListViewListener != null) {
            xListViewListener.onLoadMore();
        }
    }

    /**
     * A margin of 30 plus a delta of 25 gives 55, which is above 50, so the footer shows READY.
     * The margin is applied even when loading is off or already running.
     */
    public final void updateFooterOffset(float delta) {
        int bottomMargin = footerView.getBottomMargin() + (int) delta;
        if ((pullLoadEnabled) && (!loadingMore)) {
            if (bottomMargin > 50) {
                footerView.setState(XListViewFooter.STATE_READY);
            } else {
                footerView.setState(XListViewFooter.STATE_NORMAL);
            }
        }
        footerView.setBottomMargin(bottomMargin);
    }

    public final void updateHeaderHeight(float delta) {
        headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
        if ((pullRefreshEnabled) && (!refreshing)) {
            if (headerView.getVisiableHeight() > refreshHeight) {
                headerView.setState(XListViewHeader.STATE_READY);
            } else {
                headerView.setState(XListViewHeader.STATE_NORMAL);
            }
        }
        // Keeps the list pinned at the top so the growing header stays on screen.
        setSelection(0);
    }

    /**
     * While the scroller runs, each frame copies its current Y into the target, and postInvalidate
     * schedules the next frame until computeScrollOffset returns false.
     */
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            if (scrollTarget == SCROLL_TYPE_TOP) {
                headerView.setVisiableHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            invokeScrollCallback();
        }
        super.computeScroll();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isScrolling() {
        return scrollState != SCROLL_STATE_IDLE;
    }

    /**
     * With pull refresh on, a vertical move beyond the touch slop from the down point is taken
     * from the child rows, so onTouchEvent sees the whole drag.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean bRet = false;
        if (pullRefreshEnabled) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                lastTouchY = ((int) ev.getY());
            }

            if ((ev.getAction() == MotionEvent.ACTION_MOVE) && (Math.abs((int) ev.getY() - lastTouchY) > ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
                return true;
            }
            bRet = super.onInterceptTouchEvent(ev);
        } else {
            bRet = super.onInterceptTouchEvent(ev);
        }

        return bRet;
    }

    /**
     * Position 3 reaches the caller as 2. Position 0 is the header and is not forwarded.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if ((itemClickListener != null) && (position > 0)) {
            itemClickListener.onItemClick(adapterView, view, position - 1, id);
        }
    }

    /**
     * Shifted by one like clicks, and the header row is dropped. The event is always consumed, even
     * without a listener.
     */
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        if ((itemLongClickListener != null) && (position > 0)) {
            itemLongClickListener.onItemLongClick(adapterView, view, position - 1, id);
        }
        return true;
    }

    /**
     * No header check here, so selecting the header arrives as position -1.
     */
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(adapterView, view, position - 1, id);
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Stores the total for the load-more checks in onTouchEvent.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        System.out.println("onScroll:onScroll " + scrollListener);
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Recorded for isScrolling.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        System.out.println("onScroll:StateChanged " + scrollListener);
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * The event always goes on to the superclass, so normal scrolling and drag-sort handling still
     * run.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (pullRefreshEnabled) {
            if (lastRawY == -1.0F) {
                lastRawY = ev.getRawY();
            }

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastRawY = ev.getRawY();
                    break;
                // Any action other than down or move, such as up or cancel, is treated as a
                // release.
                default:
                    lastRawY = -1.0F;
                    // At the top, a header taller than refreshHeight starts a refresh.
                    // animateHeaderBack then settles the header at refreshHeight or closes it.
                    if (getFirstVisiblePosition() == 0) {
                        if ((pullRefreshEnabled) && (headerView.getVisiableHeight() > refreshHeight)) {
                            refreshing = true;
                            headerView.setState(XListViewHeader.STATE_REFRESHING);
                            if (xListViewListener != null) {
                                xListViewListener.onRefresh();
                            }
                        }
                        animateHeaderBack();
                    }
                    // With the last row visible, a footer margin over 50 starts loading.
                    // resetFooter closes the footer either way.
                    if (getLastVisiblePosition() == totalItemCount - 1) {
                        if ((pullLoadEnabled) && (!loadingMore) && (footerView.getBottomMargin() > 50)) {
                            startLoadMore();
                        }
                        resetFooter();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A positive deltaY means the finger moved down. Dividing by 1.8 adds resistance,
                    // so a 90 px move changes the header or footer by 50 px.
                    float deltaY = ev.getRawY() - lastRawY;
                    lastRawY = ev.getRawY();
                    // Stops any settle animation so it does not fight the finger.
                    scroller.abortAnimation();
                    // The header follows the finger while it is open or being pulled down at the
                    // top. Otherwise the footer follows when the last row is visible and the
                    // footer is open or being pulled up; the delta is negated so pulling up grows
                    // the margin.
                    if ((getFirstVisiblePosition() == 0) && ((headerView.getVisiableHeight() > 0) || (deltaY > 0.0F)) && (pullRefreshEnabled)) {
                        updateHeaderHeight(deltaY / 1.8F);
                        invokeScrollCallback();
                    } else if ((getLastVisiblePosition() == totalItemCount - 1) && ((footerView.getBottomMargin() > 0) || (deltaY < 0.0F))) {
                        updateFooterOffset(-deltaY / 1.8F);
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * The list stays the registered listener and keeps the caller's listener, so positions can be
     * shifted before forwarding.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        super.setOnItemClickListener(this);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
        super.setOnItemLongClickListener(this);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        super.setOnItemSelectedListener(this);
        itemSelectedListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
        // This list stays the registered listener: onScroll records the item count that the
        // load-more check needs, then forwards to the caller's listener.
        super.setOnScrollListener(this);
    }

    /**
     * Enabling resets loadingMore, shows the footer and lets a tap on it start a load. Disabling
     * hides the footer and drops the tap handler.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (!pullLoadEnabled) {
            footerView.hide();
            footerView.setOnClickListener(null);
        } else {
            loadingMore = false;
            footerView.show();
            footerView.setState(XListViewFooter.STATE_NORMAL);
            footerView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!pullRefreshEnabled) {
            headerContainer.setVisibility(GONE);
        } else {
            headerContainer.setVisibility(View.VISIBLE);
            // Posted so the height is read after the content, now visible again, has been laid
            // out.
            headerContainer.post(new Runnable() {
                public void run() {
                    refreshHeight = headerContainer.getHeight();
                }
            });
        }
    }

    public void setRefreshTime(String time) {
        refreshTimeText.setText(time);
    }

    public void setXListViewListener(MyListView.IXListViewListener listener) {
        xListViewListener = listener;
    }

    /**
     * The time text is always stamped with the current local time. If a refresh was running,
     * clearing the flag first makes animateHeaderBack close the header fully.
     */
    public void stopRefresh() {
        refreshTimeText.setText(new Date().toLocaleString());
        if (refreshing) {
            refreshing = false;
            animateHeaderBack();
        }
    }

    /**
     * Reports a scroll as vertical only when both distances are non-zero and |distanceY| >=
     * |distanceX|: dx 3 and dy 5 gives true, while dx 0 and dy 5 gives false.
     */
    public class VerticalScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        public VerticalScrollGestureListener() {
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean vertical;
            if (distanceY != 0.0F && distanceX != 0.0F && Math.abs(distanceY) >= Math.abs(distanceX)) {
                vertical = true;
            } else {
                vertical = false;
            }
            return vertical;
        }
    }

    /**
     * Implemented by a scroll listener that also wants a call for each header drag step and each
     * animation frame.
     */
    public interface ListViewScrollCallback extends OnScrollListener {
        void onListScrolled(View view);
    }
}
