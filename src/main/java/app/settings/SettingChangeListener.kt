/*
 * Dispatches one board-settings action per instance, chosen by actionId: ids 0 to 14 and 22 to 24,
 * plus any id not listed, open a picker preselected from the stored preference, and ids 15 to 21
 * store the value a picker returns and update the page's labels and previews. Each opening case
 * chains to a handler for the result: color pickers and the count input get a new
 * SettingChangeListener with a value id, list pickers a SettingOptionSelector with its own id. All
 * views are reached through owner, so its lateinit views must already be bound.
 */
package app.settings

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import analyser.KataOutputParser
import cn.garlavik.aq.core.analyser.AnalyseMove
import app.client.parseIntOr
import app.compare.IndexComparator
import app.prefs.PreferenceUtil
import app.prefs.ResourceUtils
import app.util.dpToPx
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.settings.SettingsActivity

/**
 * Handles one board setting, chosen by [actionId]: either opens the picker
 * for a setting or applies a value picked there.
 */
class SettingChangeListener(
    val owner: BoardSettingsPage,
    val actionId: Int
) : (Any?) -> Unit {
    /**
     * arg is used only by the value cases 15 to 21; the picker cases ignore it, so callers may
     * pass null to open a picker.
     */
    override fun invoke(arg: Any?) {
        when (actionId) {
            0 -> {
                // The stored flag maps to index 0 when true, which is also the default, and to 1
                // when false; cases 9, 13 and 23 use the same mapping.
                owner.showOptionPicker(
                    titleRes = R.string.analysis_point_order,
                    choicesRes = R.array.on_or_off,
                    selectedIndex = if (!PreferenceUtil.prefs.getBoolean("KEY_POINT_ORDER", true)) 1 else 0,
                    listener = SettingOptionSelector(owner, 8)
                )
            }

            1 -> {
                owner.showColorPicker(
                    titleRes = R.string.marker_color,
                    colors = intArrayOf(Color.RED, Color.BLACK),
                    selectedColor = PreferenceUtil.getInt("KEY_MARKER_COLOR_V2", Color.RED),
                    listener = SettingChangeListener(owner, 16)
                )
            }

            2 -> {
                owner.showColorPicker(
                    titleRes = R.string.first_point_color,
                    colors = intArrayOf(Color.YELLOW, Color.GREEN, Color.CYAN, Color.parseColor("#FFC88C32")),
                    selectedColor = PreferenceUtil.getInt("KEY_FIRST_POINT_COLOR", Color.YELLOW),
                    listener = SettingChangeListener(owner, 15)
                )
            }

            3 -> {
                owner.showColorPicker(
                    titleRes = R.string.second_point_color,
                    colors = intArrayOf(Color.YELLOW, Color.GREEN, Color.CYAN, Color.parseColor("#FFC88C32")),
                    selectedColor = PreferenceUtil.getInt("KEY_SECOND_POINT_COLOR", Color.GREEN),
                    listener = SettingChangeListener(owner, 19)
                )
            }

            4 -> {
                owner.showColorPicker(
                    titleRes = R.string.third_point_color,
                    colors = intArrayOf(Color.YELLOW, Color.GREEN, Color.CYAN, Color.parseColor("#FFC88C32")),
                    selectedColor = PreferenceUtil.getInt("KEY_THIRD_POINT_COLOR", Color.CYAN),
                    listener = SettingChangeListener(owner, 18)
                )
            }

            5 -> {
                owner.showColorPicker(
                    titleRes = R.string.other_point_color,
                    colors = intArrayOf(Color.YELLOW, Color.GREEN, Color.CYAN, Color.parseColor("#FFC88C32")),
                    selectedColor = PreferenceUtil.getInt("KEY_OTHER_POINT_COLOR", Color.parseColor("#FFC88C32")),
                    listener = SettingChangeListener(owner, 20)
                )
            }

            // The default of 1 matches what applyBoardTheme reads for KEY_BOARD_THEME, so the
            // preselected row and the preview agree when nothing is stored yet.
            6 -> {
                owner.showOptionPicker(
                    titleRes = R.string.board_image,
                    choicesRes = R.array.board_image,
                    selectedIndex = PreferenceUtil.getInt("KEY_BOARD_THEME", 1),
                    listener = SettingOptionSelector(owner, 3)
                )
            }

            // The default of 0 matches the stone theme that applyBoardTheme reads for both stone
            // colors.
            7 -> {
                owner.showOptionPicker(
                    titleRes = R.string.stone_image,
                    choicesRes = R.array.stone_image,
                    selectedIndex = PreferenceUtil.getInt("KEY_STONE_THEME", 0),
                    listener = SettingOptionSelector(owner, 0)
                )
            }

            // With nothing stored, row 2 is preselected; the same default applies to the move
            // number style in case 10.
            8 -> {
                owner.showOptionPicker(
                    titleRes = R.string.stone_size,
                    choicesRes = R.array.stone_size,
                    selectedIndex = PreferenceUtil.getInt("KEY_STONE_SIZE", 2),
                    listener = SettingOptionSelector(owner, 9)
                )
            }

            9 -> {
                owner.showOptionPicker(
                    titleRes = R.string.stone_shadow,
                    choicesRes = R.array.on_or_off,
                    selectedIndex = if (!PreferenceUtil.prefs.getBoolean("KEY_STONE_SHADOW", true)) 1 else 0,
                    listener = SettingOptionSelector(owner, 10)
                )
            }

            10 -> {
                owner.showOptionPicker(
                    titleRes = R.string.move_number,
                    choicesRes = R.array.move_number,
                    selectedIndex = PreferenceUtil.getInt("KEY_MOVE_NUMBER_STYLE", 2),
                    listener = SettingOptionSelector(owner, 4)
                )
            }

            11 -> {
                // Stored styles 2 and 3 are listed in swapped order
                val style = when (PreferenceUtil.getInt("KEY_BOARD_COORDS_STYLE", 0)) {
                    2 -> 3

                    3 -> 2
                    else -> PreferenceUtil.getInt("KEY_BOARD_COORDS_STYLE", 0)
                }
                owner.showOptionPicker(
                    titleRes = R.string.board_coordinate,
                    choicesRes = R.array.board_coordinate,
                    selectedIndex = style,
                    listener = SettingOptionSelector(owner, 7)
                )
            }

            // Only black and white are preset here; showColorPicker appends any other stored line
            // color so it can still be preselected.
            12 -> {
                owner.showColorPicker(
                    titleRes = R.string.board_line_color,
                    colors = intArrayOf(Color.BLACK, Color.WHITE),
                    selectedColor = PreferenceUtil.getInt("KEY_BOARD_LINE_COLOR", Color.BLACK),
                    listener = SettingChangeListener(owner, 17)
                )
            }

            13 -> {
                owner.showOptionPicker(
                    titleRes = R.string.next_move_point,
                    choicesRes = R.array.on_or_off,
                    selectedIndex = if (!PreferenceUtil.prefs.getBoolean("KEY_SHOW_NEXT_NODE_POINT", true)) 1 else 0,
                    listener = SettingOptionSelector(owner, 6)
                )
            }

            14 -> {
                owner.showOptionPicker(
                    titleRes = R.string.sound_effect,
                    choicesRes = R.array.put_stone_sound,
                    selectedIndex = PreferenceUtil.getInt("KEY_PUT_STONE_SOUND", 1),
                    listener = SettingOptionSelector(owner, 1)
                )
            }

            15 -> {
                // Each color case keeps the same order: save under its key (putInt takes the value
                // before the key), show the value as formatted RGB text, attach a swatch, then
                // push the color to the matching preview.
                val color = arg as Int
                PreferenceUtil.putInt(color, "KEY_FIRST_POINT_COLOR")
                owner.firstPointColorTxt.setText(ResourceUtils.formatRgb(color))
                val colorDrawable = ColorDrawable(color)
                // setCompoundDrawablesRelative uses the drawable's existing bounds, so setBounds
                // has to come first or the 12dp swatch is not sized; the third slot places it on
                // the text's end side.
                colorDrawable.setBounds(0, 0, dpToPx(12), dpToPx(12))
                owner.firstPointColorTxt.setCompoundDrawablesRelative(null, null, colorDrawable, null)
                owner.heatMapView.setFirstPointColor(color)
            }

            16 -> {
                val color = arg as Int
                PreferenceUtil.putInt(color, "KEY_MARKER_COLOR_V2")
                owner.markerColorTxt.setText(ResourceUtils.formatRgb(color))
                val colorDrawable = ColorDrawable(color)
                colorDrawable.setBounds(0, 0, dpToPx(12), dpToPx(12))
                owner.markerColorTxt.setCompoundDrawablesRelative(null, null, colorDrawable, null)
                // Marker and line colors go to boardView, while the four point colors go to
                // heatMapView.
                owner.boardView.setMarkerColor(color)
            }

            17 -> {
                val color = arg as Int
                PreferenceUtil.putInt(color, "KEY_BOARD_LINE_COLOR")
                owner.boardLineText.setText(ResourceUtils.formatRgb(color))
                val colorDrawable = ColorDrawable(color)
                colorDrawable.setBounds(0, 0, dpToPx(12), dpToPx(12))
                owner.boardLineText.setCompoundDrawablesRelative(null, null, colorDrawable, null)
                owner.boardView.setLineColor(color)
            }

            18 -> {
                val color = arg as Int
                PreferenceUtil.putInt(color, "KEY_THIRD_POINT_COLOR")
                owner.thirdPointColorTxt.setText(ResourceUtils.formatRgb(color))
                val colorDrawable = ColorDrawable(color)
                colorDrawable.setBounds(0, 0, dpToPx(12), dpToPx(12))
                owner.thirdPointColorTxt.setCompoundDrawablesRelative(null, null, colorDrawable, null)
                owner.heatMapView.setThirdPointColor(color)
            }

            19 -> {
                val color = arg as Int
                PreferenceUtil.putInt(color, "KEY_SECOND_POINT_COLOR")
                owner.secondPointColorTxt.setText(ResourceUtils.formatRgb(color))
                val colorDrawable = ColorDrawable(color)
                colorDrawable.setBounds(0, 0, dpToPx(12), dpToPx(12))
                owner.secondPointColorTxt.setCompoundDrawablesRelative(null, null, colorDrawable, null)
                owner.heatMapView.setSecondPointColor(color)
            }

            20 -> {
                val color = arg as Int
                PreferenceUtil.putInt(color, "KEY_OTHER_POINT_COLOR")
                owner.otherPointsColorTxt.setText(ResourceUtils.formatRgb(color))
                val colorDrawable = ColorDrawable(color)
                colorDrawable.setBounds(0, 0, dpToPx(12), dpToPx(12))
                owner.otherPointsColorTxt.setCompoundDrawablesRelative(null, null, colorDrawable, null)
                owner.heatMapView.setOtherPointColor(color)
            }

            21 -> {
                // Reached from the input dialog opened by case 24, so arg is the text the user
                // entered.
                val value = arg as CharSequence
                // Values below 1 are raised to 1, so text that parses to 0 or to a negative number
                // is stored as 1.
                val count = value.toString().parseIntOr(12).coerceAtLeast(1)
                PreferenceUtil.putInt(count, "KEY_ALTERNATIVE_COUNT")
                owner.pointCountTxt.setText(count.toString())
                // The preview copies the moves from pointCountLazy's parser, orders them with
                // IndexComparator(2) and keeps the first AppHelper.getAlternativeCount() of them;
                // take keeps the whole list when fewer moves exist. That length comes from
                // AppHelper, not directly from count.
                owner.heatMapView.setHeatMap(
                    ((owner.pointCountLazy.value as KataOutputParser).copyMoves() as ArrayList<AnalyseMove>).sortedWith(IndexComparator(2))
                        .take(com.bumptech.glide.AppHelper.getAlternativeCount())
                )
            }

            22 -> {
                owner.showOptionPicker(
                    titleRes = R.string.background_image,
                    choicesRes = R.array.background_image,
                    selectedIndex = PreferenceUtil.getInt("KEY_BACKGROUND_THEME", 1),
                    listener = SettingOptionSelector(owner, 5)
                )
            }

            23 -> {
                owner.showOptionPicker(
                    titleRes = R.string.winrate_display_decimal,
                    choicesRes = R.array.on_or_off,
                    selectedIndex = if (!PreferenceUtil.prefs.getBoolean("KEY_WINRATE_DISPLAY_DECIMAL", true)) 1 else 0,
                    listener = SettingOptionSelector(owner, 2)
                )
            }

            24 -> {
                // The input is prefilled with the current count from AppHelper, and the entered
                // text is handled by value id 21.
                val defaultText = com.bumptech.glide.AppHelper.getAlternativeCount().toString()
                (owner.activity as SettingsActivity).showInputDialog(
                    R.string.analysis_point_count,
                    defaultText,
                    SettingChangeListener(owner, 21)
                )
            }

            else -> {
                // Any actionId not matched above, including ids past 24 or negative ones, opens
                // the analysis point style picker; no id falls through without showing a dialog.
                owner.showOptionPicker(
                    titleRes = R.string.analysis_point_style,
                    choicesRes = R.array.analysis_point_style,
                    selectedIndex = PreferenceUtil.getInt("KEY_HEAT_MAP_STYLE", 0),
                    listener = SettingOptionSelector(owner, 11)
                )
            }
        }
    }
}
