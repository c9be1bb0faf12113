/*
 * Handles a click on the game info view according to actionType. Type 0 starts a coroutine on the
 * owner's activity with TaskContinuation. Every other type reads the GameController in owner.data,
 * fills a form with the match name, player names, rule, komi and result, and shows it in a
 * Material alert dialog with a custom title. The form's EditText views go to
 * GameInfoDialogListener on OK, so that listener sees whatever the user typed; Cancel has no
 * listener and only closes the dialog.
 */
package app.game.ui

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.tasks.TaskContinuation
import cn.garlavik.aq.core.GameController
import cn.garlavik.aq.lite.R
import kotlinx.coroutines.launch

/**
 * Click actions of the game info view: 0 launches a task,
 * any other type shows the game info dialog.
 */
 class GameInfoAction(val owner: GameInfoView, val actionType: Int): (Any?) -> Any? {

     override operator fun invoke(p1: Any?): Any? {
         when (actionType) {
             // launch here is the coroutine builder, so owner.activity must be a CoroutineScope;
             // the call returns at once and the task runs in that scope.
             0 -> owner.activity.launch(block = TaskContinuation(owner, null, 9))
             else -> {
                 // Throws ClassCastException if owner.data holds anything but a GameController.
                 val data = owner.data as GameController
                 val root: View = androidx.emoji2.text.flatbuffer.b.f(owner.activity, R.layout.dialog_game_info, null, false,
                     "null cannot be cast to non-null type T of cn.garlavik.lib.base.util.InflateUtil.inflate")
                 val matchName = root.findViewById<EditText>(R.id.match_name)
                 matchName.setText(data.getGameName())
                 val blackName = root.findViewById<EditText>(R.id.black_name)
                 val whiteName = root.findViewById<EditText>(R.id.white_name)
                 if (data.gameState.isPlayMode()) {
                     val difficulty = if (data.gameState.config.isRankMode) {
                         // Rank games show a label from difficulty_lite indexed by mDifficulty,
                         // which must lie within that array. Other play games use the custom
                         // engine's name, which is null when no engine is set.
                         owner.getStringArray2(R.array.difficulty_lite)[data.gameState.config.mPlayModeConfig.mDifficulty]
                     } else data.gameState.config.mPlayModeConfig.mCustomEngine?.name

                     if (data.gameState.config.mPlayModeConfig.isSelfPlayType) {
                         blackName.setText(owner.getFormattedString(R.string.computer, difficulty))
                         whiteName.setText(owner.getFormattedString(R.string.computer, difficulty))
                     } else {

                         // A player color of 1 puts the user on black and -1 on white; any other
                         // value leaves both name fields as the layout defines them.
                         when (data.gameState.config.mPlayModeConfig.mPlayerColor.toInt()) {
                             1 -> {
                                 blackName.setText(owner.getString2(R.string.you))
                                 whiteName.setText(owner.getFormattedString(R.string.computer, difficulty))
                             }
                             -1 -> {
                                 blackName.setText(owner.getFormattedString(R.string.computer, difficulty))
                                 whiteName.setText(owner.getString2(R.string.you))
                             }
                         }
                     }

                 } else {
                     val bn = data.getBlackName()
                     val wn = data.getWhiteName()
                     // TextUtils.isEmpty is true for null and for "", so a missing or blank stored
                     // name shows the color's own label instead.
                     blackName.setText(if (TextUtils.isEmpty(bn)) owner.getString2(R.string.black)  else bn)
                     whiteName.setText(if (TextUtils.isEmpty(wn)) owner.getString2(R.string.white) else wn)
                 }
                 val rule = root.findViewById<EditText>(R.id.rule)
                 rule.setText(data.gameState.rules)
                 val komi = root.findViewById<EditText>(R.id.komi)
                 komi.setText(data.gameState.komi.toString())
                 val result = root.findViewById<TextView>(R.id.result)
                 result.text = data.getResult()
                 val dialogBuilder = com.google.android.material.dialog.MaterialAlertDialogBuilder(owner.activity)
                 val title = LayoutInflater.from(owner.activity).inflate(R.layout.vw_dialog_title, null)
                 val titleTv = title.findViewById<TextView>(R.id.dialog_title)
                 titleTv.setText(R.string.dialog_game_info_title)
                 dialogBuilder.setCustomTitle(title).setView(root)
                     .setPositiveButton(R.string.dialog_ok,
                         GameInfoDialogListener(owner, matchName, blackName, whiteName, komi, rule)
                     )
                     .setNegativeButton(R.string.dialog_cancel, null).show()

             }
         }
         return Unit
     }

 }
