/*
 * Stand-in for the ad network's servers (config, house ads, tracking) on api.adnetwork.example.
 * The config reply names the ad server's URLs on this same host, a banner schedule, the house
 * interstitial ("7") as the interstitial platform and the interstitial and dialog rules (with
 * them, the delay within which a start after a shown interstitial prepares the next); the
 * house ad is an HTML banner (or interstitial, prod 2) made for the requesting media key; native
 * ads are made for the keys that have a native campaign (a video for those of a video campaign); a
 * dialog campaign "c" has the dialog "c-1", whose page and picture are served; media files are
 * made from their names; the 3D (trid) ad names a contents package made for the key, served with
 * the engine's package; tracking posts are only kept (in StandInServer.requests).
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
	/** The interstitial and dialog rules of the positions (the schedule's "inters"). */
	public static String inters = "";
	/** The dialog campaign ("dlg"); "" for none. */
	public static String dialogCampaign = "";
	/** Order of the interstitial sources: 11 native, 21 HTML. */
	public static String[] intersOrder = { "21" };
	/** "Y": the start and exit interstitials show once a day. */
	public static String displayLimit = "N";
	/** Media keys with a native ad campaign; the others get an empty reply. */
	public static final java.util.Set<String> nativeKeys = new java.util.HashSet<String>();
	/** Media keys with a video campaign: their native ad is a video for the in-app player. */
	public static final java.util.Set<String> videoKeys = new java.util.HashSet<String>();
	/** The house banner's sources, in order: "10" native, "20" HTML, "30" 3D. */
	public static String[] bannerOrder = { "20" };
	/** The 3D engine's version, and its package (what the stand-in engine checks is there). */
	private static final int ENGINE_VERSION = 1124;
	private static final String ENGINE = "TRID engine " + ENGINE_VERSION + "\n";
	/** Seconds a stored config stays valid. */
	private static final int INTERVAL = 600;
	/** Seconds after an interstitial showed within which the next start prepares the next one. */
	private static final int DELAY = 3600;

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
		server.route("api.adnetwork.example", "/ad/native", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange, nativeAds(StandInServer.form(exchange)));
			}
		});
		server.route("api.adnetwork.example", "/ad/dialog", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange, dialog(StandInServer.form(exchange)));
			}
		});
		server.route("api.adnetwork.example", "/ad/media/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				StandInServer.reply(exchange, 200, media(exchange.getRequestURI().getPath().substring(10)));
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
					.put("optimization", "N").put("isetting", new JSONArray().put("7")).put("location", "N")
					.put("inters", inters).put("dlg", dialogCampaign).put("dlg_url", BASE + "/ad/dialog").put("medi_url", BASE + "/ad/track");
			JSONObject data = new JSONObject().put("interval", INTERVAL).put("ad_url", BASE + "/ad/banner")
					.put("house_url", BASE + "/ad/banner").put("tracking_url", BASE + "/ad/track")
					.put("banner_order", new JSONArray(bannerOrder)).put("banner_sec", 30)
					.put("inters_order", new JSONArray(java.util.Arrays.asList(intersOrder)))
					.put("native_url", BASE + "/ad/native").put("display_limit", displayLimit)
					.put("delay", inters.isEmpty() ? 0 : DELAY)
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
	 * interaction). The view report holds only the placeholders that an interaction report fills:
	 * this server refuses a URL that keeps a placeholder's braces.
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
					.put("imp", track + "imp").put("view", track + "view&ircnt={IRCNT}&end={END}")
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
					+ "<a id='ad' href='" + BASE + "/ad/land?key=" + key + "'>"
					+ ("2".equals(form.get("prod")) ? "Interstitial of " : "House ad of ") + key
					+ ("Y".equals(form.get("house")) ? " (house)" : "") + "</a></body></html>";
			JSONObject data = new JSONObject().put("interval", 60).put("count", 1).put("convert", "N")
					.put("ad", new JSONObject().put("bgcolor", "#1e88e5").put("adm", adm));
			return new JSONObject().put("result", "0").put("data", data).toString();
		} catch (Exception e) {
			return "{\"result\":\"1\"}";
		}
	}

	/** The native ad of a key with a campaign: its texts, and its pictures and links here. */
	private static String nativeAds(Map<String, String> form) {
		String key = form.get("key");
		try {
			JSONArray ads = new JSONArray();
			if (nativeKeys.contains(key)) {
				ads.put(new JSONObject().put("type", "image").put("id", "n-" + key).put("title", "Native ad of " + key)
						.put("desc", "Shown for prod " + form.get("prod")).put("icon", BASE + "/ad/media/icon-" + key + ".png")
						.put("image", BASE + "/ad/media/" + key + ".png").put("w", 320).put("h", 160)
						.put("click", BASE + "/ad/track?act=clk&key=" + key).put("imp", BASE + "/ad/track?act=imp&key=" + key)
						.put("landing", BASE + "/ad/land?key=" + key).put("btn", "Install"));
			} else if (videoKeys.contains(key)) {
				String video = BASE + "/ad/media/" + key + ".mp4";
				ads.put(new JSONObject().put("type", "video").put("id", "v-" + key).put("title", "Video ad of " + key)
						.put("image", BASE + "/ad/media/" + key + ".png").put("video", video).put("play", video).put("player", 1)
						.put("report", BASE + "/ad/track?key=" + key).put("force", 3).put("w", 320).put("h", 50)
						.put("click", BASE + "/ad/track?act=clk&key=" + key).put("imp", BASE + "/ad/track?act=imp&key=" + key)
						.put("landing", BASE + "/ad/land?key=" + key).put("btn", "Install"));
			}
			return new JSONObject().put("result", "0").put("data", new JSONObject().put("ads", ads)).toString();
		} catch (Exception e) {
			return "{\"result\":\"1\"}";
		}
	}

	/**
	 * type 1: the dialogs of the campaign "dlg" (one, "dlg-1"); type 2: the files of the dialog
	 * "dlg", its page m.html with the SDK's placeholders and its picture i1.png.
	 */
	private static String dialog(Map<String, String> form) {
		String dlg = form.get("dlg");
		try {
			if ("2".equals(form.get("type"))) {
				JSONArray files = new JSONArray()
						.put(new JSONObject().put("name", "m.html").put("url", BASE + "/ad/media/" + dlg + ".html"))
						.put(new JSONObject().put("name", "i1.png").put("url", BASE + "/ad/media/" + dlg + ".png"));
				return new JSONObject().put("data", new JSONObject().put("files", files)).toString();
			}
			return new JSONObject().put("data", new JSONObject().put("dlgs", new JSONArray().put(dlg + "-1"))).toString();
		} catch (Exception e) {
			return "{\"result\":\"1\"}";
		}
	}

	/**
	 * A media file made from its name: NAME.png a 2x2 picture whose colour comes from the name,
	 * NAME.mp4 the header of an MP4 video, NAME.html the page of the dialog NAME.
	 */
	private static byte[] media(String name) throws IOException {
		String base = name.substring(0, name.lastIndexOf('.'));
		if (name.endsWith(".png")) {
			java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(2, 2, java.awt.image.BufferedImage.TYPE_INT_RGB);
			for (int i = 0; i < 4; i++) {
				img.setRGB(i % 2, i / 2, base.hashCode() & 0xffffff);
			}
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			javax.imageio.ImageIO.write(img, "png", out);
			return out.toByteArray();
		}
		if (name.endsWith(".mp4")) {
			java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(32 + base.length());
			b.putInt(20).put("ftypisom".getBytes()).putInt(512).put("isom".getBytes());
			b.putInt(12 + base.length()).put("free".getBytes()).putInt(0).put(base.getBytes());
			return b.array();
		}
		return ("<html><body><img src='#i1.png#'><p>Dialog " + base + "</p>"
				+ "<a href='" + BASE + "/ad/land?dlg=" + base + "'>Open</a>"
				+ "<script>var config = '##smart_banner##';</script></body></html>").getBytes("UTF-8");
	}
}
