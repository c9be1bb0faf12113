/*
 * IOException subtype carrying only a message, so IOException handlers also catch it.
 */
package app.error;

import java.io.IOException;

public final class FetchException extends IOException {
  public FetchException(String message) {
    super(message);
  }
}
