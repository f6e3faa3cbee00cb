package com.garlelia.common.http.request;

/**
 * 请求结果的基类型，返回的json由Gson解析成它的实现类
 */
public interface IRequestResult {
}
