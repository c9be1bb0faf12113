/*
 * Iterates a generator sequence lazily: the first element comes from the initial-value function,
 * each later one from the next function applied to the previous element, and a null result ends
 * iteration.
 */
package rb

import kotlin.sequences.GeneratorSequence

/**
 * 由初始值函数和后继函数逐个生成元素的序列迭代器
 */
class g<T : Any>(val c: GeneratorSequence<T>) : Iterator<T> {
    var a: T? = null

    // -2：尚未开始；-1：需要计算下一个；0：已结束；1：有下一个
    var b: Int = -2

    fun a() {
        a = when (b) {
            -2 -> (c.getInitialValue as () -> T?).invoke() // 初始值
            else -> {
                val next = c.getNextValue as (T) -> T?
                next(a!!)
            }

        }
        b = if (a == null) 0 else 1 // 为空则 0，否则 1
    }

    override fun hasNext(): Boolean { // 是否还有下一个元素
        if (b < 0) {
            a()
        }
        return b == 1
    }

    override fun next(): T {
        if (b < 0) {
            a()
        }
        if (b == 0) {
            throw NoSuchElementException()
        }
        val result = a as T
        // Marks the element consumed, so the following hasNext or next computes its successor from
        // a.
        b = -1
        return result
    }
}
