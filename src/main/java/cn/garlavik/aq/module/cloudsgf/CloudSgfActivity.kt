/*
 * Runs the cloud SGF browser. onCreate wires each view to an SgfEventHandler or listener that is
 * distinguished by a small integer, restores the chosen source and search word from preferences,
 * and reloads the cached search history. Pull-to-refresh and refreshSgf check connectivity, then
 * ask sgfCrawler to fetch with the current searchWord and post results back through
 * CloudSgfUiPoster. sgfCrawler is lateinit, so it has to be initialized before refreshSgf or
 * onDestroy touch it. onDestroy cancels any pending call on both clients and clears their call
 * references.
 */
package cn.garlavik.aq.module.cloudsgf

import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.client.isGoogleChannel
import app.client.newEmptyBuffer
import app.client.parseIntOr
import app.util.hideKeyboard
import app.listener.SgfFileMapper
import app.observable.ManagedFooterList
import app.prefs.MainThreadToast
import app.prefs.PreferenceUtil
import app.recycler.items.RecyclerSetup
import app.sgf.HttpClientHolder
import app.sgf.SgfClient
import app.sgf.item.CloudSgfUiPoster
import app.sgf.item.SearchEditorActionListener
import app.sgf.item.SgfEventHandler
import app.sgf.item.SourceSpinnerListener
import app.sgf.item.StringTransform
import app.ui.AbConfigs
import app.forecast.AppUtils
import ads.listener.AdLifecycleManager
import app.base.BaseActivity
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.view.RecyclerViewEx

class CloudSgfActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    lateinit var sourceSpinner: Spinner
    lateinit var searchEdit: EditText
    lateinit var searchBtn: Button
    lateinit var sourceInfo: TextView
    lateinit var searchHistory: RecyclerView
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var sgfCrawler: SgfClient
    /**
     * Optional second client; onDestroy cancels its call only when this is non-null.
     */
    @JvmField var detailCrawler: HttpClientHolder? = null
    @JvmField var retryCount: Int = 0

    @JvmField val sourceLoader = ManagedFooterList(SgfFileMapper(23), SgfEventHandler(this, 0))
    @JvmField val historyAdapter = newEmptyBuffer()
    /**
     * Starting spinner position, which onCreate replaces with the stored or configured source.
     */
    @JvmField var sourceIndex = 3
    @JvmField var searchWord = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cloud_sgf)

        // One handler class serves every view, told apart by the integer, 1 through 6 in onCreate,
        // including the two recycler bindings.
        com.bumptech.glide.e_2.c(findViewById<View>(R.id.back), SgfEventHandler(this, 1), 7)
        com.bumptech.glide.e_2.c(findViewById<View>(R.id.title), SgfEventHandler(this, 2), 7)

        sourceSpinner = findViewById(R.id.source)
        sourceSpinner.onItemSelectedListener = SourceSpinnerListener(this, 0)

        searchEdit = findViewById(R.id.search_edit)
        searchEdit.setOnEditorActionListener(SearchEditorActionListener(this, 0))
        // The search box and button start hidden even when a saved search word is restored into
        // the box.
        searchEdit.visibility = View.GONE

        searchBtn = findViewById(R.id.search)
        com.bumptech.glide.e_2.c(searchBtn, SgfEventHandler(this, 3), 7)
        searchBtn.visibility = View.GONE

        sourceInfo = findViewById(R.id.source_info)
        com.bumptech.glide.e_2.c(sourceInfo, SgfEventHandler(this, 4), 7)

        searchHistory = findViewById(R.id.search_history)
        RecyclerSetup.bindRecyclerView(searchHistory, SgfEventHandler(this, 5))

        refreshLayout = findViewById(R.id.refresh)
        refreshLayout.setOnRefreshListener(this)

        val recyclerView = findViewById<RecyclerViewEx>(R.id.recycler)
        RecyclerSetup.bindRecyclerView(recyclerView, SgfEventHandler(this, 6))

        val sharedPreferences = PreferenceUtil.prefs
        // The remote config only supplies the default, and a saved KEY_CLOUD_SGF_SOURCE_V2 value
        // takes precedence. With nothing saved, a config of "2" yields 2, while an unparsable
        // value yields 0 on the Google channel and 3 otherwise.
        val defaultSource = AbConfigs.getConfigValue("CLOUD_SGF_SOURCE")
        // Google channel builds fall back to source 0 when the config value can't be parsed
        sourceIndex = PreferenceUtil.getInt(
            "KEY_CLOUD_SGF_SOURCE_V2",
            defaultSource.parseIntOr(if (isGoogleChannel()) 0 else 3)
        )
        // The elvis keeps searchWord non-null even if the stored string comes back null.
        searchWord = sharedPreferences.getString("KEY_CLOUD_SGF_WORD", "") ?: ""

        // The spinner listener is already attached, so selecting the restored position can trigger
        // SourceSpinnerListener.
        sourceSpinner.setSelection(sourceIndex)
        searchEdit.setText(searchWord)

        val searchHistoryList = AppUtils.loadSerializable("CACHE_CLOUD_SEARCH_HISTORY")
        // Anything other than an ArrayList, including no cached value, hides the history list. The
        // elements are handed to the adapter as Strings without a per-item check.
        if (searchHistoryList is ArrayList<*>) {
            searchHistory.visibility = View.VISIBLE
            historyAdapter.replaceAll(searchHistoryList as List<String>)
        } else {
            searchHistory.visibility = View.GONE
        }

        AdLifecycleManager.showInterstitialAd(this, "variation_interstitial")
        setFullScreen(sharedPreferences.getBoolean("KEY_HIDE_STATUS_BAR", false))
    }

    override fun onDestroy() {
        super.onDestroy()

        // A call is cancelled only if it is still live. The field is then cleared either way, so
        // later checks see no pending call.
        val sgfCall = sgfCrawler.call
        if (sgfCall != null && !sgfCall.isCanceled()) {
            sgfCall.cancel()
        }
        sgfCrawler.call = null

        val detailCaller = detailCrawler
        if (detailCaller != null) {
            val sgfCall2 = detailCaller.call
            if (sgfCall2 != null && !sgfCall2.isCanceled()) {
                sgfCall2.cancel()
            }
            detailCaller.call = null
        }
    }

    override fun onRefresh() {
        refreshSgf()
    }

    fun refreshSgf() {
        // A missing or disconnected network shows a toast and turns the refresh indicator off,
        // because a pull gesture may already have turned it on.
        val networkInfo = (getSystemService("connectivity") as ConnectivityManager).activeNetworkInfo
        if (networkInfo == null || !networkInfo.isConnected) {
            MainThreadToast.showToast(this, R.string.toast_error_network)
            refreshLayout.isRefreshing = false
            return
        }
        hideKeyboard(this)
        refreshLayout.isRefreshing = true
        // The fetch starts at page 0 with the current searchWord, and CloudSgfUiPoster with tag 1
        // receives the result.
        sgfCrawler.fetch(0, searchWord, CloudSgfUiPoster(this, 1))
    }

    /**
     * Keeps only the history entries that pass STRING_FILTER, converts them through STRING_CAST
     * and persists the first 100 in adapter order. For example, 130 valid words save words 1 to
     * 100. An empty adapter saves an empty list, which onCreate still reads as an ArrayList and
     * shows.
     */
    fun saveSearchHistory() {
        val destination = ArrayList<String>()
        val words = historyAdapter.items.iterator().asSequence()
            .filter { StringTransform.STRING_FILTER.invoke(it) as Boolean }
            .map { StringTransform.STRING_CAST.invoke(it) }
        for (word in words) {
            destination.add(word as String)
        }
        AppUtils.saveSerializable("CACHE_CLOUD_SEARCH_HISTORY", ArrayList(destination.take(100)))
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
