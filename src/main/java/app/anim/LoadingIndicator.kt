// A loading indicator drawn on a host, which redraws it when callback is told to.
package app.anim

import android.graphics.drawable.Drawable

open class LoadingIndicator(val callback: Drawable.Callback)
