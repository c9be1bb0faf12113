/*
 * Runnable for an AnalyserListener owner: mode 0 reads engine output lines and hands each finished
 * GTP reply to threads waiting on owner.lock through owner.response, and any other mode waits for
 * the engine process to end and then releases waiters with a failure reply.
 */
package app.gtp;

import android.util.Log;
import android.util.Pair;

public final class GtpReaderTask implements Runnable {
	public final int mode;
	public final AnalyserListener owner;

	public GtpReaderTask(AnalyserListener owner, int i) {
		this.mode = i;
		this.owner = owner;
	}

	/**
	 * A line starting with '=' or '?' opens a reply. A bare "=" is published at once; one with
	 * text after the mark, such as "= D4", sets multiLineOutput, and later non-blank lines are
	 * appended to sb until a blank line publishes the joined text. Lines outside a reply are
	 * posted with tag 3 instead of 2.
	 */
	private final void readLoop() {
		int limit;
		Integer num = 2;
		try {
			StringBuilder sb = new StringBuilder();
			boolean multiLineOutput = false;
			do {
				String line = owner.reader.readLine();
				if(line == null) {
					return;
				}
				Thread thread = owner.thread;
				// The loop also ends when input closes, the owner's thread is null or dead, or
				// this thread is interrupted.
				if(thread == null || !thread.isAlive()) {
					return;
				}
				limit = line.length();
				char cCharAt = 0;
				if(limit > 0) {
					cCharAt = line.charAt(0);
				}
				if(!line.startsWith("=") && !line.startsWith("?")) {
					if(multiLineOutput) {
						if(cCharAt != 0 && cCharAt != '\r' && cCharAt != '\n') {
							Log.i("GtpProgram", "> " + line);
							sb.append('\n');
							sb.append(line);
							owner.postLog(new Pair<String, Integer>(line, num));
							owner.setLastOutput(line);
						} else {
							Log.i("GtpProgram", "> " + line);
							String string = sb.toString();
							owner.postLog(new Pair<String, Integer>(line, num));
							owner.setLastOutput(line);
							AnalyserListener analyserListener = owner;
							synchronized(analyserListener.lock) {
								analyserListener.response = string;
								analyserListener.lock.notifyAll();
								multiLineOutput = false;
							}
						}
					} else {
						Log.i("GtpProgram", ": " + line);
						owner.postLog(new Pair<String, Integer>(line, 3));
						owner.setLastOutput(line);
						multiLineOutput = false;
					}
				} else {
					boolean multiLineOutput2 = limit > 1 && line.charAt(1) != '\r' && line.charAt(1) != '\n';
					Log.i("GtpProgram", "> " + line);
					sb.delete(0, sb.length());
					sb.append(line);
					owner.postLog(new Pair<String, Integer>(line, num));
					owner.setLastOutput(line);
					if(!multiLineOutput2) {
						AnalyserListener analyserListener2 = owner;
						synchronized(analyserListener2.lock) {
							analyserListener2.response = line;
							analyserListener2.lock.notifyAll();
						}
					}
					multiLineOutput = multiLineOutput2;
				}
			} while(!Thread.currentThread().isInterrupted());
		} catch(Exception e) {
			e.printStackTrace();
			return;
		}
	}

	@Override
	public final void run() {
		switch(mode) {
			case 0:
				readLoop();
				return;
			// Once the process exits, response is set to "? " so a sender still waiting gets a
			// failure instead of blocking; if ready was false it is set true and the observer gets
			// code 0 with the last output. Exceptions are ignored and "Program Exit!" is logged
			// either way.
			default:
				try {
					Process process = owner.process;
					if(process != null) {
						process.waitFor();
					}
					AnalyserListener analyserListener = owner;
					synchronized(analyserListener.lock) {
						analyserListener.response = "? ";
						analyserListener.lock.notifyAll();
					}
					Log.w("GtpProgram", "Program Suspend Disconnect:" + owner.ready);
					if(!owner.ready.get()) {
						owner.ready.compareAndSet(false, true);
						GtpResponseListener analyserObserver = owner.observer;
						if(analyserObserver != null) {
							analyserObserver.onResponse(owner, 0, owner.lastOutput);
						}
					}
				} catch(Exception e2) {
				}
				Log.w("GtpProgram", "Program Exit!");
				return;
		}
	}
}
