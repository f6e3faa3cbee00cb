/*
 * Loads a remote image into an ImageView through the shared Volley queue. A static weak map
 * remembers the last url asked for each view, and both callbacks check against it. That way a
 * recycled list row shows only its newest image, never a late reply for an older url. The
 * placeholder and error images come from the option, the decode size from ImageLoaderConfig, and
 * the rounding from the option's radius.
 */
package com.garlelia.common.http.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.garlelia.common.http.RequestManager;
import com.garlelia.common.log.DebugLog;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 经Volley加载图片到ImageView：先显示默认图，失败显示错误图，设置了半径时切圆角
 */
public class HemiImageRequest implements IImageRequest {

    private static final String TAG = HemiImageRequest.class.getSimpleName();

    /**
     * 每个ImageView最后请求的地址（列表复用的ImageView只显示最后那张）；只在主线程使用
     */
    private static final Map<ImageView, String> sLatestUrls = new WeakHashMap<ImageView, String>();

    private final RequestQueue mQueue;

    public HemiImageRequest(RequestQueue queue) {
        mQueue = queue;
    }

    @Override
    public void startImageRequest(String url, final ImageView imageView, final ImageRequestOption option) {
        // The placeholder is set first, so it shows even when the url turns out to be empty.
        if (option.getDefaultImage() != 0) {
            imageView.setImageResource(option.getDefaultImage());
        }
        if (TextUtils.isEmpty(url)) {
            // Forgetting the view makes any reply still in flight for it be ignored.
            sLatestUrls.remove(imageView);
            showError(imageView, option);
            return;
        }
        final String target = RequestManager.resolveUrl(url);
        // The map is keyed by the rewritten url, the same string both callbacks compare against.
        sLatestUrls.put(imageView, target);
        ImageLoaderConfig config = ImageLoaderConfig.current();
        // 0 means no limit to ImageRequest, and it is used while no config has been init'ed.
        int maxWidth = config == null ? 0 : config.mMaxWidth;
        int maxHeight = config == null ? 0 : config.mMaxHeight;
        mQueue.add(new ImageRequest(target, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                if (!target.equals(sLatestUrls.get(imageView))) {
                    return;
                }
                // Rounding works in pixels on the decoded bitmap, after any downscale from the max
                // size.
                imageView.setImageBitmap(option.getRadius() > 0 ? round(bitmap, option.getRadius()) : bitmap);
            }
        }, maxWidth, maxHeight, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DebugLog.w(TAG, "image failed: " + target, error);
                if (target.equals(sLatestUrls.get(imageView))) {
                    showError(imageView, option);
                }
            }
        }));
    }

    private static void showError(ImageView imageView, ImageRequestOption option) {
        if (option.getErrorImage() != 0) {
            imageView.setImageResource(option.getErrorImage());
        }
    }

    /**
     * Draws the source through a clamped shader into a rounded rectangle of the same size, so the
     * corners stay transparent in the ARGB_8888 output. A 100x100 bitmap with radius 8 keeps its
     * size and loses 8 px arcs at each corner.
     */
    private static Bitmap round(Bitmap source, int radius) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return output;
    }
}
