package http.client;

import app.storage.MultiPurposeHolder;
import java.io.BufferedInputStream;
import java.util.List;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import cn.garlavik.aq.module.cloudsgf.ViewHolderFactory;

/**
 * flag selects the behaviour. 0 builds a Request from the holder's fields, 1 reads an optional
 * length, 2 buffers a stream. Any other value reads a Ref.
 */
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
            MultiPurposeHolder wrapper = (MultiPurposeHolder) captured;
            ViewHolderFactory client = (ViewHolderFactory) wrapper.primaryView;
            return (Request) client.create((ViewSurface) wrapper.surface, (String) wrapper.config, (List) wrapper.context);
        }
        case 1: {
            Function0 p = ((u5.d_2) captured).c;
            if (p != null) {
                time = (Long) p.invoke();
                // -1 means unknown and becomes null. For example, 42 returns 42 and -1 returns
                // null.
                return ((time != null) && ((time.longValue() != -1L))) ? time.longValue() : (Object) null;
            }
            return null;
        }
        case 2: {
            FuelManagerHolder companion = GameFragment.companion;
            companion.getClass();
            companion.getClass();
            // The buffer size is read from the shared instance on every call, so a change applies
            // to streams created later.
            int bufferSize = ((GameFragment) GameFragment.instanceDelegate.getValue(FuelManagerHolder.PROPERTIES[0])).bufferSize;
            return new BufferedInputStream((w5.b) captured, bufferSize);
        }
        }
        Ref.ObjectRef<Long> ref = (Ref.ObjectRef<Long>) captured;
        time = ref.element;
        // The reverse mapping: a null element becomes -1, so this branch always returns a long.
        long start = (time != null) ? time.longValue() : -1L;
        return start;
    }
}
