package app.download2;

import android.os.Handler;
import android.os.Looper;

import androidx.constraintlayout.helper.widget.a_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One running download of a DownloadJob: fetches url with the manager's client into filePath and
 * reports progress and the outcome to its callback on the main thread. DownloadManager submits it
 * to executor; JobCanceller stops it by setting cancelled and dropping the callback.
 */
public final class FontRequest implements Runnable {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Progress is posted at most this often, so a fast download does not flood the main thread.
    private static final long PROGRESS_INTERVAL_MS = 200L;

    public final String url;
    public final String filePath;
    public final OkHttpClient client;
    public final ExecutorService executor;
    public final AtomicBoolean cancelled;
    public volatile JobCallback callback;
    // Bytes written so far and the body's length (-1 when the server does not send one).
    public volatile long progress;
    public volatile long total;

    public FontRequest(String url, String filePath, OkHttpClient client) {
        this.url = url;
        this.filePath = filePath;
        this.client = client;
        this.executor = (ExecutorService) DownloadExecutor.instance.getValue();
        this.cancelled = new AtomicBoolean(false);
        this.total = -1L;
    }

    /**
     * The body goes to "filePath.tmp" first and is renamed to filePath only when complete, so a
     * failed or cancelled download never leaves a partial file under the final name. State 3 is
     * reported on success and 4 on failure; a cancelled task reports nothing.
     */
    @Override
    public final void run() {
        File target = new File(filePath);
        File temp = new File(filePath + ".tmp");
        int state = 4;
        try {
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            Request request = new Request.Builder().url(url).build();
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                ResponseBody body = response.body();
                if (body == null) {
                    throw new IOException("Empty body for " + url);
                }
                total = body.contentLength();
                progress = 0L;
                long lastPost = 0L;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        if (cancelled.get()) {
                            break;
                        }
                        out.write(buffer, 0, read);
                        progress += read;
                        long now = System.currentTimeMillis();
                        if (now - lastPost >= PROGRESS_INTERVAL_MS) {
                            lastPost = now;
                            mainHandler.post(new a_2(8, this));
                        }
                    }
                }
            }
            if (cancelled.get()) {
                temp.delete();
                return;
            }
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("Cannot move " + temp + " to " + target);
            }
            mainHandler.post(new a_2(8, this));
            state = 3;
        } catch (Exception e) {
            e.printStackTrace();
            temp.delete();
        }
        if (cancelled.get()) {
            return;
        }
        final DownloadResult result = new DownloadResult(state, url, filePath);
        mainHandler.post(() -> {
            JobCallback jobCallback = callback;
            // The callback is dropped when the job is cancelled meanwhile.
            if (jobCallback != null && !cancelled.get()) {
                jobCallback.onResult(result);
            }
        });
    }
}
