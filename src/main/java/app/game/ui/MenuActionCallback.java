/*
 * Carries out one game-screen menu action, chosen by the action code given at construction,
 * through the screen's activity and its GameController. Codes 0 and 1 both call screen.undo().
 * Code 4 calls canPlaceStone with the invalid point. Any value other than 0 to 4 shows the resign
 * interstitial before calling playStone. Every path returns Unit.
 */
package app.game.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.os.BundleKt;

import ads.listener.AdLifecycleManager;
import app.base.ActivityModule;
import app.forecast.AppUtils;
import app.multi.TaggedState;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.module.feedback.FeedbackActivity;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.Arrays;

/**
 * Menu actions by action value: 0 and 1 both toggle hints (take moves back), 2 opens feedback, 3
 * opens the store page, 4 passes. Anything else shows an interstitial ad, then plays a stone (resigns).
 */
public final class MenuActionCallback implements Function0 {
   public final int action;
   public final GameScreen screen;

   public MenuActionCallback(GameScreen screen, int action) {
      this.action = action;
      this.screen = screen;
   }

   @Override
   public final Object invoke() {
      switch(this.action) {
      case 0:
         this.screen.undo();
         break;
      case 1:
         this.screen.undo();
         break;
      case 2: {
         Context context = this.screen.activity;
         // An empty extras array yields an empty Bundle, so FeedbackActivity starts with no
         // extras.
         Pair[] extras = new Pair[0];
         Intent intent = new Intent(context, FeedbackActivity.class);
         intent.putExtras(BundleKt.bundleOf(Arrays.copyOf(extras, 0)));
         context.startActivity(intent);
         break;
      }
      case 3: {
         ActivityModule module = this.screen;
         // Open the app's store page
         try {
            // A failure to build or start the market intent, such as no app handling market:
            // links, is printed and swallowed so the rest of the action still runs.
            Uri uri = Uri.parse("market://details?id=" + module.activity.getPackageName());
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addFlags(268435456);
            module.activity.startActivity(intent);
         } catch (Exception e) {
            e.printStackTrace();
         }

         // Reached whether or not the store page opened, so the event is reported on every case-3
         // action.
         TaggedState state = new TaggedState(8);
         state.second = "2019";
         state.reportEvent();
         break;
      }
      case 4:
         ((GameController) this.screen.getData()).canPlaceStone(AppUtils.invalidPoint());
         break;
      default: {
         ActivityModule module = this.screen;
         // The interstitial call is made first; the stone is played right after it within the same
         // invocation.
         AdLifecycleManager.showInterstitialAd(module.activity, "resign_interstitial");
         // In play mode the stone is played with the configured player colour; otherwise it uses
         // the board's current colour.
         if(((GameController) module.getData()).gameState.isPlayMode()) {
            ((GameController) module.getData())
                  .playStone(((GameController) module.getData()).gameState.config.mPlayModeConfig.mPlayerColor);
         } else {
            ((GameController) module.getData()).playStone(((GameController) module.getData()).gameState.board.currentColor());
         }
         return Unit.INSTANCE;
      }
      }

      return Unit.INSTANCE;
   }
}
