/*
 * Lists FileEntry rows supplied by FileListLoader rather than by a query, and uses one fixed row
 * layout for every view type. The three constructors differ only in selector, image cache, flags
 * and layout. The simplest builds its own FlexibleSelector(true), passes no image cache and uses
 * flags 0; the last one lets the caller pick the row layout.
 */
package com.brinerex.sellforge.base.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.loader.FileListLoader;
import com.brinerex.sellforge.base.models.FileEntry;
import com.brinerex.sellforge.base.models.RecyclerListListeners.PositionListener;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class FilesListAdapter extends RecyclerListAdapter {

    public static final String TAG = "FilesListAdapter";
    private final int mLayoutId;

    /**
     * Flags 0 turn off long clicks and the select row.
     */
    public FilesListAdapter(PositionListener listener) {
        super(TAG,
                FileEntry.class,
                new FlexibleSelector(true),
                null,
                listener, 0);
        mLayoutId = R.layout.list_files;
    }

    public FilesListAdapter(FlexibleSelector selector,
                            ImageResizer mImageCache,
                            PositionListener listener,
                            int frag_id) {
        super (TAG,
                FileEntry.class,
                selector,
                mImageCache,
                listener, frag_id);
        mLayoutId = R.layout.list_files;
    }

    public FilesListAdapter(FlexibleSelector mSelector,
                            ImageResizer imageCache,
                            PositionListener listener,
                            int frag_id, int layoutId) {
        super(TAG,
                FileEntry.class,
                mSelector,
                imageCache,
                listener,
                frag_id);
        mLayoutId = layoutId;
    }

    /**
     * itemType is ignored, so every data row inflates the same layout.
     */
    @Override
    public int getLayoutId(int itemType) {
        return mLayoutId;
    }

    @Override
    public String getParam() {
        return "fileId";
    }

    /**
     * This override bypasses the base loader, so getQuery and getCountQuery are not consulted and
     * no rawQuery or countQuery keys are written; only the loader id is recorded.
     */
    @Override
    public AsyncTaskLoader<EntryList> getLoader(Context context, int loaderId, Bundle args) {
        final Bundle options;
        if (args == null) options = new Bundle();
        else options = args;
        setLoaderId(loaderId);
        return new FileListLoader(context, options);
    }

    @Override
    public String getQuery(Bundle args) {
        return "";
    }

    @Override
    public String getCountQuery(Bundle args) {
        return "";
    }
}
