/*
 * Launches the camera to take a photo into a new JPEG file, then passes the picture on to the
 * listener's KifuSnapResultHandler. invoke builds the capture intent and registers a
 * CaptureResultHandler through InlineActivityResult. When the result arrives, that handler reads
 * the size and type radio groups held by the CameraClickListener and forwards the result code, the
 * image Uri, the board size and the type.
 */
package cn.garlavik.aq.module.game.segments

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.widget.RadioGroup
import androidx.core.content.FileProvider
import cn.garlavik.aq.AhQGoApplication
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.common.AppDirs
import java.io.File

class CaptureImageAction(
    val listener: CameraClickListener
) : () -> Unit {

    override fun invoke() {
        // The file name is the current time in milliseconds, so each capture gets its own file in
        // the AppDirs.dir(102) directory.
        val cameraFilePath =
            AppDirs.dir(102) + "${System.currentTimeMillis()}.jpg"
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            // From Android N, passing a file Uri to another app throws FileUriExposedException, so
            // a FileProvider content Uri is used instead, with the package name as its authority.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val uri = AhQGoApplication.instance.run {
                    FileProvider.getUriForFile(
                        AhQGoApplication.instance,
                        "${try {
                            packageManager.getPackageInfo(
                                packageName,
                                0
                            ).packageName
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }}",
                        File(cameraFilePath)
                    )
                }
                putExtra(MediaStore.EXTRA_OUTPUT, uri)

            } else {
                val uri = Uri.fromFile(File(cameraFilePath))
                putExtra(MediaStore.EXTRA_OUTPUT, uri)
            }
        }
        val handler =
            CaptureResultHandler(this, cameraFilePath)

        cn.garlavik.lib.base.intent.InlineActivityResult.startForResult(
            listener.segment.mActivity.supportFragmentManager,
            intent,
            chess.ChessUtils.randomSeed(),
            handler
        )

    }

    class CaptureResultHandler(val listener: CaptureImageAction, val cameraFilePath: String) : (Int, Int, Intent) -> Unit {
        override fun invoke(requestCode: Int, resultCode: Int, data: Intent) {
            var result: Uri? = data.data
            // Camera apps that write to EXTRA_OUTPUT often return no data Uri, so the photo is
            // then taken from the saved file path.
            if (result == null) {
                result = Uri.fromFile(File(cameraFilePath))
            }

            val sizeGroup: RadioGroup = listener.listener.sizeGroup
            // Maps the checked button to a board size: size_13 gives 13 and size_9 gives 9.
            // Anything else, including no selection (id -1), gives 19.
            val size = when (sizeGroup.checkedRadioButtonId) {
                R.id.size_13 -> 13
                R.id.size_9 -> 9
                else -> 19
            }

            listener.listener.resultHandler.invoke(
                resultCode,
                result,
                size,
                if (listener.listener.typeGroup.checkedRadioButtonId != R.id.offline) 1 else 0
            )

        }
    }
}
