package z4;

import android.graphics.Bitmap;

/** Callbacks of a bitmap decode. */
public interface m_2 {
    void g(Bitmap bitmap, app.presenter.BitmapPool pool);

    void i();
}
