/*
 * Groups four one-argument functions in one class, chosen by flag, each working on the captured
 * object. Flag 1 calls every interrupt callback of a captured RequestExecutionOptions with the
 * request. Flag 2 moves a request's parameters into either a form-encoded body or the URL query,
 * then passes the request to the captured next function. Flag 0 turns an exception into an app
 * error using a captured Result, and any other flag wraps the given next function in a
 * redirect-response interceptor. Checked exceptions escape unchanged through rethrow.
 */
package http.client;

import app.util.AppUtils;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import parcel.ParcelRuntimeException;
import com.github.kittinunf.fuel.core.Request;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

public final class RequestInterceptor extends Lambda implements Function1 {

    public final Object captured;
    public final int flag;

    public RequestInterceptor(int flag, Object captured) {
        super(1);
        this.flag = flag;
        this.captured = captured;
    }

    @Override
    public Object invoke(Object p1) {
        try {
            switch (flag) {
            default: {
                Function2 next = (Function2) p1;
                Intrinsics.checkNotNullParameter(next, "next");
                return new com.github.kittinunf.fuel.core.interceptors.RedirectionInterceptorKt$redirectResponseInterceptor$1$1(this, next);
            }
            case 1: {
                Request request = (Request) p1;

                Intrinsics.checkNotNullParameter(request, "request");
                // Callbacks run in list order with the same request, and an exception from one
                // stops the rest.
                ArrayList<Function1> items = ((com.github.kittinunf.fuel.core.RequestExecutionOptions) captured).interruptCallbacks;

                for (Iterator<Function1> it = items.iterator(); it.hasNext(); ) {
                    Function1 item = it.next();

                    item.invoke(request);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Request requestHolder = (Request) p1;

                Function1 next = (Function1) captured;
                URL url;
                Intrinsics.checkNotNullParameter(requestHolder, "request");
                // Only the last element returned by get() counts as the content type; an empty
                // list gives null.
                String contentType = (String) CollectionsKt.lastOrNull(requestHolder.get());
                boolean multipartType = (contentType != null) && StringsKt.startsWith(contentType, "multipart/form-data", false);
                // Multipart requests are passed on unchanged, with their parameters and URL left
                // as they are.
                if (multipartType) {
                    return (Request) next.invoke(requestHolder);
                }

                // Parameters go into the body only when the body is empty and the method ordinal
                // is 2, 3 or 7; otherwise they are appended to the URL below.
                if (requestHolder.getBody().isEmpty()) {
                    int ordinal = requestHolder.getMethod().ordinal();
                    if (ordinal == 2 || ordinal == 3 || ordinal == 7) {
                        // A missing, blank or already form-encoded content type qualifies, and any
                        // other type falls through to URL encoding.
                        boolean fuelServerRequest = (contentType == null) || StringsKt.isBlank(contentType) || StringsKt.startsWith(contentType, "application/x-www-form-urlencoded", false);
                        if (fuelServerRequest) {
                            Request formRequest = requestHolder.setContentType("application/x-www-form-urlencoded")
                                .setBody(com.github.kittinunf.fuel.core.interceptors.ParameterEncoder.encode(requestHolder.getParameters()), Charsets.UTF_8);
                            // Parameters are cleared once they have been copied into the body, so
                            // the request passed on carries them only there.
                            formRequest.clearParameters();
                            return (Request) next.invoke(formRequest);
                        }
                    }
                }
                url = requestHolder.getUrl();
                String encodedParams = com.github.kittinunf.fuel.core.interceptors.ParameterEncoder.encode(requestHolder.getParameters());
                // When no parameters are encoded, the URL is kept as it is, but the parameters are
                // still cleared below.
                if (encodedParams.length() != 0) {
                    String n = url.toExternalForm();
                    Intrinsics.checkNotNullExpressionValue(n, "toExternalForm()");

                    String s;
                    // Picks the separator. A URL without '?' gets '?', one with a non-empty query
                    // gets '&', and one ending in a bare '?' gets nothing; for example /p?a=1 plus
                    // b=2 becomes /p?a=1&b=2.
                    if (StringsKt.contains(n, '?', false)) {
                        String query = url.getQuery();
                        Intrinsics.checkNotNullExpressionValue(query, "query");
                        s = query.length() > 0 ? "&" : "";
                    } else {
                        s = "?";
                    }
                    // The URL constructor may throw MalformedURLException, which the catch below
                    // rethrows unchanged.
                    url = new URL(url.toExternalForm() + s + encodedParams);
                }
                requestHolder.setUrl(url);
                requestHolder.clearParameters();
                return (Request) next.invoke(requestHolder);
            }
            case 0: {
                Exception it = (Exception) p1;

                Intrinsics.checkNotNullParameter(it, "it");
                Object init = com.github.kittinunf.fuel.core.FuelError.Companion; // forces class initialization
                // On success the held value becomes the response; on failure a placeholder
                // RawResponse for a fixed URL stands in.
                com.github.kittinunf.result.Result holder = (com.github.kittinunf.result.Result) captured;
                Object data;
                if (holder instanceof com.github.kittinunf.result.Result.Success) {
                    data = ((com.github.kittinunf.result.Result.Success) holder).get();
                } else if (holder instanceof com.github.kittinunf.result.Result.Failure) {
                    com.github.kittinunf.fuel.core.FuelError error = (com.github.kittinunf.fuel.core.FuelError) ((com.github.kittinunf.result.Result.Failure) holder).getError();

                    data = new RawResponse(new URL("http://."));
                } else {
                    // Any Result that is neither Success nor Failure fails with
                    // ParcelRuntimeException(6).
                    throw new ParcelRuntimeException(6);
                }
                // This cast fails if a Success holds something other than a RawResponse.
                RawResponse raw = (RawResponse) data;

                return AppUtils.wrapException(it, raw);
            }
            }
        } catch (Throwable thrown) {
            // rethrow lets checked exceptions leave invoke, which declares none, without wrapping
            // them.
            throw rethrow(thrown);
        }
    }

    // rethrows checked exceptions such as MalformedURLException without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is, and the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
