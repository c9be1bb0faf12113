// Size, stroke, colour and paint of a ProgressDrawable; mode 0 is the spinning arc.
package app.anim;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;

public final class ProgressDrawableOptions {
    public float width = 24.0f * Resources.getSystem().getDisplayMetrics().density;
    public float height = 24.0f * Resources.getSystem().getDisplayMetrics().density;
    public float strokeWidth = 2.0f * Resources.getSystem().getDisplayMetrics().density;
    public int mode = 0;
    public int color = Color.GRAY;
    public final Paint paint = new Paint();
}
