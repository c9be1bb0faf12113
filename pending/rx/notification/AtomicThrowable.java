/*
 * Collects errors from several sources into one Throwable and later delivers a single terminal
 * signal to an Observer. The first error is stored as is; each later one is merged with the stored
 * value into a CompositeException. A shared TERMINATED marker closes the holder: once it is
 * swapped in, new errors go to RxJavaPlugins.onError instead, and the stored value has been handed
 * to the consumer.
 */
package rx.notification;

import io.reactivex.exceptions.CompositeException;

import io.reactivex.Observer;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicThrowable extends AtomicReference<Throwable> {

  public final boolean tryAddError(Throwable e) {
    StacklessException stacklessException = io.reactivex.internal.util.ExceptionHelper.TERMINATED;
    while (true) {
      Throwable current = get();
      Throwable united;
      // After termination the error can no longer reach the consumer, so it goes to the global
      // handler and the caller learns it was not added.
      if (current == io.reactivex.internal.util.ExceptionHelper.TERMINATED) {
        io.reactivex.plugins.RxJavaPlugins.onError(e);
        return false;
      }
      if (current == null) {
        united = e;
      } else {
        // Nests the old value, so three errors give CompositeException(CompositeException(a, b),
        // c).
        united = new CompositeException(current, e);
      }
      do {
        if (compareAndSet(current, united)) {
          return true;
        }
      } while (get() == current);
    }
  }

  public final void tryTerminateConsumer(Observer downstream) {
    StacklessException stacklessException = io.reactivex.internal.util.ExceptionHelper.TERMINATED;
    Throwable ex = get();
    StacklessException stacklessException2 = io.reactivex.internal.util.ExceptionHelper.TERMINATED;
    // Skipping getAndSet when already terminated leaves the marker in place; a second call then
    // sees the marker and signals nothing.
    if (ex != stacklessException2) {
      ex = getAndSet(stacklessException2);
    }
    // Null means no error was recorded, so the sequence completes normally.
    if (ex == null) {
      downstream.onComplete();
    } else if (ex != stacklessException2) {
      downstream.onError(ex);
    }
  }
}
