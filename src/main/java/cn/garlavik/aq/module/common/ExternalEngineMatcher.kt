/*
 * True when any external engine shares the given engine's timestamp; an empty list never matches.
 */
package cn.garlavik.aq.module.common

internal class ExternalEngineMatcher(
    private val externalEngines: ArrayList<EngineManager.Engine>
) : (EngineManager.Engine) -> Boolean {
    override fun invoke(internalEngine: EngineManager.Engine): Boolean {
        return externalEngines.find { it.timestamp == internalEngine.timestamp } != null
    }
}
