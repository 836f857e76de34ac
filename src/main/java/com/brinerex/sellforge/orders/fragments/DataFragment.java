/*
 * Base fragment that runs a fixed setup sequence once its activity is created, handing every step
 * the same Bundle. Subclasses supply the six steps. Variables come first so later steps can read
 * the restored fields, and loaders start last, after adapters, child fragments and views exist.
 */
package com.brinerex.sellforge.orders.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class DataFragment extends Fragment {

    protected abstract void setupAdapters(@NonNull Bundle bundle);
    protected abstract void setupCallbacks(@NonNull Bundle bundle);
    protected abstract void setupFragments(@NonNull Bundle bundle);
    protected abstract void setupLoaders(@NonNull Bundle bundle);
    protected abstract void setupVars(@NonNull Bundle bundle);
    protected abstract void setupViews(@NonNull Bundle bundle);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Saved state takes precedence over arguments, and an empty Bundle is the last fallback,
        // so every setup method receives the non-null bundle its @NonNull signature expects.
        Bundle bundle = savedInstanceState;
        //If savedInstance is null then use one passed as a Fragment argument
        if (bundle == null) {
            bundle = getArguments();
            //If even Arguments are absent let's create empty Bundle
            if (bundle == null) {
                bundle = new Bundle();
            }
        }

        this.setupVars(bundle);
        this.setupCallbacks(bundle);
        this.setupAdapters(bundle);
        this.setupFragments(bundle);
        this.setupViews(bundle);

        this.setupLoaders(bundle);
    }
}
