/*
 * Launches the intent from its arguments on the first attach and hands the matching result to a
 * callback before removing itself. If there is no launch intent, it removes itself at once.
 */
package cn.garlavik.lib.base.intent

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment

class InlineFragment : Fragment() {

    /**
     * This is held only in memory, not in the arguments, so a recreated fragment has null here and
     * skips the callback.
     */
    internal var resultCallback: ((Int, Int, Intent) -> Unit)? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val intent = arguments?.getParcelable<Intent>("launch_intent")
        if (intent != null) {
            val requestCode = arguments?.getInt("request_code", 999) ?: 999
            // The flag lives in the arguments so it survives recreation of the host.
            if (arguments?.getBoolean("intent_launched", false) != true) {
                arguments?.putBoolean("intent_launched", true)
                startActivityForResult(intent, requestCode)
            }
        } else {
            fragmentManager?.beginTransaction()?.remove(this@InlineFragment)?.commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val expectedRequestCode = arguments?.getInt("request_code", 999) ?: 999
        if (requestCode == expectedRequestCode) {
            // The callback takes a non-null Intent, so a missing result is replaced with an empty
            // one.
            resultCallback?.invoke(requestCode, resultCode, data ?: Intent())
            fragmentManager?.beginTransaction()?.remove(this@InlineFragment)?.commit()
        }
    }
}
