package app.gtp;

import android.util.Log;
import android.util.Pair;

import app.multi.MultiHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * A GTP engine run as a local process (the engine binary shipped with the app). Subclasses name the
 * program file, its arguments, environment and working directory, and look at each output line
 * for their own error messages before passing it on. Standard error is merged into standard
 * output, so log and error lines reach setLastOutput like any other line that is not a reply.
 * Two GtpReaderTask threads serve a started process: mode 0 reads the output, mode 1 waits for the
 * process to end.
 */
public abstract class AnalyserListener extends GtpEngine {
	public final Object lock = new Object();
	/**
	 * The last published reply; "? " until the first one arrives and after the process is gone.
	 */
	public String response = "? ";
	public Process process;
	public BufferedReader reader;
	public OutputStreamWriter writer;
	/**
	 * The output reader. Cleared by reset, which ends the read loop.
	 */
	public Thread thread;
	public GtpResponseListener observer;
	public Map<String, String> environment;
	public String workingDir;
	/**
	 * Set by a subclass when an output line shows the engine cannot run; output is then ignored.
	 */
	public boolean hasError;
	public String errorMessage;

	/**
	 * The engine program to run, with any file it needs made ready first.
	 */
	public abstract File prepareEngineFile();

	/**
	 * Starts the engine program with the given arguments. A process that cannot be started gives
	 * number 1 with the reason; a process that starts but then fails is reported to the observer
	 * from its output or its exit.
	 */
	@Override
	public IndexedText sendCommand(String... strArr) {
		this.hasError = false;
		this.errorMessage = null;
		ArrayList<String> command = new ArrayList<>();
		try {
			command.add(prepareEngineFile().getAbsolutePath());
			Collections.addAll(command, strArr);
			Log.e("GtpProgram", "Start:" + command);
			ProcessBuilder builder = new ProcessBuilder(command);
			if(this.environment != null) {
				builder.environment().putAll(this.environment);
			}
			if(this.workingDir != null) {
				builder.directory(new File(this.workingDir));
			}
			builder.redirectErrorStream(true);
			Process started = builder.start();
			this.process = started;
			this.reader = new BufferedReader(new InputStreamReader(started.getInputStream()));
			this.writer = new OutputStreamWriter(started.getOutputStream());
			Thread readThread = new Thread(new GtpReaderTask(this, 0));
			this.thread = readThread;
			readThread.start();
			new Thread(new GtpReaderTask(this, 1)).start();
			// Not ready any more: from now on an exit of the process is reported.
			this.ready.compareAndSet(true, false);
			Log.e("GtpProgram", "Program Start Success:" + command);
			return new IndexedText(0, "");
		} catch(Exception e) {
			e.printStackTrace();
			Log.e("GtpProgram", "Program Start Fail:" + command);
			return new IndexedText(1, e.getLocalizedMessage());
		}
	}

	/**
	 * Writes the command and waits until the reader publishes the reply. The lock is held from the
	 * write to the wait, so the reply cannot be published before this thread waits for it. A
	 * process that is not running, or one that ends meanwhile, gives "? ".
	 */
	@Override
	public String send(String str) {
		try {
			synchronized(this.lock) {
				this.lastResponse = str;
				Log.i("GtpProgram", "< " + str);
				this.writer.write(str + "\n");
				this.writer.flush();
				postLog(new Pair<String, Integer>(str, 1));
				this.lock.wait();
				MultiHandler program = this.program;
				if(program != null) {
					program.applySetting(this, str, this.response);
				}
				return this.response;
			}
		} catch(Exception e) {
			e.printStackTrace();
			return "? ";
		}
	}

	@Override
	public void write(String str) {
		try {
			synchronized(this.lock) {
				this.lastResponse = str;
				Log.i("GtpProgram", "< " + str);
				this.writer.write(str + "\n");
				this.writer.flush();
				postLog(new Pair<String, Integer>(str, 1));
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the process. ready is set first, so its exit is not reported as a failure; any sender
	 * still waiting gets "? ".
	 */
	@Override
	public void reset() {
		super.reset();
		Log.w("GtpProgram", "Program Stop");
		this.thread = null;
		synchronized(this.lock) {
			this.response = "? ";
			this.lock.notifyAll();
		}
		Process running = this.process;
		if(running != null) {
			running.destroy();
		}
	}
}
