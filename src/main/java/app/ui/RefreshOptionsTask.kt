/*
 * Refreshes three option lists in an open dialog from a KataServer. BoardCoroutine kind 1 builds
 * the server from the spinners and text fields on Dispatchers.IO; then the three backing lists are
 * cleared, refilled with weights, names and configs, and their adapters notified. If the dialog
 * closed while the IO step ran, nothing is touched. When no server comes back, the lists stay
 * empty and a message dialog reports the failure.
 */
package app.ui

import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import app.base.BaseActivity
import cn.garlavik.aq.core.engine.kata.KataServer
import cn.garlavik.aq.lite.R
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RefreshOptionsTask(private val dialog: AlertDialog, private val firstOptions: ArrayList<Any>, private val secondOptions: ArrayList<Any>,
        private val thirdOptions: ArrayList<Any>, private val host: BaseActivity, private val firstAdapter: ArrayAdapter<*>,
        private val secondAdapter: ArrayAdapter<*>, private val thirdAdapter: ArrayAdapter<*>, private val firstSpinner: Spinner,
        private val firstInput: EditText, private val secondInput: EditText, private val secondSpinner: Spinner) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    constructor(dialog: AlertDialog, firstOptions: ArrayList<Any>, secondOptions: ArrayList<Any>, thirdOptions: ArrayList<Any>, host: BaseActivity,
        firstAdapter: ArrayAdapter<*>, secondAdapter: ArrayAdapter<*>, thirdAdapter: ArrayAdapter<*>, firstSpinner: Spinner, firstInput: EditText,
        secondInput: EditText, secondSpinner: Spinner, continuation: kotlin.coroutines.Continuation<*>?) : this(dialog, firstOptions, secondOptions,
        thirdOptions, host, firstAdapter, secondAdapter, thirdAdapter, firstSpinner, firstInput, secondInput, secondSpinner)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        run()
    }

    suspend fun run(): Any {
        // BoardCoroutine is the withContext block; a null result counts as failure.
        val server = withContext(Dispatchers.IO, BoardCoroutine(firstSpinner, firstInput, secondInput, secondSpinner, null, 1) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?) as KataServer?
        if (!dialog.isShowing) return Unit
        // Lists are cleared in both outcomes, so a failed refresh shows empty spinners instead of
        // stale options.
        firstOptions.clear()
        secondOptions.clear()
        thirdOptions.clear()
        if (server != null) {
            firstOptions.addAll(server.getSupportKataWeights() as List<Any>)
            secondOptions.addAll(server.getSupportKataNames() as List<Any>)
            thirdOptions.addAll(server.getSupportKataConfigs() as List<Any>)
        } else {
            host.showMessageDialog(R.string.refresh_options_fail)
        }
        // All three adapters are notified in both branches, since every list was cleared either
        // way.
        firstAdapter.notifyDataSetChanged()
        secondAdapter.notifyDataSetChanged()
        thirdAdapter.notifyDataSetChanged()
        return Unit
    }
}
