/*
 * Shows or hides a fixed group of settings views according to the position picked in an
 * AdapterView, so that only the fields tied to that entry stay on screen. Every handled position
 * writes a visibility to all twenty views passed to the constructor. The screen therefore depends
 * only on the current position, not on which one was picked before. Positions 6 and 7 also read a
 * UMRemoteConfig key to decide whether a tip text, and for 7 a tip image, is shown.
 */
package cn.garlavik.aq.module.common

import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.garlavik.aq.lite.R

import com.umeng.cconfig.UMRemoteConfig

/**
 * 引擎选择监听器
 */
class EngineSelectionListener(
        private val weightLayout: LinearLayout,
        private val threadLayout: RelativeLayout,
        private val pdaLayout: RelativeLayout,
        private val noiseLayout: RelativeLayout,
        private val hostLayout: RelativeLayout,
        private val portLayout: RelativeLayout,
        private val loginNameLayout: RelativeLayout,
        private val loginPasswordLayout: RelativeLayout,
        private val commandLayout: RelativeLayout,
        private val ssh: TextView,
        private val quickLayout: LinearLayout,
        private val platformLayout: RelativeLayout,
        private val showOptions: Button,
        private val kataWeightLayout: RelativeLayout,
        private val kataEngineLayout: RelativeLayout,
        private val kataConfigLayout: RelativeLayout,
        private val kataExtraLayout: RelativeLayout,
        private val accessKeyLayout: RelativeLayout,
        private val tips: TextView,
        private val tipsImg: ImageView
) : AdapterView.OnItemSelectedListener {

    /**
     * Positions fall into four groups: 0 to 4, 5, 6 and 7. Any other position matches no branch
     * and leaves every view as it was.
     */
    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        when (position) {
            // These five positions share one layout that shows the weight and thread rows and
            // hides the host, login, command, kata, access-key and tip views.
            0, 1, 2, 3, 4 -> {
                weightLayout.visibility = View.VISIBLE
                threadLayout.visibility = View.VISIBLE
                // Of these positions, only 2 and 3 also reveal the pda and noise rows. For
                // example, position 3 sets i to VISIBLE for both rows, while position 1 sets GONE.
                val i = if (position == 2 || position == 3) View.VISIBLE else View.GONE
                pdaLayout.visibility = i
                noiseLayout.visibility = i
                hostLayout.visibility = View.GONE
                portLayout.visibility = View.GONE
                loginNameLayout.visibility = View.GONE
                loginPasswordLayout.visibility = View.GONE
                commandLayout.visibility = View.GONE
                ssh.visibility = View.GONE
                quickLayout.visibility = View.GONE
                platformLayout.visibility = View.GONE
                showOptions.visibility = View.GONE
                kataWeightLayout.visibility = View.GONE
                kataEngineLayout.visibility = View.GONE
                kataConfigLayout.visibility = View.GONE
                kataExtraLayout.visibility = View.GONE
                accessKeyLayout.visibility = View.GONE
                tips.visibility = View.GONE
                tipsImg.visibility = View.GONE
            }
            // Hides the weight, thread, pda and noise rows and shows the host, port, login,
            // command, ssh and quick views instead. The tips stay hidden with no remote-config
            // check.
            5 -> {
                weightLayout.visibility = View.GONE
                threadLayout.visibility = View.GONE
                pdaLayout.visibility = View.GONE
                noiseLayout.visibility = View.GONE
                hostLayout.visibility = View.VISIBLE
                portLayout.visibility = View.VISIBLE
                loginNameLayout.visibility = View.VISIBLE
                loginPasswordLayout.visibility = View.VISIBLE
                commandLayout.visibility = View.VISIBLE
                ssh.visibility = View.VISIBLE
                quickLayout.visibility = View.VISIBLE
                platformLayout.visibility = View.GONE
                showOptions.visibility = View.GONE
                kataWeightLayout.visibility = View.GONE
                kataEngineLayout.visibility = View.GONE
                kataConfigLayout.visibility = View.GONE
                kataExtraLayout.visibility = View.GONE
                accessKeyLayout.visibility = View.GONE
                tips.visibility = View.GONE
                tipsImg.visibility = View.GONE
            }
            // Shows the login name and password rows together with the platform, show-options
            // button and the four kata rows, and hides host and port.
            6 -> {// AIGalaxy
                weightLayout.visibility = View.GONE
                threadLayout.visibility = View.GONE
                pdaLayout.visibility = View.GONE
                noiseLayout.visibility = View.GONE
                hostLayout.visibility = View.GONE
                portLayout.visibility = View.GONE
                loginNameLayout.visibility = View.VISIBLE
                loginPasswordLayout.visibility = View.VISIBLE
                commandLayout.visibility = View.GONE
                ssh.visibility = View.GONE
                quickLayout.visibility = View.GONE
                platformLayout.visibility = View.VISIBLE
                showOptions.visibility = View.VISIBLE
                kataWeightLayout.visibility = View.VISIBLE
                kataEngineLayout.visibility = View.VISIBLE
                kataConfigLayout.visibility = View.VISIBLE
                kataExtraLayout.visibility = View.VISIBLE
                accessKeyLayout.visibility = View.GONE
                // The tip appears unless the remote value is exactly "false". Any other string,
                // including "False", keeps it visible. In both branches the image stays hidden,
                // and the text resource is set only when the tip is shown.
                if (UMRemoteConfig.getInstance().getConfigValue("SHOW_RENT_AI_GALAXY") != "false") {
                    tips.setText(R.string.tips_ikatago)
                    tips.visibility = View.VISIBLE
                    tipsImg.visibility = View.GONE
                } else {
                    tips.visibility = View.GONE
                    tipsImg.visibility = View.GONE
                }
            }
            // Of the nineteen settings views, only the access-key row is shown here. The tip pair
            // depends on the remote flag below.
            7 -> {// KataVIP
                weightLayout.visibility = View.GONE
                threadLayout.visibility = View.GONE
                pdaLayout.visibility = View.GONE
                noiseLayout.visibility = View.GONE
                hostLayout.visibility = View.GONE
                portLayout.visibility = View.GONE
                loginNameLayout.visibility = View.GONE
                loginPasswordLayout.visibility = View.GONE
                commandLayout.visibility = View.GONE
                ssh.visibility = View.GONE
                quickLayout.visibility = View.GONE
                platformLayout.visibility = View.GONE
                showOptions.visibility = View.GONE
                kataWeightLayout.visibility = View.GONE
                kataEngineLayout.visibility = View.GONE
                kataConfigLayout.visibility = View.GONE
                kataExtraLayout.visibility = View.GONE
                accessKeyLayout.visibility = View.VISIBLE
                // Uses the same exact-"false" test as position 6 but with its own key. When the
                // test passes, both the text and the image are set from resources before they
                // become visible.
                if (UMRemoteConfig.getInstance().getConfigValue("SHOW_RENT_KATAVIP") != "false") {
                    tips.setText(R.string.tips_katavip)
                    tips.visibility = View.VISIBLE
                    tipsImg.setImageResource(R.drawable.tips_img_katavip)
                    tipsImg.visibility = View.VISIBLE
                } else {
                    tips.visibility = View.GONE
                    tipsImg.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Clearing the selection changes nothing, so the views keep the visibility from the last
     * handled position.
     */
    override fun onNothingSelected(parent: AdapterView<*>) {}
}
