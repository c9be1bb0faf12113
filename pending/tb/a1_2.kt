/*
 * Provides a node that is attached to a JobSupport and removes itself from that job when disposed.
 * dispose reads the job's state in a retry loop. If the state is an Incomplete that carries a
 * list, it unlinks this node from the lock-free list. If the state is this node itself, it swaps
 * the state back to EMPTY_ACTIVE. Subclasses supply j and k, and job must be assigned before the
 * node is used.
 */
package tb

import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.EMPTY_ACTIVE
import kotlinx.coroutines.Incomplete
import kotlinx.coroutines.Job
import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.NodeList
import kotlinx.coroutines.hexAddress
import kotlinx.coroutines.internal.LockFreeLinkedListNode
import kotlinx.coroutines.internal.Removed

/**
 * 挂在 Job 上的链表节点，dispose 时把自己从 Job 中移除
 */
abstract class a1_2 : LockFreeLinkedListNode(), DisposableHandle, Incomplete {
    /**
     * a() always returns true and c() always returns null for every node of this type.
     */
    final override fun a(): Boolean = true
    final override fun c(): NodeList? = null

    final override fun dispose() {
        // 断开任务节点
        val owner = job
        while (true) {
            val stateUpdater = JobSupport.`_state$volatile$FU`
            val state = stateUpdater.get(owner)
            // If the state is not a node of this type, only a state that carries a list needs
            // unlinking, and every other state returns at once.
            if (state !is a1_2) {
                // 状态带有节点列表时，把自己从链表中摘除
                if (state is Incomplete && state.list != null) {
                    while (true) {
                        val nextUpdater = LockFreeLinkedListNode.`_next$volatile$FU`
                        val next = nextUpdater.get(this)
                        // A Removed successor or a self-pointing next both make dispose return
                        // without changing anything.
                        if (next is Removed) {
                            return
                        }
                        if (next === this) {
                            return
                        }
                        val nextNode = next as LockFreeLinkedListNode
                        val removedUpdater = LockFreeLinkedListNode.`_removedRef$volatile$FU`
                        // Reuses the Removed wrapper cached on the successor and creates and
                        // caches one only when none exists yet.
                        var removed = removedUpdater.get(nextNode) as Removed?
                        if (removed == null) {
                            removed = Removed(nextNode)
                            removedUpdater.set(nextNode, removed)
                        }
                        do {
                            // The CAS points this node's next at the marker and so removes it
                            // logically, and correctPrev then repairs the back links. If next
                            // changed in the meantime, the outer loop rereads it.
                            if (nextUpdater.compareAndSet(this, next, removed)) {
                                nextNode.correctPrev()
                                return
                            }
                        } while (nextUpdater.get(this) === next)
                    }
                }
                return
            }
            // The state is a different single node, so this node is not the job's state and there
            // is nothing to remove.
            if (state !== this) {
                return
            }
            // 自己是唯一的节点：把状态换回空的活动状态
            val empty = EMPTY_ACTIVE
            // If the state changed before the CAS succeeds, the outer loop reads it again and
            // decides afresh.
            do {
                if (stateUpdater.compareAndSet(owner, state, empty)) {
                    return
                }
            } while (stateUpdater.get(owner) === state)
        }
    }

    /**
     * Reading job before it is assigned, in dispose, getParent or toString, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var job: JobSupport
    open fun getParent(): Job = job

    final override fun toString(): String = javaClass.simpleName + "@" + hexAddress +
            "[job@" + job.hexAddress + "]"

    abstract fun j(): Boolean

    abstract fun k(cause: Throwable?)
}
