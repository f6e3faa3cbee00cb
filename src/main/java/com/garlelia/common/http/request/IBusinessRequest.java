/*
 * Contract for one business call: optional heads first, then one of four startRequest overloads.
 * After that, the url, params and listener that were used can be read back.
 */
package com.garlelia.common.http.request;

import java.util.Map;

/**
 * 业务请求；method为Volley的Request.Method，不传时为POST
 */
public interface IBusinessRequest {

    /**
     * 添加头部信息
     */
    void addHeads(Map<String, String> heads);

    void startRequest(String url, OnRequestResultListener listener);

    void startRequest(String url, OnRequestResultListener listener, int method);

    void startRequest(String url, Map<String, String> params, OnRequestResultListener listener);

    /**
     * The full form; the shorter overloads stand for null params or for POST.
     */
    void startRequest(String url, Map<String, String> params, OnRequestResultListener listener, int method);

    String getUrl();

    Map<String, String> getParams();

    OnRequestResultListener getRequestListener();
}
