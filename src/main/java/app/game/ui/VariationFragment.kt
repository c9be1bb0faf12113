package app.game.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import ads.listener.AdLifecycleManager
import app.analysis.binding.ActionLambda
import app.base.ActivityModule
import app.base.BaseActivity
import app.game.SgfGame
import app.game.SgfNode2
import app.observable.FooterObservableList
import app.review.AnalyseMoveHeader
import app.recycler.items.RecyclerSetup
import app.theme.BoardThemes
import cn.garlavik.aq.core.GameController
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.view.RecyclerViewEx
import cn.garlavik.lib.go.board.BoardView
import cn.garlavik.lib.go.board.theme.GoTheme
import com.bumptech.glide.AppHelper
import views.ActivityResultListener

/**
 * The variations tab: the engine's candidate moves for the current position, one row each. Tapping
 * a row opens its line (ActionHandler 12); holding a row previews the line on the variation board
 * (VariationTouchListener).
 */
class VariationFragment(data: GameController, activity: BaseActivity) :
    ActivityModule(activity, data), ActivityResultListener {

    // The rows of the list, below the column titles' header; the binding setup (binding.ActionLambda
    // 18) shows this list.
    @JvmField
    val moves = FooterObservableList(ArrayList<Any>()).apply { addHeader(AnalyseMoveHeader()) }

    // New analysis is stored into the same list the rows are bound to.
    @JvmField
    val selectionStore = moves

    // The board that previews a held row's line. It is looked up in the screen's layout, which is
    // set before the panels are built.
    @JvmField
    val variationBoardView: BoardView = activity.findViewById(R.id.variation)

    // A controller of its own for the preview board, so previewing never moves the real game.
    @JvmField
    val analyzer = app.board.tasks.GameController(SgfGame().apply { root = SgfNode2(null) })

    /**
     * Each resume gives the preview board the user's display settings, as the report's preview
     * (VariationPresenter) takes them; the line's moves are always numbered.
     */
    override fun onResume() {
        variationBoardView.setDrawCoordinateStyle(AppHelper.getCoordsStyle())
        variationBoardView.setDrawNumberStyle(1)
        // Stone sizes 0 to 3 leave gaps of 0 to 6 between the stones.
        variationBoardView.setStoneSpace(AppHelper.getStoneSize() * 2)
        variationBoardView.setDisplayMultiple1On(AppHelper.isDisplayMultiple())
        variationBoardView.setStoneShadowOn(AppHelper.isStoneShadowEnabled())
        variationBoardView.setLineColor(AppHelper.getBoardLineColor())
        variationBoardView.setMarkerColor(AppHelper.getMarkerColor())
        variationBoardView.setGoTheme(GoTheme().apply {
            boardTheme = BoardThemes.getBoardTheme(AppHelper.getBoardTheme(), AppHelper.getBoardColor())
            blackStone = BoardThemes.getStone(AppHelper.getStoneTheme(), true)
            whiteStone = BoardThemes.getStone(AppHelper.getStoneTheme(), false)
        })
    }

    /** Shows the candidate moves of the latest analysis. Runs on the UI thread. */
    fun showAnalyseMoves(analyseMoves: List<*>) {
        selectionStore.replaceAll(ArrayList(analyseMoves))
    }

    /** Request 101: the variation screen hands back the branch it added; it goes below the current move. */
    override fun onActivityResult(requestCode: Int, data: Intent?) {
        val node = data?.getSerializableExtra("KEY_VARIATION_NODE")
        if (requestCode == 101 && node is SgfNode2) (getData() as GameController).deleteBranch(node)
    }

    /** The engine changed or the position was reloaded: the old candidates no longer apply. */
    fun reloadVariations() {
        runOnUiThreadSafely { selectionStore.clear() }
    }

    fun createView(): View {
        val view = androidx.emoji2.text.flatbuffer.b.f(
            activity, R.layout.vw_variations_tab, null, false,
            "null cannot be cast to non-null type T of cn.garlavik.lib.base.util.InflateUtil.inflate"
        ) as View
        val list = view.findViewById<RecyclerViewEx>(R.id.list)
        RecyclerSetup.bindRecyclerView(list, ActionLambda(18, this))
        list.addOnItemTouchListener(VariationTouchListener(this))
        AdLifecycleManager.showBannerAd(activity, view.findViewById<ViewGroup>(R.id.ad_container), "variation_banner")
        return view
    }
}
