/*
 * Swaps chosen service implementations for classes loaded from a downloaded patch file. applyPatch
 * checks a PatchConfig against the installed version code and the file's MD5, saves it under
 * KEY_PATCH and calls loadPatch. loadPatch rereads that saved config, builds a PluginClassLoader
 * and maps four class names to implementation names. invokePatched looks up the caller's class
 * name in that map, creates and caches the implementation on first use, and falls back to the
 * given base object when anything fails.
 */
package app.patch

import android.content.Context
import events.LifecycleEvent as AppStateApi
import app.client.downloadFile
import app.client.getGlobalApp
import app.crypto.RsaSigner
import app.download2.DownloadHttpClients
import app.plugin.PluginClassLoader
import app.prefs.PreferenceUtil
import app.prompt.PromptApi
import app.persistence.GsonHelper
import app.suggest.SuggestApi
import mapping.SiteMapping as WebKifuLoaderApi
import cn.garlavik.aq.module.common.patch.PatchConfig
import cn.garlavik.aq.module.game.GameActivity
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

/**
 * 补丁加载器
 */
object PatchLoader {

    /**
     * Only loadPatch sets it, and invokePatched loads implementation classes through it.
     */
    var patchClassLoader: PluginClassLoader? = null

    /**
     * The key is the replaced class name; the value holds the implementation class name and its
     * instance, which stays null until invokePatched first creates it.
     */
    var patchedClasses: HashMap<String, Pair<String, Any?>> = HashMap()

    /** Same as [invokePatched]; the web page client calls it by this name. */
    @JvmStatic
    fun <T> visit(clazz: Class<*>, base: T, block: (T) -> Unit) = invokePatched(clazz, base, block)

    @JvmStatic
    fun <T> invokePatched(clazz: Class<*>, base: T, block: (T) -> Unit) {
        var instance = base
        // Failures while loading, instantiating or casting are swallowed, which leaves instance as
        // base.
        try {
            val patchedResult = patchedClasses[clazz.name]
            if (patchedResult != null) {
                val obj = patchedResult.second
                if (obj == null) {
                    val objClassName = patchedResult.first
                    val objClass = patchClassLoader?.loadClass(objClassName)
                    if (objClass != null) {
                        // Needs a public no-argument constructor, and the new object is cached so
                        // later calls reuse it.
                        instance = objClass.newInstance() as T
                        patchedClasses[clazz.name] = Pair(objClassName, instance)
                    }
                } else {
                    instance = obj as T
                }
            }
        } catch (e: Throwable) {
        }
        // If the patched object throws, block runs again with base, so anything block did before
        // the throw happens twice.
        if (instance == base) {
            block(instance)
        } else {
            try {
                block(instance)
            } catch (e: Throwable) {
                block(base)
            }
        }
    }

    fun loadPatch(context: Context) {
        // A missing or unparsable config ends with this empty map, which clears all patches and
        // cached instances; the early returns below keep the current map instead.
        val patchedClassesMap = HashMap<String, Pair<String, Any?>>()
        val strConfig = PreferenceUtil.getString("KEY_PATCH", "")
        if (strConfig.isNotEmpty()) {
            val config = try {
                GsonHelper.gson.fromJson(strConfig, PatchConfig::class.java) as PatchConfig?
            } catch (e: Throwable) {
                null
            }
            if (config != null) {
                val patchFile = File(config.filePath)
                if (!patchFile.exists()) {
                    return
                }
                // 补丁版本校验
                val versionCode = try {
                    getGlobalApp().packageManager
                        .getPackageInfo(getGlobalApp().packageName, 0).versionCode
                } catch (e: Exception) {
                    e.printStackTrace()
                    0
                }

                val version = versionCode.toString()
                if (version != config.patchVersion) {
                    // 补丁版本检验失败，删除补丁
                    patchFile.delete()
                    return
                }

                patchFile.setReadOnly()

                val parent = context.getExternalCacheDir()?.absolutePath
                // Passes the external cache directory, which may be null, as the second argument
                // and the app's class loader as the parent.
                val patchClassLoader = PluginClassLoader(config.filePath, parent, null, context.classLoader)
                this.patchClassLoader = patchClassLoader
                // Each entry starts with a null instance, so invokePatched creates implementations
                // only when first needed.
                patchedClassesMap[WebKifuLoaderApi::class.java.name] = Pair("cn.garlavik.aq.module.common.webkifu.impl.WebKifuLoaderManager", null)
                patchedClassesMap[AppStateApi::class.java.name] = Pair("cn.garlavik.aq.module.common.app.impl.AppStateManager", null)
                patchedClassesMap[SuggestApi::class.java.name] = Pair("cn.garlavik.aq.module.common.suggest.impl.SuggestManager", null)
                patchedClassesMap[PromptApi::class.java.name] = Pair("cn.garlavik.aq.module.common.prompt.impl.PromptManager", null)
            }
        }

        patchedClasses.clear()
        patchedClasses = patchedClassesMap
    }

    /**
     * 应用补丁配置
     */
    suspend fun applyPatch(activity: GameActivity, config: PatchConfig?) {
        if (config == null) {
            return
        }
        if (!config.isValid()) {
            return
        }
        // 补丁版本校验
        val versionCode = try {
            getGlobalApp().packageManager
                .getPackageInfo(getGlobalApp().packageName, 0).versionCode
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }

        val version = versionCode.toString()
        // Unlike loadPatch, a mismatch here leaves the file in place.
        if (version != config.patchVersion) {
            // 补丁版本不匹配，忽略
            return
        }

        // 下载补丁文件
        val state = DownloadHttpClients.getDownloadManager().downloadFile(config)
        // Any download state other than 3 stops here and saves nothing.
        if (state.state != 3) {
            return
        }

        val patchFile = File(config.filePath)
        val md5 = MessageDigest.getInstance("MD5")
        // Hashes the file in 8192-byte chunks, so it is never read into memory whole.
        FileInputStream(patchFile).use { input ->
            val buffer = ByteArray(8192)
            var len: Int
            while (input.read(buffer).also { len = it } != -1) {
                md5.update(buffer, 0, len)
            }
        }

        // MD5校验和
        val hexString = RsaSigner.toHex(md5.digest(), false)
        // The comparison is exact, so patchMd5 must match the letter case that toHex produces with
        // false.
        if (hexString != config.patchMd5) {
            // 补丁MD5校验失败，删除补丁
            patchFile.delete()
            return
        }

        // 校验成功，应用补丁
        PreferenceUtil.putString("KEY_PATCH", GsonHelper.toJson2(config))
        loadPatch(activity)
    }
}
