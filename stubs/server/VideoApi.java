/* Stand-in backend endpoints for the short videos (part of the api.example replacement): the feed and the user's
   own videos, likes, comments, publishing, and the file upload whose files ApiServer serves back. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class VideoApi {

    static final int PAGE = 5;
    static final int COMMENT_PAGE = 10;

    private final Api api;
    private final Store store;

    VideoApi(Api api, Store store) {
        this.api = api;
        this.store = store;
        api.on("app/apiv3/newProductVideo", r -> videos(r, null));
        api.on("app/apiv3/myNewProductVideo", r -> videos(r, api.me(r)));
        api.on("app/apiv3/likeNewProductVideo", this::like);
        api.on("app/apiv3/newProductVideoCommentList", this::comments);
        api.on("app/apiv3/commentNewProductVideo", this::comment);
        api.on("app/apiv3/saveNewProductVideo", this::save);
        api.on("app/apiv3/uploadAliOssFile", this::upload);
    }

    /** A page of videos, newest first (isLikeSort=1: most liked first); only the given user's when mine is set. */
    private JsonObject videos(ApiServer.Req r, JsonObject mine) {
        JsonObject user = store.userOf(r.str("token"));
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : store.list("short_videos")) {
            JsonObject v = e.getAsJsonObject();
            if (mine == null || Store.num(v, "uid") == Store.num(mine, "id")) found.add(v);
        }
        String key = "1".equals(r.str("isLikeSort")) ? "like_num" : "id";
        found.sort(Comparator.comparingLong((JsonObject v) -> Store.num(v, key)).reversed());
        JsonArray items = new JsonArray();
        for (JsonObject v : found) {
            JsonObject o = v.deepCopy();
            o.remove("uid");
            o.addProperty("head_portrait", url(r, Store.str(v, "head_portrait")));
            o.addProperty("video_url", url(r, Store.str(v, "video_url")));
            o.addProperty("is_like_video", user != null && liked(v, user) ? 1 : 0);
            items.add(o);
        }
        return paged(items, page(r), PAGE);
    }

    private JsonObject like(ApiServer.Req r) {
        JsonObject user = api.me(r);
        JsonObject v = video(r);
        if (liked(v, user)) throw new Api.Fail(0, "\u5df2\u70b9\u8d5e");
        JsonObject like = new JsonObject();
        like.addProperty("video_id", Store.num(v, "id"));
        like.addProperty("uid", Store.num(user, "id"));
        like.addProperty("addtime", Store.now());
        store.list("short_video_likes").add(like);
        v.addProperty("like_num", Store.num(v, "like_num") + 1);
        JsonObject o = Api.ok("\u70b9\u8d5e\u6210\u529f");
        o.addProperty("like_num", Store.num(v, "like_num"));
        return o;
    }

    /** A page of the video's comments, newest first, with the commenter's name and picture. */
    private JsonObject comments(ApiServer.Req r) {
        JsonObject v = video(r);
        JsonArray items = new JsonArray();
        JsonArray all = store.list("short_video_comments");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject c = all.get(i).getAsJsonObject();
            if (Store.num(c, "video_id") != Store.num(v, "id")) continue;
            JsonObject o = c.deepCopy();
            JsonObject author = store.byId("users", Store.num(c, "uid"));
            o.addProperty("name", Store.str(author, "nickname"));
            o.addProperty("head_pic", api.imageUrl(Store.str(author, "head_pic")));
            items.add(o);
        }
        return paged(items, page(r), COMMENT_PAGE);
    }

    private JsonObject comment(ApiServer.Req r) {
        JsonObject user = api.me(r);
        JsonObject v = video(r);
        if (r.str("content").isEmpty()) throw new Api.Fail(0, "\u8bf7\u8f93\u5165\u8bc4\u8bba\u5185\u5bb9");
        JsonObject c = new JsonObject();
        c.addProperty("id", store.nextId("short_video_comments"));
        c.addProperty("video_id", Store.num(v, "id"));
        c.addProperty("uid", Store.num(user, "id"));
        c.addProperty("content", r.str("content"));
        c.addProperty("addtime", Store.now());
        store.list("short_video_comments").add(c);
        return Api.ok("\u8bc4\u8bba\u6210\u529f");
    }

    private JsonObject save(ApiServer.Req r) {
        JsonObject user = api.me(r);
        String[][] required = {{"name", "\u8bf7\u8f93\u5165\u540d\u79f0"}, {"title", "\u8bf7\u8f93\u5165\u77ed\u89c6\u9891\u6807\u9898"},
                {"head_portrait", "\u8bf7\u4e0a\u4f20\u56fe\u6807"}, {"phone", "\u8bf7\u8f93\u5165\u7535\u8bdd"},
                {"video_url", "\u8bf7\u4e0a\u4f20\u77ed\u89c6\u9891"}};
        JsonObject v = new JsonObject();
        v.addProperty("id", store.nextId("short_videos"));
        v.addProperty("uid", Store.num(user, "id"));
        for (String[] f : required) {
            if (r.str(f[0]).isEmpty()) throw new Api.Fail(0, f[1]);
            v.addProperty(f[0], r.str(f[0]));
        }
        v.addProperty("like_num", 0);
        v.addProperty("detail_url", "");
        v.addProperty("type", r.str("type"));
        v.addProperty("addtime", Store.now());
        store.list("short_videos").add(v);
        return Api.ok("\u53d1\u5e03\u6210\u529f");
    }

    /** Stores the multipart "file" and answers its URL on this server: {data: {info: {url}}}. */
    private JsonObject upload(ApiServer.Req r) {
        api.me(r);
        ApiServer.Upload f = r.files.get("file");
        if (f == null || f.data.length == 0) throw new Api.Fail(0, "\u8bf7\u9009\u62e9\u6587\u4ef6");
        // the app sends fileExt=mp4 for every file, so the file's own name decides first
        String ext = f.fileName.contains(".") ? f.fileName.substring(f.fileName.lastIndexOf('.') + 1).toLowerCase(Locale.US) : "";
        if (!ext.matches("[a-z0-9]{1,5}")) ext = r.str("fileExt").matches("[a-z0-9]{1,5}") ? r.str("fileExt") : "bin";
        String key = "files/" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + "/"
                + store.randomHex(8) + "." + ext;
        store.files.put(key, f.data);
        JsonObject info = new JsonObject();
        info.addProperty("url", url(r, key));
        JsonObject data = new JsonObject();
        data.add("info", info);
        JsonObject o = Api.ok("\u4e0a\u4f20\u6210\u529f");
        o.add("data", data);
        return o;
    }

    // ---------------- helpers ----------------

    private JsonObject video(ApiServer.Req r) {
        JsonObject v = store.find("short_videos", "id", r.str("new_product_video_id"));
        if (v == null) throw new Api.Fail(0, "\u89c6\u9891\u4e0d\u5b58\u5728");
        return v;
    }

    private boolean liked(JsonObject v, JsonObject user) {
        for (JsonElement e : store.list("short_video_likes")) {
            JsonObject l = e.getAsJsonObject();
            if (Store.num(l, "video_id") == Store.num(v, "id") && Store.num(l, "uid") == Store.num(user, "id")) return true;
        }
        return false;
    }

    /** Page p of items; an empty page after the first answers s:0 (no more). */
    private static JsonObject paged(JsonArray items, int p, int size) {
        JsonArray page = Api.page(items, p, size);
        JsonObject o = page.size() == 0 && p > 1 ? Api.msg(0, "\u6ca1\u6709\u66f4\u591a\u4e86") : Api.ok("");
        o.add("data", page);
        return o;
    }

    private static int page(ApiServer.Req r) {
        return r.str("page").matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(r.str("page"))) : 1;
    }

    /** A stored file path as a URL on this server (as the client reached it); full URLs and "" are kept. */
    private static String url(ApiServer.Req r, String key) {
        return key.isEmpty() || key.contains("://") ? key : "http://" + r.host + "/" + key;
    }
}
