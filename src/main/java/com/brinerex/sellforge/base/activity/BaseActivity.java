package com.brinerex.sellforge.base.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.CrashHandler;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.SharedClientHolder;
import com.brinerex.sellforge.utils.bitmap.ImageCache.ImageCacheParams;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

/**
 * Base for app screens. It installs a crash handler, records each lifecycle step in AppGlobal and
 * owns one image cache per activity.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ImageResizer imageCache;

    private CrashHandler crashHandler;

    private static Thread.UncaughtExceptionHandler originalHandler;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        // Each new activity replaces the process-wide default handler with one bound to itself.
        final Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (!(current instanceof CrashHandler)) {
            originalHandler = current;
        }
        crashHandler = new CrashHandler(this);
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        final Bundle extras;
        // On recreation the saved state, not the launching intent, decides whether the finish flag
        // is set.
        if (savedInstanceState == null) {
            extras = getIntent().getExtras();
        } else {
            extras = savedInstanceState;
        }

        // The package prefix is stripped, so "com.brinerex.sellforge.ui.Main" is logged as
        // "ui.Main: onCreate()".
        AppGlobal.pushActivity(getClass().getName().replace("com.brinerex.sellforge.", "") + ": onCreate()");

        if (extras != null && extras.getBoolean("finish", false)) {
            // finish this activity and all activities below it in the task
            ActivityCompat.finishAffinity(this);
            // super.onCreate must still run before returning, or Android throws
            // SuperNotCalledException. On this path imageCache stays null.
            super.onCreate(savedInstanceState);
            return;
        }

        // create a imageCache controller.
        final ImageCacheParams imageCacheConfig = new ImageCacheParams(
                this, "/thumbnails-cache");
        // The memory cache gets one tenth of the available cache memory.
        imageCacheConfig.setMemCacheSizePercent(.1f);
        // When a database is present, the memory cache is off and the disk cache size limit comes
        // from settings, in bytes. For example, 2 GB gives 2 * 1024^3 = 2147483648. The long literals
        // keep the product from overflowing int.
        if (AppUtils.database != null) {
            imageCacheConfig.setMemoryCacheEnabled(false);
            imageCacheConfig.diskCacheSize = AppUtils.settings.diskCacheSize * 1024l * 1024l * 1024l;
        }

        imageCache = new ImageResizer(this, 1);
        imageCache.addImageCache(getSupportFragmentManager(), imageCacheConfig);
        imageCache.setExitTasksEarly(false);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppGlobal.pushActivity(getClass().getName().replace("com.brinerex.sellforge.", "") + ": onResume()");
        // Registered on resume and unregistered on pause, so the shared client only reaches this
        // activity while it is in the foreground. The two calls must stay paired.
        SharedClientHolder.getClient().register(this);
    }

    @Override
    protected void onPause() {
        SharedClientHolder.getClient().unregister(this);
        imageCache.flushCache();
        AppGlobal.pushActivity(getClass().getName().replace("com.brinerex.sellforge.", "") + ": onPause()");

        super.onPause();
    }

    @Override
    protected void onDestroy() {

        // imageCache is null when onCreate took the early finish path.
        if (imageCache != null) {
            imageCache.setExitTasksEarly(true);
            imageCache.closeCache();
        }

        AppGlobal.pushActivity(getClass().getName().replace("com.brinerex.sellforge.", "") + ": onDestroy()");
        // This restores the original process-wide handler only if this activity's handler is still
        // installed, leaving one installed by a newer activity in place.
        if (Thread.getDefaultUncaughtExceptionHandler() == crashHandler) {
            Thread.setDefaultUncaughtExceptionHandler(originalHandler);
        }
        super.onDestroy();
    }

    public ImageResizer getImageCache() {
        return imageCache;
    }
}
