/*
 * Base fragment that runs a fixed six-step setup once the host activity is created: data, views,
 * listeners, adapters, state, then observers. Each step receives the same bundle: the saved state
 * when restoring, otherwise the fragment arguments, or an empty bundle when there are none.
 * Subclasses therefore never get null, and they read restored and initial values with the same
 * keys.
 */
package com.brinerex.sellforge.orders.details;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class InitializingFragment extends Fragment {
    protected abstract void setupData(Bundle bundle);
    protected abstract void setupViews(Bundle bundle);
    protected abstract void setupListeners(Bundle bundle);
    protected abstract void setupAdapters(Bundle bundle);
    protected abstract void setupState(Bundle bundle);
    protected abstract void setupObservers(Bundle bundle);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = savedInstanceState;

        if (savedInstanceState == null) {
            args = getArguments();

            if (args == null) {
                args = new Bundle();
            }
        }

        /* 1. Setup data objects */
        setupData(args);

        /* 2. Setup views */
        setupViews(args);

        /* 3. Setup listeners */
        setupListeners(args);

        /* 4. Setup adapters */
        setupAdapters(args);

        /* 5. Setup state */
        setupState(args);

        /* 6. Setup observers */
        setupObservers(args);
    }
}
