/*
 * Turns stored values back into Observer calls: the COMPLETE constant, ErrorNotification and
 * DisposableNotification are markers, and anything else is a plain item. accept returns true only
 * for the two terminal events.
 */
package rx.notification;

import io.reactivex.Observer;

public enum NotificationLite {
  COMPLETE;

  public static boolean accept(Observer consumer, Object value) {
    if (value == COMPLETE) {
      consumer.onComplete();
      return true;
    } else if (value instanceof ErrorNotification) {
      consumer.onError(((ErrorNotification) value).error);
      return true;
    } else if (value instanceof DisposableNotification) {
      consumer.onSubscribe(((DisposableNotification) value).disposable);
      return false;
    } else {
      // Any other object, including those of other types, is delivered as an item.
      consumer.onNext(value);
      return false;
    }
  }

  @Override
  public final String toString() {
    return "NotificationLite.Complete";
  }
}
