/*
 * Loads bitmaps from files into ImageView objects on background threads. Each request checks the
 * ImageCache memory cache, then its disk cache, then the subclass's processBitmap. When the memory
 * cache misses, loadImage places an AsyncDrawable into the view that shows the loading image and
 * holds a weak link to its BitmapWorkerTask, so a later request for the same view can find that
 * task and cancel or keep it. Cache setup, clearing, flushing and closing run on CacheAsyncTask
 * instead of the caller's thread. Worker tasks share the cache, the pause flag with its lock, and
 * the exit-early flag with this object.
 */
package com.brinerex.sellforge.utils.bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.palette.graphics.Palette;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Subclasses supply processBitmap. Without an addImageCache call, imageCache stays null, so every
 * request skips both cache lookups and goes straight to processBitmap.
 */
public abstract class ImageWorker {
    /**
     * When true, fadeInImage cross-fades the result in from transparent instead of swapping it in
     * at once.
     */
    private boolean imageFadeIn = false;
    /**
     * Checked before each cache or decode step and again in onPostExecute; once true, running
     * tasks skip their remaining work and show nothing.
     */
    private boolean exitTasksEarly = false;
    /**
     * Guarded by pauseWorkLock; while true, tasks block at the start of doInBackground until
     * setPauseWork(false) or until they are cancelled.
     */
    protected boolean mPauseWork = false;
    private ImageCache.ImageCacheParams cacheParams;
    protected Resources mResources;
    /**
     * Placeholder bitmap shown by the AsyncDrawable while a task runs, and used as the view
     * background during a fade; may be null.
     */
    private Bitmap loadingImage;
    private ImageCache imageCache;
    private final Object pauseWorkLock = new Object();


    protected ImageWorker(Context context) {
        mResources = context.getResources();
    }

    /**
     * Returns true when the caller should start a new task: either the view has no live task, or
     * its task was for another file, size or cache flag and has just been cancelled. Returns false
     * when the running task already matches, which makes a repeated request for the same view a
     * no-op. Example: the task loads 100x100 and the new request asks for 100x200, so the task is
     * cancelled and true is returned.
     */
    public static boolean cancelPotentialWork(File file, int width, int height,
                                              boolean useCache, ImageView imageView) {
        BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

        if (bitmapWorkerTask != null) {
            final File bitmapFile = bitmapWorkerTask.file;
            final int bitmapWidth = bitmapWorkerTask.width;
            final int bitmapHeight = bitmapWorkerTask.height;
            final boolean bitmapWorkerTaskUseCache = bitmapWorkerTask.useCache;
            // A task whose file is null never matches, so it is always replaced.
            if ((bitmapFile == null) || !bitmapFile.equals(file)
                    || (bitmapWidth != width)
                    || (bitmapHeight != height)
                    || (bitmapWorkerTaskUseCache != useCache)) {
                bitmapWorkerTask.cancel(true);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Only a view whose current drawable is an AsyncDrawable with a live task is affected; views
     * showing anything else are left alone.
     */
    public static void cancelWork(ImageView imageView) {
        final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
        if (bitmapWorkerTask != null) {
            bitmapWorkerTask.cancel(true);
        }
    }

    /**
     * imageCache is set at once, while initDiskCache runs later on a CacheAsyncTask.
     */
    public void addImageCache(FragmentManager fragmentManager,
                              ImageCache.ImageCacheParams cacheParams) {
        this.cacheParams = cacheParams;
        imageCache = ImageCache.getInstance(fragmentManager, this.cacheParams);
        new CacheAsyncTask().execute(MESSAGE_INIT_DISK_CACHE);
    }

    public void clearCache() {
        new CacheAsyncTask().execute(MESSAGE_CLEAR);
    }

    protected void clearCacheInternal() {
        if (imageCache != null) {
            imageCache.clearCache();
        }
    }

    /**
     * closeCacheInternal nulls imageCache, so after it runs every load bypasses caching until
     * addImageCache is called again.
     */
    public void closeCache() {
        new CacheAsyncTask().execute(MESSAGE_CLOSE);
    }

    protected void closeCacheInternal() {
        if (imageCache != null) {
            imageCache.close();
            imageCache = null;
        }
    }

    public void flushCache() {
        new CacheAsyncTask().execute(MESSAGE_FLUSH);
    }

    protected void flushCacheInternal() {
        if (imageCache != null) {
            imageCache.flush();
        }
    }


    protected ImageCache getImageCache() {
        return imageCache;
    }

    protected void initDiskCacheInternal() {
        if (imageCache != null) {
            imageCache.initDiskCache();
        }
    }

    /**
     * A null file or a zero width or height returns silently, without touching the view or calling
     * the listener. On a memory-cache hit, the drawable and its stored background colour are set
     * synchronously and the listener hears success at once. Otherwise a task starts only if
     * cancelPotentialWork allows it. If a matching task is already running, this call's listener
     * is never called.
     */
    public void loadImage(File file, int width, int height, boolean useCache, ImageView imageView,
                          boolean usePalette, int defaultColor, OnImageLoadedListener listener) {
        if (file == null || width == 0 || height == 0) {
            return;
        }

        ImageCache.CacheDrawable CacheDrawable = null;

        if (imageCache != null) { //check cache
            CacheDrawable = imageCache.getBitmapFromMemCache(file, width, height, useCache);
        }

        if (CacheDrawable != null) {
            imageView.setImageDrawable(CacheDrawable);
            imageView.setBackgroundColor(CacheDrawable.getBackgroundColor());
            if (listener != null) {
                listener.onImageLoaded(true);
            }
        } else if (cancelPotentialWork(file, width, height, useCache, imageView)) {
            final BitmapWorkerTask task = new BitmapWorkerTask(file, width, height, useCache,
                    imageView, usePalette, defaultColor, listener);
            final AsyncDrawable asyncDrawable = new AsyncDrawable(mResources,
                    loadingImage, task);
            // Binding the AsyncDrawable before the task executes is what lets getAttachedImageView
            // and cancelPotentialWork recognise this task as the view's current one.
            imageView.setImageDrawable(asyncDrawable);
            // THREAD_POOL_EXECUTOR lets several images load in parallel instead of queueing on
            // AsyncTask's serial default executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    public void loadImage(File file, int width, int height, boolean useCache, ImageView imageView,
                          boolean usePalette, int defaultColor) {
        loadImage(file, width, height, useCache, imageView, usePalette, defaultColor, null);
    }

    /**
     * Called on a worker thread only after both cache lookups miss; returning null makes the task
     * report failure.
     */
    protected abstract Bitmap processBitmap(File file,
                                            int width,
                                            int height,
                                            boolean useCache);


    /**
     * Also clears the pause, so tasks blocked on the lock wake up and then honour the new flag.
     */
    public void setExitTasksEarly(boolean exitTasksEarly) {
        this.exitTasksEarly = exitTasksEarly;
        setPauseWork(false);
    }


    public void setImageFadeIn(boolean imageFadeIn) {
        this.imageFadeIn = imageFadeIn;
    }

    public void setLoadingImage(Bitmap bitmap) {
        loadingImage = bitmap;
    }

    /**
     * Resuming wakes every waiting task; pausing only sets the flag, so tasks already past the
     * wait keep running.
     */
    public void setPauseWork(boolean pauseWork) {
        synchronized (pauseWorkLock) {
            mPauseWork = pauseWork;
            if (!mPauseWork) {
                pauseWorkLock.notifyAll();
            }
        }
    }

    /**
     * Returns null for a null view, for a view whose drawable is not an AsyncDrawable, or when the
     * weakly held task has been collected.
     */
    private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }

        return null;
    }

    public void setLoadingImage(int resId) {
        loadingImage = BitmapFactory.decodeResource(mResources, resId);
    }

    /**
     * With fading on, the result fades in over a transparent ColorDrawable in 200 ms. If a loading
     * image is set, it becomes the view background and replaces the background colour that
     * onPostExecute set just before.
     */
    private void fadeInImage(ImageView imageView, Drawable drawable) {
        if (imageFadeIn) {

            final TransitionDrawable td =
                    new TransitionDrawable(new Drawable[]{
                            new ColorDrawable(0),
                            drawable
                    });

            if (loadingImage != null) {
                imageView.setBackgroundDrawable(
                        new BitmapDrawable(mResources, loadingImage));
            }

            imageView.setImageDrawable(td);
            td.startTransition(200);
        } else {
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Builds ImageCacheParams from the activity and directory name, and keys the cache to the
     * activity's support fragment manager.
     */
    public void addImageCache(FragmentActivity activity,
                              String cacheDirectoryString) {
        cacheParams = new ImageCache.ImageCacheParams(activity, cacheDirectoryString);
        imageCache = ImageCache.getInstance(activity.getSupportFragmentManager(), cacheParams);
        new CacheAsyncTask().execute(MESSAGE_INIT_DISK_CACHE);
    }

    /**
     * Receives true when a drawable was shown, and false when the task was cancelled, exited
     * early, lost its view or produced nothing.
     */
    public interface OnImageLoadedListener {
        void onImageLoaded(boolean success);
    }

    //region Async task to handle cache

    private static final int MESSAGE_CLEAR = 0;
    /**
     * Codes passed as the first CacheAsyncTask parameter; doInBackground ignores any other value.
     */
    private static final int MESSAGE_INIT_DISK_CACHE = 1;
    private static final int MESSAGE_FLUSH = 2;
    private static final int MESSAGE_CLOSE = 3;

    /**
     * execute uses AsyncTask's serial default executor, so separate calls such as addImageCache
     * followed by clearCache run in the order they were submitted.
     */
    protected class CacheAsyncTask extends AsyncTask<Object, Void, Void> {

        @Override
        protected Void doInBackground(Object... params) {
            switch ((Integer) params[0]) {
                case MESSAGE_CLEAR:
                    clearCacheInternal();
                    break;
                case MESSAGE_INIT_DISK_CACHE:
                    initDiskCacheInternal();
                    break;
                case MESSAGE_FLUSH:
                    flushCacheInternal();
                    break;
                case MESSAGE_CLOSE:
                    closeCacheInternal();
                    break;
            }
            return null;
        }
    }
//endregion
//region Async tasks to load and caching images

    private class BitmapWorkerTask extends AsyncTask<Void, Void, ImageCache.CacheDrawable> {
        /**
         * Held weakly so a pending task does not keep a discarded view alive.
         */
        private final WeakReference<ImageView> imageViewReference;
        /**
         * These request values are what cancelPotentialWork compares to decide whether a new
         * request matches this task.
         */
        private final File file;
        private final int width;
        private final int height;
        private final boolean useCache;
        private final boolean usePalette;
        private final int defaultColor;
        private final OnImageLoadedListener listener;
        public BitmapWorkerTask(File file, int width, int height,
                                boolean useCache, ImageView imageView,
                                boolean usePalette, int defaultColor, OnImageLoadedListener listener) {
            this.file = file;
            this.width = width;
            this.height = height;
            this.useCache = useCache;
            this.usePalette = usePalette;
            this.defaultColor = defaultColor;
            imageViewReference = new WeakReference<>(imageView);
            this.listener = listener;
        }

        /**
         * Checks the memory cache, the disk cache and processBitmap in that order and stops at the
         * first result. Before each step it re-checks cancellation, view ownership and
         * exitTasksEarly, so abandoned work ends early.
         */
        @Override
        protected ImageCache.CacheDrawable doInBackground(Void... params) {
            final File requestFile = this.file;
            final int requestWidth = this.width;
            final int requestHeight = this.height;
            final boolean requestUseCache = this.useCache;

            // Wait here if work is paused and the task is not cancelled
            synchronized (pauseWorkLock) {
                // Looping re-checks both conditions after every wake-up, so a task that is still
                // paused waits again.
                while (mPauseWork && !isCancelled()) {
                    try {
                        pauseWorkLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            ImageCache.CacheDrawable CacheDrawable = null;
            Bitmap bitmap = null;

            if (imageCache != null && !isCancelled() && getAttachedImageView() != null
                    && !exitTasksEarly) {
                // Looking in memory again catches a drawable that another task cached after
                // loadImage checked.
                CacheDrawable = imageCache.getBitmapFromMemCache(requestFile,
                        requestWidth, requestHeight, requestUseCache);
            }

            if (CacheDrawable == null && imageCache != null && !isCancelled()
                    && getAttachedImageView() != null && !exitTasksEarly) {
                bitmap = imageCache.getBitmapFromDiskCache(requestFile,
                        requestWidth, requestHeight, requestUseCache);
            }

            if (CacheDrawable == null && bitmap == null && !isCancelled()
                    && getAttachedImageView() != null && !exitTasksEarly) {
                bitmap = processBitmap(requestFile, requestWidth, requestHeight, requestUseCache);
            }

            // Only a bitmap from disk or processBitmap gets a colour and is added to the cache; a
            // memory-cache hit is returned as it is.
            if (bitmap != null) {
                int color = defaultColor;
                if (usePalette) {
                    try {
                        Palette palette = Palette.from(bitmap).maximumColorCount(12).generate();
                        // -1 stands for no vibrant swatch. The fallback chain is the vibrant
                        // colour, then the muted colour, then the top-left pixel.
                        color = palette.getVibrantColor(-1);
                        if (color == -1) {
                            color = palette.getMutedColor(bitmap.getPixel(0, 0));
                        }
                    } catch (OutOfMemoryError e) {
                        // keep the default color
                    }
                }
                CacheDrawable = new ImageCache.CacheDrawable(mResources, bitmap, color);
                if (imageCache != null) {
                    imageCache.addBitmapToCache(requestFile, requestWidth, requestHeight, requestUseCache, CacheDrawable);
                }
            }

            return CacheDrawable;
        }

        @Override
        protected void onPostExecute(ImageCache.CacheDrawable CacheDrawable) {
            // A task that was cancelled or told to exit early shows nothing and reports false,
            // even if it produced a drawable.
            if (isCancelled() || exitTasksEarly) {
                CacheDrawable = null;
            }
            // Null when the view was collected or now belongs to a newer task, so a stale result
            // never overwrites a newer image.
            final ImageView imageView = getAttachedImageView();
            boolean success = false;

            if (CacheDrawable != null && imageView != null) {
                success = true;
                imageView.setBackgroundColor(CacheDrawable.getBackgroundColor());
                fadeInImage(imageView, CacheDrawable);
            }

            if (listener != null) {
                listener.onImageLoaded(success);
            }
        }

        /**
         * Returns the view only while its drawable still points back to this task.
         */
        private ImageView getAttachedImageView() {
            final ImageView imageView = imageViewReference.get();
            final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

            if (this == bitmapWorkerTask) {
                return imageView;
            }

            return null;
        }

        /**
         * Runs on the main thread after a cancelled task's doInBackground returns. The notify
         * wakes other tasks blocked in the pause loop so they re-check their state.
         */
        @Override
        protected void onCancelled(ImageCache.CacheDrawable CacheDrawable) {
            // Wake up any task waiting on the pause lock
            synchronized (pauseWorkLock) {
                pauseWorkLock.notifyAll();
            }
        }
    }
//endregion

    private static class AsyncDrawable extends BitmapDrawable {
        /**
         * Held weakly so the drawable does not keep a finished task alive; getBitmapWorkerTask
         * then returns null.
         */
        private final WeakReference<BitmapWorkerTask> taskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask task) {
            super(res, bitmap);
            taskReference =
                    new WeakReference<>(task);
        }

        public BitmapWorkerTask getBitmapWorkerTask() {
            return taskReference.get();
        }
    }
}
