/*
 * Observer that forwards values, errors and completion to callbacks. It runs in one of two modes,
 * chosen by the constructor. The inherited AtomicReference holds the upstream Disposable, and a
 * terminal event or dispose replaces it with DISPOSED. In mode 0 parent wraps a
 * DisposableContainer, and onError, onComplete and dispose each remove this observer from it. In
 * mode 1 parent and onCompleteAction hold the empty action and the empty consumer, and those are
 * only touched through getClass.
 */
package reactive;


import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.Functions.EmptyAction;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableContainer;

import io.reactivex.exceptions.CompositeException;

import io.reactivex.functions.Action;
import app.functional.Consumer2;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.exceptions.Exceptions;

import proto.ProtoFactory;

import io.reactivex.Observer;

import java.util.concurrent.atomic.AtomicReference;

public final class ConsumerObserver extends AtomicReference implements Observer, Disposable {
    // In mode 0 the two consumers swap roles: onErrorConsumer receives values and onNextConsumer receives errors.
    public final Object parent;
    public final Consumer2 onNextConsumer;
    public final Consumer2 onErrorConsumer;
    /**
     * Mode 0: the Action run on completion. Mode 1: the empty consumer.
     */
    public final Object onCompleteAction;
    public final int fusionMode;

    /**
     * Mode 0 constructor: valueConsumer is stored in onErrorConsumer and errorConsumer in
     * onNextConsumer.
     */
    public ConsumerObserver(DisposableContainer parentSet, Action onComplete, Consumer2 valueConsumer, Consumer2 errorConsumer) {
        this.fusionMode = 0;
        this.onNextConsumer = errorConsumer;
        this.onCompleteAction = onComplete;
        this.parent = new AtomicReference(parentSet);
        this.onErrorConsumer = valueConsumer;
    }
    public ConsumerObserver(Consumer2 onNext, Consumer2 onError) {
        this.fusionMode = 1;
        EmptyAction emptyAction = Functions.EMPTY_ACTION;
        ProtoFactory protoFactory = Functions.EMPTY_CONSUMER;
        this.onNextConsumer = onNext;
        this.onErrorConsumer = onError;
        this.parent = emptyAction;
        this.onCompleteAction = protoFactory;
    }

    public final void onSubscribe(Disposable sub) {
        switch (this.fusionMode) {
            case 0:
                // setOnce keeps only the first Disposable; any later one is disposed instead of
                // being stored.
                DisposableHelper.setOnce(this, sub);
                break;
            default:
                // The follow-up step runs only when this is the first subscription. A Throwable
                // there disposes sub and is routed to onError.
                if(DisposableHelper.setOnce(this, sub)) {
                    try {
                        ((ProtoFactory) this.onCompleteAction).getClass();
                    } catch (Throwable unexpected) {
                        Exceptions.throwIfFatal(unexpected);
                        sub.dispose();
                        this.onError(unexpected);
                    }
                }
                break;
        }
    }

    public final void onNext(Object value) {
        switch (this.fusionMode) {
            case 0:
                // Values that arrive after dispose or a terminal event are dropped.
                if (this.get() != DisposableHelper.DISPOSED) {
                    try {
                        this.onErrorConsumer.accept(value);
                    } catch (Throwable unexpected) {
                        // A throwing consumer cancels the upstream and becomes this observer's
                        // error, so no further values are delivered.
                        Exceptions.throwIfFatal(unexpected);
                        ((Disposable) this.get()).dispose();
                        this.onError(unexpected);
                    }
                }
                break;
            default:
                if(this.get() != DisposableHelper.DISPOSED) {
                    try {
                        this.onNextConsumer.accept(value);
                    } catch (Throwable unexpected) {
                        Exceptions.throwIfFatal(unexpected);
                        ((Disposable) this.get()).dispose();
                        this.onError(unexpected);
                    }
                }
                break;
        }
    }

    public final void onError(Throwable e) {
        switch (this.fusionMode) {
            case 0:
                if (this.get() != DisposableHelper.DISPOSED) {
                    // DISPOSED is set before the consumer runs, so a second onError goes to
                    // RxJavaPlugins instead of the consumer.
                    this.lazySet(DisposableHelper.DISPOSED);
                    try {
                        this.onNextConsumer.accept(e);
                    } catch (Throwable inner) {
                        Exceptions.throwIfFatal(inner);
                        // The original error and the consumer's failure are reported together as
                        // one CompositeException.
                        io.reactivex.plugins.RxJavaPlugins.onError(new CompositeException(e, inner));
                    }
                } else {
                    // An error after termination has no consumer left, so it goes to the global
                    // handler.
                    io.reactivex.plugins.RxJavaPlugins.onError(e);
                }

                // This also runs when the observer was already disposed; getAndSet null ensures
                // the container is left only once across onError, onComplete and dispose.
                DisposableContainer p = (DisposableContainer) ((AtomicReference)this.parent).getAndSet((Object)null);
                if (p != null) {
                    p.delete(this);
                }
                break;
            default:
                if(this.get() == DisposableHelper.DISPOSED) {
                    io.reactivex.plugins.RxJavaPlugins.onError(e);
                } else {
                    this.lazySet(DisposableHelper.DISPOSED);

                    try {
                        this.onErrorConsumer.accept(e);
                    } catch (Throwable unexpected) {
                        Exceptions.throwIfFatal(unexpected);
                        io.reactivex.plugins.RxJavaPlugins.onError(new CompositeException(e, unexpected));
                    }
                }
        }
    }

    public final void onComplete() {
        switch (this.fusionMode) {
            case 0:
                if (this.get() != DisposableHelper.DISPOSED) {
                    this.lazySet(DisposableHelper.DISPOSED);

                    try {
                        ((Action)this.onCompleteAction).run();
                    } catch (Throwable unexpected) {
                        Exceptions.throwIfFatal(unexpected);
                        // A failing completion action cannot be delivered anywhere, so it is
                        // passed to the global handler.
                        io.reactivex.plugins.RxJavaPlugins.onError(unexpected);
                    }
                }

                DisposableContainer p = (DisposableContainer)((AtomicReference)this.parent).getAndSet((Object)null);
                if (p != null) {
                    p.delete(this);
                }
                break;
            default:
                if(this.get() != DisposableHelper.DISPOSED) {
                    this.lazySet(DisposableHelper.DISPOSED);

                    try {
                        ((EmptyAction) this.parent).getClass();
                    } catch (Throwable unexpected) {
                        Exceptions.throwIfFatal(unexpected);
                        io.reactivex.plugins.RxJavaPlugins.onError(unexpected);
                    }
                }
        }
    }

    public final void dispose() {
        switch (this.fusionMode) {
            case 0:
                // This disposes the stored upstream and marks DISPOSED, then removes the observer
                // from the container.
                DisposableHelper.dispose(this);
                DisposableContainer p = (DisposableContainer) ((AtomicReference)this.parent).getAndSet((Object)null);
                if (p != null) {
                    p.delete(this);
                }
                break;
            default:
                DisposableHelper.dispose(this);
        }
    }
}
