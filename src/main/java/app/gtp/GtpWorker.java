package app.gtp;

import android.util.Log;
import android.util.Pair;

import app.remote.RemoteGtpClient;

import com.jcraft.jsch.ChannelExec;

/**
 * The three threads of a GTP engine reached over SSH. Mode 0 reads the command's standard output,
 * mode 1 its standard error, and mode 2 watches the channel until it closes.
 */
public final class GtpWorker implements Runnable {
	public final int mode;
	public final RemoteGtpClient owner;

	public GtpWorker(RemoteGtpClient owner, int i) {
		this.mode = i;
		this.owner = owner;
	}

	/**
	 * Same reply rules as GtpReaderTask: a line starting with '=' or '?' opens a reply, a bare
	 * marker completes it at once, text after the marker starts a multi-line reply that ends at a
	 * blank line. Other lines are output of type 3. Waiters on the client's lock are woken
	 * whenever a reply is published. The loop ends at end of stream or once the client is
	 * disconnected.
	 */
	private void readOutput() {
		Integer num = 2;
		try {
			StringBuilder sb = new StringBuilder();
			boolean multiLineOutput = false;
			do {
				String line = owner.stdoutReader.readLine();
				if(line == null || owner.disconnected) {
					return;
				}
				int limit = line.length();
				char cCharAt = 0;
				if(limit > 0) {
					cCharAt = line.charAt(0);
				}
				if(!line.startsWith("=") && !line.startsWith("?")) {
					if(multiLineOutput) {
						Log.i("GtpRemoteClient", "> " + line);
						owner.postLog(new Pair<String, Integer>(line, num));
						owner.setLastOutput(line);
						if(cCharAt != 0 && cCharAt != '\r' && cCharAt != '\n') {
							sb.append('\n');
							sb.append(line);
						} else {
							synchronized(owner.lock) {
								owner.response = sb.toString();
								owner.lock.notifyAll();
								multiLineOutput = false;
							}
						}
					} else {
						Log.i("GtpRemoteClient", ": " + line);
						owner.postLog(new Pair<String, Integer>(line, 3));
						owner.setLastOutput(line);
					}
				} else {
					boolean multiLine = limit > 1 && line.charAt(1) != '\r' && line.charAt(1) != '\n';
					Log.i("GtpRemoteClient", "> " + line);
					sb.delete(0, sb.length());
					sb.append(line);
					owner.postLog(new Pair<String, Integer>(line, num));
					owner.setLastOutput(line);
					if(!multiLine) {
						synchronized(owner.lock) {
							owner.response = line;
							owner.lock.notifyAll();
						}
					}
					multiLineOutput = multiLine;
				}
			} while(!Thread.currentThread().isInterrupted());
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Standard error carries the engine's log and its error messages; every line is output of
	 * type 3, so the client can spot its error messages in setLastOutput.
	 */
	private void readErrors() {
		try {
			String line;
			while((line = owner.stderrReader.readLine()) != null && !owner.disconnected) {
				Log.i("GtpRemoteClient", ": " + line);
				owner.postLog(new Pair<String, Integer>(line, 3));
				owner.setLastOutput(line);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * JSch has no blocking wait for a closed channel, so the channel is looked at once a second.
	 * When it closes without reset having been called, waiters are released with "? " and the
	 * listener is told once, with code 0 and the last output line.
	 */
	private void watchChannel() {
		try {
			ChannelExec channel = owner.channel;
			while(channel != null && !channel.isClosed() && !owner.disconnected) {
				Thread.sleep(1000);
			}
		} catch(InterruptedException e) {
			e.printStackTrace();
		}
		synchronized(owner.lock) {
			owner.response = "? ";
			owner.lock.notifyAll();
		}
		Log.w("GtpRemoteClient", "RemoteClient Channel Closed:" + owner.ready);
		if(owner.ready.compareAndSet(false, true)) {
			GtpResponseListener listener = owner.listener;
			if(listener != null) {
				listener.onResponse(owner, 0, owner.lastOutput);
			}
		}
	}

	@Override
	public void run() {
		switch(mode) {
			case 0:
				readOutput();
				return;
			case 1:
				readErrors();
				return;
			default:
				watchChannel();
		}
	}
}
