/*
 * Wraps many small callbacks in one function object that picks its behaviour from kind, casting
 * receiver and payload, and sometimes the argument p1, to the types each branch needs. Branches
 * cover applying loaded AB configs, opening a comment-style dialog, a two-step view animation,
 * classifying and parsing kifu links, price selection, removing a handler callback, opening a file
 * and naming a move-tree branch. Kinds 7 and 8 hand their result back through the Ref holder
 * passed as receiver, not through the return value. Every branch returns Unit, and a kind above 12
 * falls to the FileTask branch.
 */
package app.tasks

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import guess.ui.ClickHandler
import anim.AnimationBuilder
import anim.ViewAnimator
import app.base.BaseActivity
import cn.garlavik.aq.core.GameController
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.common.ABConfig
import cn.garlavik.aq.module.common.Engine
import cn.garlavik.aq.module.game.GameActivity
import cn.garlavik.aq.module.guess.ProPredictGame
import cn.garlavik.aq.response.PriceConfig
import cn.garlavik.aq.view.PlusMinusEditText
import app.dialogs.builder.AlertDialogBuilder
import app.crawler.yike.SiteHandler
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import app.game.ui.GameFragment
import app.game.ui.MoveTreePanel
import app.elsavel.KifuCodec
import app.ui.PatchLoadTask
import app.util.FileTask
import app.pager.Branch
import sites.DomainRegistry
import cache.CacheUtils
import app.ui.AbConfigs
import app.ui.ColorPickerAction
import app.ui.DialogConfirmListener2
import app.ui.Kifu
import app.prefs.PreferenceUtil
import app.prefs.ResourceUtils
import app.account.GameActionRunner
import app.account.VipFragment

/**
 * A wrong receiver, payload or p1 type for the chosen kind fails with a ClassCastException when
 * invoked, not when constructed.
 */
class ActionLambda(
  val kind: Int,
  val receiver: Any?,
  val payload: Any?,
) : (Any?) -> Any? {

  override fun invoke(p1: Any?): Any? {
    when (kind) {
      0 -> {
        (
          (receiver as KifuItemHolder).viewMatrix as KifuListClickHandler
          ).invoke(payload as Kifu)
      }

      1 -> {
        val activity = receiver as GameActivity
        val runner = payload as GameActionRunner
        @Suppress("UNCHECKED_CAST")
        val list = p1 as List<ABConfig>
        // Replaces the shared config list in place, so holders of AbConfigs.configs see the new
        // values, then caches it under KEY_CONFIGS_V2.
        AbConfigs.loaded = true
        val configs: CopyOnWriteArrayList<ABConfig?> = AbConfigs.configs
        configs.clear()
        configs.addAll(list)
        CacheUtils.put("KEY_CONFIGS_V2", configs)
        for (config in configs) {
          config.toString()
        }
        // When NEED_UPDATE is the string "true", only the update dialog runs and the patch load is
        // skipped.
        if (AbConfigs.getConfigValue("NEED_UPDATE") == "true") {
          AbConfigs.showUpdateDialog(activity)
        } else {
          activity.launch { PatchLoadTask(0, activity, runner).run() }
        }
      }

      2 -> {
        (
          receiver as GameController
          ).showShareDialog(payload as BaseActivity)
      }

      3 -> {
        val activity = receiver as BaseActivity
        val editText = payload as EditText
        val callback = DeferredAction(3, editText)
        val content: View = androidx.emoji2.text.flatbuffer.b.f(
          activity,
          R.layout.dialog_edit_comment_style,
          null,
          false,
          "null cannot be cast to non-null type T of cn.garlavik.lib.base.util.InflateUtil.inflate",
        )
        val textSize = content.findViewById<PlusMinusEditText>(R.id.comment_text_size)
        // The size picker is limited to 8–32, starting from the saved size or 14 when none is
        // saved.
        textSize.setRange(8, 32)
        textSize.setNumber(PreferenceUtil.getInt("KEY_COMMENT_TEXT_SIZE", 14))
        val textColor = content.findViewById<TextView>(R.id.comment_text_color)
        textColor.setBackgroundColor(PreferenceUtil.getInt("KEY_COMMENT_TEXT_COLOR", -16777216))
        // ColorPickerAction gets index 0 for the text colour and 1 for the background colour,
        // matching the two swatches.
        com.bumptech.glide.e_2.b(textColor, ColorPickerAction(activity, textColor, 0))
        val backgroundColor = content.findViewById<TextView>(R.id.comment_text_background_color)
        backgroundColor.setBackgroundColor(
          PreferenceUtil.getInt("KEY_COMMENT_BACKGROUND_COLOR", ResourceUtils.getColor(R.color.background)),
        )
        com.bumptech.glide.e_2.b(backgroundColor, ColorPickerAction(activity, backgroundColor, 1))
        val builder = AlertDialogBuilder(activity)
        val title = LayoutInflater.from(activity).inflate(R.layout.vw_dialog_title, null)
        title.findViewById<TextView>(R.id.dialog_title).setText(R.string.edit_style)
        builder.setCustomTitle(title)
        builder.setView(content)
        // The OK listener receives the size field, both swatches and a callback bound to the
        // edited EditText; cancel just closes the dialog.
        builder.setPositiveButton(
          R.string.dialog_ok,
          DialogConfirmListener2(textSize, textColor, backgroundColor, callback, 1),
        )
        builder.setNegativeButton(R.string.dialog_cancel, null)
        builder.show()
      }

      4 -> {
        @Suppress("UNCHECKED_CAST")
        (
          receiver as (Any?, Any?) -> Any?
          ).invoke((payload as Ref.ObjectRef<*>).element, p1 as Engine)
      }

      5 -> {
        val view = receiver as View
        @Suppress("UNCHECKED_CAST")
        val listener = payload as (Any?) -> Any?
        // Grows the view, then shrinks it back and runs the end callback
        val grow = ViewAnimator()
        val growStep = AnimationBuilder(grow, view)
        grow.builders.add(growStep)
        growStep.floatValues(1.0f, 1.2f)
        // Each step lasts 100 ms, so the whole pulse takes 200 ms before the end callback.
        grow.duration = 100L
        val shrink = ViewAnimator()
        // The two animators are linked both ways, grow.next and shrink.prev, and start is called
        // on shrink.
        grow.next = shrink
        shrink.prev = grow
        val shrinkStep = AnimationBuilder(shrink, view)
        shrink.builders.add(shrinkStep)
        shrinkStep.floatValues(1.2f, 1.0f)
        shrink.duration = 100L
        shrink.endListener = EndCallback(6, listener, view)
        DeferredAction(listener, view)
        shrink.start()
      }

      6 -> {
        (receiver as EditText).setSelection((payload as CharSequence).length)
      }

      7 -> {
        // Marks whether the text is a link that can be loaded as a kifu
        val isKifuLink = receiver as Ref.BooleanRef
        val text = payload as String
        val locale = Locale.ROOT
        var result = true
        if (text.lowercase(locale).startsWith("http")) {
          if (!text.lowercase(locale).endsWith(".sgf")) {
            val site = DomainRegistry.domainMap.keys.firstOrNull { text.contains(it as String) }
            if (site == null) {
              result = false
            }
          }
        } else {
          result = false
        }
        isKifuLink.element = result
      }

      8 -> {
        @Suppress("UNCHECKED_CAST")
        val game = receiver as Ref.ObjectRef<Any?>
        val text = payload as String
        // Falls back to SiteHandler.UNKNOWN when no registered domain key appears in the text.
        var parser: KifuCodec = SiteHandler.UNKNOWN
        @Suppress("UNCHECKED_CAST")
        val parsers = DomainRegistry.domainMap as Map<String, KifuCodec>
        var parsedGame: Any? = null
        try {
          // The first domain key contained in the text decides the parser, so with overlapping
          // keys map iteration order matters.
          val site = parsers.keys.firstOrNull { text.contains(it) }
          if (site != null) {
            val siteParser = parsers[site]
            if (siteParser != null) {
              parser = siteParser
            }
          }
          // A null parse result or any throwable leaves the holder set to null.
          val parsed = parser.parse(text)
          if (parsed != null) {
            parsedGame = parser.encode(parsed)
          }
        } catch (e: Throwable) {
        }
        game.element = parsedGame
      }

      9 -> {
        val fragment = receiver as VipFragment
        val config = payload as PriceConfig
        // Selecting only when the view is not already selected avoids reapplying the same price.
        if (!(p1 as View).isSelected) {
          VipFragment.selectPrice(fragment, config)
        }
      }

      10 -> {
        (receiver as android.os.Handler).removeCallbacks(payload as Runnable)
      }

      11 -> {
        // The preview's live switch (p1) says whether the record is followed.
        GameFragment.openFile(receiver as GameFragment, payload as String, null, p1 as Boolean, 0)
      }

      12 -> {
        val branch = receiver as Branch
        val panel = payload as MoveTreePanel
        // Stores p1 as the node's N property, the node name in SGF, then repaints only that
        // branch's marks.
        branch.node.putProperty("N", p1 as String)
        panel.markPainter.refresh(branch)
      }

      else -> {
        (
          (receiver as FileTask).action as ClickHandler
          ).invoke(payload as ProPredictGame)
      }
    }
    // Every kind returns Unit, so callers get no value back from this object.
    return Unit
  }
}
