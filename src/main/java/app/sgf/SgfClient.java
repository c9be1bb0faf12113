/*
 * Runs one search request at a time. Each fetch cancels any unfinished earlier call, builds the
 * URL through the api, sends it on the shared client, and lets SgfCallback deliver the result.
 */
package app.sgf;

import app.download2.DownloadHttpClients;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.sgf.item.CloudSgfUiPoster;

/**
 * 棋谱查询工具
 */
public final class SgfClient {

    public static final OkHttpClient HTTP_CLIENT = DownloadHttpClients.trustClient;

    public final SgfApi api;

    /**
     * Keeps only the latest call, so that the next fetch can cancel it.
     */
    public Call call;

    public SgfClient(SgfApi api) {
        this.api = api;
    }

    public final void fetch(int pageNumber, String key, CloudSgfUiPoster local) {
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
        String url = api.buildUrl(pageNumber, key);
        Request request = new Request.Builder()
                .url(url)
                // 伪装特征参数
                .addHeader("User-Agent",
                        "Mozilla/4.0 (compatible; MSIE 7.0; Windows 7)")
                .build();
        call = HTTP_CLIENT.newCall(request);
        call.enqueue(new SgfCallback(this, local, pageNumber, key));
    }
}
