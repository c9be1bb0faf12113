/*
 * Serves as one Dialog class in two modes, fixed by the constructor. In mode 0 it is a consent
 * dialog: the constructor inflates its view, turns the user agreement and privacy policy inside
 * the description into bold clickable links and wires the agree and deny callbacks. Its onCreate
 * makes it non-cancelable, and show sizes it after checking the host activity. In mode 1 it hosts
 * a PopupView that is assigned to content later, in a transparent full-screen window, and raises
 * the soft keyboard when it gains focus and the popup asks for input.
 */
package app.startup

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import app.base.BaseActivity
import app.client.isInternationalVersion
import app.keyboard.KeyboardResultReceiver
import app.ui.HelpLinkHandler
import app.util.isChina
import popup.PopupView
import app.prefs.ResourceUtils
import app.prefs.ResourceUtils.getStringById
import app.span.UnderlineClickSpan
import cn.garlavik.aq.lite.R
import cn.garlavik.lib.base.util.InflateUtil

/**
 * 隐私政策弹窗
 */
class PrivacyDialog : Dialog {

    /**
     * 0 means the consent dialog and 1 the popup host; onCreate, onWindowFocusChanged and show all
     * branch on it.
     */
    val mode: Int
    /**
     * In mode 0 this holds the inflated layout; in mode 1 it must be a PopupView set before
     * onCreate, because onCreate casts it.
     */
    var content: View? = null

    // Full-screen host for a popup view assigned to content
    constructor(context: Context, themeId: Int) : super(context, themeId) {
        mode = 1
    }

    constructor(activity: BaseActivity, agree: () -> Unit, deny: () -> Unit) : super(activity, R.style.Dialog_Alert) {
        mode = 0
        InflateUtil.inflate<View>(activity, R.layout.dialog_privacy, null, false).also { content = it }.apply {
            val tvContent = findViewById<TextView>(R.id.description)
            var description = ResourceUtils.getFormattedString(R.string.privacy_des, getStringById(R.string.app_name))
            // The filings text is added only on a China build that is not the international
            // version.
            if (isChina() && !isInternationalVersion()) {
                description += "\n\n" + getStringById(R.string.filings)
            }
            val agreement = getStringById(R.string.user_agreement)
            val policy = getStringById(R.string.privacy_policy)
            // Both strings must appear in description, matched ignoring case; otherwise indexOf
            // gives -1 and setSpan rejects the negative start.
            var startAgreement = description.indexOf(agreement, ignoreCase = true)
            var startPolicy = description.indexOf(policy, ignoreCase = true)
            // E.g. an agreement string of length 14 found at index 10 gives a span from 10 to 24,
            // with the end excluded.
            var endAgreement = startAgreement + agreement.length
            var endPolicy = startPolicy + policy.length
            // Without LinkMovementMethod the TextView would not pass taps to the clickable spans.
            tvContent.movementMethod = LinkMovementMethod.getInstance()
            tvContent.text = SpannableString(description).apply {
                val color = ResourceUtils.getColor(R.color.colorPrimary)
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    startAgreement, endAgreement, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // HelpLinkHandler gets 13 for the agreement link and 14 for the policy link.
                setSpan(
                    UnderlineClickSpan(color, HelpLinkHandler(activity, 13)),
                    startAgreement, endAgreement, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    startPolicy, endPolicy, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    UnderlineClickSpan(color, HelpLinkHandler(activity, 14)),
                    startPolicy, endPolicy, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // The agree and deny callbacks are passed in PrivacyDialogHandler objects tagged 0 and
            // 1.
            com.bumptech.glide.e_2.b(findViewById<View>(R.id.agree), PrivacyDialogHandler(this@PrivacyDialog, agree, 0))
            com.bumptech.glide.e_2.b(findViewById<View>(R.id.deny), PrivacyDialogHandler(this@PrivacyDialog, deny, 1))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        when (mode) {
            0 -> {
                super.onCreate(savedInstanceState)
                setContentView(this.content as View)
                // Neither outside touches nor the back key dismiss the dialog.
                setCanceledOnTouchOutside(false)
                setCancelable(false)
            }
            else -> {
                super.onCreate(savedInstanceState)
                val dialogWindow = window
                // If the window, the popup or its options is null, no content view is set.
                val popup = content as PopupView?
                if (dialogWindow != null && popup != null && popup.options != null) {
                    dialogWindow.decorView.setPadding(0, 0, 0, 0)
                    dialogWindow.attributes.format = PixelFormat.TRANSPARENT
                    dialogWindow.setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                    )
                    // The window resizes when the soft keyboard opens.
                    dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                    dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    dialogWindow.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    dialogWindow.setBackgroundDrawable(null)
                    val attributes = dialogWindow.attributes
                    // The translucent status and navigation flags are cleared because the window's
                    // status bar color only takes effect without them and with
                    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
                    attributes.flags = attributes.flags and
                        (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION).inv()
                    dialogWindow.attributes = attributes
                    // 0 is fully transparent, so the full-screen layout shows under the status
                    // bar.
                    dialogWindow.statusBarColor = 0
                    dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    setContentView(popup)
                }
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        when (mode) {
            1 -> {
                super.onWindowFocusChanged(hasFocus)
                // The keyboard is raised only on a focus gain while content is a PopupView that
                // requests input and has state 1.
                if (hasFocus) {
                    val popup = content as PopupView?
                    if (popup != null && popup.requestsInput && popup.state == 1) {
                        popup.focusContent()
                        // Focus the popup and bring up the soft keyboard
                        val view: View? = content as PopupView?
                        if (view != null) {
                            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                            if (imm != null) {
                                // The view is made focusable first, because requestFocus would
                                // fail otherwise.
                                view.isFocusable = true
                                view.isFocusableInTouchMode = true
                                view.requestFocus()
                                val viewContext = view.context
                                // Handler() binds to the calling thread's looper, which is the UI
                                // thread for this callback, and the receiver gets showSoftInput's
                                // result there.
                                val handler = Handler()
                                val receiver = KeyboardResultReceiver(handler)
                                receiver.context = viewContext
                                imm.showSoftInput(view, 0, receiver)
                                // The forced toggle follows showSoftInput as a second request to
                                // open the keyboard.
                                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
                            }
                        }
                    }
                }
            }
            else -> super.onWindowFocusChanged(hasFocus)
        }
    }

    override fun show() {
        when (mode) {
            0 -> {
                val context: Context = context
                // Only one ContextWrapper level is unwrapped, so deeper wrapping yields null.
                val activity: Activity? = when {
                    context is Activity -> context
                    context is ContextWrapper && context.baseContext is Activity -> context.baseContext as Activity
                    else -> null
                }
                // show returns silently when no activity is found or when
                // ResourceUtils.isActivityAlive reports false.
                activity ?: return
                if (!ResourceUtils.isActivityAlive(activity)) {
                    return
                }
                super.show()
                window?.apply {
                    setDimAmount(0.6f)
                    // The width is 75% of the system display width, e.g. 1080 px gives 810, and it
                    // is applied after super.show.
                    attributes.width = (Resources.getSystem().displayMetrics.widthPixels * 0.75f).toInt()
                    // Reassigning attributes pushes the changed width to the window.
                    attributes = attributes
                }
            }
            else -> super.show()
        }
    }
}
