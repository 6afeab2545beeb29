/*
 * Sends GET requests and a file upload through one NoHttp RequestQueue shared by every instance,
 * and turns each NoHttp listener callback into the matching HttpRequestInterface call
 * (onStartLoding, onSucceed with the body string, onFailed, onFinish). getInstance builds one
 * shared instance lazily; its constructor sets 30-second timeouts and reads the stored token and
 * the device language. The caller's JSONObject keys become query parameters. The three GET
 * variants differ in what they add first: nothing (full url), lang/timestamp/key/sign, or
 * timestamp/token/lang/sign behind a login check. The login-gated methods open LoginActivity and
 * queue nothing when no token is stored.
 */
package com.telrizo.saniclean.utils.http;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.telrizo.saniclean.config.CONFIG;
import com.telrizo.saniclean.user.LoginActivity;
import com.telrizo.saniclean.user.UserApi;
import com.telrizo.saniclean.utils.DateUtil;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.utils.MD5Util;
import com.telrizo.saniclean.utils.Sign;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.OnUploadListener;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.util.Iterator;

import org.json.JSONObject;

public class HttpRequest {

    private static final String TAG = "HttpRequest";
    /**
     * Shared instance; assigned once by getInstance and then returned to every caller.
     */
    private static HttpRequest httpRequest = null;
    /** One queue (and its threads) for every request of the app. */
    private static RequestQueue requestQueue;
    private Context context;
    private String imei = null;
    private String token = null;
    /**
     * Sent as "lang". The constructor replaces this default with the device locale's language code
     * (for example "en"), read once, so the shared instance keeps the language it was built with.
     */
    private String locate = "cn";


    public HttpRequest(Context context) {
        // the Application: the shared instance outlives the screen that first asked for it
        this.context = context.getApplicationContext();
        // Both timeouts are in milliseconds: 30000 means 30 seconds.
        NoHttp.Config config = new NoHttp.Config().setConnectTimeout(30000).setReadTimeout(30000);

        NoHttp.initialize(context,config);
        // Static and created only when absent, so later constructions reuse the first queue.
        if (requestQueue == null) requestQueue = NoHttp.newRequestQueue();

        token = UserApi.getToken(context);

        locate  = context.getResources().getConfiguration().locale.getLanguage();

    }

    /**
     * Only the context of the first call is used; contexts passed later are ignored because the
     * instance already exists.
     */
    public static HttpRequest getInstance(Context context) {
        if (httpRequest == null) {
            synchronized (HttpRequest.class) {
                if (httpRequest == null) {
                    httpRequest = new HttpRequest(context);
                }
            }
        }
        return httpRequest;

    }

    /**
     * 用来请求url,不用添加token、imei等参数
     */
    public void setHttpRequestOutLine(final int what, String url, JSONObject json, final HttpRequestInterface httpRequestInterface) {

        // The url is used exactly as given, with no base url or signing fields added.
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);

        try{
            // A null json throws here; the catch below prints it and the request is still queued
            // with no parameters.
            Log.e("json",url +"\n" + json.toString());
            Iterator it=json.keys();
            String key;
            while(it.hasNext()){
                key = it.next().toString();
                request.add(key,json.getString(key));
            }
        }catch(Exception e){
            e.printStackTrace();
        }


        // what is handed back to onSucceed so one HttpRequestInterface can tell its requests
        // apart.
        requestQueue.add(what, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                httpRequestInterface.onStartLoding();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    // An exception from reading the body or from the callback's onSucceed is only
                    // printed; onFinish is still delivered.
                    String result = response.get();
                    httpRequestInterface.onSucceed(what, result);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {

                // The interface's onFailed takes no arguments, so the failure detail survives only
                // in this log line.
                Log.e(TAG, "onFailed " + what + " " + response);
                httpRequestInterface.onFailed();
            }

            @Override
            public void onFinish(int what) {
                httpRequestInterface.onFinish();
            }

        });
    }

    /**
     * 不用登录验证的请求
     **/
    public void setHttpRequest(final int what, String url, JSONObject json, final HttpRequestInterface httpRequestInterface) {
        // Callers pass a path relative to CONFIG.BASE_URL.
        url          = CONFIG.BASE_URL + url;
        // One timestamp feeds both the sent "timestamp" field and the key derived from it, so the
        // two always match.
        String timestamp =  DateUtil.getTimestamp()+"";

        JSONUtil.putJson(json,"lang",locate);
        JSONUtil.putJson(json,"timestamp",timestamp);
        JSONUtil.putJson(json,"key",getKey(timestamp));
        // The sign is computed after lang, timestamp and key have been put, from a JSON that
        // already holds them and the caller's fields.
        JSONUtil.putJson(json,"sign", Sign.getSignCode(context,json));

        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);

        try{
            Log.e("json",url +"\n" + json.toString());

            Iterator it=json.keys();
            String key;
            while(it.hasNext()){
                key = it.next().toString();
                request.add(key,json.getString(key));
            }
        }catch(Exception e){
            e.printStackTrace();
        }


        requestQueue.add(what, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                httpRequestInterface.onStartLoding();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    String result = response.get();
                    httpRequestInterface.onSucceed(what, result);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {

                Log.e(TAG, "onFailed " + what + " " + response);
                httpRequestInterface.onFailed();
            }

            @Override
            public void onFinish(int what) {

                httpRequestInterface.onFinish();

            }

        });
    }

    /**
     * 需要登录验证
     **/
    public void setHttpRequestLogin(final int what, String url, JSONObject json, final HttpRequestInterface httpRequestInterface) {

        // Read fresh on every call rather than from the field set in the constructor, so a login
        // made after the shared instance was built is seen.
        String token = UserApi.getToken(context);
        // On a null or empty token no listener is registered, so the caller receives no callback
        // at all, not even onFinish.
        if (TextUtils.isEmpty(token)) {
            // the context kept is the Application, which is no Activity
            context.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }


        url = CONFIG.BASE_URL + url;
        // This variant sends the token in place of the "key" field used by setHttpRequest.
        JSONUtil.putJson(json,"timestamp", DateUtil.getTimestamp()+"");
        JSONUtil.putJson(json,"token", token);
        JSONUtil.putJson(json,"lang", locate);
        JSONUtil.putJson(json,"sign", Sign.getSignCode(context,json));

        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        try{
            // the parameters carry the session token, so only the url is logged
            Log.e("json",url);
            Iterator it=json.keys();
            String key;
            while(it.hasNext()){
                key = it.next().toString();
                request.add(key,json.getString(key));
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        requestQueue.add(what, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                httpRequestInterface.onStartLoding();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {

                try {
                    String result = response.get();
                    httpRequestInterface.onSucceed(what, result);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {

                Log.e(TAG, "onFailed " + what + " " + response);
                httpRequestInterface.onFailed();
            }

            @Override
            public void onFinish(int what) {

                httpRequestInterface.onFinish();

            }
        });
    }

    /**
     * Uploads the file at filePath as a POST to a fixed endpoint with the token, reading the token
     * and gating on login as setHttpRequestLogin does; upload progress goes to listener and the
     * response goes to httpRequestInterface.
     */
    public void setHttpFileRequest(final int what, String filePath, final HttpRequestInterface httpRequestInterface, OnUploadListener listener) {

        final String token =  UserApi.getToken(context);
        if (TextUtils.isEmpty(token)) {
            context.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }

        Request<String> request = NoHttp.createStringRequest(CONFIG.BASE_URL + "app/apiv3/uploadAliOssFile", RequestMethod.POST);
        File file = new File(filePath);

        FileBinary bin = new FileBinary(file);
        // 0 is the what value the upload listener receives for this file.
        bin.setUploadListener(0, listener);

        // fileExt is always sent as "mp4", whatever file is given.
        request.add("file", bin).add("fileExt","mp4").add("token", token);

        requestQueue.add(what, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                httpRequestInterface.onStartLoding();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    String result = response.get();
                    httpRequestInterface.onSucceed(what, result);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {

                Log.e(TAG, "onFailed " + what + " " + response);
                httpRequestInterface.onFailed();
            }

            @Override
            public void onFinish(int what) {
                httpRequestInterface.onFinish();
            }
        });
    }

    /**
     * The key is an MD5 digest of the timestamp followed by a fixed salt string, so each timestamp
     * yields its own key.
     */
    private String getKey(String timestamp){
        return MD5Util.MD5(timestamp+"YOUR_KEY_SALT");
    }
}
