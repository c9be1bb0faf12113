/*
 * Turns a RawResponse into a result and may fail with IOException.
 */
package http.client;

import java.io.IOException;

public interface ResponseHandler {

    Object handle(RawResponse rawResponse) throws IOException;
}
