/*
 * Stand-in for the server that an app points NetConnectTask at; none can be had here.
 * Run as: java stubs/EchoServer.java PORT
 * Listens on localhost only and answers every request with HTTP 200 and a text body that echoes
 * the request's method, its headers and its body.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;

public class EchoServer {

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		server.createContext("/", EchoServer::echo);
		server.start();
		System.out.println("EchoServer on http://localhost:" + args[0] + "/");
	}

	static void echo(HttpExchange exchange) throws java.io.IOException {
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		reply.write((exchange.getRequestMethod() + "\n").getBytes("UTF-8"));
		for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet())
			reply.write((header.getKey() + ": " + String.join(",", header.getValue()) + "\n").getBytes("UTF-8"));
		reply.write('\n');
		InputStream in = exchange.getRequestBody();
		byte[] buf = new byte[1024];
		int length;
		while ((length = in.read(buf)) > 0)
			reply.write(buf, 0, length);
		exchange.sendResponseHeaders(200, reply.size());
		OutputStream out = exchange.getResponseBody();
		out.write(reply.toByteArray());
		out.close();
	}
}
