/*
 * Timer task that restarts a list loader with the fragment's current filters, for either a
 * RecyclerListFragment or an ExtendedListFragment. Each constructor fills one fragment reference
 * and leaves the other null, and run branches on which one is set. Every reference is weak, so a
 * pending timer keeps neither the fragment, the loader manager nor the callbacks alive. If any of
 * them has been collected, the run does nothing.
 */
package com.brinerex.sellforge.main.tasks;

import androidx.loader.app.LoaderManager;

import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.dialog.ExtendedListFragment;
import com.brinerex.sellforge.base.dialog.RecyclerListFragment;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

public class SearchTask extends TimerTask {

    /**
     * The RecyclerListFragment instance.
     */
    private final WeakReference<RecyclerListFragment> mFragment;

    /**
     * The ExtendedListFragment instance.
     */
    private final WeakReference<ExtendedListFragment> mExtendedFragment;

    /**
     * The LoaderManager instance.
     */
    private final WeakReference<LoaderManager> mLoaderManager;

    /**
     * The Loader callbacks.
     */
    private final WeakReference<LoaderManager.LoaderCallbacks<EntryList>> mCallbacks;

    /**
     * The Loader ID.
     */
    private final int mLoaderId;

    /**
     * Public constructor.
     *
     * @param fragment  the RecyclerListFragment instance.
     * @param manager   the LoaderManager instance.
     * @param loaderId  the Loader ID.
     * @param callbacks the Loader callbacks.
     */
    public SearchTask(RecyclerListFragment fragment, LoaderManager manager, int loaderId,
                      LoaderManager.LoaderCallbacks<EntryList> callbacks) {
        mFragment = new WeakReference<>(fragment);
        mExtendedFragment = null;
        mLoaderManager = new WeakReference<>(manager);
        mCallbacks = new WeakReference<>(callbacks);
        mLoaderId = loaderId;
    }

    /**
     * Public constructor.
     *
     * @param fragment  the ExtendedListFragment instance.
     * @param manager   the LoaderManager instance.
     * @param loaderId  the Loader ID.
     * @param callbacks the Loader callbacks.
     */
    public SearchTask(ExtendedListFragment fragment, LoaderManager manager, int loaderId,
                      LoaderManager.LoaderCallbacks<EntryList> callbacks) {
        mFragment = null;
        mExtendedFragment = new WeakReference<>(fragment);
        mLoaderManager = new WeakReference<>(manager);
        mCallbacks = new WeakReference<>(callbacks);
        mLoaderId = loaderId;
    }

    /**
     * Runs on the timer's thread, so the restart is posted to the activity's UI thread, where
     * LoaderManager calls belong.
     */
    @Override
    public void run() {
        if (mFragment != null) {
            final RecyclerListFragment fragment = mFragment.get();
            // Skips the restart when the fragment is gone, detached or still loading, so a search
            // that fires mid-load is dropped rather than queued.
            if (fragment != null && fragment.isAdded() && !fragment.isLoading()) {
                fragment.requireActivity().runOnUiThread(() -> {
                    // Manager and callbacks are read again inside the posted block, since they may
                    // be collected between posting and running on the UI thread.
                    final LoaderManager manager = mLoaderManager.get();
                    final LoaderManager.LoaderCallbacks<EntryList> callbacks = mCallbacks.get();

                    if (manager != null && callbacks != null) {
                        manager.restartLoader(mLoaderId, fragment.getFilters(), callbacks);
                    }
                });
            }
        } else if (mExtendedFragment != null) {
            final ExtendedListFragment fragment = mExtendedFragment.get();
            // Same rule as the other branch, with pending loads in place of the loading check.
            if (fragment != null && fragment.isAdded() && !fragment.hasPendingLoads()) {
                fragment.requireActivity().runOnUiThread(() -> {
                    final LoaderManager manager = mLoaderManager.get();
                    final LoaderManager.LoaderCallbacks<EntryList> callbacks = mCallbacks.get();

                    if (manager != null && callbacks != null) {
                        manager.restartLoader(mLoaderId, fragment.getFilters(), callbacks);
                    }
                });
            }
        }
    }
}
