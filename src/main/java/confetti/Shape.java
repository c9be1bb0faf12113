/*
 * The contract for drawing one confetti piece of size f with the given paint on a canvas.
 */
package confetti;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface Shape {
    void draw(Canvas canvas, Paint paint, float f);
}
