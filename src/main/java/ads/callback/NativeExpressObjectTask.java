/*
 * Holds an ad unit id, a NativeExpressListener and an untyped extra value, and on run forwards all
 * three to one of five static BaseAdProvider methods picked by the constructor's mode. Because
 * extra is an Object, its expected type depends on the method reached.
 */
package ads.callback;

import com.zalbetia.togetherad.core.listener.NativeExpressListener;
import com.zalbetia.togetherad.core.provider.BaseAdProvider;

public final class NativeExpressObjectTask implements Runnable
   {
   public final int mode;
   public final String adUnitId;
   public final NativeExpressListener listener;
   /**
    * Declared as Object, unlike the String extra of the other tasks, and passed to the target
    * method unchanged.
    */
   public final Object extra;

   public NativeExpressObjectTask(String adUnitId, NativeExpressListener listener, Object extra, int mode)
      {
      this.mode = mode;
      this.adUnitId = adUnitId;
      this.listener = listener;
      this.extra = extra;
      }

   @Override
   public final void run()
      {
      // Modes 0 to 3 go in order to f, r, j and B. Any other value, such as 4 or -1, falls to E,
      // so every mode makes exactly one call.
      switch (mode)
         {
         case 0:
            BaseAdProvider.f(adUnitId, listener, extra);
            return;
         case 1:
            BaseAdProvider.r(adUnitId, listener, extra);
            return;
         case 2:
            BaseAdProvider.j(adUnitId, listener, extra);
            return;
         case 3:
            BaseAdProvider.B(adUnitId, listener, extra);
            return;
         default:
            BaseAdProvider.E(adUnitId, listener, extra);
         }
      }
   }
