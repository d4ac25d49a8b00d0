/*
 * Fragment base that records the host activity and its display size on attach, builds its view
 * through createContentView, and runs BaseActivity.translateViewTexts over the chosen content
 * group. findContentGroup prefers the view with id content_layout and otherwise climbs from the
 * focused view to the topmost ViewGroup ancestor. setTouchEnabled decides whether the root
 * swallows touches.
 */
package com.mobile.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment implements View.OnTouchListener {

    public Activity activity;
    public int screenWidth;
    public int screenHeight;
    public View rootView;
    public boolean touchEnabled = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Metrics come from the default display, so screenWidth and screenHeight are in pixels and
        // reflect the orientation at attach time; nothing here updates them later.
        DisplayMetrics dm = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // createContentView returns null unless overridden, and the root must be non-null for
        // findContentGroup and setOnTouchListener.
        rootView = createContentView(inflater, container, savedInstanceState);
        ViewGroup root = findContentGroup(rootView);
        BaseActivity.translateViewTexts(root);
        // Touches on the root are consumed here while touchEnabled is set, so they do not fall
        // through to views underneath.
        rootView.setOnTouchListener(this);
        return rootView;
    }

    @SuppressWarnings("unused")
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        return null;
    }

    public ViewGroup findContentGroup(View rootView) {
        ViewGroup root = (ViewGroup) rootView.findViewById(R.id.content_layout);
        if (root == null) {
            // fall back to the topmost parent of the focused view
            View currView = activity.getCurrentFocus();
            if (currView != null) {
                ViewParent pView = currView.getParent();
                if (pView != null) {
                    root = (ViewGroup) pView;
                    ViewParent ppView = root.getParent();
                    // The loop stops at the first parent that is not a ViewGroup, such as the
                    // window's view root, so root ends as the top ViewGroup of the hierarchy.
                    while (ppView instanceof ViewGroup) {
                        root = (ViewGroup) ppView;
                        ppView = root.getParent();
                    }
                } else {
                    root = (ViewGroup) currView;
                }
            }
        }
        // Null when content_layout is missing and no view has focus.
        return root;
    }

    /**
     * 检测当前界面是否已经不可用
     */
    public boolean isUnavailable() {
        // True when the host activity is destroyed; with no activity or a live one, the result
        // falls back to isDetached.
        if (getActivity() != null && getActivity().isDestroyed()) {
            return true;
        }
        return isDetached();
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    // consumes the touch event while touchEnabled is set
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return touchEnabled;
    }
}
