/*
 * Holds process-wide networking state: base parameters added to every call, and one Volley queue
 * tied to the current application context. Business and image requests get that queue through
 * getQueue, which replaces it when the application context changes. The jcw.server rewrite and
 * parameter merging are shared helpers. Requests use them when sending, and getCacheEntity uses
 * them when it rebuilds a cache key. Session data is read from and cleared in CookieHelper.
 */
package com.garlelia.common.http;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.garlelia.common.http.cookie.CookieHelper;
import com.garlelia.common.http.image.HemiImageRequest;
import com.garlelia.common.http.image.IImageRequest;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.garlelia.common.http.volley.HemiVolleyStringRequest;
import com.garlelia.common.log.DebugLog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 请求入口：一个Volley请求队列，公共参数，cookie
 */
public class RequestManager {

    private static final String TAG = RequestManager.class.getSimpleName();

    /**
     * 系统属性：服务器地址（如 http://127.0.0.1:8080），替换请求地址的 scheme://host:port
     */
    public static final String SERVER_PROPERTY = "jcw.server";

    private static final Pattern SERVER_PATTERN = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*");

    /**
     * Copied on every set, so later changes to the caller's map don't leak in; it is never null.
     */
    private static Map<String, String> sBaseParams = new HashMap<String, String>();
    /**
     * The queue and the application context it was built for always change together, inside
     * getQueue.
     */
    private static RequestQueue sQueue;
    private static Context sContext;

    /**
     * 设置每个请求都带上的公共参数
     */
    public static void setBaseParms(Map<String, String> params) {
        sBaseParams = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
    }

    /**
     * 设置公共参数，并建好这个应用的请求队列
     */
    public static void initRequest(Map<String, String> params, Context context) {
        setBaseParms(params);
        // Builds the queue up front so getCacheEntity, which returns null while there is no queue,
        // works before the first request.
        getQueue(context);
    }

    public static IBusinessRequest getRequest(Context context) {
        return new HemiBusinessRequest(context, getQueue(context));
    }

    public static IImageRequest getImageRequest(Context context) {
        return new HemiImageRequest(getQueue(context));
    }

    /**
     * 保存的会话：key为"sid"，没有会话时为空map
     */
    public static Map<String, String> getCookiesMap(Context context) {
        Map<String, String> map = new HashMap<String, String>();
        String sid = CookieHelper.getCookieHelper(context).getSessionId();
        if (!TextUtils.isEmpty(sid)) {
            map.put("sid", sid);
        }
        return map;
    }

    /**
     * Cookie头的内容，没有时为空串
     */
    public static String getAllCookies(Context context) {
        return CookieHelper.getCookieHelper(context).getCookies();
    }

    public static void clearCookies(Context context) {
        CookieHelper.getCookieHelper(context).clear();
    }

    /**
     * 取出相同地址和参数（POST）的请求缓存下来的返回，按cls解析；没有时返回null
     */
    public static IRequestResult getCacheEntity(String url, Map<String, String> params, Class<?> cls) {
        // Without a queue there is no cache, so nothing can have been stored yet.
        if (sQueue == null) {
            return null;
        }
        // Builds a throwaway request only to get its cache key. Its listeners are null because it
        // is never queued.
        String key = new HemiVolleyStringRequest(sContext, resolveUrl(url), mergeParams(params), null, null).getCacheKey();
        Cache.Entry entry = sQueue.getCache().get(key);
        if (entry == null || entry.data == null) {
            return null;
        }
        try {
            // The cached bytes are decoded as UTF-8 and mapped by Gson. cls must implement
            // IRequestResult, or the cast throws ClassCastException, which is not caught here.
            return (IRequestResult) new Gson().fromJson(new String(entry.data, Charset.forName("UTF-8")), cls);
        } catch (JsonSyntaxException e) {
            DebugLog.w(TAG, "", e);
            return null;
        }
    }

    /**
     * 设置了系统属性jcw.server时，用它替换url的 scheme://host[:port]
     */
    public static String resolveUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        // The url is left as it is when it is null, when the property is unset, or when it has no
        // scheme, as with /path.
        if (TextUtils.isEmpty(server) || url == null) {
            return url;
        }
        Matcher matcher = SERVER_PATTERN.matcher(url);
        if (!matcher.find()) {
            return url;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(matcher.end());
    }

    /**
     * 公共参数加上调用者的参数
     */
    static Map<String, String> mergeParams(Map<String, String> params) {
        // LinkedHashMap keeps the base params first, then the caller params in their own order. A
        // caller key that matches a base key replaces the value but keeps the base key's position.
        Map<String, String> merged = new LinkedHashMap<String, String>(sBaseParams);
        if (params != null) {
            merged.putAll(params);
        }
        return merged;
    }

    /**
     * 应用的请求队列；换了Application（如每个Robolectric测试）时换成新的队列
     */
    static synchronized RequestQueue getQueue(Context context) {
        // Contexts are compared by identity and the method is synchronized, so only one queue is
        // built at a time. A different Application stops the old queue, and requests still waiting
        // on it are not processed.
        Context appContext = context.getApplicationContext();
        if (sQueue == null || sContext != appContext) {
            if (sQueue != null) {
                sQueue.stop();
            }
            sContext = appContext;
            sQueue = Volley.newRequestQueue(appContext);
        }
        return sQueue;
    }
}
