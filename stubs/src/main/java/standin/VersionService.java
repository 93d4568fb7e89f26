// Stand-in for the version service that the plug-in's update check asks: an HTTP server on a
// loopback port that answers a POST naming "resource=<id>" with the version it was started with
// for that id, and 404 for any other. Usage: VersionService <port> <id>=<version> ...
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public class VersionService {
    public static void main(String[] args) throws IOException {
        Map<String, String> versions = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            versions.put(args[i].split("=")[0], args[i].split("=")[1]);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String body = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).readLine();
            String version = null;
            for (String field : String.valueOf(body).split("&")) {
                if (field.startsWith("resource=")) {
                    version = versions.get(field.substring("resource=".length()));
                }
            }
            if (version == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] answer = version.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
            }
            exchange.close();
        });
        server.start();
    }
}
