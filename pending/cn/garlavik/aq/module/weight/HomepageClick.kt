/*
 * Opens the weight's homepage with an ACTION_VIEW intent, started from the homepage text view's
 * context. Any exception, such as a null link or no app able to handle it, is only printed.
 */
package cn.garlavik.aq.module.weight

import android.content.Intent
import android.net.Uri
import android.view.View

/**
 * Opens the weight's homepage.
 */
class HomepageClick(private val item: DeleteActionItem,
                    private val weight: EngineWeight) : (View) -> Unit {
    override fun invoke(view: View) {
        try {
            val uri = Uri.parse(weight.homepage)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            item.homepageText!!.context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
