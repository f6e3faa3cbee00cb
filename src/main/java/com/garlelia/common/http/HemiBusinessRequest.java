/*
 * Sends one business call through the shared Volley queue and hands the listener either a
 * JSONObject or a numeric error code. Each startRequest overload funnels into the four-argument
 * one. That method records url, params and listener, merges in the base parameters and rewrites
 * the server; for GET it moves the parameters into the query string. A successful reply is parsed
 * as JSON, and a Volley failure maps to the no-connection, timeout or generic network code.
 * Replies are written into the queue cache for RequestManager.getCacheEntity to read, while Volley
 * itself never answers from that cache.
 */
package com.garlelia.common.http;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.OnRequestResultListener;
import com.garlelia.common.http.volley.HemiVolleyStringRequest;
import com.garlelia.common.log.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 业务请求：公共参数加调用者参数，经HemiVolleyStringRequest发出，返回解析成json
 */
class HemiBusinessRequest implements IBusinessRequest {

    private static final String TAG = HemiBusinessRequest.class.getSimpleName();

    /** 网络无连接 */
    static final int ERROR_NO_CONNECTION = 70000002;
    /** 其他网络错误（服务器出错等） */
    static final int ERROR_NETWORK = 70000003;
    /** 网络连接超时 */
    static final int ERROR_TIMEOUT = 70000004;
    /** 返回内容不是json */
    static final int ERROR_PARSE = 70000007;

    private final Context mContext;
    private final RequestQueue mQueue;
    /**
     * Extra headers from addHeads are kept across calls and laid over the session header on every
     * later send.
     */
    private Map<String, String> mHeads;
    /**
     * The last url, params and listener given to startRequest; each call overwrites them, and the
     * getters read them back.
     */
    private String mUrl;
    private Map<String, String> mParams;
    private OnRequestResultListener mListener;

    HemiBusinessRequest(Context context, RequestQueue queue) {
        mContext = context;
        mQueue = queue;
    }

    @Override
    public void addHeads(Map<String, String> heads) {
        // Replaces any earlier map rather than merging with it, and only affects a startRequest
        // made after it.
        mHeads = heads;
    }

    @Override
    public void startRequest(String url, OnRequestResultListener listener) {
        startRequest(url, null, listener, Request.Method.POST);
    }

    @Override
    public void startRequest(String url, OnRequestResultListener listener, int method) {
        startRequest(url, null, listener, method);
    }

    @Override
    public void startRequest(String url, Map<String, String> params, OnRequestResultListener listener) {
        startRequest(url, params, listener, Request.Method.POST);
    }

    @Override
    public void startRequest(String url, Map<String, String> params, final OnRequestResultListener listener, int method) {
        // These are stored before onPreHandle so the listener can read getUrl, getParams and
        // getRequestListener inside that callback.
        mUrl = url;
        mParams = params;
        mListener = listener;
        listener.onPreHandle(this);

        // Caller params are put after the base params, so a caller key with the same name wins.
        Map<String, String> body = RequestManager.mergeParams(params);
        String target = RequestManager.resolveUrl(url);
        if (method == Request.Method.GET) {
            target = appendQuery(target, body);
            body = null;
        }
        Response.Listener<String> onResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject json;
                try {
                    json = new JSONObject(response);
                } catch (JSONException e) {
                    DebugLog.w(TAG, "reply is not json", e);
                    // A body that is not JSON, an empty body included, is reported as ERROR_PARSE
                    // with a null message, and onResult is not called.
                    listener.onError(ERROR_PARSE, null);
                    return;
                }
                listener.onResult(json);
            }
        };
        Response.ErrorListener onError = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DebugLog.w(TAG, "request failed", error);
                // Any other VolleyError, such as ServerError from an HTTP error status, falls
                // through to ERROR_NETWORK. The message argument is null in every case.
                if (error instanceof NoConnectionError) {
                    listener.onError(ERROR_NO_CONNECTION, null);
                } else if (error instanceof TimeoutError) {
                    listener.onError(ERROR_TIMEOUT, null);
                } else {
                    listener.onError(ERROR_NETWORK, null);
                }
            }
        };
        HemiVolleyStringRequest request = new HemiVolleyStringRequest(mContext, method, target, body, onResponse, onError) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                Response<String> parsed = super.parseNetworkResponse(response);
                // A null parse result is turned into a ServerError so that the error listener
                // fires instead of the success one.
                if (parsed == null) {
                    return Response.error(new ServerError(response));
                }
                // Volley不从缓存答复（见setShouldCache），只把返回存下来给getCacheEntity
                if (parsed.cacheEntry != null) {
                    // The reply is written under this request's getCacheKey().
                    // RequestManager.getCacheEntity looks entries up by the key of a request it
                    // builds from the url and the merged params.
                    mQueue.getCache().put(getCacheKey(), parsed.cacheEntry);
                }
                return parsed;
            }
        };
        // With Volley's cache lookup turned off, every send goes to the network; the put above
        // only stores the reply for later reading.
        request.setShouldCache(false);
        // Starts from a fresh map holding the sid, then lays the caller heads over it, so a caller
        // "sid" header replaces the stored one.
        Map<String, String> heads = RequestManager.getCookiesMap(mContext);
        if (mHeads != null) {
            heads.putAll(mHeads);
        }
        request.addHeads(heads);
        mQueue.add(request);
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public OnRequestResultListener getRequestListener() {
        return mListener;
    }

    private static String appendQuery(String url, Map<String, String> params) {
        StringBuilder builder = new StringBuilder(url);
        char separator = url.indexOf('?') < 0 ? '?' : '&';
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
                if (entry.getValue() != null) {
                    builder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return builder.toString();
    }
}
