/*
 * Holds reconnect's suspension state (result, label, key): invokeSuspend saves the resumed result,
 * sets label's sign bit and calls WeiqiSocket.INSTANCE.reconnect again with itself.
 */
package app.crawler.yike;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import okhttp3.WebSocket;

public final class SocketContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public String key;

   public SocketContinuation(Continuation completion) {
      super(completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      WebSocket current = WeiqiSocket.socket;
      return WeiqiSocket.INSTANCE.reconnect(null, this);
   }
}
