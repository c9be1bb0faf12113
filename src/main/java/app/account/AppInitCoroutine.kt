/*
 * Runs the game screen's start-up work in order: a one-time copy of three directory pairs guarded
 * by a stored version number, a storage migration on target SDK 29 or lower, then six start tasks
 * launched with async in the given scope and awaited together. run returns the result of the first
 * of them (state 3).
 */
package app.account

import app.client.getGlobalApp
import app.action.DispatchFunction
import app.listener.SecurityCheckLambda
import app.multi.TaggedState
import app.permission.StoragePermissions
import app.prefs.PreferenceUtil
import app.ui.StoragePaths
import cn.garlavik.aq.module.game.GameActivity
import com.hjq.permissions.XXPermissions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import java.io.File
import kotlin.io.OnErrorAction

class AppInitCoroutine(private val activity: GameActivity) {

    @OptIn(ExperimentalCoroutinesApi::class)
    suspend fun run(scope: CoroutineScope): Any? {
        val initStart = System.currentTimeMillis()
        com.bumptech.glide.AppHelper.logDebug("FileSystemInternalVersion:" + PreferenceUtil.getInt("KEY_FILE_SYSTEM_INTERNAL_VERSION",
            if (getGlobalApp().applicationInfo.targetSdkVersion <= 29) 0 else 2))

        // The default depends on target SDK. With targetSdkVersion 29 and no stored value it reads
        // 0, so 0 < 2 and the copies run. With 30 it reads 2 and they are skipped.
        if (PreferenceUtil.getInt("KEY_FILE_SYSTEM_INTERNAL_VERSION",
                if (getGlobalApp().applicationInfo.targetSdkVersion <= 29) 0 else 2) < 2) {
            // The version is stored before copying, so a failed copy is not tried again on the
            // next launch.
            PreferenceUtil.putInt(2, "KEY_FILE_SYSTEM_INTERNAL_VERSION")
            @Suppress("UNCHECKED_CAST")
            val onError = DispatchFunction(10) as (File, java.io.IOException) -> OnErrorAction
            try {
                // Copies never overwrite. Per-file errors go to onError, while any throwable
                // escaping one copy skips the later ones and lands in the catch.
                File(StoragePaths.getDirPath(-6)).copyRecursively(File(StoragePaths.getDirPath(-7)), false, onError)
                File(StoragePaths.getDirPath(-8)).copyRecursively(File(StoragePaths.getDirPath(-9)), false, onError)
                File(StoragePaths.getDirPath(-10)).copyRecursively(File(StoragePaths.getDirPath(-11)), false, onError)
            } catch (t: Throwable) {
                if (StoragePaths.shouldReportMigrationError(t)) {
                    val report = TaggedState(8)
                    report.second = "2033"
                    report.putParam("exception", "migrateInternal(0->1):${t}")
                    report.putParam("position", "migrateInternal(0->1)")
                    report.reportEvent()
                }
            }
        }

        val targetSdk = getGlobalApp().applicationInfo.targetSdkVersion
        // Runs only when both the target SDK is 29 or lower and the storage permissions are
        // granted.
        if (targetSdk <= 29 && XXPermissions.isGranted(getGlobalApp(), *StoragePermissions.storagePermissions)) {
            StoragePaths.migrateStorage()
        }
        "\u6587\u4ef6\u5939\u8fc1\u79fb\u7528\u65f6:" + (System.currentTimeMillis() - initStart)

        val primary = scope.async { initTask(3).invoke(this) }
        val heavyTasks = arrayOf(
            primary,
            scope.async { initTask(4).invoke(this) },
            scope.async {
                val ensureStart = System.currentTimeMillis()
                app.ui.EngineManager.ensureDefaultEngine()
                "\u52a0\u8f7d\u5f15\u64ce\u5217\u8868\u7528\u65f6:" + (System.currentTimeMillis() - ensureStart)
            },
            scope.async { initTask(5).invoke(this) },
            scope.async { initTask(6).invoke(this) },
            scope.async { (SecurityCheckLambda(2, null, 7) as suspend CoroutineScope.() -> Any?).invoke(this) }
        )
        // Suspends until all six tasks end. If any fails, awaitAll throws and run does not return.
        awaitAll(*heavyTasks)
        "\u521d\u59cb\u5316\u603b\u7528\u65f6:" + (System.currentTimeMillis() - initStart)
        // After awaitAll, primary has completed, so getCompleted yields its value rather than
        // throwing.
        return primary.getCompleted()
    }

    // One state of the game screen's start work (GameInitCoroutine: 3 loads the starting game).
    @Suppress("UNCHECKED_CAST")
    private fun initTask(state: Int) = GameInitCoroutine(activity, null, state) as suspend CoroutineScope.() -> Any?
}
