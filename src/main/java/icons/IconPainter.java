/*
 * Implementations draw one icon sized by f, using str and the given paint.
 */
package icons;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface IconPainter {
    void draw(Canvas canvas, float f, String str, Paint paint);
}
