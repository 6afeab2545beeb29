/* Stand-in for the app's JSON backend at https://api.example/ (not available) and for the Qiniu picture store it
   hands upload tokens for: a small in-memory HTTP server (JDK com.sun.net.httpserver + Gson), seeded from
   data.json. Endpoints live in server.Api. */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The server: start/stop, request parsing (query, url-encoded and multipart bodies), JSON replies. */
public class ApiServer {

    private final HttpServer http;
    private final ExecutorService pool;
    final Store store;
    final Api api;

    private ApiServer(HttpServer http, ExecutorService pool, Store store) {
        this.http = http;
        this.pool = pool;
        this.store = store;
        this.api = new Api(store);
    }

    /** Starts on 127.0.0.1:port (0 = any free port), seeded from data.json. */
    public static ApiServer start(int port) {
        return start(port, loadSeed());
    }

    /** Starts with the given seed (same top-level keys as data.json); the seed is copied. */
    public static ApiServer start(int port, JsonObject seed) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "api-server");
                t.setDaemon(true);
                return t;
            });
            final ApiServer server = new ApiServer(http, pool, new Store(seed.deepCopy()));
            http.createContext("/", server::serve);
            http.setExecutor(pool);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start api server on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last verification code sent to this phone or e-mail (get_code / sms), or null. */
    public String lastCode(String phoneOrMail) {
        synchronized (store) {
            return store.lastCode(phoneOrMail);
        }
    }

    /** How many home/index/douyin_ad_log calls came with this type (0 = launch, 1 = register). */
    public int adLogCount(String type) {
        synchronized (store) {
            return store.count("douyin_ad_log", "type", type);
        }
    }

    /** The parameters of the last request to this path (normalised, e.g. "app/user/login"), or null. */
    public Map<String, String> lastParams(String path) {
        synchronized (store) {
            Map<String, String> p = store.lastParams.get(Req.normalise(path));
            return p == null ? null : new LinkedHashMap<String, String>(p);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        ApiServer server = start(port);
        System.out.println("api server on http://127.0.0.1:" + server.port() + "/");
        Thread.currentThread().join();
    }

    static JsonObject loadSeed() {
        try {
            InputStream in = ApiServer.class.getResourceAsStream("/data.json");
            if (in == null) {
                File f = new File("stubs/server/data.json");
                if (!f.isFile()) throw new IllegalStateException("data.json not on the class path nor at " + f.getAbsolutePath());
                in = new FileInputStream(f);
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read data.json", e);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject reply;
        try {
            Req req = Req.read(ex);
            byte[] file;
            synchronized (store) {
                store.lastParams.put(req.path, req.params);
                file = store.files.get(req.path);
                // Qiniu's form upload (the picture store's stand-in) posts to the root
                reply = file != null ? null : req.path.isEmpty() && "POST".equals(req.method) ? api.formUpload(req) : api.handle(req);
            }
            if (file != null) {
                // an uploaded (or seeded) file, served back at its own path
                ex.sendResponseHeaders(200, file.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(file);
                }
                return;
            }
            if (reply == null) {
                status = 404;
                reply = Api.msg(0, "unknown");
            }
        } catch (Api.Fail f) {
            // a failed form upload: its HTTP status and {error}, as Qiniu answers
            status = f.s;
            reply = new JsonObject();
            reply.addProperty("error", f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = Api.msg(0, "server error: " + e);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** One request: normalised path ("app/user/login"), text parameters and uploaded files. */
    static final class Req {
        final String method;
        final String path;
        /** The Host header ("127.0.0.1:8088"), for URLs that point back at this server. */
        String host = "";
        final Map<String, String> params = new LinkedHashMap<String, String>();
        final Map<String, Upload> files = new LinkedHashMap<String, Upload>();

        Req(String method, String path) {
            this.method = method;
            this.path = normalise(path);
        }

        /** "//app//user/login/" -> "app/user/login". */
        static String normalise(String path) {
            String p = path == null ? "" : path.replaceAll("/+", "/");
            if (p.startsWith("/")) p = p.substring(1);
            if (p.endsWith("/")) p = p.substring(0, p.length() - 1);
            return p;
        }

        String str(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        static Req read(HttpExchange ex) throws IOException {
            // the raw request target: java.net.URI would read "//app/x" as host "app" + path "/x"
            String target = ex.getRequestURI().toString();
            if (target.matches("(?i)https?://.*")) {
                int slash = target.indexOf('/', target.indexOf("//") + 2);
                target = slash < 0 ? "/" : target.substring(slash);
            }
            int q = target.indexOf('?');
            int hash = target.indexOf('#');
            String rawPath = q >= 0 ? target.substring(0, q) : hash >= 0 ? target.substring(0, hash) : target;
            String rawQuery = q < 0 ? null : hash > q ? target.substring(q + 1, hash) : target.substring(q + 1);
            Req r = new Req(ex.getRequestMethod(), URLDecoder.decode(rawPath, "UTF-8"));
            if (ex.getRequestHeaders().getFirst("Host") != null) r.host = ex.getRequestHeaders().getFirst("Host");
            parseForm(rawQuery, r.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && type != null) {
                String lower = type.toLowerCase();
                if (lower.startsWith("multipart/form-data")) {
                    parseMultipart(body, boundary(type), r);
                } else if (lower.startsWith("application/x-www-form-urlencoded")) {
                    parseForm(new String(body, StandardCharsets.UTF_8), r.params);
                }
            }
            return r;
        }

        private static void parseForm(String s, Map<String, String> into) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }

        private static String boundary(String type) {
            for (String part : type.split(";")) {
                String p = part.trim();
                if (p.toLowerCase().startsWith("boundary=")) {
                    String b = p.substring(9);
                    if (b.startsWith("\"") && b.endsWith("\"") && b.length() >= 2) b = b.substring(1, b.length() - 1);
                    return b;
                }
            }
            throw new IllegalArgumentException("multipart without boundary");
        }

        private static void parseMultipart(byte[] body, String boundary, Req r) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF after the delimiter
                int headEnd = indexOf(body, blank, start);
                if (headEnd < 0) break;
                String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataStart = headEnd + blank.length;
                int dataEnd = indexOf(body, next, dataStart);
                if (dataEnd < 0) break;
                String name = null, fileName = null, partType = null;
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        name = attr(line, "name");
                        fileName = attr(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        partType = line.substring(13).trim();
                    }
                }
                byte[] data = new byte[dataEnd - dataStart];
                System.arraycopy(body, dataStart, data, 0, data.length);
                if (name != null) {
                    if (fileName != null) r.files.put(name, new Upload(fileName, partType, data));
                    else r.params.put(name, new String(data, StandardCharsets.UTF_8));
                }
                pos = dataEnd + 2;
            }
        }

        private static String attr(String header, String key) {
            for (String part : header.split(";")) {
                String p = part.trim();
                if (p.toLowerCase().startsWith(key + "=")) {
                    String v = p.substring(key.length() + 1);
                    if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) v = v.substring(1, v.length() - 1);
                    return v;
                }
            }
            return null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) {
                    if (hay[i + j] != needle[j]) continue outer;
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /** One uploaded file of a multipart request. */
    static final class Upload {
        final String fileName;
        final String contentType;
        final byte[] data;

        Upload(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }
}
