/*
 * Picks up the host activity's image resizer on attach, reads a multipane flag from resources on
 * create, and runs a fixed sequence of setup hooks once the activity exists. Subclasses supply the
 * six abstract hooks and may override the three inner ones, which run first. Every hook receives a
 * non-null bundle. Between onResume and onPause the fragment is registered on the shared event
 * bus. Resume, pause and destroy are each reported to AppGlobal with the class name shortened by
 * the package prefix.
 */
package com.brinerex.sellforge.base.fragments;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.activities.ImageLoaderActivity;
import com.brinerex.sellforge.utils.BusProvider;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

/**
 * Base fragment for navigation screens.
 * Runs the setup steps once the activity is created and stays registered on the event bus while resumed.
 */
public abstract class NavigateFragment extends Fragment {

    public static final String TAG = "NavigateFragment";

    /**
     * Set only when the attaching context is an ImageLoaderActivity and cleared again in onDetach,
     * so callers of getImageLoader must allow for null.
     */
    private ImageResizer imageLoader;
    private boolean multipane;

    public abstract String getFragmentTag();

    public abstract int getNavigateIcon();

    public ImageResizer getImageLoader() {
        return this.imageLoader;
    }

    public boolean hasMultipane() {
        return this.multipane;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The hooks are annotated non-null, so a fresh start falls back to the arguments, or to an
        // empty bundle when there are none. A restored state bundle is used as is and is not
        // merged with the arguments.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments() != null ? getArguments() : new Bundle();
        }
        // Inner hooks run before the subclass hooks so a base layer can prepare state that
        // subclass setup relies on. Adapters and fragments are set up before views, and views
        // before loaders.
        setupInnerVars(savedInstanceState);
        setupInnerCallbacks(savedInstanceState);
        setupInnerLoaders(savedInstanceState);
        setupVars(savedInstanceState);
        setupCallbacks(savedInstanceState);
        setupAdapters(savedInstanceState);
        setupFragments(savedInstanceState);
        setupViews(savedInstanceState);
        setupLoaders(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof ImageLoaderActivity) {
            this.imageLoader = ((ImageLoaderActivity) context).getImageLoader();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.multipane = getResources().getBoolean(R.bool.has_multipane);
    }

    @Override
    public void onDestroy() {
        // The package prefix is stripped before recording, e.g.
        // com.brinerex.sellforge.ui.HomeFragment becomes "ui.HomeFragment: onDestroy()".
        AppGlobal.pushActivity(getClass().getName().replace("com.brinerex.sellforge.", "") + ": onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        this.imageLoader = null;
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Unregistering before super.onPause mirrors registering after super.onResume, so bus
        // events reach the fragment only while it is resumed.
        BusProvider.getInstance().unregister(this);
        AppGlobal.pushActivity(getClass().getName().replace("com.brinerex.sellforge.", "") + ": onPause()");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
        AppGlobal.pushActivity(getClass().getName().replace("com.brinerex.sellforge.", "") + ": onResume()");
    }

    protected void setupInnerVars(@NonNull Bundle savedInstanceState) { }

    protected void setupInnerCallbacks(@NonNull Bundle savedInstanceState) { }

    protected void setupInnerLoaders(@NonNull Bundle savedInstanceState) { }

    protected abstract void setupVars(@NonNull Bundle savedInstanceState);

    protected abstract void setupCallbacks(@NonNull Bundle savedInstanceState);

    protected abstract void setupAdapters(@NonNull Bundle savedInstanceState);

    protected abstract void setupFragments(@NonNull Bundle savedInstanceState);

    protected abstract void setupViews(@NonNull Bundle savedInstanceState);

    protected abstract void setupLoaders(@NonNull Bundle savedInstanceState);

}
