/*
 * Turns a pro-game prediction problem into a Go game tree and drives the guess screen's toolbar
 * around it. The toolbar's buttons open a favorites menu, replay the stored follow-up moves, jump
 * to the answer and fetch a new problem. A new problem is fetched by a POST whose key and id come
 * from the level picked in the spinner. The parsed ProPredictGame is then stored in currentGame
 * and turned by buildGameTree into an SgfGame loaded into the shared GameFacade. The answer button
 * only works after buildGameTree has run, because that is where correctNode is set.
 */
package cn.garlavik.aq.module.guess.segments

import app.base.BaseActivity
import base.BaseSegment

import android.content.Intent
import android.text.Html
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.Pair
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import cn.garlavik.aq.core.GameFacade
import cn.garlavik.aq.lite.R
import app.sgf.HttpClientHolder.client
import cn.garlavik.aq.module.guess.GuessCollectActivity
import cn.garlavik.aq.module.guess.GuessCollectManager
import cn.garlavik.aq.module.guess.ProPredictManager
import cn.garlavik.aq.module.guess.ProPredictCallback
import cn.garlavik.aq.module.guess.ProPredictGame
import cn.garlavik.aq.module.variation.VariationActivity
import cn.garlavik.lib.base.extend.clickWithTrigger
import app.game.SgfGame
import app.game.SgfNode2

import com.lxj.xpopup.enums.PopupType

import listener.CommentaryListener

import com.lxj.xpopup.core.PopupInfo

import com.lxj.xpopup.impl.AttachListPopupView

import com.lxj.xpopup.interfaces.OnSelectListener

import preference.Preferences

import kotlin.random.Random

import okhttp3.FormBody
import okhttp3.Request

/**
 * Toolbar segment for the guess mode; it also receives commentary text as a CommentaryListener and
 * renders it in the text view.
 */
class GuessToolbarSegment(
    activity: BaseActivity,
    data: GameFacade
) : BaseSegment<GameFacade>(activity, data), CommentaryListener {

    /**
     * Problem now on the board, set by loadNextProblem's success callback or by showProblem; null
     * until the first problem arrives, in which case the follow-up button does nothing.
     */
    private var currentGame: ProPredictGame? = null
    /**
     * Node holding the correct move in the tree built by buildGameTree; the answer button
     * navigates to it.
     */
    private var correctNode: SgfNode2? = null
    private lateinit var nextLevelSpinner: Spinner
    private lateinit var commentaryView: TextView

    init {
        findViewById<ImageView>(R.id.undo).onClick(0) {
            data.isAnalysisEnabled()
        }

        findViewById<ImageView>(R.id.redo).onClick(0) {
            data.isTerritoryShown()
        }

        findViewById<ImageView>(R.id.more).clickWithTrigger {
            val popupInfo = PopupInfo()
            popupInfo.atView = it

            // The first label reflects whether the current problem is already a favorite, so it
            // reads uncollect for a saved problem and collect otherwise.
            val ss = arrayOf(
                getString(if (GuessCollectManager.favorites.contains(currentGame)) R.string.uncollect else R.string.collect),
                getString(R.string.collect_list)
            )

            // 设置不同项的点击事件
            val listener = OnSelectListener { position, text ->
                when (position) {
                    // Toggles membership using the same contains check as the label, so the action
                    // always matches the text the user tapped.
                    0 -> {
                        if (GuessCollectManager.favorites.contains(currentGame)) {
                            GuessCollectManager.removeFavorite(currentGame)
                        } else {
                            GuessCollectManager.addFavorite(currentGame)
                        }
                    }

                    // Second entry opens the list of saved problems.
                    1 -> mActivity.startActivity(
                        Intent(
                            mActivity,
                            GuessCollectActivity::class.java
                        )
                    )
                }
            }
            val popupType = PopupType.AttachView
            // The popup anchors to the tapped view through popupInfo.atView, so it needs popupInfo
            // assigned before show().
            val popupView = AttachListPopupView(mActivity)
            popupView.setStringData(ss, null)
            popupView.setOnSelectListener(listener)
            popupView.popupInfo = popupInfo
            popupView.show()
        }

        // Replays the problem's stored continuation: the whole position becomes setup stones, and
        // nextMoves are added as a chain of alternating moves; the result opens in a separate
        // variation screen.
        findViewById<TextView>(R.id.follow_up).clickWithTrigger {
            currentGame?.let {
                val game = SgfGame()
                game.boardSize = data.gameCore.boardSize
                game.komi = data.gameCore.komi
                val rootNode = SgfNode2()
                game.rootNode = rootNode

                val blackStones = ArrayList<String>()
                val whiteStones = ArrayList<String>()
                // Each flat board index becomes x = index % size and y = size - index / size - 1;
                // on a 19 board, index 0 gives (0, 18) and index 20 gives (1, 17). Value 1 is a
                // black stone, 2 a white one, and anything else is skipped.
                it.position.forEachIndexed { index, i ->
                    val x = index % data.gameCore.boardSize
                    val y = data.gameCore.boardSize - index / data.gameCore.boardSize - 1
                    when (i) {
                        1 -> {
                            blackStones.add(SgfNode2.getMoveString(intArrayOf(x, y)))
                        }

                        2 -> {
                            whiteStones.add(SgfNode2.getMoveString(intArrayOf(x, y)))
                        }
                    }
                }

                // Colors alternate starting from the side to move: with pla 1 the moves go B, W, B
                // and so on. If pla is neither 1 nor 2, every move is dropped, because pla never
                // changes.
                var pla = it.pla
                val nextMoves: MutableList<Pair<String, Byte>> = ArrayList()
                it.nextMoves.forEach { move ->
                    val x = move % data.gameCore.boardSize
                    val y = data.gameCore.boardSize - move / data.gameCore.boardSize - 1
                    if (pla == 1) {
                        nextMoves.add(Pair(SgfNode2.getMoveString(intArrayOf(x, y)), 1))
                        pla = 2
                    } else if (pla == 2) {
                        nextMoves.add(Pair(SgfNode2.getMoveString(intArrayOf(x, y)), -1))
                        pla = 1
                    }
                }
                // Setup stones go on a child of the empty root rather than on the root itself, and
                // AB or AW is only written when that color has stones.
                val sgfNode = SgfNode2(rootNode)
                if (blackStones.isNotEmpty()) {
                    sgfNode.addProperty("AB", TextUtils.join(",", blackStones))
                }
                if (whiteStones.isNotEmpty()) {
                    sgfNode.addProperty("AW", TextUtils.join(",", whiteStones))
                }
                rootNode.addChild(sgfNode)
                // Each move becomes the only child of the previous node, so the fold returns the
                // deepest node, the end of the line; with no moves it returns the setup node.
                val lastNode = nextMoves.fold(sgfNode) { parent, move ->
                    SgfNode2(parent).apply {
                        if (move.second == 1.toByte()) {
                            addProperty("B", move.first)
                        } else if (move.second == -1.toByte()) {
                            addProperty("W", move.first)
                        }
                        parent.addChild(this)
                    }
                }

                // Called once the tree is complete, as buildGameTree also does before returning.
                game.postProcess()

                // The variation screen is opened at lastNode, so the board shows the end of the
                // replayed sequence.
                VariationActivity.start(
                    mActivity,
                    game,
                    lastNode,
                    getString(R.string.follow_up),
                    false,
                    0,
                    0
                )
            }
        }

        nextLevelSpinner = findViewById(R.id.next_level)
        val levelAdapter: ArrayAdapter<String> = ArrayAdapter<String>(
            activity,
            android.R.layout.simple_spinner_item,
            getStringArray(R.array.guess_level)
        )
        levelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        nextLevelSpinner.adapter = levelAdapter
        nextLevelSpinner.onItemSelectedListener = NextLevelItemSelectedListener()
        // Restores the saved level, with index 1 as the default, which loadNextProblem maps to the
        // medium level set.
        nextLevelSpinner.setSelection(Preferences.getInt("KEY_GUESS_NEXT_LEVEL", 1))

        findViewById<TextView>(R.id.answer).clickWithTrigger {
            // Does nothing until a problem with at least one correct move has been built.
            correctNode?.let {
                data.navigateTo(it)
            }
        }

        findViewById<TextView>(R.id.next_problem).clickWithTrigger {
            loadNextProblem()
        }

        commentaryView = findViewById(R.id.text)
        commentaryView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Builds the quiz tree. Stones not among lastMoves become setup, and lastMoves are replayed as
     * real moves, colored by the stone at each index. Every candidate answer then hangs as a
     * sibling child of the last played node. Candidates are labeled in order as correct, unlikely,
     * possible and likely. The returned pair is the game plus that last node, where the board
     * should open.
     */
    fun buildGameTree(game: ProPredictGame): Pair<SgfGame, SgfNode2> {
        val sgfGame = SgfGame()
        sgfGame.boardSize = data.gameCore.boardSize
        sgfGame.komi = data.gameCore.komi
        val rootNode = SgfNode2()
        sgfGame.rootNode = rootNode

        // Stones of the last moves are replayed as moves instead of setup stones
        val blackStones = ArrayList<String>()
        val whiteStones = ArrayList<String>()
        game.position.forEachIndexed { index, i ->
            val x = index % data.gameCore.boardSize
            val y = data.gameCore.boardSize - index / data.gameCore.boardSize - 1
            // Skipping lastMoves here keeps each of those stones from being both a setup stone and
            // a replayed move.
            if (!game.lastMoves.contains(index)) {
                when (i) {
                    1 -> {
                        blackStones.add(SgfNode2.getMoveString(intArrayOf(x, y)))
                    }

                    2 -> {
                        whiteStones.add(SgfNode2.getMoveString(intArrayOf(x, y)))
                    }
                }
            }
        }

        val lastNodeMoves: MutableList<Pair<String, Byte>> = ArrayList()
        // The color comes from the stone already at that index, so an index whose position value
        // is neither 1 nor 2 adds no move.
        game.lastMoves.forEach { move ->
            val x = move % data.gameCore.boardSize
            val y = data.gameCore.boardSize - move / data.gameCore.boardSize - 1
            when (game.position[move]) {
                1 -> {
                    lastNodeMoves.add(Pair(SgfNode2.getMoveString(intArrayOf(x, y)), 1))
                }

                2 -> {
                    lastNodeMoves.add(Pair(SgfNode2.getMoveString(intArrayOf(x, y)), -1))
                }
            }
        }

        val correctMoves: MutableList<Pair<String, Byte>> = ArrayList()
        game.correctNetMoves.forEach { move ->
            val x = move % data.gameCore.boardSize
            val y = data.gameCore.boardSize - move / data.gameCore.boardSize - 1
            // Every candidate is played by the side to move, pla, unlike lastMoves, which take
            // their color from the board.
            when (game.pla) {
                1 -> {
                    correctMoves.add(Pair(SgfNode2.getMoveString(intArrayOf(x, y)), 1))
                }

                2 -> {
                    correctMoves.add(Pair(SgfNode2.getMoveString(intArrayOf(x, y)), -1))
                }
            }
        }

        // Small, medium and big credit moves are colored the same way and differ only in the
        // comment they receive below.
        val smallCreditMoves: MutableList<Pair<String, Byte>> = ArrayList()
        game.smallCreditMoves.forEach { move ->
            val x = move % data.gameCore.boardSize
            val y = data.gameCore.boardSize - move / data.gameCore.boardSize - 1
            if (game.pla == 1) {
                smallCreditMoves.add(Pair(SgfNode2.getMoveString(intArrayOf(x, y)), 1))
            } else if (game.pla == 2) {
                smallCreditMoves.add(
                    Pair(
                        SgfNode2.getMoveString(intArrayOf(x, y)),
                        -1
                    )
                )
            }
        }

        val mediumCreditMoves: MutableList<Pair<String, Byte>> = ArrayList()
        game.mediumCreditMoves.forEach { move ->
            val x = move % data.gameCore.boardSize
            val y = data.gameCore.boardSize - move / data.gameCore.boardSize - 1
            if (game.pla == 1) {
                mediumCreditMoves.add(Pair(SgfNode2.getMoveString(intArrayOf(x, y)), 1))
            } else if (game.pla == 2) {
                mediumCreditMoves.add(
                    Pair(
                        SgfNode2.getMoveString(intArrayOf(x, y)),
                        -1
                    )
                )
            }
        }

        val bigCreditMoves: MutableList<Pair<String, Byte>> = ArrayList()
        game.bigCreditMoves.forEach { move ->
            val x = move % data.gameCore.boardSize
            val y = data.gameCore.boardSize - move / data.gameCore.boardSize - 1
            if (game.pla == 1) {
                bigCreditMoves.add(Pair(SgfNode2.getMoveString(intArrayOf(x, y)), 1))
            } else if (game.pla == 2) {
                bigCreditMoves.add(Pair(SgfNode2.getMoveString(intArrayOf(x, y)), -1))
            }
        }


        val sgfNode = SgfNode2(rootNode)
        if (blackStones.isNotEmpty()) {
            sgfNode.addProperty("AB", TextUtils.join(",", blackStones))
        }
        if (whiteStones.isNotEmpty()) {
            sgfNode.addProperty("AW", TextUtils.join(",", whiteStones))
        }
        rootNode.addChild(sgfNode)

        // The chain runs in lastMoves order, so that list's order is the order the moves are
        // replayed.
        val lastNode = lastNodeMoves.fold(sgfNode) { parent, move ->
            SgfNode2(parent).apply {
                if (move.second == 1.toByte()) {
                    addProperty("B", move.first)
                } else if (move.second == -1.toByte()) {
                    addProperty("W", move.first)
                }
                parent.addChild(this)
            }
        }
        // The side to move is written as the comment of the node the user starts from; any pla
        // other than 1 reads as white first.
        val color =
            if (game.pla == 1) getString(R.string.black_first) else getString(R.string.white_first)
        lastNode.comment = color

        // Cleared first so the previous problem's answer cannot survive into a problem with no
        // correct moves.
        correctNode = null
        correctMoves.forEach {
            SgfNode2(lastNode).apply {
                if (it.second == 1.toByte()) {
                    addProperty("B", it.first)
                } else if (it.second == -1.toByte()) {
                    addProperty("W", it.first)
                }
                comment = getString(R.string.correct)
                // With several correct moves, correctNode ends up as the last one added; with
                // none, it stays null.
                correctNode = this
                lastNode.addChild(this)
            }
        }

        smallCreditMoves.forEach {
            SgfNode2(lastNode).apply {
                if (it.second == 1.toByte()) {
                    addProperty("B", it.first)
                } else if (it.second == -1.toByte()) {
                    addProperty("W", it.first)
                }
                comment = getString(R.string.unlikely)
                lastNode.addChild(this)
            }
        }

        mediumCreditMoves.forEach {
            SgfNode2(lastNode).apply {
                if (it.second == 1.toByte()) {
                    addProperty("B", it.first)
                } else if (it.second == -1.toByte()) {
                    addProperty("W", it.first)
                }
                comment = getString(R.string.possible)
                lastNode.addChild(this)
            }
        }

        bigCreditMoves.forEach {
            SgfNode2(lastNode).apply {
                if (it.second == 1.toByte()) {
                    addProperty("B", it.first)
                } else if (it.second == -1.toByte()) {
                    addProperty("W", it.first)
                }
                comment = getString(R.string.likely)
                lastNode.addChild(this)
            }
        }

        sgfGame.postProcess()
        // second is the node where loading should start, so the board opens just before the answer
        // choices.
        return Pair(sgfGame, lastNode)
    }

    /**
     * Fetches a random problem of the selected level over HTTP and loads it when the callback
     * reports success; a failure only refreshes the board.
     */
    fun loadNextProblem() {
        val showLoading = Runnable { mActivity.showLoading(R.string.loading) }
        val currentActivity = mActivity
        // The loading indicator is only posted while the activity still exists.
        if (currentActivity != null && !currentActivity.mDestroyed) {
            currentActivity.runOnUiThread(showLoading)
        }

        // 0 is simple, 1 is medium, and any other position falls to complex.
        val selected = nextLevelSpinner.selectedItemPosition
        // Success replaces the current problem, rebuilds the tree and loads it at the returned
        // last node before redrawing.
        val onSuccess: (ProPredictGame) -> Unit = {
            currentGame = it
            val pair = buildGameTree(it)
            data.loadGameAt(pair.first, pair.second)
            mActivity.updateBoard()
        }
        val onFail: () -> Unit = {
            mActivity.updateBoard()
        }
        val random = Random.Default
        // A random entry of the level's set is picked, then used both as the request key and to
        // look up that level's length table.
        var rank = when (selected) {
            0 -> {
                ProPredictManager.LEVEL_SIMPLE.random()
            }

            1 -> {
                ProPredictManager.LEVEL_MEDIUM.random()
            }

            else -> {
                ProPredictManager.LEVEL_COMPLEX.random()
            }
        }
        var max = when (selected) {
            0 -> {
                ProPredictManager.LEVEL_SIMPLE_LENS[rank]
            }

            1 -> {
                ProPredictManager.LEVEL_MEDIUM_LENS[rank]
            }

            else -> {
                ProPredictManager.LEVEL_COMPLEX_LENS[rank]
            }
        } ?: 0
        // nextInt excludes its upper bound, so the id lies in 1 until max - 1; with max 50 the id
        // is 1 to 49.
        var index = random.nextInt(1, max)
        val formBody: FormBody = FormBody.Builder()
            .add("key", rank)
            .add("id", index.toString())
            .build()
        val request = Request.Builder()
            .url("http://go-server.example/weiqi_app/public/player/go")
            .post(formBody)
            .build()
        // The call is asynchronous; currentGame and the board change only when ProPredictCallback
        // invokes one of the two lambdas.
        client.newCall(request)
            .enqueue(ProPredictCallback(onFail, onSuccess))
    }

    /**
     * Loads an already fetched problem the same way as the success path of loadNextProblem, but
     * without the board refresh.
     */
    fun showProblem(game: ProPredictGame) {
        currentGame = game
        val pair = buildGameTree(game)
        data.loadGameAt(pair.first, pair.second)
    }

    /**
     * Adds nothing beyond the base behavior.
     */
    override fun onIndexChanged(index: Int) {
        super.onIndexChanged(index)
    }

    override fun showCommentary(commentary: String) {
        // Newlines become <br> first, because Html.fromHtml treats raw newlines as plain
        // whitespace; links in the result are tappable thanks to the LinkMovementMethod set in
        // init.
        commentaryView.text = SpannableString(Html.fromHtml(commentary.replace("\n", "<br>")))
    }
}
