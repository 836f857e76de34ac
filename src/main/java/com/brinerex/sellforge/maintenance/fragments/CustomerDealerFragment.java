/*
 * Shows one customer–dealer relation through data binding, filled only by Otto events that each
 * replace the bound relation. onCreateView creates the binding that both onEvent and setupVars
 * write to, so those need it to exist first. Unlike the contact screen, it wires no click
 * handlers, keeps no listener, and its other NavigateFragment setup steps do nothing.
 */
package com.brinerex.sellforge.maintenance.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinerex.sellforge.base.fragments.NavigateFragment;
import com.brinerex.sellforge.databinding.FragmentCustomerDealerBinding;
import com.brinerex.sellforge.maintenance.events.CustomerDealerEntryEvent;
import com.squareup.otto.Subscribe;

public class CustomerDealerFragment extends NavigateFragment {

    /**
     * Returned by getFragmentTag to identify this fragment to NavigateFragment.
     */
    public static final String TAG = "CustomerDealerFragment";

    private FragmentCustomerDealerBinding binding;

    @NonNull
    public static CustomerDealerFragment newInstance() {
        return new CustomerDealerFragment();
    }

    // --- Lifecycle
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        binding = FragmentCustomerDealerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Subscribe
    public void onEvent(CustomerDealerEntryEvent event) {
        // Only the relation is bound; the event's createCalled flag is ignored here.
        binding.setRelation(event.getRelation());
    }

    // --- Fragment Initialization Steps
    @Override
    protected void setupAdapters(@NonNull Bundle state) {
    }

    @Override
    protected void setupCallbacks(@NonNull Bundle state) {
    }

    @Override
    protected void setupFragments(@NonNull Bundle state) {
    }

    @Override
    protected void setupLoaders(@NonNull Bundle state) {
    }

    @Override
    protected void setupVars(@NonNull Bundle state) {
        // Same loader hand-off as the contact screen, for any images in the relation layout.
        binding.setImageLoader(getImageLoader());
    }

    @Override
    protected void setupViews(@NonNull Bundle state) {
    }

    // --- NavigateFragment overrides
    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getNavigateIcon() {
        return 2;
    }
}
