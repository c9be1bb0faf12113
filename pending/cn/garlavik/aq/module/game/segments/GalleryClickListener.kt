/*
 * Dialog button handler that passes a PickImageAction to StoragePermissions.requestStorageSimple.
 * That action later reads this listener's size and type radio groups and its resultHandler.
 */
package cn.garlavik.aq.module.game.segments

import android.content.DialogInterface
import android.widget.RadioGroup

class GalleryClickListener(
    val segment: GameMenuBarSegment,
    val sizeGroup: RadioGroup,
    val typeGroup: RadioGroup,
    val resultHandler: KifuSnapResultHandler
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        app.permission.StoragePermissions.requestStorageSimple(segment.mActivity, PickImageAction(this))
    }
}
