/*
 * Base fragment for report screens that passes subclasses a bundle at two lifecycle steps: the
 * saved state if there is one, otherwise the creation arguments. readArguments gets the bundle
 * during onCreate. setupViews and then loadData get it once the activity exists. The fragment is
 * registered with the shared client in onResume and unregistered in onPause.
 */
package com.brinerex.sellforge.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.brinerex.sellforge.utils.SharedClientHolder;

public abstract class BaseReportFragment extends Fragment {
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getArguments();
        }

        readArguments(bundle);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getArguments();
        }

        setupViews(bundle);
        loadData(bundle);
    }

    public void onResume() {
        super.onResume();
        SharedClientHolder.getClient().register(this);
    }

    public void onPause() {
        // Unregistering before super.onPause balances the registration made in onResume, so each
        // resume/pause cycle registers and unregisters exactly once.
        SharedClientHolder.getClient().unregister(this);
        super.onPause();
    }

    protected abstract void readArguments(Bundle bundle);

    protected abstract void setupViews(Bundle bundle);

    protected abstract void loadData(Bundle bundle);
}
