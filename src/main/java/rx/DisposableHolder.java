package rx;

import io.reactivex.disposables.Disposable;

/** Keeps the subscription that a scheduled task disposes of. */
public class DisposableHolder {
    public Disposable disposable;
}
