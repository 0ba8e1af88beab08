/*
 * Holds downloaded bitmaps in memory, keyed by URL, and evicts the least recently used ones once
 * the total size passes the limit.
 */
package com.c3733.sdk.core.net.image;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 按地址缓存已下载的图片
 */
public final class ImageCache {

    /**
     * The limit is 4 * 1024 * 1024 = 4194304. It counts bytes, because sizeOf reports each
     * bitmap's byte count.
     */
    private final LruCache<String, Bitmap> bitmaps = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public Bitmap get(String url) {
        return bitmaps.get(url);
    }

    public void put(String url, Bitmap bitmap) {
        bitmaps.put(url, bitmap);
    }
}
