/*
 * Defers one of two static BaseAdProvider calls as a Runnable, taking an ad unit id, a
 * BannerListener and an extra string. The mode fixed at construction picks the call, and nothing
 * happens until run is invoked.
 */
package ads.callback;

import com.zalbetia.togetherad.core.listener.BannerListener;
import com.zalbetia.togetherad.core.provider.BaseAdProvider;

public final class BannerArgTask implements Runnable
   {
   public final String adUnitId;
   public final BannerListener listener;
   public final String extra;
   public final int mode;

   public BannerArgTask(String adUnitId, BannerListener listener, String extra, int mode)
      {
      this.mode = mode;
      this.adUnitId = adUnitId;
      this.listener = listener;
      this.extra = extra;
      }

   @Override
   public final void run()
      {
      // Mode 0 calls C. Every other value, including negative ones, falls through to M, so no mode
      // is rejected.
      switch (mode)
         {
         case 0:
            BaseAdProvider.C(adUnitId, listener, extra);
            return;
         default:
            BaseAdProvider.M(adUnitId, listener, extra);
         }
      }
   }
