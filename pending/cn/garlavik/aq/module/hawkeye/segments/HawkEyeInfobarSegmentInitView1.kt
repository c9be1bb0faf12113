/*
 * Shows a game info dialog filled from the segment's host as a GameFacade: player names, rule,
 * komi and result, with one OK button that only closes it.
 */
package cn.garlavik.aq.module.hawkeye.segments

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cn.garlavik.aq.core.GameFacade
import cn.garlavik.aq.lite.R

/**
 * 信息按钮
 */
internal class HawkEyeInfobarSegmentInitView1(private val segment: HawkEyeInfobarSegment) : (View) -> Unit {
    override fun invoke(view: View) {
        val dialog = LayoutInflater.from(segment.mActivity).inflate(R.layout.dialog_hawk_eye_info, null, false)!!
        val blackNameEdit = dialog.findViewById<TextView>(R.id.black_name)
        val whiteNameEdit = dialog.findViewById<TextView>(R.id.white_name)
        // Requires the host to be a GameFacade, otherwise this cast throws.
        val blackName = (segment.host as GameFacade).blackName
        val whiteName = (segment.host as GameFacade).whiteName
        // TextUtils.isEmpty treats null and empty alike, so either falls back to the localized
        // black or white label.
        blackNameEdit.text = if (TextUtils.isEmpty(blackName)) segment.getString(R.string.black) else blackName
        whiteNameEdit.text = if (TextUtils.isEmpty(whiteName)) segment.getString(R.string.white) else whiteName
        val ruleEdit = dialog.findViewById<TextView>(R.id.rule)
        // Rule and result are shown as given, with no fallback for empty values.
        ruleEdit.text = (segment.host as GameFacade).rule
        val komiEdit = dialog.findViewById<TextView>(R.id.komi)
        // Komi is read from the game core and converted with toString.
        komiEdit.text = (segment.host as GameFacade).gameCore.komi.toString()
        val resultEdit = dialog.findViewById<TextView>(R.id.result)
        resultEdit.text = (segment.host as GameFacade).result

        val builder = AlertDialog.Builder(segment.mActivity)
        builder.setTitle(R.string.dialog_game_info_title)
        builder.setView(dialog)
        builder.setPositiveButton(R.string.dialog_ok, null)
        builder.show()
    }
}
