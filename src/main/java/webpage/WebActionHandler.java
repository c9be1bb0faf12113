/*
 * Acts as a Kotlin click callback: invoke gets the clicked view and branches on the kind fixed at
 * construction. It either finishes the activity or passes the activity's web view to the system
 * print service.
 */
package webpage;

import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebView;

import cn.garlavik.aq.module.web.WebViewActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Clicks of WebViewActivity's toolbar. kind 0 (back) and 1 (title) close the screen, 2 prints the
 * page shown.
 */
public final class WebActionHandler implements Function1<View, Unit> {
    public final WebViewActivity activity;
    public final int kind;

    public WebActionHandler(WebViewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Unit invoke(View view) {
        Intrinsics.checkNotNullParameter(view, "it");
        // Every kind other than 0 or 1 takes the print branch, not only 2.
        switch (this.kind) {
            case 0:
            case 1:
                this.activity.finish();
                return Unit.INSTANCE;
            default:
                WebView webView = this.activity.webView;
                // The web view is a late-initialised property, so a click before it is set throws
                // UninitializedPropertyAccessException instead of printing.
                if (webView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
                // The job is named after the page title, or the screen title when the page has none.
                String jobName = webView.getTitle();
                if (jobName == null || jobName.length() == 0) {
                    jobName = this.activity.titleView.getText().toString();
                }
                PrintManager printManager = (PrintManager) this.activity.getSystemService(Context.PRINT_SERVICE);
                // The same name titles both the job and the document adapter, and an empty
                // PrintAttributes.Builder sets no page size, colour mode or margins.
                printManager.print(jobName, webView.createPrintDocumentAdapter(jobName), new PrintAttributes.Builder().build());
                return Unit.INSTANCE;
        }
    }
}
