package com.jalrivik.chat.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads video thumbnails off the UI thread into ImageViews, through an ImageCache.
 */
public class VideoThumbnailLoader {
    private final Context context;
    private int imageSize;
    private int loadingImage;
    private ImageCache cache;
    private volatile boolean exitTasksEarly;
    private volatile boolean pauseWork;
    private final Object pauseLock = new Object();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());

    public VideoThumbnailLoader(Context context, int imageSize) {
        this.context = context;
        this.imageSize = imageSize;
    }

    public void setLoadingImage(int resId) {
        loadingImage = resId;
    }

    public void setImageSize(int size) {
        imageSize = size;
    }

    public void addImageCache(FragmentManager fm, ImageCache.ImageOptions options) {
        cache = new ImageCache(options);
    }

    public void setExitTasksEarly(boolean exit) {
        exitTasksEarly = exit;
        setPauseWork(false);
    }

    public void setPauseWork(boolean pause) {
        synchronized (pauseLock) {
            pauseWork = pause;
            if (!pause) {
                pauseLock.notifyAll();
            }
        }
    }

    public void flushCache() {
        // the cache lives in memory only
    }

    public void closeCache() {
        if (cache != null) {
            cache.clear();
        }
        executor.shutdownNow();
    }

    public void loadImage(final String path, final ImageView view) {
        if (path == null) {
            return;
        }
        view.setTag(path);
        Bitmap cached = cache == null ? null : cache.get(path);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (loadingImage != 0) {
            view.setImageResource(loadingImage);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (pauseLock) {
                    while (pauseWork && !exitTasksEarly) {
                        try {
                            pauseLock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
                if (exitTasksEarly) {
                    return;
                }
                Bitmap bmp = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                if (bmp != null && imageSize > 0) {
                    bmp = ThumbnailUtils.extractThumbnail(bmp, imageSize, imageSize);
                }
                if (bmp == null) {
                    return;
                }
                if (cache != null) {
                    cache.put(path, bmp);
                }
                final Bitmap result = bmp;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(view.getTag())) {
                            view.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }
}
