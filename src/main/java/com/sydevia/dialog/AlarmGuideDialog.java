/*
 * Shows a guide dialog for alarm push notifications that the user can't cancel. The layout is
 * inflated into contentView before the base class builds the view. Both buttons dismiss the
 * dialog, copy a fixed plain-text label to the clipboard with a hint toast, and then notify the
 * optional ActionListener: onCancel for cancel_open_alarm and onConfirm for ok_got_it. The
 * activity captured in onAttach supplies both the clipboard service and the toast context.
 */
package com.sydevia.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.lib.FunSDK;
import com.mobile.base.BaseDialogFragment;
import com.mobile.main.R;

public class AlarmGuideDialog extends BaseDialogFragment {
    public Activity activity;
    public ClipboardManager clipboardManager;
    public ActionListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Depends on activity, which was set in onAttach earlier in the fragment lifecycle.
        clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.customerDialog);
        // Back presses and outside taps don't close the dialog, so only the two buttons end it.
        setCancelable(false);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // contentView is filled before the base onCreateView is called.
        contentView = LayoutInflater.from(activity).inflate(R.layout.x_alarm_push_guide, null, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.cancel_open_alarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // When no clipboard service was obtained, the copy and the toast are both skipped.
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("DemoApp", "示例服务号"));
                    Toast.makeText(activity, FunSDK.TS("WeChat_Alarm_Follow_public_Tip"), Toast.LENGTH_LONG).show();
                }

                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        view.findViewById(R.id.ok_got_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("DemoApp", "示例服务号"));
                    Toast.makeText(activity, FunSDK.TS("WeChat_Alarm_Follow_public_Tip"), Toast.LENGTH_LONG).show();
                }

                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }


    /**
     * May be left null; both click handlers check before calling it.
     */
    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public interface ActionListener {
        void onConfirm();

        void onCancel();
    }
}
