/*
 * Shows or hides the extra type info and the colour choice for the selected game type. Position 2
 * shows the extra info and its layout. Position 3 hides everything, including the colour layout.
 * Every other position hides the extra parts. All positions except 3 end by showing the colour
 * layout.
 */
package cn.garlavik.aq.module.game.segments

import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.kyleduo.switchbutton.SwitchButton

class TypeSelectListener(
    private val typeExtraInfo: TextView,
    private val typeExtraLayout: LinearLayout,
    private val colorLayout: LinearLayout,
    extraLayout: RelativeLayout,
    switchButton: SwitchButton
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, l: Long) {
        when (position) {
            2 -> {
                typeExtraInfo.visibility = View.VISIBLE
                typeExtraLayout.visibility = View.VISIBLE
            }
            3 -> {
                typeExtraInfo.visibility = View.GONE
                typeExtraLayout.visibility = View.GONE
                colorLayout.visibility = View.GONE
                // Returning here keeps the colour layout hidden, since the line after the when
                // would show it again.
                return
            }
            else -> {
                typeExtraInfo.visibility = View.GONE
                typeExtraLayout.visibility = View.GONE
            }
        }
        colorLayout.visibility = View.VISIBLE
    }

    override fun onNothingSelected(adapterView: AdapterView<*>) {}
}
