// Stand-in for the vendor's API server: `java stubs/server/apiserver/ApiServer.java [port]` (8080
// by default) prints each request that reaches it on localhost with its form-decoded body, answers
// POSTs (app version submissions, reports) with 200 and serves no pages (404).
package apiserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

public class ApiServer {
	/** Port 0 takes a free one; each request is handed on as "METHOD path body". */
	public static HttpServer start(int port, Consumer<String> requests) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String method = exchange.getRequestMethod();
			requests.accept(method + " " + exchange.getRequestURI() + " " + URLDecoder.decode(body, StandardCharsets.UTF_8));
			exchange.sendResponseHeaders(method.equals("POST") ? 200 : 404, -1);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		start(port, System.out::println);
		System.out.println("API server stand-in on http://localhost:" + port + "/");
	}
}
