// An overlay view whose alpha an animator fades (AnimUpdateListener kind 1).
package app.overlay

import android.view.View

class FadingOverlay(val view: View)
