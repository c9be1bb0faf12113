/*
 * Routes a selection from one of three popup menus to its action by comparing the chosen item's
 * text with localized string resources, with the constructor's group picking which list of labels
 * applies. Group 0 covers navigation, update checks and exiting, group 1 covers loading a game
 * from storage, history, server or clipboard, and every other group value covers sharing and
 * exporting the current game. Many entries first report an analytics event through a fresh
 * TaggedState and then start an activity or call into the page's GameController. A label that
 * matches no branch does nothing.
 */
package app.game.ui

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import app.account.FileShare
import app.account.VipFragment
import app.client.getAppName
import app.client.getGlobalApp
import app.client.isGoogleChannel
import app.client.openMarketDetail
import app.client.showEngineDuelSettings
import app.dialogs.builder.AlertDialogBuilder
import app.listener.SwitchSupplier
import com.lxj.xpopup.interfaces.OnSelectListener as OnMenuItemSelectedListener
import app.multi.TaggedState
import app.prefs.PreferenceUtil
import app.state2.GameHolder
import cn.bmob.v3.update.AppVersion
import app.ui.AppVersionFindListener
import app.ui.DialogHelper
import app.ui.UpdateCheckAction
import app.util.isChina
import app.web.openWebPage
import cn.bmob.v3.BmobQuery
import cn.garlavik.aq.core.GameController
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.cloudsgf.CloudSgfActivity
import cn.garlavik.aq.module.game.GameActivity
import cn.garlavik.aq.module.guess.GuessNextActivity
import cn.garlavik.aq.module.hawkeye.HawkEyeTasksActivity
import cn.garlavik.aq.module.history.HistorySgfActivity
import cn.garlavik.aq.module.kifu.KifuTypeActivity
import cn.garlavik.aq.module.livesgf.LiveSgfActivity
import cn.garlavik.aq.module.markdown.MarkdownActivity
import cn.garlavik.aq.module.settings.SettingsActivity
import cn.garlavik.lib.base.util.InflateUtil
import java.io.File

/** Click handler for the three GameFragment menu groups. */
class MenuClickHandler(private val page: GameFragment, private val group: Int) : OnMenuItemSelectedListener {
    override fun onSelect(position: Int, data: String) {
        // The hosting activity serves both as the Context for intents and dialogs and as the
        // activity finished on exit.
        val ctx = page.activity
        when (group) {
            0 -> when (data) {
                // Labels are matched in branch order, so if two resources resolved to the same
                // text only the first branch would run.
                page.getString(R.string.vip_appbar_title) -> {
                    (GameHolder.currentGame())?.let {
                        // The panel is added to the current game's activity only when GameHolder
                        // has one; otherwise the selection does nothing. commitAllowingStateLoss
                        // lets the transaction go through even after that activity has saved its
                        // state.
                        it.supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right)
                            .add(R.id.fragment_container, VipFragment()).commitAllowingStateLoss()
                    }
                }
                page.getString(R.string.menu_live_matches) -> {
                    // Tracked entries report their event before navigating, so the report is sent
                    // even if the activity launch later fails.
                    val event = TaggedState(8)
                    event.eventId = "1008"
                    event.reportEvent()
                    ctx.startActivity(Intent(ctx, LiveSgfActivity::class.java))
                }
                page.getString(R.string.menu_cloud_kifu) -> {
                    val event = TaggedState(8)
                    event.eventId = "1009"
                    event.reportEvent()
                    ctx.startActivity(Intent(ctx, CloudSgfActivity::class.java))
                }
                page.getString(R.string.menu_guess_next_move) -> {
                    val event = TaggedState(8)
                    event.eventId = "1014"
                    event.reportEvent()
                    ctx.startActivity(Intent(ctx, GuessNextActivity::class.java))
                }
                page.getString(R.string.menu_engines_duel) -> {
                    val event = TaggedState(8)
                    event.eventId = "1010"
                    event.reportEvent()
                    // The cast throws ClassCastException if the page's controller is not a
                    // GameController; the same holds for every share entry below.
                    showEngineDuelSettings(ctx, page.controller() as GameController, false)
                }
                page.getString(R.string.menu_hawk_eye) -> {
                    val event = TaggedState(8)
                    event.eventId = "1011"
                    event.reportEvent()
                    ctx.startActivity(Intent(ctx, HawkEyeTasksActivity::class.java))
                }
                page.getString(R.string.menu_official_website) -> {
                    val event = TaggedState(8)
                    event.eventId = "2014"
                    event.reportEvent()
                    // The region check picks the localized page, which then opens through
                    // openWebPage with an empty title.
                    val url = if (isChina()) "http://www.weiqi-app.example/" else "http://www.weiqi-app.example/index_en.html"
                    ctx.openWebPage("", url, false)
                }
                page.getString(R.string.menu_tutorial) -> {
                    val event = TaggedState(8)
                    event.eventId = "2017"
                    event.reportEvent()
                    // The menu label doubles as the screen title, and both strings reach
                    // MarkdownActivity as extras under the keys it reads.
                    val title = page.getString(R.string.menu_tutorial)
                    val content = page.getString(R.string.tutorial)
                    val intent = Intent(ctx, MarkdownActivity::class.java)
                    intent.putExtra("KEY_TITLE", title)
                    intent.putExtra("KEY_CONTENT", content)
                    ctx.startActivity(intent)
                }
                page.getString(R.string.menu_settings) -> {
                    val intent = Intent(ctx, SettingsActivity::class.java)
                    intent.putExtras(bundleOf())
                    ctx.startActivity(intent)
                }
                // Off the Google channel the check runs an asynchronous Bmob query over AppVersion
                // rows whose results go to AppVersionFindListener; on the Google channel it opens
                // the market page for this package instead.
                page.getString(R.string.menu_check_version_update) -> {
                    if (!isGoogleChannel()) {
                        if (!isGoogleChannel()) {
                            val action = UpdateCheckAction(true, 0, ctx)
                            val supplier = SwitchSupplier(5)
                            BmobQuery<AppVersion>().findObjects(AppVersionFindListener(supplier, action))
                        }
                    } else {
                        ctx.openMarketDetail(app.client.packageName)
                    }
                }
                // Game state is saved only when the activity is a GameActivity, because the safe
                // cast yields null otherwise; the activity is finished in either case.
                page.getString(R.string.dialog_exit) -> {
                    (ctx as? GameActivity)?.saveGameState()
                    ctx.finish()
                }
            }
            1 -> when (data) {
                page.getString(R.string.load_from_local_storage) -> {
                    // The file picker hands the chosen file to GameMenuAction's invoke.
                    DialogHelper.showFilePickerDialog(ctx, GameMenuAction(page, 3)::invoke)
                }
                page.getString(R.string.load_from_aq_server) -> {
                    val intent = Intent(ctx, KifuTypeActivity::class.java)
                    intent.putExtras(bundleOf())
                    ctx.startActivity(intent)
                }
                page.getString(R.string.load_from_history) -> {
                    // On target SDK above 29 with no stored home folder, where a null and an empty
                    // preference count alike, the user must choose a folder before history can
                    // open; otherwise history opens at once.
                    if (getGlobalApp().applicationInfo.targetSdkVersion > 29 &&
                        (PreferenceUtil.prefs.getString("KEY_APP_HOME_FOLDER", "") ?: "").isEmpty()
                    ) {
                        // The handler itself, whose true tells the folder binding it is done.
                        DialogHelper.showChooseFolderDialog(ctx, page.storageHelper, MenuActionHandler(page, 8) as () -> Unit)
                    } else {
                        val intent = Intent(ctx, HistorySgfActivity::class.java)
                        intent.putExtras(bundleOf())
                        ctx.startActivity(intent)
                    }
                }
                page.getString(R.string.load_from_clipboard) -> {
                    val event = TaggedState(8)
                    event.eventId = "1031"
                    event.put("type", "5")
                    event.reportEvent()
                    // The dialog layout supplies the EditText that ClipboardImportListener reads
                    // the pasted link from.
                    val v = InflateUtil.inflate<View>(ctx, R.layout.dialog_parse_clipboard, null, false)
                    val urlET = v.findViewById<EditText>(R.id.url)
                    val builder = AlertDialogBuilder(ctx)
                    val title = LayoutInflater.from(ctx).inflate(R.layout.vw_dialog_title, null)
                    title.findViewById<TextView>(R.id.dialog_title).setText(R.string.load_from_clipboard)
                    builder.setCustomTitle(title)
                    builder.setView(v)
                    // The positive button starts with a null listener and is replaced after
                    // show(), because AlertDialog dismisses on any click of a listener set through
                    // the builder and getButton returns the button only once the dialog is shown.
                    // ClipboardImportListener gets the dialog so it can decide when to close it.
                    builder.setPositiveButton(R.string.dialog_ok, null)
                    builder.setNegativeButton(R.string.dialog_cancel, null)
                    val dialog = builder.show()
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setOnClickListener(ClipboardImportListener(urlET, page, 4, dialog))
                }
            }
            else -> {
                when (data) {
                    // Any group other than 0 or 1 lands here, and each share or export label
                    // forwards the activity to one GameController method.
                    page.getString(R.string.share_board) -> (page.controller() as GameController).shareScreenshot(ctx)
                    page.getString(R.string.share_only_board) -> (page.controller() as GameController).shareImage(ctx)
                    page.getString(R.string.share_sgf) -> (page.controller() as GameController).shareSgf(ctx)
                    page.getString(R.string.share_only_current_branch) -> (page.controller() as GameController).shareSgfFile(ctx)
                    page.getString(R.string.share_app) -> {
                        val event = TaggedState(8)
                        event.eventId = "1031"
                        event.put("type", "6")
                        event.reportEvent()
                        // sourceDir is the path of the installed base APK of this package, which
                        // is shared as a file under the app's name.
                        val path = ctx.packageManager.getApplicationInfo(app.client.packageName, 0).sourceDir
                        val file = File(path)
                        FileShare.shareFile(ctx, getAppName(), file)
                    }
                    page.getString(R.string.generate_gif) -> (page.controller() as GameController).exportGif(ctx)
                    page.getString(R.string.print_kifu) -> (page.controller() as GameController).printGame(ctx)
                    page.getString(R.string.copy_kifu_link) -> (page.controller() as GameController).showShareDialog(ctx)
                    page.getString(R.string.copy_kifu_text) -> (page.controller() as GameController).pasteGame(ctx)
                }
            }
        }
    }
}
