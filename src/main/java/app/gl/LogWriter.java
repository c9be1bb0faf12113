/*
 * A Writer that buffers characters and sends each completed line to Android's verbose log under
 * the GLSurfaceView tag. Newline characters are dropped, and flush or close emits any partial
 * line.
 */
package app.gl;

import android.util.Log;

import java.io.Writer;

public final class LogWriter extends Writer {
    public final StringBuilder buffer = new StringBuilder();

    public final void flushBuffer() {
        // An empty buffer logs nothing, so consecutive newlines produce no blank entries.
        if (this.buffer.length() > 0) {
            Log.v("GLSurfaceView", this.buffer.toString());
            this.buffer.delete(0, this.buffer.length());
        }
    }

    @Override
    public final void close() {
        flushBuffer();
    }

    @Override
    public final void flush() {
        flushBuffer();
    }

    @Override
    public final void write(char[] buffer, int offset, int count) {
        for (int i = 0; i < count; i++) {
            char c = buffer[offset + i];
            if (c == '\n') {
                flushBuffer();
            } else {
                this.buffer.append(c);
            }
        }
    }
}
