package com.jalrivik.chat.util.image;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * A memory cache of thumbnails, sized as a share of the app's memory.
 */
public class ImageCache {

    public static class ImageOptions {
        float memoryPercent = 0.1f;

        public void setMemoryPercent(float percent) {
            if (percent < 0.01f || percent > 0.8f) {
                throw new IllegalArgumentException("setMemoryPercent - percent must be between 0.01 and 0.8 (inclusive)");
            }
            memoryPercent = percent;
        }
    }

    private final LruCache<String, Bitmap> memory;

    ImageCache(ImageOptions options) {
        int kb = Math.round(options.memoryPercent * Runtime.getRuntime().maxMemory() / 1024);
        memory = new LruCache<String, Bitmap>(Math.max(kb, 1024)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return Math.max(1, value.getByteCount() / 1024);
            }
        };
    }

    Bitmap get(String key) {
        return memory.get(key);
    }

    void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            memory.put(key, bitmap);
        }
    }

    void clear() {
        memory.evictAll();
    }
}
