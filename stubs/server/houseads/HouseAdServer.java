// Stand-in for the two hosts that FirstOne calls and that can't be had here, the house-ad server
// (houseads.example) and the store (play.google.com): a small HTTP server on 127.0.0.1 that serves
// what they would from a folder. Its files answer as /<name> (404 when missing), and
// /store/apps/details?id=<package> answers 200 for a package listed in the folder's catalogue.txt
// and 404 for any other.
package houseads;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class HouseAdServer {

    private static final List<String> HOSTS = Arrays.asList("houseads.example", "play.google.com");

    /** Serves dir on a free port and points https for the two hosts at it. */
    public static HttpServer start(File dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File(dir, path);
            File catalogue = new File(dir, "catalogue.txt");
            byte[] body = null;
            if (path.equals("/store/apps/details")) {
                String id = String.valueOf(exchange.getRequestURI().getQuery()).replaceFirst("^id=", "");
                if (catalogue.isFile() && Files.readAllLines(catalogue.toPath()).contains(id))
                    body = id.getBytes();
            } else if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null)
                exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("houseads.port", String.valueOf(server.getAddress().getPort()));
        route();
        return server;
    }

    // The factory can be set once per JVM, and every Robolectric sandbox shares java.net.URL, so
    // the flag and the port live in system properties.
    private static void route() throws IOException {
        if (System.getProperty("houseads.routed") != null)
            return;
        // Made before the factory is set, it keeps the JDK's own https handler for other hosts.
        URL jdkHttps = new URL("https://localhost/");
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (HOSTS.contains(url.getHost()))
                    return new URL("http", "127.0.0.1", Integer.getInteger("houseads.port"), url.getFile())
                            .openConnection();
                return new URL(jdkHttps, url.toString()).openConnection();
            }
        });
        System.setProperty("houseads.routed", "true");
    }
}
