/*
 * Wraps an ad unit id, a SplashListener and an extra string so that a later run makes one of two
 * static BaseAdProvider calls. The constructor's mode picks which.
 */
package ads.callback;

import com.zalbetia.togetherad.core.listener.SplashListener;
import com.zalbetia.togetherad.core.provider.BaseAdProvider;

public final class SplashArgTask implements Runnable
   {
   public final String adUnitId;
   public final SplashListener listener;
   public final String extra;
   public final int mode;

   public SplashArgTask(String adUnitId, SplashListener listener, String extra, int mode)
      {
      this.mode = mode;
      this.adUnitId = adUnitId;
      this.listener = listener;
      this.extra = extra;
      }

   @Override
   public final void run()
      {
      // Mode 0 calls J. Any other value, negative or large, calls g, so no mode is rejected.
      switch (mode)
         {
         case 0:
            BaseAdProvider.J(adUnitId, listener, extra);
            return;
         default:
            BaseAdProvider.g(adUnitId, listener, extra);
         }
      }
   }
