/*
 * Holds the settings page's card views and their value text views, and routes choice dialogs to
 * the hosting SettingsActivity.
 */
package app.settings

import app.callback.Handler2

import android.widget.TextView
import app.base.ActivityModule
import cn.garlavik.aq.module.settings.SettingsActivity
import com.google.android.material.card.MaterialCardView

class SettingsPage(activity: SettingsActivity) : ActivityModule(activity) {

    /**
     * Cards are nullable and start as null, while each value TextView is lateinit and must be
     * assigned before any read, or Kotlin throws UninitializedPropertyAccessException.
     */
    var putStoneMethodCard: MaterialCardView? = null
    lateinit var putStoneMethodValue: TextView
    var monitorVolumeKeyCard: MaterialCardView? = null
    lateinit var monitorVolumeKeyValue: TextView
    var defaultRuleCard: MaterialCardView? = null
    lateinit var defaultRuleValue: TextView
    var winrateChangeThresholdCard: MaterialCardView? = null
    lateinit var winrateChangeThresholdTxt: TextView
    var displayVariationModeCard: MaterialCardView? = null
    lateinit var displayVariationModeValue: TextView
    var maxVariationsMovesCard: MaterialCardView? = null
    lateinit var liveAutoRefreshValue: TextView
    /**
     * SettingOptionListener kinds 3 and 4 write the user's typed text into this field and into
     * winrateChangeThresholdTxt.
     */
    lateinit var maxVariationsMovesTxt: TextView
    var ttsCoordsCard: MaterialCardView? = null
    lateinit var ttsCoordsValue: TextView
    var displayMultiple1Card: MaterialCardView? = null
    lateinit var displayMultiple1Value: TextView
    var longPressStoneSeekCard: MaterialCardView? = null
    lateinit var longPressStoneSeekValue: TextView
    var autoSeekNextBranchCard: MaterialCardView? = null
    lateinit var autoSeekNextBranchValue: TextView
    var btnBehaviorCard: MaterialCardView? = null
    lateinit var btnBehaviorValue: TextView
    var liveAutoRefreshCard: MaterialCardView? = null
    /**
     * Casts activity to SettingsActivity and passes all four arguments to its showListDialog
     * unchanged; a host of another type makes the cast throw.
     */
    fun showChoiceDialog(titleRes: Int, choicesRes: Int, checked: Int, callback: Handler2) {
        (activity as SettingsActivity).showListDialog(titleRes, choicesRes, checked, callback)
    }
}
