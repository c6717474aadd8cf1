// Stand-in for the app's backend (Constant.JS_URL): a small HTTP server on 127.0.0.1 for every call in
// network/ApiService. This file is the HTTP side (form / multipart bodies, session cookie, /upload/ files);
// Store holds the state and does the work.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static BackendServer shared;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;

    private BackendServer(HttpServer http, ExecutorService pool, Store store) {
        this.http = http;
        this.pool = pool;
        this.store = store;
    }

    /** Starts a server on 127.0.0.1:port with the state of data.json (system property advisory.data, else stubs/server/data.json). */
    public static BackendServer start(int port) throws IOException {
        // The file is read once, at start. Every later change stays in memory and is never written
        // back, so each start begins again from the file's state.
        Path dataFile = Paths.get(System.getProperty("advisory.data", "stubs/server/data.json"));
        Store.Data data;
        try (Reader in = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = GSON.fromJson(in, Store.Data.class);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);   // bind first: a busy port leaves nothing behind
        Store store;
        try {
            // One upload folder per port, emptied at start, so runs that never call stop() leave one folder at most.
            Path dir = Paths.get(System.getProperty("java.io.tmpdir"), "advisory-upload-" + http.getAddress().getPort());
            clear(dir);
            store = new Store(data, Files.createDirectories(dir));
        } catch (IOException | RuntimeException e) {
            http.stop(0);
            throw e;
        }
        ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        BackendServer s = new BackendServer(http, pool, store);
        http.createContext("/", s::handle);
        http.setExecutor(pool);
        http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try {
            clear(store.uploadDir);   // the uploads go with the server
        } catch (IOException ignored) {
        }
        synchronized (BackendServer.class) {
            if (shared == this) shared = null;
        }
    }

    private static void clear(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return;
        try (java.util.stream.Stream<Path> files = Files.list(dir)) {
            for (Path p : (Iterable<Path>) files::iterator) Files.deleteIfExists(p);
        }
        Files.deleteIfExists(dir);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    private static int defaultPort() {
        return URI.create(System.getProperty("advisory.server", "http://127.0.0.1:18080")).getPort();
    }

    /**
     * One shared server per JVM on the port of advisory.server, started on first call. Returns null when
     * that port is already taken: Robolectric may load this class again in another class loader, whose
     * copy (or a server started by main) is then the one serving, and the app reaches it all the same.
     */
    public static synchronized BackendServer ensureStarted() {
        if (shared != null) return shared;
        try {
            shared = start(defaultPort());
            return shared;
        } catch (BindException e) {
            return null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(defaultPort());
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + s.port() + " (uploads in " + s.store.uploadDir + ")");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/upload/")) {
                serveUpload(ex, path.substring(8));
                return;
            }
            Store.Req r = parse(ex);
            Object reply = store.call(path, r);
            if (reply == null) {
                send(ex, 404, "text/plain", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            // Only login sets r.newSession, so this cookie is sent on that one reply. Nothing here
            // ever expires or clears it.
            if (r.newSession != null) ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + r.newSession + "; Path=/; HttpOnly");
            send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    /** GET /upload/<name> (any query, e.g. the video snapshot one, is ignored). */
    private void serveUpload(HttpExchange ex, String name) throws IOException {
        Path p = store.uploadDir.resolve(name).normalize();
        if (name.isEmpty() || name.contains("/") || !p.startsWith(store.uploadDir) || !Files.isRegularFile(p)) {
            send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(p));
    }

    private static Store.Req parse(HttpExchange ex) throws IOException {
        Store.Req r = new Store.Req();
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) for (String line : cookies) for (String c : line.split(";")) {
            c = c.trim();
            if (c.startsWith("JSESSIONID=")) r.session = c.substring(11);
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null) return r;
        if (type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            // Each byte becomes one char under ISO-8859-1, and URLDecoder then turns %xx runs into
            // UTF-8 text. Raw bytes above 127 that were sent unescaped stay as single Latin-1
            // chars.
            for (String pair : new String(body, StandardCharsets.ISO_8859_1).split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                r.f.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        } else if (type.toLowerCase().startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) multipart(body, m.group(1), r);
        }
        return r;
    }

    /** Splits a multipart/form-data body: parts with a filename become uploads, the others (text/plain) fields. */
    private static void multipart(byte[] body, String boundary, Store.Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = {'\r', '\n', '\r', '\n'};
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;   // closing delimiter
            start += 2;                                                                            // CRLF after it
            int next = indexOf(body, delim, start), head = indexOf(body, crlf2, start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            // The Math.max keeps the range from going backwards when a part is empty.
            byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));      // CRLF before next delimiter
            for (String h : headers.split("\r\n")) {
                if (!h.toLowerCase().startsWith("content-disposition:")) continue;
                Matcher n = NAME.matcher(h.substring(20)), fn = FILENAME.matcher(h);
                if (!n.find()) continue;
                if (fn.find()) {
                    Store.Upload u = new Store.Upload();
                    u.filename = fn.group(1);
                    u.data = content;
                    // A repeated field name replaces the earlier part in the map, so only the last
                    // one with that name is kept.
                    r.files.put(n.group(1), u);
                } else {
                    r.f.put(n.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
