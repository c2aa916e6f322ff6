// Stands in for the user's own ingest server, the one "All data to my server" sends to (its address and token are
// settings that Study Home hands over). It takes the batches that EventUploader posts:
//   {"session": "...", "token": "...", "events": [{"key": "...", "event": {...}}, ...]}
// checks the token (401 when wrong), answers 400 to a malformed batch, 413 to one of more than maxBatch events, and
// otherwise 200 with {"results": [{"i": n, "reason": "duplicate" | "invalid"}]} for the items it did not store.
// Stored events are kept in memory (GET /events lists them) and, given a file, appended to it one JSON line each.
//
//   java stubs/IngestServer.java <port> <token> [maxBatch] [file]
//
// then point the app's sync settings at http://127.0.0.1:<port>/ingest with the same token.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class IngestServer {
    private final HttpServer http;
    private final String token;
    private final int maxBatch;
    private final Path file;
    /** Dedupe key → the event's JSON text, in arrival order. */
    private final Map<String, String> stored = new LinkedHashMap<>();

    public IngestServer(int port, String token, int maxBatch, Path file) throws IOException {
        this.token = token;
        this.maxBatch = maxBatch;
        this.file = file;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/ingest", this::ingest);
        http.createContext("/events", this::list);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        int maxBatch = args.length > 2 ? Integer.parseInt(args[2]) : 200;
        Path file = args.length > 3 ? Path.of(args[3]) : null;
        IngestServer s = new IngestServer(Integer.parseInt(args[0]), args[1], maxBatch, file);
        System.out.println("ingest server on http://127.0.0.1:" + s.port() + "/ingest");
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** The stored events' JSON, in arrival order. */
    public synchronized List<String> events() { return new ArrayList<>(stored.values()); }

    private void ingest(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) { answer(ex, 405, ""); return; }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Object batch;
        try { batch = new Json(body).whole(); } catch (RuntimeException e) { answer(ex, 400, "{\"error\":\"malformed\"}"); return; }
        if (!(batch instanceof Map) || !(((Map<?, ?>) batch).get("events") instanceof List)) {
            answer(ex, 400, "{\"error\":\"malformed\"}");
            return;
        }
        Map<?, ?> b = (Map<?, ?>) batch;
        if (!token.equals(b.get("token"))) { answer(ex, 401, "{\"error\":\"token\"}"); return; }
        List<?> events = (List<?>) b.get("events");
        if (events.size() > maxBatch) { answer(ex, 413, "{\"error\":\"too large\"}"); return; }
        StringBuilder results = new StringBuilder();
        synchronized (this) {
            for (int i = 0; i < events.size(); i++) {
                String reason = null;
                Object item = events.get(i);
                Object key = item instanceof Map ? ((Map<?, ?>) item).get("key") : null;
                Object event = item instanceof Map ? ((Map<?, ?>) item).get("event") : null;
                if (!(key instanceof String) || !(event instanceof Raw)) reason = "invalid";
                else if (stored.containsKey(key)) reason = "duplicate";
                else {
                    stored.put((String) key, ((Raw) event).text);
                    if (file != null) {
                        Files.writeString(file, ((Raw) event).text + "\n", StandardCharsets.UTF_8,
                            StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                    }
                }
                if (reason != null) {
                    if (results.length() > 0) results.append(',');
                    results.append("{\"i\":").append(i).append(",\"reason\":\"").append(reason).append("\"}");
                }
            }
        }
        answer(ex, 200, "{\"results\":[" + results + "]}");
    }

    private void list(HttpExchange ex) throws IOException {
        answer(ex, 200, "{\"events\":[" + String.join(",", events()) + "]}");
    }

    private static void answer(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    /** An object value with the JSON text it was read from. */
    private static final class Raw extends LinkedHashMap<String, Object> {
        String text;
    }

    /** Just enough JSON: objects (as Raw), arrays, strings, and the other literals as text. */
    private static final class Json {
        private final String s;
        private int i;

        Json(String s) { this.s = s; }

        Object whole() {
            Object v = value();
            space();
            if (i != s.length()) throw new IllegalArgumentException("trailing text");
            return v;
        }

        private Object value() {
            space();
            if (i >= s.length()) throw new IllegalArgumentException("end of text");
            char c = s.charAt(i);
            if (c == '{') {
                int start = i++;
                Raw o = new Raw();
                space();
                if (!next('}')) {
                    do {
                        space();
                        String k = string();
                        space();
                        expect(':');
                        o.put(k, value());
                        space();
                    } while (next(','));
                    expect('}');
                }
                o.text = s.substring(start, i);
                return o;
            }
            if (c == '[') {
                i++;
                List<Object> a = new ArrayList<>();
                space();
                if (!next(']')) {
                    do { a.add(value()); space(); } while (next(','));
                    expect(']');
                }
                return a;
            }
            if (c == '"') return string();
            int start = i;
            while (i < s.length() && "{}[],: \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            if (start == i) throw new IllegalArgumentException("unexpected " + c);
            return s.substring(start, i);
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                if (i >= s.length()) throw new IllegalArgumentException("open string");
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': b.append('\n'); break;
                        case 't': b.append('\t'); break;
                        case 'r': b.append('\r'); break;
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: b.append(e);
                    }
                } else b.append(c);
            }
        }

        private void space() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        private boolean peek(char c) { return i < s.length() && s.charAt(i) == c; }

        private boolean next(char c) {
            if (!peek(c)) return false;
            i++;
            return true;
        }

        private void expect(char c) {
            if (!next(c)) throw new IllegalArgumentException("expected " + c + " at " + i);
        }
    }
}
