/*
 * Screen module that owns the next and previous step buttons used by the hold and click listeners,
 * and switches playback by refreshing the board with the game's finished state.
 */
package app.board;

import android.widget.ImageView;

import app.base.ActivityModule;
import app.base.BaseActivity;
import app.base.BaseController;

import cn.garlavik.aq.core.GameController;

public final class PlaybackControls extends ActivityModule {
   /**
    * Read by the hold listeners to swap icons; both must be assigned before any hold starts or
    * ends.
    */
   public ImageView btnNext;
   public ImageView btnPrev;

   public PlaybackControls(BaseActivity activity, BaseController controller) {
      super(activity, controller);
   }

   /**
    * Passes true to refreshBoard when the game is finished and false otherwise.
    */
   public void togglePlayback() {
      if (((GameController)this.getData()).isGameFinished()) {
         ((GameController)this.getData()).refreshBoard(true);
      } else {
         ((GameController)this.getData()).refreshBoard(false);
      }
   }

}
