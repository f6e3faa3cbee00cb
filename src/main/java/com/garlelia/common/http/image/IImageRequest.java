/*
 * One-call contract: load the url into the view, styled by the option.
 */
package com.garlelia.common.http.image;

import android.widget.ImageView;

/**
 * 图片请求
 */
public interface IImageRequest {

    void startImageRequest(String url, ImageView imageView, ImageRequestOption option);
}
