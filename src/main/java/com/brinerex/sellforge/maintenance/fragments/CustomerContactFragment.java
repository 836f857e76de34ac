/*
 * Shows a single customer contact through data binding, where the contact arrives by Otto events
 * instead of fragment arguments and each new event replaces the bound one. onAttach finds the
 * receiver for image and map taps, onCreateView creates the binding, and onViewCreated looks up
 * the two image views; the NavigateFragment setup steps then use those, so setupVars needs the
 * binding and setupViews needs both views already found. Click handlers read the contact from the
 * binding at tap time, so they act on the latest event. onDetach drops the listener so later taps
 * reach no one.
 */
package com.brinerex.sellforge.maintenance.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.fragments.NavigateFragment;
import com.brinerex.sellforge.base.models.RecyclerListHelper;
import com.brinerex.sellforge.databinding.FragmentCustomerContactBinding;
import com.brinerex.sellforge.maintenance.events.CustomerContactEntryEvent;
import com.brinerex.sellforge.maintenance.models.CustomerContactEntry;
import com.squareup.otto.Subscribe;

public class CustomerContactFragment extends NavigateFragment {

    /**
     * Returned by getFragmentTag, so this one string names the fragment to NavigateFragment.
     */
    public static final String TAG = "CustomerContactFragment";

    private FragmentCustomerContactBinding binding;
    /**
     * Stays null when no candidate implements OnImageListener; both click handlers check for that
     * before calling it.
     */
    private RecyclerListHelper.OnImageListener imageListener;
    private ImageView imageView;
    private ImageView mapImageView;

    @NonNull
    public static CustomerContactFragment newInstance() {
        return new CustomerContactFragment();
    }

    // --- Lifecycle
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A target fragment wins over the parent; the parent is only looked at when no target is
        // set.
        Fragment targetFragment = getTargetFragment();
        if (targetFragment == null) {
            targetFragment = getParentFragment();
        }
        if (targetFragment instanceof RecyclerListHelper.OnImageListener) {
            imageListener = (RecyclerListHelper.OnImageListener) targetFragment;
        } else if (context instanceof RecyclerListHelper.OnImageListener) {
            imageListener = (RecyclerListHelper.OnImageListener) context;
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        binding = FragmentCustomerContactBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        imageListener = null;
        super.onDetach();
    }

    @Subscribe
    public void onEvent(CustomerContactEntryEvent event) {
        // Needs the binding from onCreateView; whatever contact is set here is what later image
        // and map taps read.
        binding.setContact(event.getContact());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle state) {
        super.onViewCreated(view, state);
        imageView = view.findViewById(R.id.image);
        mapImageView = view.findViewById(R.id.imageMap);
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
        // Hands the layout the loader from getImageLoader for its bound images.
        binding.setImageLoader(getImageLoader());
    }

    @Override
    protected void setupViews(@NonNull Bundle state) {
        // The click uses binding.getContact(), so a tap before the first event has set a contact
        // is ignored.
        imageView.setOnClickListener(v -> {
            if (imageListener != null && binding.getContact() != null) {
                // Sends a fixed source name together with the bound contact's id.
                imageListener.onImageClick("CustomerContactsListAdapter",
                        binding.getContact().getId());
            }
        });
        // Map taps need both a contact and a location; the label sent is the contact's name or
        // type name, followed by its type name.
        mapImageView.setOnClickListener(v -> {
            if (imageListener != null) {
                CustomerContactEntry entry = binding.getContact();
                if (entry != null && entry.getLocation() != null) {
                    imageListener.onMapClick(entry.getLocation(),
                            entry.getNameOrTypeName(), entry.getTypeName());
                }
            }
        });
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
