/*
 * Holds one app-wide Volley request queue and an image loader with an in-memory bitmap cache, both
 * kept as static state. init must run before either getter, or the getter throws
 * IllegalStateException.
 */
package com.garrolio.ubossmerchant.volley;

import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * 请求队列类
 */
public class VolleyQueue {
    private VolleyQueue() {
    }

    private static RequestQueue mRequestQueue;

    /**
     * 静态图片加载方式
     */
    private static ImageLoader mImageLoader;

    /**
     * 初始化请求队列
     *
     * @param context 这里最好使用Application的Context
     * @return RequestQueue
     */
    public static RequestQueue init(Context context) {
        // Calling init again replaces both the queue and the loader.
        mRequestQueue = Volley.newRequestQueue(context);
        int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // An eighth of the per-app memory class, in bytes: a memory class of 64 MB gives
        // 1024*1024*64/8 = 8,388,608.
        int cacheSize = 1024 * 1024 * memClass / 8;
        mImageLoader = new ImageLoader(mRequestQueue, new BitmapLruCache(cacheSize));
        return mRequestQueue;
    }

    /**
     * 返回唯一的请求队列
     *
     * @return mRequestQueue
     */
    public static RequestQueue getRequestQueue() {
        if (mRequestQueue != null) {
            return mRequestQueue;
        } else {
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }

    public static ImageLoader getImageLoader() {
        if (mImageLoader != null) {
            return mImageLoader;
        } else {
            throw new IllegalStateException("ImageLoader not initialized");
        }
    }
}
