/*
 * Base activity that installs an ExceptionHandler per instance as the default uncaught exception
 * handler and logs each lifecycle step through AppGlobal.pushActivity. It also builds an
 * ImageResizer with a thumbnail cache. The static originalHandler holds the handler that was
 * current before any ExceptionHandler, and onDestroy restores it only if this activity's handler
 * is still current. The activity is registered on the event bus only between onResume and onPause.
 */
package com.brinerex.sellforge.base.activities;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.ExceptionHandler;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.BusProvider;
import com.brinerex.sellforge.utils.bitmap.ImageCache;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public abstract class ImageLoaderActivity extends AppCompatActivity {
	
	private ImageResizer imageLoader;

	private Thread.UncaughtExceptionHandler exceptionHandler;

	private static Thread.UncaughtExceptionHandler originalHandler;
	
	/**
	 * Returns null when onCreate took the finish path.
	 */
	public ImageResizer getImageLoader() {
		return this.imageLoader;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// This handler is set per activity and, in onDestroy, replaced by the original handler if it
		// is still the current one, so it applies only while this activity is alive.
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Saves only a handler that is not an ExceptionHandler, so a second activity never records
		// the first activity's handler as the original.
		if (!(current instanceof ExceptionHandler))
			originalHandler = current;
		this.exceptionHandler = new ExceptionHandler(this);
		Thread.setDefaultUncaughtExceptionHandler(this.exceptionHandler);

		Bundle extras = savedInstanceState;

		if (extras == null)
			extras = this.getIntent().getExtras();

		AppGlobal.pushActivity(this.getClass().getName().replace("com.brinerex.sellforge.", "") + ": onCreate()");

		// A finish flag, which DrawerActivity sets when a customer is locked, closes the task's
		// activities. super.onCreate still runs first, and no image loader is built.
		if (extras != null && extras.getBoolean("finish", false)) {
			super.onCreate(savedInstanceState);
			ActivityCompat.finishAffinity(this);
			return;
		}

		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "/thumbnails-cache");

		// Set memory cache to 10% of app memory
		cacheParams.setMemCacheSizePercent(0.10f);

		if (AppUtils.database != null) {
			cacheParams.setMemoryCacheEnabled(false);
			// The setting is multiplied by 1024^3, so a value of 2 gives 2147483648. The 1024L
			// makes the product long so it cannot overflow int.
			cacheParams.diskCacheSize = AppUtils.settings.diskCacheSize * 1024L * 1024 * 1024;
		}

		this.imageLoader = new ImageResizer(this, 1);
		this.imageLoader.addImageCache(this.getSupportFragmentManager(), cacheParams);

		// Cleared here and set again in onDestroy just before closeCache.
		this.imageLoader.setExitTasksEarly(false);
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {

		if (this.imageLoader != null) {
			this.imageLoader.setExitTasksEarly(true);
			this.imageLoader.closeCache();
		}

		AppGlobal.pushActivity(this.getClass().getName().replace("com.brinerex.sellforge.", "") + ": onDestroy()");
		if (Thread.getDefaultUncaughtExceptionHandler() == this.exceptionHandler)
			Thread.setDefaultUncaughtExceptionHandler(originalHandler);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// Pairs with the register call in onResume.
		BusProvider.getInstance().unregister(this);

		// Flushes the cache on every pause.
		this.imageLoader.flushCache();
		AppGlobal.pushActivity(this.getClass().getName().replace("com.brinerex.sellforge.", "") + ": onPause()");

		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AppGlobal.pushActivity(this.getClass().getName().replace("com.brinerex.sellforge.", "") + ": onResume()");

		BusProvider.getInstance().register(this);
	}
	
}
