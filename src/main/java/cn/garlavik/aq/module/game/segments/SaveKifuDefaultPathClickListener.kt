/*
 * Resets the shared save path to the app's default directory and shows that path on the button.
 */
package cn.garlavik.aq.module.game.segments

import android.view.View
import android.widget.TextView
import cn.garlavik.aq.module.common.AppDirs
import kotlin.jvm.internal.Ref

/**
 * 点击选择默认的保存目录
 */
class SaveKifuDefaultPathClickListener(
    private val filePath: Ref.ObjectRef<String>,
    private val filePathBtn: TextView
) : (View) -> Unit {
    override fun invoke(p1: View) {
        filePath.element = AppDirs.dirs.pathFor(2)
        filePathBtn.text = filePath.element
    }
}
