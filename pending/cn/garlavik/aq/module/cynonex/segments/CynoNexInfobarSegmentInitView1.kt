/*
 * Click handler that inflates the game-info dialog layout, fills its fields from the segment's
 * game data and shows it in an AlertDialog whose OK button only dismisses it. The clicked view is
 * not used. The segment's activity must be attached, because mActivity is dereferenced with !!.
 */
package cn.garlavik.aq.module.cynonex.segments

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cn.garlavik.aq.lite.R

internal class CynoNexInfobarSegmentInitView1(
  private val segment: CynoNexInfobarSegment
) : (View) -> Unit {

  override fun invoke(clickedView: View) {
    val dialogView = segment.mActivity!!.layoutInflater.inflate(R.layout.dialog_engines_duel_info, null, false)
    val blackNameEdit = dialogView.findViewById<TextView>(R.id.black_name)
    val whiteNameEdit = dialogView.findViewById<TextView>(R.id.white_name)
    val blackName = segment.data.blackName
    val whiteName = segment.data.whiteName
    // An empty or null name falls back to the localized black or white label.
    blackNameEdit.text = if (TextUtils.isEmpty(blackName)) segment.getString(R.string.black) else blackName
    whiteNameEdit.text = if (TextUtils.isEmpty(whiteName)) segment.getString(R.string.white) else whiteName
    val ruleEdit = dialogView.findViewById<TextView>(R.id.rule)
    ruleEdit.text = segment.data.rule
    val komiEdit = dialogView.findViewById<TextView>(R.id.komi)
    komiEdit.text = segment.data.gameCore.komi.toString()
    val resultEdit = dialogView.findViewById<TextView>(R.id.result)
    resultEdit.text = segment.data.result
    AlertDialog.Builder(segment.mActivity!!).setTitle(R.string.dialog_game_info_title).setView(dialogView).setPositiveButton(R.string.dialog_ok, null).show()
  }
}
