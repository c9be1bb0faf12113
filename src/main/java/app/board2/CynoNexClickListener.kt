/*
 * Handles clicks on a GameInfoView control, with the behaviour picked by actionId each time invoke
 * runs. The info branch inflates a layout and fills it from the owner's data, which it casts to
 * GameController on every read. It then shows that layout in an AlertDialogBuilder dialog with a
 * custom title. The other branches act on the owner's activity.
 */
package app.board2

import app.dialogs.builder.AlertDialogBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.game.ui.GameInfoView
import cn.garlavik.aq.core.GameController
import cn.garlavik.aq.lite.R
import kotlinx.coroutines.launch

/**
 * 点击事件
 */
class CynoNexClickListener(val owner: GameInfoView, val actionId: Int) :
        Function1<View,Any> {
    override fun invoke(it: View) {
        // 0 shows the game info dialog, 1 and 2 go back, and any other value passes a
        // stop-and-exit block to launch on the activity scope.
        when (actionId) {
            0 -> {
                val activity = owner.activity
                // Inflates the info layout with no parent, so the dialog's content view supplies
                // its placement.
                val inflate = androidx.emoji2.text.flatbuffer.b.f(activity, R.layout.dialog_engines_duel_info, null,
                        false, "null cannot be cast to non-null type T of cn.garlavik.lib.base.util.InflateUtil.inflate")
                val blackTextView = inflate.findViewById<TextView>(R.id.black_name)
                val whiteTextView = inflate.findViewById<TextView>(R.id.white_name)
                // owner.data must be a GameController, or each of these casts throws
                // ClassCastException on click.
                val black = (owner.data as GameController).blackName2
                val white = (owner.data as GameController).whiteName2
                // A null or empty name falls back to the localized black or white label. For
                // example, an empty blackName2 shows the black string.
                blackTextView.text = if (TextUtils.isEmpty(black)) owner.getString2(R.string.black) else black
                whiteTextView.text = if (TextUtils.isEmpty(white)) owner.getString2(R.string.white) else white
                inflate.findViewById<TextView>(R.id.rule).text = (owner.data as GameController).rule
                // The komi is shown in its String.valueOf form, for example a Double 6.5 shows as
                // "6.5".
                inflate.findViewById<TextView>(R.id.komi).text = java.lang.String.valueOf((owner.data as GameController).gameState.komi)
                inflate.findViewById<TextView>(R.id.result).text = (owner.data as GameController).result2

                val builder = AlertDialogBuilder(activity)
                // The title view is inflated without a root and then handed to the builder as its
                // custom title.
                val titleView = LayoutInflater.from(activity).inflate(R.layout.vw_dialog_title, null)
                val textView = titleView.findViewById<TextView>(R.id.dialog_title)
                textView.setText(R.string.dialog_game_info_title)
                builder.setCustomTitle(titleView)
                builder.setView(inflate)
                builder.setPositiveButton(R.string.dialog_ok, null)
                builder.show()
            }
            1 -> owner.activity.onBackPressed()
            2 -> owner.activity.onBackPressed()
            else -> owner.activity.launch {
                (owner.data as GameController).stopEngine()
                (owner.data as GameController).exitGame()
            }
        }
    }

}
