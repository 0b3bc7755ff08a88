// Stand-in for the settings server at ConfigApp.SERVER_URL and the wallpaper files that it names; not
// part of the app's build. It serves the files under a folder (stubs/server/www) by the request's
// path, whatever the host, and a folder's index.json for a path that names a folder. The app
// reaches it as the JVM's HTTP proxy (http.proxyHost / http.proxyPort), so ConfigApp keeps its URLs.
// Start: java stubs/server/stub/SettingsServer.java [port, default 8080] [folder]
package stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class SettingsServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path root = Paths.get(args.length > 1 ? args[1] : "stubs/server/www");
        start(port, root);
        System.out.println("Serving " + root + " on 127.0.0.1:" + port);
    }

    public static HttpServer start(int port, Path folder) throws IOException {
        Path root = folder.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve("." + exchange.getRequestURI().getPath()).normalize();
            if (Files.isDirectory(file)) file = file.resolve("index.json");
            byte[] body = file.startsWith(root) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + (body == null ? 404 : 200));
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
