/*
 * Two-argument function that ignores the request and returns the response unchanged;
 * SELECT_RESPONSE is a shared instance. Both arguments are checked for null after the casts, and a
 * cast fails if the arguments are not a Request and a RawResponse.
 */
package http.client;

import com.github.kittinunf.fuel.core.Request;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PassThroughResponse extends Lambda implements Function2 {

    public static final PassThroughResponse SELECT_RESPONSE = new PassThroughResponse(2);

    @Override
    public Object invoke(Object p1, Object p2) {
        Request request = (Request) p1;
        RawResponse response = (RawResponse) p2;

        Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(response, "res");
        return response;
    }

    public PassThroughResponse(int arity) {
        super(arity);
    }
}
