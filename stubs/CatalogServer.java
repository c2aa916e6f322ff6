/*
 * Stand-in for the maker's catalogue and download server (the host behind Store.PublicFetcher's apps.json and
 * each release's APK url), which cannot be reached here. It serves one folder over HTTP:
 *   - apps.json with an ETag computed from its bytes, and 304 to a matching If-None-Match;
 *   - every other file (the APKs) with Content-Length, HEAD, and Range: 206 with Content-Range, 416 past the end.
 * Start it with `java stubs/CatalogServer.java stubs/catalog 8080`, or in a test with CatalogServer.start(folder, 0).
 * stubs/make-catalog.sh builds the catalogue in stubs/catalog.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CatalogServer {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Path.of(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Serves [folder] on [port] of 127.0.0.1 (0 takes any free port; read it from getAddress()). */
    public static HttpServer start(Path folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Path root = folder.toAbsolutePath().normalize();
        server.createContext("/", ex -> {
            try (ex) {
                serve(ex, root);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        server.start();
        return server;
    }

    /** The base URL a catalogue on [server] is reached at, ending in a slash. */
    public static String base(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static void serve(HttpExchange ex, Path root) throws Exception {
        String method = ex.getRequestMethod();
        Path file = root.resolve(ex.getRequestURI().getPath().substring(1)).normalize();
        if (!method.equals("GET") && !method.equals("HEAD")) { ex.sendResponseHeaders(405, -1); return; }
        if (!file.startsWith(root) || !Files.isRegularFile(file)) { ex.sendResponseHeaders(404, -1); return; }
        byte[] bytes = Files.readAllBytes(file);
        boolean head = method.equals("HEAD");
        if (file.getFileName().toString().equals("apps.json")) {
            String etag = "\"" + HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes)) + "\"";
            ex.getResponseHeaders().set("ETag", etag);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            if (etag.equals(ex.getRequestHeaders().getFirst("If-None-Match"))) { ex.sendResponseHeaders(304, -1); return; }
            send(ex, 200, bytes, 0, bytes.length, head);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m == null || !m.matches()) { send(ex, 200, bytes, 0, bytes.length, head); return; }
        long from = Long.parseLong(m.group(1));
        long to = m.group(2).isEmpty() ? bytes.length - 1 : Math.min(Long.parseLong(m.group(2)), bytes.length - 1);
        if (from >= bytes.length || from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
            ex.sendResponseHeaders(416, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        send(ex, 206, bytes, (int) from, (int) (to - from + 1), head);
    }

    private static void send(HttpExchange ex, int code, byte[] bytes, int off, int len, boolean head) throws IOException {
        // A HEAD answer carries the Content-Length of the body a GET would get, and no body.
        ex.getResponseHeaders().set("Content-Length", Integer.toString(len));
        ex.sendResponseHeaders(code, head ? -1 : len);
        if (!head) try (OutputStream out = ex.getResponseBody()) { out.write(bytes, off, len); }
    }
}
