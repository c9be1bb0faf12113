package b8

import android.content.Context
import android.content.DialogInterface
import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder

// The app's short-named material dialog builder: b sets the title view, l the body, j and g the OK and cancel buttons.
class b(context: Context) : MaterialAlertDialogBuilder(context) {
    fun b(title: View): b {
        setCustomTitle(title)
        return this
    }

    fun l(view: View): b {
        setView(view)
        return this
    }

    fun j(textId: Int, listener: DialogInterface.OnClickListener?): b {
        setPositiveButton(textId, listener)
        return this
    }

    fun g(textId: Int, listener: DialogInterface.OnClickListener?): b {
        setNegativeButton(textId, listener)
        return this
    }
}
