/*
 * Shows a modal dialog where the user picks an engine whose config is a LocalKataConfig or
 * RemoteKataConfig, can add, edit or delete engines, and sets a number of at least 2. On OK it
 * passes the chosen config and that number to the callback. The local engine list backs the
 * spinner's adapter, so add and delete change that list and then refresh the adapter. The captured
 * selectedEngine and selectedConfig are kept current by the spinner listener and the edit
 * callback. The dialog can only be closed with OK or Cancel.
 */
@file:JvmName("FlashAnalysisManager")

package cn.garlavik.aq.module.common

import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import app.base.BaseActivity
import cn.garlavik.aq.core.IConfig
import cn.garlavik.aq.core.engine.kata.local.LocalKataConfig
import cn.garlavik.aq.core.engine.kata.remote.RemoteKataConfig
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.view.PlusMinusEditText
import cn.garlavik.lib.base.extend.onSingleClick

/**
 * 显示闪电分析设置
 */
fun BaseActivity.showFlashAnalysisSettings(callback: (IConfig, Int) -> Unit) {
    val allEngines = EngineManager.engines
    // Filtering builds a separate list, so adding or removing here changes only what the spinner
    // shows, not EngineManager.engines.
    val engines = ArrayList(allEngines.filter { it.config is LocalKataConfig || it.config is RemoteKataConfig })
    // Needs at least one Kata engine; with none, indexing the empty list throws.
    var selectedEngine: EngineManager.Engine = engines[0]

    var selectedConfig: IConfig? = selectedEngine.config

    val v = LayoutInflater.from(this).inflate(R.layout.dialog_flash_analysis_settings, null, false)

    val engineLayout = v.findViewById<LinearLayout>(R.id.engine_layout)
    val engineToolbar = v.findViewById<LinearLayout>(R.id.engine_toolbar)

    val spinner = v.findViewById<Spinner>(R.id.engine)
    val adapter = ArrayAdapter<EngineManager.Engine>(this, android.R.layout.simple_spinner_item, engines)
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    spinner.adapter = adapter
    spinner.setSelection(0, true)
    // Selecting another row replaces both the engine and the config that OK will report.
    spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
            selectedEngine = engines[position]
            selectedConfig = selectedEngine.config
        }

        override fun onNothingSelected(parent: AdapterView<*>) {

        }
    }

    // Set by delete, edit and add to record that the engine list was changed while the dialog was
    // open.
    var modifyEngine = false

    val deleteButton = v.findViewById<ImageView>(R.id.delete)
    deleteButton.onSingleClick {
        // Default engines cannot be deleted or edited; the user gets an explanation instead.
        if (selectedEngine.isDefault) {
            showMessageDialog(R.string.dialog_delete_default_engine_message)
        } else {
            EngineManager.showDeleteEngine(this, selectedEngine) {
                engines.remove(selectedEngine)
                adapter.notifyDataSetChanged()
                // After a deletion the spinner jumps back to the first entry, and its listener
                // updates the selection.
                spinner.setSelection(0)
                modifyEngine = true
            }
        }
    }
    val editButton = v.findViewById<ImageView>(R.id.edit)
    editButton.onSingleClick {
        if (selectedEngine.isDefault) {
            showMessageDialog(R.string.dialog_edit_default_engine_message)
        } else {
            EngineManager.showEditEngine(this, selectedEngine) {
                adapter.notifyDataSetChanged()
                // The edit may have replaced the engine's config, so it is read again.
                selectedConfig = selectedEngine.config
                modifyEngine = true
            }
        }
    }
    val addButton = v.findViewById<ImageView>(R.id.add)
    addButton.onSingleClick {
        EngineManager.showAddEngine(this) { engine ->
            val index = adapter.count
            engines.add(index, engine)
            adapter.notifyDataSetChanged()
            spinner.setSelection(index)
            modifyEngine = true
        }
    }

    engineLayout.visibility = View.VISIBLE
    engineToolbar.visibility = View.GONE

    val poEdit = v.findViewById<PlusMinusEditText>(R.id.po_edit)
    // The number starts at its minimum of 2 and has no practical upper limit.
    poEdit.minValue = 2
    poEdit.maxValue = Int.MAX_VALUE
    poEdit.setNumber(2)

    val builder = AlertDialog.Builder(this)
    builder.setTitle(R.string.dialog_flash_analysis_settings_title)
    builder.setView(v)
    builder.setPositiveButton(R.string.dialog_ok) { _, _ ->
        selectedConfig?.let { callback(it, poEdit.number) }
    }
    builder.setNegativeButton(R.string.dialog_cancel, null)
    builder.setCancelable(false)
    builder.show()
}
