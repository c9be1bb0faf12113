/*
 * Shows or hides the rows of a settings form according to the mode picked in an adapter view, so
 * each mode exposes only its own fields. Positions 0 to 4 share the weight and thread rows, and
 * position 5 shows the remote-connection rows with an SSH preview. Position 6 shows the login,
 * platform and kata rows, and position 7 shows only the access-key row. For 6 and 7, a
 * UMRemoteConfig value decides whether the tips appear. Every handled branch sets all twenty
 * views, so the result never depends on the previously selected mode.
 */
package cn.garlavik.aq.module.common

import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.garlavik.aq.lite.R
import com.umeng.cconfig.UMRemoteConfig

/**
 * Holds every row the modes toggle. The listener only changes their visibility, plus the text of
 * tips and the image of tipsImg.
 */
class ModeSelectListener(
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
  private val showOptions: TextView,
  private val kataWeightLayout: RelativeLayout,
  private val kataEngineLayout: RelativeLayout,
  private val kataConfigLayout: RelativeLayout,
  private val kataExtraLayout: RelativeLayout,
  private val accessKeyLayout: RelativeLayout,
  private val tips: TextView,
  private val tipsImg: ImageView
) : AdapterView.OnItemSelectedListener {
  /**
   * position is the adapter index. A value outside 0 to 7 matches no branch and leaves every view
   * as it was. view may be null and is not used.
   */
  override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
    when (position) {
      0, 1, 2, 3, 4 -> {
        weightLayout.setVisibility(View.VISIBLE)
        threadLayout.setVisibility(View.VISIBLE)
        // Only positions 2 and 3 add the pda and noise rows. For example, selecting 3 shows
        // weight, thread, pda and noise, while 4 shows just weight and thread.
        if (position == 2 || position == 3) {
          pdaLayout.setVisibility(View.VISIBLE)
          noiseLayout.setVisibility(View.VISIBLE)
        } else {
          pdaLayout.setVisibility(View.GONE)
          noiseLayout.setVisibility(View.GONE)
        }
        hostLayout.setVisibility(View.GONE)
        portLayout.setVisibility(View.GONE)
        loginNameLayout.setVisibility(View.GONE)
        loginPasswordLayout.setVisibility(View.GONE)
        commandLayout.setVisibility(View.GONE)
        ssh.setVisibility(View.GONE)
        quickLayout.setVisibility(View.GONE)
        platformLayout.setVisibility(View.GONE)
        showOptions.setVisibility(View.GONE)
        kataWeightLayout.setVisibility(View.GONE)
        kataEngineLayout.setVisibility(View.GONE)
        kataConfigLayout.setVisibility(View.GONE)
        kataExtraLayout.setVisibility(View.GONE)
        accessKeyLayout.setVisibility(View.GONE)
        tips.setVisibility(View.GONE)
        tipsImg.setVisibility(View.GONE)
      }

      // Position 5 hides the weight group and shows host, port, login name and password, command,
      // the ssh preview text and the quick row.
      5 -> {
        weightLayout.setVisibility(View.GONE)
        threadLayout.setVisibility(View.GONE)
        pdaLayout.setVisibility(View.GONE)
        noiseLayout.setVisibility(View.GONE)
        hostLayout.setVisibility(View.VISIBLE)
        portLayout.setVisibility(View.VISIBLE)
        loginNameLayout.setVisibility(View.VISIBLE)
        loginPasswordLayout.setVisibility(View.VISIBLE)
        commandLayout.setVisibility(View.VISIBLE)
        ssh.setVisibility(View.VISIBLE)
        quickLayout.setVisibility(View.VISIBLE)
        platformLayout.setVisibility(View.GONE)
        showOptions.setVisibility(View.GONE)
        kataWeightLayout.setVisibility(View.GONE)
        kataEngineLayout.setVisibility(View.GONE)
        kataConfigLayout.setVisibility(View.GONE)
        kataExtraLayout.setVisibility(View.GONE)
        accessKeyLayout.setVisibility(View.GONE)
        tips.setVisibility(View.GONE)
        tipsImg.setVisibility(View.GONE)
      }

      // Position 6 reuses the login name and password rows without host or port, and adds
      // platform, show options and the four kata rows.
      6 -> {
        weightLayout.setVisibility(View.GONE)
        threadLayout.setVisibility(View.GONE)
        pdaLayout.setVisibility(View.GONE)
        noiseLayout.setVisibility(View.GONE)
        hostLayout.setVisibility(View.GONE)
        portLayout.setVisibility(View.GONE)
        loginNameLayout.setVisibility(View.VISIBLE)
        loginPasswordLayout.setVisibility(View.VISIBLE)
        commandLayout.setVisibility(View.GONE)
        ssh.setVisibility(View.GONE)
        quickLayout.setVisibility(View.GONE)
        platformLayout.setVisibility(View.VISIBLE)
        showOptions.setVisibility(View.VISIBLE)
        kataWeightLayout.setVisibility(View.VISIBLE)
        kataEngineLayout.setVisibility(View.VISIBLE)
        kataConfigLayout.setVisibility(View.VISIBLE)
        kataExtraLayout.setVisibility(View.VISIBLE)
        accessKeyLayout.setVisibility(View.GONE)
        // Tips are shown unless the remote config switches them off
        if (UMRemoteConfig.getInstance().getConfigValue("SHOW_RENT_AI_GALAXY") != "false") {
          tips.setText(app.prefs.ResourceUtils.getStringById(R.string.tips_ikatago))
          tips.setVisibility(View.VISIBLE)
          tipsImg.setVisibility(View.GONE)
        } else {
          tips.setVisibility(View.GONE)
          tipsImg.setVisibility(View.GONE)
        }
      }

      // Position 7 hides every other row and leaves only the access key row, plus the tips when
      // they are enabled.
      7 -> {
        weightLayout.setVisibility(View.GONE)
        threadLayout.setVisibility(View.GONE)
        pdaLayout.setVisibility(View.GONE)
        noiseLayout.setVisibility(View.GONE)
        hostLayout.setVisibility(View.GONE)
        portLayout.setVisibility(View.GONE)
        loginNameLayout.setVisibility(View.GONE)
        loginPasswordLayout.setVisibility(View.GONE)
        commandLayout.setVisibility(View.GONE)
        ssh.setVisibility(View.GONE)
        quickLayout.setVisibility(View.GONE)
        platformLayout.setVisibility(View.GONE)
        showOptions.setVisibility(View.GONE)
        kataWeightLayout.setVisibility(View.GONE)
        kataEngineLayout.setVisibility(View.GONE)
        kataConfigLayout.setVisibility(View.GONE)
        kataExtraLayout.setVisibility(View.GONE)
        accessKeyLayout.setVisibility(View.VISIBLE)
        // Tips are shown unless the remote config switches them off
        if (UMRemoteConfig.getInstance().getConfigValue("SHOW_RENT_KATAVIP") != "false") {
          tips.setText(app.prefs.ResourceUtils.getStringById(R.string.tips_katavip))
          tips.setVisibility(View.VISIBLE)
          // The image is set on each selection of this mode, because tipsImg may otherwise keep
          // whatever content it had before.
          tipsImg.setImageResource(R.drawable.tips_img_katavip)
          tipsImg.setVisibility(View.VISIBLE)
        } else {
          tips.setVisibility(View.GONE)
          tipsImg.setVisibility(View.GONE)
        }
      }
    }
  }

  /**
   * Clearing the selection leaves the current visibility untouched.
   */
  override fun onNothingSelected(parent: AdapterView<*>) {

  }
}
