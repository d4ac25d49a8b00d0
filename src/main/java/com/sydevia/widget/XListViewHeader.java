/*
 * Stacks a zero-height container over a fixed 60dp content block that holds a spinner at the left
 * and, centred on their own, a hint line above a smaller time line. The owning list calls
 * setVisiableHeight while the user pulls and reads the same height back with getVisiableHeight.
 * Because the container aligns its child to the bottom, a short container reveals the lower edge
 * of the content first. setState records the state in the public field and updates the spinner and
 * hint to match.
 */
package com.sydevia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xm.csee.R;

/**
 * Pull-to-refresh header of a list. Its visible height follows the pull; the state says what a
 * release would do: 0 nothing yet, 1 refresh on release, 2 refreshing. The content holds the hint
 * and the time of the last refresh.
 */
public class XListViewHeader extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

    public LinearLayout container;
    public RelativeLayout content;
    public TextView hintView;
    public TextView timeView;
    public ProgressBar progressBar;
    public int state = STATE_NORMAL;

    public XListViewHeader(Context context) {
        this(context, null);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The container starts at height 0 and grows with the pull; the content keeps its own
        // height at the container's bottom.
        container = new LinearLayout(context);
        container.setGravity(Gravity.BOTTOM);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        content = new RelativeLayout(context);
        content.setId(R.id.xlistview_header_content);
        int pad = dp(10);
        content.setPadding(pad, pad, pad, pad);
        // The content keeps its fixed 60dp height whatever the container's height, so pulling
        // further than 60dp only adds empty space above it.
        container.addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(60)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        hintView = new TextView(context);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        texts.addView(hintView);
        timeView = new TextView(context);
        timeView.setId(R.id.xlistview_header_time);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        texts.addView(timeView);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centring in the RelativeLayout keeps the texts in the middle of the row independently of
        // where the spinner is placed.
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        content.addView(texts, textParams);

        progressBar = new ProgressBar(context);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(dp(24), dp(24));
        progressParams.addRule(RelativeLayout.CENTER_VERTICAL);
        progressParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        progressParams.leftMargin = dp(40);
        content.addView(progressBar, progressParams);
        setState(STATE_NORMAL);
    }

    public final int dp(float value) {
        // Truncates toward zero, so dp(24) at a density of 1.5 gives 36 px and dp(10) at 1.33
        // gives 13.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setState(int state) {
        this.state = state;
        // INVISIBLE rather than GONE keeps the spinner measured and laid out while it is hidden.
        progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
        // Any value other than 1 or 2 falls through to the pull hint.
        hintView.setText(state == STATE_READY ? "Release to refresh" : state == STATE_REFRESHING ? "Loading..." : "Pull to refresh");
    }

    public void setVisiableHeight(int height) {
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        // A negative height, e.g. from a pull reversed past its start, is stored as 0.
        lp.height = Math.max(0, height);
        container.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // Reads the stored params height directly; it is a pixel count here because the
        // constructor and setVisiableHeight only ever set numbers of 0 or more.
        return container.getLayoutParams().height;
    }
}
