package cn.garlavik.lib.base.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

object InflateUtil {

    /**
     * Inflates a layout and hands back its root as the view type the caller names. With
     * attachToRoot true the result is root itself, as LayoutInflater returns it.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T : View> inflate(context: Context, @LayoutRes resource: Int, root: ViewGroup?, attachToRoot: Boolean): T {
        return LayoutInflater.from(context).inflate(resource, root, attachToRoot) as T
    }
}
