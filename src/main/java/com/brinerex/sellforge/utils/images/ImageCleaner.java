/*
 * Loads bitmaps from files into ImageViews on background tasks, trying getFromMemory, then
 * getFromDisk, then the subclass's decodeBitmap, and storing new results in the cache. Each
 * pending load is tied to its view by a placeholder drawable that holds a weak reference to the
 * task, so a reused view cancels or ignores older loads. A shared pause lock makes background
 * loads wait while paused, and the stopped flag makes them give up. init must run first to set up
 * the cache; start, stop, pause and destroy run on a background ControlTask.
 */
package com.brinerex.sellforge.utils.images;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.palette.graphics.Palette;

import com.brinerex.sellforge.utils.images.ImageCacheFactory.CachedImage;
import com.brinerex.sellforge.utils.images.ImageCacheFactory.ImageCacheConfig;

import java.io.File;
import java.lang.ref.WeakReference;

/** @noinspection unused */
public abstract class ImageCleaner {
	private ImageCacheFactory diskCache;
	private Bitmap placeholder;

	private boolean crossFade = false;
	/**
	 * Checked before each cache step and again on delivery; while true, loads produce nothing.
	 */
	private boolean stopped = false;
	protected boolean paused = false;
	/**
	 * Guards paused; waiting loads block on it, and setPaused(false) or a cancel wakes them.
	 */
	private final Object pauseLock = new Object();

	protected Resources resources;

	private ImageCacheConfig cacheConfig;

	public interface LoadCallback {
		void onResult(boolean success);
	}

	protected ImageCleaner(Context context) {
		resources = context.getResources();
	}

	public void loadImage(File imageFile, int width, int height, boolean cropEnabled, ImageView target, boolean extractColors, int backgroundColor, final LoadCallback callback) {
		if (imageFile == null) {
			return;
		}

		// Returns without calling the callback for a null file or a zero width or height.
		if (width == 0 || height == 0) {
			return;
		}

		CachedImage value = null;
		// Before init, or after destroy, the cache is null and every request goes to a background
		// task.
		if(diskCache != null) {
		    value = diskCache.getFromMemory(imageFile, width, height, cropEnabled);
        }

		// A memory hit is applied at once with its stored background color and reports success
		// right away.
		if(value != null) {
			target.setImageDrawable(value);
			target.setBackgroundColor(value.getBackgroundColor());

			if(callback != null){
				callback.onResult(true);
			}
		}else {
			// needsReload returns false when the view already runs a load with the same key, so
			// duplicates are not started.
			if (needsReload(imageFile, width, height, cropEnabled, target)) {
				LoadTask loadTask = new LoadTask(imageFile, width, height, cropEnabled, target, extractColors, backgroundColor, callback);
				// The placeholder links the view to its task before the task runs, so
				// getTargetView can later confirm that the view still wants this result.
				target.setImageDrawable(new WeakBitmapDrawable(resources, placeholder, loadTask));

				loadTask.executeOnExecutor(BackgroundTask.EXECUTOR);
			}
		}
	}

    public void loadImage(File imageFile, int width, int height, boolean cropEnabled, ImageView imageView, boolean extractColors, int backgroundColor) {
        loadImage(imageFile, width, height, cropEnabled, imageView, extractColors, backgroundColor, null);
    }

	public void init(FragmentManager fm, ImageCacheConfig config) {
		cacheConfig = config;
		this.diskCache = ImageCacheFactory.getInstance(fm, cacheConfig);
		// Starts the cache off the calling thread with a LIFECYCLE_ON_START control task.
		new ControlTask().execute(ControlTask.LIFECYCLE_ON_START);
	}


	public void setStopped(boolean stopped) {
		this.stopped = stopped;

		// Also resumes paused loads so they wake, see the new stopped value and finish.
		setPaused(false);
	}

	public static void cancelLoad(ImageView imageView) {
		LoadTask loadTask = getLoadTask(imageView);
		if (loadTask != null) {
			loadTask.cancel();
		}
	}

	public static boolean needsReload(File imageFile, int width, int height, boolean cropEnabled, ImageView imageView) {
		LoadTask loadTask = getLoadTask(imageView);

		if (loadTask != null) {
			final File bitmapFile = loadTask.file;
			final int bitmapWidth = loadTask.width;
			final int bitmapHeight = loadTask.height;
			final boolean cropCheck = loadTask.cropToFit;

			// Any difference in file, size or crop flag cancels the old task and asks for a new
			// load; for example, the same file at 100x100 after 200x200 reloads.
			if ((bitmapFile == null || !bitmapFile.equals(imageFile))
			        || (bitmapWidth != width || bitmapHeight != height)
					|| cropCheck != cropEnabled) {
				loadTask.cancel();
			} else {
				return false;
			}
		}

		// Reached when no task is attached or the old one was just cancelled.
		return true;
	}

	private static LoadTask getLoadTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			// Any other drawable means no pending load; getTask may also return null once the task
			// has been collected.
			if (drawable instanceof WeakBitmapDrawable) {
				return ((WeakBitmapDrawable) drawable).getTask();
			}
		}

		return null;
	}

	private void applyDrawable(ImageView view, Drawable drawable) {
		// Fades from transparent to the image over 200 ms, with the placeholder as the background
		// when there is one.
		if (crossFade) {
			TransitionDrawable transitionDrawable =
					new TransitionDrawable(new Drawable[]{
							new ColorDrawable(Color.TRANSPARENT),
							drawable
					});

			if (placeholder != null) {
				view.setBackgroundDrawable(new BitmapDrawable(resources, placeholder));
			}

			view.setImageDrawable(transitionDrawable);
			transitionDrawable.startTransition(200);
		} else {
			view.setImageDrawable(drawable);
		}
	}

	public void setPaused(boolean paused) {
		// Only unpausing wakes waiters; pausing only sets the flag, which tasks check before they
		// start work.
		synchronized (pauseLock) {
			this.paused = paused;
			if (!this.paused) {
				pauseLock.notifyAll();
			}
		}
	}

	protected void onStart() {
        if(diskCache != null) {
            diskCache.start();
        }
	}

	protected void onStop() {
        if(diskCache != null) {
            diskCache.stop();
        }
	}

	protected void onPause() {
		if(diskCache != null){
			diskCache.pause();
		}
	}

	protected void onDestroy() {
		if (diskCache != null) {
			diskCache.close();
			// Nulled so later loads and lifecycle calls skip the cache.
			diskCache = null;
		}
	}

	public void stop() {
		// Each lifecycle call queues a ControlTask, so cache work runs off the calling thread.
		new ControlTask().execute(ControlTask.LIFECYCLE_ON_STOP);
	}

	public void pause() {
		new ControlTask().execute(ControlTask.LIFECYCLE_ON_PAUSE);
	}

	public void destroy() {
		new ControlTask().execute(ControlTask.LIFECYCLE_ON_DESTROY);
	}
	
	/**
	 * Called on a background thread only when both cache lookups miss; a null return counts as a
	 * failed load.
	 */
	protected abstract Bitmap decodeBitmap(File imageFile, int width, int height, boolean cropToFit);

	private static class WeakBitmapDrawable extends BitmapDrawable {
		/**
		 * Weak so the drawable does not keep a finished or abandoned task alive.
		 */
		private final WeakReference<LoadTask> ref;

		public WeakBitmapDrawable(Resources resources, Bitmap bitmap, LoadTask task) {
			super(resources, bitmap);
			ref = new WeakReference<>(task);
		}

		public LoadTask getTask() {
			return ref.get();
		}
	}

	private class LoadTask extends BackgroundTask<Void, Void, CachedImage> {
		private final File file;
		private final int width, height;
		private final boolean cropToFit;
		private final boolean extractPalette;
		/**
		 * Weak so a pending task does not keep its view alive.
		 */
		private final WeakReference<ImageView> imageRef;
		private final int fallbackColor;
        private final LoadCallback callback;

		public LoadTask(File file, int width, int height, boolean crop, ImageView target, boolean extractPalette, int fallbackColor, final LoadCallback callback) {
			this.file = file;
			this.width = width;
			this.height = height;
			cropToFit = crop;
			this.extractPalette = extractPalette;
			this.fallbackColor = fallbackColor;
			imageRef = new WeakReference<>(target);
			this.callback = callback;
		}

		@Override
		protected CachedImage doInBackground(Void... params) {
			File imageFile = file;
			final int w = width;
			final int h = height;
			final boolean cropEnabled = cropToFit;

			// Wait here if work is paused and the task is not cancelled
			synchronized (pauseLock) {
				// Loops because wait can return before a resume or after an interrupt; cancelling
				// wakes it through onCancelled.
				while (paused && !isCancelled()) {
					try {
						pauseLock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

            Bitmap bitmap = null;
            CachedImage value = null;
            // Each step rechecks cancellation, the view link and stopped, so abandoned work ends
            // early.
            if(diskCache != null && !isCancelled() && getTargetView() != null
                    && !stopped) {
                value = diskCache.getFromMemory(imageFile, w, h, cropEnabled);
            }

			if(value == null
                    && diskCache != null && !isCancelled() && getTargetView() != null
					&& !stopped){
                bitmap = diskCache.getFromDisk(imageFile, w, h, cropEnabled);
			}

			// Decodes only when both the memory and disk lookups missed.
			if (value == null
			        && bitmap == null && !isCancelled() && getTargetView() != null
					&& !stopped) {
				bitmap = decodeBitmap(imageFile, w, h, cropEnabled);
			}

			if (bitmap != null) {
				int backgroundColor = fallbackColor;

				if (extractPalette) {
					try {
						// Uses up to 12 colors and takes the vibrant color; if that comes back
						// white, it takes the muted color, defaulting to the top-left pixel.
						final Palette palette = Palette.from(bitmap).maximumColorCount(12).generate();

						backgroundColor = palette.getVibrantColor(Color.WHITE);
						if (backgroundColor == Color.WHITE) {
							backgroundColor = palette.getMutedColor(bitmap.getPixel(0, 0));
						}
					} catch (OutOfMemoryError e) {
						// Keep the fallback color when the palette cannot be generated
					}
				}

                value = new CachedImage(resources, bitmap, backgroundColor);
                if(diskCache != null) {
                    // Stored under file, size and crop flag, so a later request with the same
                    // values hits getFromMemory.
                    diskCache.put(imageFile, w, h, cropEnabled, value);
                }
			}

			return value;
		}

		@Override
		protected void onPostExecute(CachedImage value) {
			// Cancelled or stopped results are dropped, but the callback still runs and receives
			// false.
			if (isCancelled() || stopped) {
				value = null;
			}

			boolean success = false;

			final ImageView imageView = getTargetView();
			// Applied only when the view still points at this task.
			if (value != null && imageView != null) {

                success = true;

                imageView.setBackgroundColor(value.getBackgroundColor());
				applyDrawable(imageView, value);
			}

			if(callback != null){
				callback.onResult(success);
			}
		}

		@Override
		protected void onCancelled(CachedImage value) {
			// Wakes tasks blocked in the pause wait so cancelled ones can leave it.
			synchronized (pauseLock) {
				pauseLock.notifyAll();
			}
		}

		/* A load task is always associated with an ImageView. Once the task is
		 * complete, we check to see if the ImageView is still associated with this
		 * task and the loaded image. The ImageView could have been recycled for other
		 * work. If that is the case just give up and return null.
		 */
		private ImageView getTargetView() {
			ImageView imageView = imageRef.get();
			LoadTask loadTask = getLoadTask(imageView);

			if (this == loadTask) {
				return imageView;
			}

			return null;
		}
	}

	protected class ControlTask extends BackgroundTask {
		/**
		 * Codes passed as the first execute parameter to choose which lifecycle method runs.
		 */
		public static final int LIFECYCLE_ON_STOP = 0;
		public static final int LIFECYCLE_ON_START = 1;
		public static final int LIFECYCLE_ON_PAUSE = 2;
		public static final int LIFECYCLE_ON_DESTROY = 3;

		@Override
		protected Object doInBackground(Object[] params) {
			return runAction(params);
		}

		protected Void runAction(Object... params) {
			// Unboxes the first parameter; codes outside 0 to 3 do nothing.
			switch ((int) params[0]) {
				case LIFECYCLE_ON_STOP:
					onStop();
					break;
				case LIFECYCLE_ON_START:
					onStart();
					break;
				case LIFECYCLE_ON_PAUSE:
					onPause();
					break;
				case LIFECYCLE_ON_DESTROY:
					onDestroy();
					break;
			}

			return null;
		}
	}
}
