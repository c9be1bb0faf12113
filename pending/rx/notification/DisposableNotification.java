package rx.notification;

import disposal.ResourceHandle;

import java.io.Serializable;

public final class DisposableNotification implements Serializable {
  public final ResourceHandle disposable;

  public DisposableNotification(ResourceHandle disposable) {
    this.disposable = disposable;
  }

  @Override
  public final String toString() {
    return "NotificationLite.Disposable[" + disposable + "]";
  }
}
