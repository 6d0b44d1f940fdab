/*
 * Stand-in for the push server (https://push.example/c2dm.php), which this project does not
 * have: it takes the device registrations that sspush.RegisterTask posts as a form and keeps the
 * latest one of each device, by app and device uid, for tests to read. It also serves the
 * pictures of big picture pushes: /img/<width>x<height>.png, a plain image of that size.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class PushRoutes implements HttpHandler {
	/** The registrations received, by "appname/deviceuid": the form fields of the latest. */
	public static final Map<String, Map<String, String>> registrations = new ConcurrentHashMap<String, Map<String, String>>();

	public static void install(StandInServer server) {
		server.route("push.example", "/c2dm.php", new PushRoutes());
		server.route("push.example", "/img/", exchange -> {
			String[] size = exchange.getRequestURI().getPath().replaceAll(".*/|\\.png$", "").split("x");
			BufferedImage image = new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]), BufferedImage.TYPE_INT_RGB);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			StandInServer.reply(exchange, 200, png.toByteArray());
		});
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = StandInServer.form(exchange);
		String status = String.valueOf(form.get("status"));
		if (!"POST".equals(exchange.getRequestMethod()) || !"register".equals(form.get("task"))) {
			StandInServer.reply(exchange, 400, "{\"result\":\"unknown task\"}");
		} else if (isEmpty(form.get("appname")) || isEmpty(form.get("deviceuid")) || isEmpty(form.get("devicetoken"))
				|| !(status.equals("active") || status.equals("uninstalled"))) {
			StandInServer.reply(exchange, 400, "{\"result\":\"missing fields\"}");
		} else {
			registrations.put(form.get("appname") + "/" + form.get("deviceuid"), form);
			StandInServer.reply(exchange, 200, "{\"result\":\"" + status + "\"}");
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}
}
