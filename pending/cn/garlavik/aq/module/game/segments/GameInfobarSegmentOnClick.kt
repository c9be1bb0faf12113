/*
 * Builds a game-information dialog on each invoke and shows it. Its fields are filled from the
 * segment's gameFacade: the match name, rule, komi and result are copied in directly, and the two
 * player names follow one of two paths chosen by canRedo(). The name, komi and rule fields are
 * handed to GameInfoDialogListener, which runs on the positive button, while cancel only
 * dismisses.
 */
package cn.garlavik.aq.module.game.segments

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cn.garlavik.aq.lite.R

internal class GameInfobarSegmentOnClick(private val segment: GameInfobarSegment) : Function1<View, Unit> {
    public override fun invoke(v: View) {
        // No parent is passed because the dialog attaches the view itself through setView.
        val view = LayoutInflater
                .from(segment.activity)
                .inflate(R.layout.dialog_game_info, null, false)
        val matchEdit = view.findViewById<EditText>(R.id.match)
        matchEdit.setText(segment.gameFacade.gameName)
        val blackNameEdit = view.findViewById<EditText>(R.id.black_name)
        val whiteNameEdit = view.findViewById<EditText>(R.id.white_name)
        val playerName: String?
        val playerColor: Int
        if (segment.gameFacade.canRedo()) {
            // The computer is named after the difficulty, the byoyomi or the custom engine
            var engineName: String? = null
            // The checks run in order, so rank mode wins over byoyomi mode, and a custom engine is
            // used only when neither is set. Otherwise engineName stays null. The mode values
            // serve as array indexes and must be in range.
            if (segment.gameFacade.config.isRankMode) {
                engineName = segment.getStringArray(R.array.difficulty_lite)[segment.gameFacade
                        .config.mPlayModeConfig.mDifficulty]
            } else if (segment.gameFacade.config.isByoyomiMode) {
                engineName = segment.getStringArray(R.array.byoyomi)[segment.gameFacade
                        .config.mPlayModeConfig.mByoyomi]
            } else if (segment.gameFacade.config.mPlayModeConfig.mCustomEngine != null) {
                engineName = segment.gameFacade.config.mPlayModeConfig.mCustomEngine.getName()
            }
            if (segment.gameFacade.config.mPlayModeConfig.isSelfPlayType) {
                blackNameEdit.setText(segment.getString(R.string.computer, engineName))
                whiteNameEdit.setText(segment.getString(R.string.computer, engineName))
            } else {
                playerName = segment.getString(R.string.you)
                playerColor = segment.gameFacade.config.mPlayModeConfig.mPlayerColor
                // Colour 1 puts the player on black and -1 on white. Any other value leaves both
                // name fields as inflated.
                if (playerColor == 1) {
                    blackNameEdit.setText(playerName)
                    whiteNameEdit.setText(segment.getString(R.string.computer, engineName))
                } else if (playerColor == -1) {
                    blackNameEdit.setText(segment.getString(R.string.computer, engineName))
                    whiteNameEdit.setText(playerName)
                }
            }
        } else {
            var blackPlayerName: String? = segment.gameFacade.blackName
            var whitePlayerName: String? = segment.gameFacade.whiteName
            // TextUtils.isEmpty treats null and empty alike, so either one falls back to the plain
            // colour label.
            if (TextUtils.isEmpty(blackPlayerName)) {
                blackPlayerName = segment.getString(R.string.black)
            }
            if (TextUtils.isEmpty(whitePlayerName)) {
                whitePlayerName = segment.getString(R.string.white)
            }
            blackNameEdit.setText(blackPlayerName)
            whiteNameEdit.setText(whitePlayerName)
        }
        val ruleEdit = view.findViewById<EditText>(R.id.rule)
        ruleEdit.setText(segment.gameFacade.rule)
        val komiEdit = view.findViewById<EditText>(R.id.komi)
        komiEdit.setText(segment.gameFacade.gameCore.komi.toString())
        val resultText = view.findViewById<TextView>(R.id.result)
        // The result goes to a TextView that the listener never receives, so it is display-only.
        resultText.text = segment.gameFacade.result
        val builder = AlertDialog.Builder(segment.activity)
        builder.setTitle(R.string.dialog_game_info_title)
        builder.setView(view)
        // The listener gets the edit views rather than their text, so it reads what the user typed
        // at the moment OK is pressed.
        builder.setPositiveButton(R.string.dialog_ok, GameInfoDialogListener(segment,
                matchEdit, blackNameEdit, whiteNameEdit, komiEdit, ruleEdit))
        builder.setNegativeButton(R.string.dialog_cancel, null)
        builder.show()
    }
}
