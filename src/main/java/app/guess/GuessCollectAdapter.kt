package app.guess

// The bookmarked guess problems as a list; a tap hands the problem to onItemClick.
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.guess.ProPredictGame

class GuessCollectAdapter(private val onItemClick: (ProPredictGame) -> Unit) :
    RecyclerView.Adapter<GuessCollectAdapter.Holder>() {

    val games = ArrayList<ProPredictGame>()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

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
        val text = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(padding, padding, padding, padding)
        }
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val game = games[position]
        val side = holder.text.context.getString(if (game.pla == 1) R.string.black_first else R.string.white_first)
        holder.text.text = "${position + 1}. $side"
        holder.text.setOnClickListener { onItemClick(game) }
    }
}
