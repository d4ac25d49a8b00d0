/*
 * Dialog fragment base whose onCreateView ignores the inflater and returns a contentView prepared
 * beforehand, after passing it to BaseActivity.translateViewTexts; given the cast, contentView has
 * to be a ViewGroup set before onCreateView runs.
 */
package com.mobile.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment {

    public View contentView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        BaseActivity.translateViewTexts((ViewGroup) contentView);
        return contentView;
    }
}
