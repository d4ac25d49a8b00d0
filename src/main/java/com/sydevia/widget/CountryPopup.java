/*
 * Pop-up window that shows a content view below an anchor and closes when touched outside. The
 * nested builder collects the context, content, size and dismiss listener; build() creates the
 * popup and attaches the listener. The caller then places it with one of the show methods and
 * closes it with dismissPopup.
 */
package com.sydevia.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Drop-down panel (for example the country code list) shown below an anchor view. A tap outside
 * closes it. Built with PopupDialogBuilder.
 */
public class CountryPopup extends PopupWindow {

    public CountryPopup(View content, int width, int height) {
        // The last argument makes the popup focusable, so it takes key input and the back key
        // closes it.
        super(content, width, height, true);
        setOutsideTouchable(true);
        // Gives the window a white background; on older platform versions, outside-touch dismissal
        // only works when the popup has a background.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    /** Below the anchor, moved by x and y. */
    public void showAt(ViewGroup anchor, int x, int y) {
        // x and y are pixel offsets from the anchor's bottom-left corner; a positive y moves the
        // popup further down.
        showAsDropDown(anchor, x, y);
    }

    public void showAtView(ViewGroup anchor, int x, int y) {
        showAsDropDown(anchor, x, y);
    }

    public void dismissPopup() {
        dismiss();
    }

    public static class PopupDialogBuilder {
        public Context context;
        public View content;
        public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        public OnDismissListener dismissListener;

        public PopupDialogBuilder(Context context) {
            this.context = context;
        }

        public PopupDialogBuilder setContentView(View view) {
            content = view;
            return this;
        }

        public PopupDialogBuilder setView(View view) {
            return setContentView(view);
        }

        public PopupDialogBuilder setContentSpinner(View spinner) {
            return setContentView(spinner);
        }

        public PopupDialogBuilder setOnDismissListener(OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public PopupDialogBuilder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public CountryPopup build() {
            // With no content set, the popup gets an empty View, so build() also works before
            // setContentView.
            CountryPopup popup = new CountryPopup(content != null ? content : new View(context), width, height);
            popup.setOnDismissListener(dismissListener);
            return popup;
        }
    }
}
