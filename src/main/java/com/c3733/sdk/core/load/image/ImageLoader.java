/*
 * Loads a bitmap for an ImageView from a memory cache or, on a miss, downloads and decodes it on a
 * shared two-thread pool, then shows it on the main thread. The view's tag holds the URL it last
 * asked for, and show compares against it so a late result for a reused view is dropped. Only
 * successful decodes enter the cache; a failed download still reaches the callback with null.
 */
package com.c3733.sdk.core.load.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.c3733.sdk.core.net.image.ImageCache;
import com.c3733.sdk.core.util.Logger;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台下载网络图片并显示到 ImageView
 */
public final class ImageLoader {

    public interface Callback {
        /**
         * @param bitmap 下载失败时为 null
         */
        void onLoaded(ImageView view, Bitmap bitmap);
    }

    /**
     * Static, so it is shared by every loader instance and at most two downloads run at once
     * across the app.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Bound to the main looper so results touch the view on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final ImageCache cache;

    public ImageLoader() {
        this(new ImageCache());
    }

    public ImageLoader(ImageCache cache) {
        this.cache = cache;
    }

    public void load(final ImageView view, final String url, final Callback callback) {
        // Set before the lookup so a newer load on the same view supersedes any older pending one.
        view.setTag(url);
        Bitmap cached = cache.get(url);
        if (cached != null) {
            // A cache hit is shown synchronously on the calling thread, which should therefore be
            // the main thread.
            show(view, url, cached, callback);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    InputStream in = new URL(url).openStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    Logger.error(e);
                }
                if (bitmap != null) {
                    cache.put(url, bitmap);
                }
                final Bitmap result = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        show(view, url, result, callback);
                    }
                });
            }
        });
    }

    private static void show(ImageView view, String url, Bitmap bitmap, Callback callback) {
        // 列表中的视图可能已换成别的地址
        if (!url.equals(view.getTag())) {
            return;
        }
        // On failure the view keeps whatever image it had; only the callback learns of it.
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
        if (callback != null) {
            callback.onLoaded(view, bitmap);
        }
    }
}
