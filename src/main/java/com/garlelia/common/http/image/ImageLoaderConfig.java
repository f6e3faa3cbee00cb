/*
 * Holds decode size limits in a static slot. init stores this instance and HemiImageRequest reads
 * it through current on each request, so the last init wins.
 */
package com.garlelia.common.http.image;

import android.content.Context;

/**
 * 图片加载配置，init后生效
 */
public class ImageLoaderConfig {

    private static ImageLoaderConfig sConfig;

    final int mMaxWidth;
    final int mMaxHeight;

    public ImageLoaderConfig(Builder builder) {
        mMaxWidth = builder.mMaxWidth;
        mMaxHeight = builder.mMaxHeight;
    }

    public void init(Context context) {
        // The context is unused; only this reference is stored.
        sConfig = this;
    }

    /**
     * 当前配置，没有init时为null
     */
    static ImageLoaderConfig current() {
        return sConfig;
    }

    public static class Builder {

        /**
         * Both default to 0, which means no size limit when decoding.
         */
        private int mMaxWidth;
        private int mMaxHeight;

        public Builder(Context context) {
        }

        /**
         * 图片与其他请求共用一个Volley队列，线程数由Volley决定，这个值不起作用
         */
        public Builder threadPoolSize(int size) {
            return this;
        }

        /**
         * 解码图片的最大宽高，0为不限
         */
        public Builder maxWidthHeight(int maxWidth, int maxHeight) {
            mMaxWidth = maxWidth;
            mMaxHeight = maxHeight;
            return this;
        }
    }
}
