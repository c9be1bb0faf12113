/*
 * Handles the dialog button that takes a board photo. It asks for camera permission, then starts
 * the system camera with a fresh output file. When the camera returns, it passes the result code,
 * the image Uri, the board size and the type to onSnapConfirmed. Both radio groups are read inside
 * the result callback, so their state when the camera returns is what counts.
 */
package cn.garlavik.aq.module.game.segments

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.RadioGroup
import androidx.core.content.FileProvider
import cn.garlavik.aq.AhQGoApplication
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.common.AppDirs
import cn.garlavik.lib.base.extend.requestCameraPermission
import java.io.File

/**
 * 使用相机拍摄的回调
 */
class KifuSnapCameraListener(
    private val segment: GameMenubarSegment,
    private val sizeGroup: RadioGroup,
    private val typeGroup: RadioGroup,
    private val onSnapConfirmed: (Int, Uri?, Int, Int) -> Unit
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        segment.mActivity.requestCameraPermission {
            // The millisecond timestamp makes each capture file name distinct; for example, a time
            // of 1234 gives 1234.jpg appended to the directory path.
            val cameraFilePath = "${AppDirs.dirs.pathFor(102)}${System.currentTimeMillis()}.jpg"
            val activity = segment.mActivity
            val intent = Intent("android.media.action.IMAGE_CAPTURE")
            val uri: Uri = if (Build.VERSION.SDK_INT >= 24) {
                val application = AhQGoApplication.getInstance()
                // 以应用包名作为 FileProvider 的 authority
                val packageName = try {
                    AhQGoApplication.getInstance().packageManager
                        .getPackageInfo(AhQGoApplication.getInstance().packageName, 0).packageName
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                FileProvider.getUriForFile(application, packageName, File(cameraFilePath))
            } else {
                Uri.fromFile(File(cameraFilePath))
            }
            // The "output" extra tells the camera app where to write the full-size image.
            intent.putExtra("output", uri)
            // 打开相机并处理返回的结果
            cn.garlavik.lib.base.intent.InlineActivityResult.startForResult(activity.supportFragmentManager, intent, chess.ChessUtils.randomSeed()) { _: Int, resultCode: Int, data: Intent ->
                val imageUri =
                    if (data.data != null) data.data else Uri.fromFile(File(cameraFilePath))
                // When the camera returns no data Uri, as can happen once an output path was
                // given, the file path chosen above is used instead.
                onSnapConfirmed(
                    resultCode,
                    imageUri,
                    when (sizeGroup.checkedRadioButtonId) {
                        // Any checked button other than 9 or 13, including no selection (-1), maps
                        // to size 19. Only the offline button gives type 0; anything else gives 1.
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
