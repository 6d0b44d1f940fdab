/*
 * Stand-in for the game's servers (game server, service API, push, board, ad servers), which
 * this project does not have. The code's URLs stay as written: the hosts file stubs/hosts maps
 * their host names to 127.0.0.1 (or the address of the build property standin.ip), and this
 * server answers there, on port 80 (http) and 443
 * (https, with the certificate of the keystore named by the system property standin.keystore,
 * made by the build). Each area adds its routes: a host (or "*" for any) and a path prefix.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
	private static StandInServer instance;

	private final List<Object[]> routes = new CopyOnWriteArrayList<Object[]>();
	/** Every request answered so far: "METHOD host path?query" followed by its body. */
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	private final HttpServer http;
	private final HttpsServer https;

	private StandInServer() throws Exception {
		InetAddress loopback = InetAddress.getByName(System.getProperty("standin.ip", "127.0.0.1"));
		http = HttpServer.create(new InetSocketAddress(loopback, 80), 50);
		https = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
		char[] password = "standin".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
		ssl.init(kmf.getKeyManagers(), null, null);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		HttpHandler dispatcher = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				dispatch(exchange);
			}
		};
		for (HttpServer server : new HttpServer[] { http, https }) {
			server.createContext("/", dispatcher);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
	}

	/** Starts the server, once; later calls return the running one. */
	public static synchronized StandInServer start() throws Exception {
		if (instance == null) {
			instance = new StandInServer();
		}
		return instance;
	}

	public static synchronized void stop() {
		if (instance != null) {
			instance.http.stop(0);
			instance.https.stop(0);
			instance = null;
		}
	}

	/** Answers requests to host ("*" for any) whose path starts with pathPrefix; a later route of the same prefix replaces an earlier one. */
	public StandInServer route(String host, String pathPrefix, HttpHandler handler) {
		for (Object[] route : routes) {
			if (route[0].equals(host) && route[1].equals(pathPrefix)) {
				routes.remove(route);
			}
		}
		routes.add(new Object[] { host, pathPrefix, handler });
		return this;
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
		String path = exchange.getRequestURI().getPath();
		Object[] best = null;
		for (Object[] route : routes) {
			boolean hostMatches = route[0].equals("*") || route[0].equals(host);
			if (hostMatches && path.startsWith((String) route[1])
					&& (best == null || ((String) route[1]).length() > ((String) best[1]).length())) {
				best = route;
			}
		}
		byte[] body = readAll(exchange.getRequestBody());
		exchange.setAttribute("body", body);
		requests.add(exchange.getRequestMethod() + " " + host + exchange.getRequestURI() + "\n"
				+ new String(body, StandardCharsets.UTF_8));
		try {
			if (best == null) {
				reply(exchange, 404, "not found");
			} else {
				((HttpHandler) best[2]).handle(exchange);
			}
		} catch (RuntimeException e) {
			reply(exchange, 500, String.valueOf(e));
		} finally {
			exchange.close();
		}
	}

	/** The request body, as read by the dispatcher. */
	public static byte[] body(HttpExchange exchange) {
		return (byte[]) exchange.getAttribute("body");
	}

	/** The form fields of a request: its query and, for a form post, its body. */
	public static Map<String, String> form(HttpExchange exchange) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		List<String> parts = new ArrayList<String>();
		if (exchange.getRequestURI().getRawQuery() != null) {
			parts.add(exchange.getRequestURI().getRawQuery());
		}
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parts.add(new String(body(exchange), StandardCharsets.UTF_8));
		}
		for (String part : parts) {
			for (String pair : part.split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	public static void reply(HttpExchange exchange, int status, String body) throws IOException {
		reply(exchange, status, body.getBytes(StandardCharsets.UTF_8));
	}

	public static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
