package cn.garlavik.aq.module.game.segments

import android.view.View

/**
 * Menu bar click handler that passes an InitViewClick6Task, with the segment's activity, to StoragePermissions.requestStorageSimple (run once storage may be used).
 */
class InitViewClick6(val segment: GameMenuBarSegment) : (View) -> Unit {

    override fun invoke(it: View) {
        val activity = segment.mActivity
        app.permission.StoragePermissions.requestStorageSimple(activity, InitViewClick6Task(this))
    }
}
