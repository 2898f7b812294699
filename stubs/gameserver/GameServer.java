// Stand-in for the game's own server: /args answers the args it was given, /order a new order
// number (result 1), or result 0 when pointid or money is missing. Args: <port> <args file>
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicLong;

public class GameServer {

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new String(Files.readAllBytes(Paths.get(args[1])), "UTF-8"));
	}

	public static HttpServer start(int port, String gameArgs) throws IOException {
		AtomicLong orders = new AtomicLong(System.currentTimeMillis());
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/args", exchange -> reply(exchange, gameArgs));
		server.createContext("/order", exchange -> {
			String query = "&" + exchange.getRequestURI().getQuery();
			if (query.matches(".*&pointid=[^&]+.*") && query.matches(".*&money=[^&]+.*")) {
				reply(exchange, "{\"result\":1,\"orderno\":\"" + orders.incrementAndGet() + "\",\"payinfo\":{}}");
			} else {
				reply(exchange, "{\"result\":0,\"msg\":\"订单缺少计费点或金额\"}");
			}
		});
		server.start();
		return server;
	}

	public static void reply(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
