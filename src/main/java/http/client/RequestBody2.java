/*
 * Contract for a request body that writes itself to a stream and reports its length, emptiness,
 * repeatability and header values.
 */
package http.client;

import java.io.IOException;
import java.io.OutputStream;

public interface RequestBody2 {
    long writeTo(OutputStream out) throws IOException;

    String resolveHeader(String key);

    boolean isRepeatable();

    boolean isEmpty();

    Long getLength();
}
