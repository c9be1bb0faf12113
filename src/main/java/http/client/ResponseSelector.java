/*
 * One-argument function with two modes picked by flag. IDENTITY returns the given Request as it
 * is, while NOT_ERROR, or any nonzero flag, returns true unless the RawResponse status falls in
 * the 4xx or 5xx range.
 */
package http.client;

import com.github.kittinunf.fuel.core.Request;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResponseSelector extends Lambda implements Function1 {
    public static final ResponseSelector IDENTITY = new ResponseSelector(1, 0);
    public static final ResponseSelector NOT_ERROR = new ResponseSelector(1, 1);
    public final int flag;

    public ResponseSelector(int arity, int flag) {
        super(arity);
        this.flag = flag;
    }

    @Override
    public Object invoke(Object p1) {
        switch (flag) {
        case 0: {
            Request r = (Request) p1;

            Intrinsics.checkNotNullParameter(r, "r");
            return r;
        }
        default:
            RawResponse it = (RawResponse) p1;

            Intrinsics.checkNotNullParameter(it, "response");
            // Integer division gives the status class: 404 gives 4 and so false, while 302 gives 3
            // and so true.
            int i = it.statusCode / 100;
            boolean z = (i != 5 && i != 4) && true;
            return z;
        }
    }
}
