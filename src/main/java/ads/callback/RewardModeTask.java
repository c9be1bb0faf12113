/*
 * Captures an ad unit id and a RewardListener and, when run, passes both to one of seven static
 * BaseAdProvider methods. Seven is the widest choice among these tasks, and the mode fixed at
 * construction decides which method is used.
 */
package ads.callback;

import com.zalbetia.togetherad.core.listener.RewardListener;
import com.zalbetia.togetherad.core.provider.BaseAdProvider;

public final class RewardModeTask implements Runnable
   {
   public final int mode;
   public final String adUnitId;
   public final RewardListener listener;

   public RewardModeTask(String adUnitId, RewardListener listener, int mode)
      {
      this.mode = mode;
      this.adUnitId = adUnitId;
      this.listener = listener;
      }

   @Override
   public final void run()
      {
      // Modes 0 to 5 map in order to i, P, b, S, z and L. Any value outside 0–5, such as 6 or -1,
      // falls to u, so each mode makes exactly one call.
      switch (mode)
         {
         case 0:
            BaseAdProvider.i(adUnitId, listener);
            return;
         case 1:
            BaseAdProvider.P(adUnitId, listener);
            return;
         case 2:
            BaseAdProvider.b(adUnitId, listener);
            return;
         case 3:
            BaseAdProvider.S(adUnitId, listener);
            return;
         case 4:
            BaseAdProvider.z(adUnitId, listener);
            return;
         case 5:
            BaseAdProvider.L(adUnitId, listener);
            return;
         default:
            BaseAdProvider.u(adUnitId, listener);
         }
      }
   }
