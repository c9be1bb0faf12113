/*
 * Backs the board settings screen: it holds the preview views and the card and label pairs that
 * SettingChangeListener reads and writes, plus the two dialog helpers those listeners call to let
 * the user choose a value. Color choices go through showColorPicker and list choices through
 * showOptionPicker, and the chosen value comes back through the listener passed in.
 * applyBoardTheme rebuilds the board preview's theme from stored preferences, so it can only run
 * after boardView is assigned.
 */
package app.settings

import app.callback.Handler1
import app.callback.Handler2

import android.widget.RelativeLayout
import android.widget.TextView
import app.base.ActivityModule
import com.afollestad.materialdialogs.color.colorChooser
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.afollestad.materialdialogs.MaterialDialog
import cn.garlavik.lib.go.board.theme.GoTheme
import app.prefs.PreferenceUtil
import app.theme.BoardThemes
import app.ui.SettingValueForwarder
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.settings.SettingsActivity
import cn.garlavik.lib.go.board.BoardView
import cn.garlavik.lib.go.view.HeatMapView
import com.google.android.material.card.MaterialCardView

class BoardSettingsPage(activity: SettingsActivity) : ActivityModule(activity) {
    /**
     * Every lateinit view below must be assigned before anything reads it; SettingChangeListener
     * writes straight into these labels and previews, and an early read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootLayout: RelativeLayout
    lateinit var boardView: BoardView
    lateinit var heatMapView: HeatMapView
    lateinit var stoneSizeCard: MaterialCardView
    lateinit var stoneSizeText: TextView
    lateinit var stoneShadowCard: MaterialCardView
    lateinit var stoneShadowText: TextView
    lateinit var moveNumberCard: MaterialCardView
    lateinit var moveNumberText: TextView
    lateinit var boardCoordinateCard: MaterialCardView
    lateinit var boardCoordinateText: TextView
    lateinit var nextMovePointCard: MaterialCardView
    lateinit var nextMovePointText: TextView
    lateinit var soundEffectCard: MaterialCardView
    lateinit var soundEffectText: TextView
    lateinit var backgroundImageCard: MaterialCardView
    lateinit var backgroundImageText: TextView
    lateinit var boardLineColorCard: MaterialCardView
    lateinit var boardLineText: TextView
    lateinit var winrateDecimalCard: MaterialCardView
    lateinit var winrateDecimalText: TextView
    lateinit var analysisPointStyleCard: MaterialCardView
    lateinit var analysisPointStyleText: TextView
    lateinit var analysisPointOrderCard: MaterialCardView
    lateinit var analysisPointOrderText: TextView
    lateinit var pointCountCard: MaterialCardView
    lateinit var pointCountTxt: TextView
    lateinit var boardImageCard: MaterialCardView
    lateinit var boardImageText: TextView
    lateinit var stoneImageCard: MaterialCardView
    lateinit var stoneImageText: TextView
    lateinit var markerColorCard: MaterialCardView
    lateinit var markerColorTxt: TextView
    lateinit var firstPointColorCard: MaterialCardView
    lateinit var firstPointColorTxt: TextView
    lateinit var secondPointColorCard: MaterialCardView
    lateinit var secondPointColorTxt: TextView
    lateinit var thirdPointColorCard: MaterialCardView
    lateinit var thirdPointColorTxt: TextView
    lateinit var otherPointColorCard: MaterialCardView
    lateinit var otherPointsColorTxt: TextView

    /**
     * Each lazy runs its AnalyserObserver once, on the first read of value, and caches the result;
     * the six differ only in the integer passed. SettingChangeListener reads pointCountLazy's
     * value as a KataOutputParser when it redraws the heat map.
     */
    val analysisPointOrderLazy = lazy(AnalyserObserver(this, 0))
    val boardImageLazy = lazy(AnalyserObserver(this, 1))
    @JvmField val stoneImageLazy = lazy(AnalyserObserver(this, 2))
    val stoneSizeLazy = lazy(AnalyserObserver(this, 3))
    @JvmField val stoneShadowLazy = lazy(AnalyserObserver(this, 4))
    val pointCountLazy = lazy(AnalyserObserver(this, 5))

    fun showColorPicker(titleRes: Int, colors: IntArray, selectedColor: Int, listener: (Int) -> Unit) {
        val safeActivity = activity as SettingsActivity
        // Example: presets RED and BLACK with a stored WHITE give the list RED, BLACK, WHITE,
        // because the extra color is appended, so the dialog can preselect it.
        var usedColors = colors
        // The current color is always offered, even if it is not a preset
        if (!colors.contains(selectedColor)) {
            val list = colors.toMutableList()
            list.add(selectedColor)
            usedColors = list.toIntArray()
        }
        val dialog = MaterialDialog(safeActivity).apply {
            title(titleRes)
            // The chooser's callback goes through a SettingValueForwarder built with 2 and a
            // Handler1 that casts its argument to Int before calling listener; anything other than
            // an Int reaching it makes the cast throw ClassCastException.
            val forwarder = SettingValueForwarder(2, object : Handler1 {
                override fun invoke(thing: Any?): Any? = listener(thing as Int)
            })
            colorChooser(usedColors, initialSelection = selectedColor) { picked, color -> forwarder.invoke(picked, color) }
            positiveButton(R.string.dialog_select)
            // Binds the dialog to the activity's lifecycle so it is dismissed when that lifecycle
            // is destroyed.
            lifecycleOwner()
        }
        dialog.show()
    }

    /**
     * Delegates to the activity, which must be a SettingsActivity here just as in showColorPicker,
     * or the cast throws.
     */
    fun showOptionPicker(titleRes: Int, choicesRes: Int, selectedIndex: Int, listener: Handler2) {
        (activity as SettingsActivity).showListDialog(titleRes, choicesRes, selectedIndex, listener)
    }

    /**
     * Reads the board theme and board color (defaults 1 and -1) and a single stone theme (default
     * 0) used for both colors, with the Boolean choosing black or white. The board and stone
     * defaults match the ones SettingChangeListener uses to preselect its pickers.
     */
    fun applyBoardTheme() {
        val view = boardView
        val goTheme = GoTheme().apply {
            boardTheme = BoardThemes.getBoardTheme(
                PreferenceUtil.getInt("KEY_BOARD_THEME", 1),
                PreferenceUtil.getInt("KEY_BOARD_COLOR", -1)
            )
            blackStone = BoardThemes.getStone(PreferenceUtil.getInt("KEY_STONE_THEME", 0), true)
            whiteStone = BoardThemes.getStone(PreferenceUtil.getInt("KEY_STONE_THEME", 0), false)
        }
        view.setGoTheme(goTheme)
    }
}
