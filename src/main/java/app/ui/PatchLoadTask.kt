/*
 * In mode 0, applies the patch described by the PATCH config entry; in any other mode, loads it
 * through PatchLoader. The callback runs afterwards in both cases.
 */
package app.ui

import app.account.GameActionRunner
import app.patch.PatchLoader
import app.persistence.GsonHelper
import cn.garlavik.aq.module.common.patch.PatchConfig
import cn.garlavik.aq.module.game.GameActivity

class PatchLoadTask(
    private val mode: Int,
    private val activity: GameActivity,
    private val callback: GameActionRunner
) {
    suspend fun run() {
        when (mode) {
            0 -> {
                val config = AbConfigs.getConfigValue("PATCH") ?: ""
                // Malformed JSON gives null instead of an exception. A missing entry becomes an
                // empty string, for which Gson also returns null, so applyPatch may receive null.
                val patchConfig = try {
                    GsonHelper.gson.fromJson(
                        config,
                        PatchConfig::class.java
                    )
                } catch (e: Throwable) {
                    null
                }
                PatchLoader.applyPatch(activity, patchConfig)
            }
            else -> PatchLoader.loadPatch(activity)
        }
        callback.invoke()
    }
}
