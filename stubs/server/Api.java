/* Stand-in backend endpoints (part of the api.example replacement): one handler dispatching on the normalised
   path ("app/user/login") to small methods. Replies use the JSON shapes the app's beans read with Gson.
   Chinese reply texts are written as unicode escapes so the file compiles under any source encoding. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class Api {

    /** One endpoint: request in, reply out (throw Fail for an s:0 / s:-1 reply). */
    interface Endpoint {
        JsonObject call(ApiServer.Req r);
    }

    /** A failure reply {s, msg}. */
    static final class Fail extends RuntimeException {
        final int s;

        Fail(int s, String msg) {
            super(msg);
            this.s = s;
        }
    }

    static final String RELOGIN = "\u8bf7\u91cd\u65b0\u767b\u5f55";
    static final String BAD_LOGIN = "\u8d26\u53f7\u6216\u5bc6\u7801\u9519\u8bef";
    static final String BAD_ACCOUNT = "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u6216\u90ae\u7bb1";
    static final String BAD_PHONE = "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7";
    static final String BAD_CODE = "\u9a8c\u8bc1\u7801\u9519\u8bef\u6216\u5df2\u8fc7\u671f";
    static final String NO_PWD = "\u8bf7\u8f93\u5165\u5bc6\u7801";

    private final Store store;
    private final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();

    Api(Store store) {
        this.store = store;
        // start flow
        on("app/user/loading_ad", this::loadingAd);
        on("home/index/douyin_ad_log", this::adLog);
        on("app/user/login", this::login);
        on("app/apiv3/checkUserPhone", this::checkUserPhone);
        // account
        on("app/user/get_code", this::getCode);
        on("app/user/sms", this::sms);
        on("app/user/reg", this::reg);
        on("app/user/rpwd", this::rpwd);
        on("app/apiv3/bindUserPhone", this::bindUserPhone);
        on("app/apiv3/change_pwd", this::changePwd);
        on("app/apiv3/my_main", this::myMain);
        on("app/apiv3/getUploadToken", this::getUploadToken);
        on("app/apiv3/change_info", this::changeInfo);
        on("app/apiv3/buyer_card", this::buyerCard);
        on("app/apiv3/android_update", this::androidUpdate);
        new ChatApi(this, store);
        new UserListApi(this, store);
        new DealerApi(this, store);
        new VideoApi(this, store);
        new CatalogApi(this, store);
        new OrderEndpoints(this, store);
    }

    /** Adds an endpoint; the other endpoint files of this package register theirs here. */
    void on(String path, Endpoint e) {
        routes.put(path, e);
    }

    /** The reply for a request, or null for an unknown path. */
    JsonObject handle(ApiServer.Req r) {
        Endpoint e = routes.get(r.path);
        if (e == null) return null;
        try {
            // a token the server does not know (or an expired one) means "not logged in", whatever the endpoint
            if (!r.str("token").isEmpty() && store.userOf(r.str("token")) == null) throw new Fail(-1, RELOGIN);
            return e.call(r);
        } catch (Fail f) {
            return msg(f.s, f.getMessage());
        }
    }

    // ---------------- start flow ----------------

    private JsonObject loadingAd(ApiServer.Req r) {
        JsonElement ad = store.data.get("ad");
        if (ad == null || !ad.isJsonObject()) throw new Fail(0, "\u6682\u65e0\u5e7f\u544a");
        JsonObject o = ok("ok");
        o.addProperty("ad_path", imageUrl(Store.str(ad.getAsJsonObject(), "ad_path")));
        o.addProperty("ad_url", Store.str(ad.getAsJsonObject(), "ad_url"));
        return o;
    }

    private JsonObject adLog(ApiServer.Req r) {
        JsonObject log = new JsonObject();
        log.addProperty("id", store.nextId("douyin_ad_log"));
        log.addProperty("type", r.str("type"));
        log.addProperty("mac", r.str("mac"));
        log.addProperty("os", r.str("os"));
        log.addProperty("addtime", Store.now());
        store.list("douyin_ad_log").add(log);
        return ok("ok");
    }

    private JsonObject login(ApiServer.Req r) {
        JsonObject user = userByAccount(r.str("account"));
        if (user == null || r.str("pwd").isEmpty() || !r.str("pwd").equals(Store.str(user, "pwd"))) {
            throw new Fail(0, BAD_LOGIN);
        }
        user.addProperty("logintime", Store.now());
        return userReply(user, store.newToken(Store.num(user, "id")), "\u767b\u5f55\u6210\u529f");
    }

    private JsonObject checkUserPhone(ApiServer.Req r) {
        JsonObject user = me(r);
        if (Store.str(user, "mobile").isEmpty()) return msg(0, "\u672a\u7ed1\u5b9a\u624b\u673a\u53f7");
        return ok("\u5df2\u7ed1\u5b9a\u624b\u673a\u53f7");
    }

    // ---------------- account ----------------

    private JsonObject getCode(ApiServer.Req r) {
        String account = r.str("phone_mail");
        if (!isPhone(account) && !isMail(account)) throw new Fail(0, BAD_ACCOUNT);
        store.newCode(account);
        return ok("\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001");
    }

    private JsonObject sms(ApiServer.Req r) {
        String phone = r.str("phone");
        if (!isPhone(phone)) throw new Fail(0, BAD_PHONE);
        store.newCode(phone);
        return ok("\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001");
    }

    private JsonObject reg(ApiServer.Req r) {
        String account = r.str("phone");
        if (!isPhone(account) && !isMail(account)) throw new Fail(0, BAD_ACCOUNT);
        if (!store.codeOk(account, r.str("code"))) throw new Fail(0, BAD_CODE);
        if (userByAccount(account) != null) throw new Fail(0, "\u8be5\u8d26\u53f7\u5df2\u6ce8\u518c");
        if (r.str("pwd").isEmpty()) throw new Fail(0, NO_PWD);
        store.useCode(account);
        long id = store.nextId("users");
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("mobile", isPhone(account) ? account : "");
        user.addProperty("email", isMail(account) ? account : "");
        user.addProperty("pwd", r.str("pwd"));
        String name = r.str("name").isEmpty() ? account : r.str("name");
        user.addProperty("name", name);
        user.addProperty("nickname", name);
        user.addProperty("head_pic", "");
        user.addProperty("user_type", 1);
        user.addProperty("member_exptime", "");
        user.addProperty("openim_user", "wjw" + id);
        user.addProperty("openim_pwd", store.randomHex(6));
        user.addProperty("regtime", Store.now());
        user.addProperty("logintime", Store.now());
        store.list("users").add(user);
        return userReply(user, store.newToken(id), "\u6ce8\u518c\u6210\u529f");
    }

    private JsonObject rpwd(ApiServer.Req r) {
        String account = r.str("phone");
        JsonObject user = userByAccount(account);
        if (user == null) throw new Fail(0, "\u8d26\u53f7\u4e0d\u5b58\u5728");
        if (!store.codeOk(account, r.str("code"))) throw new Fail(0, BAD_CODE);
        if (r.str("pwd").isEmpty()) throw new Fail(0, NO_PWD);
        store.useCode(account);
        user.addProperty("pwd", r.str("pwd"));
        user.addProperty("logintime", Store.now());
        return userReply(user, store.newToken(Store.num(user, "id")), "\u5bc6\u7801\u91cd\u7f6e\u6210\u529f");
    }

    private JsonObject bindUserPhone(ApiServer.Req r) {
        JsonObject user = me(r);
        String phone = r.str("phone");
        if (!isPhone(phone)) throw new Fail(0, BAD_PHONE);
        if (!store.codeOk(phone, r.str("code"))) throw new Fail(0, BAD_CODE);
        JsonObject owner = store.find("users", "mobile", phone);
        if (owner != null && owner != user) throw new Fail(0, "\u8be5\u624b\u673a\u53f7\u5df2\u88ab\u5176\u4ed6\u8d26\u53f7\u7ed1\u5b9a");
        store.useCode(phone);
        user.addProperty("mobile", phone);
        return userReply(user, r.str("token"), "\u7ed1\u5b9a\u6210\u529f");
    }

    private JsonObject changePwd(ApiServer.Req r) {
        JsonObject user = me(r);
        if (!r.str("old_pwd").equals(Store.str(user, "pwd"))) throw new Fail(0, "\u539f\u5bc6\u7801\u9519\u8bef");
        if (r.str("new_pwd").isEmpty()) throw new Fail(0, NO_PWD);
        user.addProperty("pwd", r.str("new_pwd"));
        return ok("\u5bc6\u7801\u4fee\u6539\u6210\u529f");
    }

    private JsonObject myMain(ApiServer.Req r) {
        JsonObject user = me(r);
        long id = Store.num(user, "id");
        int type = (int) Store.num(user, "user_type");
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("user_type", type);
        u.addProperty("user_type_name", Store.str(store.obj("user_type_names"), String.valueOf(type)));
        u.addProperty("mobile", Store.str(user, "mobile"));
        u.addProperty("email", Store.str(user, "email"));
        u.addProperty("head_pic", imageUrl(Store.str(user, "head_pic")));
        u.addProperty("name", Store.str(user, "name"));
        String nick = Store.str(user, "nickname");
        u.addProperty("nickname", nick.isEmpty() ? Store.str(user, "name") : nick);
        u.addProperty("is_vip", isVip(user));
        u.addProperty("logintime", Store.str(user, "logintime"));
        u.addProperty("member_exptime", Store.str(user, "member_exptime"));
        JsonObject o = ok("ok");
        o.add("user", u);
        if (type != 1) o.add("company", company(user, id));
        return o;
    }

    /** The company block of a company user: its stored details plus counters from orders and browse history. */
    private JsonObject company(JsonObject user, long id) {
        JsonElement stored = user.get("company");
        JsonObject c = stored != null && stored.isJsonObject() ? stored.getAsJsonObject().deepCopy() : new JsonObject();
        String[] text = {"company", "province", "city", "tel", "fax", "phone1", "ads"};
        for (String k : text) c.addProperty(k, Store.str(c, k));
        c.addProperty("logo", imageUrl(Store.str(c, "logo")));
        c.addProperty("banner", imageUrl(Store.str(c, "banner")));
        c.addProperty("provinceid", Store.num(c, "provinceid"));
        c.addProperty("cityid", Store.num(c, "cityid"));
        c.addProperty("browse", store.count("browse_history", "shopid", String.valueOf(id)));
        // order_status_count[i] = this shop's orders in status i; [3] counts every refund state (3,4,5,7,11,12)
        int[] counts = new int[9];
        int paidYesterday = 0;
        double paidYesterdaySum = 0;
        long[] yesterday = yesterday();
        for (JsonElement e : store.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (Store.num(order, "shop_id") != id) continue;
            int status = (int) Store.num(order, "status");
            if (status == 3 || status == 4 || status == 5 || status == 7 || status == 11 || status == 12) counts[3]++;
            else if (status >= 0 && status < 9) counts[status]++;
            long paid = Store.timeMs(order, Store.str(order, "paytime").isEmpty() ? "addtime" : "paytime");
            if (status != 0 && paid >= yesterday[0] && paid < yesterday[1]) {
                paidYesterday++;
                paidYesterdaySum += Store.dbl(order, "goods_price") + Store.dbl(order, "freight_price");
            }
        }
        JsonArray statusCount = new JsonArray();
        for (int n : counts) statusCount.add(String.valueOf(n));
        c.add("order_status_count", statusCount);
        JsonObject y = new JsonObject();
        y.addProperty("count", paidYesterday);
        y.addProperty("price", String.format(Locale.US, "%.2f", paidYesterdaySum));
        c.add("order_yesterday", y);
        return c;
    }

    private JsonObject getUploadToken(ApiServer.Req r) {
        JsonObject user = me(r);
        String ext = r.str("imageType").toLowerCase(Locale.US);
        if (!ext.matches("[a-z0-9]{1,5}")) ext = "jpg";
        String key = "img/" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + "/"
                + store.randomHex(8) + "." + ext;
        // a Qiniu token as the SDK parses it: access key, signature, url-safe base64 of the upload policy
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "saniclean:" + key);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        // Real Qiniu tokens start with the access key, then the url-safe base64 HMAC-SHA1 of the
        // encoded policy under the secret key. Here both parts are random hex. Qiniu would reject
        // such a token, so only formUpload accepts it, by looking the whole token up among the
        // issued ones.
        String upToken = store.randomHex(10) + ":" + store.randomHex(14) + ":"
                + Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject issued = new JsonObject();
        issued.addProperty("upToken", upToken);
        issued.addProperty("imageName", key);
        issued.addProperty("uid", Store.num(user, "id"));
        issued.addProperty("addtime", Store.now());
        store.list("upload_tokens").add(issued);
        JsonObject o = ok("ok");
        o.addProperty("upToken", upToken);
        o.addProperty("imageName", key);
        o.addProperty("domain", "http://" + r.host + "/");
        return o;
    }

    /** Qiniu's form upload (multipart token, key, file): keeps the bytes under the key its token was issued for. */
    JsonObject formUpload(ApiServer.Req r) throws NoSuchAlgorithmException {
        JsonObject issued = store.find("upload_tokens", "upToken", r.str("token"));
        if (issued == null || !r.str("key").equals(Store.str(issued, "imageName"))) throw new Fail(401, "bad token");
        byte[] data = r.files.get("file").data;
        store.files.put(r.str("key"), data);
        // Qiniu's hash of a file of one 4 MB block (the SDK's form upload sends no more): 0x16 and its SHA-1
        byte[] hash = new byte[21];
        hash[0] = 0x16;
        System.arraycopy(MessageDigest.getInstance("SHA-1").digest(data), 0, hash, 1, 20);
        JsonObject o = new JsonObject();
        o.addProperty("key", r.str("key"));
        o.addProperty("hash", Base64.getUrlEncoder().encodeToString(hash));
        return o;
    }

    private JsonObject changeInfo(ApiServer.Req r) {
        JsonObject user = me(r);
        boolean changed = false;
        if (!r.str("head_pic").isEmpty()) {
            user.addProperty("head_pic", r.str("head_pic"));
            changed = true;
        }
        if (!r.str("name").isEmpty()) {
            user.addProperty("name", r.str("name"));
            user.addProperty("nickname", r.str("name"));
            changed = true;
        }
        if (!r.str("nickname").isEmpty()) {
            user.addProperty("nickname", r.str("nickname"));
            changed = true;
        }
        if (!changed) throw new Fail(0, "\u6ca1\u6709\u8981\u4fee\u6539\u7684\u5185\u5bb9");
        return ok("\u4fee\u6539\u6210\u529f");
    }

    private JsonObject buyerCard(ApiServer.Req r) {
        JsonObject user = me(r);
        if (r.str("name").isEmpty()) throw new Fail(0, "\u8bf7\u586b\u5199\u59d3\u540d");
        JsonObject card = new JsonObject();
        String[] keys = {"name", "province_name", "city_name", "district_name", "address", "deadline", "team_size"};
        for (String k : keys) card.addProperty(k, r.str(k));
        card.addProperty("addtime", Store.now());
        user.add("buyer_card", card);
        return ok("\u63d0\u4ea4\u6210\u529f");
    }

    private JsonObject androidUpdate(ApiServer.Req r) {
        JsonElement v = store.data.get("version");
        if (v == null || !v.isJsonObject()) throw new Fail(0, "\u6682\u65e0\u7248\u672c\u4fe1\u606f");
        JsonObject o = ok(Store.str(v.getAsJsonObject(), "msg"));
        o.addProperty("last_version", Store.str(v.getAsJsonObject(), "last_version"));
        String url = Store.str(v.getAsJsonObject(), "down_url");
        // a stored path is a file the stand-in serves itself (data.json's "files"), at the address the app used
        o.addProperty("down_url", url.contains("://") ? url : "http://" + r.host + "/" + url);
        return o;
    }

    // ---------------- helpers ----------------

    static JsonObject msg(int s, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("s", s);
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject ok(String msg) {
        return msg(1, msg);
    }

    /** Page p (from 1) of the items, size items a page; past the end an empty list. */
    static JsonArray page(JsonArray items, int p, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(p - 1, 0) * size; i < items.size() && out.size() < size; i++) out.add(items.get(i));
        return out;
    }

    /** A success reply carrying its list under "data". */
    static JsonObject data(JsonElement list) {
        JsonObject o = ok("");
        o.add("data", list);
        return o;
    }

    /** The user of the request's token; an absent, unknown or expired token answers s:-1 "not logged in". */
    JsonObject me(ApiServer.Req r) {
        JsonObject user = store.userOf(r.str("token"));
        if (user == null) throw new Fail(-1, RELOGIN);
        return user;
    }

    /** A user by phone or e-mail (e-mail ignoring case), or null. */
    JsonObject userByAccount(String account) {
        if (account.isEmpty()) return null;
        JsonObject u = store.find("users", "mobile", account);
        return u != null ? u : store.find("users", "email", account);
    }

    /** The UserBaseBean reply: token and IM account plus membership (never granted here). */
    JsonObject userReply(JsonObject user, String token, String msg) {
        JsonObject o = ok(msg);
        o.addProperty("token", token);
        o.addProperty("uid", Store.num(user, "id"));
        o.addProperty("user_type", Store.num(user, "user_type"));
        o.addProperty("openim_user", Store.str(user, "openim_user"));
        o.addProperty("openim_pwd", Store.str(user, "openim_pwd"));
        o.addProperty("member_exptime", Store.str(user, "member_exptime"));
        o.addProperty("is_vip", isVip(user));
        return o;
    }

    /** 1 while member_exptime lies in the future. */
    static int isVip(JsonObject user) {
        return Store.timeMs(user, "member_exptime") > System.currentTimeMillis() ? 1 : 0;
    }

    String uploadDomain() {
        String d = Store.str(store.obj("upload"), "domain");
        return d.isEmpty() || d.endsWith("/") ? d : d + "/";
    }

    /** A stored image key as a full URL on the upload domain (full URLs and "" are kept). */
    String imageUrl(String key) {
        if (key.isEmpty() || key.contains("://")) return key;
        return uploadDomain() + (key.startsWith("/") ? key.substring(1) : key);
    }

    static boolean isPhone(String s) {
        return s.matches("1\\d{10}");
    }

    static boolean isMail(String s) {
        return s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** [start, end) of yesterday in local time, ms. */
    static long[] yesterday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long end = c.getTimeInMillis();
        c.add(Calendar.DAY_OF_MONTH, -1);
        return new long[]{c.getTimeInMillis(), end};
    }
}
