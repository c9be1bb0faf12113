/*
 * Runs one of many unrelated small callbacks behind a single Runnable. run switches on kind, then
 * casts target and argument to whatever that branch expects, so pairing a kind with the wrong
 * objects fails with ClassCastException only when it runs. Kinds 0 to 14 each do one short job,
 * such as adding board marks, forwarding connection or billing results, showing the soft keyboard,
 * unlinking a chained node or wrapping a Glide worker. Any other kind becomes a kotlinx.coroutines
 * LimitedDispatcher worker loop, which keeps replacing argument with the next queued task.
 */
package app.board.tasks

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.StrictMode
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import app.multi.o_2

import app.dialog.InputDialog
import app.drawable.DrawableHost
import app.event.Event
import app.events.EventSource
import app.handler.ChainedRunnable
import app.listeners.EventDispatcher
import app.marks.Mark

import cn.garlavik.lib.go.board.BoardView

import com.google.android.gms.internal.play_billing.q1_2
import com.google.android.gms.internal.play_billing.t0_2

import java.lang.ref.WeakReference
import java.util.concurrent.Future

import com.bumptech.glide.util.Util

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.DispatchException
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.internal.LimitedDispatcher
import kotlinx.coroutines.internal.safeDispatch

import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.zzcj

import com.bumptech.glide.load.engine.executor.GlideExecutor
import com.bumptech.glide.load.resource.bitmap.HardwareConfigState
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.internal.IAccountAccessor

/**
 * Runs one of several small tasks, chosen by [kind], on a [target] and an [argument].
 */
class TaskRunner : Runnable {
    /**
     * Selects the branch in run: values 0 to 14 have their own branch, and every other value falls
     * through to the LimitedDispatcher worker loop.
     */
    @JvmField
    val kind: Int

    /**
     * Never reassigned, unlike argument, which the worker loop overwrites with each task it takes.
     */
    @JvmField
    val target: Any?

    @JvmField
    var argument: Any?

    // Same as the three-argument constructor, but takes the argument before the target.
    constructor(kind: Int, argument: Any?, target: Any?, reversed: Boolean) {
        this.kind = kind
        this.argument = argument
        this.target = target
    }

    constructor(kind: Int, target: Any?, argument: Any?) {
        this.kind = kind
        this.target = target
        this.argument = argument
    }

    @OptIn(InternalCoroutinesApi::class)
    override fun run() {
        when (kind) {
            0 -> {
                // Adds every Mark in the set to the controller's BoardView, in iteration order; an
                // empty set changes nothing.
                val iterator = (argument as Set<*>).iterator()
                while (iterator.hasNext()) {
                    ((target as BoardController).boardView as BoardView).addMark(iterator.next() as Mark)
                }
                return
            }

            1 -> {
                val result = (argument as ConnectionResult)
                val task = target as o_2
                val client = task.b as z6.a_2
                // Nothing happens when no entry is registered under task.c in the map j.
                val connection = (task.f as a7.c).j.get(task.c as a7.a_2) as a7.m_2?
                if (connection != null) {
                    // Sets task.a first, so the nested check that follows reads true whenever k()
                    // holds and only task.d can still block the call to f.
                    if (result.zzb == 0) {
                        task.a = true
                        if (client.k()) {
                            if (task.a && task.d != null) {
                                client.f(task.d as IAccountAccessor?, task.e as Set<*>)
                            }
                        } else {
                            // A SecurityException from f is logged, reported through b, and turned
                            // into a fresh ConnectionResult(10) passed to n; any other failing
                            // result goes to n unchanged.
                            try {
                                client.f(null, client.a())
                            } catch (e2: SecurityException) {
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", e2)
                                client.b("Failed to get service from broker.")
                                connection.n(ConnectionResult(10), null as Exception?)
                            }
                        }
                    } else {
                        connection.n(result, null as Exception?)
                    }
                }
                return
            }

            2 -> {
                (target as DrawableHost).invalidateDrawable((argument as Drawable))
                return
            }

            3 -> {
                // Re-enables Glide's hardware bitmap config for the app, which needs the main
                // thread, then sets the flag on b, detaches the argument as an on-draw listener
                // and clears b.a.
                val tracker = HardwareConfigState.getInstance()
                Util.assertMainThread()
                tracker.isHardwareConfigAllowedByAppState.set(true)
                val obj = target
                (obj as f5.d_2).b.b = true
                obj.a.viewTreeObserver.removeOnDrawListener(
                    (argument as f5.d_2))
                (target as f5.d_2).b.a.clear()
                return
            }

            4 -> {
                val editText = argument as EditText
                editText.requestFocus()
                val systemService =
                    (target as InputDialog).activity.getSystemService(Context.INPUT_METHOD_SERVICE)
                (systemService as InputMethodManager).showSoftInput(editText, 1)
                return
            }

            5 -> {
                // Both objects are held weakly, so either may already be collected; the runnable
                // still runs when the node is gone, and nothing runs when the runnable is gone.
                val runnable = (argument as WeakReference<*>).get() as Runnable?
                val node = (target as WeakReference<*>).get() as ChainedRunnable?
                if (node != null) {
                    // Unlinks the node from its doubly linked chain under the node's lock, joining
                    // prev and next directly; for A-B-C, removing B leaves A.next = C and C.prev =
                    // A.
                    val reentrantLock = node.lock
                    reentrantLock.lock()
                    try {
                        val prev = node.prev
                        if (prev != null) {
                            prev.next = node.next
                        }
                        val next = node.next
                        if (next != null) {
                            next.prev = prev
                        }
                        node.prev = null
                        node.next = null
                    } finally {
                        reentrantLock.unlock()
                    }
                }
                runnable?.run()
                return
            }

            6 -> {
                unregister()
                return
            }

            7 -> {
                ((target as EventSource).listener as EventDispatcher).dispatch((argument as Event))
                return
            }

            8 -> {
                (target as CancellableContinuation<*>).resumeUndispatched((argument as CoroutineDispatcher))
                return
            }

            9 -> {
                val client = argument as BillingClientImpl
                val listener = target as v9.c
                val result = zzcj.zzn
                // Kinds 9, 11 and 13 follow one pattern: record zzcj.zzn on the client through
                // zzbe with a code per kind (9, 7, 3), then give the same result to the listener;
                // kind 11 adds an empty list.
                client.zzbe(24, 9, result)
                listener.b(result, t0_2.e)
                return
            }

            10 -> {
                val future = (argument as Future<*>)
                // Acts only on a future still running: it is cancelled with interruption, the
                // message goes to q1_2.f, and the optional runnable runs afterwards.
                if (!future.isDone && !future.isCancelled) {
                    val runnable = (target as Runnable?)
                    future.cancel(true)
                    q1_2.f("BillingClient", "Async task is taking too long, cancel it!")
                    if (runnable != null) {
                        runnable.run()
                    }
                }
                return
            }

            11 -> {
                val client = argument as BillingClientImpl
                val listener = target as v9.c
                val result = zzcj.zzn
                client.zzbe(24, 7, result)
                listener.a(result, arrayListOf<Any>())
                return
            }

            12 -> {
                val client = argument as BillingClientImpl
                val result = target as BillingResult
                // The result goes only to the listener stored at client.zze.zzb; with none set,
                // only the message is passed on.
                val listener = client.zze.zzb as v9.b?
                if (listener != null) {
                    listener.b(result, null)
                } else {
                    q1_2.f("BillingClient", "No valid listener is set in BroadcastManager")
                }
                return
            }

            13 -> {
                val client = argument as BillingClientImpl
                val listener = target as v9.b
                val result = zzcj.zzn
                client.zzbe(24, 3, result)
                listener.a(result)
                return
            }

            14 -> {
                val factory = (target as GlideExecutor.DefaultThreadFactory)
                // The StrictMode policy makes any network call on this worker thread kill the
                // process.
                if (factory.preventNetworkOperations) {
                    StrictMode.setThreadPolicy(
                        StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build())
                }
                try {
                    (argument as Runnable).run()
                } catch (e11: Throwable) {
                    // Throwables from the task are swallowed, so the thread survives; they are
                    // logged only when the tag is loggable at level 6 (Log.ERROR).
                    if (Log.isLoggable("GlideExecutor", 6)) {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", e11)
                    }
                }
                return
            }

            else -> {
                // Runs queued tasks one after another; after 16 in a row it hands itself back
                // to the dispatcher when a dispatch is needed.
                var i: Int = 0
                try {
                    while (true) {
                        // A task's own exception goes to handleCoroutineException and the loop
                        // carries on with the next task.
                        try {
                            (argument as Runnable).run()
                        } catch (e: Throwable) {
                            handleCoroutineException(EmptyCoroutineContext, e)
                        }
                        // A null from obtainTaskOrDeallocateWorker means the queue is empty and
                        // the worker has been released, so the loop just returns.
                        val next: Runnable = (target as LimitedDispatcher).obtainTaskOrDeallocateWorker() ?: return
                        argument = next
                        i = i + 1
                        // The counter is never reset: once 16 tasks have run, every further task
                        // triggers the isDispatchNeeded check.
                        if (i < 16) {
                            continue
                        }
                        val limited = target as LimitedDispatcher
                        val dispatcher: CoroutineDispatcher = limited.dispatcher
                        val dispatchNeeded = try {
                            dispatcher.isDispatchNeeded(limited)
                        } catch (e: Throwable) {
                            throw DispatchException(e, dispatcher, limited)
                        }
                        if (!dispatchNeeded) {
                            continue
                        }
                        val owner = target as LimitedDispatcher
                        // When the underlying dispatcher wants a dispatch, this runner is
                        // resubmitted and the current thread returns, so a long queue cannot hold
                        // the thread forever.
                        owner.dispatcher.safeDispatch(owner, this)
                        return
                    }
                } catch (e: Throwable) {
                    // Failures that escape the loop, such as DispatchException, release this
                    // worker's slot under the allocation lock before they are rethrown.
                    val limited = target as LimitedDispatcher
                    synchronized(limited.workerAllocationLock) {
                        LimitedDispatcher.`runningWorkers$volatile$FU`.decrementAndGet(limited)
                    }
                    throw e
                }
            }
        }
    }

    // Removes the registered entry from its map while holding the target's lock.
    private fun unregister() {
        synchronized((target as n7.c).b) {
            val holder = (target as n7.c).c
            ((holder.c_3 as a7.h).c_3 as MutableMap<Any?, Any?>).remove(holder.b_3)
        }
    }

}
