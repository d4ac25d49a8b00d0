/*
 * Privacy consent dialog that shows the policy in a WebView, with agree and disagree buttons. A
 * loading indicator is posted at creation and hidden when a page finishes loading. c_b_1 agrees at
 * once. c_b_2 opens a confirmation dialog whose first action finishes the host activity and whose
 * second agrees. In both agree paths agreed is set before dismiss.
 */
package com.sydevia.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lib.FunSDK;
import com.mobile.base.BaseDialogFragment;
import com.mobile.main.R;

import common.AppContext;

public class AppPrivacyDlg extends BaseDialogFragment implements View.OnClickListener {
    public WebView webView;
    /**
     * Starts false and is set to true only on agreement.
     */
    public boolean agreed = false;

    public AppPrivacyDlg() {

    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.c_b_2) {
            // Declining in the confirmation finishes the hosting activity rather than just closing
            // this dialog.
            DialogHelper.showCustomButtonDialog(getContext(), FunSDK.TS("TR_Disagree_Can_Not_Continue"), FunSDK.TS("Disagree"), FunSDK.TS("Agree"), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppPrivacyDlg.this.getActivity().finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    agreed = true;
                    dismiss();
                }
            });

        } else if (view.getId() == R.id.c_b_1) {
            agreed = true;
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.customerDialog);
        // Posting to the main looper runs the loading call on the main thread after this onCreate
        // call returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppContext.showLoading();
            }
        });
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.dialog_app_privacy, container, false);
        webView = contentView.findViewById(R.id.web_view);
        // A text zoom of 100 keeps the page text at its default size.
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://privacy.example/page/service_privacy.jsp");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished runs for each finished page load, and each time hides the loading
                // indicator.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        AppContext.hideLoading();
                    }
                });
                super.onPageFinished(view, url);
            }
        });
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        contentView.findViewById(R.id.c_b_1).setOnClickListener(this);
        contentView.findViewById(R.id.c_b_2).setOnClickListener(this);

        // contentView is set above before the base onCreateView is called.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
