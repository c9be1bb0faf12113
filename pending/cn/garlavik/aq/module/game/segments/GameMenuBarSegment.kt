/*
 * Drives the game screen's top menu bar and its circular menu: opening, saving, photo-capturing
 * and URL-parsing game records, plus an in-app update check and installer. Opening a record goes
 * through resetGame, which shows a loading indicator, reads and parses the file with loadGame
 * inside a coroutine, and then hands the parsed game to the shared GameFacade on the UI thread.
 * The save dialog pre-fills its fields from the GameFacade and writes the record back through it.
 * At construction the segment binds every button, hides several of them, and starts an update
 * check when updates are enabled and storage permission is granted.
 */
package cn.garlavik.aq.module.game.segments

import app.base.BaseActivity
import base.BaseSegment
import cn.garlavik.aq.core.GameFileNames
import ahq.go.app.module.game.segments.CircleMenuListener
import cn.garlavik.aq.module.game.segments.InstallPermissionListener
import cn.garlavik.aq.module.game.segments.GameMoveTreeTabSegment
import cn.bmob.v3.listener.UpdateListener
import cn.garlavik.aq.module.common.AppDirs
import preference.Preferences as AppPrefs
import permission.PermissionHelper
import app.game.SgfConverter
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import cn.bmob.v3.update.BmobUpdateAgent
import cn.garlavik.aq.AhQGoApplication
import cn.garlavik.aq.core.GameFacade
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.view.CircleMenuView
import cn.garlavik.ezpermission.Permission
import cn.garlavik.lib.base.extend.safeLaunch
import cn.garlavik.lib.base.util.FileUtil
import app.game.SgfGame
import kotlinx.coroutines.GlobalScope
import shared.ext.onClick
import cn.garlavik.lib.base.extend.onSingleClick
import shared.ext.permissions
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import np.annotation.NPProtect

/**
 * 菜单栏和转圈菜单
 */
@NPProtect
class GameMenuBarSegment(activity: BaseActivity, data: GameFacade, val moveTreeTabSegment: GameMoveTreeTabSegment) :
    BaseSegment<GameFacade>(activity, data) {

    /**
     * Each view is looked up once when the segment is built, and each cast throws
     * ClassCastException if its id resolves to a different view type.
     */
    val menuBtn = findViewById(R.id.menu) as ImageView
    val duelBtn = findViewById(R.id.duel) as ImageView
    val hawkBtn = findViewById(R.id.hawk) as ImageView
    val shareBtn = findViewById(R.id.share) as ImageView
    val saveBtn = findViewById(R.id.save) as ImageView
    val openBtn = findViewById(R.id.open) as ImageView
    val cameraBtn = findViewById(R.id.camera) as ImageView
    val cameraSpace = findViewById(R.id.camera_space)
    val circleMenuBg = findViewById(R.id.circle_menu_bg) as RelativeLayout
    val circleMenu = findViewById(R.id.circle_menu) as CircleMenuView

    init {
        menuBtn.onClick {
            circleMenu.openMenu(true)
        }
        duelBtn.onClick {
        }
        // The duel, hawk and camera buttons and the camera spacer are hidden right after binding,
        // so their handlers only run if something later makes them visible again.
        duelBtn.visibility = View.GONE
        hawkBtn.onClick {
        }
        hawkBtn.visibility = View.GONE
        shareBtn.onClick {
        }
        saveBtn.onClick {
            showSaveKifuDialog()
        }
        openBtn.onClick {
            // The callback passes the chosen path and url to resetGame, which loads
            // asynchronously, and then switches the move tab away from the tree view.
            mActivity.openLoad(null) { path, url ->
                resetGame(path, url)
                moveTreeTabSegment.setIsTree(false)
            }
        }
        cameraBtn.onClick {
            showKifuSnapSettings()
        }
        cameraBtn.visibility = View.GONE
        cameraSpace.visibility = View.GONE
        // Tapping the dimmed background behind the open circular menu closes the menu.
        circleMenuBg.onSingleClick {
            circleMenu.closeMenu(true)
        }
        circleMenu.setEventListener(CircleMenuListener(this))
        // The update check runs only when updates are not disabled and storage permission is
        // already granted; nothing here requests that permission.
        if (!PermissionHelper.isUpdateDisabled(mActivity)
            && permissions(Permission(*Permission.STORAGE)).isGranted(mActivity)
        ) {
            BmobUpdateAgent.setDialogListener(UpdateListener(this))
            BmobUpdateAgent.update(mActivity)
        }
    }

    /**
     * Returns null in three cases: an empty or null path, a parser that yields null, or any
     * exception while reading. On success it also records the path in kifuInfo.filePath, so later
     * saves default to the same folder.
     */
    fun loadGame(path: String?): SgfGame? {
        if (!TextUtils.isEmpty(path)) {
            // The charset is detected first and passed to the parser, so files that are not UTF-8
            // still decode correctly.
            val charSet = FileUtil.getCharset(File(path ?: ""))
            Log.e("GameMenubarSegment", "加载棋谱:$path 字符编码:$charSet")
            try {
                val file = FileInputStream(path)
                val sgfGame = SgfConverter.readSgf(BufferedInputStream(file), charSet)
                sgfGame?.let {
                    mData.kifuInfo.filePath = path
                    return it
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Error dialogs are posted to the UI thread because resetGame calls this method
                // from inside a coroutine.
                runOnUiThread {
                    mActivity.showMessageDialog(
                        getString(
                            R.string.dialog_load_failed_message,
                            path
                        ), R.string.dialog_ok
                    )
                }
            }

        }
        return null
    }

    /**
     * Posts the loading indicator, parses the file, then does all GameFacade changes on the UI
     * thread. The indicator is hidden even when parsing returns null, in which case the current
     * game stays untouched.
     */
    fun resetGame(path: String?, url: String? = null, isLive: Boolean = false) {
        GlobalScope.safeLaunch {
            runOnUiThread {
                mActivity.showLoading(R.string.loading)
            }
            val start = System.currentTimeMillis()
            val sgfGame = loadGame(path)
            Log.e("GameMenubarSegment", "加载棋谱:$path 用时:${System.currentTimeMillis() - start}")
            runOnUiThread {
                sgfGame?.also { sgf ->
                    mData.reset()
                    sgf.setUrl(url)
                    sgf.setLive(isLive)
                    mData.loadSgf(sgf, sgf.rootNode)
                }
                mActivity.hideLoading()
            }
        }
    }

    /**
     * @return true如果安装了新版本的apk并能够启动安装页面，否则false
     */
    fun installDownloadedApk(): Boolean {
        // A null from listFiles, for example when the directory does not exist, becomes an empty
        // list, and the method then returns false.
        for (file in File(DOWNLOAD_DIR).listFiles().orEmpty()) {
            if (!file.isFile) {
                continue
            }
            if (!file.name.toLowerCase().endsWith(".apk")) {
                continue
            }
            // Files that the package manager cannot parse as an archive give null and are skipped.
            val info =
                mActivity.packageManager.getPackageArchiveInfo(file.absolutePath, PackageManager.GET_ACTIVITIES)
            info ?: continue
            val packageName = try {
                AhQGoApplication.getInstance().packageManager
                    .getPackageInfo(AhQGoApplication.getInstance().packageName, 0).packageName
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            // Only archives that carry this app's own package name are considered; if the package
            // lookup fails, the empty string matches nothing.
            if (packageName != info.packageName) {
                continue // 不是同个包名的apk
            }
            val versionCode = try {
                AhQGoApplication.getInstance().packageManager
                    .getPackageInfo(AhQGoApplication.getInstance().packageName, 0).versionCode
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
            // Only a strictly newer build is installed. For example, with 120 installed, an
            // archive with code 121 proceeds while 120 or 119 is skipped.
            if (versionCode >= info.versionCode) {
                continue // 不是更新的版本
            }

            // From Android O on, installs need user permission; when it is missing, the method
            // shows a dialog and returns true, meaning the situation was handled, without starting
            // the installer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!mActivity.packageManager.canRequestPackageInstalls()) {
                    mActivity.showAlertDialog(
                        R.string.install_apk_fail_title,
                        R.string.install_apk_fail_message,
                        R.string.allow_auto_install,
                        InstallPermissionListener(this)
                    )
                    return true
                }
            }

            try {

                // From Android N on, a content URI from FileProvider is used, with the package
                // name as the authority; older versions use a plain file URI.
                val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val packageName1 =
                        try {
                            AhQGoApplication.getInstance().packageManager
                                .getPackageInfo(AhQGoApplication.getInstance().packageName, 0).packageName
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }
                    FileProvider.getUriForFile(mActivity, packageName1, file)
                } else {
                    Uri.fromFile(file)
                }
                Intent(Intent.ACTION_VIEW).run {
                    // NEW_TASK starts the installer in its own task, and the read-grant flag lets
                    // the installer open the content URI.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    setDataAndType(
                        data,
                        "application/vnd.android.package-archive"
                    )
                    mActivity.startActivity(this)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Returns true after the first qualifying archive, even if launching the installer
            // threw, so any later archives are never tried.
            return true
        }
        return false
    }

    fun openMarketPage() {
        try {
            // Builds a market URI for this app's own package; if no installed app handles it,
            // startActivity throws and the error is only logged.
            val uri = Uri.parse("market://details?id=${try {
                AhQGoApplication.getInstance().packageManager
                    .getPackageInfo(AhQGoApplication.getInstance().packageName, 0).packageName
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }}")
            Intent(Intent.ACTION_VIEW, uri).also {
                mActivity.startActivity(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The online/offline choice starts from the stored KEY_LOCAL_KIFU_SNAP preference. Both
     * buttons pass the checked radio button ids straight through, and the picture's result path is
     * loaded with resetGame.
     */
    fun showKifuSnapSettings() {
        val kifuSnapCallback = { path: String? -> resetGame(path) }
        val view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_kifu_snap_settings, null, false)
        val sizeGroup = view.findViewById<RadioGroup>(R.id.size_group)
        val typeGroup = view.findViewById<RadioGroup>(R.id.type_group)
        typeGroup.check(
            if (AppPrefs.getBoolean("KEY_LOCAL_KIFU_SNAP", false))
                R.id.offline
            else
                R.id.online
        )
        AlertDialog.Builder(mActivity).apply {
            setTitle(R.string.choose_source)
            setView(view)
            // The positive button picks from photos (first argument false), and the negative
            // button uses the camera (true).
            setPositiveButton(getString(R.string.from_photo), DialogInterface.OnClickListener { _, _ ->
                mActivity.snapKifu(
                    false,
                    sizeGroup.checkedRadioButtonId,
                    typeGroup.checkedRadioButtonId == R.id.offline,
                    kifuSnapCallback
                )
            })
            setNegativeButton(getString(R.string.from_camera), DialogInterface.OnClickListener { _, _ ->
                mActivity.snapKifu(
                    true,
                    sizeGroup.checkedRadioButtonId,
                    typeGroup.checkedRadioButtonId == R.id.offline,
                    kifuSnapCallback
                )
            })
            setNeutralButton(R.string.dialog_cancel, null)
        }.show()
    }

    override fun onDestroy() {

    }

    /**
     * Only the first call after install opens the menu, because the flag is written as false right
     * after it is read; later calls close it.
     */
    fun playCircleMenuIntro() {
        val first = AppPrefs.getBoolean("KEY_FIRST_LAUNCH", true)
        if (first) {
            circleMenu.openMenu(true)
        } else {
            circleMenu.closeMenu(true)
        }
        AppPrefs.putBoolean("KEY_FIRST_LAUNCH", false)
    }

    fun showSaveKifuDialog() {
        val view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_game_save, null, false)
        val matchEdit = view.findViewById<EditText>(R.id.match)
        matchEdit.setText(mData.matchName)
        val blackEdit = view.findViewById<EditText>(R.id.black_name)
        val whiteEdit = view.findViewById<EditText>(R.id.white_name)
        // In play mode the names come from the configuration: the engine label is picked by
        // difficulty index in rank mode, by byoyomi index in byoyomi mode, or from the custom
        // engine's name otherwise, where it may be null.
        if (mData.isPlayMode) {
            val engineName: String?
            if (mData.gameConfig.isRankMode) {
                val arrayOfLevel = getStringArray(R.array.difficulty_lite)
                engineName = arrayOfLevel[mData.gameConfig.mPlayModeConfig.mDifficulty]
            } else if (mData.gameConfig.isByoyomiMode) {
                val arrayOfByoyomi = getStringArray(R.array.byoyomi)
                engineName = arrayOfByoyomi[mData.gameConfig.mPlayModeConfig.mByoyomi]
            } else {
                engineName = mData.gameConfig.mPlayModeConfig.mCustomEngine?.name
            }
            val playModeConfig = mData.gameConfig.mPlayModeConfig
            // If this is not self-play and the player color is neither 1 nor -1, no branch matches
            // and both name fields stay empty.
            when {
                playModeConfig.isSelfPlayType -> {
                    blackEdit.setText(getString(R.string.computer, engineName))
                    whiteEdit.setText(getString(R.string.computer, engineName))
                }
                // 玩家执黑
                mData.gameConfig.mPlayModeConfig.mPlayerColor == 1 -> {
                    blackEdit.setText(getString(R.string.you))
                    whiteEdit.setText(getString(R.string.computer, engineName))
                }
                // 玩家执白
                mData.gameConfig.mPlayModeConfig.mPlayerColor == -1 -> {
                    blackEdit.setText(getString(R.string.computer, engineName))
                    whiteEdit.setText(getString(R.string.you))
                }
            }
        } else {
            val b = mData.blackName
            val w = mData.whiteName
            // Empty stored names fall back to the localized words for black and white.
            blackEdit.setText(if (TextUtils.isEmpty(b)) getString(R.string.black) else b)
            whiteEdit.setText(if (TextUtils.isEmpty(w)) getString(R.string.white) else w)
        }
        val rulesEdit = view.findViewById<TextView>(R.id.rule)
        rulesEdit.setText(mData.rule)
        val komiEdit = view.findViewById<TextView>(R.id.komi)
        komiEdit.setText("${mData.kifuInfo.komi}")
        val resultEdit = view.findViewById<TextView>(R.id.result)
        resultEdit.setText(mData.result)
        val filepath = view.findViewById<TextView>(R.id.file_path)
        // The default folder is the parent of the last loaded or saved file plus "/"; with no
        // known file, or a file without a parent, AppDirs.dir(2) is used instead.
        var dir = ""
        if (!TextUtils.isEmpty(mData.kifuInfo.filePath)) {
            dir = File(mData.kifuInfo.filePath).parent ?: ""
        }
        if (!TextUtils.isEmpty(dir)) {
            dir += "/"
        } else {
            dir = AppDirs.dir(2)
        }
        filepath.text = dir
        // The path label is both a display and the source of the save path; the selector opens at
        // the current dir, and both handlers update the label together with dir.
        filepath.onSingleClick {
            mActivity.showPathSelector(dir) { path ->
                dir = "$path/"
                filepath.text = dir
            }
        }
        val pathHome = view.findViewById<ImageView>(R.id.file_home)
        pathHome.onSingleClick {
            dir = AppDirs.dir(1)
            filepath.text = dir
        }
        val filename = view.findViewById<TextView>(R.id.file_name)
        // The file name is built once from the initial field values, so editing the match or
        // player names later does not change it.
        filename.text = GameFileNames.buildFileName(
            mData.kifuInfo.filePath,
            matchEdit.text.toString(),
            blackEdit.text.toString(),
            whiteEdit.text.toString()
        )
        val dialog = AlertDialog.Builder(mActivity).apply {
            setTitle(R.string.dialog_save_kifu_title)
            setView(view)
            // The positive button is given a null listener and rewired after show(), so a tap does
            // not dismiss the dialog automatically; it closes only when the save branch runs.
            setPositiveButton(R.string.dialog_save, null)
            setNeutralButton(R.string.dialog_cancel, null)
        }.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            val savePath = filepath.text.toString()

            val match = matchEdit.text.toString()

            val black = blackEdit.text.toString()

            val white = whiteEdit.text.toString()

            val result = resultEdit.text.toString()

            val name = filename.text.toString()

            val folder = File(savePath)
            // mkdirs returns false when the folder already exists, so exists() is checked too.
            // From Android Q on, the save proceeds regardless of the result.
            val single1 = folder.mkdirs()
            val single = folder.exists() || single1 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

            if (single) {
                // The rules and komi fields are shown but not read here; only the path, names,
                // file name, match and result are passed to saveKifu.
                mData.saveKifu(savePath, black, white, name, match, result)
                mActivity.toast(R.string.success)
                dialog.dismiss()
            }
        }
    }

    fun showParseWebPageOrClipboardDialog() {
        val view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_parse_web_page_or_clipboard, null, false)
        val urlEdit = view.findViewById<EditText>(R.id.url)
        val dialog = AlertDialog.Builder(mActivity).apply {
            setTitle(R.string.parse_web_page_or_clipboard)
            setView(view)
            setPositiveButton(R.string.dialog_ok, null)
            setNeutralButton(R.string.dialog_cancel, null)
        }.show()
        // As in the save dialog, the button is rewired after show(), and the dialog is dismissed
        // only after the text has been handed to the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            mActivity.parseWebPageOrClipboard(urlEdit.text.toString())
            dialog.dismiss()
        }
    }

    companion object {

        /**
         * Evaluated once when the companion object is initialized, using the external storage root
         * at that time.
         */
        val DOWNLOAD_DIR = "${Environment.getExternalStorageDirectory()}/Download/bmob"
    }
}
