/*
 * Stand-in for the game server's patch and web-log side (routes of StandInServer): the version
 * file (http://patch.gamehost.example/version/<cms>_<variant>, http://fs.gamehost.example/app/version/...),
 * the list (http://cdn.gamehost.example/list) and the files of a folder (http://cdn.gamehost.example/files/<name>),
 * and the web-log posts (http://log.gamehost.example/q.php). publish() builds the list and the
 * version file from the folder as it is then, with the files' real MD5s; the files are served as
 * they are when asked for. The folder may hold version.json, the base of the version file
 * (notice, app_info, event); an event image's checksum is filled from the file that its url names.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PatcherRoutes {
	static final String FILES = "http://cdn.gamehost.example/files/";

	private static File folder;
	private static int published = 0;
	private static String versionJson;
	private static byte[] listBytes;
	/** The web-log entries received, in order, each with the fields of its post. */
	public static final List<JSONObject> webLogs = new CopyOnWriteArrayList<JSONObject>();
	/** The status that the web-log posts get. */
	public static volatile int webLogStatus = 200;

	private PatcherRoutes() {
	}

	public static void install(StandInServer server, File dataFolder) throws Exception {
		folder = dataFolder;
		webLogs.clear();
		webLogStatus = 200;
		publish();
		server.route("patch.gamehost.example", "/version/", PatcherRoutes::version)
				.route("fs.gamehost.example", "/app/version/", PatcherRoutes::version)
				.route("cdn.gamehost.example", "/list", exchange -> StandInServer.reply(exchange, 200, listBytes))
				.route("cdn.gamehost.example", "/files/", PatcherRoutes::file)
				.route("log.gamehost.example", "/q.php", PatcherRoutes::webLog);
	}

	/** Builds the list and the version file from the folder's files. */
	public static synchronized void publish() throws Exception {
		published++;
		JSONArray files = new JSONArray();
		File[] names = new File(folder, "files").listFiles();
		Arrays.sort(names);
		for (File file : names) {
			files.put(new JSONObject().put("url", FILES + file.getName()).put("checksum", md5(file)));
		}
		listBytes = new JSONObject().put("version", published).put("data", files.toString()).toString()
				.getBytes(StandardCharsets.UTF_8);
		File base = new File(folder, "version.json");
		JSONObject version = base.exists() ? new JSONObject(new String(Files.readAllBytes(base.toPath()), StandardCharsets.UTF_8))
				: new JSONObject().put("app_info", new JSONObject().put("version", 0));
		version.put("version", published);
		version.put("listdata", new JSONObject().put("url", "http://cdn.gamehost.example/list")
				.put("checksum", md5(listBytes)).put("localpath", "list.json"));
		JSONArray events = version.optJSONArray("event");
		for (int i = 0; events != null && i < events.length(); i++) {
			JSONObject image = events.getJSONObject(i).getJSONObject("dialog").optJSONObject("image");
			if (image != null) {
				image.put("checksum", md5(new File(folder, "files/" + image.getString("url").substring(FILES.length()))));
			}
		}
		versionJson = version.toString();
	}

	private static void version(HttpExchange exchange) throws IOException {
		StandInServer.reply(exchange, 200, versionJson);
	}

	private static void file(HttpExchange exchange) throws IOException {
		File file = new File(folder, "files/" + new File(exchange.getRequestURI().getPath()).getName());
		if (file.isFile()) {
			StandInServer.reply(exchange, 200, Files.readAllBytes(file.toPath()));
		} else {
			StandInServer.reply(exchange, 404, "no such file");
		}
	}

	private static void webLog(HttpExchange exchange) throws IOException {
		if (webLogStatus / 100 == 2) {
			try {
				JSONObject post = new JSONObject(StandInServer.form(exchange).get("data"));
				JSONArray log = post.getJSONArray("log");
				for (int i = 0; i < log.length(); i++) {
					JSONObject entry = log.getJSONObject(i);
					for (Iterator<String> keys = post.keys(); keys.hasNext();) {
						String key = keys.next();
						if (!key.equals("log")) {
							entry.put(key, post.get(key));
						}
					}
					webLogs.add(entry);
				}
			} catch (Exception e) {
				StandInServer.reply(exchange, 400, String.valueOf(e));
				return;
			}
		}
		StandInServer.reply(exchange, webLogStatus, "");
	}

	static String md5(File file) throws Exception {
		return md5(Files.readAllBytes(file.toPath()));
	}

	static String md5(byte[] data) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
	}
}
