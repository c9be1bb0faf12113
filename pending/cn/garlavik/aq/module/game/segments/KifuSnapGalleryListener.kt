/*
 * Asks for storage permission, then opens a picker limited to openable images. The result code,
 * the picked Uri and the board size and type read from the two radio groups go to onSnapConfirmed.
 * There is no fallback file here, so the Uri may be null when nothing was picked.
 */
package cn.garlavik.aq.module.game.segments

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.RadioGroup
import cn.garlavik.aq.lite.R
import cn.garlavik.lib.base.extend.requestStoragePermission

/**
 * 从图库选图的回调
 */
class KifuSnapGalleryListener(
    private val segment: GameMenubarSegment,
    private val sizeGroup: RadioGroup,
    private val typeGroup: RadioGroup,
    private val onSnapConfirmed: (Int, Uri?, Int, Int) -> Unit
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        segment.mActivity.requestStoragePermission {
            val intent = Intent("android.intent.action.GET_CONTENT")
            // OPENABLE limits the choices to content that can be opened as a stream.
            intent.addCategory("android.intent.category.OPENABLE")
            intent.type = "image/*"
            // 打开图库并处理返回的结果
            cn.garlavik.lib.base.intent.InlineActivityResult.startForResult(segment.mActivity.supportFragmentManager, intent, chess.ChessUtils.randomSeed()) { _: Int, resultCode: Int, data: Intent ->
                onSnapConfirmed(
                    resultCode,
                    data.data,
                    when (sizeGroup.checkedRadioButtonId) {
                        // No selection or any other button maps to size 19, matching the camera
                        // path.
                        R.id.size_9 -> 9
                        R.id.size_13 -> 13
                        else -> 19
                    },
                    if (typeGroup.checkedRadioButtonId == R.id.offline) 0 else 1
                )
            }
        }
    }
}
