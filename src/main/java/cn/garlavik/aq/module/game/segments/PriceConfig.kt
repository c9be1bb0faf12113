/*
 * Holds one price entry whose four fields Gson maps from JSON by their serialized names; it is
 * Java-serializable with a fixed serialVersionUID.
 */
package cn.garlavik.aq.module.game.segments

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PriceConfig : Serializable {
    @SerializedName("expiry")
    var expiry = 0

    @SerializedName("fee")
    var fee = 0

    @SerializedName("id")
    var id = 0

    @SerializedName("name")
    var name: String? = null

    companion object {
        private const val serialVersionUID = 42L
    }
}
