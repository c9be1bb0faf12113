/*
 * Passes signals to one downstream Observer one at a time, even when onNext, onError and
 * onComplete are called from several threads. The first caller that finds emitting false becomes
 * the emitter and calls the downstream directly. Callers that arrive while it runs append their
 * signal to queue under the object's lock, and the emitter then empties that queue in drainQueue.
 * The done flag marks termination: later values are dropped and later errors go to RxJavaPlugins.
 * The wrapper also serves as the downstream's Disposable and forwards dispose and isDisposed
 * upstream.
 */
package rx.serialized;

import com.google.android.gms.internal.play_billing.g0_2;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import rx.notification.ErrorNotification;
import notification.ExceptionHelper;
import rx.notification.NotificationLite;

import io.reactivex.Observer;

public final class SerializedObserver implements Observer, Disposable {

    public final Observer downstream;

    /**
     * Set once in onSubscribe; onNext, dispose and isDisposed dereference it, so onSubscribe must
     * come first.
     */
    public Disposable upstream;

    /**
     * Read and written only while holding this object's monitor; true means some thread currently
     * owns delivery to downstream.
     */
    public boolean emitting;
    public g0_2 queue;

    /**
     * Volatile so the unsynchronized fast-path checks at the top of each signal method see
     * termination from other threads.
     */
    public volatile boolean done;

    public SerializedObserver(Observer s) {
        this.downstream = s;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // validate accepts only the first Disposable, so a second onSubscribe never replaces
        // upstream or re-notifies downstream.
        if (DisposableHelper.validate(this.upstream, d)) {
            this.upstream = d;

            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(Object t) {
        if (done) {
            return;
        }

        // A null value disposes upstream and is turned into an error, so downstream never receives
        // null.
        if (t == null) {
            upstream.dispose();
            onError(ExceptionHelper.createException("onNext called with a null value."));
            return;
        }

        synchronized (this) {
            // Checked again under the lock because another thread may have terminated between the
            // unlocked check and here.
            if (done) {
                return;
            }

            // Another thread is delivering, so the value is buffered, and that thread's drainQueue
            // will pass it on after its current call.
            if (emitting) {
                g0_2 q = queue;
                if (q == null) {
                    q = new g0_2();
                    queue = q;
                }
                q.a(t);
                return;
            }

            emitting = true;
        }

        // Called outside the lock so that the downstream's own work does not block other
        // producers, which can still queue.
        downstream.onNext(t);

        // Delivers whatever other threads queued while the call above ran.
        drainQueue();
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            // Errors that arrive after termination go to RxJavaPlugins.onError and never reach the downstream.
            io.reactivex.plugins.RxJavaPlugins.onError(t);
            return;
        }

        boolean callOnError;
        synchronized (this) {
            if (done) {
                // Another thread terminated after the unlocked check, so the error goes to
                // RxJavaPlugins, as in the fast path.
                callOnError = true;
            } else
            if (emitting) {
                // done is set at once, so values that arrive later are dropped while the running
                // emitter delivers the queued error.
                done = true;
                g0_2 q = queue;
                if (q == null) {
                    q = new g0_2();
                    queue = q;
                }
                // the error takes the first slot so it is delivered before anything still queued
                ((Object[]) q.a_6)[0] = new ErrorNotification(t);
                return;
            } else {
                done = true;
                callOnError = false;
                // emitting stays true after delivery because nothing resets it on this path, so no
                // other caller becomes emitter afterwards.
                emitting = true;
            }
        }

        if (callOnError) {
            io.reactivex.plugins.RxJavaPlugins.onError(t);
        } else {
            downstream.onError(t);
        }
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }

        synchronized (this) {
            if (done) {
                return;
            }

            // done is left false here, and the running emitter delivers COMPLETE in queue order
            // after the values ahead of it.
            if (emitting) {
                g0_2 q = queue;
                if (q == null) {
                    q = new g0_2();
                    queue = q;
                }
                q.a(NotificationLite.COMPLETE);
                return;
            }
            done = true;
            // As in onError, emitting is kept true so that nothing queued later is ever drained.
            emitting = true;
        }

        downstream.onComplete();
    }

    public void drainQueue() {
        for (;;) {
            g0_2 q;

            synchronized (this) {
                // The whole queue is taken and cleared under the lock, so new signals start a
                // fresh queue while this batch is delivered without the lock.
                q = queue;

                if (q == null) {
                    // Releasing the emitter role only when no queue is left ensures that anything
                    // queued before this point is still delivered.
                    emitting = false;
                    return;
                }
                queue = null;
            }

            // each array holds four items; its fifth slot links to the next array
            for (Object[] items = (Object[]) q.a_6; items != null; items = (Object[]) items[4]) {
                for (int i = 0; i < 4; i++) {
                    Object o = items[i];
                    // A null slot marks the unfilled end of the last array.
                    if (o == null) {
                        break;
                    }
                    // A true result from accept ends the drain without clearing emitting, so any
                    // later signals stay queued and are never delivered.
                    if (NotificationLite.accept(downstream, o)) {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void dispose() {
        // Setting done first makes every later onNext and onComplete return early.
        done = true;
        upstream.dispose();
    }

    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }
}
