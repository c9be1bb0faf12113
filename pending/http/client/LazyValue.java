/*
 * Supplies one of four deferred values from a single captured object, with flag choosing how
 * captured is cast and used. Flag 0 builds a Request through an Encoding's encoder, 1 asks a
 * DefaultBody for its length, 2 wraps a ProgressInputStream in a buffered stream, and any other
 * flag reads a Long from a Ref.ObjectRef. Each branch expects captured to hold the type its flag
 * implies, and a mismatch fails with ClassCastException.
 */
package http.client;

import com.github.kittinunf.fuel.core.Encoding;
import java.io.BufferedInputStream;
import java.util.List;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.functions.Function3;

public final class LazyValue extends Lambda implements Function0 {

    public final Object captured;
    public final int flag;

    public LazyValue(int flag, Object captured) {
        super(0);
        this.flag = flag;
        this.captured = captured;
    }

    @Override
    public Object invoke() {
        Long time = null;

        switch (flag) {
        case 0: {
            Encoding wrapper = (Encoding) captured;
            Function3 client = (Function3) wrapper.encoder;
            return (com.github.kittinunf.fuel.core.Request) client.invoke((com.github.kittinunf.fuel.core.Method) wrapper.httpMethod, (String) wrapper.urlString, (List) wrapper.parameters);
        }
        case 1: {
            Function0 p = ((com.github.kittinunf.fuel.core.requests.DefaultBody) captured).calculateLength;
            if (p != null) {
                time = (Long) p.invoke();
                // Both a null result and -1 are reported as null, meaning the length is unknown;
                // for example 512 returns 512 and -1 returns null.
                return ((time != null) && ((time.longValue() != -1L))) ? time.longValue() : (Object) null;
            }
            return null;
        }
        case 2: {
            FuelManagerHolder companion = com.github.kittinunf.fuel.core.FuelManager.Companion;
            companion.getClass();
            companion.getClass();
            // The buffer size is read from the shared FuelManager through its property delegate on
            // every call, so it follows that manager's current progressBufferSize.
            int bufferSize = ((com.github.kittinunf.fuel.core.FuelManager) com.github.kittinunf.fuel.core.FuelManager.instance$delegate.getValue(FuelManagerHolder.PROPERTIES[0])).progressBufferSize$1;
            return new BufferedInputStream((com.github.kittinunf.fuel.util.ProgressInputStream) captured, bufferSize);
        }
        }
        Ref.ObjectRef<Long> ref = (Ref.ObjectRef<Long>) captured;
        time = ref.element;
        // An unset reference maps to -1, the same sentinel that branch 1 treats as an unknown
        // length.
        long start = (time != null) ? time.longValue() : -1L;
        return start;
    }
}
