/*
 * Drives a remote KataGo runner through the talmetro Client as a GtpEngine. sendCommand logs in,
 * queries the server, creates the runner, starts a helper thread and blocks on connectLock. send
 * writes one GTP line to the runner and blocks until responseLock is notified, while write sends
 * without waiting. reset wakes any blocked send with "? " and stops the runner.
 */
package remote;

import android.util.Log;
import android.util.Pair;

import app.gtp.GtpEngine;
import app.gtp.IndexedText;
import app.multi.MultiHandler;
import app.ui.Constants;
import app.ui.ResultCallbackHandler;

import analyser.FlashEngine;

import cn.garlavik.aq.core.engine.kata.remote.RemoteKataConfig;

import talmetro.Client;
import talmetro.KatagoRunner;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

/**
 * GTP engine backed by a KatagoRunner from an talmetro Client; send() returns whatever
 * lastResponse2 holds when responseLock is notified.
 */
public final class RemoteKataClient extends GtpEngine implements FlashEngine {
    public final com.bumptech.glide.m_2 helper;

    public final ResultCallbackHandler listener;

    public final String userName;

    public final String platform;

    public final RemoteKataConfig config;
    /**
     * This is null until sendCommand creates it. While it is null, send and write pass nothing to
     * the engine but still log the command, and send still waits on responseLock.
     */
    public KatagoRunner runner;
    public final String password;
    public final String extraArgs;
    public final Object connectLock;
    public final Object responseLock;
    public int state;
    /**
     * Starts as "? " and is set back to "? " by reset, so a woken send reports failure.
     */
    public String lastResponse2;

    @Override
    public final void prepare() {
        this.state = 1;
    }

    @Override
    public final IndexedText sendCommand(String... parts) {
        Log.e("RemoteKataClient", "Connect:" + this.platform + " - " + this.userName);
        try {
            Client client = new Client("", this.platform, this.userName, this.password);
            if (this.extraArgs != null && this.extraArgs.length() != 0) {
                client.setExtraArgs(this.extraArgs);
            }
            // The server is queried before createKatagoRunner; an exception from either call goes
            // to the failure result below.
            client.queryServer();
            this.runner = client.createKatagoRunner();
            new Thread(new androidx.constraintlayout.helper.widget.a_2(21, this)).start();
            // The wait has no timeout, so sendCommand returns only after another thread notifies
            // connectLock or the wait is interrupted, which lands in the catch.
            synchronized (this.connectLock) {
                this.connectLock.wait();
            }
            this.ready.compareAndSet(true, false);
            Log.e("RemoteKataClient", "RemoteKataClient Connect Success");
            // Code 0 with empty text marks success; the catch returns code 1 with the exception's
            // message.
            return new IndexedText(0b0, "");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("RemoteKataClient", "RemoteKataClient Connect Fail");
            return new IndexedText(1, e.getLocalizedMessage());
        }
    }

    @Override
    public final void reset() {
        super.reset();
        Log.e("RemoteKataClient", "RemoteKataClient Disconnect");
        // Waking every waiter with "? " lets a send blocked in wait return a failure reply instead
        // of hanging after disconnect.
        synchronized (this.responseLock) {
            this.lastResponse2 = "? ";
            this.responseLock.notifyAll();
        }
        try {
            KatagoRunner runner_ = this.runner;
            if (runner_ == null) {
                return;
            }
            runner_.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final String send(String cmd) {
        Intrinsics.checkNotNullParameter(cmd, "command");
        // The prefixes are trimmed, so they are "kata-analyze" and "kata-genmove_analyze" without
        // the trailing space.
        StringBuilder inBuilder = new StringBuilder(32);
        inBuilder.append("kata-analyze ");
        String s = inBuilder.toString().trim();
        Intrinsics.checkNotNullExpressionValue(s, "build(...)");
        boolean genMove1 = StringsKt.startsWith(cmd, s, false);
        inBuilder = new StringBuilder(32);
        inBuilder.append("kata-genmove_analyze ");
        s = inBuilder.toString().trim();
        Intrinsics.checkNotNullExpressionValue(s, "build(...)");
        // lastResponse holds the last command passed to send or write. Sending "kata-analyze 50"
        // twice returns "= " the second time without contacting the engine, while a repeated "play
        // B D4" is sent both times.
        boolean genMove2 = StringsKt.startsWith(cmd, s, false);
        // An analyze command identical to the last one sent is not sent again
        if (!genMove1 && !genMove2 || !cmd.equals(this.lastResponse)) {
            int value = Constants.INITIAL_VALUE;
            try {
                // The lock is held from recording the command through to wait, and wait releases
                // it, so reset can take it to post "? ".
                synchronized (this.responseLock) {
                    this.lastResponse = cmd;
                    Log.e("RemoteKataClient", "RemoteKataClient Send: " + cmd);
                    KatagoRunner runner_ = this.runner;
                    if (runner_ != null) {
                        runner_.sendGTPCommand(cmd.concat("\n"));
                    }

                    this.postLog(new Pair<>(cmd, 0b1));
                    this.responseLock.wait();
                    MultiHandler program_ = this.program;
                    if (program_ != null) {
                        // Hands the command and its reply to program when one is attached.
                        program_.applySetting(this, cmd, this.lastResponse2);
                    }

                    return this.lastResponse2;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "? ";
            }
        }
        // "= " is the GTP success reply, returned here for a skipped duplicate analyze command.
        return "= ";
    }

    @Override
    public final void write(String command) {
        Intrinsics.checkNotNullParameter(command, "command");
        try {

            synchronized (this.responseLock) {
                // Recorded like in send, so a following send of the same analyze command is
                // skipped, but no reply is waited for or read.
                this.lastResponse = command;
                Log.e("RemoteKataClient", "RemoteKataClient Send: " + command);
                KatagoRunner runner_ = this.runner;
                if (runner_ != null) {
                    runner_.sendGTPCommand(command.concat("\n"));
                }

                this.postLog(new Pair<>(command, 0b1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final String toString() {
        return "RemoteKataClient\n" + this.platform + " - " + this.userName;
    }

    public RemoteKataClient(RemoteKataConfig config, ResultCallbackHandler listener) {
        super();

        Intrinsics.checkNotNullParameter(config, "config");
        this.config = config;
        String userName = config.mUserName;
        Intrinsics.checkNotNullExpressionValue(userName, "mUserName");
        this.userName = userName;
        String password_ = config.mPassword;
        Intrinsics.checkNotNullExpressionValue(password_, "mPassword");
        this.password = password_;
        String platform_ = config.mPlatform;
        Intrinsics.checkNotNullExpressionValue(platform_, "mPlatform");
        this.platform = platform_;
        // mExtra alone may be null; the other three config fields are checked non-null.
        this.extraArgs = config.mExtra;
        this.connectLock = new Object();
        this.responseLock = new Object();
        this.lastResponse2 = "? ";
        {
            this.helper = new com.bumptech.glide.m_2(this);

            this.listener = listener;
            return;
        }
    }
}
