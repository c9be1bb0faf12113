/*
 * A view predicate that accepts only TextView instances, including subclasses.
 */
package cn.garlavik.lib.base.extend

import android.view.View
import android.widget.TextView

internal object AnimationBuilderTextColorFilter : (View) -> Boolean {

    override fun invoke(view: View): Boolean {
        return view is TextView
    }
}
