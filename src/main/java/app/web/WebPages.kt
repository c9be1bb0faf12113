// Opens a page in the app's own web view (KifuSource.openWebView / openUrl), called from Kotlin panels.
package app.web

import android.content.Context
import app.shape.KifuSource

fun Context.openWebPage(title: String, url: String, supportPrint: Boolean) = KifuSource.openWebView(this, title, url, supportPrint)

object WebPages {
    @JvmStatic
    fun open(context: Context, url: String) = KifuSource.openUrl(context, url)
}
