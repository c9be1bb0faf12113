/*
 * Consent dialog that cannot be cancelled and whose description has two bold, underlined phrases
 * that open the agreement and privacy pages in WebViewActivity. The layout is inflated at
 * construction. The init block then styles the text and wires both buttons, and onCreate only
 * attaches the view. Agreeing stores consent, initializes SDKs, dismisses and calls onAllow, while
 * denying dismisses and calls onDeny. show displays the dialog only when a live Activity can be
 * found behind its context.
 */
package cn.garlavik.aq.module.splash

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.startup.AppInitializer
import cn.garlavik.aq.AhQGoApplication
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.web.WebViewActivity
import cn.garlavik.aq.util.span.TouchableSpan
import cn.garlavik.aq.util.span.TouchableSpanMovementMethod
import cn.garlavik.lib.base.extend.clickWithTrigger
import preference.Preferences

class PrivacyDialog(
    context: Context,
    onAllow: () -> Unit,
    onDeny: () -> Unit
) : Dialog(context, R.style.Dialog_Alert) {

    /**
     * Inflated with no parent during construction, because the init block below reads its children
     * before onCreate runs.
     */
    val rootView: View = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(rootView)
        // Neither outside touches nor back can close it, so the dialog ends only through agree or
        // deny.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    init {
        // 样式调整
        val description = rootView.findViewById<TextView>(R.id.description)
        val content = app.prefs.ResourceUtils.getFormattedString(R.string.privacy_des, app.prefs.ResourceUtils.getStringById(R.string.app_name))
        val key1 = app.prefs.ResourceUtils.getStringById(R.string.user_agreement)
        val key2 = app.prefs.ResourceUtils.getStringById(R.string.privacy_policy)
        // Case-insensitive search, and both phrases must occur in content because the offsets go
        // straight into setSpan; a phrase of length 4 found at index 10 spans 10 to 14.
        val start1 = content.indexOf(key1, 0, true)
        val start2 = content.indexOf(key2, 0, true)
        val end1 = start1 + key1.length
        val end2 = start2 + key2.length
        description.movementMethod = TouchableSpanMovementMethod.instance
        val spannableString = SpannableString(content)
        val linkColor = ContextCompat.getColor(AhQGoApplication.instance, R.color.colorPrimary)
        // Each phrase gets two spans over the same range: a bold style and a touchable underlined
        // span in the primary color.
        spannableString.setSpan(StyleSpan(Typeface.BOLD), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(TouchableSpan(linkColor = linkColor, underline = true, clickCallback = {
            WebViewActivity.start(context, "", "https://docs.example/protocol-lite-v2.html")
        }), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(TouchableSpan(linkColor = linkColor, underline = true, clickCallback = {
            WebViewActivity.start(context, "", "https://docs.example/privacy-lite-v4.html")
        }), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        description.text = spannableString

        // 事件
        rootView.findViewById<View>(R.id.agree).clickWithTrigger {
            // Consent is stored before AppInitializer.initSdks runs, and the dialog is dismissed before
            // onAllow continues.
            Preferences["KEY_AGREE_PRIVACY"] = true
            AppInitializer.initSdks(it.context.applicationContext)
            dismiss()
            onAllow()
        }
        // Deny stores no consent and runs no SDK initialization before handing control to onDeny.
        rootView.findViewById<View>(R.id.deny).clickWithTrigger {
            dismiss()
            onDeny()
        }
    }

    override fun show() {
        // The dialog's context may wrap the one passed in, so one level of baseContext is also
        // checked for an Activity.
        var activity: Activity? = null
        if (context is Activity) {
            activity = context as Activity
        } else if (context is ContextWrapper) {
            (context as ContextWrapper).baseContext?.apply {
                if (this is Activity) {
                    activity = this
                }
            }
        }
        // Without an Activity this block is skipped and the dialog is never shown.
        activity?.run {
            try {
                // A finishing or destroyed Activity is skipped; if the check itself throws, the
                // dialog is still shown.
                if (isFinishing || isDestroyed) return@run
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            super.show()
            this@PrivacyDialog.window?.apply {
                setDimAmount(0.6f)
                // Width is 75% of the full display, so a 1080-pixel display gives 810, and
                // reassigning attributes applies it to the window.
                attributes.width = (Resources.getSystem().displayMetrics.widthPixels * 0.75f).toInt()
                attributes = attributes
            }
        }
    }
}
