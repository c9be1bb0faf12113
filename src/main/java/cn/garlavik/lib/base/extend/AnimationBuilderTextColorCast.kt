/*
 * Casts a view to TextView, throwing ClassCastException for any other view type.
 */
package cn.garlavik.lib.base.extend

import android.view.View
import android.widget.TextView

internal object AnimationBuilderTextColorCast : (View) -> TextView {

    override fun invoke(view: View): TextView {
        return view as TextView
    }
}
