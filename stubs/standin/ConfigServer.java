// Stands in for the ad-config server: serves the config JSON on 127.0.0.1 at /game_store/service/ads/578.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class ConfigServer {
    public static final String PATH = "/game_store/service/ads/578";

    /** Serves json (re-read per request) at PATH on 127.0.0.1:port (0: any free port); other paths get 404. */
    public static HttpServer start(int port, Path json) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            boolean found = PATH.equals(exchange.getRequestURI().getPath());
            byte[] body = found ? Files.readAllBytes(json) : "not found".getBytes();
            exchange.getResponseHeaders().set("Content-Type", found ? "application/json; charset=utf-8" : "text/plain");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** The config URL the server answers on. */
    public static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    /** args: [port, default 8080] [json file, default stubs/config/ads.json]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path json = Path.of(args.length > 1 ? args[1] : "stubs/config/ads.json");
        System.out.println("serving " + json + " on " + url(start(port, json)));
    }
}
