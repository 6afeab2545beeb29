/* Stand-in backend endpoints (part of the api.example replacement) for orders: placing an order priced from the
   goods' tier prices (mall_goods), the WeChat prepay (there is no WeChat merchant: no order is ever paid here), the
   buyer's order list and detail, delivery, and the steps of an order's life. Order records keep the fields the Mine
   tab's counters read (shop_id, status, addtime, paytime, goods_price, freight_price). Status codes: 0 unpaid,
   1 paid, 2 shipped, 3 refund asked, 4/11 seller agreed to a return, 6 cancelled, 8 received, 12 return sent. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Each endpoint is registered on the Api in the constructor, and every handler works on records of
 * the store's "orders" list, changing them in place. Most handlers get the order through own,
 * which ties the ono to the token user. They then change its status through step, which changes
 * the status only when the current one is among the listed sources and otherwise fails with
 * CHANGED. view hands the app a deep copy with derived fields, so the stored record stays as it
 * is.
 */
final class OrderEndpoints {

    private static final String NO_ORDER = "\u8ba2\u5355\u4e0d\u5b58\u5728";
    private static final String CHANGED = "\u8ba2\u5355\u72b6\u6001\u5df2\u6539\u53d8\uff0c\u8bf7\u5237\u65b0";

    private final Api api;
    private final Store store;

    OrderEndpoints(Api api, Store store) {
        this.api = api;
        this.store = store;
        api.on("app/apiv3/add_order", this::addOrder);
        api.on("app/apiv3/weixin_pay", this::weixinPay);
        api.on("app/apiv3/my_order", this::myOrder);
        api.on("app/apiv3/order_info", r -> data(view(own(r))));
        api.on("app/apiv3/order_express", this::express);
        api.on("app/apiv3/order_cancel", r -> {
            step(own(r), 6, 0).addProperty("closetime", Store.now());
            return Api.ok("\u8ba2\u5355\u5df2\u53d6\u6d88");
        });
        api.on("app/apiv3/order_true", r -> {
            step(own(r), 8, 2).addProperty("overtimestamp", seconds());
            return Api.ok("\u5df2\u786e\u8ba4\u6536\u8d27");
        });
        api.on("app/apiv3/shippingReminder", r -> {
            JsonObject o = step(own(r), 1, 1);
            o.addProperty("remind_count", Store.num(o, "remind_count") + 1);
            o.addProperty("remind_time", Store.now());
            return Api.ok("\u5df2\u63d0\u9192\u53d1\u8d27");
        });
        api.on("app/apiv3/order_refund", this::refund);
        api.on("app/apiv3/cancel_order_refund", r -> {
            JsonObject o = own(r);
            step(o, (int) Store.num(o, "refund_from"), 3, 4, 12);
            return Api.ok("\u5df2\u64a4\u9500\u9000\u6b3e\u7533\u8bf7");
        });
        api.on("app/apiv3/add_order_refund_express", this::refundExpress);
        api.on("app/apiv3/pro_comment", this::comment);
    }

    /** A new unpaid order of one shop's goods: each line priced by the tier its amount reaches, within stock. */
    private JsonObject addOrder(ApiServer.Req r) {
        JsonObject user = api.me(r);
        JsonArray pro = json(r.str("pro"), JsonArray.class);
        JsonObject ads = json(r.str("ads"), JsonObject.class);
        if (pro == null || pro.size() == 0) throw new Api.Fail(0, "\u8bf7\u9009\u62e9\u5546\u54c1");
        if (ads == null || Store.str(ads, "name").isEmpty()) throw new Api.Fail(0, "\u8bf7\u9009\u62e9\u6536\u8d27\u5730\u5740");
        long shop = -1;
        double total = 0;
        int count = 0;
        JsonArray lines = new JsonArray();
        for (JsonElement e : pro) {
            JsonObject goods = store.byId("mall_goods", Store.num(e.getAsJsonObject(), "id"));
            int size = (int) Store.num(e.getAsJsonObject(), "size");
            if (goods == null) throw new Api.Fail(0, "\u5546\u54c1\u4e0d\u5b58\u5728\u6216\u5df2\u4e0b\u67b6");
            if (shop >= 0 && shop != Store.num(goods, "shop_id")) throw new Api.Fail(0, "\u53ea\u80fd\u9009\u62e9\u540c\u4e00\u5e97\u94fa\u7684\u5546\u54c1\u4e0b\u5355");
            shop = Store.num(goods, "shop_id");
            if (size < 1) throw new Api.Fail(0, "\u8d2d\u4e70\u6570\u91cf\u6709\u8bef");
            if (size > Store.num(goods, "stock")) throw new Api.Fail(0, Store.str(goods, "title") + "\u7684\u5e93\u5b58\u4e0d\u591f");
            double price = tierPrice(goods, size);
            JsonObject line = new JsonObject();
            line.addProperty("id", Store.num(goods, "id"));
            line.addProperty("title", Store.str(goods, "title"));
            line.addProperty("pic", api.imageUrl(Store.str(goods, "pic")));
            line.addProperty("price", price);
            line.addProperty("size", size);
            line.addProperty("all_price", money(price * size));
            lines.add(line);
            total += price * size;
            count += size;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", store.nextId("orders"));
        o.addProperty("ono", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + (1000 + store.random.nextInt(9000)));
        o.addProperty("uid", Store.num(user, "id"));
        o.addProperty("shop_id", shop);
        o.addProperty("addtime", Store.now());
        o.addProperty("status", 0);
        o.addProperty("goods_price", money(total));
        o.addProperty("freight_price", 0);
        o.addProperty("goods_count", count);
        o.addProperty("other", r.str("other"));
        o.addProperty("invoice", r.str("invoice"));
        for (String k : new String[]{"name", "phone", "province_name", "city_name", "district_name", "address"}) {
            o.addProperty(k, Store.str(ads, k));
        }
        o.addProperty("full_region", Store.str(ads, "province_name") + Store.str(ads, "city_name")
                + Store.str(ads, "district_name") + Store.str(ads, "address"));
        o.addProperty("is_comment", 0);
        o.add("pros", lines);
        store.list("orders").add(o);
        JsonObject reply = Api.ok("\u4e0b\u5355\u6210\u529f");
        reply.addProperty("ono", Store.str(o, "ono"));
        reply.add("pro", pro);
        return reply;
    }

    /** The price of the highest step the amount reaches (the first price below every step). */
    static double tierPrice(JsonObject goods, int size) {
        JsonArray price = goods.getAsJsonArray("price"), step = goods.getAsJsonArray("step");
        double p = price.get(0).getAsDouble();
        for (int i = 0; i < step.size() && i < price.size(); i++) if (size >= step.get(i).getAsInt()) p = price.get(i).getAsDouble();
        return p;
    }

    /** WeChat prepay data for an unpaid order (PayBean's fields). The order stays unpaid: only a payment that
        WeChat reports to the merchant would pay it, and there is none here. */
    private JsonObject weixinPay(ApiServer.Req r) {
        JsonObject o = step(own(r), 0, 0);
        JsonObject wx = store.obj("wxpay");
        // The prepay id is random hex made here, whereas a real prepay id comes back from WeChat
        // Pay's unified order call, which this stub never makes.
        String prepay = "wx" + store.randomHex(14);
        o.addProperty("prepay_id", prepay);
        JsonObject reply = Api.ok("ok");
        reply.addProperty("appid", Store.str(wx, "appid"));
        reply.addProperty("partnerid", Store.str(wx, "partnerid"));
        reply.addProperty("prepayid", prepay);
        reply.addProperty("noncestr", store.randomHex(16));
        reply.addProperty("timestamp", String.valueOf(seconds()));
        // The sign is random hex, unlike WeChat Pay, where the app payment sign is a digest of
        // these fields keyed with the merchant's API key, so the WeChat client would not accept
        // it.
        reply.addProperty("sign", store.randomHex(16).toUpperCase(Locale.US));
        return reply;
    }

    /** The user's orders in the asked statuses ("-1" all, or "3,4,5,7,11,12"), newest first, paged. */
    private JsonObject myOrder(ApiServer.Req r) {
        long uid = Store.num(api.me(r), "id");
        List<String> wanted = Arrays.asList(r.str("status").split(","));
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonElement e : store.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (Store.num(o, "uid") == uid && (wanted.contains("-1") || wanted.contains(Store.str(o, "status")))) mine.add(o);
        }
        mine.sort(Comparator.comparingLong((JsonObject o) -> -Store.timeMs(o, "addtime")).thenComparingLong(o -> -Store.num(o, "id")));
        JsonArray all = new JsonArray();
        for (JsonObject o : mine) all.add(view(o));
        int size = (int) number(r.str("size"));
        return Api.data(Api.page(all, (int) number(r.str("p")), size > 0 ? size : 20));
    }

    private JsonObject express(ApiServer.Req r) {
        JsonObject o = own(r), e = new JsonObject();
        for (String k : new String[]{"id", "ono", "express", "express_number", "fhtime"}) e.addProperty(k, Store.str(o, k));
        JsonElement traces = o.get("traces");
        e.add("traces", traces != null && traces.isJsonArray() ? traces : new JsonArray());
        return data(e);
    }

    /** A refund asked for a paid order (the amounts within what was paid); the order keeps its status to go back to. */
    private JsonObject refund(ApiServer.Req r) {
        JsonObject o = own(r);
        int from = (int) Store.num(o, "status");
        if (!canReturn(o)) throw new Api.Fail(0, CHANGED);
        if (!r.str("type").matches("[01]")) throw new Api.Fail(0, "\u8bf7\u9009\u62e9\u9000\u6b3e\u7c7b\u578b");
        if (r.str("r_reason").isEmpty()) throw new Api.Fail(0, "\u8bf7\u9009\u62e9\u9000\u6b3e\u539f\u56e0");
        double goods = number(r.str("r_goods_price")), freight = r.str("r_freight_price").isEmpty() ? 0 : number(r.str("r_freight_price"));
        if (!(goods > 0 && goods <= Store.dbl(o, "goods_price"))) throw new Api.Fail(0, String.format(Locale.US, "\u9000\u6b3e\u91d1\u989d\u4e0d\u80fd\u8d85\u8fc7\uffe5%.2f", Store.dbl(o, "goods_price")));
        if (!(freight >= 0 && freight <= Store.dbl(o, "freight_price"))) throw new Api.Fail(0, String.format(Locale.US, "\u9000\u8fd8\u8fd0\u8d39\u4e0d\u80fd\u8d85\u8fc7\uffe5%.2f", Store.dbl(o, "freight_price")));
        o.addProperty("status", 3);
        o.addProperty("refund_from", from);
        o.addProperty("refund_type", Integer.parseInt(r.str("type")));
        for (String k : new String[]{"r_need_rgoods", "r_explain", "r_reason", "r_proof"}) o.addProperty(k, r.str(k));
        o.addProperty("r_goods_price", String.format(Locale.US, "%.2f", goods));
        o.addProperty("r_freight_price", String.format(Locale.US, "%.2f", freight));
        o.addProperty("r_refunded_price", "0.00");
        o.addProperty("r_apply_time", seconds());
        o.addProperty("return_receipt_time", seconds());
        JsonObject log = new JsonObject();
        log.addProperty("refund_no", "R" + Store.str(o, "ono"));
        JsonArray logs = new JsonArray();
        logs.add(log);
        o.add("refund_log", logs);
        return Api.ok("\u63d0\u4ea4\u6210\u529f");
    }

    /** The buyer's shipment of the returned goods, once the seller agreed to a return. */
    private JsonObject refundExpress(ApiServer.Req r) {
        JsonObject o = own(r);
        if (r.str("r_express").isEmpty() || r.str("r_express_no").isEmpty()) throw new Api.Fail(0, "\u8bf7\u586b\u5199\u7269\u6d41\u516c\u53f8\u548c\u7269\u6d41\u5355\u53f7");
        step(o, 12, 4, 11);
        for (String k : new String[]{"r_express", "r_express_no", "r_express_explain", "r_express_proof"}) o.addProperty(k, r.str(k));
        o.addProperty("apply_refund_time", seconds());
        return Api.ok("\u63d0\u4ea4\u6210\u529f");
    }

    /** A review of one product of a received order; the order counts as reviewed once all its products are. */
    private JsonObject comment(ApiServer.Req r) {
        long uid = Store.num(api.me(r), "id");
        JsonObject o = store.find("orders", "id", r.str("order_id"));
        if (o == null || Store.num(o, "uid") != uid) throw new Api.Fail(0, NO_ORDER);
        step(o, 8, 8);
        int star = (int) number(r.str("pro_star"));
        if (star < 1 || star > 5) throw new Api.Fail(0, "\u8bf7\u4e3a\u5546\u54c1\u8bc4\u5206");
        if (r.str("content").isEmpty()) throw new Api.Fail(0, "\u8bf7\u586b\u5199\u8bc4\u4ef7\u5185\u5bb9");
        int reviewed = 0;
        boolean found = false;
        for (JsonElement e : o.getAsJsonArray("pros")) {
            JsonObject line = e.getAsJsonObject();
            if (Store.str(line, "id").equals(r.str("pro_id"))) {
                if (Store.num(line, "is_comment") == 1) throw new Api.Fail(0, "\u8be5\u5546\u54c1\u5df2\u8bc4\u4ef7");
                line.addProperty("is_comment", 1);
                found = true;
            }
            reviewed += (int) Store.num(line, "is_comment");
        }
        if (!found) throw new Api.Fail(0, "\u5546\u54c1\u4e0d\u5b58\u5728");
        JsonObject c = new JsonObject();
        c.addProperty("id", store.nextId("order_comments"));
        c.addProperty("uid", uid);
        c.addProperty("addtime", Store.now());
        for (String k : new String[]{"order_id", "pro_id", "pro_star", "shop_star", "express_star", "content", "anonymous", "pics"}) {
            c.addProperty(k, r.str(k));
        }
        store.list("order_comments").add(c);
        if (reviewed == o.getAsJsonArray("pros").size()) o.addProperty("is_comment", 1);
        return Api.ok("\u8bc4\u4ef7\u6210\u529f");
    }

    // ---------------- helpers ----------------

    /** The token user's order with the request's ono, or an s:0 reply. */
    private JsonObject own(ApiServer.Req r) {
        long uid = Store.num(api.me(r), "id");
        JsonObject o = store.find("orders", "ono", r.str("ono"));
        if (o == null || Store.num(o, "uid") != uid) throw new Api.Fail(0, NO_ORDER);
        return o;
    }

    /** Moves the order to status `to` if it is in one of the `from` statuses, else an s:0 reply. */
    private static JsonObject step(JsonObject o, int to, int... from) {
        int now = (int) Store.num(o, "status");
        for (int f : from) {
            if (f == now) {
                o.addProperty("status", to);
                return o;
            }
        }
        throw new Api.Fail(0, CHANGED);
    }

    /** The order as the app reads it: the record plus its status text, shop contact and refund right. */
    private JsonObject view(JsonObject o) {
        JsonObject v = o.deepCopy();
        int status = (int) Store.num(o, "status");
        String key = status == 8 && Store.num(o, "is_comment") == 1 ? "9" : String.valueOf(status);
        v.addProperty("status_str", Store.str(store.obj("order_status_names"), key));
        v.addProperty("can_return", canReturn(o));
        JsonObject shop = store.byId("users", Store.num(o, "shop_id"));
        JsonElement c = shop == null ? null : shop.get("company");
        JsonObject company = c != null && c.isJsonObject() ? c.getAsJsonObject() : new JsonObject();
        v.addProperty("shop_name", Store.str(company, "company"));
        v.addProperty("shop_phone", Store.str(company, "tel"));
        v.addProperty("shop_im", Store.str(shop, "openim_user"));
        v.addProperty("wpay_return", Store.str(o, "transaction_id"));
        return v;
    }

    /** A paid order may ask for a refund until it is in a refund already or closed. */
    private static boolean canReturn(JsonObject o) {
        long s = Store.num(o, "status");
        return s == 1 || s == 2 || s == 8;
    }

    private static JsonObject data(JsonObject d) {
        JsonObject reply = Api.ok("");
        reply.add("data", d);
        return reply;
    }

    private static <T extends JsonElement> T json(String s, Class<T> type) {
        try {
            JsonElement e = JsonParser.parseString(s);
            return type.isInstance(e) ? type.cast(e) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static double money(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private static long seconds() {
        return System.currentTimeMillis() / 1000;
    }
}
