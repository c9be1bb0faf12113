/*
 * Captures an ad unit id and a FullVideoListener and, when run, hands them to one of five static
 * BaseAdProvider methods. The mode, set once in the constructor, selects which.
 */
package ads.callback;

import com.zalbetia.togetherad.core.listener.FullVideoListener;
import com.zalbetia.togetherad.core.provider.BaseAdProvider;

public final class FullVideoModeTask implements Runnable
   {
   public final int mode;
   public final String adUnitId;
   public final FullVideoListener listener;

   public FullVideoModeTask(String adUnitId, FullVideoListener listener, int mode)
      {
      this.mode = mode;
      this.adUnitId = adUnitId;
      this.listener = listener;
      }

   @Override
   public final void run()
      {
      // Modes 0 to 3 map in order to l, h, e and H. Any value outside 0–3, for example 7 or -1,
      // falls to G, so every mode produces exactly one call.
      switch (mode)
         {
         case 0:
            BaseAdProvider.l(adUnitId, listener);
            return;
         case 1:
            BaseAdProvider.h(adUnitId, listener);
            return;
         case 2:
            BaseAdProvider.e(adUnitId, listener);
            return;
         case 3:
            BaseAdProvider.H(adUnitId, listener);
            return;
         default:
            BaseAdProvider.G(adUnitId, listener);
         }
      }
   }
