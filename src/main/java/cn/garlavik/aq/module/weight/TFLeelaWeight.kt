package cn.garlavik.aq.module.weight

import cn.bmob.v3.BmobObject

/**
 * TF 版 Leela Zero 推荐权重表 (Bmob 表 TFLeelaWeight)。
 * Its columns are those of [EngineWeight]: each row is turned into an EngineWeight through JSON.
 */
class TFLeelaWeight : BmobObject() {
    var name: String? = null
    var source: String? = null
    var description: String? = null
    var descriptionEn: String? = null
    var url: String? = null
    var blocks: String? = null
    var homepage: String? = null
    var version = 0
    var hardware: String? = null

    companion object {
        private const val serialVersionUID = 42L
    }
}
