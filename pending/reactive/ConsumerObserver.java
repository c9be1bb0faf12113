package reactive;


import defaults.DefaultCallbacks;
import defaults.EmptyAction;

import disposables.Disposable;
import disposables.DisposableSet;

import errors.CombinedException;

import functional.CompletionCallback;
import app.functional.Consumer2;

import helpers.DisposeHelper;

import io.reactivex.exceptions.Exceptions;

import proto.ProtoFactory;

import stream.Observer;

import java.util.concurrent.atomic.AtomicReference;

public final class ConsumerObserver extends AtomicReference implements Observer, Disposable {
    // In mode 0 the two consumers swap roles: onErrorConsumer receives values and onNextConsumer receives errors.
    public final Object parent;
    public final Consumer2 onNextConsumer;
    public final Consumer2 onErrorConsumer;
    public final Object onCompleteAction;
    public final int fusionMode;

    public ConsumerObserver(DisposableSet parentSet, CompletionCallback onComplete, Consumer2 valueConsumer, Consumer2 errorConsumer) {
        this.fusionMode = 0;
        this.onNextConsumer = errorConsumer;
        this.onCompleteAction = onComplete;
        this.parent = new AtomicReference(parentSet);
        this.onErrorConsumer = valueConsumer;
    }
    public ConsumerObserver(Consumer2 onNext, Consumer2 onError) {
        this.fusionMode = 1;
        EmptyAction emptyAction = DefaultCallbacks.EMPTY_ACTION;
        ProtoFactory protoFactory = DefaultCallbacks.EMPTY_CONSUMER;
        this.onNextConsumer = onNext;
        this.onErrorConsumer = onError;
        this.parent = emptyAction;
        this.onCompleteAction = protoFactory;
    }

    public final void onSubscribe(Disposable sub) {
        switch (this.fusionMode) {
            case 0:
                DisposeHelper.setOnce(this, sub);
                break;
            default:
                if(DisposeHelper.setOnce(this, sub)) {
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
                if (this.get() != DisposeHelper.DISPOSED) {
                    try {
                        this.onErrorConsumer.accept(value);
                    } catch (Throwable unexpected) {
                        Exceptions.throwIfFatal(unexpected);
                        ((Disposable) this.get()).dispose();
                        this.onError(unexpected);
                    }
                }
                break;
            default:
                if(this.get() != DisposeHelper.DISPOSED) {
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
                if (this.get() != DisposeHelper.DISPOSED) {
                    this.lazySet(DisposeHelper.DISPOSED);
                    try {
                        this.onNextConsumer.accept(e);
                    } catch (Throwable inner) {
                        Exceptions.throwIfFatal(inner);
                        io.reactivex.plugins.RxJavaPlugins.onError(new CombinedException(e, inner));
                    }
                } else {
                    io.reactivex.plugins.RxJavaPlugins.onError(e);
                }

                DisposableSet p = (DisposableSet) ((AtomicReference)this.parent).getAndSet((Object)null);
                if (p != null) {
                    p.delete(this);
                }
                break;
            default:
                if(this.get() == DisposeHelper.DISPOSED) {
                    io.reactivex.plugins.RxJavaPlugins.onError(e);
                } else {
                    this.lazySet(DisposeHelper.DISPOSED);

                    try {
                        this.onErrorConsumer.accept(e);
                    } catch (Throwable unexpected) {
                        Exceptions.throwIfFatal(unexpected);
                        io.reactivex.plugins.RxJavaPlugins.onError(new CombinedException(e, unexpected));
                    }
                }
        }
    }

    public final void onComplete() {
        switch (this.fusionMode) {
            case 0:
                if (this.get() != DisposeHelper.DISPOSED) {
                    this.lazySet(DisposeHelper.DISPOSED);

                    try {
                        ((CompletionCallback)this.onCompleteAction).run();
                    } catch (Throwable unexpected) {
                        Exceptions.throwIfFatal(unexpected);
                        io.reactivex.plugins.RxJavaPlugins.onError(unexpected);
                    }
                }

                DisposableSet p = (DisposableSet)((AtomicReference)this.parent).getAndSet((Object)null);
                if (p != null) {
                    p.delete(this);
                }
                break;
            default:
                if(this.get() != DisposeHelper.DISPOSED) {
                    this.lazySet(DisposeHelper.DISPOSED);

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
                DisposeHelper.dispose(this);
                DisposableSet p = (DisposableSet) ((AtomicReference)this.parent).getAndSet((Object)null);
                if (p != null) {
                    p.delete(this);
                }
                break;
            default:
                DisposeHelper.dispose(this);
        }
    }
}
