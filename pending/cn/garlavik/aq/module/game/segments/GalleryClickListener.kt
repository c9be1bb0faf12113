package cn.garlavik.aq.module.game.segments

import android.content.DialogInterface
import android.widget.RadioGroup
import d.v.g0

class GalleryClickListener(
    val segment: GameMenuBarSegment,
    val sizeGroup: RadioGroup,
    val typeGroup: RadioGroup,
    val resultHandler: KifuSnapResultHandler
) : DialogInterface.OnClickListener {

    /**
     * Which button was pressed is ignored. The radio groups are read only when the picked image
     * comes back.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        g0.a(segment.mActivity, null, null, PickImageAction(this), 3)
    }
}
