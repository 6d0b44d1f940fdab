/*
 * Stand-in for the ad network's servers (config, house ads, tracking) on api.adnetwork.example.
 * The config reply names the ad server's URLs on this same host and a banner schedule; the house
 * ad is an HTML banner made for the requesting media key; the 3D (trid) ad names a contents
 * package made for the key, served with the engine's package; tracking posts are only kept (in
 * StandInServer.requests).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

public final class AdRoutes {
	public static final String BASE = "https://api.adnetwork.example";

	/**
	 * The banner schedule: pairs of platform code ("aid") and seconds. The SDK's codes: 1 ADMOB,
	 * 2 CAULY, 3 INMOBI, 7 the house ad.
	 */
	public static String[][] schedule = { { "1", "20" }, { "2", "20" }, { "3", "20" }, { "7", "30" } };
	/** The house banner's sources, in order: "10" native, "20" HTML, "30" 3D. */
	public static String[] bannerOrder = { "20" };
	/** The 3D engine's version, and its package (what the stand-in engine checks is there). */
	private static final int ENGINE_VERSION = 1124;
	private static final String ENGINE = "TRID engine " + ENGINE_VERSION + "\n";
	/** Seconds a stored config stays valid. */
	private static final int INTERVAL = 600;

	public static void install(StandInServer server) {
		server.route("api.adnetwork.example", "/ad/config/init", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange, config(StandInServer.form(exchange)));
			}
		});
		server.route("api.adnetwork.example", "/ad/banner", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange, houseAd(StandInServer.form(exchange)));
			}
		});
		server.route("api.adnetwork.example", "/ad/trid", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				if (path.endsWith(".pak")) {
					StandInServer.reply(exchange, 200, contents(path.substring(path.lastIndexOf('/') + 1)));
				} else {
					answer(exchange, tridAd(StandInServer.form(exchange)));
				}
			}
		});
		server.route("api.adnetwork.example", "/ad/engine/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				StandInServer.reply(exchange, 200, ENGINE);
			}
		});
		server.route("api.adnetwork.example", "/ad/track", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange, "{\"result\":\"0\"}");
			}
		});
		server.route("api.adnetwork.example", "/ad/land", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange, "<html><body>Landing page of " + StandInServer.form(exchange).get("key") + "</body></html>");
			}
		});
	}

	private static void answer(HttpExchange exchange, String body) throws IOException {
		StandInServer.reply(exchange, 200, body);
	}

	/** A media key gets its config; a request without one gets result "1". */
	private static String config(Map<String, String> form) {
		String key = form.get("key");
		if (key == null || key.isEmpty()) {
			return "{\"result\":\"1\"}";
		}
		try {
			JSONArray setting = new JSONArray();
			for (String[] s : schedule) {
				setting.put(new JSONObject().put("aid", s[0]).put("sec", s[1]));
			}
			JSONObject xschedule = new JSONObject().put("version", "1").put("setting", setting)
					.put("optimization", "N").put("isetting", new JSONArray()).put("location", "N")
					.put("inters", "").put("dlg", "").put("dlg_url", "").put("medi_url", BASE + "/ad/track");
			JSONObject data = new JSONObject().put("interval", INTERVAL).put("ad_url", BASE + "/ad/banner")
					.put("house_url", BASE + "/ad/banner").put("tracking_url", BASE + "/ad/track")
					.put("banner_order", new JSONArray(bannerOrder)).put("banner_sec", 30)
					.put("trid_url", BASE + "/ad/trid").put("trid_width", 320).put("trid_height", 50)
					.put("engine_ver", ENGINE_VERSION).put("engine_len", ENGINE.length())
					.put("engine_url", BASE + "/ad/engine/tridadrra" + ENGINE_VERSION + ".pak")
					.put("xschedule", xschedule.toString());
			return new JSONObject().put("result", "0").put("data", data).toString();
		} catch (Exception e) {
			return "{\"result\":\"1\"}";
		}
	}

	/**
	 * A 3D ad for the key and the engine the client has: its contents package (with its length),
	 * the impression, view and interaction reports, and the rule of its action 1 (counted as an
	 * interaction).
	 */
	private static String tridAd(Map<String, String> form) {
		String key = form.get("key");
		if (key == null || key.isEmpty() || !("trid" + ENGINE_VERSION).equals(form.get("engine"))) {
			return "{\"result\":\"1\"}";
		}
		try {
			String name = key + "_" + ("2".equals(form.get("prod")) ? "inters" : "banner") + ".pak";
			String track = BASE + "/ad/track?key=" + key + "&act=";
			JSONObject ad = new JSONObject()
					.put("contents", new JSONObject().put("length", contents(name).length()).put("main", BASE + "/ad/trid/" + name))
					.put("imp", track + "imp").put("view", track + "view&ircnt={IRCNT}&duration={DURATION}")
					.put("interaction", track + "interaction&idx01={IDX01}")
					.put("rule", new JSONObject().put("idx1", new JSONObject().put("action_no", "07").put("action_value", "")))
					.put("cg_time", 3).put("cg_ircnt", 1);
			JSONObject data = new JSONObject().put("interval", 60).put("ads", new JSONArray().put(ad));
			return new JSONObject().put("result", "0").put("data", data).toString();
		} catch (Exception e) {
			return "{\"result\":\"1\"}";
		}
	}

	/** The contents package of that name, as the stand-in engine reads it: its action on a touch. */
	private static String contents(String name) {
		return "TRID " + name + "\nactn=1\n";
	}

	/** The HTML house banner for the key, linking to its landing page. */
	private static String houseAd(Map<String, String> form) {
		String key = form.get("key");
		if (key == null || key.isEmpty()) {
			return "{\"result\":\"1\"}";
		}
		try {
			String adm = "<html><head></head><body style='background:#1e88e5'>"
					+ "<a id='ad' href='" + BASE + "/ad/land?key=" + key + "'>House ad of " + key
					+ ("Y".equals(form.get("house")) ? " (house)" : "") + "</a></body></html>";
			JSONObject data = new JSONObject().put("interval", 60).put("count", 1).put("convert", "N")
					.put("ad", new JSONObject().put("bgcolor", "#1e88e5").put("adm", adm));
			return new JSONObject().put("result", "0").put("data", data).toString();
		} catch (Exception e) {
			return "{\"result\":\"1\"}";
		}
	}
}
