/*
 * Mirrors SlipMove field for field as a separate serializable move record. Because of the
 * javaClass check in equals, a TesujiMove never equals a SlipMove.
 */
package cn.garlavik.aq.core

import app.game.SgfNode
import java.io.Serializable

class TesujiMove : Serializable {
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

    /**
     * Changing areas, value or node leaves equals and hashCode unchanged, so a hashed instance
     * stays findable.
     */
    var node: SgfNode? = null

    // Equality only considers move number, coordinate and color
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as TesujiMove
        if (number != other.number) return false
        if (coordinate != other.coordinate) return false
        return color == other.color
    }

    override fun hashCode(): Int {
        var result = number
        // A null coordinate hashes as 0, which agrees with equals treating two null coordinates as
        // equal.
        result = 31 * result + (coordinate?.hashCode() ?: 0)
        result = 31 * result + color
        return result
    }

    companion object {
        private const val serialVersionUID = 42L
    }
}
