package app.listener

import android.widget.Toast
import app.client.getGlobalApp
import app.prefs.PreferenceUtil
import app.prefs.ResourceUtils
import cn.garlavik.aq.lite.R

// Follow-ups once a home folder is chosen; kind 10 (game start) tells where records and settings now go,
// and true tells the folder binding that nothing more is asked.
class HomeFolderCallback(private val kind: Int) : () -> Boolean {
    override fun invoke(): Boolean {
        when (kind) {
            10 -> {
                val folder = PreferenceUtil.prefs.getString("KEY_APP_HOME_FOLDER", "") ?: ""
                Toast.makeText(getGlobalApp(), ResourceUtils.getFormattedString(R.string.app_folder_msg, "$folder/${app.ui.StoragePaths.appDirName}"), Toast.LENGTH_LONG).show()
            }
        }
        return true
    }
}
