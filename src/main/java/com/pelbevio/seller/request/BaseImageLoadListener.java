/*
 * Adapts the image loader's listener to two abstract callbacks: a loaded bitmap goes to
 * onImageLoadFinish, a failure goes to onImageLoadFail, and the pre-handle hook does nothing.
 */
package com.pelbevio.seller.request;

import android.graphics.Bitmap;

import com.garlelia.common.http.image.IImageRequest;
import com.garlelia.common.http.image.OnImageLoadListener;

public abstract class BaseImageLoadListener implements OnImageLoadListener{
	
	@Override
	public void onPreHandle(IImageRequest request) {

	}

	@Override
	public void onLoadFinish(Bitmap response) {
		onImageLoadFinish(response);
	}
	
	@Override
	public void onloadFail() {
		onImageLoadFail();
	}

	public abstract void onImageLoadFinish(Bitmap response);
	
	public abstract void onImageLoadFail();
	
}
