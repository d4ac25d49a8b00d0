package com.sydevia.devset.alert.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The function bar's layout manager: a linear one, which measures to its items (auto-measure), so
 * that a bar of a few items wraps them and stays centred in its parent.
 */
public class AdaptiveLayoutManager extends LinearLayoutManager {
    public AdaptiveLayoutManager(Context context) {
        super(context);
    }
}
