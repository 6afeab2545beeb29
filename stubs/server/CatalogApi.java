/* Stand-in backend endpoints (part of the api.example replacement): the home page, the category trees
   and the paged product and shop lists, filtered and sorted from the catalogue in data.json (categories, shops,
   products, cities, home). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class CatalogApi {

    static final int PAGE = 12;
    static final String NO_CATEGORY = "\u5206\u7c7b\u4e0d\u5b58\u5728";
    static final String[] FILTERS = {"lx", "gn", "cz", "bm", "wg"};

    private final Api api;
    private final Store store;

    CatalogApi(Api api, Store store) {
        this.api = api;
        this.store = store;
        api.on("app/apiv3/index", this::index);
        api.on("app/apiv3/get_typec", this::getTypec);
        api.on("app/apiv3/protype", this::protype);
        api.on("app/apiv3/prolist", this::prolist);
        api.on("app/apiv3/shoplist", this::shoplist);
    }

    /** The home page; with tid the page of that top-level product category. */
    private JsonObject index(ApiServer.Req r) {
        long tid = n(r, "tid");
        JsonObject top = tid > 0 ? store.byId("categories", tid) : null;
        if (tid > 0 && (top == null || Store.num(top, "pid") != 1 || Store.num(top, "parent") != 0)) throw new Api.Fail(0, NO_CATEGORY);
        JsonObject o = Api.ok("ok");
        JsonArray banner = new JsonArray();
        for (JsonElement e : store.obj("home").getAsJsonArray("banner")) {
            if (Store.num(e.getAsJsonObject(), "tid") == tid) banner.add(e);
        }
        o.add("banner", banner);
        o.add("pp", new JsonArray());
        o.add("notice", store.obj("home").get("notice"));
        List<JsonObject> shops = objects("shops");
        shops.sort(Comparator.comparing((JsonObject s) -> Store.str(s, "regtime")).reversed());
        JsonArray newshop = new JsonArray();
        for (JsonObject s : shops.subList(0, Math.min(8, shops.size()))) {
            newshop.add(obj("uid", Store.num(s, "uid"), "company", Store.str(s, "company"), "logo", api.imageUrl(Store.str(s, "logo"))));
        }
        o.add("newshop", newshop);
        JsonArray type = new JsonArray();
        JsonArray pro = new JsonArray();
        for (JsonObject c : objects("categories")) {
            boolean shown = tid > 0 ? Store.num(c, "parent") == tid : Store.num(c, "pid") == 1 && Store.num(c, "parent") == 0;
            if (shown) type.add(obj("id", Store.str(c, "id"), "title", Store.str(c, "title"), "pic", api.imageUrl(Store.str(c, "pic")), "is_pj", Store.num(c, "is_pj")));
            if (tid == 0 && shown) {
                List<JsonObject> in = sorted(under(Store.num(c, "id")), "rd", "desc");
                JsonArray ads = c.has("ad") ? c.getAsJsonArray("ad").deepCopy() : new JsonArray();
                pro.add(obj("title", Store.str(c, "title"), "ad", ads.size() > 0 ? ads.remove(0) : JsonNull.INSTANCE,
                        "list", products(in.subList(0, Math.min(6, in.size()))), "ads", ads));
            }
        }
        o.add("type", type);
        o.add("pro", pro);
        // hot shops: those with products on this page, most browsed first, each with its products
        List<JsonObject> scope = sorted(tid > 0 ? under(tid) : objects("products"), "rd", "desc");
        JsonArray hot = new JsonArray();
        Set<Long> seen = new LinkedHashSet<Long>();
        for (JsonObject p : scope) seen.add(Store.num(p, "uid"));
        for (long uid : seen) {
            JsonObject s = store.find("shops", "uid", String.valueOf(uid));
            if (s == null || hot.size() == 4) continue;
            List<JsonObject> pros = new ArrayList<JsonObject>();
            for (JsonObject p : scope) if (Store.num(p, "uid") == uid && pros.size() < 6) pros.add(p);
            JsonObject info = obj("company", Store.str(s, "company"), "banner", api.imageUrl(Store.str(s, "banner")), "uid", uid);
            hot.add(obj("shopid", String.valueOf(uid), "title", Store.str(s, "company"), "shopinfo", info, "pros", products(pros)));
        }
        o.add("shop", hot);
        return o;
    }

    /** The sub-categories of category pid (accessory groups). */
    private JsonObject getTypec(ApiServer.Req r) {
        if (store.byId("categories", n(r, "pid")) == null) throw new Api.Fail(0, NO_CATEGORY);
        JsonArray type = new JsonArray();
        for (JsonObject c : children(n(r, "pid"))) {
            type.add(obj("id", Store.str(c, "id"), "title", Store.str(c, "title"), "pic", api.imageUrl(Store.str(c, "pic")), "is_pj", Store.num(c, "is_pj")));
        }
        JsonObject o = Api.ok("ok");
        o.add("type", type);
        return o;
    }

    /** The two-level tree of one catalogue (pid 1 products, 2 factories, 3 packaging, 4 materials); type keeps only
     *  sub-categories of that kind (1 finished, 2 accessories), tjid only those holding products so tagged. */
    private JsonObject protype(ApiServer.Req r) {
        long pid = n(r, "pid");
        if (pid < 1 || pid > 4) throw new Api.Fail(0, NO_CATEGORY);
        JsonArray type = new JsonArray();
        for (JsonObject c : objects("categories")) {
            if (Store.num(c, "pid") != pid || Store.num(c, "parent") != 0) continue;
            JsonArray pm = new JsonArray();
            for (JsonObject s : children(Store.num(c, "id"))) {
                if (!r.str("type").isEmpty() && !r.str("type").equals(Store.str(s, "type"))) continue;
                if (!r.str("tjid").isEmpty() && !hasTag(under(Store.num(s, "id")), r.str("tjid"))) continue;
                pm.add(obj("id", Store.num(s, "id"), "pic", api.imageUrl(Store.str(s, "pic")), "pic_zl", "", "type", Store.num(s, "type"), "title", Store.str(s, "title")));
            }
            type.add(obj("id", Store.num(c, "id"), "title", Store.str(c, "title"), "pm", pm));
        }
        JsonObject o = Api.ok("ok");
        o.add("type", type);
        return o;
    }

    /** A page of products: category pm, promotion, keyword, patent tag, shop, the five filters and city; sorted by
     *  ordertype zh (newest) or rd (most viewed), order desc or asc. Filter options and cities come from the list
     *  before the filters and city are applied. */
    private JsonObject prolist(ApiServer.Req r) {
        List<JsonObject> base = new ArrayList<JsonObject>();
        String k = r.str("k").toLowerCase();
        for (JsonObject p : r.str("pm").isEmpty() ? objects("products") : under(n(r, "pm"))) {
            if (!r.str("promotion_id").isEmpty() && !p.getAsJsonArray("promotion").contains(new JsonPrimitive(r.str("promotion_id")))) continue;
            if (!k.isEmpty() && !(Store.str(p, "title") + " " + Store.str(p, "xinghao")).toLowerCase().contains(k)) continue;
            if (!r.str("tjid").isEmpty() && !hasTag(List.of(p), r.str("tjid"))) continue;
            if (!r.str("shopid").isEmpty() && !r.str("shopid").equals(Store.str(p, "uid"))) continue;
            base.add(p);
        }
        JsonObject filter = new JsonObject();
        Set<String> cityIds = new LinkedHashSet<String>();
        List<JsonObject> shown = new ArrayList<JsonObject>();
        for (String f : FILTERS) filter.add(f, new JsonArray());
        for (JsonObject p : base) {
            boolean keep = true;
            for (String f : FILTERS) {
                String v = Store.str(p, f);
                if (!v.isEmpty() && !filter.getAsJsonArray(f).contains(new JsonPrimitive(v))) filter.getAsJsonArray(f).add(v);
                if (!r.str(f).isEmpty() && !r.str(f).equals(v)) keep = false;
            }
            String city = Store.str(shopOf(p), "cityid");
            cityIds.add(city);
            if (keep && (r.str("cityid").isEmpty() || r.str("cityid").equals(city))) shown.add(p);
        }
        JsonObject top = topOf(n(r, "pm"));
        filter.add("ad", top != null && top.has("ad") ? top.get("ad") : new JsonArray());
        JsonObject o = Api.data(Api.page(products(sorted(shown, r.str("ordertype"), r.str("order"))), (int) n(r, "p"), PAGE));
        o.add("filter", filter);
        o.add("city", cities(cityIds));
        return o;
    }

    /** A page of shops making category pm, in a city, with the keyword in their name; newest first. */
    private JsonObject shoplist(ApiServer.Req r) {
        JsonArray data = new JsonArray();
        Set<String> cityIds = new LinkedHashSet<String>();
        List<JsonObject> shops = objects("shops");
        shops.sort(Comparator.comparing((JsonObject s) -> Store.str(s, "regtime")).reversed());
        for (JsonObject s : shops) {
            cityIds.add(Store.str(s, "cityid"));
            JsonArray pm = s.getAsJsonArray("pm");
            if (!r.str("pm").isEmpty() && !pm.contains(new JsonPrimitive(n(r, "pm")))) continue;
            if (!r.str("cityid").isEmpty() && !r.str("cityid").equals(Store.str(s, "cityid"))) continue;
            if (!Store.str(s, "company").toLowerCase().contains(r.str("k").toLowerCase())) continue;
            data.add(obj("uid", Store.num(s, "uid"), "company", Store.str(s, "company"), "pm", pm.size() > 0 ? pm.get(0).getAsLong() : 0,
                    "logo", api.imageUrl(Store.str(s, "logo")), "cityid", Store.str(s, "cityid")));
        }
        JsonObject o = Api.data(Api.page(data, (int) n(r, "p"), PAGE));
        o.add("city", cities(cityIds));
        JsonObject top = topOf(n(r, "pm"));
        JsonArray ad = new JsonArray();
        if (top != null && top.has("ad")) {
            for (JsonElement e : top.getAsJsonArray("ad")) ad.add(obj("url", Store.str(e.getAsJsonObject(), "url"), "pic", Store.str(e.getAsJsonObject(), "pic")));
        }
        o.add("ad", ad);
        return o;
    }

    // ---------------- helpers ----------------

    /** A numeric parameter, 0 when absent or not a number. */
    private static long n(ApiServer.Req r, String key) {
        try {
            return (long) Double.parseDouble(r.str(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private List<JsonObject> objects(String key) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : store.list(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private List<JsonObject> children(long id) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : objects("categories")) if (Store.num(c, "parent") == id) out.add(c);
        return out;
    }

    /** The products of category id or of any category below it. */
    private List<JsonObject> under(long id) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject p : objects("products")) {
            for (JsonObject c = store.byId("categories", Store.num(p, "pm")); c != null; c = store.byId("categories", Store.num(c, "parent"))) {
                if (Store.num(c, "id") == id) {
                    out.add(p);
                    break;
                }
            }
        }
        return out;
    }

    /** The top-level category above category id (itself when top-level), or null. */
    private JsonObject topOf(long id) {
        JsonObject c = store.byId("categories", id);
        while (c != null && Store.num(c, "parent") != 0) c = store.byId("categories", Store.num(c, "parent"));
        return c;
    }

    /** True when one of the products carries tag among its comma-separated tjid tags. */
    private static boolean hasTag(List<JsonObject> products, String tag) {
        for (JsonObject p : products) {
            for (String t : Store.str(p, "tjid").split(",")) if (t.trim().equals(tag)) return true;
        }
        return false;
    }

    private JsonObject shopOf(JsonObject product) {
        return store.find("shops", "uid", Store.str(product, "uid"));
    }

    private static List<JsonObject> sorted(List<JsonObject> products, String ordertype, String order) {
        List<JsonObject> out = new ArrayList<JsonObject>(products);
        Comparator<JsonObject> by = Comparator.comparingLong(p -> Store.num(p, "rd".equals(ordertype) ? "browse" : "id"));
        out.sort("asc".equals(order) ? by : by.reversed());
        return out;
    }

    /** Products in the ProductData shape, with the city of their shop. */
    private JsonArray products(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject p : list) {
            JsonObject city = store.byId("cities", Store.num(shopOf(p), "cityid"));
            out.add(obj("id", Store.num(p, "id"), "title", Store.str(p, "title"), "pic", api.imageUrl(Store.str(p, "pic")),
                    "xinghao", Store.str(p, "xinghao"), "price_info", Store.str(p, "price_info"), "city", Store.str(city, "title"),
                    "cityname", Store.str(city, "title"), "clicks", Store.str(p, "browse"), "tjid", Store.str(p, "tjid"),
                    "browse", Store.str(p, "browse")));
        }
        return out;
    }

    private JsonArray cities(Set<String> ids) {
        JsonArray out = new JsonArray();
        for (JsonObject c : objects("cities")) if (ids.contains(Store.str(c, "id"))) out.add(c);
        return out;
    }

    /** An object of key, value pairs. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else o.addProperty((String) kv[i], String.valueOf(v));
        }
        return o;
    }
}
