/*
 * Static helpers on the companion fall into four groups: display settings read from preferences,
 * licence-server calls, game-record transfers and view or dialog utilities. Every licence-server
 * call builds a parameter map and goes through postSigned, which signs the map, posts it and hands
 * the body to a decoder chosen by a selector number. Game-record calls instead encrypt or query
 * directly against a fixed host, keyed by an md5 digest derived from the stored cd key. The
 * network helpers are suspend functions, so they must be called from a coroutine, while the
 * preference getters re-read storage on every call. The row-layout routine at the end fills a
 * shared grid of 0/1 cells so that SGF variation branches do not overlap.
 */
package com.bumptech.glide

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.ArrayMap
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import cn.bmob.v3.BmobQuery
import cn.bmob.v3.encry.digest.DigestUtils
import cn.bmob.v3.exception.BmobException
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.response.CodeInfo
import cn.garlavik.aq.response.GoogleOrderResponse
import cn.garlavik.aq.response.KifuListResponse
import cn.garlavik.aq.response.PriceConfig
import cn.garlavik.aq.response.WechatOrderResponse
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.color.view.ObservableSeekBar
import com.afollestad.materialdialogs.internal.button.DialogActionButton
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.coroutines.awaitStringResponseResult
import com.github.kittinunf.result.Result
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import app.client.getGlobalApp
import app.game.SgfNode2
import app.persistence.GsonHelper
import app.ui.ApiClient
import app.ui.GoProLoginListener
import app.ui.LicenseLookupCoroutine
import app.ui.LicenseManager
import outcome.Failure
import app.prefs.PreferenceUtil
import app.prefs.ResourceUtils
import app.security.NativeStrings
import app.util2.StringUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Arrays
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

/**
 * Subclasses must implement each abstract member; only applyOptions and registerComponents have
 * default, empty bodies.
 */
abstract class AppHelper {
    companion object {
        @JvmStatic
        fun getBoardTheme(): Int = PreferenceUtil.getInt("KEY_BOARD_THEME", 1)
        @JvmStatic
        fun getBoardColor(): Int = PreferenceUtil.getInt("KEY_BOARD_COLOR", Color.WHITE)
        @JvmStatic
        fun getBoardLineColor(): Int = PreferenceUtil.getInt("KEY_BOARD_LINE_COLOR", Color.BLACK)
        @JvmStatic
        fun getMarkerColor(): Int = PreferenceUtil.getInt("KEY_MARKER_COLOR_V2", Color.RED)
        @JvmStatic
        fun getCoordsStyle(): Int = PreferenceUtil.getInt("KEY_BOARD_COORDS_STYLE", 0)

        /**
         * Styles 0, 1 and 3 show coordinates, while style 2 and any other stored value hide them;
         * the preference is read up to three times per call.
         */
        @JvmStatic
        fun shouldShowCoords(): Boolean =
            getCoordsStyle() == 0 || getCoordsStyle() == 1 || getCoordsStyle() == 3

        @JvmStatic
        fun getStoneTheme(): Int = PreferenceUtil.getInt("KEY_STONE_THEME", 0)
        @JvmStatic
        fun getStoneSize(): Int = PreferenceUtil.getInt("KEY_STONE_SIZE", 2)
        @JvmStatic
        fun isStoneShadowEnabled(): Boolean = PreferenceUtil.prefs.getBoolean("KEY_STONE_SHADOW", true)

        @JvmStatic
        fun isDisplayMultiple(): Boolean = PreferenceUtil.prefs.getBoolean("KEY_DISPLAY_MULTIPLE_1", false)
        @JvmStatic
        fun getAlternativeCount(): Int = PreferenceUtil.getInt("KEY_ALTERNATIVE_COUNT", 12)
        @JvmStatic
        fun shouldShowNextNodePoint(): Boolean =
            PreferenceUtil.prefs.getBoolean("KEY_SHOW_NEXT_NODE_POINT", true)

        @JvmStatic
        fun getOtherPointColor(): Int {
            return PreferenceUtil.getInt(
                "KEY_OTHER_POINT_COLOR",
                Color.parseColor("#FFC88C32")
            )
        }

        /**
         * A stored value always wins; without one, apps targeting API 29 (Q) or lower default to 0
         * and newer targets default to 2.
         */
        @JvmStatic
        fun getFileSystemVersion(): Int {
            return PreferenceUtil.getInt(
                "KEY_FILE_SYSTEM_VERSION",
                if (getGlobalApp().applicationInfo.targetSdkVersion <= Build.VERSION_CODES.Q) 0 else 2
            )
        }

        // Posts the signed parameters to the licence server and decodes the reply on the IO
        // dispatcher; selector picks how LicenseLookupCoroutine decodes it. Null when the request
        // itself failed.
        private suspend fun postSigned(path: String, params: ArrayMap<String, String?>, selector: Int): Any? {
            // The same timestamp feeds the encrypted key, the signature and the decoder, so all
            // three must share one value or the reply cannot be matched to the request.
            val timestamp = ApiClient.currentTimestamp()
            val key = ApiClient.rsaEncrypt(timestamp)
            val data = ApiClient.signRequest(params, timestamp)
            val url = ApiClient.host + "/active_code_manage/public/api/" + path
            // Only two form fields are sent: the encrypted key and the signed data; the raw
            // parameters never travel in the clear.
            val (_, _, result) = Fuel.post(
                url, listOf(
                    "key" to key,
                    "data" to data
                )
            ).awaitStringResponseResult()
            // A transport or HTTP failure returns null before any decoding, so callers cannot tell
            // a network error from a decoder that returned null.
            if (result !is Result.Success) {
                return null
            }
            // The decoded type depends on the selector, so each wrapper below pairs one path with
            // one selector and casts to the matching type; a mismatched pair fails with
            // ClassCastException at the caller's cast.
            @Suppress("UNCHECKED_CAST")
            return withContext(
                Dispatchers.IO,
                LicenseLookupCoroutine(result, timestamp, null, selector) as suspend CoroutineScope.() -> Any?
            )
        }

        @JvmStatic
        suspend fun reportPayment(tradeNo: String?, productId: String, token: String): Pair<*, *>? {
            val params = ArrayMap<String, String?>()
            params["trade_no"] = tradeNo
            params["productId"] = productId
            params["token"] = token
            // Selector 4 yields a Pair; a null tradeNo is still put in the map as a null value.
            return postSigned("payed", params, 4) as Pair<*, *>?
        }

        @JvmStatic
        suspend fun createActiveCode(
            price: Int,
            currency: String
        ): GoogleOrderResponse? {
            val params = ArrayMap<String, String?>()
            params["price"] = price.toString()
            params["currency"] = currency
            // Expiry is always sent as the string "0".
            params["expiry"] = 0.toString()
            return postSigned("create", params, 5) as GoogleOrderResponse?
        }

        @JvmStatic
        suspend fun autoActivate(tradeNo: String?, inviteCode: String): Pair<*, *>? {
            val params = ArrayMap<String, String?>()
            params["trade_no"] = tradeNo
            params["inviteCode"] = inviteCode
            return postSigned("auto", params, 0) as Pair<*, *>?
        }

        @JvmStatic
        suspend fun manualActivate(code: String, inviteCode: String): Pair<*, *>? {
            val params = ArrayMap<String, String?>()
            params["code"] = code
            params["inviteCode"] = inviteCode
            return postSigned("manual", params, 6) as Pair<*, *>?
        }

        @JvmStatic
        suspend fun setExtra(code: String, extra: String): String? {
            val params = ArrayMap<String, String?>()
            params["code"] = code
            params["extra"] = extra
            // The elvis applies after the cast, so a failed request becomes the string "500"
            // instead of null; callers see a failure code rather than a null.
            return postSigned("extra", params, 1) as String? ?: "500"
        }

        @JvmStatic
        suspend fun resetCode(code: String, forced: Boolean): String? {
            val params = ArrayMap<String, String?>()
            params["code"] = code
            params["forced"] = forced.toString()
            return postSigned("reset", params, 2) as String? ?: "500"
        }


        @JvmStatic
        suspend fun bindOpenId(code: String, openId: String?): String? {
            val params = ArrayMap<String, String?>()
            params["code"] = code
            // A null openId leaves the key out of the map entirely instead of sending an empty or
            // null value.
            if (openId != null) {
                params["openid"] = openId
            }
            return postSigned("bind", params, 9) as String? ?: "500"
        }


        @JvmStatic
        suspend fun disableCode(code: String): String? {
            val params = ArrayMap<String, String?>()
            params["code"] = code
            // Status is always sent as the string "true"; this helper cannot re-enable a code.
            params["status"] = "true"
            return postSigned("disable", params, 10) as String? ?: "500"
        }


        @JvmStatic
        suspend fun bindPhone(cdKey: String, phone: String): String? {
            val params = ArrayMap<String, String?>()
            params["code"] = cdKey
            params["phone"] = phone
            // The phone number is sent under the "set" path with selector 11 and falls back to
            // "500" like the other string calls.
            return postSigned("set", params, 11) as String? ?: "500"
        }

        @JvmStatic
        suspend fun createOrder(priceTag: Int, openId: String): WechatOrderResponse? {
            val params = ArrayMap<String, String?>()
            params["openId"] = openId
            params["priceTag"] = priceTag.toString()
            // Selector 13 yields the order object, and a failed request gives null rather than a
            // fallback.
            return postSigned("order", params, 13) as WechatOrderResponse?
        }

        @JvmStatic
        suspend fun validateCode(code: String): Pair<*, *>? {
            val params = ArrayMap<String, String?>()
            params["code"] = code
            return postSigned("validate", params, 12) as Pair<*, *>?
        }

        @JvmStatic
        suspend fun queryByPhone(text: String): String? {
            val params = ArrayMap<String, String?>()
            params["code"] = text
            // Unlike the other string calls, there is no "500" fallback here, so a failed request
            // returns null.
            return postSigned("phone", params, 8) as String?
        }


        @JvmStatic
        suspend fun queryByUserId(purchaseId: String?, tradeNo: String?): List<CodeInfo>? {
            val params = ArrayMap<String, String?>()
            // Empty or null identifiers are skipped, so with both absent the request carries an
            // empty parameter map.
            if (!purchaseId.isNullOrEmpty()) {
                params["userid"] = purchaseId
            }
            if (!tradeNo.isNullOrEmpty()) {
                params["trade_no"] = tradeNo
            }
            @Suppress("UNCHECKED_CAST")
            return postSigned("userid", params, 7) as List<CodeInfo>?
        }

        // Maps a primitive class to its boxed counterpart; other classes are returned as they are.
        @JvmStatic
        fun getBoxedJavaClass(kClass: KClass<*>): Class<*> {
            // The cast assumes the KClass implementation exposes jClass; any other implementation
            // throws ClassCastException.
            val jClass = (kClass as ClassBasedDeclarationContainer).jClass
            if (jClass.isPrimitive) {
                // For example, Int::class has the primitive jClass named "int" and maps to
                // java.lang.Integer, whereas String::class is not primitive and falls through
                // unchanged.
                when (jClass.name) {
                    "double" -> return java.lang.Double::class.java
                    "int" -> return java.lang.Integer::class.java
                    "byte" -> return java.lang.Byte::class.java
                    "char" -> return java.lang.Character::class.java
                    "long" -> return java.lang.Long::class.java
                    "void" -> return java.lang.Void::class.java
                    "boolean" -> return java.lang.Boolean::class.java
                    "float" -> return java.lang.Float::class.java
                    "short" -> return java.lang.Short::class.java
                }
            }
            return jClass
        }

        @JvmStatic
        fun getJavaClass(kClass: KClass<*>): Class<*> = (kClass as ClassBasedDeclarationContainer).jClass


        @JvmStatic
        suspend fun fetchConfigs(): List<PriceConfig>? {
            @Suppress("UNCHECKED_CAST")
            return postSigned("configs", ArrayMap(), 3) as List<PriceConfig>?
        }

        @JvmStatic
        suspend fun uploadKifu(type: String, name: String): String? {
            val cdKey = LicenseManager.getCdkey()
            // The user id is md5Hex("app" + clean(cdKey) + part(6, cdKey)); fetchKifuList and
            // saveKifu derive it the same way, so changing one derivation breaks lookups of
            // records saved by the others.
            val userId = DigestUtils.md5Hex(
                "app" + StringUtils.clean(
                    cdKey
                ) + StringUtils.part(6, cdKey)
            )
            val params = ArrayMap<String, String?>()
            params["id"] = userId
            params["type"] = type
            params["name"] = name
            // Common parameters are added before serialisation so they end up inside the encrypted
            // payload.
            ApiClient.addCommonParams(params)
            val json = GsonHelper.toJson2(params)
            val data = NativeStrings.encrypt(json)
            val (_, _, result) = Fuel.post(
                "http://www.goserver.example:8899/go/game/kifu",
                listOf(
                    "data" to data
                )
            ).awaitStringResponseResult()
            // The raw response body is returned as is; failures give null.
            if (result is Result.Success) {
                return result.value
            }
            return null
        }

        @JvmStatic
        suspend fun fetchKifuList(type: String): MutableList<String>? {
            val cdKey = LicenseManager.getCdkey()
            val userId = DigestUtils.md5Hex(
                "app" + StringUtils.clean(
                    cdKey
                ) + StringUtils.part(6, cdKey)
            )
            // The id and type travel as query parameters on a GET, not encrypted.
            val (_, _, result) = Fuel.get(
                "http://www.goserver.example:8899/go/game/kifu", listOf(
                    "id" to userId, "type" to type
                )
            ).awaitStringResponseResult()
            var list: MutableList<String>? = null
            if (result is Result.Success) {
                var response: KifuListResponse?
                try {
                    response = GsonHelper.gson.fromJson(
                        result.value, KifuListResponse::class.java
                    ) as KifuListResponse?
                } catch (e: Exception) {
                    e.printStackTrace()
                    response = null
                }
                if (response != null) {
                    @Suppress("UNCHECKED_CAST")
                    list = response.list as MutableList<String>?
                }
            }
            return list
        }

        @JvmStatic
        suspend fun saveKifu(type: String, name: String): String? {
            val cdKey = LicenseManager.getCdkey()
            val userId = DigestUtils.md5Hex(
                "app" + StringUtils.clean(
                    cdKey
                ) + StringUtils.part(6, cdKey)
            )
            // The request goes to the same endpoint as fetchKifuList, but adds the name parameter.
            val (_, _, result) = Fuel.get(
                "http://www.goserver.example:8899/go/game/kifu", listOf(
                    "id" to userId,
                    "type" to type,
                    "name" to name
                )
            ).awaitStringResponseResult()
            if (result is Result.Success) {
                return result.value
            }
            return null
        }

        @JvmStatic
        suspend fun uploadSgf(id: String, sgf: String): String? {
            val params = ArrayMap<String, String?>()
            params["id"] = id
            params["sgf"] = sgf
            ApiClient.addCommonParams(params)
            val json = GsonHelper.toJson2(params)
            // The id and sgf are encrypted together with the common parameters, in the same way as
            // in uploadKifu.
            val data = NativeStrings.encrypt(json)
            val (_, _, result) = Fuel.post(
                "http://www.goserver.example:8899/go/game/sgf", listOf(
                    "data" to data
                )
            ).awaitStringResponseResult()
            if (result is Result.Success) {
                return result.value
            }
            return null
        }

        // True for errors other than the codes treated as transient or expected.
        @JvmStatic
        fun isReportableError(e: BmobException?): Boolean {
            // A null exception is never reportable, and each listed error code is excluded
            // explicitly; every other code returns true.
            return e != null && e.errorCode != 10007 && e.errorCode != 9016 && e.errorCode != 9015 &&
                e.errorCode != 502 && e.errorCode != 1 && e.errorCode != 0
        }

        @JvmStatic
        fun queryCdkeyExpiry(cdkey: String, expiry: String, registrationCode: String?) {
            val bmobQuery = BmobQuery<Any>()
            bmobQuery.addWhereEqualTo("cdkey", cdkey)
            // The query runs asynchronously; the method returns at once and GoProLoginListener
            // receives the result along with the cdkey, expiry and registrationCode.
            bmobQuery.findObjects(GoProLoginListener(cdkey, expiry, registrationCode))
        }

        /**
         * The body is empty, so the message is discarded.
         */
        @JvmStatic
        fun logInfo(msg: String) {
        }

        /**
         * The body is empty, so the message is discarded.
         */
        @JvmStatic
        fun logDebug(msg: String) {
        }

        @JvmStatic
        fun setBoardBackground(view: View) {
            val theme: Int = PreferenceUtil.getInt(
                "KEY_BACKGROUND_THEME",
                1
            )
            // Themes 1 to 3 use tiled drawables; any other value, including 0, paints a solid
            // colour from KEY_BACKGROUND_COLOR, which defaults to R.color.background.
            when (theme) {
                1 -> view.setBackgroundResource(R.drawable.tile_tatami)
                2 -> view.setBackgroundResource(R.drawable.tile_ocean)
                3 -> view.setBackgroundResource(R.drawable.tile_mat)
                else -> view.setBackgroundColor(
                    PreferenceUtil.getInt(
                        "KEY_BACKGROUND_COLOR",
                        ResourceUtils.getColor(R.color.background)
                    )
                )
            }
        }

        @JvmStatic
        val View.isVisibleWithText: Boolean
            get() {
                // A button counts only when its text is non-blank after trimming; for example, a
                // visible button with text "  " gives false.
                return if (this is Button) {
                    this.visibility == View.VISIBLE && !this.text.trim().isBlank()
                } else {
                    visibility == View.VISIBLE
                }
            }

        @JvmStatic
        fun <T> launchScope(
            block: suspend SequenceScope<T>.() -> Unit,
        ): Iterator<T> {
            // The sequence builder is lazy, so the block runs only as the caller advances the
            // iterator.
            return iterator(block)
        }

        @JvmStatic
        fun getProgressionLastElement(start: Int, end: Int, step: Int): Int {
            if (step > 0) {
                // Example with start 0, end 10, step 3: 10.mod(3)=1 and 0.mod(3)=0, so the result
                // is 10-1=9, the last element of 0, 3, 6, 9; with start 1 the difference is 0 and
                // the result is 10.
                return if (start >= end) end else end - (end.mod(step) - start.mod(step)).mod(step)
            } else if (step < 0) {
                // Example with start 10, end 0, step -3: (10.mod(3) - 0.mod(3)).mod(3)=1, so the
                // result is 0+1=1, the last element of 10, 7, 4, 1.
                return if (start <= end) end else end + (start.mod(-step) - end.mod(-step)).mod(-step)
            } else {
                throw IllegalArgumentException("Step is zero.")
            }
        }

        @JvmStatic
        fun updateClickableState(iconView: CheckableImageButton, onLongClick: View.OnLongClickListener?) {
            // The view is focusable when either listener exists, while click and press states
            // follow only the click listener; accessibility importance follows focusability.
            val hasOnClick: Boolean = ViewCompat.hasOnClickListeners(iconView)
            // Only the passed argument is checked here, not whether a long-click listener is
            // actually attached to the view.
            val hasOnLongClick = onLongClick != null
            val focusable = hasOnClick || hasOnLongClick
            iconView.isFocusable = focusable
            iconView.isClickable = hasOnClick
            iconView.isPressable = hasOnClick
            iconView.isLongClickable = hasOnLongClick
            ViewCompat.setImportantForAccessibility(
                iconView,
                if (focusable) ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES
                else ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO
            )
        }

        @JvmStatic
        fun TextInputLayout.applyIconTint(
            iconView: CheckableImageButton,
            iconTintList: ColorStateList?,
        ) {
            val icon: Drawable? = iconView.drawable
            if ((iconView.drawable != null) && (iconTintList != null) && iconTintList.isStateful) {
                // The layout's state comes first and the button's state is appended, so a combined
                // state such as focused-and-checked picks its colour from the tint list.
                val state: IntArray = drawableState
                val buttonState: IntArray = iconView.drawableState
                val newState = Arrays.copyOf(state, state.size + buttonState.size)
                System.arraycopy(buttonState, 0, newState, state.size, buttonState.size)
                val newIconColor = iconTintList.getColorForState(newState, iconTintList.defaultColor)
                var wrappedIcon: Drawable = DrawableCompat.wrap(icon!!)
                // Mutating the wrapped drawable keeps the tint from spreading to other drawables
                // that share its constant state.
                wrappedIcon = wrappedIcon.mutate()
                DrawableCompat.setTintList(
                    wrappedIcon,
                    ColorStateList.valueOf(
                        newIconColor
                    )
                )
                iconView.setImageDrawable(wrappedIcon)
            }
        }

        @JvmStatic
        fun TextInputLayout.applyEndIconTint(
            iconView: CheckableImageButton,
            arrowColor: ColorStateList?,
            arrowTintMode: PorterDuff.Mode?,
        ) {
            var icon: Drawable? = iconView.drawable
            if (icon != null) {
                icon = DrawableCompat.wrap(icon)
                icon = icon.mutate()
                // With a stateful list the colour is resolved against the combined states;
                // otherwise the list is applied directly, so a null list clears the tint.
                if ((arrowColor != null) && arrowColor.isStateful) {
                    val state: IntArray = drawableState
                    val buttonState: IntArray = iconView.drawableState
                    val newState: IntArray = Arrays.copyOf(state, state.size + buttonState.size)
                    System.arraycopy(buttonState, 0, newState, state.size, buttonState.size)
                    val newIconColor: Int = arrowColor.getColorForState(newState, arrowColor.defaultColor)
                    DrawableCompat.setTintList(icon, ColorStateList.valueOf(newIconColor))
                } else {
                    DrawableCompat.setTintList(icon, arrowColor)
                }
                // Only set the tint mode here if it's specified, otherwise
                // leave at the default
                if (arrowTintMode != null) {
                    DrawableCompat.setTintMode(icon, arrowTintMode)
                }
            }
            // The drawable is replaced only when wrapping produced a new object, which avoids a
            // redundant setImageDrawable call.
            if (iconView.drawable !== icon) {
                iconView.setImageDrawable(icon)
            }
        }

        @JvmStatic
        val ViewGroup.isRtl: Boolean
            get() {
                // This reads the resource configuration rather than the view's resolved layout
                // direction.
                return resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
            }

        @JvmStatic
        fun tintSeekBar(seekBar: ObservableSeekBar, color: Int) {
            // SRC_IN is applied to both the track and the thumb, so both draw in the single given
            // colour.
            seekBar.progressDrawable.setColorFilter(
                color,
                PorterDuff.Mode.SRC_IN
            )
            seekBar.thumb.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }

        @JvmStatic
        fun MaterialDialog.getActionButton(which: WhichButton): DialogActionButton {
            // The index comes from which.index, and the call throws IllegalStateException when the
            // dialog has no buttons layout.
            return this.view.buttonsLayout?.actionButtons?.get(which.index) ?: throw IllegalStateException(
                "The dialog does not have an attached buttons layout."
            )
        }

        @JvmStatic
        fun MaterialDialog.hasVisibleButtons(): Boolean =
            !view.buttonsLayout?.visibleButtons.isNullOrEmpty()

        @JvmStatic
        fun MaterialDialog.setPositiveEnabled(enabled: Boolean) {
            // This inherits the exception from getActionButton when there is no buttons layout.
            getActionButton(WhichButton.POSITIVE).isEnabled = enabled
        }

        @JvmStatic
        fun toScaleType(value: Int): ImageView.ScaleType {
            // Value 4, like any other unlisted value, falls through to CENTER.
            return when (value) {
                0 -> ImageView.ScaleType.FIT_XY
                1 -> ImageView.ScaleType.FIT_START
                2 -> ImageView.ScaleType.FIT_CENTER
                3 -> ImageView.ScaleType.FIT_END
                5 -> ImageView.ScaleType.CENTER_CROP
                6 -> ImageView.ScaleType.CENTER_INSIDE
                else -> ImageView.ScaleType.CENTER
            }
        }

        @JvmStatic
        fun String.interleave(another: String): String {
            // The receiver must be equal in length to another or exactly one longer; for example,
            // "ace".interleave("bd") gives "abcde", while "a".interleave("bcd") throws.
            if (length - another.length !in 0..1) {
                throw IllegalArgumentException("Invalid input received")
            }
            val stringBuilder = StringBuilder(this.length + another.length)
            for (i in indices) {
                stringBuilder.append(this[i])
                // When the receiver is one longer, its last character is appended without a
                // partner.
                if (another.length > i) stringBuilder.append(another[i])
            }
            return stringBuilder.toString()
        }

        @JvmStatic
        fun Throwable.toFailure() = Failure(this)

        @JvmStatic
        fun Any?.throwIfFailure() {
            // Any other value, including null, returns normally without throwing.
            if (this is Failure) {
                throw exception
            }
        }

        // Lays out the node chain starting at sgfNode on the first free row at or below startRow,
        // then lays out the child branches one row further down.
        @JvmStatic
        fun markGroupLiberties(sgfNode: SgfNode2, fields: ArrayList<MutableList<Int>>, startRow: Int) {
            var row = startRow
            var markColumn = 0
            var nodeSize = 0
            var currentNode: SgfNode2? = sgfNode
            // This counts every node in the chain, including sgfNode itself; nodeSize then sets
            // how many columns the row must keep free.
            do {
                nodeSize++
                currentNode = currentNode!!.next
            } while (currentNode != null)
            walkColumns@ while (true) {
                // The grid is grown so that the index row exists before it is read.
                if (fields.size <= row) {
                    for (index in fields.size..row) {
                        fields.add(index, ArrayList())
                    }
                }
                // check clear space on current row
                val list = fields[row]
                // The row is padded with zeros up to sgfNode.column + nodeSize, so the free-space
                // check below can index every column it needs.
                if (list.size <= sgfNode.column || sgfNode.column == -1) {
                    for (index in list.size..sgfNode.column + nodeSize) {
                        list.add(index, 0)
                    }
                }
                // For example, with column 3 and nodeSize 2 the check covers columns 2, 3 and 4;
                // any occupied cell moves the search one row down and restarts.
                for (column in (if (sgfNode.column > 1) (sgfNode.column - 1) else 0) until sgfNode.column + nodeSize) {
                    if (column >= list.size || list[column] == 1) {
                        row++
                        continue@walkColumns
                    }
                }

                // Mark row
                val rowList = fields[row]
                // markColumn stays 0 for columns 0 or -1; otherwise it is the column just left of
                // the branch, where the connector line is drawn.
                if (sgfNode.column > 0) {
                    markColumn = sgfNode.column - 1
                }
                for (column in markColumn until sgfNode.column + nodeSize) {
                    rowList[column] = 1
                }

                // Mark column
                for (r in row - 1 downTo 1) {
                    val upperList = fields[r]
                    if (upperList.size <= markColumn) {
                        for (index in upperList.size..markColumn) {
                            upperList.add(index, 0)
                        }
                    }
                    if (upperList[markColumn] == 1) {
                        break
                    }
                    upperList[markColumn] = 1
                }
                break@walkColumns
            }

            var lastNode: SgfNode2 = sgfNode
            while (true) {
                // Every node in the chain receives the chosen row, and the loop leaves lastNode at
                // the chain's end.
                lastNode.row = row
                lastNode = lastNode.next ?: break
            }

            // Check children, walking back from the last node to the starting node
            var node: SgfNode2? = lastNode
            // Children of later nodes are placed first, so deeper branches take rows before
            // branches nearer the start; each recursion starts one row below the current one.
            while (node != null) {
                if (node.hasChildren()) {
                    val children = node.children
                    for (child in children) {
                        markGroupLiberties(child, fields, row + 1)
                    }
                }

                // The same node: a ko retake later in the line has equal properties.
                if (node === sgfNode) {
                    return
                }
                node = node.parent
            }
        }
    }

    abstract fun getState(): Int

    abstract val maxHeight: Int

    abstract val minMargin: Int

    abstract val maxMargin: Int

    abstract fun setChildMargins(params: ViewGroup.MarginLayoutParams, start: Int, end: Int)

    open fun applyOptions(context: Context, builder: GlideBuilder) {}

    abstract fun shouldDismissView(view: View, velocity: Float): Boolean

    abstract fun getDistanceFraction(viewSize: Int): Float

    abstract fun isOverDragLimit(velocity: Float): Boolean

    abstract fun canSwipeDismiss(view: View): Boolean

    abstract fun getParentHeight(parent: CoordinatorLayout): Int

    abstract fun getViewEdge(view: View): Int

    abstract fun isSwipeThreshold(distance: Float, velocity: Float): Boolean

    abstract fun getDragState(): Int

    abstract fun getHorizontalMargin(viewGroupMarginLayoutParams: ViewGroup.MarginLayoutParams): Int

    /**
     * This is an empty hook by default; subclasses may override it.
     */
    open fun registerComponents(context: Context, glide: Glide, registry: Registry) {
    }
}
