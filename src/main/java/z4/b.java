/*
 * The e method takes the bitmap out of a c resource, compresses it straight into the given file
 * and reports success as a boolean; b returns the constant 2 whatever the options.
 */
package z4;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Writes a bitmap resource to a file: PNG when it has alpha, else JPEG at quality 90. */
public final class b implements q4.l_2 {
    private static final int QUALITY = 90;

    @Override
    public boolean e(Object data, File file, q4.i_2 options) {
        Bitmap bitmap = ((c) data).a;
        // PNG is lossless and ignores the quality argument, so 90 only matters on the JPEG path.
        Bitmap.CompressFormat format = bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(format, QUALITY, out);
            return true;
        } catch (IOException e) {
            Log.d("BitmapEncoder", "Failed to encode Bitmap", e);
            return false;
        }
    }

    @Override
    public int b(q4.i_2 options) {
        return 2;
    }
}
