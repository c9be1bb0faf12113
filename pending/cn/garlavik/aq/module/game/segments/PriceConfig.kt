package cn.garlavik.aq.module.game.segments

import json.JsonKey
import java.io.Serializable

class PriceConfig : Serializable {
    @JsonKey("expiry")
    var expiry = 0

    @JsonKey("fee")
    var fee = 0

    @JsonKey("id")
    var id = 0

    @JsonKey("name")
    var name: String? = null

    companion object {
        /**
         * Kept fixed so serialized instances stay readable while the fields still match.
         */
        private const val serialVersionUID = 42L
    }
}
