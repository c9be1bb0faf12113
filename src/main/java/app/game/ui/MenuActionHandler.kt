/*
 * Runs one game-menu action, picked by the integer code given at construction, each time the
 * handler is invoked as a zero-argument function. Some branches build further MenuActionHandler
 * instances to act as deferred callbacks. Code 1 hands code 7 to the folder chooser, and codes 3
 * and 4 hand codes 6 and 5 to the reward-ad helper. The fragment's data is cast to GameController
 * wherever game state is needed. Codes 7 and 8 return true, and every other path returns Unit.
 */
package app.game.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.core.os.bundleOf
import app.multi.MultiHandler
import app.multi.TaggedState
import app.dialogs.builder.AlertDialogBuilder
import cn.garlavik.aq.AhQGoApplication
import cn.garlavik.aq.core.engine.kata.local.LocalKataConfig
import cn.garlavik.aq.core.engine.kata.remote.RemoteKataConfig
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.common.Engine
import cn.garlavik.aq.module.common.FlashAnalysisConfig
import cn.garlavik.aq.module.history.HistorySgfActivity
import cn.garlavik.aq.view.PlusMinusEditText
import cn.garlavik.lib.base.util.InflateUtil
import com.zalbetia.togetherad.core.helper.AdHelperRewardPro
import com.kyleduo.switchbutton.SwitchButton
import app.ui.AbConfigs
import app.ui.BootClock
import cn.garlavik.aq.core.GameController
import app.ui.DialogHelper
import app.ui.ActivityResultAction
import app.ui.EngineManager
import app.ui.SpinnerSelectionListener
import app.ui.DialogConfirmListener2
import app.prefs.PreferenceUtil
import app.prefs.MainThreadToast
import app.client.getGlobalApp
import app.client.isGoogleChannel
import app.client.openMarketDetail
import app.forecast.AppUtils
import app.web.WebPages
import kotlin.jvm.internal.Ref

class MenuActionHandler(
    @JvmField val fragment: GameFragment,
    @JvmField val action: Int
) : () -> Any {
    /**
     * The activity is read once here and shared by every branch. Any code not listed from 0 to 8
     * falls through to the else branch.
     */
    override fun invoke(): Any {
        val activity = fragment.activity
        when (action) {
            0 -> {
                // An analytics event tagged with the menu name is sent before the dialog is built.
                TaggedState(8).apply {
                    value = "2013"
                    put("menu", "flash")
                }.send()
                val gameController = fragment.data as GameController
                TaggedState(8).apply { value = "1029" }.send()
                val setEngineResultAction = ActivityResultAction(
                    gameController, activity
                )
                // If nothing is cached, or the cached object is not a FlashAnalysisConfig, the
                // `as?` cast yields null and default settings are used.
                val config = (AppUtils.loadSerializable("CACHE_FLASH_ANALYSIS_CONFIG") as? FlashAnalysisConfig) ?: FlashAnalysisConfig()
                // Only Kata engines are offered
                val engines = EngineManager.engines.filter {
                    it.config is LocalKataConfig || it.config is RemoteKataConfig
                }
                // When no Kata engine is registered, the action does nothing and no dialog
                // appears.
                if (engines.isNotEmpty()) {
                    // This finds the engine whose config equals the cached one, and falls back to
                    // index 0 when none matches. For example, a cached config equal to the third
                    // engine's config gives 2.
                    val selected = engines.indexOfFirst {
                        it.config == config.engine?.config
                    }.takeIf { it >= 0 } ?: 0

                    // This mutable holder is shared by the spinner listener, which writes the
                    // user's choice into it, and the confirm listener, which reads it when OK is
                    // pressed.
                    val selectedEngine = Ref.ObjectRef<Engine>()
                    selectedEngine.element = engines[selected]

                    val dialogView: View = InflateUtil.inflate(activity, R.layout.dialog_flash_analysis_settings, null,
                        false)

                    val engineLayout = dialogView.findViewById<View>(R.id.engine_layout) as LinearLayout
                    val engine = dialogView.findViewById<View>(R.id.engine) as Spinner
                    val adapter: ArrayAdapter<Engine?> =
                        ArrayAdapter<Engine?>(activity, android.R.layout.simple_spinner_item, engines)
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    engine.setAdapter(adapter)
                    engine.setSelection(selected, true)
                    engine.setOnItemSelectedListener(
                        SpinnerSelectionListener(
                            selectedEngine,
                            ArrayList(engines),
                            0
                        )
                    )
                    engineLayout.visibility = View.VISIBLE

                    val plusMinusEditText = dialogView.findViewById<View>(R.id.po_edit) as PlusMinusEditText
                    // The playout field accepts values from 2 upward and starts at the cached
                    // config's po.
                    plusMinusEditText.setRange(2, Int.MAX_VALUE)
                    plusMinusEditText.setNumber(config.po)

                    val switchButton =
                        dialogView.findViewById<View>(R.id.analyze_only_unanalyzed_moves) as SwitchButton
                    switchButton.setCheckedImmediately(config.analyzeOnlyUnanalyzed)

                    val builder = AlertDialogBuilder(activity)
                    val dialogView2 = android.view.LayoutInflater.from(activity).inflate(
                        R.layout.vw_dialog_title, null as ViewGroup?
                    )
                    dialogView2.findViewById<TextView>(R.id.dialog_title)
                        .setText(R.string.dialog_flash_analysis_settings_title)
                    builder.setCustomTitle(dialogView2)
                    builder.setView(dialogView)
                    // The confirm listener receives the engine holder and both input views, so
                    // their values are read at the moment OK is pressed, not now.
                    builder.setPositiveButton(R.string.dialog_ok, DialogConfirmListener2(setEngineResultAction, selectedEngine, plusMinusEditText, switchButton, 2))
                    builder.setNegativeButton(R.string.dialog_cancel, null)
                    builder.show()
                }
            }
            1 -> {
                TaggedState(8).apply {
                    value = "2013"
                    put("menu", "hawk_eye")
                }.send()
                val context = AhQGoApplication.instance
                // The folder prompt appears only when the app targets an SDK above Q (API 29) and
                // no home folder has been stored. In every other case, the hawk-eye dialog opens
                // directly.
                if (if (getGlobalApp().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.Q) PreferenceUtil.prefs.getString(
                        "KEY_APP_HOME_FOLDER", ""
                    ).isNullOrEmpty() else false
                ) {
                    // Code 7 is passed as the callback, so the hawk-eye dialog opens once a folder
                    // has been chosen.
                    DialogHelper.showChooseFolderDialog(
                        activity, fragment.storageHelper,
                        MenuActionHandler(
                            fragment,
                            7
                        ) as () -> Unit
                    )
                    // This early return stops the hawk-eye dialog from opening before a folder
                    // exists.
                    return Unit
                }
                val game = (fragment.data as GameController).gameState.game
                val node = (fragment.data as GameController).gameState.currentNode
                val sgfPath = (fragment.data as GameController).gameState.name
                DialogHelper.showHawkEyeTaskDialog(activity, game, node)
            }
            2 -> {
                // On the Google channel this opens the store listing, and otherwise it opens a web
                // download page.
                if (isGoogleChannel()) {
                    activity.openMarketDetail("cn.garlavik.aq.pro")
                } else {
                    WebPages.open(activity, "https://download.example/app")
                }
            }
            3 -> {
                val runnable = MenuActionHandler(
                    fragment,
                    6
                )
                // The reward ad is shown only when neither config value is the string "false". Any
                // other value lets it show, and when it is blocked the action does nothing.
                if (AbConfigs.getConfigValue("AD") != "false" && AbConfigs.getConfigValue(
                        "no_ad_reward"
                    ) != "false"
                ) {
                    // MultiHandler wraps the code 6 handler, which extends the ad-free time, so
                    // the extension runs through it rather than at once.
                    AdHelperRewardPro.show(activity, "no_ad_reward", MultiHandler(9, runnable))
                }
            }
            4 -> {
                val runnable2 = MenuActionHandler(
                    fragment,
                    5
                )
                if (AbConfigs.getConfigValue("AD") != "false" && AbConfigs.getConfigValue(
                        "no_ad_reward"
                    ) != "false"
                ) {
                    AdHelperRewardPro.show(activity, "no_ad_reward", MultiHandler(9, runnable2))
                }
            }
            5 -> {
                // Extend the ad-free period by one day
                val reward = PreferenceUtil.getLong("KEY_NO_AD_REWARD_TIME")
                // The current time is built from time since boot plus BootClock.bootTimeMillis, so
                // it is measured on the same scale as the stored reward time.
                val now = SystemClock.elapsedRealtime() + BootClock.bootTimeMillis
                val duration = 3600L * 24 * 1000
                // The extension stacks on any time still left, or starts from now once it has
                // expired. A stored value of now plus 5 hours becomes now plus 29 hours, and a
                // stored 0 becomes now plus 24 hours.
                PreferenceUtil.putLong("KEY_NO_AD_REWARD_TIME", maxOf(reward, now) + duration)
                MainThreadToast.showToast(fragment.activity, R.string.reward_verify)
            }
            // This does the same thing as code 5, and is reached through the code 3 menu entry.
            6 -> {
                val reward2 = PreferenceUtil.getLong("KEY_NO_AD_REWARD_TIME")
                val now2 = SystemClock.elapsedRealtime() + BootClock.bootTimeMillis
                val duration2 = 3600L * 24 * 1000
                PreferenceUtil.putLong("KEY_NO_AD_REWARD_TIME", maxOf(reward2, now2) + duration2)
                MainThreadToast.showToast(fragment.activity, R.string.reward_verify)
            }
            // This continues code 1 after the folder chooser finishes, and opens the hawk-eye
            // dialog for the current game and node.
            7 -> {
                val game = (fragment.data as GameController).gameState.game
                val node = (fragment.data as GameController).gameState.currentNode
                val sgfPath = (fragment.data as GameController).gameState.name
                DialogHelper.showHawkEyeTaskDialog(activity, game, node)
                return true
            }
            8 -> {
                val context: Context = activity
                // Empty extras are put into the intent, so the history screen starts with no
                // arguments.
                val params = emptyArray<Pair<String, Any?>>()
                val intent = Intent(context, HistorySgfActivity::class.java)
                intent.putExtras(bundleOf(*params))
                context.startActivity(intent)
                return true
            }
            else -> {
                // For any unlisted code, AppUtils.invalidPoint() is played through the branch
                // editor's tryPlayMove.
                val gameController = fragment.data as GameController
                val controller = gameController.branchEditor
                val invalidPoint = AppUtils.invalidPoint()
                controller.tryPlayMove(invalidPoint)
            }
        }
        return Unit
    }
}
