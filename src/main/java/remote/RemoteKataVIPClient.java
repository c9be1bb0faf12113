/*
 * Runs GTP against a remote engine over a WebSocket. sendCommand builds a GtpMessageThread,
 * derives a wss URL from the config's instance id, opens the socket with a VipSocketListener and
 * blocks on readyLock. Incoming lines reach dispatchResponse, which releases readyLock on "GTP
 * ready" and passes replies starting with "=" or "?" to send through lastResponse3 and outputLock.
 * reset unblocks waiters, quits the thread and cancels the socket.
 */
package remote;

import android.util.Log;
import android.util.Pair;

import app.client.CommonUtilsKt;
import app.gtp.GtpEngine;
import app.gtp.IndexedText;
import app.multi.MultiHandler;
import app.ui.ApiClient;
import app.ui.Constants;
import app.ui.ResultCallbackHandler;

import cn.garlavik.aq.core.engine.kata.remote.RemoteKataVIPConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import okhttp3.Request;
import okhttp3.WebSocket;

import kotlin.text.MatchResult;
import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;

public final class RemoteKataVIPClient extends GtpEngine {
    public final ResultCallbackHandler listener;

    public final RemoteKataVIPConfig config;
    /**
     * Guards lastResponse3: send waits on it, and dispatchResponse, reset and the listener's close
     * and failure paths notify it.
     */
    public final Object outputLock;
    /**
     * sendCommand waits on it until "GTP ready" arrives or the socket closes or fails.
     */
    public final Object readyLock;
    public String lastResponse3;
    public GtpMessageThread messageThread;

    /**
     * Called by VipSocketListener with each decoded text message; exceptions are caught here and
     * only printed.
     */
    public static void dispatchResponse(RemoteKataVIPClient client, String str) {
        try {
            if (StringsKt.startsWith(str, "GTP ready", false)) {
                Log.d("RemoteKataVIPClient", ": ".concat(str));
                client.postLog(new Pair<>(str, 0b11));
                client.setLastOutput(str);
                // Releases sendCommand, which then returns the code and text the listener left in
                // its shared refs.
                synchronized (client.readyLock) {
                    client.readyLock.notifyAll();
                }

                GtpMessageThread message = client.messageThread;
                if (message != null) {
                    // Queues a "name" command right after the ready line; the thread sends it only
                    // once its zip request has gone out.
                    message.sendCommand("name");
                }

            } else if (StringsKt.startsWith(str, "=", false) || StringsKt.startsWith(str, "?", false)) {
                Log.i("RemoteKataVIPClient", "> ".concat(str));
                client.postLog(new Pair<>(str, 0b10));
                client.setLastOutput(str);
                synchronized (client.outputLock) {
                    client.lastResponse3 = str;
                    client.outputLock.notifyAll();
                }

            } else {
                Log.d("RemoteKataVIPClient", ": ".concat(str));
                client.postLog(new Pair<>(str, 0b11));
                client.setLastOutput(str);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

    }

    @Override
    public final IndexedText sendCommand(String... parts) {
        try {
            Log.e("RemoteKataVIPClient", "Connect:" + this.config);
            GtpMessageThread mMessageThread = new GtpMessageThread("KataVIPRunner");
            // stopped starts true so that onOpen, seeing stopped and not zipped, starts this
            // thread once.
            mMessageThread.stopped = true;
            this.messageThread = mMessageThread;
            // Shared with the listener. The default is code 1 with empty text; onOpen sets 0 and
            // "", and close or failure sets 1 with the reason. The pair is returned once readyLock
            // is released.
            Ref.IntRef state = new Ref.IntRef();
            state.element = 0b1;
            Ref.ObjectRef result = new Ref.ObjectRef();
            result.element = "";
            // A null id is treated as empty, which takes the last branch.
            String instanceId = this.config.mInstanceId;
            if (instanceId == null) {
                instanceId = "";
            }

            String url;
            if (StringsKt.startsWith(instanceId, "http", false)) {
                String pattern = "https?://(.*)";
                Pattern compiled = Pattern.compile(pattern);
                Intrinsics.checkNotNullExpressionValue(compiled, "compile(...)");
                Matcher matcher = compiled.matcher(instanceId);
                Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
                MatchResult match = CommonUtilsKt.findMatchResult(matcher, 0b0, instanceId);
                if (match != null) {
                    String sub = (String) CollectionsKt.getOrNull(match.getGroupValues(), 1);
                    if (sub != null && sub.length() != 0) {
                        instanceId = sub;
                    }
                }

                StringBuilder sb = new StringBuilder("wss://");
                sb.append(instanceId);
                sb.append("/");
                url = sb.toString();
            } else if (StringsKt.endsWith(instanceId, "cn", false)) {
                StringBuilder sb2 = new StringBuilder(33);
                sb2.append("wss://");
                sb2.append(instanceId);
                sb2.append("/");
                url = sb2.toString();
            } else {
                StringBuilder sb3 = new StringBuilder("wss://");
                sb3.append(instanceId);
                sb3.append("88.hz01.chenyu.cn/");
                url = sb3.toString();
            }

            Request request = new Request.Builder().get().url(url).build();
            // The socket opens asynchronously; listener callbacks run on other threads and fill
            // state and result.
            ApiClient.client.newWebSocket(request, new VipSocketListener(this, state, result));
            synchronized (this.readyLock) {
                // There is no timeout: only "GTP ready", a close, a failure or an interrupt ends
                // this wait.
                this.readyLock.wait();
            }

            // The listener may have set ready on close or failure; it is cleared here after the
            // wait.
            this.ready.compareAndSet(true, false);
            return new IndexedText(state.element, (String) result.element);
        } catch (Throwable t) {
            // rethrow$ throws the original Throwable unchanged, checked ones included, instead of
            // wrapping it.
            throw rethrow$(t);
        }
    }

    @Override
    public final void reset() {
        super.reset();
        Log.e("RemoteKataVIPClient", "RemoteKataVIPClient Disconnect");
        synchronized (this.outputLock) {
            this.lastResponse3 = "? ";
            this.outputLock.notifyAll();
        }

        GtpMessageThread m = this.messageThread;
        if (m != null) {
            // quit stops the thread's looper, so later commands are no longer sent.
            m.stopped = true;
            m.quit();
            try {
                if (m.socket != null) {
                    WebSocket socket = m.socket;
                    socket.cancel();
                }

            } catch (Exception e) {
                // errors while cancelling the socket are ignored
            }

            // Cleared so that this thread drops commands until a new zip request.
            m.zipped = false;
        }

    }

    @Override
    public final String send(String cmd) {
        Intrinsics.checkNotNullParameter(cmd, "command");
        StringBuilder inBuilder = new StringBuilder(32);
        inBuilder.append("kata-analyze ");
        String s = inBuilder.toString().trim();
        Intrinsics.checkNotNullExpressionValue(s, "build(...)");
        boolean genMove1 = StringsKt.startsWith(cmd, s, false);
        inBuilder = new StringBuilder(32);
        inBuilder.append("kata-genmove_analyze ");
        s = inBuilder.toString().trim();
        Intrinsics.checkNotNullExpressionValue(s, "build(...)");
        // Same duplicate check as in RemoteKataClient.send: a repeat of the last sent kata-analyze
        // or kata-genmove_analyze command returns "= " at once.
        boolean genMove2 = StringsKt.startsWith(cmd, s, false);
        // An analyze command identical to the last one sent is not sent again
        if (!genMove1 && !genMove2 || !cmd.equals(this.lastResponse)) {
            int value = Constants.INITIAL_VALUE;
            try {
                synchronized (this.outputLock) {
                    this.lastResponse = cmd;
                    Log.e("RemoteKataVIPClient", "RemoteKataVIPClient Send: " + cmd);
                    GtpMessageThread m = this.messageThread;
                    if (m != null) {
                        // Newlines become a literal backslash-n because GtpMessageThread places
                        // the command inside a JSON string.
                        String str = StringsKt.replace(cmd, "\n", "\\n", false);
                        m.sendCommand(str);
                    }

                    this.postLog(new Pair<>(cmd, 0b1));
                    // wait releases outputLock so that dispatchResponse or reset can store
                    // lastResponse3 and notify. A command the thread drops stays unanswered until
                    // the next reply line, reset, or a close or failure.
                    this.outputLock.wait();
                    MultiHandler program_ = this.program;
                    if (program_ != null) {
                        program_.applySetting(this, cmd, this.lastResponse3);
                    }

                    return this.lastResponse3;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "? ";
            }
        }
        return "= ";
    }

    @Override
    public final void write(String command) {
        Intrinsics.checkNotNullParameter(command, "command");
        try {
            synchronized (this.outputLock) {
                // Recorded for the duplicate check even though write returns without waiting for a
                // reply.
                this.lastResponse = command;
                Log.e("RemoteKataVIPClient", "RemoteKataVIPClient Send: ".concat(command));
                GtpMessageThread m = this.messageThread;
                if (m != null) {
                    String str = StringsKt.replace(command, "\n", "\\n", false);
                    m.sendCommand(str);
                }

                this.postLog(new Pair<>(command, 0b1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RemoteKataVIPClient");
        sb.append("\n");
        RemoteKataVIPConfig config = this.config;
        sb.append(config);
        return sb.toString();
    }

    public RemoteKataVIPClient(RemoteKataVIPConfig config, ResultCallbackHandler listener) {
        super();
        Intrinsics.checkNotNullParameter(config, "config");
        this.config = config;
        this.listener = listener;
        this.outputLock = new Object();
        this.readyLock = new Object();
        this.lastResponse3 = "? ";
    }
    /**
     * The unchecked cast to T is erased, so the original throwable is thrown as is and the
     * declared RuntimeException is never returned.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T)th;
    }

}
