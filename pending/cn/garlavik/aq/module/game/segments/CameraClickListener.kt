/*
 * Photographs a board from a dialog button. The click asks for camera and storage permission, and
 * CaptureImageAction starts the camera only after both are granted. The size and type radio groups
 * and the result handler are stored here so that the capture result can read them later. Denied
 * and denied-forever outcomes each go to their own handler.
 */
package cn.garlavik.aq.module.game.segments

import android.content.DialogInterface
import android.widget.RadioGroup
import cn.garlavik.ezpermission.Permission
import cn.garlavik.lib.base.extend.RequestCameraPermissionOnDenied
import cn.garlavik.lib.base.extend.RequestCameraPermissionOnDeniedForever
import permissions.PermissionCallback
import permissions.PermissionRequest

/**
 * CaptureImageAction reaches the segment, the radio groups and the handler through this object.
 * The groups are read when the photo returns, not at click time.
 */
class CameraClickListener(
    val segment: GameMenuBarSegment,
    val sizeGroup: RadioGroup,
    val typeGroup: RadioGroup,
    val resultHandler: KifuSnapResultHandler
) : DialogInterface.OnClickListener {

    /**
     * Camera and storage permission are asked for together. Capture starts only through the
     * PermissionCallback, never directly from this click.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        PermissionRequest(
            arrayOf(
                Permission(Permission.CAMERA),
                Permission(Permission.STORAGE)
            ),
            null
        ).request(
            segment.mActivity,
            PermissionCallback(
                CaptureImageAction(this),
                RequestCameraPermissionOnDenied,
                RequestCameraPermissionOnDeniedForever
            )
        )
    }
}
