package http.client;

// A fetched page: its address, status code and body; one made from the address alone has no status and an empty body.
import java.net.URL;

import okhttp3.ResponseBody;

public final class RawResponse {
    public final URL url;
    public final int statusCode;
    public final ResponseBody body;

    public RawResponse(URL url) {
        this(url, -1, ResponseBody.create(new byte[0], null));
    }

    public RawResponse(URL url, int statusCode, ResponseBody body) {
        this.url = url;
        this.statusCode = statusCode;
        this.body = body;
    }
}
