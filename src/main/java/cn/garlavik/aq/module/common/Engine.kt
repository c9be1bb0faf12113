/*
 * Holds one engine's configuration under a display name. Gson reads and writes it with capitalized
 * field names, and it is also Java-serializable. clone copies the object and gives the copy its
 * own config from config.clone(). equals and hashCode use only isDefault and timestamp, so engines
 * that differ only in name or config compare equal.
 */
package cn.garlavik.aq.module.common

import cn.garlavik.aq.core.IConfig
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 引擎配置，保存各个引擎的配置
 */
class Engine(
    @field:SerializedName("Config")
    var config: IConfig,
    @field:SerializedName("Name")
    var name: String,
    @field:SerializedName("IsDefault")
    val isDefault: Boolean = false,
    @field:SerializedName("Timestamp")
    val timestamp: Long
) : Serializable, Cloneable {

    public override fun clone(): Engine {
        return (super.clone() as Engine).apply {
            config = this@Engine.config.clone()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Engine

        if (isDefault != other.isDefault) return false
        if (timestamp != other.timestamp) return false

        return true
    }

    override fun hashCode(): Int {
        var result = if (isDefault) 1231 else 1237
        result = 31 * result + (timestamp xor (timestamp ushr 32)).toInt()
        return result
    }

    override fun toString(): String {
        return name
    }
}
