/*
 * Builds a centred row of a 24dp spinner and a 13sp hint inside a vertical layout, and exposes
 * that row's layout params to the list that owns it. setState picks which of the two children is
 * visible and what the hint says. setBottomMargin and getBottomMargin read and write the space
 * under the row as a pull grows and shrinks. hide and show collapse the row to zero height or give
 * back its natural height; margin and height are separate params, so hiding leaves the margin as
 * it was.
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
import android.widget.TextView;

/**
 * Load-more footer of a list. Pulling up past the end raises its bottom margin; the state says
 * what a release would do: 0 nothing yet, 1 load on release, 2 loading.
 */
public class XListViewFooter extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;

    public LinearLayout content;
    public TextView hintView;
    public ProgressBar progressBar;

    public XListViewFooter(Context context) {
        this(context, null);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new LinearLayout(context);
        content.setOrientation(HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        // 10dp is converted to pixels and truncated by the int cast, e.g. 15 px at a density of
        // 1.5.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        content.setPadding(pad, pad, pad, pad);
        progressBar = new ProgressBar(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        content.addView(progressBar, new LayoutParams(size, size));
        hintView = new TextView(context);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        content.addView(hintView);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setState(STATE_NORMAL);
    }

    public void setState(int state) {
        // Loading shows only the spinner and both other states show only the hint, so the two
        // never appear together.
        progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        hintView.setVisibility(state == STATE_LOADING ? View.GONE : View.VISIBLE);
        hintView.setText(state == STATE_READY ? "Release to load more" : "Load more");
    }

    public void setBottomMargin(int margin) {
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        // Negative pulls are clamped to 0, so a margin of -30 is stored as 0 and the getter never
        // returns a negative value.
        lp.bottomMargin = Math.max(0, margin);
        content.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        return ((LayoutParams) content.getLayoutParams()).bottomMargin;
    }

    /** Hidden, the footer takes no height. */
    public void hide() {
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.height = 0;
        content.setLayoutParams(lp);
    }

    public void show() {
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        content.setLayoutParams(lp);
    }
}
