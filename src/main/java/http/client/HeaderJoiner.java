package http.client;

import app.util2.LineSeparator;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Appends one header line per key/value pair.
 */
public final class HeaderJoiner extends Lambda implements Function2 {

    public final int flag;
    public final StringBuilder builder; // builder delegate

    public HeaderJoiner(StringBuilder builder, int flag) {
        super(2);
        this.flag = flag;
        this.builder = builder;
    }

    // e.g. "Content-Type : text/html"
    @Override
    public Object invoke(Object key, Object value) {
        String k = (String) key;
        String v = (String) value;
        StringBuilder sinkKV = builder;

        Intrinsics.checkNotNullParameter(k, "key");
        Intrinsics.checkNotNullParameter(v, "value");
        // Key and value are joined with " : " and are neither trimmed nor escaped.
        sinkKV.append(k + " : " + v);
        // Each pair is followed by the LineSeparator.LINE_SEPARATOR separator, so the last header also ends with it.
        StringBuilder sink = sinkKV.append(LineSeparator.LINE_SEPARATOR);
        return sink;
    }
}
