/*
 * Stand-in for the board and coupon web servers (board.service.example, coupon.service.example):
 * a plain page for each address, naming what was asked for, with the link by which the real
 * pages close themselves (ssboard://?action=close, sscoupon://?action=close).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

public final class BoardRoutes {
	private BoardRoutes() {
	}

	public static void install(StandInServer server) {
		server.route("board.service.example", "/", page("Board", "ssboard"));
		server.route("coupon.service.example", "/", page("Coupon", "sscoupon"));
	}

	private static HttpHandler page(final String title, final String scheme) {
		return new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				StringBuilder html = new StringBuilder("<html><body><h1>" + title + " "
						+ exchange.getRequestURI().getPath().replace("<", "&lt;") + "</h1><ul>");
				for (Map.Entry<String, String> field : StandInServer.form(exchange).entrySet()) {
					html.append("<li>").append(field.getKey()).append(": ")
							.append(field.getValue().replace("<", "&lt;")).append("</li>");
				}
				html.append("</ul><a href=\"" + scheme + "://" + title.toLowerCase() + "?action=close\">Close</a></body></html>");
				exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
				StandInServer.reply(exchange, 200, html.toString());
			}
		};
	}
}
