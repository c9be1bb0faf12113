/*
 * Adds a headless ResultFragment whose arguments carry the intent and the fixed request code 999.
 * The callback adapter takes the second argument as the result code and the third as the data
 * intent, then calls the Kotlin lambda with them.
 */
package results

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.callback.Handler3
import app.result.ResultFragment

/** Starts an activity for a result through a headless ResultFragment and hands the result back. */
object ActivityResults {
    private const val REQUEST_CODE = 999

    @JvmStatic
    fun launch(activity: FragmentActivity, intent: Intent, callback: (Int, Intent?) -> Unit) {
        val fragment = ResultFragment()
        fragment.arguments = Bundle().apply {
            putParcelable("launch_intent", intent)
            putInt("request_code", REQUEST_CODE)
        }
        fragment.callback = object : Handler3 {
            override fun apply(a: Any?, b: Any?, c: Any?): Any {
                callback(b as Int, c as Intent?)
                return Unit
            }
        }
        // Unlike commit, commitAllowingStateLoss does not throw if the activity has already saved
        // its state.
        activity.supportFragmentManager.beginTransaction().add(fragment, null).commitAllowingStateLoss()
    }
}
