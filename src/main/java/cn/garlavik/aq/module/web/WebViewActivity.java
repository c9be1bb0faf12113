/*
 * Hosts a WebView that loads a URL from the starting Intent, under a title bar with back, title
 * and an optional print button. onCreate reads the extras, binds clicks through WebActionHandler
 * with codes 0, 1 and 2, configures the WebView, and attaches page, chrome and download handlers.
 * It then loads the URL, or shows a toast and finishes when the URL is null or empty. Back steps
 * through web history before closing, and onDestroy dismisses any dialog and tears the WebView
 * down.
 */
package cn.garlavik.aq.module.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.base.BaseActivity;
import launch.DownloadHandler;
import app.launch.PageClient;
import app.launch.WebChromeHandler;
import app.prefs.MainThreadToast;
import app.prefs.PreferenceUtil;
import app.shape.KifuSource;

import cn.garlavik.aq.lite.R;

import com.bumptech.glide.e_2;

import kotlin.jvm.internal.Intrinsics;

import webpage.WebActionHandler;

public final class WebViewActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Both come from Intent extras and may be null; a null or empty url ends the activity in
     * onCreate.
     */
    public String url;
    public String title;
    public RelativeLayout webLayout;
    public TextView titleView;
    public ProgressBar progressBar;
    public WebView webView;
    public TextView printBtn;
    /**
     * Decides only whether the print button is shown; its click handler is bound either way.
     */
    public boolean supportPrint;
    /**
     * Dismissed in onDestroy if it has been set.
     */
    public AlertDialog dialog;

    /** Opens url in this activity under title, without the print button. */
    public static void start(Context context, String title, String url) {
        KifuSource.openWebView(context, title, url, false);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_webview);
        Intent intent = getIntent();
        // With no Intent, url stays null, so the page is never loaded and the activity finishes
        // with a toast.
        if (intent != null) {
            url = intent.getStringExtra("KEY_URL");
            title = intent.getStringExtra("KEY_TITLE");
            supportPrint = intent.getBooleanExtra("KEY_SUPPORT_PRINT", false);
        }
        View findViewById = findViewById(R.id.back);
        // Throws if the layout lacks this view, so a missing id fails in onCreate rather than
        // later.
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        // The integer picks which action WebActionHandler performs: 0 for back, 1 for the title, 2
        // for print.
        e_2.b((ImageView) findViewById, new WebActionHandler(this, DEFAULT_VALUE));
        View findViewById2 = findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        titleView = (TextView) findViewById2;
        e_2.b(titleView, new WebActionHandler(this, 1));
        View findViewById3 = findViewById(R.id.print);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        printBtn = (TextView) findViewById3;
        // GONE also removes the button from layout, so the title bar doesn't reserve space for it.
        if (supportPrint) {
            printBtn.setVisibility(View.VISIBLE);
        } else {
            printBtn.setVisibility(View.GONE);
        }
        e_2.b(printBtn, new WebActionHandler(this, 2));
        View findViewById4 = findViewById(R.id.web_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        webLayout = (RelativeLayout) findViewById4;
        View findViewById5 = findViewById(R.id.web_progress);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        progressBar = (ProgressBar) findViewById5;
        // The bar starts visible at 0 before any page begins loading.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(DEFAULT_VALUE);
        View findViewById6 = findViewById(R.id.web_view);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        webView = (WebView) findViewById6;
        WebSettings settings = webView.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "getSettings(...)");
        settings.setJavaScriptEnabled(true);
        // Drops any JavaScript interface registered under this name before a page with JavaScript
        // enabled can reach it.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        // -1 is WebSettings.LOAD_DEFAULT: cached data is used under normal HTTP cache rules.
        settings.setCacheMode(-1);
        settings.setGeolocationEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // An https page will not load any http subresources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // 100 percent keeps page text at its designed size regardless of the device font scale.
        settings.setTextZoom(100);
        webView.setWebViewClient(new PageClient(1, this));
        webView.setWebChromeClient(new WebChromeHandler(this, 1));
        webView.setDownloadListener(new DownloadHandler(this, 1));
        // A null title leaves whatever text the layout gives the title view.
        if (title != null) {
            TextView textView = titleView;
            // titleView was assigned a few lines up, so this guard cannot fire here.
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("titleView");
                throw null;
            }
            textView.setText(title);
        }
        setFullScreen(PreferenceUtil.prefs.getBoolean("KEY_HIDE_STATUS_BAR", false));
        // TextUtils.isEmpty is true for both null and "", and both lead to the toast and finish
        // below.
        if (!TextUtils.isEmpty(url)) {
            WebView mWebView = webView;
            if (mWebView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
            String url2 = url;
            Intrinsics.checkNotNull(url2);
            mWebView.loadUrl(url2);
            // Returning here skips the invalid-URL toast and finish.
            return;
        }
        MainThreadToast.showToast(this, R.string.invalid_url);
        finish();
    }

    @Override
    public final void onBackPressed() {
        WebView webView2 = webView;
        if (webView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }

        // Going back inside the page history first means back leaves the activity only once no
        // earlier page remains.
        if (webView2.canGoBack()) {
            WebView webView3 = webView;
            if (webView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }

            webView3.goBack();
            return;
        }

        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // super has already run, so any exception during teardown is printed and swallowed rather
        // than aborting destruction.
        try {
            AlertDialog mDialog = dialog;
            if (mDialog != null) {
                mDialog.dismiss();
            }

            ViewGroup parentView = webLayout;
            if (parentView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parentView");
                throw null;
            }

            WebView webView2 = webView;
            if (webView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }

            // The WebView is detached from its parent before it is destroyed, since destroy should
            // run only once it is out of the view hierarchy.
            parentView.removeView(webView2);
            WebView webView3 = webView;
            if (webView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }

            // Clearing the chrome client and download listener stops callbacks into this activity
            // while the WebView shuts down.
            webView3.setWebChromeClient(null);
            WebView webView4 = webView;
            if (webView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }

            webView4.setDownloadListener(null);
            WebView webViewContainer = webView;
            if (webViewContainer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }

            webViewContainer.removeAllViews();
            WebView webView5 = webView;
            if (webView5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }

            // Last step; after destroy the WebView must not be used again.
            webView5.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
