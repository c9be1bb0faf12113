/*
 * Handles the controls of a game settings dialog: each instance is bound to a GameSettingsDialog
 * and an action code, and it acts when invoked with one argument. The codes open settings dialogs
 * chosen by the game mode, show help messages, pop up a share menu anchored at the tapped view, or
 * ask for confirmation before stopping a remote engine. The argument is read only by code 9.
 */
package app.game.ui

import android.widget.TextView
import app.compare.MultiListener
import app.multi.TaggedState
import app.base.BaseActivity
import com.lxj.xpopup.core.PopupInfo
import ads.listener.AdLifecycleManager
import cn.garlavik.aq.core.engine.kata.remote.RemoteKataConfig
import cn.garlavik.aq.core.engine.kata.remote.RemoteKataVIPConfig
import cn.garlavik.aq.core.GameController
import cn.garlavik.aq.lite.R

class ToolbarActionHandler(
    @JvmField val fragment: GameSettingsDialog,
    @JvmField val action: Int
) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        when (action) {
            0 -> {
                // Code 0 passes true to the settings dialogs, and code 6 passes false. Code 0
                // opens play settings in any mode other than analysis, while code 6 does nothing
                // unless the game is in play mode.
                if ((fragment.data as GameController).gameState.isAnalysisMode()) {
                    fragment.showAnalyseSettingsDialog(true, false)
                } else {
                    fragment.showPlaySettingsDialog(true, false)
                }
            }
            // Codes 1 to 8 and 11 onward only show help text. Some codes share a message: 7
            // matches 2, 8 matches 3, 13 matches 11, and any unlisted code matches 12.
            1 -> fragment.activity.showMessageDialog(R.string.pondering_help)
            2 -> fragment.activity.showMessageDialog(R.string.opening_book_help)
            3 -> fragment.activity.showMessageDialog(R.string.ladder_patch_help)
            4 -> fragment.activity.showMessageDialog(R.string.game_type_help)
            5 -> fragment.activity.showMessageDialog(R.string.game_style_help)
            6 -> {
                if ((fragment.data as GameController).gameState.isAnalysisMode()) {
                    fragment.showAnalyseSettingsDialog(false, false)
                } else if ((fragment.data as GameController).gameState.isPlayMode()) {
                    fragment.showPlaySettingsDialog(false, false)
                }
            }
            7 -> fragment.activity.showMessageDialog(R.string.opening_book_help)
            8 -> fragment.activity.showMessageDialog(R.string.ladder_patch_help)
            9 -> {
                // The argument must be a TextView. Any other value, including null, makes this
                // cast throw.
                val view = o as TextView
                val activity = fragment.activity
                // The interstitial ad is requested before the popup is built.
                AdLifecycleManager.showInterstitialAd(activity, "share_menu_interstitial")
                // The PopupInfo is changed before createPopup, so the popup anchors on the tapped
                // view, centres horizontally with an x offset of 100, and draws no shadow
                // background. It lists one entry, and MultiListener handles taps on it.
                val popup = TaggedState(activity, 20)
                val options = popup.second as PopupInfo
                options.atView = view
                options.isCenterHorizontal = true
                options.offsetX = 100
                options.hasShadowBg = false
                popup.createPopup(
                    mutableListOf(fragment.getString2(R.string.shortcut_clear_board)).toTypedArray(),
                    MultiListener(20, fragment)
                ).show()
            }
            10 -> {
                val activity = fragment.activity
                val gameEngine = (fragment.data as GameController).gameState.currentEngineConfig()
                // The stop-confirmation depends on the engine config type. A VIP config shows a
                // dialog only when its instance id is non-null and non-empty, so otherwise nothing
                // appears.
                if (gameEngine is RemoteKataVIPConfig) {
                    val gameEngine = (fragment.data as GameController).gameState.currentEngineConfig() as RemoteKataVIPConfig
                    if (gameEngine.mInstanceId?.isNotEmpty() == true) {
                        TaggedState(8).apply { value = "1022" }.send()
                        BaseActivity.showOkCancelDialogFor(R.string.dialog_stop_katavip_message, SwitchStateAction(fragment, 6), activity)
                    }

                } else if (gameEngine is RemoteKataConfig) {
                    val gameEngine = (fragment.data as GameController).gameState.currentEngineConfig() as RemoteKataConfig
                    // The prefix check is case-sensitive: "zz-abc" leads to SwitchStateAction code
                    // 8, while "ZZ-abc" leads to code 5.
                    if (gameEngine.mUserName.startsWith("zz-", false)) {
                        TaggedState(8).apply { value = "1024" }.send()
                        BaseActivity.showOkCancelDialogFor(R.string.dialog_stop_zz_message, SwitchStateAction(fragment, 8), activity)
                    } else {
                        TaggedState(8).apply { value = "1025" }.send()
                        BaseActivity.showOkCancelDialogFor(R.string.dialog_stop_remote_message, SwitchStateAction(fragment, 5), activity)
                    }
                } else {
                    // Configs that are neither VIP nor remote get the same event and the same code
                    // 5 confirmation as ordinary remote users.
                    TaggedState(8).apply { value = "1025" }.send()
                    BaseActivity.showOkCancelDialogFor(R.string.dialog_stop_remote_message, SwitchStateAction(fragment, 5), activity)
                }
            }
            11 -> fragment.activity.showMessageDialog(R.string.komi_help)
            12 -> fragment.activity.showMessageDialog(R.string.rule_help)
            13 -> fragment.activity.showMessageDialog(R.string.komi_help)
            else -> fragment.activity.showMessageDialog(R.string.rule_help)
        }
    }
}
