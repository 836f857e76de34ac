/*
 * Keeps decoded bitmaps in a two-level cache: an in-memory LRU of drawables sized in kilobytes,
 * and an optional DiskLruCache of compressed images. Both are addressed by an MD5 key built from
 * the source file, the target size and the circle flag. getInstance stores a single instance in a
 * retained, UI-less fragment, so the instance outlives activity recreation. Disk access is
 * serialised on one lock, and disk readers wait on it until initDiskCache has run and cleared the
 * initializing flag, so initDiskCache must be called (directly or through initDiskCacheOnCreate)
 * before reads can finish. ImageResizer decodes disk entries through their file descriptors.
 */
package com.brinerex.sellforge.utils.bitmap;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * This class holds our bitmap caches (memory and disk).
 */
public class ImageCache {

    private static final String TAG = "ImageCache";

    /**
     * 1024 * 1024 * 1024 bytes is 1 GiB; the product 1073741824 still fits in an int before it is
     * widened to long.
     */
    public static final long DEFAULT_DISK_CACHE_SIZE = 1024 * 1024 * 1024;

    private static final CompressFormat DEFAULT_COMPRESS_FORMAT = CompressFormat.JPEG;

    /**
     * Null when the memory cache is disabled, in which case every memory lookup misses.
     */
    private LruCache<String, CacheDrawable> memoryCache;
    /**
     * Null until initDiskCache opens it, after close, or when opening failed or free space was too
     * small.
     */
    private DiskLruCache diskLruCache;

    /**
     * Guards diskLruCache and initializing, and is also the monitor that disk readers wait on.
     */
    private final Object lock = new Object();
    /**
     * Starts true so disk readers block until the first initDiskCache; clearCache sets it again
     * while it reopens the cache.
     */
    private boolean initializing = true;

    /**
     * Receives soft references to bitmaps leaving the memory cache; the set is synchronized
     * because removals happen on whichever thread touches the LRU.
     */
    private final Set<SoftReference<Bitmap>> reusableBitmaps;

    private ImageCache(ImageCacheParams cacheParams) {
        reusableBitmaps = Collections.synchronizedSet(new HashSet<SoftReference<Bitmap>>());
        init(cacheParams);
    }

    private static boolean isExternalStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }

    /**
     * Returns the instance held by the retained fragment tagged "ImageCache" and creates one from
     * cacheParams only when none is stored yet; later calls ignore their cacheParams.
     */
    public static ImageCache getInstance(FragmentManager fragmentManager, ImageCacheParams cacheParams) {

        final RetainFragment mRetainFragment = getRetainFragment(fragmentManager);

        ImageCache imageCache = (ImageCache) mRetainFragment.getObject();

        if (imageCache == null) {
            imageCache = new ImageCache(cacheParams);
            mRetainFragment.setObject(imageCache);
        }

        return imageCache;
    }

    /**
     * memCacheSize and memoryCacheEnabled are read once in init, while the disk fields are read
     * each time initDiskCache runs.
     */
    public static class ImageCacheParams {

        File cacheDir;
        public long diskCacheSize = DEFAULT_DISK_CACHE_SIZE;
        /**
         * Measured in kilobytes to match sizeOf, so the default 5120 means 5 MB.
         */
        int memCacheSize = 1024 * 5;
        CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
        int compressQuality = 70;
        boolean memoryCacheEnabled = true;
        boolean diskCacheEnabled = true;
        boolean initDiskCacheOnCreate = false;

        public ImageCacheParams(Context context, String uniqueName) {
            cacheDir = ImageCache.getDiskCacheDir(context, uniqueName);
        }

        /**
         * percent must lie in [0.01, 0.8]; the budget is that fraction of the heap limit in
         * kilobytes, e.g. 0.25 of a 268435456-byte heap gives 65536.
         */
        public void setMemCacheSizePercent(float percent) {
            if (percent < 0.01f || percent > 0.8f) {
                throw new IllegalArgumentException("setMemCacheSizePercent - percent must be "
                        + "between 0.01 and 0.8 (inclusive)");
            }
            memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
        }

        public void setMemoryCacheEnabled(boolean memoryCacheEnabled) {
            this.memoryCacheEnabled = memoryCacheEnabled;
        }
    }

    /**
     * Opens the disk cache when it is missing or closed, creating the directory first. It opens
     * only when free space on that volume exceeds diskCacheSize, so with the 1 GiB default a
     * device with less free space runs without a disk cache. Whatever the outcome, initializing is
     * cleared and waiting readers are woken, so they do not stay blocked after this call.
     */
    void initDiskCache() {
        synchronized (lock) {
            if (diskLruCache == null || diskLruCache.isClosed()) {
                File diskCacheDir = cacheParams.cacheDir;
                if (cacheParams.diskCacheEnabled && diskCacheDir != null) {
                    if (!diskCacheDir.exists()) {
                        diskCacheDir.mkdirs();
                    }
                    if (getUsableSpace(diskCacheDir) > cacheParams.diskCacheSize) {
                        try {
                            // Application version 1 and one value per entry; value index 0 of each
                            // entry holds the compressed image.
                            diskLruCache = DiskLruCache.open(
                                    diskCacheDir, 1, 1, cacheParams.diskCacheSize);
                        } catch (final IOException e) {
                            // Clearing the directory makes every later initDiskCache skip opening,
                            // so a failed open is not retried.
                            cacheParams.cacheDir = null;
                            Log.e(TAG, "initDiskCache - " + e);
                        }
                    }
                }
            }
            initializing = false;
            lock.notifyAll();
        }
    }

    /**
     * A fragment with no views that setRetainInstance keeps across configuration changes; it only
     * carries the cache object.
     */
    public static class RetainFragment extends Fragment {

        private Object object;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setRetainInstance(true);
        }

        public void setObject(Object object) {
            this.object = object;
        }

        public Object getObject() {
            return object;
        }
    }

    private static RetainFragment getRetainFragment(FragmentManager fragmentManager) {
        RetainFragment mRetainFragment = (RetainFragment) fragmentManager.findFragmentByTag("ImageCache");
        if (mRetainFragment == null) {
            mRetainFragment = new RetainFragment();
            // commitAllowingStateLoss lets this run even after the host has saved its state.
            fragmentManager.beginTransaction().add(mRetainFragment, "ImageCache").commitAllowingStateLoss();
        }

        return mRetainFragment;
    }

    /**
     * Carries a background color alongside the bitmap, so the color travels with the cached
     * drawable.
     */
    public static class CacheDrawable extends BitmapDrawable {

        private int backgroundColor;

        CacheDrawable(Resources resources, Bitmap bitmap, int backgroundColor) {
            super(resources, bitmap);
            this.backgroundColor = backgroundColor;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }
    }

    /**
     * The field is set to null only after a successful close; a cache that was already closed
     * stays referenced.
     */
    public void close() {
        synchronized (lock) {
            if (diskLruCache != null) {
                try {
                    if (!diskLruCache.isClosed()) {
                        diskLruCache.close();
                        diskLruCache = null;
                    }
                } catch (IOException e) {
                    Log.e(TAG, "close - " + e);
                }
            }
        }
    }

    public void flush() {
        synchronized (lock) {
            if (diskLruCache != null) {
                try {
                    diskLruCache.flush();
                } catch (IOException e) {
                    Log.e(TAG, "flush - " + e);
                }
            }
        }
    }

    /**
     * The raw key joins the path, width, height, the last-modified time when the file exists, and
     * "true" or "false"; e.g. "/p/a.jpg" at 200 by 100 becomes "/p/a.jpg200100" followed by the
     * timestamp. Editing the file changes the timestamp and so the key. MD5 turns the string into
     * 32 lowercase hex characters; if MD5 is unavailable, the string's hash code is used instead.
     */
    private static String generateKey(File file, int dstWidth, int dstHeight, boolean isCircle) {
        String key = file.getPath() + dstWidth + dstHeight;
        if (file.exists()) {
            key = key + String.valueOf(file.lastModified());
        }

        key = key + String.valueOf(isCircle);

        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            cacheKey = bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    private ImageCacheParams cacheParams;

    /**
     * Builds the memory LRU with a budget in kilobytes and, when configured, opens the disk cache
     * right away on the calling thread.
     */
    private void init(ImageCacheParams cacheParams) {
        this.cacheParams = cacheParams;
        if (cacheParams.memoryCacheEnabled) {
            memoryCache = new LruCache<String, CacheDrawable>(
                    cacheParams.memCacheSize) {
                @Override
                protected void entryRemoved(boolean evicted, @NonNull String key, @NonNull CacheDrawable oldValue, CacheDrawable newValue) {
                    // Runs on eviction, on explicit removal and on replacement alike, so a bitmap
                    // replaced by a put under the same key is also offered for reuse.
                    reusableBitmaps.add(new SoftReference<Bitmap>(oldValue.getBitmap()));
                }

                @Override
                protected int sizeOf(@NonNull String key, @NonNull CacheDrawable value) {
                    // Sizes are in kilobytes to match memCacheSize, with a floor of 1 so tiny
                    // bitmaps still count; a 100x100 ARGB_8888 bitmap is 40000 bytes, giving 39.
                    final int bitmapSize = getBitmapSize(value) / 1024;
                    return bitmapSize == 0 ? 1 : bitmapSize;
                }
            };
        }

        if (cacheParams.initDiskCacheOnCreate) {
            initDiskCache();
        }
    }

    /**
     * Returns early on null inputs or a zero size. The drawable always goes into memory,
     * overwriting any earlier value, but it is written to disk only when no entry exists for the
     * key.
     */
    void addBitmapToCache(File file, int dstWidth, int dstHeight, boolean isCircle, CacheDrawable bDrawable) {
        if (file == null || dstWidth == 0 || dstHeight == 0 || bDrawable == null) {
            return;
        }

        final String key = generateKey(file, dstWidth, dstHeight, isCircle);

        if (memoryCache != null) {
            memoryCache.put(key, bDrawable);
        }

        synchronized (lock) {
            if (diskLruCache != null) {
                OutputStream outputStream = null;

                try {
                    final DiskLruCache.Snapshot snapshot = diskLruCache.get(key);
                    // edit returns null while another editor holds the entry, and the write is
                    // then skipped.
                    if (snapshot == null) {
                        final DiskLruCache.Editor editor = diskLruCache.edit(key);
                        if (editor != null) {
                            outputStream = editor.newOutputStream(0);
                            // Circle bitmaps are stored as PNG so the transparent corners outside
                            // the circle survive; JPEG has no alpha channel, and PNG ignores the
                            // quality value.
                            if (isCircle) {
                                bDrawable.getBitmap().compress(CompressFormat.PNG, cacheParams.compressQuality, outputStream);
                            } else {
                                bDrawable.getBitmap().compress(cacheParams.compressFormat, cacheParams.compressQuality, outputStream);
                            }
                            editor.commit();
                            outputStream.close();
                        }
                    } else {
                        // An existing entry is left unchanged; its stream is closed so the
                        // snapshot keeps no file open.
                        snapshot.getInputStream(0).close();
                    }
                } catch (final IOException e) {
                    Log.e(TAG, "addBitmapToCache - " + e);
                } catch (final Exception e) {
                    Log.e(TAG, "addBitmapToCache - " + e);
                } finally {
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Checks memory only and never takes the lock; returns null on a miss or when the memory cache
     * is disabled.
     */
    CacheDrawable getBitmapFromMemCache(File file, int dstWidth, int dstHeight, boolean isCircle) {
        final String key = generateKey(file, dstWidth, dstHeight, isCircle);

        if (memoryCache != null) {
            return memoryCache.get(key);
        }

        return null;
    }

    /**
     * Uses the app's external cache directory when external storage is mounted or not removable,
     * otherwise the internal cache directory, with uniqueName as a subdirectory.
     */
    private static File getDiskCacheDir(Context context, String uniqueName) {

        final String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !isExternalStorageRemovable()) {
            cachePath = externalCacheDir(context).getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }

        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * From API 19 this counts the whole allocation, which can be larger than the pixels in use
     * when a bitmap's buffer was reused for a smaller image.
     */
    @TargetApi(19)
    private static int getBitmapSize(BitmapDrawable value) {
        final Bitmap bitmap = value.getBitmap();

        if (Build.VERSION.SDK_INT >= 19) {
            return bitmap.getAllocationByteCount();
        }

        return bitmap.getByteCount();
    }

    /**
     * Waits until initialization is done, then decodes the entry at full resolution while still
     * holding the lock, so writers and other readers wait for the decode to finish. Returns null
     * on a miss, when there is no disk cache, or when decoding fails.
     */
    Bitmap getBitmapFromDiskCache(File file, int dstWidth, int dstHeight, boolean isCircle) {
        final String key = generateKey(file, dstWidth, dstHeight, isCircle);

        Bitmap bitmap = null;

        synchronized (lock) {
            while (initializing) {
                try {
                    // An interrupt is swallowed and the loop waits again, so the method keeps
                    // waiting for initDiskCache.
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (diskLruCache != null) {
                InputStream inputStream = null;
                try {
                    final DiskLruCache.Snapshot snapshot = diskLruCache.get(key);
                    if (snapshot != null) {
                        inputStream = snapshot.getInputStream(0);
                        if (inputStream != null) {
                            // BitmapFactory decodes straight from the entry file's descriptor, so
                            // the bytes are not buffered first.
                            final FileDescriptor fd = ((FileInputStream) inputStream).getFD();

                            // The flags array only receives the callee's results, and they are not
                            // read here.
                            bitmap = ImageResizer.decodeSampledFileDescriptor(fd, this, new boolean[2]);
                        }
                    }
                } catch (final IOException e) {
                    Log.e(TAG, "getBitmapFromDiskCache - " + e);
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return bitmap;
    }

    /**
     * Empties memory first, then deletes and reopens the disk cache; disk is left alone when the
     * cache is absent or already closed.
     */
    void clearCache() {
        if (memoryCache != null) {
            memoryCache.evictAll();
        }

        synchronized (lock) {
            if (diskLruCache != null && !diskLruCache.isClosed()) {
                // Blocks disk readers while the cache is deleted and reopened within the same lock
                // hold; initDiskCache below clears it again.
                initializing = true;
                try {
                    diskLruCache.delete();
                } catch (IOException e) {
                    Log.e(TAG, "clearCache - " + e);
                }
                // Setting the field to null makes the check in initDiskCache reopen a fresh cache
                // in the same directory.
                diskLruCache = null;

                initDiskCache();
            }
        }
    }

    /**
     * Converts bytes to a lowercase hex string, two digits per byte.
     */
    private static String bytesToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte aByte : bytes) {
            // Masking with 0xFF maps a negative byte into 0-255, e.g. -1 becomes 255 and "ff"; a
            // value below 16, such as 10, yields "a" and gets the leading zero below.
            String hex = Integer.toHexString(0xFF & aByte);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString();
    }

    private static File externalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }

    /**
     * Bytes this app may use on the volume that holds path; compared with diskCacheSize before the
     * cache is opened.
     */
    private static long getUsableSpace(File path) {
        return path.getUsableSpace();
    }
}
