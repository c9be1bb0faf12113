/*
 * Resets the shared save folder to AppDirs.dir(2) and shows it on the button, where the save
 * listener reads it.
 */
package cn.garlavik.aq.module.game.segments

import android.view.View
import android.widget.TextView

import cn.garlavik.aq.module.common.AppDirs

import kotlin.jvm.internal.Ref

internal class DefaultPathClickLambda(private val filePath: Ref.ObjectRef<String>, private val filePathBtn: TextView) : (View) -> Unit {
  public override fun invoke(it: View) {
    this.filePath.element = AppDirs.dir(2)
    this.filePathBtn.text = this.filePath.element
  }
}
