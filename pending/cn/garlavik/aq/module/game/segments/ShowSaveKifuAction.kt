/*
 * On click, requests storage permission and, once it is granted, opens the segment's save-kifu
 * dialog.
 */
package cn.garlavik.aq.module.game.segments

import android.view.View

import cn.garlavik.lib.base.extend.requestStoragePermission as withStoragePermission

class ShowSaveKifuAction(private val segment: GameMenuBarSegment) : (View) -> Unit {
    override fun invoke(it: View) {
        segment.activity.withStoragePermission {
            segment.showSaveKifuDialog()
        }
    }
}
