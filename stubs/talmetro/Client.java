/* Stand-in for the rented-engine Go client (talmetro), which is not rebuilt: the "rented" engine is a program on this machine named by the system property talmetro.engine (or env TALMETRO_ENGINE), with talmetro.model and talmetro.config. */
package talmetro;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;

public class Client {
	final String bin;
	final String platform;
	final String user;
	final String password;
	String extraArgs = "";

	public Client(String bin, String platform, String user, String password) {
		this.bin = bin;
		this.platform = platform;
		this.user = user;
		this.password = password;
	}

	public void setExtraArgs(String extraArgs) {
		this.extraArgs = extraArgs == null ? "" : extraArgs;
	}

	static String setting(String property, String env) {
		String value = System.getProperty(property);
		if(value == null || value.isEmpty()) {
			value = System.getenv(env);
		}
		return value == null ? "" : value.trim();
	}

	String engineCommand() throws IOException {
		String command = bin != null && !bin.isEmpty() ? bin : setting("talmetro.engine", "TALMETRO_ENGINE");
		if(command.isEmpty()) {
			throw new IOException("rented-engine service not reachable");
		}
		if(user == null || user.isEmpty() || password == null || password.isEmpty()) {
			throw new IOException("login refused: user name and password required");
		}
		return command;
	}

	private static JsonArray entries(String name, String description) {
		JsonArray array = new JsonArray();
		if(!name.isEmpty()) {
			JsonObject entry = new JsonObject();
			entry.addProperty("name", name);
			entry.addProperty("description", description);
			array.add(entry);
		}
		return array;
	}

	public String queryServer() throws Exception {
		String command = engineCommand();
		String program = new File(command.split("\\s+")[0]).getName();
		String model = new File(setting("talmetro.model", "TALMETRO_MODEL")).getName();
		String config = new File(setting("talmetro.config", "TALMETRO_CONFIG")).getName();
		JsonObject server = new JsonObject();
		server.addProperty("serverVersion", platform + " " + extraArgs.trim());
		server.addProperty("defaultKataWeight", model);
		server.addProperty("defaultKataName", program);
		server.addProperty("defaultKataConfig", config);
		server.add("supportKataWeights", entries(model, setting("talmetro.model", "TALMETRO_MODEL")));
		server.add("supportKataNames", entries(program, command));
		server.add("supportKataConfigs", entries(config, setting("talmetro.config", "TALMETRO_CONFIG")));
		return server.toString();
	}

	public KatagoRunner createKatagoRunner() throws Exception {
		return new KatagoRunner(engineCommand(), extraArgs);
	}
}
