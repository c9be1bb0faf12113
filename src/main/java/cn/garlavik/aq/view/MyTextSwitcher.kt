package cn.garlavik.aq.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextSwitcher
import android.widget.TextView
import cn.garlavik.aq.lite.R
import java.util.Timer

/**
 * A text switcher that rotates through a list of texts. The owner schedules the rotation on
 * [timer] (one timer, reused) and marks it with [isSwitching] so it is scheduled only once;
 * [stop] ends it.
 */
class MyTextSwitcher @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextSwitcher(context, attrs) {

    var timer: Timer? = null
    var isSwitching = false
    private var dataList: List<String> = emptyList()
    private var currentPosition = 0

    /** Position in the data list of the text on screen. */
    fun getCurrentPosition(): Int = currentPosition

    /** The owner shows the first text itself, so the position starts at 0. */
    fun setDataList(dataList: List<String>) {
        this.dataList = dataList
        currentPosition = 0
    }

    /** Shows the next text of the list, back to the first after the last. */
    fun showNextText() {
        if (dataList.isEmpty()) {
            return
        }
        currentPosition = (currentPosition + 1) % dataList.size
        val view = nextView as TextView
        view.text = dataList[currentPosition]
        view.setTextColor(resources.getColor(R.color.black))
        showNext()
    }

    fun stop() {
        timer?.cancel()
        timer = null
        isSwitching = false
    }
}
