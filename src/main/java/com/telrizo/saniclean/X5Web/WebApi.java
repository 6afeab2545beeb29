package com.telrizo.saniclean.X5Web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

public class WebApi {

    /** The hosts of the app's own pages: only these are given the user's id and token (APP_DATA). */
    public static final List<String> HOSTS = Arrays.asList("v2.mall.example", "v2.portal.example", "mall.example", "portal.example",
            "shop.example", "member.example", "v2.company.example", "v2.host.example", "v2.site.example", "v2.shop-host.example");

    /** Opens the url in X5WebActivity; from a non-Activity context it starts a new task. */
    public static void toWeb(Context context, String url) {
        Intent intent = new Intent(context, X5WebActivity.class);
        intent.putExtra("URL", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The share picture a page leaves in its cookie "pic_url"; "" when there is none. */
    public static String getCookiePicUrl(String cookie) {
        if (cookie == null) {
            return "";
        }
        for (String part : cookie.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("pic_url")) {
                return Uri.decode(kv[1]);
            }
        }
        return "";
    }

    /** "img://http://host/a.png" gives "http://host/a.png". */
    public static String getPicUrl(String url) {
        return url.substring("img://".length());
    }

    /** "wjw://send_msg?uid=12" gives "12". */
    public static String getUid(String url) {
        String uid = Uri.parse(url).getQueryParameter("uid");
        return uid == null ? "" : uid;
    }
}
