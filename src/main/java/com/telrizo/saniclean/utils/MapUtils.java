/*
 * Builds route-planning URIs for three map apps and a web-page fallback, then launches them.
 * Callers test an app with the have... methods and then call its open... method. Each open...
 * method takes the destination label from name() and hands the finished URI to open(), which pins
 * the intent to that app's package. openBrowserMap passes no package, so any browser can take it.
 * When no app can handle the intent, open() shows a toast rather than throwing.
 */
package com.telrizo.saniclean.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.telrizo.saniclean.R;

/**
 * Route guidance to a place with the map apps on the phone (Baidu, Gaode/AMap, Tencent) or, with
 * none, the AMap web page. Coordinates are taken as GCJ-02 (the system AMap location gives).
 */
public class MapUtils {

    /**
     * Package names serve both to test installation and to pin each intent to its app.
     */
    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    public static final String PN_GAODE_MAP = "com.autonavi.minimap";
    public static final String PN_TENCENT_MAP = "com.tencent.map";

    /**
     * A place: longitude and latitude as text (empty when unknown) and its address.
     */
    public static class LatLng {
        public String longitude;
        public String latitude;
        public String adr;

        public LatLng(String longitude, String latitude, String adr) {
            this.longitude = longitude;
            this.latitude = latitude;
            this.adr = adr;
        }

        /**
         * Both parts must be non-empty; otherwise the URI builders fall back to the name alone and
         * the app searches for it.
         */
        boolean hasCoordinates() {
            return !TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude);
        }
    }

    public static boolean haveBaiduMap(Context context) {
        return isInstalled(context, PN_BAIDU_MAP);
    }

    public static boolean haveGaodeMap(Context context) {
        return isInstalled(context, PN_GAODE_MAP);
    }

    public static boolean haveTencentMap(Context context) {
        return isInstalled(context, PN_TENCENT_MAP);
    }

    /** Baidu map: route from here to dest. */
    public static void openBaiduMap(Context context, LatLng dest, String destName) {
        String name = name(dest, destName);
        // With coordinates the value reads e.g. "latlng:31.2,121.5|name:Home", latitude first;
        // without them it is just the name.
        String destination = dest.hasCoordinates()
                ? "latlng:" + dest.latitude + "," + dest.longitude + "|name:" + name
                : name;
        // The destination is encoded once as a whole, so its ':', ',' and '|' reach the app inside
        // one parameter value.
        String uri = "baidumap://map/direction?destination=" + Uri.encode(destination)
                + "&coord_type=gcj02&mode=driving&src=" + Uri.encode("andr." + context.getPackageName());
        open(context, uri, PN_BAIDU_MAP);
    }

    /** Gaode (AMap) app: route from here to dest. */
    public static void openGaodeMap(Context context, LatLng dest, String destName) {
        StringBuilder uri = new StringBuilder("amapuri://route/plan/?sourceApplication=")
                .append(Uri.encode(appName(context)));
        if (dest.hasCoordinates()) {
            // Coordinates are appended unencoded, as given; without them only dname identifies the
            // place.
            uri.append("&dlat=").append(dest.latitude).append("&dlon=").append(dest.longitude);
        }
        uri.append("&dname=").append(Uri.encode(name(dest, destName))).append("&dev=0&t=0");
        open(context, uri.toString(), PN_GAODE_MAP);
    }

    /** Tencent map: route from here to dest. */
    public static void openTentcentMap(Context context, LatLng dest, String destName) {
        StringBuilder uri = new StringBuilder("qqmap://map/routeplan?type=drive&from=")
                .append(Uri.encode(context.getString(R.string.map_my_location)))
                .append("&to=").append(Uri.encode(name(dest, destName)));
        if (dest.hasCoordinates()) {
            // tocoord takes latitude then longitude, e.g. "31.2,121.5".
            uri.append("&tocoord=").append(dest.latitude).append(",").append(dest.longitude);
        }
        uri.append("&referer=").append(Uri.encode(appName(context)));
        open(context, uri.toString(), PN_TENCENT_MAP);
    }

    /**
     * The AMap web route page in the browser. An origin without coordinates means "where I am".
     */
    public static void openBrowserMap(Context context, LatLng origin, String originName,
                                      LatLng dest, String destName) {
        StringBuilder uri = new StringBuilder("https://uri.amap.com/navigation?");
        // A null origin, or one without coordinates, leaves out from entirely.
        if (origin != null && origin.hasCoordinates()) {
            uri.append("from=").append(origin.longitude).append(",").append(origin.latitude)
                    .append(",").append(Uri.encode(name(origin, originName))).append("&");
        }
        uri.append("to=");
        if (dest.hasCoordinates()) {
            // The web page wants longitude before latitude, the reverse of the app URIs:
            // to=121.5,31.2,name.
            uri.append(dest.longitude).append(",").append(dest.latitude).append(",");
        }
        uri.append(Uri.encode(name(dest, destName)))
                .append("&mode=car&callnative=0&src=").append(Uri.encode(context.getPackageName()));
        open(context, uri.toString(), null);
    }

    /**
     * A non-empty explicit name wins; otherwise the place's address, and "" when the place or its
     * address is null.
     */
    private static String name(LatLng place, String name) {
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        return place != null && place.adr != null ? place.adr : "";
    }

    private static String appName(Context context) {
        return context.getString(R.string.app_name);
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which is read as not
     * installed.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void open(Context context, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        // Starting an activity from a non-activity context needs a new task, or the platform
        // rejects the start.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShort(context, context.getString(R.string.map_no_app));
        }
    }
}
