/*
 * Builds a Volley cache entry from any response. It copies the body and headers, takes the ETag,
 * and uses the Date header as server time. ttl and softTtl stay 0 unless the caller sets them.
 */
package com.garlelia.common.http.volley;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * 不论服务器的Cache-Control如何，都为返回生成缓存项（有效期由调用者设置）
 */
public class HemiHttpHeaderParse {

    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.responseHeaders = response.headers;
        if (response.headers != null) {
            entry.etag = response.headers.get("ETag");
            String date = response.headers.get("Date");
            if (date != null) {
                // A missing Date header leaves serverDate at 0.
                entry.serverDate = HttpHeaderParser.parseDateAsEpoch(date);
            }
        }
        return entry;
    }
}
