/*
 * Parses JSON into the given class with Gson and casts the result to BaseEntity, which throws
 * unless that class extends it.
 */
package com.pelbevio.seller.utils;

import com.google.gson.Gson;
import com.pelbevio.seller.mode.BaseEntity;

public class ResolveJsonUtil {

    /**
     * @param result
     *            字符串
     * @param t
     *            解析类型
     */
    public static BaseEntity Resolve(String result, Class<?> t) {
        Gson gson = new Gson();
        return (BaseEntity) gson.fromJson(result, t);
    }

}
