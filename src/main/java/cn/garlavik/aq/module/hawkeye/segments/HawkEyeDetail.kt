/*
 * Serializable holder of analysis results: per-side lead loss and coincidence, a recommended
 * point, per-point arrays of 361 entries, and variations.
 */
package cn.garlavik.aq.module.hawkeye.segments

import cn.garlavik.aq.core.analyser.AnalyseMove
import java.io.Serializable

class HawkEyeDetail : Serializable {
    var blackAverageLeadLoss = 0f

    var whiteAverageLeadLoss = 0f

    /** AI和黑方人类选点推荐的重合度 */
    var blackCoincidence = 0f

    /** AI和白方人类选点推荐的重合度 */
    var whiteCoincidence = 0f

    /** 推荐点 */
    var bestPos = -1

    /** 全局概率信息记录 */
    var policyMap = FloatArray(361)

    /** 全局期望胜率记录 */
    var valueMap = FloatArray(361)

    /** 全局期望目差 */
    var leadMap = FloatArray(361)

    /** 全局visits统计 */
    var playoutMap = IntArray(361)

    /** 选点顺序统计 */
    var orderMap = IntArray(361)

    /** 变例 */
    var variations = ArrayList<AnalyseMove>()

    companion object {
        // A fixed value, so deserialization checks against it rather than a computed one.
        private const val serialVersionUID = 48L
    }
}
