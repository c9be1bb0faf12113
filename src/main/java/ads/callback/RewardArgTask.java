/*
 * Defers one of two static BaseAdProvider calls that take an ad unit id, a RewardListener and an
 * extra string. The mode given to the constructor selects the call.
 */
package ads.callback;

import com.zalbetia.togetherad.core.listener.RewardListener;
import com.zalbetia.togetherad.core.provider.BaseAdProvider;

public final class RewardArgTask implements Runnable
   {
   public final String adUnitId;
   public final RewardListener listener;
   public final String extra;
   public final int mode;

   public RewardArgTask(String adUnitId, RewardListener listener, String extra, int mode)
      {
      this.mode = mode;
      this.adUnitId = adUnitId;
      this.listener = listener;
      this.extra = extra;
      }

   @Override
   public final void run()
      {
      // Mode 0 reaches w. Every other int, including negatives, reaches k, so an unexpected mode
      // still causes a call.
      switch (mode)
         {
         case 0:
            BaseAdProvider.w(adUnitId, listener, extra);
            return;
         default:
            BaseAdProvider.k(adUnitId, listener, extra);
         }
      }
   }
