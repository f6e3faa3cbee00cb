package com.garlelia.common.http.request;

import org.json.JSONObject;

/**
 * 请求的回调，都在主线程调用
 */
public interface OnRequestResultListener {

    /**
     * 发送请求之前调用
     */
    void onPreHandle(IBusinessRequest request);

    /**
     * 返回的内容解析成json后调用
     */
    void onResult(JSONObject response);

    /**
     * 请求失败
     *
     * @param errorCode 错误代码
     * @param des       错误消息，可能为空
     */
    void onError(int errorCode, String des);
}
