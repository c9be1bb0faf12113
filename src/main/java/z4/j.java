package z4;

import java.io.IOException;

/** Reads an image header byte by byte: 16-bit values, single bytes, runs of bytes, skips. */
public interface j {
    int a() throws IOException;

    int f(byte[] buffer, int byteCount) throws IOException;

    short g() throws IOException;

    long skip(long n) throws IOException;
}
