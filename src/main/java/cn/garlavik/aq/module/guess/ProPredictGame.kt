/*
 * Carries one predict-the-next-move problem as integer arrays plus a pla value, mapped to JSON
 * keys for Gson and received by the guess screen as a Serializable intent extra.
 */
package cn.garlavik.aq.module.guess

import java.io.Serializable
import com.google.gson.annotations.SerializedName

class ProPredictGame : Serializable {
    /**
     * Each SerializedName fixes the JSON key. Private setters keep callers from assigning these
     * properties, while Gson's reflective field access can still fill them.
     */
    @SerializedName("position")
    var position: IntArray = intArrayOf(361)
        private set

    @SerializedName("last_moves")
    var lastMoves: IntArray = intArrayOf()
        private set

    @SerializedName("correct_net_moves")
    var correctNetMoves: IntArray = intArrayOf()
        private set

    @SerializedName("next_moves")
    var nextMoves: IntArray = intArrayOf()
        private set

    @SerializedName("small_credit_moves")
    var smallCreditMoves: IntArray = intArrayOf()
        private set

    @SerializedName("medium_credit_moves")
    var mediumCreditMoves: IntArray = intArrayOf()
        private set

    @SerializedName("big_credit_moves")
    var bigCreditMoves: IntArray = intArrayOf()
        private set

    @SerializedName("pla")
    var pla: Int = 1
        private set

    /**
     * Arrays are compared by content, since IntArray equality is by reference; the javaClass check
     * means an instance of a subclass never equals this one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ProPredictGame

        if (!position.contentEquals(other.position)) return false
        if (!lastMoves.contentEquals(other.lastMoves)) return false
        if (!correctNetMoves.contentEquals(other.correctNetMoves)) return false
        if (!nextMoves.contentEquals(other.nextMoves)) return false
        if (!smallCreditMoves.contentEquals(other.smallCreditMoves)) return false
        if (!mediumCreditMoves.contentEquals(other.mediumCreditMoves)) return false
        if (!bigCreditMoves.contentEquals(other.bigCreditMoves)) return false
        if (pla != other.pla) return false

        return true
    }

    /**
     * Combines content hashes with the usual 31 multiplier to match equals, so two instances with
     * equal arrays and equal pla get the same hash.
     */
    override fun hashCode(): Int {
        var result = position.contentHashCode()
        result = 31 * result + lastMoves.contentHashCode()
        result = 31 * result + correctNetMoves.contentHashCode()
        result = 31 * result + nextMoves.contentHashCode()
        result = 31 * result + smallCreditMoves.contentHashCode()
        result = 31 * result + mediumCreditMoves.contentHashCode()
        result = 31 * result + bigCreditMoves.contentHashCode()
        result = 31 * result + pla
        return result
    }

    /**
     * Prints only position, so two unequal instances can show the same text.
     */
    override fun toString(): String {
        return "ProPredictGame(position=${position.contentToString()})"
    }
}
