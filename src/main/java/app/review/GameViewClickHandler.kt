/*
 * Handles a click by choosing an action from the kind fixed at construction. Kind 0 builds and
 * shows a game-info dialog from owner.data. Kinds 1 and 2 trigger the activity's back action. Any
 * other kind launches a TaskContinuation on the activity.
 */
package app.review

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.dialogs.builder.AlertDialogBuilder
import app.tasks.TaskContinuation
import cn.garlavik.aq.core.GameController
import cn.garlavik.aq.lite.R
import kotlinx.coroutines.launch

/**
 * invoke ignores its argument p, so the clicked object never changes the outcome; only kind does.
 */
class GameViewClickHandler(val owner: GameInfoPresenter, val kind: Int) : (Any) -> Unit {
    override fun invoke(p: Any) {
        when (kind) {
            0 -> {
                // 鹰眼信息
                val activity = owner.activity
                val view: View = androidx.emoji2.text.flatbuffer.b.f(activity, R.layout.dialog_hawk_eye_info, null, false,
                        "null cannot be cast to non-null type T of cn.garlavik.lib.base.util.InflateUtil.inflate")
                val blackName: TextView = view.findViewById(R.id.black_name)
                val whiteName: TextView = view.findViewById(R.id.white_name)
                // When kind is 0, owner.data must be a GameController, or this cast throws
                // ClassCastException.
                val name1 = (owner.data as GameController).getBlackName()
                val name2 = (owner.data as GameController).getWhiteName()
                // TextUtils.isEmpty is true for both null and "", so a missing name shows the
                // localized black or white label instead.
                blackName.setText(if (TextUtils.isEmpty(name1)) owner.getString2(R.string.black) else name1)
                whiteName.setText(if (TextUtils.isEmpty(name2)) owner.getString2(R.string.white) else name2)
                view.findViewById<TextView>(R.id.rule).setText((owner.data as GameController).gameState.rules)
                view.findViewById<TextView>(R.id.komi).setText((owner.data as GameController).gameState.komi.toString())
                view.findViewById<TextView>(R.id.result).setText((owner.data as GameController).getResult())
                // The custom title view replaces the default title, and the dialog's only button
                // is OK, which has no listener.
                val builder = AlertDialogBuilder(activity)
                val titleView: View = LayoutInflater.from(activity).inflate(R.layout.vw_dialog_title, null)
                titleView.findViewById<TextView>(R.id.dialog_title).setText(R.string.dialog_game_info_title)
                builder.setCustomTitle(titleView)
                builder.setView(view)
                builder.setPositiveButton(R.string.dialog_ok, null)
                builder.show()
            }
            1 -> {
                // 返回
                owner.activity.onBackPressed()
            }
            // Kind 2 does the same as kind 1.
            2 -> {
                // 返回
                owner.activity.onBackPressed()
            }
            else -> {
                // 胜率条点击
                owner.activity.launch(block = TaskContinuation(owner, null, 14))
            }
        }
    }
}
