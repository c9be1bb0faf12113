// Shows a text page (KEY_CONTENT) under the title KEY_TITLE.
package cn.garlavik.aq.module.markdown

import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import app.base.BaseActivity

class MarkdownActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("KEY_TITLE") ?: ""
        val padding = (16 * resources.displayMetrics.density).toInt()
        val content = TextView(this).apply {
            setPadding(padding, padding, padding, padding)
            setTextIsSelectable(true)
            text = intent.getStringExtra("KEY_CONTENT") ?: ""
        }
        setContentView(ScrollView(this).apply { addView(content) })
    }
}
