/*
 * Fetches one random professional game record for a chosen difficulty and hands it to the caller
 * on the main thread. The difficulty picks a key list and a matching map of per-key record counts.
 * A random key and a random record id within that key's count are posted as a form to the server.
 * The OkHttp callback runs off the main thread, so every outcome is relaunched on Dispatchers.Main
 * before onSuccess or onFail runs. Exactly one of the two callbacks fires per request.
 */
package cn.garlavik.aq.module.guess

import android.util.ArrayMap

import app.sgf.HttpClientHolder.client

import cn.garlavik.aq.module.guess.ProPredictGameResponse as ResponseWrapper
import com.google.gson.Gson

import java.io.IOException

import kotlin.random.Random

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response

object ProPredictManager {
    @JvmField
    val LEVEL_SIMPLE = arrayOf(
        "14k", "14kv2", "10k", "10kv2", "7k", "7kv2"
    )
    @JvmField
    val LEVEL_MEDIUM = arrayOf(
        "4k", "4kv2", "2k", "2kv2"
    )
    @JvmField
    val LEVEL_COMPLEX = arrayOf(
        "1d", "1dv2", "3d", "3dv2"
    )

    /**
     * Each map gives, for every key of the same-named array, the upper bound used when drawing a
     * record id. The keys must stay in step with the arrays, since a missing key yields max 0.
     */
    @JvmField
    val LEVEL_SIMPLE_LENS = ArrayMap<String, Int>().apply {
        put("14k", 20221)
        put("14kv2", 17415)
        put("10k", 24765)
        put("10kv2", 20884)
        put("7k", 21432)
        put("7kv2", 17829)
    }
    @JvmField
    val LEVEL_MEDIUM_LENS = ArrayMap<String, Int>().apply {
        put("4k", 35700)
        put("4kv2", 35428)
        put("2k", 35666)
        put("2kv2", 53765)
    }
    @JvmField
    val LEVEL_COMPLEX_LENS = ArrayMap<String, Int>().apply {
        put("1d", 35885)
        put("1dv2", 35703)
        put("3d", 13899)
        put("3dv2", 15842)
    }

    /**
     * 获取职业顶尖棋手对弈详情
     * @param level 难度 0:简单 1:中等 2:困难
     * @param onSuccess 成功时回调（主线程）
     * @param onFail 失败时回调（主线程）
     */
    fun getProPredictGame(level: Int,
                          onSuccess: (ProPredictGame) -> Unit = {},
                          onFail: () -> Unit = {}) {
        // Levels 0 and 1 select simple and medium. Any other value, including negatives, falls to
        // the complex set.
        val key = when (level) {
            0 -> LEVEL_SIMPLE.random()
            1 -> LEVEL_MEDIUM.random()
            else -> LEVEL_COMPLEX.random()
        }
        val len = when (level) {
            0 -> LEVEL_SIMPLE_LENS
            1 -> LEVEL_MEDIUM_LENS
            else -> LEVEL_COMPLEX_LENS
        }
        val max = len[key] ?: 0
        // The upper bound is exclusive, so for key "3d" (max 13899) the id falls in 1..13898. A
        // max of 1 or less would make nextInt throw, which the shown keys avoid because every
        // array entry has a count in its map.
        val id = Random.nextInt(1, max)

        val requestBody = FormBody.Builder()
            .add("key", key)
            .add("id", id.toString())
            .build()

        val request = Request.Builder()
            .url("http://server.example/weiqi_app/public/player/go")
            .post(requestBody)
            .build()
        // enqueue returns at once, and the callbacks below run on an OkHttp worker thread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                GlobalScope.launch(Dispatchers.Main) {
                    onFail()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // The status code is not checked, so success depends only on reading and parsing
                // the body. Any read or parse exception reports failure.
                try {
                    val json = response.body?.string()
                    // A null or empty body makes fromJson return null, which reaches the onFail
                    // branch rather than the catch.
                    val wrapper = Gson().fromJson(json, ResponseWrapper::class.java)
                    if (wrapper != null) {
                        // The wrapper's data field holds the game as its own JSON, so it is
                        // decoded a second time into ProPredictGame.
                        val detail = Gson().fromJson(wrapper.data, ProPredictGame::class.java)
                        if (detail != null) {
                            GlobalScope.launch(Dispatchers.Main) {
                                onSuccess(detail)
                            }
                        } else {
                            GlobalScope.launch(Dispatchers.Main) {
                                onFail()
                            }
                        }
                    } else {
                        GlobalScope.launch(Dispatchers.Main) {
                            onFail()
                        }
                    }
                } catch (e: Exception) {
                    GlobalScope.launch(Dispatchers.Main) {
                        onFail()
                    }
                }
            }
        })
    }
}
