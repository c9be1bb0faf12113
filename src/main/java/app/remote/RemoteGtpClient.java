/*
 * Runs a GTP engine on a remote machine over SSH and talks to it through the command's standard
 * streams. sendCommand opens the JSch session and exec channel, keeps its readers and writer in
 * fields and starts three GtpWorker threads on this client. send writes one command and blocks on
 * lock until another thread notifies it, then returns whatever is in response. reset wakes such a
 * waiter with "? " and closes the connection. setLastOutput watches engine output for fatal
 * startup messages and reports them once to the listener.
 */
package app.remote;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.activity.result.c;

import cn.garlavik.aq.core.engine.leela.remote.RemoteLeelaConfig;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import app.gtp.GtpEngine;
import app.gtp.GtpWorker;
import app.gtp.IndexedText;
import app.multi.MultiHandler;
import app.ui.Constants;
import app.ui.ResultCallbackHandler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public final class RemoteGtpClient extends GtpEngine {
  public final RemoteLeelaConfig config;
  public final String command;
  public final ResultCallbackHandler listener;
  /**
   * Guards commandWriter, lastResponse and response, and is the monitor that send waits on.
   */
  public final Object lock = new Object();
  public final String userName;
  public final String password;
  public final int port;
  public final String host;
  public ChannelExec channel;
  public Session session;
  public BufferedReader stdoutReader;
  public BufferedReader stderrReader;
  public OutputStreamWriter commandWriter;
  public boolean disconnected;
  public boolean terminated;
  /**
   * Reply handed back by send; "? " is what reset leaves so a waiting caller gets a failure reply.
   */
  public String response = "? ";

  public RemoteGtpClient(RemoteLeelaConfig config, ResultCallbackHandler listener) {
    super();
    String userName = config.mUserName;
    String password = config.mPassword;
    String host = config.mHost;
    int port = config.mPort;
    String command = config.mCommand;
    // Backslashes become forward slashes, so "C:\\engines\\run" is sent as "C:/engines/run"; the
    // log line below still prints the raw command.
    String normalizedCommand = command.replaceAll("\\\\", "/");
    this.userName = userName;
    this.password = password;
    this.host = host;
    this.port = port;
    this.command = normalizedCommand;
    this.listener = listener;
    this.config = config;
    Log.e("RemoteLeelaClient",
        "ssh -p " + config.mPort + " " + config.mUserName + "@" + config.mHost + " "
            + config.mCommand);
  }

  @Override
  public final IndexedText sendCommand(String... strArr) {
    final String str = this.command;
    Log.e("GtpRemoteClient", "Connect:" + str);
    try {
      JSch jsch = new JSch();
      Session newSession = jsch.getSession(this.userName, this.host, this.port);
      this.session = newSession;
      newSession.setConfig("StrictHostKeyChecking", "no");
      this.session.setConfig("TCPKeepAlive", "yes");
      this.session.setPassword(this.password);
      // With a keep-alive every 60000 ms and up to 60 unanswered ones, the session is dropped
      // after about an hour without server replies.
      this.session.setServerAliveCountMax(60);
      this.session.setServerAliveInterval(60000);
      // JSch's own threads become daemon threads, so they do not keep the process alive.
      this.session.setDaemonThread(true);
      // Both connect calls wait at most 10000 ms.
      this.session.connect(10000);
      boolean isConnected = this.session.isConnected();
      if (!isConnected) {
        Log.e("GtpRemoteClient", "RemoteClient Connect Fail:" + str);
        // Result code 1 marks a failure, with the reason as text; code 0 with empty text below
        // marks success.
        return new IndexedText(1, "Session is not connected!");
      }
      ChannelExec channelExec = (ChannelExec) this.session.openChannel("exec");
      this.channel = channelExec;
      channelExec.setCommand(str);
      // The streams are taken before the channel connects, so output from the start of the remote
      // command is captured.
      this.stdoutReader = new BufferedReader(new InputStreamReader(this.channel.getInputStream()));
      this.stderrReader = new BufferedReader(new InputStreamReader(this.channel.getExtInputStream())
      );
      this.commandWriter = new OutputStreamWriter(this.channel.getOutputStream());
      this.channel.connect(10000);
      boolean channelConnected = this.channel.isConnected();
      if (!channelConnected) {
        Log.e("GtpRemoteClient", "RemoteClient Connect Fail:" + str);
        return new IndexedText(1, "Channel is not connected!");
      }
      // Each worker gets this client and its own index 0, 1 or 2.
      new Thread(new GtpWorker(this, 0)).start();
      new Thread(new GtpWorker(this, 1)).start();
      new Thread(new GtpWorker(this, 2)).start();
      // Not ready any more: from now on a closed channel is reported to the listener.
      this.ready.compareAndSet(true, false);
      Log.e("GtpRemoteClient", "RemoteClient Connect Success:" + str);
      return new IndexedText(0, "");
    } catch (Exception e) {
      e.printStackTrace();
      Log.e("GtpRemoteClient", "RemoteClient Connect Fail:" + str);
      return new IndexedText(1, e.getLocalizedMessage());
    }
  }

  @Override
  public final void reset() {
    super.reset();
    // Set before waking waiters and closing the channel.
    this.disconnected = true;
    Log.e("GtpRemoteClient", "RemoteClient Disconnect:" + this.command);
    synchronized (this.lock) {
      this.response = "? ";
      // A thread blocked in send wakes up and returns this "? ".
      this.lock.notifyAll();
    }
    Channel channel = this.channel;
    // Null checks cover a reset before sendCommand got this far.
    if (channel != null) {
      channel.disconnect();
    }
    Session session = this.session;
    if (session != null) {
      session.disconnect();
    }
  }

  @Override
  public final void setLastOutput(String str) {
    if (!this.terminated) {
      // These messages come from a failed weights load or a NaN evaluation; they are reported with
      // code 2 and end the session.
      boolean startsWith = str.startsWith("Weights file is the wrong version");
      ResultCallbackHandler listener = this.listener;
      if (startsWith || str.startsWith("Failed to decompress or read")
          || str.startsWith("Could not open weights file") || str.startsWith("NN eval=nan")
          || str.startsWith("root eval=nan")) {
        // terminated makes every later output line ignored, so the listener hears of a fatal
        // message only once.
        this.terminated = true;
        if (listener != null) {
          listener.onResponse(this, 2, str);
          return;
        }
        return;
      }
      if (!this.terminated) {
        // A missing program or bad argument is reported with code 1; all other lines go to the
        // normal handling in the superclass.
        if (str.endsWith("command not found") || str.startsWith("Unrecognized argument:")) {
          this.terminated = true;
          if (listener != null) {
            listener.onResponse(this, 1, str);
            return;
          }
          return;
        }
        super.setLastOutput(str);
      }
    }
  }

  @Override
  public final String send(String str) {
    // Only the prefix is matched; no extra arguments are appended because the loop runs over an
    // empty array.
    String lzCommand = "lz-analyze";
    StringBuilder sb = c.w(lzCommand, " ");
    for (String arg : new String[0]) {
      if (!TextUtils.isEmpty(arg)) {
        sb.append(arg);
        sb.append(" ");
      }
    }
    // Repeating the last analyze command is answered without resending it.
    if (str.startsWith(sb.toString().trim())) {
      if (str.equals(this.lastResponse)) {
        return "= ";
      }
    }
    String kataCommand = "kata-analyze";
    StringBuilder sb2 = c.w(kataCommand, " ");
    for (String arg : new String[0]) {
      if (!TextUtils.isEmpty(arg)) {
        sb2.append(arg);
        sb2.append(" ");
      }
    }
    if (str.startsWith(sb2.toString().trim())) {
      if (str.equals(this.lastResponse)) {
        return "= ";
      }
    }
    int initValue = Constants.INITIAL_VALUE;
    try {
      // Writing and waiting under the same lock keeps one command in flight at a time; wait
      // releases the lock so another thread can set response and notify.
      synchronized (this.lock) {
        this.lastResponse = str;
        Log.e("GtpRemoteClient", "RemoteClient Send: ".concat(str));
        this.commandWriter.write(str + "\n");
        this.commandWriter.flush();
        postLog(new Pair(str, Integer.valueOf(1)));
        this.lock.wait();
        MultiHandler program = this.program;
        if (program != null) {
          // The setting is applied with the reply before that reply is returned.
          program.applySetting(this, str, this.response);
        }
        str = this.response;
      }
      return str;
    } catch (Exception e) {
      e.printStackTrace();
      // A write or wait failure is reported as the GTP failure reply rather than thrown.
      return "? ";
    }
  }

  @Override
  public final void write(String str) {
    try {
      synchronized (this.lock) {
        MultiHandler program = this.program;
        if (program != null) {
          program.getClass();
        }
        this.lastResponse = str;
        Log.e("GtpRemoteClient", "RemoteClient Send: " + str);
        this.commandWriter.write(str + "\n");
        this.commandWriter.flush();
        postLog(new Pair(str, Integer.valueOf(1)));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public final String toString() {
    return "RemoteLeelaClient\n" + this.config.toString();
  }
}
