/*
 * Handles the result of picking an image for board recognition. When the result is OK and a URI is
 * present, it shows a cancellable progress dialog and starts a KifuSnapThread, which receives both
 * the dialog and a callback. If the activity is not destroyed, that callback reloads the
 * recognized game on the UI thread, logs how long recognition took and asks which side moves next.
 */
package cn.garlavik.aq.module.game.segments

import android.app.Activity
import android.app.ProgressDialog
import android.content.DialogInterface
import android.net.Uri
import android.util.Log

import cn.garlavik.aq.lite.R
import app.game.SgfGame

import kifusnap.CancelFlagListener
import kifusnap.KifuSnapThread

import kotlin.jvm.internal.Ref

class KifuSnapHandler(val segment: GameMenubarSegment) : (Int, Uri?, Int, Int) -> Unit {

    override operator fun invoke(resultCode: Int, uri: Uri?, previewWidth: Int, previewHeight: Int) {
        // Any result code other than RESULT_OK, such as a cancelled pick, ends here without
        // showing a dialog.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // This is the start time for the elapsed-time log inside the callback.
        val time = System.currentTimeMillis()
        val mActivity = segment.mActivity!!
        val showSnapResult: ((SgfGame) -> Unit) = {
            if (segment.mActivity?.mDestroyed != true) {
                segment.mActivity?.runOnUiThread(Runnable {
                    segment.mGameFacade.resetGame()
                    segment.mGameFacade.loadGame(it)
                    segment.mGameFacade.mController.refresh()
                    Log.e("GameMenubarSegment", "识别棋谱用时:" + (System.currentTimeMillis() - time))
                    segment.mActivity.showAlertDialog(
                        segment.getString(R.string.dialog_kifu_snap_success_title),
                        segment.getString(R.string.dialog_kifu_snap_success_message),
                        segment.getString(R.string.black_turn),
                        segment.getString(R.string.white_turn)
                    ) { _, which ->
                        if (which != DialogInterface.BUTTON_POSITIVE) {
                            // Any choice other than the positive button, which is labelled with
                            // the black-turn string, calls setTurn(-1); the positive button leaves
                            // the turn as loaded.
                            segment.mGameFacade.mController.setTurn(-1)
                        }
                    }.setCanceledOnTouchOutside(false)
                })
            }
        }
        // A null URI skips recognition; no progress dialog or thread is created.
        uri?.let {
            // The same flag object is passed to the dialog's cancel listener and to the thread.
            val cancel = Ref.BooleanRef()
            ProgressDialog.show(mActivity, "", "", false, true, CancelFlagListener(cancel)).also {
                it.setCanceledOnTouchOutside(false)
            }.let {
                KifuSnapThread(mActivity, uri, previewWidth, previewHeight, cancel, it, showSnapResult).start()
            }
        }
    }

}
