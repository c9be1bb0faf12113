/*
 * Keeps an ad unit id and a SplashListener until run, then forwards them to one of three static
 * BaseAdProvider methods. The mode set once in the constructor chooses the method.
 */
package ads.callback;

import com.zalbetia.togetherad.core.listener.SplashListener;
import com.zalbetia.togetherad.core.provider.BaseAdProvider;

public final class SplashModeTask implements Runnable
   {
   public final int mode;
   public final String adUnitId;
   public final SplashListener listener;

   public SplashModeTask(String adUnitId, SplashListener listener, int mode)
      {
      this.mode = mode;
      this.adUnitId = adUnitId;
      this.listener = listener;
      }

   @Override
   public final void run()
      {
      // Mode 0 calls Q and mode 1 calls d. Every other int, such as 2 or -1, goes to x, so each
      // mode ends in exactly one call.
      switch (mode)
         {
         case 0:
            BaseAdProvider.Q(adUnitId, listener);
            return;
         case 1:
            BaseAdProvider.d(adUnitId, listener);
            return;
         default:
            BaseAdProvider.x(adUnitId, listener);
         }
      }
   }
