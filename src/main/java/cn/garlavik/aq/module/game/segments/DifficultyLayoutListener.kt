/*
 * Switches which time-control sections of the settings form are visible for the selected spinner
 * position. Positions 0 and 1 each show one of the difficulty or byoyomi layouts. Both then share
 * the tail that hides the engine picker and all custom fields. Position 2 hides those sections and
 * shows only the three custom layouts.
 */
package cn.garlavik.aq.module.game.segments

import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.RelativeLayout

// 选择难度和引擎的关系
class DifficultyLayoutListener(
    private val difficultyLayout: LinearLayout,
    private val byoyomiLayout: LinearLayout,
    private val engineLayout: LinearLayout,
    private val engineToolbar: LinearLayout,
    private val customPoLayout: RelativeLayout,
    private val customTotalPoLayout: RelativeLayout,
    private val customByoyomiLayout: RelativeLayout
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, l: Long) {
        when (position) {
            0 -> {
                difficultyLayout.visibility = View.VISIBLE
                byoyomiLayout.visibility = View.GONE
            }
            1 -> {
                difficultyLayout.visibility = View.GONE
                byoyomiLayout.visibility = View.VISIBLE
            }
            2 -> {
                difficultyLayout.visibility = View.GONE
                byoyomiLayout.visibility = View.GONE
                engineLayout.visibility = View.GONE
                engineToolbar.visibility = View.GONE
                customPoLayout.visibility = View.VISIBLE
                customTotalPoLayout.visibility = View.VISIBLE
                customByoyomiLayout.visibility = View.VISIBLE
                // Returning here skips the shared hiding tail below, which would undo the custom
                // layouts just shown.
                return
            }
            else -> return
        }
        engineLayout.visibility = View.GONE
        engineToolbar.visibility = View.GONE
        customPoLayout.visibility = View.GONE
        customTotalPoLayout.visibility = View.GONE
        customByoyomiLayout.visibility = View.GONE
    }

    /**
     * When nothing is selected, the current layout stays unchanged.
     */
    override fun onNothingSelected(adapterView: AdapterView<*>) {}
}
