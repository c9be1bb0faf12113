package app.launch;

import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.livesgf.LiveSgfActivity;
import cn.garlavik.aq.module.web.WebViewActivity;

import app.animation.CoroutineScopes;

import java.io.IOException;
import java.io.InputStream;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.game.ui.LiveGameModule;

import app.action.CoroutineTask;
import app.listener.SwitchSupplier;
import app.tasks.ActionLambda;
import app.patch.PatchLoader;
import mapping.SiteMapping;
import sites.DomainRegistry;

public final class PageClient extends WebViewClient {
    /**
     * Every callback switches on this value, and the same kind must match the type stored in
     * mActivity or the casts fail.
     */
    public final int kind;
    /**
     * Holds the host, which is not always an Activity: for kinds other than 0 and 1 it is a
     * LiveGameModule.
     */
    public final Object mActivity;

    public PageClient(int i, Object obj) {
        super();
        this.kind = i;
        this.mActivity = obj;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        switch (this.kind) {
            case 0:
                LiveSgfActivity liveSgfActivity = (LiveSgfActivity) this.mActivity;
                String title2 = view.getTitle();
                // A null page title becomes empty, and an empty title leaves the title view as it
                // was.
                if (title2 == null) {
                    title2 = "";
                }
                if (!TextUtils.isEmpty(title2)) {
                    TextView textView2 = liveSgfActivity.titleView;
                    if (textView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("titleView");
                        throw null;
                    }
                    textView2.setText(title2);
                }
                super.onPageFinished(view, url);
                return;
            case 1:
                WebViewActivity webViewActivity2 = (WebViewActivity) this.mActivity;
                String title = webViewActivity2.title;
                // A preset title wins; only an empty preset falls back to the page title. For
                // example, preset "" and page title "Game 12" show "Game 12", while a null preset
                // shows nothing because isEmpty(null) is true.
                if (title != null && title.length() == 0) {
                    title = view.getTitle();
                }
                if (!TextUtils.isEmpty(title)) {
                    TextView textView = webViewActivity2.titleView;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("titleView");
                        throw null;
                    }
                    textView.setText(title);
                }
                super.onPageFinished(view, url);
                return;
            default:
                // The base class runs first here, before the voice script is injected, unlike the
                // activity kinds where it runs last.
                super.onPageFinished(view, url);
                LiveGameModule liveGameModule = (LiveGameModule) this.mActivity;
                // One script clicks the first voiceOn element at once. The other waits for a voice
                // element to appear, clicks it once and disconnects, and also checks immediately
                // in case it is already present.
                if (LiveGameModule.isNotYehuShareUrl(liveGameModule)) {
                    view.loadUrl("javascript:document.getElementsByClassName(\"voiceOn\")[0].click();");
                } else {
                    view.loadUrl("javascript:(function() {const observer = new MutationObserver(function(mutations) {    var element = document.querySelector('.voice');    if (element) {        element.click();        this.disconnect();    }});observer.observe(document.body, {    childList: true,    subtree: true});const initialCheck = document.querySelector('.voice');if (initialCheck) {    initialCheck.click();    observer.disconnect();}})();");
                }
                // Cleanup is scheduled 3000 ms after load, and only when a last URL has been
                // recorded.
                if (liveGameModule.lastUrl.length() > 0) {
                    liveGameModule.mainHandler.postDelayed(liveGameModule.cleanupAction, 3000L);
                }
                return;
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Each host shows an OK/cancel dialog whose two actions wrap the same handler with
        // distinct indices, 0-1, 2-3 or 4-5, so each host's buttons map to their own actions. Only
        // the two activities keep the dialog in their dialog field.
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(webView, "webView");
                Intrinsics.checkNotNullParameter(sslErrorHandler, "sslErrorHandler");
                Intrinsics.checkNotNullParameter(sslError, "sslError");
                LiveSgfActivity liveSgfActivity = (LiveSgfActivity) this.mActivity;
                liveSgfActivity.dialog = liveSgfActivity.showOkCancelDialog(R.string.ssl_error, new SslErrorAction(sslErrorHandler, 0), new SslErrorAction(sslErrorHandler, 1));
                return;
            case 1:
                Intrinsics.checkNotNullParameter(webView, "webView");
                Intrinsics.checkNotNullParameter(sslErrorHandler, "sslErrorHandler");
                Intrinsics.checkNotNullParameter(sslError, "sslError");
                WebViewActivity webViewActivity = (WebViewActivity) this.mActivity;
                webViewActivity.dialog = webViewActivity.showOkCancelDialog(R.string.ssl_error, new SslErrorAction(sslErrorHandler, 2), new SslErrorAction(sslErrorHandler, 3));
                return;
            default:
                Intrinsics.checkNotNullParameter(webView, "webView");
                Intrinsics.checkNotNullParameter(sslErrorHandler, "sslErrorHandler");
                Intrinsics.checkNotNullParameter(sslError, "sslError");
                ((LiveGameModule) this.mActivity).activity.showOkCancelDialog(R.string.ssl_error, new SslErrorAction(sslErrorHandler, 4), new SslErrorAction(sslErrorHandler, 5));
                return;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(request, "request");
                String uri = request.getUrl().toString();
                Intrinsics.checkNotNullExpressionValue(uri, "toString(...)");
                // The case-sensitive prefix test matches both http and https. Any other scheme,
                // such as intent or market links, goes to an external app through a VIEW intent.
                if (!StringsKt.startsWith(uri, "http", false)) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", request.getUrl());
                        intent.setFlags(805306368);
                        ((LiveSgfActivity) this.mActivity).startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return true;
                    }
                } else {
                    // Web links are loaded explicitly into the same view, keeping navigation
                    // inside the app.
                    view.loadUrl(uri);
                    return false;
                }
            case 1:
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(request, "request");
                String uri2 = request.getUrl().toString();
                Intrinsics.checkNotNullExpressionValue(uri2, "toString(...)");
                if (!StringsKt.startsWith(uri2, "http", false)) {
                    try {
                        Intent intent2 = new Intent("android.intent.action.VIEW", request.getUrl());
                        intent2.setFlags(805306368);
                        ((WebViewActivity) this.mActivity).startActivity(intent2);
                        return true;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return true;
                    }
                } else {
                    view.loadUrl(uri2);
                    return false;
                }
            default:
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(request, "request");
                // The live-game host keeps every link in the view regardless of scheme.
                view.loadUrl(request.getUrl().toString());
                return false;
        }
    }

    @Override // android.webkit.WebViewClient
    public void doUpdateVisitedHistory(WebView view, String url, boolean z) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(url, "url");
                super.doUpdateVisitedHistory(view, url, z);
                // The flag starts false and is read right after visit returns, so only a value set
                // during that call triggers the launch.
                BooleanRef flagHolder = new BooleanRef();
                PatchLoader patchLoader = PatchLoader.INSTANCE;
                // Each mapped site is visited with a lambda holding the flag and the visited URL;
                // the lambda decides whether this URL belongs to a known site.
                PatchLoader.visit(SiteMapping.class, DomainRegistry.INSTANCE, (kotlin.jvm.functions.Function1) new ActionLambda(7, flagHolder, url));
                if (flagHolder.element) {
                    // Launched in the application-wide scope, so the work is not bound to this
                    // view. The dispatcher index, 0 here and 4 for WebViewActivity, tells the task
                    // which host to call back.
                    BuildersKt.launch(CoroutineScopes.appScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineTask(new ActionDispatcher(0, (LiveSgfActivity) this.mActivity), new SwitchSupplier(5), url, null, 11));
                    return;
                }
                return;
            case 1:
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(url, "url");
                super.doUpdateVisitedHistory(view, url, z);
                BooleanRef flagHolder2 = new BooleanRef();
                PatchLoader patchLoader2 = PatchLoader.INSTANCE;
                PatchLoader.visit(SiteMapping.class, DomainRegistry.INSTANCE, (kotlin.jvm.functions.Function1) new ActionLambda(7, flagHolder2, url));
                if (flagHolder2.element) {
                    BuildersKt.launch(CoroutineScopes.appScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineTask(new ActionDispatcher(4, (WebViewActivity) this.mActivity), new SwitchSupplier(5), url, null, 11));
                    return;
                }
                return;
            default:
                // The live-game host only records history and never checks the site mapping.
                super.doUpdateVisitedHistory(view, url, z);
                return;
        }
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(url, "url");
                // Same routing as the request overload, for callers that pass a plain URL string;
                // the external intent path returns true whether or not startActivity succeeds.
                if (!StringsKt.startsWith(url, "http", false)) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        intent.setFlags(805306368);
                        ((LiveSgfActivity) this.mActivity).startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                view.loadUrl(url);
                return false;
            case 1:
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(url, "url");
                if (!StringsKt.startsWith(url, "http", false)) {
                    try {
                        Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        intent2.setFlags(805306368);
                        ((WebViewActivity) this.mActivity).startActivity(intent2);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    return true;
                }
                view.loadUrl(url);
                return false;
            default:
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(url, "url");
                view.loadUrl(url);
                return false;
        }
    }

    @Override // android.webkit.WebViewClient
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        switch (this.kind) {
            case 1:
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(request, "request");
                String uri = request.getUrl().toString();
                Intrinsics.checkNotNullExpressionValue(uri, "toString(...)");
                // Only kind 1 intercepts, and only asset URLs; every other request gets the
                // default network handling.
                if (StringsKt.startsWith(uri, "file:///android_asset/", false)) {
                    try {
                        AssetManager assets = ((WebViewActivity) this.mActivity).getAssets();
                        String substring = uri.substring(22);
                        Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                        InputStream open = assets.open(substring);
                        Intrinsics.checkNotNullExpressionValue(open, "open(...)");
                        // The MIME type follows the file extension, with text/html when it is unknown.
                        // Text and scripts are decoded as UTF-8.
                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri));
                        if (mimeType == null) {
                            mimeType = "text/html";
                        }
                        String encoding = (mimeType.startsWith("text/") || mimeType.contains("javascript")) ? "UTF-8" : null;
                        // The open stream is handed to the WebView as the response body. Binary
                        // types such as images get a null encoding.
                        return new WebResourceResponse(mimeType, encoding, open);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return super.shouldInterceptRequest(view, request);
            default:
                return super.shouldInterceptRequest(view, request);
        }
    }
}
