/*
 * Runs one of two save steps for a kifu, chosen by the constructor that built the instance. State
 * 0 launches FileCopier().save for an already filled-in dialog, while any other state builds,
 * fills and shows the save dialog itself. The three arg fields hold different types per state, and
 * invoke casts them to match, so an instance must be invoked only in the state its constructor
 * set. In the dialog path the positive button is wired to SaveGameClickListener, which is handed
 * the fields, the game, the shown dialog and the callback.
 */
package app.ui

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.action.FileCopier
import clicks.ClickLambda
import app.base.BaseActivity
import app.dialogs.builder.AlertDialogBuilder
import app.game.SgfGame
import app.prefs.PreferenceUtil
import app.prefs.ResourceUtils
import cn.garlavik.aq.core.GameFileNames
import cn.garlavik.aq.lite.R
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SaveKifuAction : () -> Any {
    val state: Int
    val context: BaseActivity
    val game: SgfGame
    /**
     * The callback is passed on unchanged, cast to (Any?) -> Any?: to FileCopier.save in state 0
     * and to SaveGameClickListener otherwise.
     */
    val callback: Function1<*, *>
    val arg1: Any?
    val arg2: Any?
    val arg3: Any?

    constructor(
        context: BaseActivity,
        dialog: AlertDialog,
        game: SgfGame,
        file: File,
        view: TextView,
        callback: Function1<*, *>
    ) {
        this.state = 0
        this.context = context
        this.game = game
        this.callback = callback
        this.arg1 = dialog
        this.arg2 = file
        this.arg3 = view
    }

    constructor(
        context: BaseActivity,
        game: SgfGame,
        arg1: String?,
        arg2: String?,
        arg3: String?,
        callback: Function1<*, *>
    ) {
        this.state = 1
        this.context = context
        this.game = game
        this.callback = callback
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        when (state) {
            0 -> {
                val dialog = arg1 as AlertDialog
                val file = arg2 as File
                val view = arg3 as TextView
                val context = this.context
                val game = this.game
                val callback = this.callback
                @Suppress("UNCHECKED_CAST")
                return context.launch {
                    FileCopier().save(context, dialog, game, file, view, callback as (Any?) -> Any?)
                }
            }
            else -> {
                // arg1 feeds only the first argument of GameFileNames.buildFileName, while arg2
                // and arg3 override the black and white names when non-empty.
                val s = arg1 as String?
                val s1 = arg2 as String?
                val s2 = arg3 as String?
                val context = this.context
                // inflates the save dialog layout, failing with the given message on a null result
                val view: View = androidx.emoji2.text.flatbuffer.b.f(
                    context,
                    R.layout.dialog_game_save,
                    null,
                    false,
                    "null cannot be cast to non-null type T of cn.garlavik.lib.base.util.InflateUtil.inflate"
                )
                val view1 = view.findViewById<TextView>(R.id.file_name)
                val text = view.findViewById<EditText>(R.id.match_name)
                val text1 = view.findViewById<EditText>(R.id.black_name)
                val text2 = view.findViewById<EditText>(R.id.white_name)
                val game = this.game
                text.setText(game.getProperty("GN"))
                // Each field's watcher is added only after that field's initial setText, so
                // filling a field does not fire its own watcher; instead the file name is built
                // once below from the filled values.
                text.addTextChangedListener(
                    ScoreTextWatcher(
                        view1,
                        text,
                        text1,
                        text2,
                        0
                    )
                )
                // The black name falls back from arg2 to the game's PB property and then to the
                // localized default; for example, a null arg2 and an empty PB leave the default
                // black string.
                if (s1 == null || s1.length == 0) {
                    text1.setText(
                        if (!TextUtils.isEmpty(game.getProperty("PB")))
                            game.getProperty("PB")
                        else
                            ResourceUtils.getStringById(R.string.black)
                    )
                } else {
                    text1.setText(s1)
                }
                text1.addTextChangedListener(
                    ScoreTextWatcher(
                        view1,
                        text,
                        text1,
                        text2,
                        1
                    )
                )
                if (s2 == null || s2.length == 0) {
                    text2.setText(
                        if (!TextUtils.isEmpty(game.getProperty("PW")))
                            game.getProperty("PW")
                        else
                            ResourceUtils.getStringById(R.string.white)
                    )
                } else {
                    text2.setText(s2)
                }
                text2.addTextChangedListener(
                    ScoreTextWatcher(
                        view1,
                        text,
                        text1,
                        text2,
                        2
                    )
                )
                (view.findViewById<View>(R.id.komi) as TextView).setText(game.getKomi().toString())
                val view2 = view.findViewById<TextView>(R.id.result)
                view2.setText(game.getProperty("RE"))
                // The chosen folder is kept in a Ref.ObjectRef so that ActionLambda shares the
                // same holder rather than receiving a fixed copy.
                val saveDir = Ref.ObjectRef<File>()
                val prefs = PreferenceUtil.prefs
                val string = PreferenceUtil.getString(
                    "KEY_LAST_SAVE_SGF_PATH",
                    StoragePaths.getDirPath(3)
                )
                val default = File(string)
                saveDir.element = default
                // A remembered path that no longer exists falls back to the default from
                // StoragePaths.getDirPath(3).
                if (!default.exists()) {
                    saveDir.element = File(StoragePaths.getDirPath(3))
                }
                val view3 = view.findViewById<TextView>(R.id.file_path)
                view3.setText(saveDir.element.getAbsolutePath() + "/")
                // click actions on the path text and the home icon
                com.bumptech.glide.e_2.c(view3, ActionLambda(context, saveDir, 2, view3), 7)
                com.bumptech.glide.e_2.c(view.findViewById<ImageView>(R.id.file_home), ClickLambda(1, view3), 7)
                view1.setText(
                    GameFileNames.buildFileName(
                        s,
                        text.getText().toString(),
                        text1.getText().toString(),
                        text2.getText().toString()
                    )
                )
                val androidAlertDialogBuilder = AlertDialogBuilder(context)
                val inflate = LayoutInflater.from(context).inflate(R.layout.vw_dialog_title, null)
                (inflate.findViewById<View>(R.id.dialog_title) as TextView)
                    .setText(R.string.dialog_save_kifu_title)
                androidAlertDialogBuilder.setCustomTitle(inflate)
                androidAlertDialogBuilder.setView(view)
                androidAlertDialogBuilder.setPositiveButton(
                    R.string.dialog_save,
                    null
                )
                androidAlertDialogBuilder.setNegativeButton(
                    R.string.dialog_cancel,
                    null
                )
                val show = androidAlertDialogBuilder.show()
                // -1 is DialogInterface.BUTTON_POSITIVE. getButton returns the button only once
                // the dialog is shown, so the listener is attached after show. A listener set
                // directly on the button also stops AlertDialog from dismissing itself on that
                // click.
                show.getButton(-1).setOnClickListener(
                    SaveGameClickListener(
                        view3,
                        view1,
                        game,
                        text,
                        text1,
                        text2,
                        view2,
                        context,
                        show,
                        callback as (Any?) -> Any?
                    )
                )
                // The dialog path returns Unit; clicks are handled later by the listeners attached
                // above.
                return Unit
            }
        }
    }
}
