// The paint of a fading drawing and how far the fade has gone, from 0 to 1.
package app.fade

import android.graphics.Paint

class FadeHolder {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var fadeProgress = 0f
}
