/*
 * Wraps a stream so a caller can later check whether a read failed. Both read overloads delegate
 * to FilterInputStream, store any IOException in b and then rethrow it, so the caller still gets
 * the exception.
 */
package m5;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Passes reads through and keeps the last IOException a read threw in b. */
public final class f extends FilterInputStream {
    /**
     * Each new failure overwrites this field, and nothing in this class resets it to null.
     */
    public IOException b;

    public f(InputStream in) {
        super(in);
    }

    @Override
    public int read() throws IOException {
        try {
            return super.read();
        } catch (IOException e) {
            b = e;
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        try {
            return super.read(buffer, offset, count);
        } catch (IOException e) {
            b = e;
            throw e;
        }
    }
}
