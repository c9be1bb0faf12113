/*
 * Shows a dialog for setting up a game between two engines, then launches CynoNexActivity with the
 * chosen settings. Starting values come from the last config saved in CacheUtils, or from a fresh
 * CynoNexConfig. When an SGF path is given, handicap, rule and komi come from the loaded game
 * instead. Both engine spinners share one mutable engine list, so adds, edits and deletes through
 * EngineManager refresh both adapters. Pressing OK, or picking a file in the chooser opened by the
 * neutral button, runs a shared startBattle lambda that rebuilds the config from the widgets,
 * caches it and starts the activity.
 */
package cn.garlavik.aq.module.common

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import app.base.BaseActivity
import cn.garlavik.aq.core.GameFacade
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.cynonex.CynoNexActivity
import cn.garlavik.aq.module.cynonex.CynoNexConfig
import cn.garlavik.aq.view.PlusMinusEditText
import cn.garlavik.lib.base.extend.requestStoragePermission
import cn.garlavik.lib.base.extend.setClickListener
import cn.garlavik.lib.base.extend.setDelayedClickListener
import cn.garlavik.lib.base.util.FileUtil
import com.kyleduo.switchbutton.SwitchButton
import cache.CacheUtils
import preference.Preferences
import java.io.File
import java.util.Locale

object CynoNexManager {
    /**
     * seekIndex is passed through unchanged as the KEY_SEEK_INDEX extra. sgfPath decides whether
     * the game settings are locked to the file and whether the load-SGF button appears.
     */
    fun showCynoNexSettingsDialog(activity: BaseActivity, gameFacade: GameFacade, sgfPath: String?, seekIndex: Int) {
        // A cached value that is missing or is not a CynoNexConfig falls back to a default config,
        // so the dialog always has values to show.
        val cynoNexConfig = (if (CacheUtils.contains("CACHE_ENGINES_DUEL_CONFIG")) {
            CacheUtils.get("CACHE_ENGINES_DUEL_CONFIG") as? CynoNexConfig
        } else {
            null
        }) ?: CynoNexConfig()

        // Copied into an ArrayList so engines can be added and removed locally. Both spinner
        // adapters below are built on this same list object.
        val engines = ArrayList(EngineManager.getEngines())
        // black and white are reassigned by the spinner listeners and read later by the delete,
        // edit and start handlers, so each holds the engine last chosen on its side.
        var black = cynoNexConfig.blackEngine ?: EngineManager.getDefaultEngine()
        var white = cynoNexConfig.whiteEngine ?: EngineManager.getDefaultEngine()
        // Finds the position of the black engine by comparing configs. If nothing matches, i ends
        // at engines.size and is reset to 0, so the spinner shows the first entry. For example,
        // with three engines and no match, i reaches 3 and becomes 0.
        var i = 0
        for (engine in engines) {
            if (engine.config == black.config) {
                break
            }
            i++
        }
        if (i >= engines.size) {
            i = 0
        }
        var j = 0
        for (engine in engines) {
            if (engine.config == white.config) {
                break
            }
            j++
        }
        // Same search for white, but the clamped result is kept in k rather than j.
        var k = j
        if (j >= engines.size) {
            k = 0
        }

        // Inflated without a parent because the view is handed to the dialog builder at the end.
        val inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_engines_duel_settings, null as ViewGroup?, false)
        val handicap = inflate.findViewById<Spinner>(R.id.handicap)
        var index = 0
        // With a file, the handicap is fixed by the game, so the spinner is disabled.
        if (!TextUtils.isEmpty(sgfPath)) {
            handicap.isEnabled = false
            val sgfGame = gameFacade.gameCore.sgfGame
            val h = sgfGame?.handicap ?: 0
            // A handicap of h stones selects position h - 1. For example, 3 selects position 2,
            // which startBattle maps back to 3. A handicap of zero leaves position 0.
            if (h != 0) {
                index = h - 1
            }
        } else if (cynoNexConfig.handicap != 0) {
            index = cynoNexConfig.handicap - 1
        }
        handicap.setSelection(index)
        val rule = inflate.findViewById<Spinner>(R.id.rule)
        // The rule comes from the cached config when no file is given, otherwise from the loaded
        // game, which may be null.
        rule.setSelection(com.bumptech.glide.e_2.m(if (TextUtils.isEmpty(sgfPath)) {
            cynoNexConfig.rule
        } else {
            gameFacade.gameCore.sgfGame?.rule
        }))
        inflate.findViewById<View>(R.id.rule_title).setClickListener {
            activity.showMessageDialog(R.string.rule_help, R.string.dialog_ok)
        }
        val komi = inflate.findViewById<EditText>(R.id.komi)
        // Komi falls back to 7.5 only when a file path is set but no game is loaded.
        komi.setText((if (TextUtils.isEmpty(sgfPath)) {
            cynoNexConfig.komi
        } else {
            gameFacade.gameCore.sgfGame?.komi ?: 7.5f
        }).toString())
        inflate.findViewById<View>(R.id.komi_title).setClickListener {
            activity.showMessageDialog(R.string.komi_help, R.string.dialog_ok)
        }
        val showHeatMap = inflate.findViewById<SwitchButton>(R.id.show_heat_map)
        showHeatMap.setCheckedImmediately(cynoNexConfig.showHeatMap)

        val blackEngine = inflate.findViewById<Spinner>(R.id.black_engine)
        // Both adapters wrap the same engines list. Changing the list and then calling
        // notifyDataSetChanged on each adapter keeps the two spinners in step.
        val engineAdapter = ArrayAdapter(activity, 17367048, engines)
        val whiteEngine = inflate.findViewById<Spinner>(R.id.white_engine)
        val engineAdapter2 = ArrayAdapter(activity, 17367048, engines)
        engineAdapter.setDropDownViewResource(17367049)
        blackEngine.adapter = engineAdapter
        blackEngine.setSelection(i, true)
        blackEngine.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Indexes the shared list, so after a delete or add the position still maps to the
                // current contents.
                black = engines[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        var blackModifyEngine = false
        // Default engines cannot be deleted or edited; the user gets a message instead.
        inflate.findViewById<View>(R.id.black_delete).setDelayedClickListener {
            if (black.isDefault) {
                activity.showMessageDialog(R.string.dialog_delete_default_engine_message, R.string.dialog_ok)
            } else {
                EngineManager.showDeleteEngine(activity, black) {
                    // The deletion callback removes the engine locally and resets both spinners to
                    // the first entry, since the removed engine may have been selected on either
                    // side.
                    engines.remove(black)
                    engineAdapter.notifyDataSetChanged()
                    blackEngine.setSelection(0)
                    engineAdapter2.notifyDataSetChanged()
                    whiteEngine.setSelection(0)
                    blackModifyEngine = true
                }
            }
        }
        inflate.findViewById<View>(R.id.black_edit).setDelayedClickListener {
            if (black.isDefault) {
                activity.showMessageDialog(R.string.dialog_edit_default_engine_message, R.string.dialog_ok)
            } else {
                EngineManager.showEditEngine(activity, black) {
                    engineAdapter.notifyDataSetChanged()
                    engineAdapter2.notifyDataSetChanged()
                    blackModifyEngine = true
                }
            }
        }
        inflate.findViewById<View>(R.id.black_add).setDelayedClickListener {
            EngineManager.showAddEngine(activity) { engine ->
                val index2 = engineAdapter.count
                // The new engine is appended at the adapter's count, which equals the list size,
                // and is selected on the black side only.
                engines.add(index2, engine)
                engineAdapter.notifyDataSetChanged()
                engineAdapter2.notifyDataSetChanged()
                blackEngine.setSelection(index2)
                blackModifyEngine = true
            }
        }
        // The playout, total-playout and byoyomi editors are not held in variables; startBattle
        // reads them back by id.
        inflate.findViewById<PlusMinusEditText>(R.id.black_custom_po_edit).number = cynoNexConfig.blackPo
        inflate.findViewById<PlusMinusEditText>(R.id.black_custom_total_po_edit).number = cynoNexConfig.blackTotalPo
        inflate.findViewById<PlusMinusEditText>(R.id.black_custom_byoyomi_edit).number = cynoNexConfig.blackByoyomi
        inflate.findViewById<View>(R.id.black_ladder_patch_title).setClickListener {
            activity.showMessageDialog(R.string.ladder_patch_help, R.string.dialog_ok)
        }
        val blackPatch = inflate.findViewById<SwitchButton>(R.id.black_ladder_patch)
        blackPatch.setCheckedImmediately(cynoNexConfig.blackPatch)
        val blackResign = inflate.findViewById<SwitchButton>(R.id.black_allow_resign)
        // The switch shows permission to resign, the inverse of the stored blackDoNotResign flag;
        // startBattle inverts it back.
        blackResign.setCheckedImmediately(!cynoNexConfig.blackDoNotResign)
        inflate.findViewById<View>(R.id.black_style_title).setClickListener {
            activity.showMessageDialog(R.string.game_style_help, R.string.dialog_ok)
        }
        val blackStyle = inflate.findViewById<Spinner>(R.id.black_style)
        // Styles are stored as positions in the game_style array, so reordering that array changes
        // what saved configs mean.
        val styleAdapter = ArrayAdapter(activity, 17367048, activity.getResources().getStringArray(R.array.game_style))
        styleAdapter.setDropDownViewResource(17367049)
        blackStyle.adapter = styleAdapter
        blackStyle.setSelection(cynoNexConfig.blackStyle)
        engineAdapter2.setDropDownViewResource(17367049)
        whiteEngine.adapter = engineAdapter2
        // White uses k, the clamped index from its own search.
        whiteEngine.setSelection(k, true)
        whiteEngine.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                white = engines[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        var whiteModifyEngine = false
        inflate.findViewById<View>(R.id.white_delete).setDelayedClickListener {
            if (white.isDefault) {
                activity.showMessageDialog(R.string.dialog_delete_default_engine_message, R.string.dialog_ok)
            } else {
                EngineManager.showDeleteEngine(activity, white) {
                    // Mirrors the black delete: both spinners go back to position 0 after the list
                    // shrinks.
                    engines.remove(white)
                    engineAdapter.notifyDataSetChanged()
                    blackEngine.setSelection(0)
                    engineAdapter2.notifyDataSetChanged()
                    whiteEngine.setSelection(0)
                    whiteModifyEngine = true
                }
            }
        }
        inflate.findViewById<View>(R.id.white_edit).setDelayedClickListener {
            if (white.isDefault) {
                activity.showMessageDialog(R.string.dialog_edit_default_engine_message, R.string.dialog_ok)
            } else {
                EngineManager.showEditEngine(activity, white) {
                    engineAdapter.notifyDataSetChanged()
                    engineAdapter2.notifyDataSetChanged()
                    whiteModifyEngine = true
                }
            }
        }
        inflate.findViewById<View>(R.id.white_add).setDelayedClickListener {
            EngineManager.showAddEngine(activity) { engine ->
                val index2 = engineAdapter2.count
                // Appended like the black add, but selected on the white side.
                engines.add(index2, engine)
                engineAdapter.notifyDataSetChanged()
                engineAdapter2.notifyDataSetChanged()
                whiteEngine.setSelection(index2)
                whiteModifyEngine = true
            }
        }
        inflate.findViewById<PlusMinusEditText>(R.id.white_custom_po_edit).number = cynoNexConfig.whitePo
        inflate.findViewById<PlusMinusEditText>(R.id.white_custom_total_po_edit).number = cynoNexConfig.whiteTotalPo
        inflate.findViewById<PlusMinusEditText>(R.id.white_custom_byoyomi_edit).number = cynoNexConfig.whiteByoyomi
        inflate.findViewById<View>(R.id.white_ladder_patch_title).setClickListener {
            activity.showMessageDialog(R.string.ladder_patch_help, R.string.dialog_ok)
        }
        val whitePatch = inflate.findViewById<SwitchButton>(R.id.white_ladder_patch)
        whitePatch.setCheckedImmediately(cynoNexConfig.whitePatch)
        val whiteResign = inflate.findViewById<SwitchButton>(R.id.white_allow_resign)
        whiteResign.setCheckedImmediately(!cynoNexConfig.whiteDoNotResign)
        inflate.findViewById<View>(R.id.white_style_title).setClickListener {
            activity.showMessageDialog(R.string.game_style_help, R.string.dialog_ok)
        }
        val whiteStyle = inflate.findViewById<Spinner>(R.id.white_style)
        val styleAdapter2 = ArrayAdapter(activity, 17367048, activity.getResources().getStringArray(R.array.game_style))
        styleAdapter2.setDropDownViewResource(17367049)
        whiteStyle.adapter = styleAdapter2
        whiteStyle.setSelection(cynoNexConfig.whiteStyle)

        // Takes the path as a parameter because the file chooser supplies a newly picked file,
        // while the OK button passes the dialog's original path. Handicap, rule and komi are
        // always read from the widgets, so a file picked in the chooser is started with the
        // dialog's settings rather than the file's own.
        val startBattle = { sgfPath: String? ->
            // A fresh config is built from the dialog's current values
            val cynoNexConfig = CynoNexConfig()
            // Spinner position 0 means no handicap; position p stands for p + 1 stones
            cynoNexConfig.handicap = if (handicap.selectedItemPosition == 0) 0 else handicap.selectedItemPosition + 1
            cynoNexConfig.rule = com.bumptech.glide.e_2.l(rule.selectedItemPosition)
            cynoNexConfig.komi = if (TextUtils.isEmpty(komi.text.toString())) {
                // An empty komi field, or text that does not parse as a float, gives 7.5.
                7.5f
            } else {
                try {
                    komi.text.toString().toFloat()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    7.5f
                }
            }
            cynoNexConfig.blackEngine = black
            cynoNexConfig.blackPo = inflate.findViewById<PlusMinusEditText>(R.id.black_custom_po_edit).number
            cynoNexConfig.blackTotalPo = inflate.findViewById<PlusMinusEditText>(R.id.black_custom_total_po_edit).number
            cynoNexConfig.blackByoyomi = inflate.findViewById<PlusMinusEditText>(R.id.black_custom_byoyomi_edit).number
            cynoNexConfig.blackPatch = blackPatch.isChecked()
            cynoNexConfig.blackDoNotResign = !blackResign.isChecked()
            cynoNexConfig.blackStyle = blackStyle.selectedItemPosition
            cynoNexConfig.whiteEngine = white
            cynoNexConfig.whitePo = inflate.findViewById<PlusMinusEditText>(R.id.white_custom_po_edit).number
            cynoNexConfig.whiteTotalPo = inflate.findViewById<PlusMinusEditText>(R.id.white_custom_total_po_edit).number
            cynoNexConfig.whiteByoyomi = inflate.findViewById<PlusMinusEditText>(R.id.white_custom_byoyomi_edit).number
            cynoNexConfig.whitePatch = whitePatch.isChecked()
            cynoNexConfig.whiteDoNotResign = !whiteResign.isChecked()
            cynoNexConfig.whiteStyle = whiteStyle.selectedItemPosition
            cynoNexConfig.showHeatMap = showHeatMap.isChecked()
            CacheUtils.put("CACHE_ENGINES_DUEL_CONFIG", cynoNexConfig)

            if (gameFacade.isScoring()) {
                // Scoring is stopped before the new activity starts. When redo is possible, move
                // number mode 0 is also set on the current game.
                gameFacade.navigationFacade.stopScoring()
            }
            if (gameFacade.canRedo()) {
                gameFacade.setMoveNumberMode(0)
            }
            val context: Context = activity
            val intent = Intent(context, CynoNexActivity::class.java)
            intent.putExtra("KEY_ENGINES_DUEL_CONFIG", cynoNexConfig)
            intent.putExtra("KEY_SEEK_INDEX", seekIndex)
            if (sgfPath != null) {
                // The file reaches CynoNexActivity as a file URI in the intent data; with no path,
                // no data is set.
                intent.data = Uri.fromFile(File(sgfPath))
            }
            context.startActivity(intent)
        }
        // Built after startBattle is defined so that both the positive button and the file chooser
        // can call it.
        val builder = androidx.appcompat.app.AlertDialog.Builder(activity)
        builder.setTitle(R.string.menu_engines_duel)
        builder.setView(inflate)
        builder.setPositiveButton(R.string.dialog_ok) { _, _ -> startBattle(sgfPath) }
        // Loading another file is offered only when the dialog was opened without one.
        if (TextUtils.isEmpty(sgfPath)) {
            builder.setNeutralButton(R.string.dialog_load_sgf) { _, _ ->
                activity.requestStoragePermission(onSucceed = {
                    val dialog = com.afollestad.materialdialogs.MaterialDialog(activity)
                    val defaultPath = AppDirs.getDefaultPath(2)
                    val str = Preferences.sharedPreferences!!.getString("KEY_LAST_SGF_PATH_V2", defaultPath)
                    val file = File(str ?: AppDirs.getDefaultPath(2))
                    app.filechooser.FileChooser.show(
                        dialog,
                        activity,
                        (if (!file.exists()) Environment.getExternalStorageDirectory() else file),
                        { candidate: File -> (candidate.isDirectory || candidate.extension.lowercase(Locale.getDefault()) == "sgf" || candidate.extension.lowercase(Locale.getDefault()) == "gib") },
                        false,
                        0,
                        false,
                        Preferences.getInt("KEY_FILE_SORT", 0) == 1,
                        null,
                        { longClicked: File ->
                            activity.showConfirmDialog(
                                activity.getString(R.string.dialog_delete_file, longClicked.name),
                                R.string.dialog_ok
                            ) { _, i ->
                                if (i == DialogInterface.BUTTON_POSITIVE) {
                                    // A long press asks for confirmation. Only the positive button
                                    // deletes the file and passes it to
                                    // FileChooserDialogs.onFileDeleted along with the chooser
                                    // dialog.
                                    FileUtil.deleteFile(longClicked)
                                    app.filechooser.FileChooserDialogs.onFileDeleted(
                                        dialog,
                                        longClicked
                                    )
                                }
                            }
                            true
                        },
                        { _: com.afollestad.materialdialogs.MaterialDialog, selected: File ->
                            Preferences.putString(
                                "KEY_LAST_SGF_PATH_V2",
                                selected.parent
                            )
                            // The file's parent directory is stored first so the next chooser
                            // opens there, then the battle starts with the file's absolute path.
                            startBattle(selected.absolutePath)
                        },
                        176
                    )
                    dialog.negativeButton(R.string.dialog_cancel)
                    dialog.show()
                })
            }
        }
        // Cancel has no listener, so closing the dialog discards the changes; the cache is written
        // only in startBattle.
        builder.setNegativeButton(R.string.dialog_cancel, null as DialogInterface.OnClickListener?)
        builder.show()
    }
}
