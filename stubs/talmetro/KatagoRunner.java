/* Stand-in for the rented-engine Go client (talmetro), which is not rebuilt: runs the engine program on this machine and hands its output to a DataCallback. */
package talmetro;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class KatagoRunner {
	private final String command;
	private final String extraArgs;
	private String clientID = "";
	private String kataWeight = Client.setting("talmetro.model", "TALMETRO_MODEL");
	private String kataName = "";
	private String kataConfig = Client.setting("talmetro.config", "TALMETRO_CONFIG");
	private String overrideConfig = "";
	private String subCommands = "gtp";
	private long transmitMoveNum;
	private Process process;
	private OutputStream input;
	private volatile boolean stopped;

	KatagoRunner(String command, String extraArgs) {
		this.command = command;
		this.extraArgs = extraArgs;
	}

	public void setClientID(String id) {
		this.clientID = id;
	}

	public void setKataWeight(String weight) {
		this.kataWeight = weight;
	}

	public void setKataName(String name) {
		this.kataName = name;
	}

	public void setKataConfig(String config) {
		this.kataConfig = config;
	}

	public void setKataOverrideConfig(String config) {
		this.overrideConfig = config;
	}

	public void setSubCommands(String commands) {
		this.subCommands = commands;
	}

	public void setTransmitMoveNum(long num) {
		this.transmitMoveNum = num;
	}

	private static String resolve(String name, String property, String env) {
		String configured = Client.setting(property, env);
		return !configured.isEmpty() && new java.io.File(configured).getName().equals(name) ? configured : name;
	}

	private static Thread pump(InputStream in, DataCallback callback, boolean stderr, CountDownLatch spoke) {
		Thread thread = new Thread(() -> {
			byte[] buffer = new byte[4096];
			try {
				int n;
				while((n = in.read(buffer)) > 0) {
					spoke.countDown();
					byte[] bytes = Arrays.copyOf(buffer, n);
					if(stderr) {
						callback.stderrCallback(bytes);
					} else {
						callback.callback(bytes);
					}
				}
			} catch(IOException e) {
				e.printStackTrace();
			}
			spoke.countDown();
		});
		thread.start();
		return thread;
	}

	/** Starts the engine and blocks until it ends; onReady is called once it runs. */
	public void run(DataCallback callback) throws Exception {
		List<String> args = new ArrayList<>(Arrays.asList(command.split("\\s+")));
		args.addAll(Arrays.asList(subCommands.trim().split("\\s+")));
		if(!kataWeight.isEmpty()) {
			args.add("-model");
			args.add(resolve(kataWeight, "talmetro.model", "TALMETRO_MODEL"));
		}
		if(!kataConfig.isEmpty()) {
			args.add("-config");
			args.add(resolve(kataConfig, "talmetro.config", "TALMETRO_CONFIG"));
		}
		if(!overrideConfig.isEmpty()) {
			args.add("-override-config");
			args.add(overrideConfig);
		}
		ProcessBuilder builder = new ProcessBuilder(args);
		builder.environment().put("TALMETRO_CLIENT_ID", clientID);
		builder.environment().put("TALMETRO_ENGINE_NAME", kataName);
		builder.environment().put("TALMETRO_EXTRA_ARGS", extraArgs);
		builder.environment().put("TALMETRO_TRANSMIT_MOVES", String.valueOf(transmitMoveNum));
		Process started = builder.start();
		synchronized(this) {
			process = started;
			input = started.getOutputStream();
		}
		CountDownLatch spoke = new CountDownLatch(1);
		Thread out = pump(started.getInputStream(), callback, false, spoke);
		Thread err = pump(started.getErrorStream(), callback, true, spoke);
		// Ready once the engine has written something (or ended), as the client reports ready
		// only after the remote engine is up; a runner stopped before that never reports ready.
		spoke.await();
		if(!stopped) {
			callback.onReady();
		}
		started.waitFor();
		out.join();
		err.join();
	}

	public void sendGTPCommand(String command) throws Exception {
		OutputStream stream;
		synchronized(this) {
			stream = input;
		}
		if(stream == null) {
			throw new IOException("engine not running");
		}
		stream.write(command.getBytes(StandardCharsets.UTF_8));
		stream.flush();
	}

	public void stop() throws Exception {
		Process running;
		synchronized(this) {
			stopped = true;
			running = process;
		}
		if(running != null) {
			running.destroy();
		}
	}
}
