/* Stand-in backend data (part of the api.example replacement): the in-memory state seeded from data.json,
   plus sessions (tokens) and verification codes. Callers synchronise on the Store. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class Store {

    static final long TOKEN_TTL_MS = 30L * 24 * 3600 * 1000;
    static final long CODE_TTL_MS = 10L * 60 * 1000;

    /** All collections, under the same top-level keys as data.json ("users", "ad", "version", ...). */
    final JsonObject data;
    /** token -> session. */
    final Map<String, Session> sessions = new HashMap<String, Session>();
    /** phone or lower-cased e-mail -> last code sent. */
    final Map<String, Code> codes = new HashMap<String, Code>();
    /** normalised path -> parameters of the last request (for tests). */
    final Map<String, Map<String, String>> lastParams = new HashMap<String, Map<String, String>>();
    final SecureRandom random = new SecureRandom();
    /** Stored files by path ("files/..."), served back as they are. */
    final Map<String, byte[]> files = new HashMap<String, byte[]>();

    Store(JsonObject data) {
        this.data = data;
        // seeded files (base64 under "files") are served like uploaded ones
        for (Map.Entry<String, JsonElement> e : obj("files").entrySet()) {
            files.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
        }
    }

    static final class Session {
        final long userId;
        final long expires;

        Session(long userId, long expires) {
            this.userId = userId;
            this.expires = expires;
        }
    }

    static final class Code {
        final String code;
        final long expires;

        Code(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    // ---- collections ----

    /** The array under key, created empty when absent. */
    JsonArray list(String key) {
        JsonElement e = data.get(key);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            data.add(key, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    /** The object under key, created empty when absent. */
    JsonObject obj(String key) {
        JsonElement e = data.get(key);
        if (e == null || !e.isJsonObject()) {
            JsonObject o = new JsonObject();
            data.add(key, o);
            return o;
        }
        return e.getAsJsonObject();
    }

    /** First record of collection key whose field equals value (compared as text, ignoring case); null if none. */
    JsonObject find(String key, String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonElement e : list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (value.equalsIgnoreCase(str(o, field))) return o;
        }
        return null;
    }

    JsonObject byId(String key, long id) {
        return find(key, "id", String.valueOf(id));
    }

    long nextId(String key) {
        long max = 0;
        for (JsonElement e : list(key)) max = Math.max(max, num(e.getAsJsonObject(), "id"));
        return max + 1;
    }

    int count(String key, String field, String value) {
        int n = 0;
        for (JsonElement e : list(key)) {
            if (value.equalsIgnoreCase(str(e.getAsJsonObject(), field))) n++;
        }
        return n;
    }

    // ---- sessions ----

    String newToken(long userId) {
        String token = randomHex(16);
        sessions.put(token, new Session(userId, System.currentTimeMillis() + TOKEN_TTL_MS));
        return token;
    }

    /** The user of a valid token, or null (unknown or expired; expired ones are dropped). */
    JsonObject userOf(String token) {
        if (token == null || token.isEmpty()) return null;
        Session s = sessions.get(token);
        if (s == null) return null;
        if (s.expires < System.currentTimeMillis()) {
            sessions.remove(token);
            return null;
        }
        return byId("users", s.userId);
    }

    // ---- verification codes ----

    String newCode(String account) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(account.toLowerCase(Locale.US), new Code(code, System.currentTimeMillis() + CODE_TTL_MS));
        return code;
    }

    String lastCode(String account) {
        Code c = account == null ? null : codes.get(account.trim().toLowerCase(Locale.US));
        return c == null ? null : c.code;
    }

    /** True when code is the unexpired one last sent to account. */
    boolean codeOk(String account, String code) {
        Code c = codes.get(account.toLowerCase(Locale.US));
        return c != null && c.expires >= System.currentTimeMillis() && c.code.equals(code);
    }

    /** A used code cannot be used again. */
    void useCode(String account) {
        codes.remove(account.toLowerCase(Locale.US));
    }

    // ---- helpers ----

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String k) {
        try {
            return (long) Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double dbl(JsonObject o, String k) {
        try {
            return Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** A time given as unix seconds, milliseconds or "yyyy-MM-dd[ HH:mm:ss]" text, in ms; 0 if none. */
    static long timeMs(JsonObject o, String k) {
        String v = str(o, k);
        if (v.isEmpty()) return 0;
        if (v.matches("\\d+(\\.\\d+)?")) {
            long n = (long) Double.parseDouble(v);
            return n > 100000000000L ? n : n * 1000;
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String p : patterns) {
            try {
                return new SimpleDateFormat(p, Locale.US).parse(v).getTime();
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return 0;
    }
}
