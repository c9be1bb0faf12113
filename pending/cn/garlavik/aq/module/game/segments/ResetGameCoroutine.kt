/*
 * Loads an SGF file inside a suspend function and hands the result to the UI. It first posts
 * ResetGameRunnable, then loads the file through segment.loadSgf, logs the path with the load
 * time, and finally posts ApplyGameRunnable with the result. Both posts are skipped when the
 * activity is marked destroyed. The log tag and the message fragments are built at runtime by
 * decoder calls over one shared array.
 */
package cn.garlavik.aq.module.game.segments

import android.util.Log

import androidx.swiperefreshlayout.widget._u6e2u6e0u6e5u6df

import com.efs.sdk.base.core.e._u6e3u6e3u6e2u6e5

import io.reactivex.internal.disposables._u6e4u6e1

import kotlin.collections.unsigned.u6e5u6e5u6e5u6df

/**
 * The path stays private, while url and isLive are public because ApplyGameRunnable reads them to
 * stamp the game.
 */
class ResetGameCoroutine(
    val segment: GameMenubarSegment,
    private val path: String,
    val url: String?,
    val isLive: Boolean
) {

    suspend fun run() {
        if (segment.mActivity?.mDestroyed != true) {
            // Off the UI thread, runOnUiThread returns without waiting, so the load below can
            // overlap this reset.
            segment.mActivity?.runOnUiThread(ResetGameRunnable(this))
        }
        // t is taken after the reset is posted, so the logged time covers loadSgf only.
        val t = System.currentTimeMillis()
        // A null game still reaches ApplyGameRunnable, which then skips loading and only dismisses
        // the loading indicator.
        val game = segment.loadSgf(path)
        // The decoder arguments are unmasked from keys looked up at runtime
        val prefixKeyA = _u6e2u6e0u6e5u6df.`_۟ۢۡۥۤ_3`("\u06e3\u06e0\u06e6")
        val prefixKeyB = _u6e2u6e0u6e5u6df.`_۟ۢۡۥۤ_3`("\u06e2\u06e6\u06e1")
        val prefixKeyC = _u6e2u6e0u6e5u6df.`_۟ۢۡۥۤ_3`("\u06e5\u06e2\u06e6")
        // Each key argument is the looked-up key XOR a constant, written as (~k & c) | (~c & k);
        // for example, k=1 and c=3 gives (2) | (0) = 2.
        val builder = StringBuilder(
            _u6e3u6e3u6e2u6e5.`_۟ۦۧۡۢ`(
                encodedStrings,
                (prefixKeyB.inv() and 0x1ab317) or (0x1ab317.inv() and prefixKeyB),
                (prefixKeyC.inv() and 0x1abdec) or (0x1abdec.inv() and prefixKeyC),
                (prefixKeyA.inv() and 0x1ab156) or (0x1ab156.inv() and prefixKeyA)
            )
        ).append(path)
        val separatorKeyA = _u6e2u6e0u6e5u6df.`_۟ۢۡۥۤ_3`("\u06df\u06e6\u06e0")
        val separatorKeyB = _u6e2u6e0u6e5u6df.`_۟ۢۡۥۤ_3`("\u06e0\u06e3\u06e5")
        val separatorKeyC = _u6e2u6e0u6e5u6df.`_۟ۢۡۥۤ_3`("\u06e3\u06e0\u06e3")
        // The message is the prefix text, the path, the separator text, and then the elapsed
        // milliseconds.
        val message = builder.append(
            u6e5u6e5u6e5u6df.`ۦۣۧ۠`(
                encodedStrings,
                (separatorKeyB.inv() and 0x1aab4d) or (0x1aab4d.inv() and separatorKeyB),
                (separatorKeyC.inv() and 0x1ab622) or (0x1ab622.inv() and separatorKeyC),
                (separatorKeyA.inv() and 0x1aa402) or (0x1aa402.inv() and separatorKeyA)
            )
        ).append(System.currentTimeMillis() - t).toString()
        val tagKeyA = _u6e2u6e0u6e5u6df.`_۟ۢۡۥۤ_3`("\u06e6\u06e7\u06e2")
        val tagKeyB = _u6e2u6e0u6e5u6df.`_۟ۢۡۥۤ_3`("\u06e5\u06e0\u06e8")
        val tagKeyC = _u6e2u6e0u6e5u6df.`_۟ۢۡۥۤ_3`("\u06e2\u06e1\u06e6")
        Log.e(
            _u6e4u6e1.`_ۣ۟ۢۧۦ`(
                encodedStrings,
                (tagKeyB.inv() and 0x1abdbe) or (0x1abdbe.inv() and tagKeyB),
                (tagKeyC.inv() and 0x1ab295) or (0x1ab295.inv() and tagKeyC),
                (tagKeyA.inv() and 0x1ac8ff) or (0x1ac8ff.inv() and tagKeyA)
            ), message
        )
        // The destroyed flag is checked again because the activity may have been destroyed while
        // the file was loading.
        if (segment.mActivity?.mDestroyed != true) {
            segment.mActivity?.runOnUiThread(ApplyGameRunnable(this, game))
        }
    }

    companion object {
        /**
         * All three decoder calls share this array and differ only in their key arguments.
         */
        private val encodedStrings = shortArrayOf(
            2927, 2915, 2913, 2940, 2912, 2921, 2936, 2917, 2915, 2914, 21983,
            -30718, 28596, -29874, 1861, 1019, 30451, 26157, 993, 2809, 2783, 2771,
            2779, 2803, 2779, 2768, 2763, 2780, 2783, 2764, 2797, 2779, 2777,
            2771, 2779, 2768, 2762, 1609, 1611, 1606, 1606, 1546, 1630, 1605,
            1546, 1549, 1624, 1615, 1625, 1631, 1607, 1615, 1549, 1546, 1608,
            1615, 1612, 1605, 1624, 1615, 1546, 1549, 1603, 1604, 1628, 1605,
            1601, 1615, 1549, 1546, 1629, 1603, 1630, 1602, 1546, 1609, 1605,
            1624, 1605, 1631, 1630, 1603, 1604, 1615
        )
    }
}
