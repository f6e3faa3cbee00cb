/*
 * Four levels declared from lowest to highest, so the ordinal rises with the priority.
 */
package com.garlelia.common.http.request;

/**
 * 请求优先级，与Volley的Request.Priority一一对应
 */
public enum HemiPriority {
    LOW,
    NORMAL,
    HIGH,
    IMMEDIATE
}
