/*
 * Handles the click on the bind-phone-number dialog: it saves whether the dialog should appear
 * again, and if a number was typed, attaches it to a Registration record fetched with BmobQuery.
 * The record's id comes from the stored registration id or, when that is empty, from
 * fetchRegistration keyed by fallbackKey. doBind writes the id and number into the shared
 * registration before the query runs. The success callback then reports an event, updates
 * UserAccount and writes the PHONE_NUMBER file.
 */
package cn.garlavik.aq.module.common

import android.content.DialogInterface
import android.text.TextUtils
import android.widget.CheckBox
import android.widget.EditText
import app.multi.TaggedState
import app.base.BaseActivity
import cn.bmob.v3.BmobQuery
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.game.segments.Registration
import java.io.File
import preference.Preferences
import storage.UserAccount

class BindPhoneNumberClickListener(
    private val phoneNumberCheck: CheckBox,
    private val phoneNumberEdit: EditText,
    private val registration: Registration,
    private val activity: BaseActivity,
    private val fallbackKey: String
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // A checked box means do not show again, so the flag is stored inverted. It is saved
        // before the empty check and for any button, so the choice persists even when no number is
        // entered.
        val showAgain = !phoneNumberCheck.isChecked
        Preferences.putBoolean("KEY_SHOW_BIND_PHONE_NUMBER_DIALOG", showAgain)

        val phoneNumber = phoneNumberEdit.text
        if (TextUtils.isEmpty(phoneNumber)) {
            return
        }

        // Line breaks are removed before trimming, so " 138 \r\n" becomes " 138 " and then "138".
        val newPhoneNumber = phoneNumber.toString().replace("\n", "").replace("\r", "").trim()

        val doBind: (String) -> Unit = { objectId ->
            registration.objectId = objectId
            registration.phoneNumber = newPhoneNumber
            BmobQuery<Registration>().getObject(
                registration.objectId,
                CynoNexInfobarSegment(
                    registration,
                    {
                        val event = TaggedState(8)
                        event.second = "1016"
                        event.putParam("phone_number", newPhoneNumber)
                        event.reportEvent()
                        UserAccount.phoneNumber = newPhoneNumber
                        File(activity.filesDir, "PHONE_NUMBER").writeText(newPhoneNumber, Charsets.UTF_8)
                        // Each message is skipped once the activity is finishing or destroyed,
                        // since the callback may arrive after the screen is gone.
                        if (!activity.isDestroyed && !activity.isFinishing) {
                            activity.showMessage(R.string.dialog_bind_phone_number_success_message, R.string.dialog_ok)
                        }
                    },
                    { e ->
                    e.printStackTrace()
                    if (!activity.isDestroyed && !activity.isFinishing) {
                        activity.showMessage(R.string.dialog_bind_phone_number_failed_message, R.string.dialog_ok)
                    }
                })
            )
        }

        var objectId: String = UserAccount.store.loadRegistrationId(activity)
        if (!TextUtils.isEmpty(objectId)) {
            doBind(objectId)
        } else {
            objectId = fallbackKey
            fetchRegistration(objectId, { doBind(it.objectId) }, {
                if (!activity.isDestroyed && !activity.isFinishing) {
                    activity.showMessage(R.string.dialog_bind_phone_number_failed_message, R.string.dialog_ok)
                }
            })
        }
    }
}
