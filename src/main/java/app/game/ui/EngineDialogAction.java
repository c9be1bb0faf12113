/*
 * Opens the engine setup dialog for the engine currently held in engineHolder when a dialog button
 * is pressed. The action code only chooses the mode of the PayResultAction that handles the
 * result: 3 for action 0, 2 for any other value. The result action gets the same holder, adapter,
 * spinner and version list, so it works on the same dialog that created this callback.
 */
package app.game.ui;

import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import app.base.ActivityModule;
import app.base.BaseActivity;
import app.ui.EngineManager;
import app.ui.PayResultAction;
import cn.garlavik.aq.module.common.Engine;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;

public final class EngineDialogAction implements Function1 {
   public final int action;
   public final GameSettingsDialog host;
   public final Ref.ObjectRef engineHolder;
   public final ArrayAdapter engineAdapter;
   public final Spinner engineSpinner;
   public final ArrayList engineVersions;

   public EngineDialogAction(GameSettingsDialog host, Ref.ObjectRef engineHolder, ArrayAdapter engineAdapter, Spinner engineSpinner, ArrayList engineVersions, int action) {
      this.action = action;
      this.host = host;
      this.engineHolder = engineHolder;
      this.engineAdapter = engineAdapter;
      this.engineSpinner = engineSpinner;
      this.engineVersions = engineVersions;
   }

   @Override
   public final Object invoke(Object value) {
      int action = this.action;
      Unit unit = Unit.INSTANCE;
      ActivityModule module = this.host;
      // The argument must be a Button or this cast throws ClassCastException; it is not used
      // afterwards.
      Button button = (Button) value;
      switch(action) {
      case 0: {
         EngineManager helper = EngineManager.INSTANCE;
         BaseActivity activity = module.activity;
         Ref.ObjectRef engineHolder = this.engineHolder;
         // engineHolder.element is read at call time, so the setup dialog opens for the engine
         // last stored in the holder.
         EngineManager.showEngineSetupDialog(activity, (Engine) engineHolder.element, new PayResultAction(engineHolder, this.engineAdapter, this.engineSpinner, this.engineVersions, 3));
         return unit;
      }
      default: {
         EngineManager helper = EngineManager.INSTANCE;
         BaseActivity activity = module.activity;
         Ref.ObjectRef engineHolder = this.engineHolder;
         EngineManager.showEngineSetupDialog(activity, (Engine) engineHolder.element, new PayResultAction(engineHolder, this.engineAdapter, this.engineSpinner, this.engineVersions, 2));
         return unit;
      }
      }
   }
}
