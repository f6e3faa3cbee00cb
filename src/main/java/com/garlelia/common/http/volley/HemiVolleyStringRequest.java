/*
 * Builds a Volley string request that sends a form-encoded body and attaches stored cookies and
 * caller headers. On success it saves the session id and cookies from the response, then hands the
 * UTF-8 body to the listener. Constructors set a 15-second timeout with one retry and default to
 * POST. getParams feeds getBody, which feeds both the body sent on the wire and getCacheKey, so
 * two requests share a cache entry only when their URL and encoded body match. Call setGzipFlag,
 * addHeads and setPriority before the request is queued, because getHeaders and getPriority read
 * those fields when Volley calls them.
 */
package com.garlelia.common.http.volley;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.cookie.CookieHelper;
import com.garlelia.common.http.request.HemiPriority;
import com.garlelia.common.log.DebugLog;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HemiVolleyStringRequest extends StringRequest {

    private static final String TAG = HemiVolleyStringRequest.class.getSimpleName();
    /**
     * When true, getHeaders asks the server for a gzip response; it is set through setGzipFlag and
     * is false by default.
     */
    private boolean mNeedGzip;
    /**
     * Default timeout for all HemiVolley requests.
     */
    public static final int DEFAULT_TIMEOUT_MS = 15000;
    private Context mContext;

    private Response.Listener<String> mListener;
    /**
     * mBody holds the form parameters returned by getParams, and mHeadMap holds extra headers
     * merged last in getHeaders; either may be null.
     */
    private Map<String, String> mBody, mHeadMap;
    /**
     * Stays NORMAL until setPriority maps a HemiPriority onto it.
     */
    private Request.Priority mPriority = Priority.NORMAL;

    public HemiVolleyStringRequest(Context context,  String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        this(context, url, null, listener, errorListener, Request.Method.POST);
    }

    public HemiVolleyStringRequest(Context context,  String url, Map<String, String> body, Response.Listener<String> listener,
            Response.ErrorListener errorListener, int method) {
        this(context, method, url, body, listener, errorListener);
    }

    public HemiVolleyStringRequest(Context context,  String url, Map<String, String> body,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(context, Request.Method.POST, url, body, listener, errorListener);
    }

    public HemiVolleyStringRequest(Context context, int method, String url, Map<String, String> body,
            Response.Listener<String> listener, Response.ErrorListener errlistener) {
        super(method, url, listener, errlistener);
        // Uses a 15000 ms timeout and a maximum retry count of 1, so a failed attempt is tried
        // once more with its timeout grown by the default backoff multiplier.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        this.setRetryPolicy(retryPolicy);
        mContext = context;
        mListener = listener;
        mBody = body;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        if (response == null) {
            return null;
        }
        int statusCode = response.statusCode;
        // Only 200 and 304 go on to parsing; any other status returns null instead of a parsed
        // response.
        if (statusCode != HttpURLConnection.HTTP_OK && statusCode != HttpURLConnection.HTTP_NOT_MODIFIED) {
            return null;
        }
        Map<String, String> responseHeaders = response.headers;
        // The session value comes in a response header named sid. It is stored whole, after
        // trimming, as the session id, and is also split into separate cookies below.
        String cookie = responseHeaders.get("sid");
        if (!TextUtils.isEmpty(cookie)) {
            CookieHelper.getCookieHelper(mContext).saveSessionId(cookie.trim());
        }
        // Only header names and cookie presence are logged; values may carry the session id
        DebugLog.w(TAG, "responseHeaders = " + responseHeaders.keySet());
        DebugLog.w(TAG, "cookie present = " + !TextUtils.isEmpty(cookie));
        try {
            if (!TextUtils.isEmpty(cookie)) {
                // Pieces are separated by a double pipe, so "a=1||b=2" saves "a=1" and then "b=2".
                // A failure while saving is logged and does not stop parsing.
                String[] cookies = cookie.split("\\|\\|");
                if (cookies != null && cookies.length > 0) {
                    int len = cookies.length;
                    for (int index = 0; index < len; index++) {
                        CookieHelper.getCookieHelper(mContext).saveCookies(cookies[index].trim());
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.d(TAG, "", e);
        }
        String parsed = null;
        try {
            // If decoding fails, parsed stays null and a success with a null body is still
            // returned.
            parsed = new String(response.data, "UTF-8");
        } catch (Exception e) {
            DebugLog.d(TAG, "", e);
        }
        Cache.Entry entity = HemiHttpHeaderParse.parseCacheHeaders(response);

        // Keep cached responses for 30 days
        if (entity != null) {
            long systemTime = System.currentTimeMillis();
            // softTtl equals ttl, so the entry never has a stale-but-usable window; 2592000000 ms
            // is 30 × 24 × 3600 × 1000.
            entity.softTtl = systemTime + 2592000000L;
            entity.serverDate = systemTime + 2592000000L;
            entity.ttl = systemTime + 2592000000L;
            DebugLog.d(TAG, "currentTime = " + systemTime);
            DebugLog.d(TAG, "ttl = " + entity.ttl + " systemTime = " + systemTime
                    + " timeGap = " + (entity.ttl - systemTime));
        }
        // entity is null when the header parser finds no cache data, and Volley then does not
        // store the response.
        return Response.success(parsed, entity);
    }

    @Override
    protected void deliverResponse(String response) {
        // A null listener drops the result without notice.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public String getCacheKey() {
        // The key is the URL followed by the decoded body, so requests to one URL with different
        // parameters are cached separately; URL U with body {type=2} gives the key "Utype=2&".
        // With no body the key is the bare URL, and if getBody throws the key stays empty.
        String key = "";
        try {
            byte[] bytes = getBody();
            String url = getUrl();
            if (bytes != null && bytes.length >= 1) {
                try {
                    key = url + new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    key = url;
                    e.printStackTrace();
                }
            } else {
                key = url;
            }
            DebugLog.d(TAG, "cacheKey = " + key);
        } catch (Exception e) {
            DebugLog.d(TAG, "", e);
        }
        return key;
    }

    public void setGzipFlag(boolean zip) {
        mNeedGzip = zip;
    }

    public List<String> getCookies() {
        return getCookieList();
    }

    private List<String> getCookieList() {
        return new ArrayList<String>();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        if (mNeedGzip) {
            headers.put("Accept-Encoding", "gzip");
        }
        String cookie = RequestManager.getAllCookies(mContext);
        if (!TextUtils.isEmpty(cookie)) {
            headers.put("Cookie", cookie);
        }
        // Caller headers are added last, so a Cookie or Accept-Encoding entry in mHeadMap replaces
        // the one set above.
        if (null != mHeadMap && !mHeadMap.isEmpty()) {
            headers.putAll(mHeadMap);
        }
        return headers;
    }

    public Request.Priority getPriority() {
        return mPriority;
    }

    
    public void setPriority(HemiPriority p) {
        // Maps by declaration position, so HemiPriority's constants must be declared in the same
        // order as Volley's Priority. An ordinal past Priority's last constant throws
        // ArrayIndexOutOfBoundsException.
        mPriority = Priority.values()[p.ordinal()];

    }

    /**
     * 添加头部信息
     *
     * @param headsMap
     */
    public void addHeads(Map<String, String> headsMap) {
        // Replaces any map added earlier rather than merging with it; the map is kept by
        // reference, so later changes to it show up in getHeaders.
        mHeadMap = headsMap;
    }

    protected Map<String, String> getParams() {
        return mBody;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        byte[] body = null;
        // Null or empty params give a null body, which also makes getCacheKey fall back to the
        // bare URL.
        if (params != null && params.size() > 0) {
            body = encodeParameters(params, getParamsEncoding());
        }
        return body;
    }

    /**
     * Writes each pair as key=value followed by '&', including after the last pair, so {type=2}
     * encodes to "type=2&". A null or empty value becomes "key=". Pair order follows the map's
     * iteration order.
     */
    private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder strBuilder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                strBuilder.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                strBuilder.append('=');
                if (!TextUtils.isEmpty(entry.getValue())) {
                    strBuilder.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                } else {
                    strBuilder.append(URLEncoder.encode("", paramsEncoding));
                }
                strBuilder.append('&');
            }
            return strBuilder.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // Wrapped as an unchecked exception because getBody only declares AuthFailureError.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }
}
