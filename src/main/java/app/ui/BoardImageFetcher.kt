/*
 * Turns one of four game objects into an in-memory JPEG stream for Glide to decode. Each secondary
 * constructor tags its source with a kind: Game is 0, HawkEyeTask 1, ProPredictGame 2 and SgfGame
 * 3. loadData picks the rendering path by that kind. Every path compresses a bitmap at quality 100
 * into a byte array, stores the resulting stream in inputStream and hands it to the callback
 * before loadData returns. cleanup closes that stored stream, so it only has an effect after
 * loadData has run.
 */
package app.ui

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import app.client.getGlobalApp
import util.LazyFactory
import app.game.SgfGame
import app.forecast.AppUtils
import app.util.renderBoardBitmap
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.common.report.HawkEyeTask
import cn.garlavik.aq.module.guess.ProPredictGame
import cn.garlavik.lib.go.board.BoardView
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import game.go.Game
import game.go.Intersection
import game.go.Stone
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.Serializable

class BoardImageFetcher private constructor(
    val kind: Int,
    val source: Serializable
) : DataFetcher<InputStream> {
    /**
     * Holds the stream from the last loadData call so cleanup can close it; each call replaces it.
     */
    var inputStream: ByteArrayInputStream? = null

    constructor(source: SgfGame) : this(3, source)
    constructor(source: ProPredictGame) : this(2, source)
    constructor(source: HawkEyeTask) : this(1, source)
    constructor(source: Game) : this(0, source)

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        when (kind) {
            0 -> {
                val renderedBoard = renderBoardBitmap(source as Game)
                val baos = ByteArrayOutputStream()
                renderedBoard.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                inputStream = ByteArrayInputStream(baos.toByteArray())
                callback.onDataReady(inputStream)
            }
            1 -> {
                val hawkTask = source as HawkEyeTask
                // A HawkEyeTask without a game throws here, before the callback is ever reached.
                val task = hawkTask.getGame()!!
                val b = com.bumptech.glide.d.f(task)
                val baos = ByteArrayOutputStream()
                b.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                inputStream = ByteArrayInputStream(baos.toByteArray())
                callback.onDataReady(inputStream)
            }
            2 -> {
                val game = (source as ProPredictGame).position

                // The board view is inflated without a parent, so the system never lays it out,
                // and sizing and layout are done by hand below.
                val bv = LayoutInflater.from(getGlobalApp())
                    .inflate(R.layout.vw_board_view, null)
                val boardView = bv as BoardView
                boardView.setBoardSize(19)

                boardView.setDrawCoordinateStyle(2)
                // Both sides are 540 pixels on a 19-line board, so each square is 540 / 19 ≈ 28.4
                // pixels.
                boardView.setSquareSize(Math.min(540, 540).toFloat() / 19f)

                // board cells are stored row by row from the top; 1 is black, 2 is white
                var x = 0
                for (stone in game) {
                    // Cell index x maps to row x / 19 and column x % 19, and the row is flipped so
                    // that the first row becomes 18; for example x = 25 gives row 1, column 6 and
                    // Intersection(6, 17).
                    val y = x / 19
                    val intersect = x % 19
                    // Values other than 1 and 2 leave the point empty but still advance x; black
                    // is added with color 1 and white with color -1.
                    when (stone.toInt()) {
                        1 -> {
                            val intersection = Intersection(intersect, 18 - y)
                            val blackStone = Stone()
                            blackStone.color = 1
                            blackStone.intersection = intersection
                            boardView.addStone(blackStone)
                        }
                        2 -> {
                            val intersection2 = Intersection(intersect, 18 - y)
                            val whiteStone = Stone()
                            whiteStone.color = -1
                            whiteStone.intersection = intersection2
                            boardView.addStone(whiteStone)
                        }
                    }
                    x++
                }
                boardView.layout(0, 0, 540, 540)
                // Exact 540-by-540 measure specs, then a layout at the measured size, give the
                // detached view bounds before LazyFactory.toBitmap reads it.
                boardView.measure(
                    View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY)
                )
                boardView.layout(0, 0, boardView.measuredWidth, boardView.measuredHeight)
                val renderedBitmap = LazyFactory.toBitmap(boardView)
                val renderOutStream = ByteArrayOutputStream()
                renderedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, renderOutStream)
                inputStream = ByteArrayInputStream(renderOutStream.toByteArray())
                callback.onDataReady(inputStream)
            }
            else -> {
                // Any kind other than 0, 1 or 2 is read as an SgfGame, which only the kind-3
                // constructor supplies.
                val game = source as SgfGame
                val b = com.bumptech.glide.d.f(game)
                val baos = ByteArrayOutputStream()
                b.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                inputStream = ByteArrayInputStream(baos.toByteArray())
                callback.onDataReady(inputStream)
            }
        }
    }

    override fun getDataClass(): Class<InputStream> {
        when (kind) {
            0, 1, 2, 3 -> return InputStream::class.java
            else -> return InputStream::class.java
        }
    }


    override fun cleanup() {
        when (kind) {
            0, 1, 2, 3 -> {
                val stream = inputStream
                if (stream != null) {
                    AppUtils.closeQuietly(stream)
                }
            }
            else -> return
        }
    }

    /**
     * There is nothing to cancel for any kind, because loadData completes all its work before it
     * returns.
     */
    override fun cancel() {
        when (kind) {
            0, 1, 2, 3 -> return
            else -> return
        }
    }

    override fun getDataSource(): DataSource = DataSource.LOCAL
}
