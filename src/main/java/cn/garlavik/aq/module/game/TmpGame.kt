/*
 * Pairs an SGF record string with an integer index as a serializable value.
 */
package cn.garlavik.aq.module.game

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class TmpGame(val sgf: String, val index: Int) : Serializable {
    companion object {
        private const val serialVersionUID = 42L
    }
}
