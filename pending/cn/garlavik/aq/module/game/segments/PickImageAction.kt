/*
 * Opens the system content picker for an openable image and forwards the picked Uri to the
 * GalleryClickListener's KifuSnapResultHandler. PickResultHandler reads the size and type radio
 * groups when the result arrives, not when the picker opens.
 */
package cn.garlavik.aq.module.game.segments

import android.content.Intent
import android.widget.RadioGroup
import cn.garlavik.aq.lite.R

class PickImageAction(
    val listener: GalleryClickListener
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "image/*"
        }
        val handler =
            PickResultHandler(this)
        // The request code comes from ChessUtils.randomSeed, and the handler is registered through
        // the activity's fragment manager.
        cn.garlavik.lib.base.intent.InlineActivityResult.startForResult(
            listener.segment.mActivity.supportFragmentManager,
            intent,
            chess.ChessUtils.randomSeed(),
            handler
        )
    }

    class PickResultHandler(val listener: PickImageAction) : (Int, Int, Intent) -> Unit {
        override fun invoke(requestCode: Int, resultCode: Int, data: Intent) {
            val sizeGroup: RadioGroup = listener.listener.sizeGroup
            val size = when (sizeGroup.checkedRadioButtonId) {
                R.id.size_13 -> 13
                R.id.size_9 -> 9
                else -> 19
            }

            // data.data may be null, and KifuSnapResultHandler then starts nothing. The type is 0
            // when offline is checked and 1 otherwise.
            listener.listener.resultHandler.invoke(
                resultCode,
                data.data,
                size,
                if (listener.listener.typeGroup.checkedRadioButtonId != R.id.offline) 1 else 0
            )
        }

    }
}
