/*
 * Click handler for a hawk-eye task item's action button, whose effect depends on the task's
 * state. An analysed task opens the detail screen for its file. A task without an analyser gets a
 * settings dialog, whose engine toolbar and OK actions are separate handler objects sharing Ref
 * holders. A task with a connected analyser toggles analysis. The item is refreshed afterwards,
 * except when the detail screen opens or no branch applies.
 */
package cn.garlavik.aq.module.hawkeye

import app.base.BaseActivity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.common.EngineManager
import cn.garlavik.aq.view.PlusMinusEditText
import cn.garlavik.lib.base.extend.setOnClick
import cn.garlavik.lib.base.extend.setOnSingleClick
import com.kyleduo.switchbutton.SwitchButton
import java.io.File
import kotlin.jvm.internal.Ref

internal class HawkEyeTaskItemBindData2(private val item: HawkEyeTaskItem, private val data: HawkEyeTask) : (View) -> Unit {
    override fun invoke(view: View) {
        // Returns straight after starting the detail activity, so no refresh happens here.
        if (data.isAnalysed) {
            val intent = Intent(item.actionButton!!.context, HawkEyeDetailActivity::class.java)
            intent.data = Uri.fromFile(File(data.file))
            item.actionButton?.context?.startActivity(intent)
            return
        } else if (data.isAnalyserNull) {
            // With no analyser yet, the user picks analysis parameters in a dialog before anything
            // runs.
            val task = data
            val activity = item.actionButton!!.context as BaseActivity

            // Copied into a new ArrayList, which the spinner adapter and the delete and add
            // handlers all share.
            val engines: ArrayList<EngineManager.Engine> = ArrayList(EngineManager.getEngines())

            // 查找任务分析引擎的下标，找不到时选第一个
            var selection = 0
            // Configs are compared with equals, and break keeps the first match.
            for ((i, engine) in engines.withIndex()) {
                if (engine.config == task.analyseEngineConfig) {
                    selection = i
                    break
                }
            }
            if (selection >= engines.size) {
                selection = 0
            }

            // Holder passed by reference to the select listener and the toolbar handlers, so they
            // all see the same current engine.
            val selectedEngine = Ref.ObjectRef<EngineManager.Engine>()
            selectedEngine.element = engines[selection]

            val selectedEngineConfig = Ref.ObjectRef<Any?>()
            selectedEngineConfig.element = selectedEngine.element.config

            // Inflated with no parent and attachToRoot false, because AlertDialog.setView hosts
            // it.
            val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_hawk_eye_task_settings, null, false)!!
            val engineLayout = dialogView.findViewById<LinearLayout>(R.id.engine_layout)
            val engineToolbar = dialogView.findViewById<LinearLayout>(R.id.engine_toolbar)
            val engineView = dialogView.findViewById<Spinner>(R.id.engine)
            val engineAdapter = ArrayAdapter(activity, android.R.layout.simple_spinner_item, engines)
            engineAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            engineView.adapter = engineAdapter
            engineView.setSelection(selection, true)
            engineView.onItemSelectedListener = EngineSelectListener(selectedEngine, engines, selectedEngineConfig)

            // Starts false and is shared by the delete, edit and add handlers and the OK handler.
            val needSaveConfig = Ref.BooleanRef()
            needSaveConfig.element = false

            dialogView.findViewById<ImageView>(R.id.delete).setOnSingleClick(
                block = HawkEyeTasksManagerAttach2(selectedEngine, activity, engines, engineAdapter, engineView, needSaveConfig)
            )

            dialogView.findViewById<ImageView>(R.id.edit).setOnSingleClick(
                block = HawkEyeTasksManagerAttach3(selectedEngine, activity, engineAdapter, selectedEngineConfig, needSaveConfig)
            )

            dialogView.findViewById<ImageView>(R.id.add).setOnSingleClick(
                block = HawkEyeTasksManagerAttach4(activity, engineAdapter, engines, engineView, needSaveConfig)
            )

            // The engine spinner and its toolbar are wired up but then hidden, so engine choice is
            // not visible in this dialog.
            engineLayout.visibility = View.GONE
            engineToolbar.visibility = View.GONE

            val firstPlayoutEdit = dialogView.findViewById<PlusMinusEditText>(R.id.first_po_edit)
            firstPlayoutEdit.setNumber(task.analyseFirstPlayoutPerMove.toFloat())
            val totalPlayoutEdit = dialogView.findViewById<PlusMinusEditText>(R.id.total_po_edit)
            totalPlayoutEdit.setNumber(task.analyseTotalPlayoutPerMove.toFloat())
            val timeEdit = dialogView.findViewById<PlusMinusEditText>(R.id.time_edit)
            timeEdit.setNumber(task.analyseTimePerMove.toFloat())

            val ladderPatchLayout = dialogView.findViewById<RelativeLayout>(R.id.ladder_patch_layout)
            val ladderPatchTitle = dialogView.findViewById<TextView>(R.id.ladder_patch_title)
            ladderPatchTitle.setOnClick(block = HawkEyeTasksManagerAttach5(activity))
            val ladderPatch = dialogView.findViewById<SwitchButton>(R.id.ladder_patch)
            // The ladder row is hidden and its switch forced off, so the OK handler reads an
            // unchecked switch.
            ladderPatchLayout.visibility = View.GONE
            ladderPatch.setCheckedImmediately(false)

            val dialog = AlertDialog.Builder(activity)
            dialog.setTitle(R.string.dialog_hawk_eye_task_settings_title)
            dialog.setView(dialogView)
            // The handler gets the edit widgets themselves rather than their numbers, so it reads
            // the values when OK is clicked.
            dialog.setPositiveButton(
                R.string.dialog_ok,
                HawkEyeTasksManagerAttach6(
                    needSaveConfig, engines, selectedEngineConfig, activity, task,
                    firstPlayoutEdit, totalPlayoutEdit, timeEdit, ladderPatch
                )
            )
            dialog.setNeutralButton(R.string.dialog_cancel, null)
            // Back press and outside taps do not dismiss it; only OK or Cancel close it.
            dialog.setCancelable(false)
            dialog.show()
        } else if (data.isAnalyserConnected) {
            // A connected analyser makes the button a start/stop toggle.
            if (data.isAnalysing) {
                data.stopAnalyser()
            } else {
                data.startAnalyser()
            }
        } else {
            // Any remaining state does nothing and also skips the refresh.
            return
        }
        // In the dialog branch this runs as soon as the dialog is shown, before the user confirms.
        item.refresh(data)
    }
}
