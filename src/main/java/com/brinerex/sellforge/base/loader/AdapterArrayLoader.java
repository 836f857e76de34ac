/*
 * Loads a RecyclerListBaseObservable list in the background through ListQueries, using the
 * "adapterTag" and "arrayId" arguments, and wraps it in an EntryList. Both framework delivery and
 * cached redelivery go through setResult. setResult either replaces the held result or appends to
 * it, depending on the position counter, and hands the result to the loader manager only while the
 * loader is started.
 */
package com.brinerex.sellforge.base.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.queries.ListQueries;

import java.util.ArrayList;

public class AdapterArrayLoader extends AsyncTaskLoader {

    private EntryList result = null;
    /**
     * Page counter. setResult appends the next delivery only when this is above zero.
     * loadFromArray sets it to -1 and onReset sets it to 0.
     */
    private int position = 0;
    /**
     * True when the next setResult should append to the held result instead of replacing it.
     */
    private boolean hasPendingResult = false;
    private String adapterTag = "";
    private long arrayId = 0;

    @Override
    public void deliverResult(Object data) {
        // Routes framework deliveries through setResult so the append and replace logic is
        // applied.
        setResult((EntryList) data);
    }

    @Override
    public Object loadInBackground() {
        return loadFromArray();
    }

    public AdapterArrayLoader(Context context, Bundle arguments) {
        super(context);

        if(arguments != null) {
            // Missing arguments keep the defaults: tag "" and id 0.
            adapterTag = arguments.getString("adapterTag", "");
            arrayId    = arguments.getLong("arrayId", 0);
        }
    }

    // El observer detecta que el array para este adaptador ha cambiado
    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    public EntryList loadFromArray() {
        ArrayList<RecyclerListBaseObservable> items = ListQueries.loadAdapterItems(adapterTag, arrayId);
        position = -1;
        // A null item list from the query becomes a null result. onStartLoading then treats it as
        // nothing cached.
        return items != null ? new EntryList(items) : null;
    }

    public void setResult(EntryList data) {
        if(isReset()) {
            return;
        }
        // Mostramos más datos mientras mentenemos en pantala los ya mostrados
        if(hasPendingResult) {
            // Appending needs a non-null result from an earlier delivery.
            result.appendAll(data);
        }
        else {
            result = data;
        }
        // For example, position 2 makes the next delivery append, while -1 or 0 makes it replace.
        hasPendingResult = position > 0;
        if(isStarted()) {
            super.deliverResult(result);
        }
    }

    @Override
    protected void onStartLoading() {
        // Redelivers any cached result first, then still reloads if the content changed.
        if(result != null) {
            setResult(result);
        }
        if(takeContentChanged() || result == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        position = 0;
        // Clearing the result means the next start does a full load.
        result = null;
    }

}
