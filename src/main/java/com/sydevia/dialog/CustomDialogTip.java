/*
 * Shows a short frameless tip that dismisses itself after delayMillis, 2000 ms by default. The
 * message field must be set before the view exists; onActivityCreated copies it into the TextView
 * found in onCreateView. show schedules dismissAllowingStateLoss on handler. onDestroyView clears
 * pending callbacks and drops the handler, which show recreates if the tip is shown again.
 */
package com.sydevia.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.mobile.base.BaseDialogFragment;
import com.mobile.main.R;

public class CustomDialogTip extends BaseDialogFragment {
    public String message;
    public TextView messageText;

    public Handler handler = new Handler();
    /**
     * Read when show runs, so it must be changed before calling show.
     */
    public int delayMillis = 2000;

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        messageText.setText(this.message);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BaseDialogFragment.STYLE_NO_FRAME, R.style.waiting_dialog_style);
    }

    @SuppressLint({"InflateParams", "MissingInflatedId"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature is requested before any content is attached to the dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = inflater.inflate(R.layout.dialog_tip, null);
        messageText = contentView.findViewById(R.id.custom_dialog_message);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the callbacks keeps the delayed dismiss from firing after the view is gone.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        if (handler == null) {
            // Needed because onDestroyView set the handler to null after an earlier display.
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The state-loss variant avoids the exception plain dismiss throws if the host has
                // already saved its state when the delay ends.
                dismissAllowingStateLoss();
            }
        }, delayMillis);
    }


}
