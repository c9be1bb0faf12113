/*
 * Keeps an in-memory list of favorite games, loaded from the cache when the object is first used
 * and written back after each change. The list changes on the caller's thread, while a copy is
 * saved in the background.
 */
package cn.garlavik.aq.module.guess

import cache.CacheUtils
import cn.garlavik.lib.base.extend.doAsync
import kotlinx.coroutines.GlobalScope

object GuessCollectManager {

    val favorites = arrayListOf<ProPredictGame>()

    init {
        val serializable = CacheUtils.get("CACHE_GUESS_COLLECT_LIST")
        @Suppress("UNCHECKED_CAST")
        val savedGameList = serializable as? ArrayList<ProPredictGame>
        savedGameList?.let {
            favorites.addAll(it)
        }
    }

    fun addFavorite(game: ProPredictGame?) {
        game ?: return
        if (!favorites.contains(game)) {
            // Newest favorites go first; games already present, judged by equals, are skipped.
            favorites.add(0, game)
            // The copy keeps the background write from reading the list while later calls change
            // it.
            val snapshot = ArrayList(favorites)
            GlobalScope.doAsync {
                CacheUtils.put("CACHE_GUESS_COLLECT_LIST", snapshot)
            }
        }
    }

    fun removeFavorite(game: ProPredictGame?) {
        game ?: return
        if (favorites.contains(game)) {
            favorites.remove(game)
            val snapshot = ArrayList(favorites)
            GlobalScope.doAsync {
                CacheUtils.put("CACHE_GUESS_COLLECT_LIST", snapshot)
            }
        }
    }
}
