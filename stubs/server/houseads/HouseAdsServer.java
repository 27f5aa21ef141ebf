package houseads;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the maker's house-ads server, which can't be had here: serves the feed
 * (houseads.json) and the thumbnail beside this file over HTTP on localhost, at the port that
 * the library's setting house_ads_feed_url names. Tests and the README's start command start it.
 */
public class HouseAdsServer {
    public static final int PORT = 18080;
    private static final Path DIR = Paths.get("stubs", "server", "houseads");
    private static HttpServer mServer;

    /**
     * Starts the server once; later calls find it running.
     */
    public static synchronized void start() throws IOException {
        if (mServer != null)
            return;
        mServer = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        serve("/houseads.json", "houseads.json", "application/json");
        serve("/thumbnail.png", "thumbnail.png", "image/png");
        mServer.start();
    }

    private static void serve(String path, String fileName, String contentType) {
        mServer.createContext(path, exchange -> {
            byte[] body = Files.readAllBytes(DIR.resolve(fileName));
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }
}
