/*
 * Serves list entries from an array-backed loader instead of the base class's query-driven loader.
 * The adapter's tag goes into the loader options and is also returned as the parameter, so both
 * query strings stay empty.
 */
package com.brinerex.sellforge.base.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.base.dialog.RecyclerListFragment;
import com.brinerex.sellforge.base.loader.AdapterArrayLoader;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;

public abstract class ArrayListAdapter extends RecyclerListAdapter {

    public ArrayListAdapter(String listTag, Class<? extends RecyclerListBaseObservable> entryClass,
                            RecyclerListFragment listener, int utilFlags) {
        super(listTag, entryClass, listener, utilFlags);
    }

    @Override
    public String getParam() {
        return getTag();
    }

    @Override
    public AsyncTaskLoader<EntryList> getLoader(Context context, int loaderId, Bundle args) {
        final Bundle options;
        if (args == null) {
            options = new Bundle();
        } else {
            options = args;
        }
        setLoaderId(loaderId);
        // When the caller passes a bundle, that same bundle gains the adapterTag key; a null
        // bundle is replaced by a fresh one first.
        options.putString("adapterTag", getTag());
        return new AdapterArrayLoader(context, options);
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
