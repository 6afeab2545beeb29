/* Stand-in endpoints for the chat: the translation service behind a chat message's long press.
   The app calls Baidu's general translation API at CONFIG.TRANSLATE_URL; here it answers in that API's
   shape (bean.TranslateBean) from a small glossary in data.json ("translations"). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

final class ChatApi {

    private final Store store;

    ChatApi(Api api, Store store) {
        this.store = store;
        api.on("api/trans/vip/translate", this::translate);
    }

    /**
     * POST q, from (auto), to (en|zh), appid, salt, sign = md5(appid+q+salt+secret). Each line of q
     * becomes one trans_result {src, dst}; a line the glossary lacks stays as it is. Errors come as
     * Baidu's {error_code, error_msg}.
     */
    private JsonObject translate(ApiServer.Req r) {
        JsonObject account = store.obj("translate_account");
        String q = r.params.containsKey("q") ? r.params.get("q") : "";
        String sign = md5(r.str("appid") + q + r.str("salt") + Store.str(account, "secret"));
        if (!r.str("appid").equals(Store.str(account, "appid")) || !sign.equalsIgnoreCase(r.str("sign"))) {
            return error("54001", "Invalid Sign");
        }
        String to = r.str("to");
        if (!to.equals("en") && !to.equals("zh")) return error("58001", "INVALID_TO_PARAM");
        if (q.trim().isEmpty()) return error("54000", "PARAM_FROM_TO_OR_Q_EMPTY");
        JsonArray results = new JsonArray();
        for (String line : q.split("\n")) {
            JsonObject known = store.find("translations", to.equals("en") ? "zh" : "en", line.trim());
            JsonObject one = new JsonObject();
            one.addProperty("src", line);
            one.addProperty("dst", known == null ? line : Store.str(known, to));
            results.add(one);
        }
        JsonObject o = new JsonObject();
        o.addProperty("from", to.equals("en") ? "zh" : "en");
        o.addProperty("to", to);
        o.add("trans_result", results);
        return o;
    }

    private static JsonObject error(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("error_msg", msg);
        return o;
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
