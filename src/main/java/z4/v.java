/*
 * Wraps a stream with a buffer sized at construction; mark keeps the largest read limit ever asked
 * for and passes that maximum down.
 */
package z4;

import java.io.FilterInputStream;
import java.io.InputStream;

/** A buffered stream: buffer a, mark limit c. */
public final class v extends FilterInputStream {
    public volatile byte[] a;
    public int c;

    public v(InputStream in, int bufferSize) {
        super(in);
        this.a = new byte[bufferSize];
    }

    @Override
    public synchronized void mark(int readLimit) {
        this.c = Math.max(this.c, readLimit);
        super.mark(this.c);
    }
}
