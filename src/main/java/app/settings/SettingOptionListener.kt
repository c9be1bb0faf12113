/*
 * Turns each settings-page action into either a dialog or a stored preference, choosing the branch
 * from the integer kind fixed at construction. Choice branches read the current value, convert it
 * to a preselected row index and hand the page a PreferenceTextBinder for the result. Numeric
 * settings take two steps. Kinds 6 and 9 open an input dialog whose callback is a new listener of
 * kind 3 or 4, and that listener later receives the typed text to show and save.
 */
package app.settings

import app.client.parseIntOr
import app.prefs.PreferenceUtil
import app.client.prefersChineseRules
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.settings.SettingsActivity

/**
 * Click and input handlers of the settings page; [kind] selects which setting is handled.
 */
class SettingOptionListener(
    private val page: SettingsPage,
    private val kind: Int,
) : (Any?) -> Unit {

    /**
     * Only branches 3 and 4 use arg, and they require it to be a CharSequence, otherwise the cast
     * throws ClassCastException; every other branch ignores it.
     */
    override operator fun invoke(arg: Any?) {
        when (kind) {
            0 -> page.showChoiceDialog(
                R.string.put_stone_method,
                R.array.move_type,
                PreferenceUtil.getInt("KEY_INPUT_METHOD", 0),
                PreferenceTextBinder(page, 0)
            )

            // On/off settings map a stored true to row 0 and false to row 1, so here a missing
            // key, which defaults to true, preselects row 0.
            1 -> page.showChoiceDialog(
                R.string.monitor_volume_key,
                R.array.on_or_off,
                if (PreferenceUtil.prefs.getBoolean(
                        "KEY_MONITOR_VOLUME_KEY",
                        true
                    )
                ) 0 else 1,
                PreferenceTextBinder(page, 6)
            )

            // With no stored rule, the preselected index is 0 if prefersChineseRules()
            // returns true, else 1.
            2 -> page.showChoiceDialog(
                R.string.default_game_rule,
                R.array.default_game_rule,
                PreferenceUtil.getInt("KEY_DEFAULT_RULE", if (prefersChineseRules()) 0 else 1),
                PreferenceTextBinder(page, 3)
            )

            // Reached as the callback of kind 6. The raw text is shown unchanged, while the stored
            // value uses 14 as the parseIntOr fallback and is raised to at least 1, so a parsed 0
            // or -5 is saved as 1.
            3 -> (arg as CharSequence).let { text ->
                page.maxVariationsMovesTxt.text = text
                PreferenceUtil.putInt(
                    text.toString().parseIntOr(14).coerceAtLeast(
                        1
                    ),
                    "KEY_MAX_VARIATIONS_MOVES"
                )
            }

            // Reached as the callback of kind 9. Unlike kind 3 there is no lower bound, so the
            // parsed number, with 15 as fallback, is stored as is.
            4 -> (arg as CharSequence).let { text ->
                page.winrateChangeThresholdTxt.text = text
                PreferenceUtil.putInt(
                    text.toString().parseIntOr(15),
                    "KEY_WINRATE_CHANGE_THRESHOLD"
                )
            }

            5 -> page.showChoiceDialog(
                R.string.display_variation_mode,
                R.array.display_variation_mode,
                PreferenceUtil.getInt("KEY_DISPLAY_VARIATION_MODE", 0),
                PreferenceTextBinder(page, 2)
            )

            // Prefills the dialog with the stored count, or 14 when unset, which matches the
            // fallback used by kind 3.
            6 -> (page.activity as SettingsActivity).showInputDialog(
                R.string.max_variations_moves,
                PreferenceUtil.getInt(
                    "KEY_MAX_VARIATIONS_MOVES",
                    14
                ).toString(),
                SettingOptionListener(page, 3)
            )

            7 -> page.showChoiceDialog(
                R.string.tts_coords,
                R.array.on_or_off,
                if (PreferenceUtil.prefs.getBoolean(
                        "KEY_TTS_ENABLE",
                        false
                    )
                ) 0 else 1, PreferenceTextBinder(page, 7)
            )

            8 -> page.showChoiceDialog(
                R.string.display_multiple_1,
                R.array.on_or_off,
                if (PreferenceUtil.prefs.getBoolean(
                        "KEY_DISPLAY_MULTIPLE_1",
                        false
                    )
                ) 0 else 1, PreferenceTextBinder(page, 9)
            )

            // Same two-step flow as kind 6, with 15 as both the prefill default and the kind 4
            // fallback.
            9 -> (page.activity as SettingsActivity).showInputDialog(
                R.string.winrate_change_threshold,
                PreferenceUtil.getInt(
                    "KEY_WINRATE_CHANGE_THRESHOLD",
                    15
                ).toString(),
                SettingOptionListener(page, 4)
            )

            10 -> page.showChoiceDialog(
                R.string.long_press_stone_seek,
                R.array.on_or_off,
                if (PreferenceUtil.prefs.getBoolean(
                        "KEY_LONG_PRESS_STONE_SEEK",
                        false
                    )
                ) 0 else 1, PreferenceTextBinder(page, 8)
            )

            11 -> page.showChoiceDialog(
                R.string.auto_seek_next_branch,
                R.array.on_or_off,
                if (PreferenceUtil.prefs.getBoolean("KEY_AUTO_SEEK_NEXT_BRANCH", false)) 0 else 1,
                PreferenceTextBinder(page, 1)
            )

            // Kind 12 stores a row index directly. Any kind other than 0 through 12, including
            // negatives, falls through to the last branch, live auto refresh.
            12 -> page.showChoiceDialog(
                R.string.btn_behavior,
                R.array.first_btn_behavior,
                PreferenceUtil.getInt("KEY_FIRST_BTN_BEHAVIOR", 0),
                PreferenceTextBinder(page, 4)
            )

            else -> page.showChoiceDialog(
                R.string.live_auto_refresh,
                R.array.on_or_off,
                if (PreferenceUtil.prefs.getBoolean(
                        "KEY_LIVE_AUTO_REFRESH",
                        false
                    )
                ) 0 else 1, PreferenceTextBinder(page, 5)
            )
        }
    }
}
