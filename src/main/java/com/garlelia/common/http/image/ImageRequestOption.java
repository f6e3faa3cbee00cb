/*
 * A plain mutable holder read by HemiImageRequest. Every field defaults to zero, and zero for
 * either image id means that image is not set.
 */
package com.garlelia.common.http.image;

/**
 * 图片加载选项：加载中显示的图片、失败时的图片、圆角半径（像素，0为不切圆角）
 */
public class ImageRequestOption {

    private int mDefaultImage;
    private int mErrorImage;
    private int mRadius;

    public void setDefaultImage(int resId) {
        mDefaultImage = resId;
    }

    public void setErrorImage(int resId) {
        mErrorImage = resId;
    }

    /**
     * A radius of 0 or below skips rounding.
     */
    public void setRadius(int radius) {
        mRadius = radius;
    }

    public int getDefaultImage() {
        return mDefaultImage;
    }

    public int getErrorImage() {
        return mErrorImage;
    }

    public int getRadius() {
        return mRadius;
    }
}
