/*
 * Shows an about page with the app version, the photo and video download paths and several web
 * links. initData binds the views and makes this activity their click handler, then calls
 * refreshViews to fill them in. refreshViews shows the share and collection entries, and builds
 * their URLs, only when the default locale language is "zh". onViewClicked sends every link
 * through openWebPage, which checks the network and then either shows a toast or opens the address
 * in a WebViewDlg. Four quick taps on the top area open LoggingActivity.
 */
package com.sydevia.activity.localset;

import common.CommonUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.ParseVersionUtils;
import com.mobile.base.BaseActivity;
import com.mobile.main.MyApplication;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.sydevia.activity.log.LoggingActivity;
import com.sydevia.dialog.WebViewDlg;

import common.AppContext;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import com.sydevia.path.PathManager;

import app.util.PrivacyHelper;
import app.util.NetworkState;

// 关于页:展示版本、存储路径、协议/隐私等入口,并在跳转链接前做网络检查
public class AboutAppActivity extends BaseActivity {
    /**
     * Builds a page address from a fixed base and query parameters, kept in insertion order by the
     * LinkedHashMap: pkg, os, lan, type, then tm. tm is the current time in whole seconds, so
     * 12345678 ms becomes "12345". With a null context, or if gathering any parameter throws, it
     * returns the bare base address instead.
     */
    public static String buildPageUrl(Context context, String pageType) {
        // 拼接关于页对应的分享、collection 等 H5 地址,并携带包名、语言、时间戳等通用参数
        String baseUrl = "https://privacy.vendor.example/app";
        if (context == null) {
            return baseUrl;
        }
        try {
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("pkg", CommonUtils.getPackageName(context));
            params.put("os", "android");
            params.put("lan", CommonUtils.getLanguage());
            params.put("type", pageType);
            params.put("tm", "" + (System.currentTimeMillis() / 1000));
            return CommonUtils.buildUrl("https://privacy.vendor.example/app", params);
        } catch (Exception e) {
            e.printStackTrace();
            return baseUrl;
        }
    }

    public MyApplication app;
    public ListSelectItem firstItem; // 首个设置项
    public ListSelectItem secondItem; // 第二个设置项
    public View thirdRow; // 额外一行(仅中文环境显示)
    public XTitleBar titleBar;
    /**
     * Start of the current tap window for the hidden entry, in milliseconds. Because it starts at
     * 0, the first tap always falls outside the window and opens a new one.
     */
    public long lastClickTime = 0; // 计数用时间
    public int clickCount = 0; // 连击计数(点击四次跳隐藏功能)
    /**
     * These stay empty unless refreshViews runs under a "zh" locale. onViewClicked treats an empty
     * value as "no page" and ignores the click.
     */
    public String shareUrl = ""; // 分享链接地址
    public String collectionUrl = ""; // collection 页面链接地址
    public TextView shareView; // 分享地址入口
    public TextView collectionView; // collection 地址入口
    public TextView privacyLink; // 隐私政策文字
    public TextView agreementLink; // 用户协议文字

    // 关闭当前页面
    private void closeActivity() {
        finish();
    }

    /**
     * Only called from initData here, so the language check and the URLs are fixed for the life of
     * this page.
     */
    public void refreshViews() {
        app = (MyApplication) getApplication();
        // Only the language part of the default locale is compared, so any "zh" region variant
        // shows the extra entries.
        String lg = Locale.getDefault().getLanguage();
        if (lg.equals("zh")) {
            shareView.setVisibility(View.VISIBLE);
            collectionView.setVisibility(View.VISIBLE);
            thirdRow.setVisibility(View.VISIBLE);
            shareUrl = buildPageUrl(this, "share");
            collectionUrl = buildPageUrl(this, "collection");
        } else {
            shareView.setVisibility(View.GONE);
            collectionView.setVisibility(View.GONE);
            thirdRow.setVisibility(View.GONE);
        }
        // 设置App版本号
        setStringValue(R.id.textListV, String.format("%sV%s(%s)",
                FunSDK.TS("Version_With_Num"),
                ParseVersionUtils.getVersion(this),
                ParseVersionUtils.getVersionCode(this)));
        // 图片下载路径
        firstItem.setRightText(PathManager
                .getInstance(this).getPathForPhoto(this));
        // 录像文件下载路径
        secondItem.setRightText(PathManager
                .getInstance(this).getPathForVideo(this));
    }

    // 统一做网络可用性检查，再用内置 WebView 打开目标地址
    public final void openWebPage(String url) {
        // A network type of 0 means no connection and only shows a toast; any other value opens
        // the page in the dialog.
        int checkNet = NetworkState.getNetworkType(this);
        if (checkNet == 0) {// 无网络
            Toast.makeText(this, FunSDK.TS("network_disabled"), Toast.LENGTH_SHORT).show();
        } else {
            WebViewDlg dlg = new WebViewDlg(url);
            dlg.show(getSupportFragmentManager(), "WebViewDlg");
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Any SDK result arriving on this page clears the shared loading indicator.
        AppContext.hideLoading();
        return 0;
    }

    // 根据点击的控件打开对应页面
    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.mfp_dc_button:
                // Outside "zh" these entries are hidden and their URL is empty, so this early
                // return also covers a click that arrives anyway.
                if (collectionUrl.equals("")) {
                    return;
                }
                openWebPage(collectionUrl);
                break;

            case R.id.share_url:
                if (shareUrl.equals("")) {
                    return;
                }
                openWebPage(shareUrl);
                break;

            case R.id.network_url:
                openWebPage("http://www.vendor.example");
                break;

            case R.id.company_url:
                // The company address is a translated string from FunSDK, prefixed with a plain
                // http scheme.
                openWebPage("http://" + FunSDK.TS("company_web_site"));
                break;

            case R.id.forums_txtv:
                openWebPage("http://bbs.vendor.example");
                break;

            case R.id.about_xm_top:
                // A tap more than 5000 ms after the window start opens a new window with a count
                // of 1. Taps inside the window add to the count. For example, taps at 0, 1, 2 and
                // 3 seconds reach a count of 4 and open the log screen. The count then resets to
                // 0, but the window start stays the same.
                long time = System.currentTimeMillis();
                if (time - lastClickTime > 5000) {
                    lastClickTime = time;
                    clickCount = 1;
                } else {
                    clickCount++;
                    if (clickCount == 4) {
                        Intent intent = new Intent();
                        intent.setClass(this, LoggingActivity.class); //log record 日志记录
                        startActivity(intent);
                        clickCount = 0;
                    }
                }
                return;//隐藏入口
            case R.id.privacy_txtv:
                openWebPage(PrivacyHelper.getPrivacyUrl(this));
                break;
            case R.id.agreement_txtv:
                openWebPage(PrivacyHelper.getProtocolUrl(this));
                break;
            default:
                break;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call here. refreshViews runs last because
        // it uses shareView, collectionView, thirdRow and both list items, which are bound in this
        // method.
        setContentView(R.layout.activity_aboutapp);
        findViewById(R.id.about_xm_top).setOnClickListener(this);
        firstItem = (ListSelectItem) findViewById(R.id.lsi_item1);
        secondItem = (ListSelectItem) findViewById(R.id.lsi_item2);
        shareView = (TextView) findViewById(R.id.share_url);
        collectionView = (TextView) findViewById(R.id.mfp_dc_button);
        thirdRow = findViewById(R.id.third_row);
        firstItem.setOnClickListener(this);
        secondItem.setOnClickListener(this);
        findViewById(R.id.about_item_row).setOnClickListener(this);
        findViewById(R.id.forums_txtv).setOnClickListener(this);
        findViewById(R.id.network_url).setOnClickListener(this);
        findViewById(R.id.company_url).setOnClickListener(this);
        shareView.setOnClickListener(this);
        collectionView.setOnClickListener(this);
        findViewById(R.id.about_xm_top).setOnClickListener(this);

        titleBar = (XTitleBar) this.findViewById(R.id.ic_title_bar);
        // 返回键
        titleBar.setLeftClick(this::closeActivity);

        privacyLink = (TextView) findViewById(R.id.privacy_txtv);
        privacyLink.setOnClickListener(this);
        agreementLink = (TextView) findViewById(R.id.agreement_txtv);
        agreementLink.setOnClickListener(this);

        // 初始化数据
        refreshViews();
    }
}
