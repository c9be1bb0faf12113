/*
 * Wraps a Throwable as a value that NotificationLite.accept recognizes and delivers through
 * onError; two wrappers are equal when their errors are equal.
 */
package rx.notification;

import java.io.Serializable;
import java.util.Objects;

public final class ErrorNotification implements Serializable {
  public final Throwable error;

  public ErrorNotification(Throwable error) {
    this.error = error;
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj instanceof ErrorNotification) {
      ErrorNotification o = (ErrorNotification) obj;
      return Objects.equals(this.error, o.error);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return error.hashCode();
  }

  @Override
  public final String toString() {
    return "NotificationLite.Error[" + error + "]";
  }
}
