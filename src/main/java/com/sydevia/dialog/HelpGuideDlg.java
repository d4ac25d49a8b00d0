/*
 * Shows a help page in a WebView inside a dialog. onCreate posts a loading indicator. onCreateView
 * configures the WebView, wires the done, cancel and title-bar back controls, and loads a help URL
 * built from the device language, ROM type and package name. While a page loads, the WebViewClient
 * shows a shared LoadingDialog and hides it when the page finishes. onDestroyView stops and
 * destroys the WebView and hides that dialog again.
 */
package com.sydevia.dialog;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import app.util.RomUtil;

import com.mobile.base.BaseDialogFragment;
import com.ui.controls.XTitleBar;
import com.ui.controls.dialog.LoadingDialog;

import common.AppContext;

import java.util.Locale;

public class HelpGuideDlg extends BaseDialogFragment implements View.OnClickListener{

    public WebView webView;

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, R.style.BaseDialogFragment);
        // Posted rather than called inline, so showLoading() runs on the main thread after this
        // onCreate has returned.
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
        contentView = inflater.inflate(R.layout.fragment_web_view, container, false);
        webView = contentView.findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        // Fixed at 100 percent so the system font scale does not resize the page text.
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        String baseUA = webView.getSettings().getUserAgentString();
        // The suffix is appended to the WebView's own user agent instead of replacing it.
        webView.getSettings().setUserAgentString(baseUA + ";xm-android-m");
        // Every load goes to the network and ignores cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient(){
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                return super.onRenderProcessGone(view, detail);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (null != getContext()) {
                    // Guarded by getContext because page callbacks can arrive after the fragment
                    // has been detached.
                    LoadingDialog.getInstance(getContext()).show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (null != getContext()) {
                    LoadingDialog.getInstance(getContext()).dismiss();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        contentView.findViewById(R.id.tv_done).setOnClickListener(this);
        contentView.findViewById(R.id.lay_tv_cancel).setOnClickListener(this);

        XTitleBar titleBar = contentView.findViewById(R.id.title_bar_pairing_guide);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                // The back arrow only steps back through WebView history; with no history it does
                // nothing and does not close the dialog.
                if (webView.canGoBack()){
                    webView.goBack();
                }
            }
        });

        loadHelpUrl();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void loadHelpUrl() {
        StringBuffer builder = new StringBuffer();
        builder.append("https://guide.example");
        String lang = Locale.getDefault().getLanguage();
        // Only the Chinese language code, matched case-insensitively, maps to zh-CN; any other
        // language falls back to English, e.g. a French locale gives lan=en.
        lang = lang.compareToIgnoreCase("zh") == 0? "zh-CN":"en";
        builder.append("?lan=" + lang);

        RomUtil.RomType romType = RomUtil.getRomType();

        // Only the five listed ROM types add an os parameter; any other type leaves it out.
        switch (romType) {
            case MIUI:
                builder.append("&os=xiaomi");
                break;
            case EMUI:
                builder.append("&os=huawei");
                break;
            case FLYME:
                builder.append("&os=meizu");
                break;
            case OPPO:
                builder.append("&os=oppo");
                break;
            case VIVO:
                builder.append("&os=vivo");
                break;
        }
        // getActivity is non-null here because this runs from onCreateView while the fragment is
        // attached.
        builder.append("&appType="+getActivity().getPackageName());
        webView.loadUrl(builder.toString());
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // The WebView is destroyed along with the view. The loading dialog is dismissed as
            // well, in case onPageFinished never ran.
            webView.stopLoading();
            webView.destroy();
        }
        if (null != getContext()) {
            LoadingDialog.getInstance(getContext()).dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // The cancel area and the done button both dismiss the dialog.
        if (view.getId() == R.id.lay_tv_cancel || view.getId() == R.id.tv_done){
            dismiss();
        }
    }
}
