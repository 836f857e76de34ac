/*
 * Shows one dealer contact in a data-bound layout and turns two image taps into map requests for a
 * host listener. The contact arrives as a DealerContactItem event on the shared bus and is written
 * into the binding. The click handlers later read it back from the binding, so they depend on an
 * event having arrived first. The listener is looked up in onAttach and cleared in onDetach, and
 * both handlers do nothing while it is null.
 */
package com.brinerex.sellforge.maintenance.products;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.dialog.BaseFragment2;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.databinding.DealerContactBinding;
import com.brinerex.sellforge.maintenance.models.DealerContactEntry;
import com.brinerex.sellforge.maintenance.wrappers.DealerContactItem;
import com.squareup.otto.Subscribe;

public class DealerContactFragment extends BaseFragment2 {

    /**
     * Inflated in onCreateView; holds the navigator state and the current contact that the click
     * handlers read.
     */
    private DealerContactBinding binding;
    private ImageView image;
    private ImageView imageMap;
    private RecyclerListListeners.MapLocationListener listener;


    public static DealerContactFragment newInstance() {
        return new DealerContactFragment();
    }

    @Override
    public String getTitle() {
        return "DealerContactFragment";
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = DealerContactBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        image = view.findViewById(R.id.image);
        imageMap = view.findViewById(R.id.imageMap);
    }

    @Override
    protected void onBindViews(final Bundle savedInstanceState) {

    }

    @Override
    protected void onSetupListeners(final Bundle savedInstanceState) {

    }

    /**
     * Resolves the listener from the target fragment, else the parent fragment. The context is
     * tried only when neither fragment exists, so a host fragment that does not implement the
     * interface leaves the listener null.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        Fragment fragment = getTargetFragment();
        if (fragment == null) {
            fragment = getParentFragment();
        }
        if (fragment != null) {
            if (fragment instanceof RecyclerListListeners.MapLocationListener) {
                listener = (RecyclerListListeners.MapLocationListener) fragment;
            }
        } else if (context instanceof RecyclerListListeners.MapLocationListener) {
            listener = (RecyclerListListeners.MapLocationListener) context;
        }
    }

    @Override
    public void onDetach() {
        // Dropping the reference stops taps after detach from reaching the old host.
        listener = null;
        super.onDetach();
    }

    @Override
    protected void onSetupAdapter(final Bundle savedInstanceState) {

    }

    @Override
    protected void onSetupViews(final Bundle savedInstanceState) {
        binding.setState(getNavigator());
    }

    @Override
    protected void onSetupToolbar(Bundle savedInstanceState) {
        image.setOnClickListener(this::onImageClick);
        imageMap.setOnClickListener(this::onMapClick);
    }

    /**
     * Reports the image tap with the contacts adapter tag and the id of the bound contact.
     */
    private void onImageClick(View v) {
        if (listener != null) {
            listener.onLocationSaved("DealerContactsListAdapter",
                    binding.getContact().getId());
        }
    }

    /**
     * Passes the contact's location with its display name and type name; a contact without a
     * location produces no call.
     */
    private void onMapClick(View v) {
        if (listener != null) {
            DealerContactEntry entry = binding.getContact();
            if (entry.getLocation() != null) {
                listener.onLocationPicked(entry.getLocation(), entry.getNameOrTypeName(),
                        entry.getTypeName());
            }
        }
    }

    @Override
    protected void onFinishSetup(Bundle savedInstanceState) {

    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(final DealerContactItem entry) {
        binding.setContact(entry.getEntry());
    }

    @Override
    public int getLayoutId() {
        return 2;
    }

}
