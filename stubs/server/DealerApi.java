/* Stand-in backend endpoints (part of the api.example replacement): dealers at home (home page, search,
   detail with products, their cities) and abroad (regions and countries, list, detail). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class DealerApi {

    /** The distance the app shows as unknown (its dealer rows hide 9999 km and more). */
    static final double NO_DISTANCE = 9999;

    private final Api api;
    private final Store store;

    DealerApi(Api api, Store store) {
        this.api = api;
        this.store = store;
        api.on("app/apiv3/dealerIndex", this::dealerIndex);
        api.on("app/apiv3/searchDealer", this::searchDealer);
        api.on("app/apiv3/getDealerInfo", this::getDealerInfo);
        api.on("app/apiv3/getDealerCities", this::getDealerCities);
        api.on("app/apiv3/getForeignTradeRegions", this::getForeignTradeRegions);
        api.on("app/apiv3/getForeignTrade", this::getForeignTrade);
        api.on("app/apiv3/getForeignTradeInfo", this::getForeignTradeInfo);
    }

    /** Banners, recommended dealers and the dealers nearest to lat/lng (in the city cityId, if given). */
    private JsonObject dealerIndex(ApiServer.Req r) {
        api.me(r);
        JsonObject d = new JsonObject();
        d.add("adsense", pictures("dealer_adsense", "pic"));
        d.add("recommend", pictures("dealer_recommend", "pic_large"));
        d.add("dealer", Api.page(dealers(r, ""), 1, 10));
        JsonObject o = Api.ok("");
        o.add("data", d);
        return o;
    }

    /** Dealers matching keyword (name, address or about) and cityId, nearest first, 10 a page. */
    private JsonObject searchDealer(ApiServer.Req r) {
        api.me(r);
        return Api.data(Api.page(dealers(r, r.str("keyword")), num(r, "page", 1), 10));
    }

    /** One dealer with a page of its products (size a page, 9 by default). */
    private JsonObject getDealerInfo(ApiServer.Req r) {
        api.me(r);
        JsonObject dealer = store.find("dealers", "id", r.str("dealer_id"));
        if (dealer == null) throw new Api.Fail(0, "\u7ecf\u9500\u5546\u4e0d\u5b58\u5728");
        JsonObject d = new JsonObject();
        for (String k : new String[]{"about", "shop_ads", "nickname", "mobile", "user_id", "longitude", "latitude"}) {
            d.addProperty(k, Store.str(dealer, k));
        }
        d.addProperty("dealer_id", Store.str(dealer, "id"));
        d.addProperty("logo_url", api.imageUrl(Store.str(dealer, "logo_url")));
        d.addProperty("wechat_qr_code", api.imageUrl(Store.str(dealer, "wechat_qr_code")));
        JsonArray logos = new JsonArray();
        for (JsonElement e : dealer.getAsJsonArray("logo_urls")) logos.add(api.imageUrl(e.getAsString()));
        d.add("logo_urls", logos);
        JsonArray pro = new JsonArray();
        for (JsonElement e : store.list("dealer_products")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            if (!Store.str(p, "dealer_id").equals(Store.str(dealer, "id"))) continue;
            p.addProperty("pic", api.imageUrl(Store.str(p, "pic")));
            pro.add(p);
        }
        d.add("pro", Api.page(pro, num(r, "page", 1), num(r, "size", 9)));
        JsonObject o = Api.ok("");
        o.add("data", d);
        return o;
    }

    /** The provinces that have dealers, each with its cities. */
    private JsonObject getDealerCities(ApiServer.Req r) {
        api.me(r);
        return Api.data(group(store.list("dealers"), "provinceid", "province", "cityid", "city",
                "provinceid", "provinceName", "cities", "cityid", "cityName"));
    }

    /** The continents that have dealers abroad, each with its countries. */
    private JsonObject getForeignTradeRegions(ApiServer.Req r) {
        api.me(r);
        return Api.data(group(store.list("foreign_trade"), "foreign_trade_region_continent_id", "continent_name",
                "foreign_trade_region_id", "region_name", "id", "name", "regions", "id", "name"));
    }

    /** Dealers abroad in continent_id or region_id (when given) matching keyword, 10 a page. */
    private JsonObject getForeignTrade(ApiServer.Req r) {
        api.me(r);
        String keyword = r.str("keyword").toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement e : store.list("foreign_trade")) {
            JsonObject f = e.getAsJsonObject();
            if (!r.str("continent_id").isEmpty() && !r.str("continent_id").equals(Store.str(f, "foreign_trade_region_continent_id"))) continue;
            if (!r.str("region_id").isEmpty() && !r.str("region_id").equals(Store.str(f, "foreign_trade_region_id"))) continue;
            if (matches(f, keyword, "name", "info", "address")) found.add(f);
        }
        return Api.data(Api.page(found, num(r, "page", 1), 10));
    }

    private JsonObject getForeignTradeInfo(ApiServer.Req r) {
        api.me(r);
        JsonObject f = store.find("foreign_trade", "id", r.str("id"));
        if (f == null) throw new Api.Fail(0, "\u7ecf\u9500\u5546\u4e0d\u5b58\u5728");
        JsonObject o = Api.ok("");
        o.add("data", f);
        return o;
    }

    // ---------------- helpers ----------------

    /** The dealers in cityId (when given) matching keyword, each with its distance in km from lat/lng, nearest first. */
    private JsonArray dealers(ApiServer.Req r, String keyword) {
        String k = keyword.toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : store.list("dealers")) {
            JsonObject dealer = e.getAsJsonObject();
            if (!r.str("cityId").isEmpty() && !r.str("cityId").equals(Store.str(dealer, "cityid"))) continue;
            if (!matches(dealer, k, "nickname", "shop_ads", "about")) continue;
            JsonObject row = new JsonObject();
            for (String f : new String[]{"nickname", "mobile", "shop_ads", "about"}) row.addProperty(f, Store.str(dealer, f));
            row.addProperty("id", Store.str(dealer, "id"));
            row.addProperty("dealer_id", Store.str(dealer, "id"));
            row.addProperty("logo_url", api.imageUrl(Store.str(dealer, "logo_url")));
            row.addProperty("distance", distance(r.str("lat"), r.str("lng"), dealer));
            found.add(row);
        }
        found.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
        JsonArray out = new JsonArray();
        for (JsonObject o : found) out.add(o);
        return out;
    }

    /** Great-circle distance in km, to 3 places; NO_DISTANCE when either place is unknown. */
    static double distance(String lat, String lng, JsonObject dealer) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(lat));
            double la2 = Math.toRadians(Double.parseDouble(Store.str(dealer, "latitude")));
            double dLng = Math.toRadians(Double.parseDouble(Store.str(dealer, "longitude")) - Double.parseDouble(lng));
            double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLng / 2), 2);
            return Math.round(2 * 6371.0 * Math.asin(Math.sqrt(a)) * 1000) / 1000.0;
        } catch (NumberFormatException e) {
            return NO_DISTANCE;
        }
    }

    /** True for an empty keyword or one found (ignoring case) in one of the fields. */
    static boolean matches(JsonObject o, String keyword, String... fields) {
        if (keyword.isEmpty()) return true;
        for (String f : fields) if (Store.str(o, f).toLowerCase(Locale.ROOT).contains(keyword)) return true;
        return false;
    }

    /** The active records of a picture collection in their sort order, the picture as a full URL. */
    private JsonArray pictures(String key, String pic) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : store.list(key)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (!"1".equals(Store.str(o, "status"))) continue;
            o.addProperty(pic, api.imageUrl(Store.str(o, pic)));
            found.add(o);
        }
        found.sort(Comparator.comparingLong(o -> Store.num(o, "sort")));
        JsonArray out = new JsonArray();
        for (JsonObject o : found) out.add(o);
        return out;
    }

    /**
     * One entry per distinct group of the records (first seen first), {outGroupId, outGroupName, outList: [{outItemId,
     * outItemName}]} with each group's distinct items.
     */
    static JsonArray group(JsonArray records, String groupId, String groupName, String itemId, String itemName,
                           String outGroupId, String outGroupName, String outList, String outItemId, String outItemName) {
        Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
        Set<String> seen = new HashSet<String>();
        for (JsonElement e : records) {
            JsonObject rec = e.getAsJsonObject();
            JsonObject g = groups.get(Store.str(rec, groupId));
            if (g == null) {
                g = new JsonObject();
                g.addProperty(outGroupId, Store.str(rec, groupId));
                g.addProperty(outGroupName, Store.str(rec, groupName));
                g.add(outList, new JsonArray());
                groups.put(Store.str(rec, groupId), g);
            }
            if (!seen.add(Store.str(rec, groupId) + "/" + Store.str(rec, itemId))) continue;
            JsonObject item = new JsonObject();
            item.addProperty(outItemId, Store.str(rec, itemId));
            item.addProperty(outItemName, Store.str(rec, itemName));
            g.getAsJsonArray(outList).add(item);
        }
        JsonArray out = new JsonArray();
        for (JsonObject g : groups.values()) out.add(g);
        return out;
    }

    private static int num(ApiServer.Req r, String name, int dflt) {
        try {
            return Math.max(1, Integer.parseInt(r.str(name)));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
