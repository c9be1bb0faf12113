/*
 * Base fragment that keeps its root view across view destruction and reuses it. On each reuse it
 * detaches the view from its old parent and runs initView again. A MainScope ties coroutines to
 * the view's life, and a one-shot onFirstResume hook fires only when the whole parent chain is
 * visible. Activity results, resume and pause are forwarded to each entry in callbacks.
 */
package app.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren

abstract class BaseFragment : Fragment(), CoroutineScope by MainScope() {
    /**
     * Set on every onCreateView and cleared when onFirstResume runs, so the hook fires at most
     * once per view creation.
     */
    private var pendingFirstResume: Boolean = false
    private var rootView: View? = null
    lateinit var baseActivity: BaseActivity
    private val callbacks = arrayListOf<ActivityModule>()
    /**
     * False from onCreateView until onDestroyView. The annotation exposes it to Java as a plain
     * field.
     */
    @JvmField
    var destroyed: Boolean = false

    abstract fun createRootView(inflater: LayoutInflater, container: ViewGroup?): View


    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only requestCode and data reach the callbacks, and resultCode is not passed on.
        for (callback in this.callbacks) {
            callback.onActivityResult(requestCode, data)
        }
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.pendingFirstResume = true
        this.destroyed = false
        // The cast is unconditional, so a host that is not a BaseActivity fails here.
        baseActivity = context as BaseActivity
        // A reused view may still sit in the previous container, and adding a view that already
        // has a parent throws, so it is detached first.
        if (rootView == null) {
            rootView = createRootView(inflater, container)
        } else {
            (rootView!!.parent as ViewGroup?)?.removeView(this.rootView)
        }
        if (rootView != null) {
            // Runs on reuse too, so initView must tolerate being called again on the same view.
            initView(rootView!!)
        }
        this.rootView?.apply {
            // The view must hold focus for the key listener to receive Back presses.
            isFocusableInTouchMode = true
            requestFocus()
            setOnKeyListener(BackKeyListener(this@BaseFragment))
        }

        return this.rootView
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        // Cancels only the children, so the MainScope job stays active for coroutines launched
        // after a later onCreateView.
        coroutineContext.cancelChildren()
        destroyed = true
    }


    final override fun onResume() {
        super.onResume()
        // The first-resume hook only runs once this fragment and all of its parents are visible and resumed.
        run some@{
            // For example, a fragment resumed inside a hidden parent skips the hook here.
            // pendingFirstResume stays true, so a later resume can fire it.
            if (!(!this.isHidden && this.isResumed && this.isAdded)) {
                return@some
            }

            var parent = this.parentFragment
            while (parent != null) {
                if (parent!!.isHidden || !parent!!.isResumed || !parent!!.isAdded) {
                    return@some
                }

                parent = parent.parentFragment
            }

            if (pendingFirstResume) {
                pendingFirstResume = false
                onFirstResume()
            }
        }

        // Callbacks run on every resume, whether or not the first-resume hook fired.
        for (callback in this.callbacks) {
            callback.onResume()
        }

    }

    final override fun onPause() {
        super.onPause()
        for (callback in this.callbacks) {
            callback.onPause()
        }
    }

    abstract fun initView(view: View)


    open fun onFirstResume() {}

}
