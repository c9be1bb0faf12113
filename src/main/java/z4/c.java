package z4;

import android.graphics.Bitmap;

/** A bitmap resource and the pool it goes back to. */
public final class c implements s4.f0 {
    public final Bitmap a;
    public final app.presenter.BitmapPool b;

    public c(Bitmap bitmap, app.presenter.BitmapPool pool) {
        this.a = m5.h.c(bitmap, "Bitmap must not be null");
        this.b = m5.h.c(pool, "BitmapPool must not be null");
    }

    @Override
    public Object get() {
        return a;
    }
}
