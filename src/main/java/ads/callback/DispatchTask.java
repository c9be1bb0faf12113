/*
 * Stores its arguments in four untyped fields whose meaning depends on the mode, and casts them
 * back in run. The general constructor serves modes 0 and 1, which pass an ad unit id, item list,
 * listener and extra string on to BaseAdProvider. The two other constructors fix mode 2, a TTS
 * retry step, and mode 3, billing fan-out. Mode 2 reads and rewrites the TtsManager's tts,
 * speakTask, pendingRunnable, status, pendingTasks and handler, so it works on that manager's
 * shared state.
 */
package ads.callback;

import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import androidx.constraintlayout.motion.widget.TransitionTask;

import com.zalbetia.togetherad.core.listener.BaseListener;
import com.zalbetia.togetherad.core.listener.NativeExpressListener;
import com.zalbetia.togetherad.core.listener.NativeListener;
import com.zalbetia.togetherad.core.provider.BaseAdProvider;

import app.BillingEventListener;
import app.ui.SpeakDoneCallback;
import app.billing.BillingEvent;
import purchase.BillingListenerRegistry;
import app.multi.TaggedState;
import tasks.DeferredTask;
import app.prefs.TtsManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

// Shared runnable whose mode picks the action: native ad callbacks, TTS failure handling or billing event dispatch.
public final class DispatchTask implements Runnable
   {
   /**
    * Typed Object because each mode stores something different here: the ad unit id in modes 0–1,
    * the TtsManager in mode 2 and the billing message in mode 3.
    */
   public final Object adUnitId;
   public final Object extra;
   /**
    * Holds the item list in modes 0–1, the TransitionTask in mode 2 and the BillingEvent in mode
    * 3.
    */
   public final Object items;
   public final Object listener;
   public final int mode;

   /**
    * Only modes 0 and 1 match the field types this constructor stores. run casts the fields by
    * mode, so 2 or more here would hit a ClassCastException on non-null values.
    */
   public DispatchTask(String adUnitId, List items, BaseListener listener, String extra, int mode)
      {
      this.mode = mode;
      this.adUnitId = adUnitId;
      this.items = items;
      this.listener = listener;
      this.extra = extra;
      }

   @Override
   public final void run()
      {
      switch (mode)
         {
         case 0:
            BaseAdProvider.K((String) adUnitId, (List) items, (NativeExpressListener) listener, (String) extra);
            return;
         case 1:
            BaseAdProvider.n((String) adUnitId, (List) items, (NativeListener) listener, (String) extra);
            return;
         case 2:
            {
            final var ttsManager = (TtsManager) adUnitId;
            final var taggedState = (TaggedState) extra;
            final var transitionTask = (TransitionTask) items;
            final var speakDoneCallback = (SpeakDoneCallback) listener;
            // The result of trySpeak decides the rest. When it is true, the branch ends with no
            // cleanup at all.
            final var delivered = ttsManager.trySpeak(taggedState);
            final HashSet collection = ttsManager.pendingTasks;
            final Handler handler = ttsManager.handler;
            // On failure the engine is torn down first. It is shut down and dropped, and the
            // queued speakTask and pendingRunnable are cancelled on the handler and removed from
            // pendingTasks, so nothing from the failed attempt can fire later.
            if (!delivered)
               {
               Log.d("j", "TTS close");
               final TextToSpeech ttsManager2 = ttsManager.tts;
               if (ttsManager2 != null)
                  {
                  ttsManager2.shutdown();
                  }
               ttsManager.tts = null;
               TtsManager.cancelCallback(handler, ttsManager.speakTask);
               ttsManager.speakTask = null;
               collection.remove(ttsManager.pendingRunnable);
               TtsManager.cancelCallback(handler, ttsManager.pendingRunnable);
               ttsManager.pendingRunnable = null;
               // Only one restart is attempted before skipping
               if (ttsManager.status < 1)
                  {
                  ++ttsManager.status;
                  Log.d("j", "Failed TTS again, restarting");
                  collection.remove(ttsManager.pendingRunnable);
                  TtsManager.cancelCallback(handler, ttsManager.pendingRunnable);
                  // The retry is a DeferredTask bound to the same manager, state and callback. It
                  // is added to pendingTasks so that a later teardown can remove and cancel it.
                  ttsManager.pendingRunnable = new DeferredTask(ttsManager, taggedState, 6, speakDoneCallback);
                  collection.add(ttsManager.pendingRunnable);
                  final Runnable pendingRunnable = ttsManager.pendingRunnable;
                  if (pendingRunnable != null)
                     {
                     // Posted with a 5000 ms delay, so the restart runs about five seconds after
                     // this failure.
                     handler.postDelayed(pendingRunnable, 5000L);
                     }
                  }
               else
                  {
                  Log.d("j", "Failed TTS again, skipping");
                  // Once the single retry has been used, the TransitionTask runs at once instead
                  // of another restart.
                  transitionTask.run();
                  }
               }
            }
            return;
         default:
            // Mode 3 arrives here as the default case. These casts undo the field placement made
            // by the billing constructor, which put the message in adUnitId and the response code
            // in listener.
            final var registry = (BillingListenerRegistry) extra;
            final var event = (BillingEvent) items;
            final var message = (String) adUnitId;
            final var responseCode = (Integer) listener;
            // The try wraps the whole loop. An exception from one listener is printed, and the
            // listeners after it are not called for this event.
            try
                  {
                  Log.d("BillingHelper",
                        "Listener invoked for event " + event + "; message: \"" + message + "\"; responseCode: " + responseCode);
                  for (BillingEventListener listener : (ArrayList<BillingEventListener>) registry.listeners)
                        {
                        listener.onBillingEvent(event, message, responseCode);
                        }
                  }
            catch (Exception ex)
                  {
                  ex.printStackTrace();
                  }
            return;
         }
      }

   /**
    * Fixes mode 2. The SpeakDoneCallback is used only when building the retry DeferredTask.
    */
   public DispatchTask(TtsManager ttsManager, TaggedState taggedState, TransitionTask transitionTask, SpeakDoneCallback speakDoneCallback)
      {
      this.mode = 2;
      this.adUnitId = ttsManager;
      this.extra = taggedState;
      this.items = transitionTask;
      this.listener = speakDoneCallback;
      }

   /**
    * Fixes mode 3, which run handles in its default branch. The response code is an Integer, so a
    * null code appears as "null" in the log line.
    */
   public DispatchTask(BillingListenerRegistry registry, BillingEvent event, String message, Integer responseCode)
      {
      this.mode = 3;
      this.extra = registry;
      this.items = event;
      this.adUnitId = message;
      this.listener = responseCode;
      }
   }
