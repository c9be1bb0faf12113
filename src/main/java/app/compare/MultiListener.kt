package app.compare

import android.content.Intent
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import app.account.AccountStateUpdater
import app.account.VipFragment
import app.board2.FilePanel
import app.download3.BlockTask
import app.download3.DownloadHelper
import app.download3.DownloadTask
import app.game.SgfNode2
import app.game.ui.BoardPresenter
import app.game.ui.GameSettingsDialog
import guess.ProPredictPanel
import app.storage2.IntentLauncher
import app.tasks.BackgroundInitLambda
import app.tree.NodeClickListener
import app.ui.HelpLinkHandler
import cn.garlavik.aq.core.GameController
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.camera.CameraActivity
import cn.garlavik.aq.module.weight.EngineWeight
import cn.garlavik.aq.module.about.AboutActivity
import cn.garlavik.aq.module.feedback.FeedbackActivity
import cn.garlavik.aq.module.guess.GuessCollectActivity
import cn.garlavik.aq.module.guess.GuessCollectManager
import cn.garlavik.aq.module.settings.SettingsActivity
import cn.garlavik.aq.module.variation.VariationActivity
import com.lxj.xpopup.interfaces.OnSelectListener
import kotlinx.coroutines.launch
import java.io.File

/**
 * Listeners of several screens in one class, chosen by [kind]; [owner] is the object that kind
 * expects. 6, 7, 20, 23 and 25 are list-popup choices (matched by label, as MenuClickHandler does), 19 the
 * VIP toolbar menu, 24 the storage launcher's activity result, 26 a tap on a move-tree node, 29 the
 * end of one block of a download (owner the task's DownloadHelper, [block] the block).
 */
class MultiListener(private val kind: Int, private val owner: Any) :
    OnSelectListener, Toolbar.OnMenuItemClickListener, ActivityResultCallback<ActivityResult>, NodeClickListener,
    BlockTask.Listener, app.render.RenderPipeline.FrameListener {

    private var block: BlockTask? = null

    constructor(helper: DownloadHelper, block: BlockTask) : this(29, helper) {
        this.block = block
    }

    /**
     * Kind 29: a failed block suspends the whole download; the last block to complete moves the file
     * from the downloading folder to the weight's work path and tells the weight listeners.
     */
    override fun onBlockFinished(completed: Boolean) {
        val helper = owner as DownloadHelper
        val task = helper.delegate as DownloadTask
        if (!completed) {
            helper.markFailed()
            return
        }
        @Suppress("UNCHECKED_CAST")
        val blocks = task.blocks as List<BlockTask>
        if (task.state != 2 || blocks.any { it.info.state != 4 }) {
            return
        }
        val weight = task.callback.target as EngineWeight
        val target = File(weight.workPath)
        target.parentFile?.mkdirs()
        if (!File(task.filePath).renameTo(target)) {
            helper.markFailed()
            return
        }
        task.state = 4
        task.executor.shutdown()
        // A finished download is no longer a task of the row: it shows "use", and after a delete "start download".
        app.taldadex.WeightRegistry.cache.remove(weight)
        task.callback.notifyListeners()
    }

    /** Kind 3, the camera's shutter: the captured frame is kept as a JPEG in the camera folder (its files are dropped after a day) and imported, as a photo picked from the album is. */
    override fun onFrameCaptured(frame: android.graphics.Bitmap) {
        val activity = owner as CameraActivity
        val photo = File(app.game2.Defaults.lazyFifth.value as String, "camera_${System.currentTimeMillis()}.jpg")
        photo.outputStream().use {
            frame.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it)
        }
        activity.runOnUiThread { activity.importPhoto(photo.path) }
    }

    override fun onSelect(position: Int, text: String) {
        when (kind) {
            6 -> {
                // Settings overflow: feedback, user agreement, privacy policy, clean cache, about.
                val activity = owner as SettingsActivity
                when (text) {
                    activity.getString(R.string.menu_feedback) -> {
                        val intent = Intent(activity, FeedbackActivity::class.java)
                        intent.putExtras(bundleOf())
                        activity.startActivity(intent)
                    }
                    // The same pages the privacy dialog links to.
                    activity.getString(R.string.menu_user_agreement) -> HelpLinkHandler(activity, 13).invoke("")
                    activity.getString(R.string.menu_privacy_policy) -> HelpLinkHandler(activity, 14).invoke("")
                    activity.getString(R.string.menu_clean_cache) -> activity.launch(block = BackgroundInitLambda(activity, null, 2) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
                    activity.getString(R.string.menu_about) -> {
                        val intent = Intent(activity, AboutActivity::class.java)
                        intent.putExtras(bundleOf())
                        activity.startActivity(intent)
                    }
                }
            }
            7 -> {
                // Share menu of the variation screen.
                val activity = owner as VariationActivity
                val game = activity.gameFacade
                when (text) {
                    activity.getString(R.string.share_only_board) -> game.shareImage(activity)
                    activity.getString(R.string.share_sgf) -> game.shareSgf(activity)
                    activity.getString(R.string.generate_gif) -> game.exportGif(activity)
                    activity.getString(R.string.print_kifu) -> game.printGame(activity)
                    activity.getString(R.string.copy_kifu_link) -> game.showShareDialog(activity)
                    activity.getString(R.string.copy_kifu_text) -> game.pasteGame(activity)
                }
            }
            23 -> {
                // The guess screen's "more" menu: bookmark or drop the shown problem, or open the bookmarks.
                val panel = owner as ProPredictPanel
                when (text) {
                    panel.getString2(R.string.collect) -> GuessCollectManager.addFavorite(panel.game)
                    panel.getString2(R.string.uncollect) -> GuessCollectManager.removeFavorite(panel.game)
                    panel.getString2(R.string.collect_list) ->
                        panel.activity.startActivity(Intent(panel.activity, GuessCollectActivity::class.java))
                }
            }
            20 -> {
                // Settings toolbar shortcut: a new empty game with the current size, komi and rules.
                val dialog = owner as GameSettingsDialog
                val game = dialog.data as GameController
                if (text == dialog.getString2(R.string.shortcut_clear_board)) {
                    dialog.startNewGame(game.gameState.boardSize, game.gameState.komi, 0, game.gameState.rules)
                }
            }
            25 -> {
                // Share menu of the file panel.
                val panel = owner as FilePanel
                val ctx = panel.activity
                val game = panel.getData() as GameController
                when (text) {
                    panel.getString2(R.string.share_board) -> game.shareScreenshot(ctx)
                    panel.getString2(R.string.share_only_board) -> game.shareImage(ctx)
                    panel.getString2(R.string.share_sgf) -> game.shareSgf(ctx)
                    panel.getString2(R.string.share_only_current_branch) -> game.shareSgfFile(ctx)
                    panel.getString2(R.string.generate_gif) -> game.exportGif(ctx)
                    panel.getString2(R.string.print_kifu) -> game.printGame(ctx)
                    panel.getString2(R.string.copy_kifu_link) -> game.showShareDialog(ctx)
                    panel.getString2(R.string.copy_kifu_text) -> game.pasteGame(ctx)
                }
            }
        }
    }

    /** Kind 19: the VIP toolbar. Deleting the account asks for confirmation in AccountStateUpdater. */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val fragment = owner as VipFragment
        if (item.itemId == R.id.delete_account) {
            fragment.launch(block = AccountStateUpdater(fragment, 1))
            return true
        }
        return false
    }

    /** Kind 24: hands the result to the storage request waiting on the launcher. */
    override fun onActivityResult(result: ActivityResult) {
        val launcher = owner as IntentLauncher
        launcher.pendingCallback?.onActivityResult(launcher.requestCode, result.resultCode, result.data)
    }

    /** Kind 26: a tapped node of the move tree becomes the current node of the game. */
    override fun onNodeClick(node: SgfNode2) {
        ((owner as BoardPresenter).data as GameController).goToNode(node)
    }
}
