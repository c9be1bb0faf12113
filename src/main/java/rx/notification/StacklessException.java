/*
 * A Throwable that records no stack trace, which makes it cheap to build and fit for shared
 * markers such as ExceptionHelper.TERMINATED.
 */
package rx.notification;

public final class StacklessException extends Throwable {
  @Override
  public final Throwable fillInStackTrace() {
    return this;
  }

  public StacklessException(String message) {
    super(message);
  }
}
