/*
 * Serves as Volley ImageLoader's image cache, keyed by the string ImageLoader passes. Once the
 * total byte count passes maxSize, the least recently used bitmaps are evicted.
 */
package com.garrolio.ubossmerchant.volley;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Image cache of at most maxSize bytes of bitmaps.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Counting bytes rather than entries makes maxSize a byte budget; for example, a 100×100
        // ARGB_8888 bitmap counts as 40,000.
        return value.getByteCount();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
