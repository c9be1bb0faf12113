package app.net;

// The site loaders' blocking GET: request(url, headers).execute().raw is the RawResponse of the page.
import app.download2.DownloadHttpClients;

import http.client.RawResponse;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class HttpClient {
    /** Checks certificates and host names with the platform defaults. */
    public static final HttpClient instance = new HttpClient(DownloadHttpClients.trustClient);

    public final OkHttpClient client;

    public HttpClient(OkHttpClient client) {
        this.client = client;
    }

    public PendingRequest request(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        return new PendingRequest(client.newCall(builder.build()));
    }

    public static final class PendingRequest {
        public final Call call;

        public PendingRequest(Call call) {
            this.call = call;
        }

        /** Runs the call on this thread and reads the whole body before the connection closes. */
        public Result execute() throws IOException {
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                byte[] bytes = body != null ? body.bytes() : new byte[0];
                ResponseBody copy = ResponseBody.create(bytes, body != null ? body.contentType() : null);
                return new Result(new RawResponse(response.request().url().url(), response.code(), copy));
            }
        }
    }

    public static final class Result {
        public final Object raw;

        public Result(Object raw) {
            this.raw = raw;
        }
    }
}
