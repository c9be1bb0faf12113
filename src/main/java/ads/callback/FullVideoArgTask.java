/*
 * Wraps an ad unit id, a FullVideoListener and an extra string so that a later run makes one of
 * two static BaseAdProvider calls. The constructor's mode chooses the call.
 */
package ads.callback;

import com.zalbetia.togetherad.core.listener.FullVideoListener;
import com.zalbetia.togetherad.core.provider.BaseAdProvider;

public final class FullVideoArgTask implements Runnable
   {
   public final String adUnitId;
   public final FullVideoListener listener;
   public final String extra;
   public final int mode;

   public FullVideoArgTask(String adUnitId, FullVideoListener listener, String extra, int mode)
      {
      this.mode = mode;
      this.adUnitId = adUnitId;
      this.listener = listener;
      this.extra = extra;
      }

   @Override
   public final void run()
      {
      // Only mode 0 reaches O. Every other int, negative or large, goes to N, so a bad mode still
      // triggers a call.
      switch (mode)
         {
         case 0:
            BaseAdProvider.O(adUnitId, listener, extra);
            return;
         default:
            BaseAdProvider.N(adUnitId, listener, extra);
         }
      }
   }
