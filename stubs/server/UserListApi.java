/* Stand-in backend endpoints (part of the api.example replacement) for the user's own lists: addresses, favourites,
   browse history, inquiries, visitors, suppliers, purchase (buys) and machining (makes) requests. Each list holds
   the records of the token's user; what one screen adds, another lists. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class UserListApi {

    private final Api api;
    private final Store store;

    UserListApi(Api api, Store store) {
        this.api = api;
        this.store = store;
        api.on("app/apiv3/my_ads", this::myAds);
        api.on("app/apiv3/del_ads", this::delAds);
        api.on("app/apiv3/change_ads", this::changeAds);
        api.on("app/apiv3/my_collection_pro", r -> data(r, mine(r, "collections", "uid"), 20, "pic"));
        api.on("app/apiv3/my_browse_history", r -> data(r, mine(r, "browse_history", "uid"), 12, "propic"));
        api.on("app/apiv3/my_aks", r -> data(r, mine(r, "asks", "uid"), 12));
        api.on("app/apiv3/my_shop_aks", r -> data(r, mine(r, "asks", "shopid"), 12));
        api.on("app/apiv3/my_visitors", this::myVisitors);
        api.on("app/apiv3/my_supplier", this::mySupplier);
        api.on("app/apiv3/my_buy", r -> data(r, mine(r, "buys", "uid"), 12));
        api.on("app/apiv3/my_make", r -> data(r, mine(r, "makes", "uid"), 12));
        api.on("app/apiv3/my_buy_add", r -> add(r, "buys"));
        api.on("app/apiv3/my_make_add", r -> add(r, "makes"));
        api.on("app/apiv3/my_buy_over", r -> over(r, "buys"));
        api.on("app/apiv3/my_make_over", r -> over(r, "makes"));
    }

    // ---------------- addresses ----------------

    /** The user's addresses, the default one first, then the newest. */
    private JsonObject myAds(ApiServer.Req r) {
        List<JsonObject> ads = mine(r, "addresses", "uid");
        ads.sort(Comparator.comparingLong((JsonObject a) -> -Store.num(a, "is_default")).thenComparingLong(a -> -Store.num(a, "id")));
        JsonArray out = new JsonArray();
        for (JsonObject a : ads) out.add(a);
        return Api.data(out);
    }

    private JsonObject delAds(ApiServer.Req r) {
        store.list("addresses").remove(own(r, "addresses"));
        return Api.ok("\u5220\u9664\u6210\u529f");
    }

    /** Saves a new address (no id) or changes one of the user's; a default one makes the others not default. */
    private JsonObject changeAds(ApiServer.Req r) {
        long uid = Store.num(api.me(r), "id");
        String[] keys = {"name", "phone", "province_name", "city_name", "district_name", "address"};
        for (String k : keys) if (r.str(k).isEmpty()) throw new Api.Fail(0, "\u8bf7\u586b\u5199\u5b8c\u6574\u7684\u6536\u8d27\u5730\u5740");
        JsonObject adr;
        if (r.str("id").isEmpty()) {
            adr = new JsonObject();
            adr.addProperty("id", store.nextId("addresses"));
            adr.addProperty("uid", uid);
            adr.addProperty("status", 1);
            adr.addProperty("sort", "0");
            store.list("addresses").add(adr);
        } else {
            adr = own(r, "addresses");
        }
        for (String k : keys) adr.addProperty(k, r.str(k));
        adr.addProperty("full_region", r.str("province_name") + " " + r.str("city_name") + " " + r.str("district_name"));
        // the user's only address is the default one
        boolean isDefault = "1".equals(r.str("is_default")) || mine(r, "addresses", "uid").size() == 1;
        adr.addProperty("is_default", isDefault ? 1 : 0);
        if (isDefault) {
            for (JsonObject other : mine(r, "addresses", "uid")) if (other != adr) other.addProperty("is_default", 0);
        }
        return Api.ok("\u4fdd\u5b58\u6210\u529f");
    }

    // ---------------- visitors and suppliers ----------------

    /** Who viewed the products of the user's shop, newest first, with the visitor's name, picture and phone. */
    private JsonObject myVisitors(ApiServer.Req r) {
        List<JsonObject> visits = new ArrayList<JsonObject>();
        for (JsonObject v : mine(r, "browse_history", "shopid")) {
            JsonObject user = store.byId("users", Store.num(v, "uid"));
            if (user == null) continue;
            JsonObject o = v.deepCopy();
            o.addProperty("propic", api.imageUrl(Store.str(v, "propic")));
            String nick = Store.str(user, "nickname");
            o.addProperty("name", nick.isEmpty() ? Store.str(user, "name") : nick);
            o.addProperty("head_pic", api.imageUrl(Store.str(user, "head_pic")));
            o.addProperty("phone", Store.str(user, "mobile"));
            o.addProperty("openim_user", Store.str(user, "openim_user"));
            o.addProperty("city", Store.str(v, "city"));
            visits.add(o);
        }
        return data(r, visits, 12);
    }

    /** The shops the user buys from: name and logo from the shop's company, plus a few product pictures. */
    private JsonObject mySupplier(ApiServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject s : mine(r, "suppliers", "uid")) {
            JsonObject shop = store.byId("users", Store.num(s, "shop_id"));
            JsonElement c = shop == null ? null : shop.get("company");
            JsonObject company = c != null && c.isJsonObject() ? c.getAsJsonObject() : new JsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("shop_id", Store.num(s, "shop_id"));
            o.addProperty("shop_name", Store.str(company, "company"));
            o.addProperty("shop_logo", api.imageUrl(Store.str(company, "logo")));
            JsonArray pros = new JsonArray();
            JsonElement pics = s.get("pics");
            if (pics != null && pics.isJsonArray()) {
                for (JsonElement p : pics.getAsJsonArray()) {
                    JsonObject pro = new JsonObject();
                    pro.addProperty("pic", api.imageUrl(p.getAsString()));
                    pros.add(pro);
                }
            }
            o.add("pros", pros);
            out.add(o);
        }
        return Api.data(out);
    }

    // ---------------- purchase and machining requests ----------------

    /** A new request of the user, in review (status 0) until it is shown; pics are the uploaded keys, comma-joined. */
    private JsonObject add(ApiServer.Req r, String key) {
        JsonObject user = api.me(r);
        if (r.str("title").isEmpty() || r.str("needs").isEmpty()) throw new Api.Fail(0, "\u8bf7\u586b\u5199\u6807\u9898\u548c\u9700\u6c42");
        JsonObject o = new JsonObject();
        o.addProperty("id", store.nextId(key));
        o.addProperty("uid", Store.num(user, "id"));
        String[] text = {"title", "name", "phone", "company", "needs", "pics"};
        for (String k : text) o.addProperty(k, r.str(k));
        o.addProperty("pic", r.str("pics").split(",")[0]);
        String[] empty = {"typea", "typeb", "size", "content", "pm"};
        for (String k : empty) o.addProperty(k, "");
        o.addProperty("cityid", 0);
        o.addProperty("provinceid", 0);
        o.addProperty("status", 0);
        o.addProperty("addtime", Store.now());
        o.addProperty("edittime", System.currentTimeMillis() / 1000);
        store.list(key).add(o);
        return Api.ok("\u53d1\u5e03\u6210\u529f");
    }

    /** Marks one of the user's shown requests (status 1) finished (status 9). */
    private JsonObject over(ApiServer.Req r, String key) {
        JsonObject o = own(r, key);
        if (Store.num(o, "status") != 1) throw new Api.Fail(0, "\u8be5\u4fe1\u606f\u4e0d\u5728\u5c55\u793a\u4e2d");
        o.addProperty("status", 9);
        o.addProperty("edittime", System.currentTimeMillis() / 1000);
        return Api.ok("\u5df2\u5b8c\u6210");
    }

    // ---------------- helpers ----------------

    /** The records of collection key whose field holds the token user's id, newest first. */
    private List<JsonObject> mine(ApiServer.Req r, String key, String field) {
        String id = String.valueOf(Store.num(api.me(r), "id"));
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : store.list(key)) {
            if (id.equals(Store.str(e.getAsJsonObject(), field))) out.add(e.getAsJsonObject());
        }
        out.sort(Comparator.comparingLong((JsonObject o) -> -Store.timeMs(o, "addtime")).thenComparingLong(o -> -Store.num(o, "id")));
        return out;
    }

    /** The user's record of collection key with the request's id, or an s:0 reply. */
    private JsonObject own(ApiServer.Req r, String key) {
        JsonObject o = store.find(key, "id", r.str("id"));
        if (o == null || Store.num(o, "uid") != Store.num(api.me(r), "id")) throw new Api.Fail(0, "\u8bb0\u5f55\u4e0d\u5b58\u5728");
        return o;
    }

    /** Page p (request, from 1) of the records, "size" a page (default size), image fields as full URLs. */
    private JsonObject data(ApiServer.Req r, List<JsonObject> records, int size, String... images) {
        JsonArray all = new JsonArray();
        for (JsonObject o : records) {
            JsonObject copy = o.deepCopy();
            for (String k : images) copy.addProperty(k, api.imageUrl(Store.str(o, k)));
            all.add(copy);
        }
        return Api.data(Api.page(all, num(r.str("p"), 1), num(r.str("size"), size)));
    }

    private static int num(String s, int fallback) {
        try {
            return Math.max(Integer.parseInt(s), 1);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
