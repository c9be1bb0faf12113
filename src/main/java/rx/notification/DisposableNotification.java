/*
 * Wraps a Disposable so it can travel with ordinary values and be recognized by
 * NotificationLite.accept, which passes it to onSubscribe.
 */
package rx.notification;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;

public final class DisposableNotification implements Serializable {
  public final Disposable disposable;

  public DisposableNotification(Disposable disposable) {
    this.disposable = disposable;
  }

  @Override
  public final String toString() {
    return "NotificationLite.Disposable[" + disposable + "]";
  }
}
