/*
 * Builds and shows the app's modal dialogs, supplies a Glide model loader, and offers two suspend
 * helpers that read record files off the main thread. Each show function inflates a layout and
 * fills its views from its arguments or PreferenceUtil values. It then wires buttons on an
 * AlertDialogBuilder and shows the dialog. Results go back through the caller's lambdas, and some
 * choices are written back to preferences on OK. The file-picker and save dialogs first pass a
 * storage-permission gate and run again once it is granted. The instance's type only selects which
 * GameModelLoaderProvider build returns; the companion functions use no instance state.
 */
package app.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import app.base.BaseActivity
import app.game.GameCommands
import util.GameUtils
import util.LazyFactory
import app.game.SgfGame
import app.game.SgfNode
import app.permission.StoragePermissions
import app.prefs.PreferenceUtil
import app.prefs.ResourceUtils
import app.client.getGlobalApp
import app.util.copyToClipboard
import cn.garlavik.aq.core.GameFileNames
import cn.garlavik.aq.core.GameController
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.view.PlusMinusEditText
import app.dialogs.builder.AlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import loader.ImageModelLoader as Loader
import loader.LoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory as LoaderRegistry
import results.ActivityResults
import cn.garlavik.aq.util.span.TouchableSpan as ClickableColorSpan
import cn.garlavik.aq.util.span.TouchableSpanMovementMethod as SpanMovementMethod
import app.presenter.SettingsPresenter

import com.bumptech.glide.Glide
import com.kyleduo.switchbutton.SwitchButton

import java.io.File

/**
 * Each instance is a LoaderFactory whose type picks the provider built for Glide; the record
 * helpers and the companion dialogs do not read type.
 */
class DialogHelper(@JvmField val type: Int) : LoaderFactory {

    /**
     * Reads the file at path on the IO dispatcher and turns each line into a LineRecord; a null
     * read gives an empty list. Records are sorted by their whole raw line, so the order is
     * lexicographic on the full text, not on any single field.
     */
    suspend fun loadRecords(path: String): List<LineRecord> {
        val lines = withContext(Dispatchers.IO) {
            RecordStore.readLines(path)
        } ?: ArrayList<String>()
        // Each line holds up to five '#'-separated fields; the raw line is kept as well.
        return lines.map { line ->
            val parts = line.split("#")
            // The field count decides the record. "a#b" keeps only "a", in the fourth slot.
            // "a#b#c" fills the first three fields. "a#b#c#d#e#f" fills five and drops "f".
            val record = when {
                parts.isEmpty() -> LineRecord("", "", "", line, "")
                parts.size < 3 -> LineRecord("", "", "", parts[0], "")
                parts.size == 3 -> LineRecord(parts[0], parts[1], parts[2])
                parts.size == 4 -> LineRecord(parts[0], parts[1], parts[2], parts[3])
                else -> LineRecord(parts[0], parts[1], parts[2], parts[3], parts[4])
            }
            // Set after construction so every record, whatever its field count, carries the full
            // line used as the sort key below.
            record.line = line
            record
        }.sortedWith(compareBy { it.line }).toMutableList()
    }

    /**
     * Reads the content for one record on the IO dispatcher; a null result becomes an empty
     * string, so callers never get null.
     */
    suspend fun readRecord(path: String, record: LineRecord): String {
        val content = withContext(Dispatchers.IO) {
            RecordStore.read(path, record)
        }
        if (content == null) {
            return ""
        }
        return content
    }

    /**
     * Maps type to a provider argument: 2, 3 and 4 give 0, 1 and 2, and any other value gives 3,
     * so INSTANCE with type 1 builds GameModelLoaderProvider(3). A new provider is created on
     * every call.
     */
    override fun build(registry: LoaderRegistry): Loader {
        return when (type) {
            2 -> GameModelLoaderProvider(0)
            3 -> GameModelLoaderProvider(1)
            4 -> GameModelLoaderProvider(2)
            else -> GameModelLoaderProvider(3)
        }
    }

    companion object {

        /**
         * Shared instance with type 1, which falls into the else branch of build.
         */
        @JvmField
        val INSTANCE = DialogHelper(1)

        /**
         * Shows the stored app home folder inside the app_folder_msg text, using an empty string
         * when none is stored. OK only closes the dialog. The reselect button hands off to
         * storageHelper.selectStorage with onChooseFolder, so this dialog never calls
         * onChooseFolder itself.
         */
        @JvmStatic
        fun showAppFolderDialog(
            activity: BaseActivity,
            storageHelper: SettingsPresenter,
            onChooseFolder: () -> Unit
        ) {
            val inflateView =
                LayoutInflater.from(activity).inflate(R.layout.dialog_app_folder, null, false)
            val tips = inflateView.findViewById<TextView>(R.id.tips)
            val content = PreferenceUtil.preferences.getString("KEY_APP_HOME_FOLDER", "")
            tips.text = ResourceUtils.getFormattedString(R.string.app_folder_msg, content ?: "")
            val builder = AlertDialogBuilder(activity)
            val titleView =
                LayoutInflater.from(activity).inflate(R.layout.vw_dialog_title, null)
            titleView.findViewById<TextView>(R.id.dialog_title).setText(R.string.app_folder)
            builder.setCustomTitle(titleView)
            builder.setView(inflateView)
            builder.setPositiveButton(R.string.dialog_ok, null)
            builder.setNegativeButton(R.string.dialog_reselect) { _, _ ->
                storageHelper.selectStorage(activity, onChooseFolder)
            }
            builder.show()
        }

        /**
         * Prompts the user to pick a storage folder; only the select button starts selectStorage,
         * and the later button just closes the dialog.
         */
        @JvmStatic
        fun showChooseFolderDialog(
            activity: BaseActivity,
            storageHelper: SettingsPresenter,
            onChooseFolder: () -> Unit
        ) {
            val inflateView =
                LayoutInflater.from(activity).inflate(R.layout.dialog_choose_folder, null, false)
            val builder = AlertDialogBuilder(activity)
            val titleView =
                LayoutInflater.from(activity).inflate(R.layout.vw_dialog_title, null)
            titleView.findViewById<TextView>(R.id.dialog_title).setText(R.string.choose_folder)
            builder.setCustomTitle(titleView)
            builder.setView(inflateView)
            builder.setPositiveButton(R.string.dialog_select_folder) { _, _ ->
                storageHelper.selectStorage(activity, onChooseFolder)
            }
            builder.setNegativeButton(R.string.dialog_later, null)
            // Touching outside cannot close it, so the user has to answer with one of the two
            // buttons.
            builder.canceledOnTouchOutside(false)
            builder.show()
        }

        /**
         * Shows message plus an optional reason line. Each button is added only when its label is
         * non-empty, so the defaults give a single OK button with a no-op action. A null message
         * leaves the msg view empty.
         */
        @JvmStatic
        fun showErrorDialog(
            activity: BaseActivity,
            message: String?,
            reason: String,
            positiveButton: String = ResourceUtils.getStringById(R.string.dialog_ok),
            positiveAction: () -> Unit = {},
            neutralButton: String = "",
            neutralAction: () -> Unit = {},
            negativeButton: String = "",
            negativeAction: () -> Unit = {},
            cancelable: Boolean = true
        ) {
            val inflateView =
                LayoutInflater.from(activity).inflate(R.layout.dialog_error_info, null, false)
            inflateView.findViewById<TextView>(R.id.msg).text = message
            val reasonView = inflateView.findViewById<TextView>(R.id.reason)
            reasonView.text = reason
            // An empty reason removes the reason view from the layout with GONE, so no blank gap
            // is left under the message.
            if (reason.isNotEmpty()) {
                reasonView.visibility = View.VISIBLE
            } else {
                reasonView.visibility = View.GONE
            }
            val builder = AlertDialogBuilder(activity)
            builder.setView(inflateView)
            if (positiveButton.isNotEmpty()) builder.setPositiveButton(positiveButton) { _, _ -> positiveAction() }
            if (neutralButton.isNotEmpty()) builder.setNeutralButton(neutralButton) { _, _ -> neutralAction() }
            if (negativeButton.isNotEmpty()) builder.setNegativeButton(negativeButton) { _, _ -> negativeAction() }
            builder.canceledOnTouchOutside(cancelable)
            builder.show()
        }

        /** showErrorDialog with two buttons; each bit of [defaults] (Kotlin's default-argument mask) keeps that parameter's default. */
        @JvmStatic
        fun showErrorDialogWithDefaults(
            activity: BaseActivity,
            message: String?,
            reason: String,
            positiveButton: String?,
            positiveAction: (() -> Unit)?,
            negativeButton: String?,
            negativeAction: (() -> Unit)?,
            defaults: Int
        ) {
            // With defaults 8 and a non-null positiveButton, the dialog still shows dialog_ok.
            // With defaults 0, the given labels and actions are kept, and the dialog cannot be
            // cancelled by an outside touch, because cancelable is true only when bit 512 is set.
            // A null label or action falls back to the same default as its bit. The neutral button
            // never appears, because its label is always empty.
            showErrorDialog(
                activity, message, reason,
                if (defaults and 8 != 0 || positiveButton == null) ResourceUtils.getStringById(R.string.dialog_ok) else positiveButton,
                if (defaults and 16 != 0 || positiveAction == null) ({}) else positiveAction,
                "", {},
                if (defaults and 128 != 0 || negativeButton == null) "" else negativeButton,
                if (defaults and 256 != 0 || negativeAction == null) ({}) else negativeAction,
                defaults and 512 != 0
            )
        }

        /**
         * Opens the system document picker for any file type and passes the chosen file's path to
         * callback.
         */
        @JvmStatic
        fun showFilePickerDialog(activity: BaseActivity, callback: (String?) -> Unit) {
            // When the picker preference is 0 and the app targets API 29 or lower, storage
            // permission is requested first. On success the whole function runs again; on refusal
            // nothing happens and callback is never called.
            if (PreferenceUtil.getInt("KEY_FILE_PICKER", 1) == 0 &&
                getGlobalApp().applicationInfo.targetSdkVersion <= 29
            ) {
                StoragePermissions.requestStorage(activity) { success: Boolean ->
                    if (success) showFilePickerDialog(activity, callback)
                }
                return
            }
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
            // EXTRA_INITIAL_URI exists only from Android O. It points, as a file URI, at the last
            // loaded SGF path, or at StoragePaths.getDirPath(3) when none is stored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra(
                    DocumentsContract.EXTRA_INITIAL_URI, Uri.fromFile(
                        File(
                            PreferenceUtil.getString(
                                "KEY_LAST_LOAD_SGF_PATH", StoragePaths.getDirPath(3)
                            )
                        )
                    )
                )
            }
            // Cancelling the picker or getting no data leaves the callback uncalled; the path
            // may still be null.
            ActivityResults.launch(activity, intent) { resultCode: Int, data: Intent? ->
                if (resultCode == Activity.RESULT_OK && data != null) {
                    callback(data.data?.let { LazyFactory.getPathFromUri(activity, it) })
                }
            }
        }

        /**
         * Shows the end-of-game message with a share line whose copy-link phrase is bold and
         * clickable. It returns the shown dialog so the caller can dismiss it.
         */
        @JvmStatic
        fun showGameEndDialog(activity: BaseActivity, message: String?, game: GameController?): AlertDialog {
            PreferenceUtil.preferences.getBoolean("KEY_CLOUD_BACKUP", false)
            val inflateView =
                LayoutInflater.from(activity).inflate(R.layout.dialog_game_end, null, false).apply {
                    findViewById<TextView>(R.id.game_end_msg).text = message
                    val share = findViewById<TextView>(R.id.game_end_share)
                    val text = ResourceUtils.getStringById(R.string.game_end_share)
                    // Set so the TextView routes touches to the clickable span added below.
                    share.movementMethod = SpanMovementMethod.instance
                    val span = SpannableString(text)
                    val color = ResourceUtils.getColor(R.color.colorPrimary)
                    val target = ResourceUtils.getStringById(R.string.copy_kifu_link)
                    // The phrase is found case-insensitively, and both spans cover exactly it; the
                    // range relies on copy_kifu_link occurring inside game_end_share.
                    val start = text.indexOf(target, ignoreCase = true)
                    val end = start + target.length
                    span.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    span.setSpan(
                        ClickableColorSpan(
                            color
                        ) {
                            // Runs at click time, so the copied text reflects game as it is then;
                            // a null game is passed on unchanged.
                            copyToClipboard(GameUtils.getText(game, activity))
                        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    share.text = span
                }
            val builder = AlertDialogBuilder(activity)
            val titleView =
                LayoutInflater.from(activity).inflate(R.layout.vw_dialog_title, null)
            titleView.findViewById<TextView>(R.id.dialog_title).setText(R.string.game_end)
            builder.setCustomTitle(titleView)
            builder.setView(inflateView)
            builder.setPositiveButton(R.string.dialog_ok, null)
            return builder.show()
        }

        /**
         * Shows a board preview that Glide renders from gameInfo; for a single-game preview it
         * also shows the source line and the live refresh controls.
         */
        @JvmStatic
        fun showPreviewBoardDialog(
            activity: BaseActivity, gameInfo: SgfGame?, previewAll: Boolean,
            postAction: (Boolean) -> Unit
        ) {
            val inflateView =
                LayoutInflater.from(activity).inflate(R.layout.dialog_preview_board, null, false)
            val preview = inflateView.findViewById<ImageView>(R.id.board)
            // gameInfo itself is the Glide model, so the image comes from whichever model loader
            // Glide has for SgfGame.
            Glide.with(preview)
                .load(gameInfo).into(preview)
            val fromView = inflateView.findViewById<TextView>(R.id.from)
            val from = gameInfo?.getProperty("SO") ?: ""
            fromView.text = ResourceUtils.getFormattedString(R.string.from, from)
            // previewAll hides both the source line and the live controls; they are shown only
            // when previewAll is false.
            if (!previewAll) {
                fromView.visibility = View.VISIBLE
            } else {
                fromView.visibility = View.GONE
            }
            val liveLayout = inflateView.findViewById<LinearLayout>(R.id.live_layout)
            if (!previewAll) {
                liveLayout.visibility = View.VISIBLE
            } else {
                liveLayout.visibility = View.GONE
            }
            val live = inflateView.findViewById<SwitchButton>(R.id.live)
            live.isChecked = gameInfo?.isLive ?: false
            val interval = inflateView.findViewById<PlusMinusEditText>(R.id.live_interval)
            // The interval is limited to 3 to 15 and starts from the stored value, which is 5 when
            // unset.
            interval.setRange(3, 15)
            interval.number =
                PreferenceUtil.getInt("KEY_LIVE_REFRESH_INTERVAL_V2", 5)
            val builder = AlertDialogBuilder(activity)
            builder.setView(inflateView)
            // OK stores the interval even when the live controls were hidden, then reports the
            // switch state. Cancel changes nothing.
            builder.setPositiveButton(R.string.dialog_ok) { _, _ ->
                val number = interval.number
                PreferenceUtil.set("KEY_LIVE_REFRESH_INTERVAL_V2", number)
                postAction(live.isChecked)
            }
            builder.setNegativeButton(R.string.dialog_cancel, null)
            builder.show()
        }

        /**
         * Collects the match name, player names and result for gameInfo and writes them into its
         * properties. It then saves the game to a path derived from those fields and reports that
         * path.
         */
        @JvmStatic
        fun showSaveKifuDialog(
            activity: BaseActivity, gameInfo: SgfGame, kifuName: String?, blackName: String?,
            whiteName: String?, postAction: (String?) -> Unit
        ) {
            // Same permission gate as the file picker; on success the dialog is opened again with
            // the same arguments.
            if (PreferenceUtil.getInt("KEY_FILE_PICKER", 1) == 0 &&
                getGlobalApp().applicationInfo.targetSdkVersion <= 29
            ) {
                StoragePermissions.requestStorage(activity) { success: Boolean ->
                    if (success) showSaveKifuDialog(
                        activity, gameInfo, kifuName, blackName, whiteName, postAction
                    )
                }
                return
            }
            val inflateView =
                LayoutInflater.from(activity).inflate(R.layout.dialog_game_save, null, false)
            val match = inflateView.findViewById<EditText>(R.id.match_name)
            val black = inflateView.findViewById<EditText>(R.id.black_name)
            val white = inflateView.findViewById<EditText>(R.id.white_name)
            // Shared by the three watchers and the OK handler. It stays empty until the first path
            // is computed below, after all fields are filled.
            var filePath = ""
            match.setText(gameInfo.getProperty("GN"))
            // Each watcher rebuilds the path from the current path's parent folder and all three
            // field texts, so editing any field changes the file name but keeps its folder.
            match.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    filePath = GameFileNames.getFilePath(
                        File(filePath).parent, match.text.toString(), black.text.toString(), white.text.toString()
                    )
                }
            })
            // Each name is chosen in this order: the explicit argument, then the PB or PW property
            // of the game, then the generic black or white label.
            if (!blackName.isNullOrEmpty()) {
                black.setText(blackName)
            } else {
                black.setText(
                    if (!TextUtils.isEmpty(gameInfo.getProperty("PB"))) gameInfo.getProperty(
                        "PB"
                    ) else ResourceUtils.getStringById(R.string.black)
                )
            }
            // As with the match field, the watcher is attached only after the first text is set,
            // so filling the field does not recompute the path.
            black.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    filePath = GameFileNames.getFilePath(
                        File(filePath).parent, match.text.toString(), black.text.toString(), white.text.toString()
                    )
                }
            })
            if (!whiteName.isNullOrEmpty()) {
                white.setText(whiteName)
            } else {
                white.setText(
                    if (!TextUtils.isEmpty(gameInfo.getProperty("PW"))) gameInfo.getProperty(
                        "PW"
                    ) else ResourceUtils.getStringById(R.string.white)
                )
            }
            white.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    filePath = GameFileNames.getFilePath(
                        File(filePath).parent, match.text.toString(), black.text.toString(), white.text.toString()
                    )
                }
            })
            inflateView.findViewById<TextView>(R.id.komi).text = gameInfo.komi.toString()
            val result = inflateView.findViewById<TextView>(R.id.result)
            result.text = gameInfo.getProperty("RE")
            val filePathLayout = inflateView.findViewById<RelativeLayout>(R.id.file_path_layout)
            val fileNameLayout = inflateView.findViewById<RelativeLayout>(R.id.file_name_layout)
            // Both path rows are hidden, so the derived path is never shown or edited directly.
            filePathLayout.visibility = View.GONE
            fileNameLayout.visibility = View.GONE
            // kifuName takes the position that the watchers later fill with the current path's
            // parent folder.
            filePath = GameFileNames.getFilePath(
                kifuName, match.text.toString(), black.text.toString(), white.text.toString()
            )
            val builder = AlertDialogBuilder(activity)
            val titleView =
                LayoutInflater.from(activity).inflate(R.layout.vw_dialog_title, null)
            titleView.findViewById<TextView>(R.id.dialog_title).setText(R.string.dialog_save_kifu_title)
            builder.setCustomTitle(titleView)
            builder.setView(inflateView)
            // The listeners are null here. The real positive handler is installed after show,
            // because getButton returns the button only once the dialog exists.
            builder.setPositiveButton(R.string.dialog_save, null)
            builder.setNegativeButton(R.string.dialog_cancel, null)
            val dialog = builder.show()
            // Replaces the default click handling so the dialog stays open until saving is done.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener { _: View? ->
                    gameInfo.setProperty("GN", match.text.toString())
                    gameInfo.setProperty("PB", black.text.toString())
                    gameInfo.setProperty("PW", white.text.toString())
                    gameInfo.setProperty("RE", result.text.toString())
                    // Only a path that was written is handed on.
                    if (GameFileNames.save(activity, gameInfo, filePath)) postAction(filePath)
                    // The dialog is dismissed whether or not save returned true; on failure only
                    // postAction is skipped.
                    dialog.dismiss()
                }
        }

        /**
         * Overload without player names; the null names fall back to the game's PB and PW or to
         * the default labels.
         */
        @JvmStatic
        fun showSaveKifuDialog(
            activity: BaseActivity,
            gameInfo: SgfGame,
            kifuName: String?,
            postAction: (String?) -> Unit
        ) {
            return showSaveKifuDialog(activity, gameInfo, kifuName, null, null, postAction)
        }

        /**
         * Asks the user to confirm adding a hawk-eye task for node of game, with a checkbox whose
         * state is remembered and defaults to checked.
         */
        @JvmStatic
        fun showHawkEyeTaskDialog(activity: BaseActivity, game: SgfGame, node: SgfNode) {
            val inflateView =
                LayoutInflater.from(activity).inflate(R.layout.dialog_add_hawk_eye_task, null, false)
            val enterHawkEyesCheck =
                inflateView.findViewById<CheckBox>(R.id.enter_hawk_eyes_check)
            enterHawkEyesCheck.isChecked = PreferenceUtil.preferences.getBoolean(
                "KEY_ENTER_HAWK_EYES", true
            )
            val builder = AlertDialogBuilder(activity)
            builder.setView(inflateView)
            // OK adds the task and then stores the checkbox state; cancel leaves the stored
            // preference unchanged.
            builder.setPositiveButton(
                R.string.dialog_ok
            ) { _, _ ->
                GameCommands.addHawkEyeTask(activity, game, node)
                PreferenceUtil.set("KEY_ENTER_HAWK_EYES", enterHawkEyesCheck.isChecked)
            }
            builder.setNegativeButton(R.string.dialog_cancel, null)
            builder.show()
        }

        /**
         * Edits four speed limits carried in a BoardBounds: left is max think time, top is min
         * play interval, right is max first playout and bottom is max total playout. collapsed
         * switches to the rank description and hides both playout rows.
         */
        @JvmStatic
        fun showPlaySpeedSettingsDialog(
            activity: BaseActivity,
            speedData: BoardBounds,
            postAction: (BoardBounds) -> Unit
        ) {
            val inflateView =
                LayoutInflater.from(activity).inflate(R.layout.dialog_play_speed_settings, null, false)
            val maxThinkTime = inflateView.findViewById<PlusMinusEditText>(R.id.max_think_time)
            maxThinkTime.number = speedData.left
            maxThinkTime.setRange(0, 3600)
            val minPlayInterval =
                inflateView.findViewById<PlusMinusEditText>(R.id.min_play_interval)
            minPlayInterval.number = speedData.top
            minPlayInterval.setRange(0, 3600)
            val maxFirstPlayout = inflateView.findViewById<PlusMinusEditText>(R.id.max_first_playout)
            maxFirstPlayout.number = speedData.right
            // 2147483646 is one below Int.MAX_VALUE.
            maxFirstPlayout.setRange(0, 2147483646)
            val maxTotalPlayout = inflateView.findViewById<PlusMinusEditText>(R.id.max_total_playout)
            maxTotalPlayout.number = speedData.bottom
            maxTotalPlayout.setRange(0, 2147483646)
            val desc = inflateView.findViewById<TextView>(R.id.desc)
            desc.setText(if (speedData.collapsed) R.string.play_speed_rank_desc else R.string.play_speed_desc)
            val maxFirstPlayoutLayout = inflateView.findViewById<View>(R.id.max_first_playout_layout)
            if (!speedData.collapsed) {
                maxFirstPlayoutLayout.visibility = View.VISIBLE
            } else {
                maxFirstPlayoutLayout.visibility = View.GONE
            }
            val maxTotalPlayoutLayout = inflateView.findViewById<View>(R.id.max_total_playout_layout)
            if (!speedData.collapsed) {
                maxTotalPlayoutLayout.visibility = View.VISIBLE
            } else {
                maxTotalPlayoutLayout.visibility = View.GONE
            }
            val builder = AlertDialogBuilder(activity)
            val titleView =
                LayoutInflater.from(activity).inflate(R.layout.vw_dialog_title, null)
            titleView.findViewById<TextView>(R.id.dialog_title).setText(R.string.play_speed_settings)
            builder.setCustomTitle(titleView)
            builder.setView(inflateView)
            // Builds a new BoardBounds and copies collapsed through unchanged. The hidden playout
            // fields still carry their original numbers, so a right value of 500 comes back as 500
            // when collapsed.
            builder.setPositiveButton(
                R.string.dialog_ok
            ) { _, _ ->
                postAction(
                    BoardBounds(
                        maxThinkTime.number,
                        minPlayInterval.number,
                        maxFirstPlayout.number,
                        maxTotalPlayout.number,
                        speedData.collapsed
                    )
                )
            }
            builder.setNegativeButton(R.string.dialog_cancel, null)
            builder.show()
        }
    }
}
