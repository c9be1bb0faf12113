// Shows a text page (KEY_CONTENT) under the title KEY_TITLE, with a back button.
package cn.garlavik.aq.module.markdown

import android.os.Bundle
import android.widget.TextView
import app.analysis.binding.ActionLambda
import app.base.BaseActivity
import cn.garlavik.aq.lite.R
import com.bumptech.glide.e_2

class MarkdownActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_markdown)
        findViewById<TextView>(R.id.title).text = intent.getStringExtra("KEY_TITLE") ?: ""
        findViewById<TextView>(R.id.content).text = intent.getStringExtra("KEY_CONTENT") ?: ""
        // ActionLambda 4 closes the page.
        e_2.b(findViewById(R.id.back), ActionLambda(4, this))
    }
}
