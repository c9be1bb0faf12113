/*
 * Routes web page loading progress, page titles and location prompts into one of two screens
 * chosen by mode: 0 for the live SGF activity and any other value for the web view activity. Each
 * callback casts the stored activity to that screen and uses its progressBar and titleView, which
 * must already be set or the unset-property check throws. The progress bar stays visible until it
 * reaches 100, a non-empty title replaces the shown title, and every location request is denied.
 */
package app.launch;

import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.garlavik.aq.module.livesgf.LiveSgfActivity;
import cn.garlavik.aq.module.web.WebViewActivity;

import app.base.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

public final class WebChromeHandler extends WebChromeClient {
    /**
     * 0 selects the live SGF screen and any other value the web view screen, in every callback.
     */
    public final int mode;
    public final BaseActivity activity;

    /**
     * The activity must be a LiveSgfActivity when mode is 0 and a WebViewActivity otherwise, since
     * each callback casts it.
     */
    public WebChromeHandler(BaseActivity baseActivity, int i) {
        this.mode = i;
        this.activity = baseActivity;
    }

    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView webView, int i) {
        if (this.mode != 0) {
            WebViewActivity webViewActivity = (WebViewActivity) this.activity;
            // At 100 the bar is hidden with GONE (8), so it takes no space. Any other value makes
            // it VISIBLE (0) and sets that progress, e.g. 40 shows a bar at 40.
            if (i == 100) {
                View view = webViewActivity.progressBar;
                if (view != null) {
                    view.setVisibility(8);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
            } else {
                View view2 = webViewActivity.progressBar;
                if (view2 != null) {
                    view2.setVisibility(0);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                ProgressBar progressBar = webViewActivity.progressBar;
                if (progressBar != null) {
                    progressBar.setProgress(i);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
            }
        } else {
            LiveSgfActivity liveSgfActivity = (LiveSgfActivity) this.activity;
            if (i == 100) {
                View view4 = liveSgfActivity.progressBar;
                if (view4 != null) {
                    view4.setVisibility(8);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
            } else {
                View view5 = liveSgfActivity.progressBar;
                if (view5 != null) {
                    view5.setVisibility(0);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                ProgressBar progressBar2 = liveSgfActivity.progressBar;
                if (progressBar2 != null) {
                    progressBar2.setProgress(i);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
            }
        }
    }

    @Override // android.webkit.WebChromeClient
    public final void onReceivedTitle(WebView webView, String str) {
        int i = this.mode;
        BaseActivity baseActivity = this.activity;
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(str, "title");
        // The base callback still runs first in both modes.
        if (i != 0) {
            super.onReceivedTitle(webView, str);
            WebViewActivity webViewActivity = (WebViewActivity) baseActivity;
            int i2 = WebViewActivity.DEFAULT_VALUE;
            // An empty title leaves the title already shown in place.
            if (!TextUtils.isEmpty(str)) {
                TextView textView = webViewActivity.titleView;
                if (textView != null) {
                    textView.setText(str);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("titleView");
                    throw null;
                }
            }
        } else {
            super.onReceivedTitle(webView, str);
            LiveSgfActivity liveSgfActivity = (LiveSgfActivity) baseActivity;
            if (!TextUtils.isEmpty(str)) {
                TextView textView2 = liveSgfActivity.titleView;
                if (textView2 != null) {
                    textView2.setText(str);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("titleView");
                    throw null;
                }
            }
        }
    }

    @Override // android.webkit.WebChromeClient
    public final void onGeolocationPermissionsShowPrompt(String str, GeolocationPermissions.Callback callback) {
        // Both modes behave the same way.
        if (this.mode != 0) {
            Intrinsics.checkNotNullParameter(str, "origin");
            Intrinsics.checkNotNullParameter(callback, "callback");
            // Denies the origin with retain false, so the answer is not kept and a later request
            // prompts again. The base callback is still called afterwards.
            callback.invoke(str, false, false);
            super.onGeolocationPermissionsShowPrompt(str, callback);
            return;
        }
        Intrinsics.checkNotNullParameter(str, "origin");
        Intrinsics.checkNotNullParameter(callback, "callback");
        callback.invoke(str, false, false);
        super.onGeolocationPermissionsShowPrompt(str, callback);
    }
}
