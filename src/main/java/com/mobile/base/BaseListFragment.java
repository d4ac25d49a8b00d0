/*
 * List fragment base whose onCreateView swaps in the view from the abstract createContentView and
 * runs BaseActivity.translateViewTexts on its content group. findContentGroup looks up
 * content_layout and otherwise climbs from the activity's focused view to the topmost ViewGroup
 * ancestor.
 */
package com.mobile.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.ListFragment;

public abstract class BaseListFragment extends ListFragment {

    public View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The value from super.onCreateView is overwritten on the next line, so the returned view
        // comes only from createContentView.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        contentView = createContentView(inflater, container, savedInstanceState);
        ViewGroup root = findContentGroup(contentView);
        BaseActivity.translateViewTexts(root);
        return contentView;
    }

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container,
                                           Bundle savedInstanceState);

    public ViewGroup findContentGroup(View rootView) {
        ViewGroup root = (ViewGroup) rootView.findViewById(R.id.content_layout);
        if (root == null) {
            // fall back to the topmost parent of the focused view
            View currView = getActivity().getCurrentFocus();
            // getActivity is read on demand here, so the fragment must be attached when this runs.
            if (currView != null) {
                ViewParent pView = currView.getParent();
                if (pView != null) {
                    root = (ViewGroup) pView;
                    ViewParent ppView = root.getParent();
                    while (ppView instanceof ViewGroup) {
                        root = (ViewGroup) ppView;
                        ppView = root.getParent();
                    }
                } else {
                    root = (ViewGroup) currView;
                }
            }
        }
        // Null if content_layout is absent and nothing has focus; the focused view and its parents
        // are cast to ViewGroup.
        return root;
    }
}
