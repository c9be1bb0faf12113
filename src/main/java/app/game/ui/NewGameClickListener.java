/*
 * Validates and applies the new-game dialog when its confirm button is clicked. The click reads
 * the board size and takes the engine config from the boardSpinner position when the mode group's
 * checked tag is "0", or from the shared engine holder otherwise. When the check on that config
 * returns true, it refuses any size other than 19. It then either asks for confirmation and hands
 * every widget to an ApplySettingsAction run on OK, or starts an ApplyFullOptionsCoroutine
 * directly.
 */
package app.game.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import app.base.BaseActivity;
import app.prefs.MainThreadToast;
import app.ui.BoardBounds;
import app.ui.KataWeightConfig;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.common.Engine;
import cn.garlavik.aq.view.GroupButtonView;
import cn.garlavik.aq.view.PlusMinusEditText;

import com.kyleduo.switchbutton.SwitchButton;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class NewGameClickListener implements View.OnClickListener {
   public final PlusMinusEditText boardSizeEdit;
   public final GroupButtonView btnMode;
   public final SwitchButton switchLearn;
   /**
    * Always false: the constructor sets it without a matching parameter, and onClick never reads
    * it.
    */
   public final boolean isAdvanceEditVisible;
   public final boolean isTrainingReposition;
   public final EditText editOpponent;
   public final PlusMinusEditText editMainTime;
   public final Spinner spinnerMainTime;
   public final Spinner spinnerLevel;
   public final EditText editPlayerName;
   public final EditText editKomi;
   public final Spinner spinnerRule;
   public final SwitchButton switchHint;
   public final SwitchButton switchKo;
   public final AlertDialog dialog;
   public final SwitchButton switchAutoMode;
   public final boolean isPlusVisible;
   public final Spinner spinnerColor;
   public final Spinner spinnerHandicap;
   public final Spinner boardSpinner;
   public final BoardBounds settings;
   /**
    * Shared holder whose element is cast to Engine on each click, so the engine stored at click
    * time is the one used.
    */
   public final Ref.ObjectRef engine;
   public final SwitchButton switchSound;
   public final PlusMinusEditText editBaseTime;
   public final PlusMinusEditText editByTime;
   public final GameSettingsDialog controller;

   public NewGameClickListener(PlusMinusEditText boardSizeEdit, GroupButtonView btnMode, Spinner boardSpinner, Ref.ObjectRef engine, GameSettingsDialog controller, Spinner spinnerHandicap, boolean isTrainingReposition, boolean isPlusVisible, SwitchButton switchLearn, Spinner spinnerMainTime, Spinner spinnerColor, EditText editKomi, EditText editOpponent, Spinner spinnerRule, BoardBounds settings, SwitchButton switchKo, SwitchButton switchHint, SwitchButton switchAutoMode, SwitchButton switchSound, PlusMinusEditText editMainTime, PlusMinusEditText editByTime, PlusMinusEditText editBaseTime, Spinner spinnerLevel, EditText editPlayerName, AlertDialog dialog) {
      this.boardSizeEdit = boardSizeEdit;
      this.btnMode = btnMode;
      this.boardSpinner = boardSpinner;
      this.engine = engine;
      this.controller = controller;
      this.spinnerHandicap = spinnerHandicap;
      this.isTrainingReposition = isTrainingReposition;
      this.isPlusVisible = isPlusVisible;
      this.switchLearn = switchLearn;
      this.spinnerMainTime = spinnerMainTime;
      this.spinnerColor = spinnerColor;
      this.editKomi = editKomi;
      this.editOpponent = editOpponent;
      this.spinnerRule = spinnerRule;
      this.settings = settings;
      this.switchKo = switchKo;
      this.switchHint = switchHint;
      this.switchAutoMode = switchAutoMode;
      this.switchSound = switchSound;
      this.editMainTime = editMainTime;
      this.editByTime = editByTime;
      this.editBaseTime = editBaseTime;
      this.spinnerLevel = spinnerLevel;
      this.editPlayerName = editPlayerName;
      this.dialog = dialog;
      this.isAdvanceEditVisible = false;
   }

   @Override
   public final void onClick(View view) {
      GameSettingsDialog controller = this.controller;
      BaseActivity activity = controller.activity;
      int boardSize = this.boardSizeEdit.getNumber();
      // areEqual accepts a null tag, so when no button is checked this is false and the engine
      // holder's config is used.
      boolean isFirstMode = Intrinsics.areEqual(this.btnMode.getCheckedRadioButtonTag(), "0");
      // For example, in the first mode boardSpinner position 2 builds that position's weight
      // config; if the helper returns true for it, size 13 is refused with a toast while 19
      // passes.
      if(com.bumptech.glide.e_2.p(isFirstMode
            ? KataWeightConfig.buildConfig(this.boardSpinner.getSelectedItemPosition())
            : ((Engine) this.engine.element).getConfig()) && boardSize != 19) {
         MainThreadToast.showToast(activity, R.string.unsupport_board_size);
         return;
      }

      // Position 0 gives handicap 0 and any position p above 0 gives p + 1, e.g. position 1 gives
      // 2 and position 3 gives 4, so a handicap of 1 never results.
      int handicap = this.spinnerHandicap.getSelectedItemPosition() == 0 ? 0 : this.spinnerHandicap.getSelectedItemPosition() + 1;
      // Changing size or handicap of a non-empty board needs confirmation first
      if(!this.isTrainingReposition && (((GameController) controller.getData()).gameState.boardSize != boardSize
            || ((GameController) controller.getData()).gameState.handicap != handicap)) {
         // The OK action gets boardSize as read above and isPlusVisible, but not
         // isTrainingReposition, which is known to be false on this path.
         BaseActivity.showOkCancelDialogFor(R.string.change_board_size_when_board_is_not_empty,
               new ApplySettingsAction(controller, this.isPlusVisible, this.switchLearn, this.spinnerMainTime, this.spinnerColor, this.editKomi, this.editOpponent, this.spinnerRule, this.btnMode, this.boardSpinner, this.engine, this.settings, this.switchKo, this.switchHint, this.switchAutoMode, this.switchSound, this.editMainTime, this.editByTime, this.editBaseTime, this.spinnerLevel, this.editPlayerName, boardSize, this.spinnerHandicap, this.dialog),
               activity);
         return;
      }

      // Launched with the activity as the coroutine scope and default start, with the same widgets
      // as the OK action plus isTrainingReposition; this method does not dismiss the dialog itself
      // but hands it to the coroutine.
      BuildersKt.launch(activity, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
            new ApplyFullOptionsCoroutine(this.isTrainingReposition, this.isPlusVisible, controller, this.switchLearn, this.spinnerMainTime, this.spinnerColor, this.editKomi, this.editOpponent, this.spinnerRule, this.btnMode, this.boardSpinner, this.engine, this.settings, this.switchKo, this.switchHint, this.switchAutoMode, this.switchSound, this.editMainTime, this.editByTime, this.editBaseTime, this.spinnerLevel, this.editPlayerName, boardSize, this.spinnerHandicap, this.dialog, null));
   }
}
