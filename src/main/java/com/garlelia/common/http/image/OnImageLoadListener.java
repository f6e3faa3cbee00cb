/*
 * Callbacks around an image load: before it starts, on a decoded bitmap, and on failure.
 */
package com.garlelia.common.http.image;

import android.graphics.Bitmap;

/**
 * 图片加载回调
 */
public interface OnImageLoadListener {

    void onPreHandle(IImageRequest request);

    void onLoadFinish(Bitmap response);

    void onloadFail();
}
