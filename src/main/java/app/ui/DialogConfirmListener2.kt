/*
 * Handles a dialog click in one of four ways, chosen by kind. For each case, target and the three
 * args are cast to a different set of types, so a mismatched argument throws ClassCastException on
 * click. Kinds 0 and 1 store preferences through PreferenceUtil before going on. Kind 2 forwards
 * values to an ActivityResultAction, and any other kind dismisses the dialog and launches a
 * permission request.
 */
package app.ui

import android.app.Activity
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.widget.CheckBox
import android.widget.TextView
import app.base.BaseActivity
import app.game.SgfGame
import app.game.SgfNode2
import app.permission.PermissionRequester
import app.permission.StoragePermissions
import app.prefs.PreferenceUtil
import app.tasks.DeferredAction
import cn.garlavik.aq.view.PlusMinusEditText
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.PermissionFragment
import com.kyleduo.switchbutton.SwitchButton
import kotlin.jvm.internal.Ref.ObjectRef

class DialogConfirmListener2(
    private val target: Any,
    private val argA: Any,
    private val argB: Any,
    private val argC: Any,
    private val kind: Int,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val activity = argA as BaseActivity
                val checkBox = target as CheckBox
                // The checkbox state is saved before the storage request starts, so it is stored
                // whatever the outcome of that request.
                PreferenceUtil.putBoolean(
                    "KEY_ENTER_HAWK_EYES",
                    checkBox.isChecked()
                )
                StoragePermissions.requestStorageSimple(
                    activity,
                    DelegateAction(
                        activity,
                        checkBox,
                        argC as SgfGame,
                        argB as SgfNode2,
                        0
                    )
                )
            }

            1 -> {
                val numberEdit = target as PlusMinusEditText
                val textColorView = argA as TextView
                val backgroundColorView = argB as TextView
                val action = argC as DeferredAction
                // PreferenceUtil.putInt takes the value first and the key second.
                PreferenceUtil.putInt(numberEdit.getNumber(), "KEY_COMMENT_TEXT_SIZE")
                // Both color views must have a ColorDrawable background, because the colors are
                // read from that drawable and not from any text property.
                val color1 = textColorView.background as ColorDrawable
                PreferenceUtil.putInt(color1.color, "KEY_COMMENT_TEXT_COLOR")
                val color2 = backgroundColorView.background as ColorDrawable
                PreferenceUtil.putInt(color2.color, "KEY_COMMENT_BACKGROUND_COLOR")
                // The deferred action runs only after all three values are stored, so it sees the
                // new settings.
                action.invoke()
            }

            // Passes the referenced element, the editor's current number and the switch state, in
            // that order.
            2 -> (target as ActivityResultAction).invoke(
                (argA as ObjectRef<*>).element,
                (argB as PlusMinusEditText).number,
                (argC as SwitchButton).isChecked
            )

            else -> {
                dialog.dismiss()
                PermissionFragment.launch(
                    target as Activity,
                    argA as List<String>,
                    argB as PermissionRequester,
                    argC as OnPermissionCallback
                )
            }
        }
    }
}
