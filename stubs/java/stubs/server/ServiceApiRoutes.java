/*
 * Stand-in for the game's service API server (https://api.patcher.example), which this project
 * does not have: players registered by device, Kakao or Facebook id, their meta values, named
 * counters, events (from stubs/server/events.json) and Kakao payment reports. All state lives in
 * memory; every answer is computed from the requests received so far.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class ServiceApiRoutes {
	public static final String HOST = "api.patcher.example";

	/** Players by identity: realm, kind (device, kakao, facebook) and id. */
	private final Map<String, JSONObject> players = new ConcurrentHashMap<String, JSONObject>();
	private final Map<String, Integer> counters = new ConcurrentHashMap<String, Integer>();
	/** Times each player applied each event: private key + "/" + event id. */
	private final Map<String, Integer> applied = new ConcurrentHashMap<String, Integer>();

	public static ServiceApiRoutes install(StandInServer server) {
		final ServiceApiRoutes routes = new ServiceApiRoutes();
		server.route(HOST, "/", exchange -> routes.handle(exchange));
		return routes;
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = StandInServer.form(exchange);
		Object answer;
		try {
			if (path.equals("/player/register/")) {
				answer = register(form, "device", form.get("device_id"));
			} else if (path.matches("/player/connect/(kakao|facebook)/register/")) {
				answer = register(form, path.split("/")[3], form.get("user_id"));
			} else if (path.equals("/player/get_meta")) {
				answer = meta(player("public_key", form.get("public_key"))).opt(form.get("key"));
				answer = answer == null ? "{}" : answer;
			} else if (path.equals("/player/set_meta/")) {
				answer = setMeta(player("private_key", form.get("private_key")), form);
			} else if (path.equals("/player/clear_meta/")) {
				meta(player("private_key", form.get("private_key"))).remove(form.get("key"));
				answer = new JSONObject().put("success", true).putOpt("_tag", form.get("_tag"));
			} else if (path.matches("/player/connect/(kakao|facebook)/meta/")) {
				JSONObject player = player(path.split("/")[3], form.get("user_id"));
				answer = new JSONObject().put(form.get("key"), meta(player).opt(form.get("key")))
						.putOpt("_tag", form.get("_tag"));
			} else if (path.equals("/player/connect/kakao/payment/")) {
				player("kakao", form.get("user_id"));
				Double.parseDouble(form.get("price"));
				answer = new JSONObject().put("success", true);
			} else if (path.startsWith("/counter/")) {
				String name = path.substring("/counter/".length());
				int value = counters.getOrDefault(name, 0);
				if (exchange.getRequestMethod().equals("POST")) {
					value += Integer.parseInt(form.get("value"));
					counters.put(name, value);
				}
				answer = new JSONObject().put("name", name).put("value", value);
			} else if (path.equals("/event/apply/")) {
				answer = applyEvent(player("private_key", form.get("private_key")), form);
			} else if (path.equals("/event/")) {
				answer = events(player("public_key", form.get("public_key")), form);
			} else {
				StandInServer.reply(exchange, 404, "not found");
				return;
			}
		} catch (IllegalArgumentException | IllegalStateException | NullPointerException | JSONException e) {
			StandInServer.reply(exchange, e instanceof IllegalStateException ? 403 : 400, String.valueOf(e));
			return;
		}
		StandInServer.reply(exchange, 200, String.valueOf(answer));
	}

	/** Finds the player of an identity, or creates one with new keys. */
	private JSONObject register(Map<String, String> form, String kind, String id) throws JSONException {
		String realm = form.get("realm");
		if (realm == null || id == null || id.isEmpty()) {
			throw new IllegalArgumentException("realm and id are required");
		}
		JSONObject player = players.get(realm + "/" + kind + "/" + id);
		boolean created = player == null;
		if (created) {
			player = new JSONObject().put("public_key", UUID.randomUUID().toString())
					.put("private_key", UUID.randomUUID().toString()).put("name", "player" + (players.size() + 1))
					.put("realm", realm).put(kind, id).put("meta", new JSONObject());
			players.put(realm + "/" + kind + "/" + id, player);
		}
		return new JSONObject(player, new String[] { "public_key", "private_key", "name", "realm" }).put("new", created);
	}

	/** The player whose field has this value; an unknown one is refused (403). */
	private JSONObject player(String field, String value) {
		for (JSONObject player : players.values()) {
			if (player.optString(field).equals(value)) {
				return player;
			}
		}
		throw new IllegalStateException("unknown " + field);
	}

	private static JSONObject meta(JSONObject player) {
		return player.optJSONObject("meta");
	}

	/** Stores value under key (operator "add" adds numbers, field by field in objects) and answers with getkey's value. */
	private static JSONObject setMeta(JSONObject player, Map<String, String> form) throws JSONException {
		String key = form.get("key");
		Object value = new JSONTokener(form.get("value")).nextValue();
		String operator = form.get("operator");
		if ("add".equals(operator)) {
			value = add(meta(player).opt(key), value);
		} else if (operator != null) {
			throw new IllegalArgumentException("unknown operator " + operator);
		}
		meta(player).put(key, value);
		JSONObject answer = new JSONObject().put("success", true).putOpt("_tag", form.get("_tag"));
		return form.containsKey("getkey") ? answer.put(form.get("getkey"), meta(player).opt(form.get("getkey"))) : answer;
	}

	private static Object add(Object old, Object value) throws JSONException {
		if (old instanceof Number && value instanceof Number) {
			return ((Number) old).doubleValue() + ((Number) value).doubleValue();
		}
		if (old instanceof JSONObject && value instanceof JSONObject) {
			JSONObject sum = new JSONObject(old.toString());
			for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext();) {
				String name = keys.next();
				sum.put(name, add(sum.opt(name), ((JSONObject) value).get(name)));
			}
			return sum;
		}
		return value;
	}

	/** The events of the data file with the player's applied_count; only current ones unless all=true. */
	private JSONArray events(JSONObject player, Map<String, String> form) throws IOException, JSONException {
		JSONArray events = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/server/events.json")), StandardCharsets.UTF_8));
		JSONArray answer = new JSONArray();
		for (int i = 0; i < events.length(); i++) {
			JSONObject event = events.getJSONObject(i);
			event.put("applied_count", applied.getOrDefault(player.getString("private_key") + "/" + event.getInt("id"), 0));
			if ("true".equals(form.get("all")) || isCurrent(event, form.get("tz_offset"))) {
				answer.put(event);
			}
		}
		return answer;
	}

	private JSONObject applyEvent(JSONObject player, Map<String, String> form) throws IOException, JSONException {
		String key = player.getString("private_key") + "/" + form.get("event_id");
		JSONArray events = events(player, form);
		for (int i = 0; i < events.length(); i++) {
			JSONObject event = events.getJSONObject(i);
			if (String.valueOf(event.getInt("id")).equals(form.get("event_id"))
					&& (event.optBoolean("allow_multiple") || !applied.containsKey(key))) {
				applied.put(key, applied.getOrDefault(key, 0) + 1);
				return new JSONObject().put("success", true).put("count", applied.get(key));
			}
		}
		return new JSONObject().put("success", false).put("count", applied.getOrDefault(key, 0));
	}

	/** Whether the player's local time (UTC plus tz_offset seconds) lies within the event's dates. */
	private static boolean isCurrent(JSONObject event, String tzOffset) throws JSONException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		String now = format.format(new Date(System.currentTimeMillis() + 1000L * Integer.parseInt(tzOffset.replace("+", "").trim())));
		return now.compareTo(event.getString("start_date")) >= 0 && now.compareTo(event.getString("end_date")) <= 0;
	}
}
