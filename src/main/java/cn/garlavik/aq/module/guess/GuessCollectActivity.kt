/*
 * The presenter is made when the activity object is built, before onCreate. onCreate then lays out
 * the screen and fills the presenter's games from the favorites. The same presenter is then set as
 * the RecyclerView's adapter.
 */
package cn.garlavik.aq.module.guess

// The list of bookmarked guess problems; a tap opens the problem in GuessNextActivity.
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.guess.GuessCollectAdapter
import app.prefs.PreferenceUtil
import app.tasks.DeferredAction
import cn.garlavik.aq.lite.R
import com.bumptech.glide.e_2
import titlebar.TitleBarClickListener

class GuessCollectActivity : BaseActivity() {

    @JvmField
    val presenter: GuessCollectAdapter = DeferredAction(22, this).invoke() as GuessCollectAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guess_collect)
        // The back arrow and the title get TitleBarClickListener kinds 0 and 1.
        e_2.b(findViewById<ImageView>(R.id.back), TitleBarClickListener(this, 0))
        e_2.b(findViewById<TextView>(R.id.title), TitleBarClickListener(this, 1))
        // The favorites are added before the adapter is attached, so the list is already full on
        // its first layout.
        presenter.games.addAll(GuessCollectManager.favorites)
        findViewById<RecyclerView>(R.id.recycler).apply {
            layoutManager = LinearLayoutManager(this@GuessCollectActivity)
            adapter = presenter
        }
        // The status bar is hidden only when the preference is set; it defaults to false.
        setFullScreen(PreferenceUtil.prefs.getBoolean("KEY_HIDE_STATUS_BAR", false))
    }
}
