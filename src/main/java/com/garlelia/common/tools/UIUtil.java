/*
 * Converts dp to whole pixels using the screen density.
 */
package com.garlelia.common.tools;

import android.content.Context;

/**
 * 界面尺寸工具
 */
public class UIUtil {

    /**
     * dp转成像素
     */
    public static int dip2px(Context context, double dipValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds the result, so 3 dp at density 1.5 gives 5.
        return (int) (dipValue * density + 0.5);
    }
}
