/*
 * Generic loader that builds an entry of a given class on a background thread. It calls that
 * class's single-Bundle constructor and caches the instance for redelivery. Construction time is
 * logged with TimingLogger under the "sellforge" tag. onStartLoading reloads when the content has
 * changed or nothing is cached, and otherwise hands back the cached entry.
 */
package com.brinerex.sellforge.base.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import android.util.TimingLogger;

import java.lang.reflect.Constructor;

public class EntryLoader<T> extends AsyncTaskLoader<T> {

    private Bundle arguments;
    private Class<? extends T> entryClass;
    private T result = null;

    public EntryLoader(Context context, Class<T> entryClass, Bundle args) {
        super(context);
        this.entryClass = entryClass;
        this.arguments  = args;
    }

    @Override
    public T loadInBackground() {
        T entry = null;
        try {
            TimingLogger timings = new TimingLogger("sellforge", "EntryLoader (" + entryClass.getSimpleName() + ")");

            Class<?>[] argsDt = new Class[] { Bundle.class };
            // entryClass must declare a constructor taking exactly one Bundle, which may be
            // non-public.
            Constructor<?> longConstructor = entryClass.getDeclaredConstructor(argsDt);

            entry = (T) longConstructor.newInstance(arguments);
            timings.addSplit("Crear/Carregar");
            timings.dumpToLog();
        }
        catch(Exception e) {
            // Reflection or constructor failures are logged and produce a null entry.
            e.printStackTrace();
        }
        return entry;
    }

    @Override
    public void deliverResult(T data) {
        // After reset, non-null data is dropped, but null data is still stored and may be
        // delivered.
        if(isReset() && data != null) {
            return;
        }
        result = data;
        if(isStarted()) {
            super.deliverResult(result);
        }
    }

    @Override
    protected void onStartLoading() {
        if(takeContentChanged() || result == null) {
            forceLoad();
        }
        else if(result != null) {
            // Only reached when nothing changed and an entry is cached, which avoids a reload.
            deliverResult(result);
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        if(result != null) {
            result = null;
        }
    }

}
