/*
 * Clears Glide's disk cache on a new background thread and its memory cache on the calling thread,
 * through one lazily created shared instance.
 */
package com.belmevia.futurearkpersonal.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Glide 缓存清理
 */
public class GlideCacheUtil {

    private static GlideCacheUtil instance;

    public static synchronized GlideCacheUtil getInstance() {
        if (instance == null) {
            instance = new GlideCacheUtil();
        }
        return instance;
    }

    /**
     * 清除磁盘缓存（子线程）和内存缓存（主线程调用）
     */
    public void clearImageAllCache(Context context) {
        // The application context is used, so the background thread holds no Activity.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(appContext).clearDiskCache();
            }
        }).start();
        // Glide requires clearMemory on the main thread and clearDiskCache off it, which is why
        // the work is split.
        Glide.get(appContext).clearMemory();
    }
}
