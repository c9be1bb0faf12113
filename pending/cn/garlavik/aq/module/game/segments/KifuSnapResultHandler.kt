/*
 * Starts a KifuSnapThread on a chosen image Uri and shows a progress dialog while it runs. The
 * thread gets the Uri, the size, the type, a shared cancel flag, the dialog and a KifuSnapCallback
 * that carries the start time.
 */
package cn.garlavik.aq.module.game.segments

import android.app.ProgressDialog
import android.net.Uri
import kifusnap.KifuSnapThread
import ext.modules.app.feature.game.snap.SnapCancelListener
import preference.Preferences as PrefsHelper
import kotlin.jvm.internal.Ref

class KifuSnapResultHandler(val segment: GameMenuBarSegment) :
    (Int, Uri?, Int, Int) -> Unit {

    override fun invoke(resultCode: Int, result: Uri?, size: Int, type: Int) {
        val isOffline = type == 0
        // The offline choice is saved before resultCode is checked, so it is stored even when the
        // picker or the camera was cancelled.
        PrefsHelper.putBoolean("KEY_LOCAL_KIFU_SNAP", isOffline)
        // -1 is Activity.RESULT_OK. Any other code, or a null Uri, starts nothing.
        if (resultCode == -1) {
            val startTime = System.currentTimeMillis()
            val mActivity = segment.mActivity
            val callback = KifuSnapCallback(this, startTime)
            result?.let {
                // The same flag object goes to both SnapCancelListener and KifuSnapThread, so both
                // see one shared value.
                val isCanceled = Ref.BooleanRef()
                isCanceled.element = false
                val progressDialog = ProgressDialog.show(
                    mActivity,
                    "",
                    "",
                    false,
                    true,
                    SnapCancelListener(isCanceled)
                )
                // The dialog can still be cancelled with Back, but not by a touch outside it.
                progressDialog.setCanceledOnTouchOutside(false)
                KifuSnapThread(
                    mActivity,
                    it,
                    size,
                    type,
                    isCanceled,
                    progressDialog,
                    callback
                ).start()
            }
        }
    }
}
