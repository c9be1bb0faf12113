package tb

import kotlinx.coroutines.internal.LockFreeLinkedListNode

/**
 * 挂在 Job 上的链表节点，dispose 时把自己从 Job 中移除
 */
abstract class a1_2 : LockFreeLinkedListNode(), i0_2, t0_2 {
    final override fun a(): Boolean = true
    final override fun c(): f1? = null

    final override fun dispose() {
        // 断开任务节点
        val owner = job
        while (true) {
            val stateUpdater = e1_2.a
            val state = stateUpdater.get(owner)
            // Unless the state is a single node, this node is unlinked only when the state holds a
            // node list.
            if (state !is a1_2) {
                // 状态带有节点列表时，把自己从链表中摘除
                if (state is t0_2 && state.c() != null) {
                    while (true) {
                        val nextUpdater = LockFreeLinkedListNode.a
                        val next = nextUpdater.get(this)
                        // If next is already a yb.q_2 or points back to this node, there is
                        // nothing to unlink.
                        if (next is yb.q_2) {
                            return
                        }
                        if (next === this) {
                            return
                        }
                        val nextNode = next as LockFreeLinkedListNode
                        val removedUpdater = LockFreeLinkedListNode.c_3
                        var removed = removedUpdater.get(nextNode) as yb.q_2?
                        if (removed == null) {
                            removed = yb.q_2(nextNode)
                            removedUpdater.set(nextNode, removed)
                        }
                        do {
                            // Next is swapped for a yb.q_2 wrapping it. The swap is retried only
                            // while next is unchanged.
                            if (nextUpdater.compareAndSet(this, next, removed)) {
                                nextNode.e()
                                return
                            }
                        } while (nextUpdater.get(this) === next)
                    }
                }
                return
            }
            // A different single node is installed, so this one is no longer the state.
            if (state !== this) {
                return
            }
            // 自己是唯一的节点：把状态换回空的活动状态
            val empty = x.j
            do {
                if (stateUpdater.compareAndSet(owner, state, empty)) {
                    return
                }
            } while (stateUpdater.get(owner) === state)
        }
    }

    lateinit var job: e1_2
    open fun getParent(): w0_2 = job

    final override fun toString(): String = javaClass.simpleName + "@" + x.j(this) +
            "[job@" + x.j(job) + "]"

    abstract fun j(): Boolean

    abstract fun k(cause: Throwable?)
}
