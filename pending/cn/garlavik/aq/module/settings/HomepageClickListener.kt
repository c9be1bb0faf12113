/*
 * Click handler that opens the theme's homepage string as a URI in whichever app handles
 * ACTION_VIEW, launched from the item's activity.
 */
package cn.garlavik.aq.module.settings

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import cn.garlavik.lib.go.board.theme.GoTheme

class HomepageClickListener(
    private val item: GoThemeItem,
    private val data: GoTheme
) : (View) -> Unit {

    override fun invoke(view: View) {
        // A null or empty homepage makes the click do nothing.
        if (!TextUtils.isEmpty(data.mHomepage)) {
            try {
                val uri = Uri.parse(data.mHomepage)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                item.activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
