/*
 * Shows a guide layout as a dialog fragment, and one view in it closes the fragment when clicked.
 */
package com.sydevia.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.base.BaseDialogFragment;

public class PresetGuideDialog extends BaseDialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, 2131886385);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is assigned before the base onCreateView runs, and the base call's result is
        // what gets returned.
        this.contentView = inflater.inflate(2131427397, null);
        this.contentView.findViewById(2131231712).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PresetGuideDialog.this.dismiss();
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
