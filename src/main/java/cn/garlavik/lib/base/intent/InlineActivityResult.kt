/*
 * Starts an activity for a result through a headless fragment that carries the launch intent and
 * request code as arguments and the callback as a field.
 */
package cn.garlavik.lib.base.intent

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentManager

object InlineActivityResult {
    @JvmStatic
    fun startForResult(
        fragmentManager: FragmentManager,
        intent: Intent,
        requestCode: Int,
        callback: (Int, Int, Intent) -> Unit
    ) {
        val fragment = InlineFragment().apply {
            arguments = Bundle().apply {
                putParcelable("launch_intent", intent)
                putInt("request_code", requestCode)
            }
            resultCallback = callback
        }

        // commit() only schedules the transaction, so the launch happens later, when the fragment
        // attaches.
        fragmentManager.beginTransaction().apply {
            add(fragment, "inline_activity_result_$requestCode")
        }.commit()
    }
}
