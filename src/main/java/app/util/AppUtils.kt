/*
 * Gathers top-level helpers for several areas: reading a field-tagged Parcel layout, converting Go
 * moves between text and Intersection, rendering a board to a bitmap, loading a binary opening
 * book, setting up MaterialDialog and view details, decoding streams by content encoding, and
 * handling file extensions, the clipboard and the keyboard. The Parcel readers share one scheme.
 * readObjectHeader is called first and returns the object's end offset, which enforceNoOverread
 * later checks against the final read position. Each field reader gets its header int as position,
 * takes the payload size from readSize, and afterwards moves the parcel to the start of the
 * payload plus that size.
 */
@file:JvmName("AppUtils")

package app.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.client.getGlobalApp
import cn.garlavik.aq.lite.R
import cn.garlavik.lib.go.board.BoardView
import com.afollestad.materialdialogs.internal.message.DialogContentLayout
import game.go.Game
import game.go.HistoryIndex
import game.go.Intersection
import game.go.OpeningEntry
import chess.ChessUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.utils.MDUtil
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Response
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.google.android.material.shape.CornerTreatment
import com.google.android.material.shape.CutCornerTreatment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.hjq.language.MultiLanguages
import androidx.core.view.drawToBitmap
import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Locale
import java.util.regex.Pattern
import java.util.zip.GZIPInputStream
import java.util.zip.InflaterInputStream

fun skipUnknownField(parcel: Parcel, position: Int) {
    // The payload is skipped whole using the size from the header, so the next field's header is
    // read from the right offset.
    val size: Int = readSize(parcel, position)
    parcel.setDataPosition(parcel.dataPosition() + size)
}

fun startInlineActivityForResult(
    activity: FragmentActivity,
    launchIntent: Intent,
    requestCode: Int,
    callback: Function3<Any?, Any?, Any?, Any?>

) {
    val supportFM: FragmentManager = activity.supportFragmentManager
    val fragment = g2.a_2()
    val args = Bundle()
    args.putParcelable("launch_intent", launchIntent)
    args.putInt("request_code", requestCode)
    (args).putBundle( "options", null)

    fragment.arguments = args

    fragment.a = callback
    // The fragment has no view and is added by tag only, and the tag carries the request code so
    // launches with different codes get distinct tags.
    val fragmentTransaction = supportFM.beginTransaction()
    fragmentTransaction.add(fragment, "inline_activity_result_$requestCode")
    // This commit does not throw when the activity has already saved its state, though the added
    // fragment may then be missing after a restore.
    fragmentTransaction.commitAllowingStateLoss()
}

fun startActivityForResult(
    activity: FragmentActivity,
    launchIntent: Intent,
    callback: Function3<Any?, Any?, Any?, Any?>,

) {
    // The same number serves as the request code and as part of the fragment tag.
    startInlineActivityForResult(activity, launchIntent, ChessUtils.randomSeed(), callback)
}

fun dpToPx(dp: Int): Int {
    val displayMetrics: DisplayMetrics = Resources.getSystem().getDisplayMetrics()
    // The added 0.5 rounds positive results to the nearest pixel; for example, 10 dp at density
    // 2.75 gives 27.5 + 0.5, which truncates to 28.
    return (dp * displayMetrics.density + 0.5f).toInt()
}

fun readObjectHeader(parcel: Parcel): Int {
    val position: Int = parcel.readInt()
    val size: Int = readSize(parcel, position)
    val dataPosition: Int = parcel.dataPosition()
    // toChar keeps only the low 16 bits of the header int, and those bits alone are compared with
    // the expected object id.
    if (position.toChar() != '\u4f45') {
        throw SafeParcelReader.ParseException(
            "Expected object header. Got 0x" + Integer.toHexString(position),
            parcel
        )
    }
    val end: Int = size + dataPosition
    // end below dataPosition means size + dataPosition overflowed Int; end beyond dataSize means
    // the declared object runs past the parcel's data.
    if (end < dataPosition || end > parcel.dataSize()) {
        throw SafeParcelReader.ParseException(
            StringBuilder(54).append("Size read is invalid start=").append(dataPosition).append(" end=")
                .append(end).toString(), parcel
        )
    }
    return end
}

/**
 * An error that already is a FuelError passes through as it is, so it is not wrapped twice; any
 * other throwable is wrapped together with the response it came with.
 */
fun wrapException(exc: Throwable, response: Response): FuelError {
    return FuelError.wrap(exc, response)
}

fun validateSize(parcel: Parcel, position: Int, expectedSize: Int) {
    val size: Int = readSize(parcel, position)
    // The message reports the actual size in both decimal and hex.
    if (size != expectedSize) {
        val hexString: String = Integer.toHexString(size)
        val hexString2: String = Integer.toHexString(expectedSize)
        throw SafeParcelReader.ParseException(
            StringBuilder(hexString2.length + 42).append("Expected size ").append(expectedSize)
                .append(" got ").append(size).append(" (0x").append(hexString).append(")").toString(), parcel
        )
    }
}

fun parseMove(boardSize: Int, move: String): Intersection {
    if (move.equals("pass", ignoreCase = true)) {
        return app.forecast.AppUtils.invalidPoint()
    }
    if (move.equals("resign", ignoreCase = true)) {
        return Intersection(-3, -3)
    }
    try {
        // The column letters skip I, so the index is the letter's position in that string; indexOf
        // yields -1 for a character that is not in it.
        val xIndex = "ABCDEFGHJKLMNOPQRSTUVWXYZ".indexOf(move[0])
        val boardLineLength = boardSize
        // Rows are counted from the bottom, so on a 19 board "D4" gives x = 3 and y = 19 - 4 = 15.
        // An empty move or a non-numeric row throws and ends in the catch below.
        val yIndex = boardLineLength - Integer.parseInt(move.substring(1).trim { it <= ' ' })
        return Intersection(xIndex, yIndex)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return app.forecast.AppUtils.invalidPoint()
}

fun copyToClipboard(content: String?): Boolean {
    return try {
        // Any failure, including a missing or non-clipboard service, is reported as false rather
        // than thrown.
        ClipboardManager::class.java.cast(getGlobalApp()
                .getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(
                        ClipData.newPlainText("Label", content))
        true
    } catch (e: Exception) {
        false
    }
}

fun checkToIndex(toIndex: Int, size: Int) {
    // toIndex equal to size is accepted, since it is an exclusive end.
    if (toIndex > size) {
        throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
    }
}

fun renderBoardBitmap(game: Game): Bitmap {
    val root: BoardView = LayoutInflater.from(getGlobalApp()).inflate(
        R.layout.vw_board_view, null
    ) as BoardView
    val boardSize: Int = game.boardSize
    val sz = 540
    root.setBoardSize(boardSize)
    root.setDrawCoordinateStyle(2)
    root.setDrawNumberStyle(0)
    // With a fixed 540 px side, a 19 board gets squares of 540 / 19, about 28.42 px.
    root.setSquareSize(
        Math.min(
            sz,
            sz
        ).toFloat() / boardSize
    )
    root.setStoneShadowOn(false)

    // Only stones held in the game's chains are drawn.
    for (chain in game.chains) {
        for (stone in chain.stones) {
            root.addStone(stone)
        }
    }
    root.layout(
        0, 0, sz, sz
    )
    // The view is never attached to a window, so it is measured and laid out here by hand;
    // drawToBitmap throws for a view that has not been laid out.
    root.measure(
        View.MeasureSpec.makeMeasureSpec(sz, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(sz, View.MeasureSpec.EXACTLY)
    )
    root.layout(
        0, 0, root.measuredWidth, root.measuredHeight
    )
    return root.drawToBitmap()
}


fun createPlayer(i: Int): CornerTreatment = when (i) {
    0 -> RoundedCornerTreatment()
    1 -> CutCornerTreatment()
    else -> RoundedCornerTreatment()
}

fun readParcelable(parcel: Parcel, position: Int, creator: Parcelable.Creator<*>): Parcelable? {
    val size: Int = readSize(parcel, position)
    val start: Int = parcel.dataPosition()
    // A zero size returns null without reading any payload bytes.
    if (size == 0) {
        return null
    }
    val parcelable: Parcelable = creator.createFromParcel(parcel) as Parcelable
    // Jumping to start + size skips any bytes the creator left unread, so the next field header
    // lines up.
    parcel.setDataPosition(start + size)
    return parcelable
}

fun readString(parcel: Parcel, position: Int): String? {
    val size: Int = readSize(parcel, position)
    val start: Int = parcel.dataPosition()
    if (size == 0) {
        return null
    }
    val string: String? = parcel.readString()
    parcel.setDataPosition(start + size)
    return string
}

fun <T> readTypedArray(parcel: Parcel, position: Int, creator: Parcelable.Creator<T>): Array<T?>? {
    val size: Int = readSize(parcel, position)
    val start: Int = parcel.dataPosition()
    if (size == 0) {
        return null
    }
    val typedArray = parcel.createTypedArray(creator)
    parcel.setDataPosition(start + size)
    return typedArray
}

fun MaterialDialog.setCustomView(layout: Int?, flags: Int) {
    // The flag is true when bit 8 of flags is clear.
    val noVerticalPadding: Boolean = (flags and 8) == 0
    config.put("md.custom_view_no_vertical_padding", noVerticalPadding)
    val contentLayout: DialogContentLayout = view.contentLayout
    // A dialog can hold only one custom view; a second call throws. A null layout fails at the !!
    // below.
    if (contentLayout.customView != null) {
        throw IllegalStateException("Custom view already set.")
    }
    contentLayout.customView = LayoutInflater.from(contentLayout.context).inflate(layout!!, contentLayout, false)
    contentLayout.addView(contentLayout.customView)
}


fun decodeStream(inputStream: InputStream, encoding: String, factory: (InputStream, String) -> InputStream): InputStream {
    // Only the lookup is trimmed and lowercased; unknown encodings reach the factory with the
    // string as it was given.
    return when (encoding.trim().lowercase(Locale.getDefault())) {
        "", "identity", "chunked" -> inputStream
        "deflate" -> InflaterInputStream(inputStream)
        "gzip" -> GZIPInputStream(inputStream)
        else -> factory(inputStream, encoding)
    }
}

fun enforceNoOverread(parcel: Parcel, allowedEnd: Int) {
    // The read position must sit exactly at the end returned by readObjectHeader, neither short of
    // it nor past it.
    if (parcel.dataPosition() != allowedEnd) {
        throw SafeParcelReader.ParseException(
            "Overread allowed size end=" + allowedEnd,
            parcel
        )
    }
}

// A read-only list backed by the array itself, in declaration order.
fun <E : kotlin.Enum<E>> enumEntriesOf(entries: Array<E?>): List<E?> {
    return entries.asList()
}



val MaterialDialog.customView: View
    get() = view.contentLayout.customView ?: error("You have not setup this dialog as a customView dialog.")

val String?.stripExtension: String
    get() {
        // Despite the name, this returns the text after the last dot, so "photo.jpg" gives "jpg",
        // while null or a name without an extension gives "".
        if (hasExtension!!) {
            return this.orEmpty().substringAfterLast('.', "")
        }
        return ""
    }

val String.mimeType: String
    get() =when{ equals("bin",true) -> "application/octet-stream"
        else-> MimeTypeMap.getSingleton().getMimeTypeFromExtension(this) ?: "*/*"}

val String?.hasExtension: Boolean
get() {
            this?.let {
                val pattern = "(.*?)\\.[a-zA-Z0-9]+"
                // The whole string must match: any prefix, a dot, then one or more letters or
                // digits at the end. "a.tar.gz" and ".bashrc" match; "file." and "a.b-c" do not.
                return Pattern.compile(pattern)
                        .matcher(this)
                        .matches()
            }
            return false
        }


fun hideKeyboard(activity: Activity) {
    try {
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager?
        if (inputMethodManager != null && inputMethodManager.isActive && activity.currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.currentFocus!!.applicationWindowToken, 2)
            return
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun formatMove(mv: Intersection, boardSize: Int): String {
    // Any coordinate at or beyond the board size is written as a pass.
    if (mv.x >= boardSize || mv.y >= boardSize) {
        return "pass"
    }
    if (mv.x == -1) {
        return "pass"
    }
    if (mv.x == -3) {
        return "resign"
    }
    // This inverts parseMove: x = 3 and y = 15 on a 19 board give "D4".
    return "ABCDEFGHJKLMNOPQRSTUVWXYZ"[mv.x] + (boardSize - mv.y).toString()
}


@JvmName("formatMoveFromArray")
fun formatMove(mv: IntArray, boardSize: Int): String {
    // Only the first two array elements are used, as x and y.
    val mv = Intersection(mv[0], mv[1]!!)
    if (mv.x >= boardSize || mv.y >= boardSize) {
        return "pass"
    }
    if (mv.x == -1) {
        return "pass"
    }
    if (mv.x == -3) {
        return "resign"
    }
    return "ABCDEFGHJKLMNOPQRSTUVWXYZ"[mv.x] + (boardSize - mv.y).toString()
}

fun readBoolean(parcel: Parcel, position: Int): Boolean {
    // Both values must have a 4-byte payload; any other size throws before anything is read.
    validateSize(parcel, position, 4)
    return parcel.readInt() != 0
}

fun readInt(parcel: Parcel, position: Int): Int {
    validateSize(parcel, position, 4)
    return parcel.readInt()
}

fun BufferedInputStream.readGameRecord(): HistoryIndex ?{
    var dis: DataInputStream? = null
    var opBookM: HistoryIndex?=null
    try {
        dis = DataInputStream(this)
        // Two readChar calls take four bytes; the pair is compared case-insensitively with "OB",
        // and any other pair leaves the result null.
        val attitude = "${dis.readChar()}${dis.readChar()}"
        println("魔法字符：$attitude")
        //OB
        if ("OB".equals(attitude, ignoreCase = true)) { //魔法字符
            println("格式版本：" + dis.readByte())
            val size = dis.readByte()
            println("棋盘尺寸：$size")
            // A board size of 1 or less yields null. The format then holds a UTF string, an int
            // count of positions, and for each position a long key followed by a byte count of
            // two-short entries.
            if (size > 1) {
                println("其他信息：" + dis.readUTF())
                //创建开局库、
                opBookM = HistoryIndex(size.toInt())

                //所有开局
                val openingCount = dis.readInt()
                for (i in 0 until openingCount) {
                    val operationAbstract = dis.readLong()
                    // The range end is read once per position. A negative byte gives an empty
                    // range.
                    for (j in 0 until dis.readByte()) {
                        val op = OpeningEntry(
                                dis.readShort(),
                                dis.readShort())
                        // Entries that share a key are collected in one list in file order.
                        opBookM.entries.getOrPut(operationAbstract){ mutableListOf<OpeningEntry>() }.add(op)
                    }
                }
                println("总局面数：$openingCount")
            }
        }
    } catch (e: Throwable) {
        // A failure partway leaves the index as it was filled so far, and that partial index is
        // returned.
        e.printStackTrace()
    }
    // The receiver and the DataInputStream are closed on every path, and any close error is only
    // printed.
    try {
        this.close()
    } catch (mv: IOException) {
        mv.printStackTrace()
    }
    if (dis != null) {
        try {
            dis.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    return opBookM
}


fun readSize(parcel: Parcel, position: Int): Int {
    // When the upper 16 bits of the header are not all ones they are the size, so a header
    // 0x00080002 gives size 8; when they are 0xFFFF, the size is the next int in the parcel.
    return if (position and -0x10000 != -0x10000) {
        position shr 16 and 0xFFFF
    } else parcel.readInt()
}

inline fun java.io.InputStreamReader.readAllText(): String {
    val sb = StringBuilder()
    val buf = CharArray(8192)
    while (true) {
        // The reader is drained in 8192-char chunks until read returns -1; the reader is not
        // closed here.
        val len = read(buf)
        if(len< 0) {
            break
        }
        sb.append(buf, 0, len)
    }
    return sb.toString()

}


fun MaterialDialog.getThemeColor(attrRes: Int?, fallback: (() -> Int)?, flags: Int): Int {
    // When bit 4 of flags is set, the fallback is dropped and null is passed instead.
    val resolvedFallback: (() -> Int)? = if (flags and 4 != 0) null else fallback
    return MDUtil.resolveColor(windowContext, null, attrRes, resolvedFallback)
}

fun View.updateShadowElevation(
    mv: MaterialShapeDrawable
) {
    // Only a drawable with the theme's elevation overlay on tints by its absolute elevation.
    if (mv.isElevationOverlayEnabled) {
        var parentElevation = 0f
        var parentView = this.parent
        // The walk stops at the first parent that is not a View; with ancestors at 2f and 4f the
        // sum is 6f.
        while (parentView is View) {
            parentElevation += ViewCompat.getElevation(parentView)
            parentView = parentView.parent
        }
        // The drawable updates its z only when the summed ancestor elevation changes.
        if (mv.parentAbsoluteElevation != parentElevation) {
            mv.parentAbsoluteElevation = parentElevation
        }
    }
}

/**
 * True when the app's language is Chinese, the language chosen in the settings or else the
 * system's; the screens then show the Chinese content and links instead of the English ones.
 */
fun isChina(): Boolean {
    return MultiLanguages.getAppLanguage(getGlobalApp()).language == "zh"
}
