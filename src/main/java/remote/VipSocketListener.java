/*
 * Handles okhttp WebSocket events for a RemoteKataVIPClient. onOpen gives the socket to the
 * client's message thread and starts it, and onMessage unwraps each JSON text frame, gunzipping it
 * when flagged, and passes the text to dispatchResponse. onClosing and onFailure both wake a
 * blocked send with "? ", tell the client's listener while ready is false, set state 1 with a
 * reason, and release the connecting sendCommand through readyLock.
 */
package remote;

import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import app.multi.TaggedState;
import app.ui.ResultCallbackHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONObject;

import okio.ByteString;

import kotlin.text.Charsets;

/**
 * Forwards WebSocket events to the owning client. state.element and result.element become the
 * code and message that sendCommand returns once readyLock is notified.
 */
public final class VipSocketListener extends WebSocketListener {
    public final RemoteKataVIPClient owner;

    /**
     * Shared with sendCommand, which returns its element as the result code after readyLock is
     * notified.
     */
    public final Ref.IntRef state;

    /**
     * Text returned beside state; it holds the close reason or the failure message.
     */
    public final Ref.ObjectRef result;

    @Override
    public final void onClosed(WebSocket webSocket, int code, String reason) {
        Intrinsics.checkNotNullParameter(webSocket, "webSocket");
        Intrinsics.checkNotNullParameter(reason, "reason");
        super.onClosed(webSocket, code, reason);
        // Only logs; no waiter is released here.
        Log.e("RemoteKataVIPClient", "onClosed:" + code + " " + reason);
    }

    @Override
    public final void onClosing(WebSocket webSocket, int code, String reason) {
        Intrinsics.checkNotNullParameter(webSocket, "webSocket");
        Intrinsics.checkNotNullParameter(reason, "reason");
        super.onClosing(webSocket, code, reason);
        Log.e("RemoteKataVIPClient", "onClosing:" + code + " " + reason);
        synchronized (this.owner.outputLock) {
            this.owner.lastResponse3 = "? ";
            this.owner.outputLock.notifyAll();
        }

        // The listener is told only while ready is false. Setting ready here makes a later close
        // or failure skip the callback until sendCommand clears it.
        if (!this.owner.ready.get()) {
            {
                this.owner.ready.compareAndSet(false, true);
                RemoteKataVIPClient client = this.owner;
                if (client.listener != null) {
                    ResultCallbackHandler listener = client.listener;
                    listener.onResponse(this.owner, 0, reason);
                }

            }

        }

        // Set before readyLock is notified, so sendCommand reads code 1 and the reason when it
        // wakes.
        this.state.element = 1;
        this.result.element = reason;
        synchronized (this.owner.readyLock) {
            this.owner.readyLock.notifyAll();
        }
    }

    @Override
    public final void onFailure(WebSocket webSocket, Throwable t, Response response) {
        Intrinsics.checkNotNullParameter(webSocket, "webSocket");
        Intrinsics.checkNotNullParameter(t, "t");
        // response may be null when no HTTP response was received; it is then logged as "null".
        super.onFailure(webSocket, t, response);
        Log.e("RemoteKataVIPClient", "onFailure:" + t + " " + response);
        synchronized (this.owner.outputLock) {
            this.owner.lastResponse3 = "? ";
            this.owner.outputLock.notifyAll();
        }

        if (!this.owner.ready.get()) {
            {
                this.owner.ready.compareAndSet(false, true);
                RemoteKataVIPClient client = this.owner;
                if (client.listener != null) {
                    ResultCallbackHandler listener = client.listener;
                    String s = t.getMessage();
                    if (s == null) {
                        s = "";
                    }

                    listener.onResponse(this.owner, 0, s);
                }

            }

        }

        this.state.element = 1;
        Ref.ObjectRef objectRef = this.result;
        // A null message is stored as empty text.
        String s = t.getMessage();
        if (s == null) {
            s = "";
        }

        objectRef.element = s;
        synchronized (this.owner.readyLock) {
            this.owner.readyLock.notifyAll();
        }
    }

    @Override
    public final void onMessage(WebSocket webSocket, String text) {
        Intrinsics.checkNotNullParameter(webSocket, "webSocket");
        Intrinsics.checkNotNullParameter(text, "text");
        super.onMessage(webSocket, text);
        try {
            // Frames are JSON with "str" as the text and "zip" as a flag. A missing "zip" reads as
            // 0, so the text is then taken directly.
            JSONObject json = new JSONObject(text);
            String message;
            if (json.optInt("zip") == 1) {
                String str = json.optString("str");
                Intrinsics.checkNotNullExpressionValue(str, "optString(...)");
                // With zip 1, "str" is Base64 (default flags) of gzip data, which is read in
                // 1024-byte chunks until end of stream and decoded as UTF-8.
                byte[] unZip = Base64.decode(str, 0b0);
                Intrinsics.checkNotNullExpressionValue(unZip, "decode(...)");
                Charset charset = Charsets.UTF_8;
                Intrinsics.checkNotNullParameter(charset, "charset");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ByteArrayInputStream in = new ByteArrayInputStream(unZip);
                InputStream is = new GZIPInputStream(in);
                try {
                    byte[] buf = new byte[0b0000010000000000];
                    int len = is.read(buf);
                    while (len >= 0) {
                        out.write(buf, 0b0, len);
                        len = is.read(buf);
                    }
                } finally {
                    // Closing the gzip stream in finally also closes the byte stream under it.
                    is.close();
                }

                message = out.toString(charset.name());
                Intrinsics.checkNotNullExpressionValue(message, "toString(...)");
            } else {
                // optString gives empty text when "str" is absent.
                message = json.optString("str");
            }

            Log.e("RemoteKataVIPClient", "onMessageString:" + message);
            RemoteKataVIPClient.dispatchResponse(owner, message);
        } catch (Exception e) {
            // Bad JSON, Base64 or gzip data ends here: the error is reported as an event and the
            // raw frame is logged.
            e.printStackTrace();
            TaggedState state = new TaggedState(0b1000);
            state.second = "2033";
            state.putParam("exception", "RemoteKataVIPClient:" + e);
            state.putParam("position", "RemoteKataVIPClient");
            state.reportEvent();
            Log.e("RemoteKataVIPClient", "onMessageString:".concat(text));
        }
    }

    @Override
    public final void onOpen(WebSocket webSocket, Response response) {
        Intrinsics.checkNotNullParameter(webSocket, "webSocket");
        Intrinsics.checkNotNullParameter(response, "response");
        super.onOpen(webSocket, response);
        GtpMessageThread message = this.owner.messageThread;
        if (message != null) {
            // Stored before the thread starts, since the thread's first message sends the zip
            // request over this socket.
            message.socket = webSocket;
        }

        // Only a thread still marked stopped and not zipped is started, so a repeated open on a
        // running thread does not start it twice.
        if (message != null && (message.stopped || message.zipped)) {
            if (!message.zipped) {
                {
                    message.start();
                    // getLooper waits until the new thread has its looper, so the handler is bound
                    // to that thread.
                    message.handler = new Handler(message.getLooper(), message);
                    message.stopped = false;
                    if (message.isAlive()) {
                        Handler handler = message.handler;
                        // Message 1 is queued first, so the zip request goes out before any
                        // command queued after it.
                        Message m = handler.obtainMessage(0b1);
                        handler.sendMessage(m);
                    }

                }
            }

        }

        // Marks success for sendCommand, which keeps waiting for "GTP ready" because readyLock is
        // not notified here.
        this.state.element = 0b0;
        this.result.element = "";
        Log.e("RemoteKataVIPClient", "onOpen:" + response);
    }

    @Override
    public final void onMessage(WebSocket webSocket, ByteString bytes) {
        Intrinsics.checkNotNullParameter(webSocket, "webSocket");
        Intrinsics.checkNotNullParameter(bytes, "bytes");
        super.onMessage(webSocket, bytes);
        // Binary frames are only logged, never dispatched.
        Log.e("RemoteKataVIPClient", "onMessageByteString:" + bytes);
    }

    public VipSocketListener(RemoteKataVIPClient owner, Ref.IntRef state, Ref.ObjectRef result) {
        super();
        this.owner = owner;
        this.state = state;
        this.result = result;
    }
}
