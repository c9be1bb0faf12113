/*
 * Holds an ad unit id and a BannerListener until run, then forwards both to one of three static
 * BaseAdProvider methods. The mode given at construction decides which one.
 */
package ads.callback;

import com.zalbetia.togetherad.core.listener.BannerListener;
import com.zalbetia.togetherad.core.provider.BaseAdProvider;

public final class BannerModeTask implements Runnable
   {
   public final int mode;
   public final String adUnitId;
   public final BannerListener listener;

   public BannerModeTask(String adUnitId, BannerListener listener, int mode)
      {
      this.mode = mode;
      this.adUnitId = adUnitId;
      this.listener = listener;
      }

   @Override
   public final void run()
      {
      // Mode 0 calls D and mode 1 calls s. Any other value, such as 2 or -1, ends in y, so every
      // int maps to some call.
      switch (mode)
         {
         case 0:
            BaseAdProvider.D(adUnitId, listener);
            return;
         case 1:
            BaseAdProvider.s(adUnitId, listener);
            return;
         default:
            BaseAdProvider.y(adUnitId, listener);
         }
      }
   }
