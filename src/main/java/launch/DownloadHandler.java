package launch;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import app.base.BaseActivity;

import cn.garlavik.aq.module.livesgf.LiveSgfActivity;
import cn.garlavik.aq.module.web.WebViewActivity;

/**
 * A file link tapped in an in-app WebView is handed to the system, which downloads or opens it.
 * mode 0 serves LiveSgfActivity, any other mode WebViewActivity.
 */
public final class DownloadHandler implements DownloadListener {
    public final BaseActivity activity;
    public final int mode;

    public DownloadHandler(BaseActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        BaseActivity host = this.mode == 0 ? (LiveSgfActivity) this.activity : (WebViewActivity) this.activity;
        // With no app able to take the link, the error is printed and the page stays as it is.
        try {
            host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
