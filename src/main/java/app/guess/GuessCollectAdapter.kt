package app.guess

// The bookmarked guess problems as a list, each with its board (drawn by the app's Glide loader for
// ProPredictGame); a tap hands the problem to onItemClick.
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.guess.ProPredictGame
import com.bumptech.glide.Glide

class GuessCollectAdapter(private val onItemClick: (ProPredictGame) -> Unit) :
    RecyclerView.Adapter<GuessCollectAdapter.Holder>() {

    val games = ArrayList<ProPredictGame>()

    class Holder(row: LinearLayout, val image: ImageView, val text: TextView) : RecyclerView.ViewHolder(row)

    /** Puts a newly bookmarked problem at the top, as the bookmark list keeps the newest first. */
    fun add(game: ProPredictGame) {
        if (!games.contains(game)) {
            games.add(0, game)
            notifyItemInserted(0)
        }
    }

    override fun getItemCount(): Int = games.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        val size = (64 * parent.resources.displayMetrics.density).toInt()
        val image = ImageView(parent.context).apply { layoutParams = LinearLayout.LayoutParams(size, size) }
        val text = TextView(parent.context).apply { setPadding(padding, 0, padding, 0) }
        val row = LinearLayout(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(image)
            addView(text)
        }
        return Holder(row, image, text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val game = games[position]
        val side = holder.text.context.getString(if (game.pla == 1) R.string.black_first else R.string.white_first)
        holder.text.text = "${position + 1}. $side"
        Glide.with(holder.image).load(game).into(holder.image)
        holder.itemView.setOnClickListener { onItemClick(game) }
    }
}
