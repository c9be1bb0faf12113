package app.crawler.yike;

import app.context.ContinuationBase;
import app.coroutine.Completion;

import okhttp3.WebSocket;

public final class WebSocketContinuation extends ContinuationBase {
   public Object result;
   public int label;
   public String key;

   public WebSocketContinuation(Completion completion) {
      super(completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      WebSocket current = XinboSocket.socket;
      return XinboSocket.reconnect(null, this);
   }
}
