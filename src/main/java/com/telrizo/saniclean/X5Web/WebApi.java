package com.telrizo.saniclean.X5Web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class WebApi {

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
