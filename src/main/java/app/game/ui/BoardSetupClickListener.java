/*
 * Handles the confirm click of a board-setup dialog. It reads the board size and handicap from the
 * dialog widgets and refuses any size other than 19 when the check on the shared engine's config
 * returns true. When isPlusVisible is false and the size or handicap differs from the current game
 * state, it asks for confirmation and runs a SaveSettingsAction on OK. Otherwise it starts an
 * ApplyBoardOptionsCoroutine at once. Both receive the widgets themselves, except the board size,
 * which is passed as the number read at click time.
 */
package app.game.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import app.base.BaseActivity;
import app.prefs.MainThreadToast;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.common.Engine;
import cn.garlavik.aq.view.PlusMinusEditText;

import com.kyleduo.switchbutton.SwitchButton;

import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class BoardSetupClickListener implements View.OnClickListener {
   public final Spinner ruleSpinner;
   public final PlusMinusEditText komiEditText;
   public final Spinner komiSpinner;
   public final SwitchButton rolloutToggle;
   public final boolean isPlusVisible;
   public final boolean isTrainingReposition;
   /**
    * Holder shared with the code that builds this listener; its element is cast to Engine on each
    * click, so whatever engine is stored there at click time is the one checked and applied.
    */
   public final Ref.ObjectRef engine;
   public final PlusMinusEditText engineNameEditText;
   public final GameSettingsDialog host;
   public final SwitchButton humanToggle;
   public final EditText nameEditText;
   public final AlertDialog dialog;

   public BoardSetupClickListener(PlusMinusEditText engineNameEditText, Ref.ObjectRef engine, GameSettingsDialog host, Spinner komiSpinner, boolean isPlusVisible, boolean isTrainingReposition, SwitchButton humanToggle, SwitchButton rolloutToggle, PlusMinusEditText komiEditText, Spinner ruleSpinner, EditText nameEditText, AlertDialog dialog) {
      this.engineNameEditText = engineNameEditText;
      this.engine = engine;
      this.host = host;
      this.komiSpinner = komiSpinner;
      this.isPlusVisible = isPlusVisible;
      this.isTrainingReposition = isTrainingReposition;
      this.humanToggle = humanToggle;
      this.rolloutToggle = rolloutToggle;
      this.komiEditText = komiEditText;
      this.ruleSpinner = ruleSpinner;
      this.nameEditText = nameEditText;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      GameSettingsDialog controller = this.host;
      BaseActivity activity = controller.activity;
      // The board size is read from the number in engineNameEditText.
      int boardSize = this.engineNameEditText.getNumber();
      Ref.ObjectRef engine = this.engine;
      // When the helper returns true for this engine's config, only 19 is accepted; any other
      // size, e.g. 13, shows a toast and nothing is applied.
      if(com.bumptech.glide.e_2.p(((Engine) engine.element).getConfig()) && boardSize != 19) {
         MainThreadToast.showToast(activity, R.string.unsupport_board_size);
         return;
      }

      // Position 0 means handicap 0 and any position p above 0 means handicap p + 1, e.g. position
      // 1 gives 2 and position 8 gives 9, so a handicap of 1 is never produced.
      int handicap = this.komiSpinner.getSelectedItemPosition() == 0 ? 0 : this.komiSpinner.getSelectedItemPosition() + 1;
      // Changing size or handicap of a non-empty board needs confirmation first
      if(!this.isPlusVisible && (((GameController) controller.getData()).gameState.boardSize != boardSize
            || ((GameController) controller.getData()).gameState.handicap != handicap)) {
         // The OK action captures boardSize as read above, so editing the size field while the
         // confirm dialog is open does not change the size that gets applied.
         BaseActivity.showOkCancelDialogFor(R.string.change_board_size_when_board_is_not_empty,
               new SaveSettingsAction(controller, this.isTrainingReposition, this.humanToggle, this.rolloutToggle, this.komiEditText, this.ruleSpinner, this.nameEditText, boardSize, this.komiSpinner, engine, this.dialog),
               activity);
         return;
      }

      // Launched with the activity as the coroutine scope and default start; unlike the OK action
      // it also receives isPlusVisible.
      BuildersKt.launch(activity, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
            new ApplyBoardOptionsCoroutine(this.isPlusVisible, this.isTrainingReposition, controller, this.humanToggle, this.rolloutToggle, this.komiEditText, this.ruleSpinner, this.nameEditText, boardSize, this.komiSpinner, engine, this.dialog, null));
   }
}
