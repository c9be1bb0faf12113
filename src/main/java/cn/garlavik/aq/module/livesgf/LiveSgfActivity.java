/*
 * Hosts a web page inside the activity. onCreate finds the header, source spinner, layout and
 * progress bar, configures the WebView with JavaScript, DOM storage, zoom and wide-viewport
 * settings, and installs page, chrome and download callbacks. It also restores the last chosen
 * source into the spinner and requests an interstitial ad. loadLiveUrl shows a page, or closes the
 * screen when given no URL. onDestroy detaches and destroys the WebView, and the back key walks
 * the page history before closing.
 */
package cn.garlavik.aq.module.livesgf;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.base.BaseActivity;
import app.launch.ActivityFinishAction;
import launch.DownloadHandler;
import app.launch.PageClient;
import app.launch.WebChromeHandler;
import app.prefs.MainThreadToast;
import app.prefs.PreferenceUtil;
import app.sgf.item.SourceSpinnerListener;

import ads.listener.AdLifecycleManager;

import cn.garlavik.aq.lite.R;

import com.bumptech.glide.e_2;

public final class LiveSgfActivity extends BaseActivity {

    public AlertDialog dialog;
    public RelativeLayout liveLayout;
    public Spinner sourceSpinner;
    public TextView titleView;
    public WebView webView;
    /**
     * Starts at 1 and is overwritten in onCreate from the stored source, which also defaults to 1.
     */
    public int sourceType = 1;
    public ProgressBar progressBar;

    /**
     * Needs onCreate to have assigned webView first. TextUtils.isEmpty is true for both null and
     * an empty string, so either one shows the invalid_url toast and closes the activity instead
     * of loading anything.
     */
    public static final void loadLiveUrl(LiveSgfActivity activity, String url) {
        if (!TextUtils.isEmpty(url)) {
            activity.webView.loadUrl(url);
            return;
        }
        MainThreadToast.showToast(activity, R.string.invalid_url);
        activity.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_sgf);

        View view = findViewById(R.id.back);

        e_2.b((ImageView) view,
                new ActivityFinishAction(this, 0));

        final View title = findViewById(R.id.title);
        e_2.b(titleView = (TextView) title,
                new ActivityFinishAction(this, 1));
        final View source = findViewById(R.id.source);
        sourceSpinner = (Spinner) source;
        sourceSpinner.setOnItemSelectedListener(new SourceSpinnerListener(this, 1));
        final View sourceInfo = findViewById(R.id.source_info);
        TextView textView = (TextView) sourceInfo;
        final View liveLayout = findViewById(R.id.live_layout);
        this.liveLayout = (RelativeLayout) liveLayout;
        final View webProgress = findViewById(R.id.web_progress);
        progressBar = (ProgressBar) webProgress;
        // The bar starts visible at zero before any page has loaded.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        final View webView = findViewById(R.id.web_view);
        this.webView = (WebView) webView;
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        // -1 is WebSettings.LOAD_DEFAULT, the normal cache policy.
        webSettings.setCacheMode(-1);
        webSettings.setGeolocationEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 0 is MIXED_CONTENT_ALWAYS_ALLOW, so http resources can load inside https pages.
        webSettings.setMixedContentMode(0);
        webSettings.setTextZoom(100);

        this.webView.setWebViewClient(new PageClient(0, this));
        this.webView.setWebChromeClient(new WebChromeHandler(this, 0));
        this.webView.setDownloadListener(new DownloadHandler(this, 0));

        sourceType = PreferenceUtil.getInt("KEY_LIVE_SGF_SOURCE_V2", 1);
        // The stored value is used directly as the spinner position, so 1 selects the second
        // entry. The listener was attached earlier, so this restored choice can be delivered to
        // it.
        sourceSpinner.setSelection(sourceType);

        AdLifecycleManager.showInterstitialAd(this, "variation_interstitial");

        // 是否隐藏系统状态栏
        final SharedPreferences prefs = PreferenceUtil.prefs;
        boolean hideStatusBar = prefs.getBoolean("KEY_HIDE_STATUS_BAR", false);
        setFullScreen(hideStatusBar);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // All teardown runs in one try block, so a failure is printed instead of propagating out
        // of onDestroy; one example is a field that is still null because onCreate did not finish.
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
            // The WebView is taken out of its parent and its callbacks are cleared before destroy
            // is called on it.
            liveLayout.removeView(webView);
            webView.setWebChromeClient(null);
            webView.setDownloadListener(null);
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {
        // Back first steps through the WebView's page history. Only when none is left does the
        // activity finish, and super.onBackPressed is never called.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
