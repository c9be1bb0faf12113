/*
 * Stores one played move as a serializable mutable record: move number, color byte, coordinate,
 * two float scores and an optional SgfNode. Equal moves share a hash, so instances work in hash
 * sets and as map keys.
 */
package cn.garlavik.aq.core

import app.game.SgfNode
import java.io.Serializable

class SlipMove : Serializable {
    /**
     * 手数
     */
    var number: Int = 0

    /**
     * 颜色轮次
     */
    var color: Byte = 0

    /**
     * 落子坐标
     */
    var coordinate: String? = null

    var areas: Float = 0f

    var value: Float = 0f

    var node: SgfNode? = null

    // Equality only considers move number, coordinate and color
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as SlipMove
        if (number != other.number) return false
        if (coordinate != other.coordinate) return false
        return color == other.color
    }

    override fun hashCode(): Int {
        var result = number
        result = 31 * result + (coordinate?.hashCode() ?: 0)
        // The Byte color widens to Int here; for example, number 3, null coordinate and color 1
        // give 31*(31*3+0)+1 = 2884.
        result = 31 * result + color
        return result
    }

    companion object {
        private const val serialVersionUID = 42L
    }
}
