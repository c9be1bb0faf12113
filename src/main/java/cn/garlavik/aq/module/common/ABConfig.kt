/*
 * Holds one A/B test entry stored as a BmobObject: a key and a value, plus optional filters that
 * decide whether the entry applies to a given device and build. isMatch checks a caller's key and
 * attributes against those filters. toString prints the key, the filters other than
 * activationCode, and the value.
 */
package cn.garlavik.aq.module.common

import cn.bmob.v3.BmobObject

/**
 * AB测试配置
 */
class ABConfig : BmobObject() {

    var key: String? = null
    var value: String? = null

    // 以下均为过滤条件，空则不过滤
    var activationCode: String? = null
    var model: String? = null
    var hardware: String? = null
    var osVersion: String? = null
    var appVersion: String? = null
    var channel: String? = null
    var phone: String? = null
    var signature: String? = null
    var language: String? = null
    var app: String? = null

    /**
     * For example, a stored hardware of "qcom" matches a device hardware of "qcom-sm8150", but a
     * stored model of "A1" does not match "A1s". Because app defaults to "app", a caller that
     * omits it matches only entries whose app filter is empty or exactly "app".
     */
    fun isMatch(
        key: String,
        activationCode: String,
        model: String,
        hardware: String,
        osVersion: String,
        appVersion: String,
        channel: String,
        phone: String,
        signature: String,
        language: String,
        app: String = "app"
    ): Boolean {
        // key must match exactly. A filter that is null or empty is skipped. Filters that are set
        // use exact equality, except hardware and signature, which go through startsWith with false.
        return this.key == key
                && (this.activationCode.isNullOrEmpty() || this.activationCode == activationCode)
                && (this.model.isNullOrEmpty() || this.model == model)
                && (this.hardware.isNullOrEmpty() || hardware.startsWith(this.hardware!!, false))
                && (this.osVersion.isNullOrEmpty() || this.osVersion == osVersion)
                && (this.appVersion.isNullOrEmpty() || this.appVersion == appVersion)
                && (this.channel.isNullOrEmpty() || this.channel == channel)
                && (this.phone.isNullOrEmpty() || this.phone == phone)
                && (this.signature.isNullOrEmpty() || signature.startsWith(this.signature!!, false))
                && (this.language.isNullOrEmpty() || this.language == language)
                && (this.app.isNullOrEmpty() || this.app == app)
    }

    override fun toString(): String {
        return "$key($model-$hardware-$osVersion-$appVersion-$channel-$phone-$signature-$language-$app) -> $value"
    }

    companion object {
        /**
         * Pins the Java serialization version of this class.
         */
        private const val serialVersionUID = 43L
    }
}
