/*
 * Callbacks the presenter uses to show the switch state and reach its Activity.
 */
package com.sydevia.devset.onekeyshading.view;

import android.app.Activity;

public interface IOneKeyShadingView {
    void onUpdateView(boolean isOpen);

    Activity getActivity();
}
