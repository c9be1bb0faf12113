/*
 * Reacts to a dialog being dismissed, in one of three ways chosen by an integer type at
 * construction. It can forward the event to a MaterialDialog's registered dismiss listeners. It
 * can reapply the saved comment text size, colour and background to a move tree panel. Or it can
 * offer a game screen a one-time rating prompt.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import cn.garlavik.aq.lite.R;

import com.afollestad.materialdialogs.MaterialDialog;
import app.game.ui.GameScreen;
import app.game.ui.MenuActionCallback;
import app.game.ui.MoveTreePanel;
import app.prefs.PreferenceUtil;
import app.prefs.ResourceUtils;
import app.ui.AbConfigs;

import kotlin.jvm.internal.Intrinsics;

import util.LazyFactory;

public final class DismissListener implements DialogInterface.OnDismissListener {
  /**
   * The type decides what target is cast to in onDismiss, so a type paired with the wrong target
   * type throws ClassCastException.
   */
  public final int type;
  public final Object target;

  public DismissListener(int type, Object target) {
    this.type = type;
    this.target = target;
  }

  @Override
  public final void onDismiss(DialogInterface dialogInterface) {
    // type selects what target is: 0 a dialog, 1 a move tree panel, otherwise a game screen
    switch (type) {
      case 0: {
        MaterialDialog builder = (MaterialDialog) target;
        // Calls each dismiss listener the dialog has collected, passing the dialog itself.
        LazyFactory.invokeAll(builder.getDismissListeners$core(), builder);
        return;
      }
      case 1: {
        MoveTreePanel panel = (MoveTreePanel) target;
        TextView commentView = panel.commentaryView;
        // commentaryView is a late-initialised property, so a dismiss before it is set throws an
        // uninitialised-property error instead of a plain NullPointerException.
        if (commentView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("commentaryView");
          throw null;
        }
        // Unit 2 is scaled pixels, so the saved size, or 14 by default, follows the user's font
        // scaling.
        commentView.setTextSize(2, PreferenceUtil.getInt("KEY_COMMENT_TEXT_SIZE", 14));
        TextView colorView = panel.commentaryView;
        if (colorView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("commentaryView");
          throw null;
        }
        colorView.setTextColor(PreferenceUtil.getInt("KEY_COMMENT_TEXT_COLOR", -16777216));
        View backgroundView = panel.commentaryView;
        if (backgroundView != null) {
          backgroundView.setBackgroundColor(PreferenceUtil.getInt("KEY_COMMENT_BACKGROUND_COLOR", ResourceUtils.getColor(R.color.background)));
          return;
        } else {
          Intrinsics.throwUninitializedPropertyAccessException("commentaryView");
          throw null;
        }
      }
      default: {
        GameScreen screen = (GameScreen) target;
        // ask for a rating once, more than two days after the first launch
        if (PreferenceUtil.prefs.getBoolean("KEY_GUIDE_POSITIVE_COMMENT", true) && !Intrinsics.areEqual(AbConfigs.getConfigValue("POSITIVE_COMMENT"), "false") && System.currentTimeMillis() - PreferenceUtil.getLong("KEY_FIRST_LAUNCH_TIME_V2") > 172800000L) {
          // Clearing the flag before showing the dialog means the prompt appears at most once,
          // even if it is closed without a choice.
          PreferenceUtil.putBoolean("KEY_GUIDE_POSITIVE_COMMENT", false);
          screen.activity.showDialog(screen.getString2(R.string.dialog_positive_comment_message), null, screen.getString2(R.string.dialog_positive_comment), screen.getString2(R.string.dialog_feedback), new MenuActionCallback(screen, 2), new MenuActionCallback(screen, 3));
        }
        return;
      }

    }
  }
}
