/*
 * Shows one dealer contact through data binding, replacing it each time a DealerContactEntryEvent
 * arrives on the bus. Taps on the contact image and on the map image are forwarded to an image
 * listener resolved when the fragment attaches; the map tap is sent only when the contact has a
 * location.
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
import com.brinerex.sellforge.databinding.FragmentDealerContactBinding;
import com.brinerex.sellforge.maintenance.events.DealerContactEntryEvent;
import com.brinerex.sellforge.maintenance.models.DealerContactEntry;
import com.squareup.otto.Subscribe;

public class DealerContactFragment extends NavigateFragment {
    public static final String TAG = "DealerContactFragment";

    private ImageView imageView;
    private ImageView mapView;

    /**
     * Set in onAttach and cleared in onDetach; the click handlers do nothing while it is null.
     */
    private RecyclerListHelper.OnImageListener imageListener;

    private FragmentDealerContactBinding binding;

    public DealerContactFragment() {
    }

    @NonNull
    public static DealerContactFragment newInstance() {
        return new DealerContactFragment();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getNavigateIcon() {
        return 2;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The target fragment is tried before the parent. The context is tried only when neither
        // fragment exists, so a found fragment that lacks the interface leaves the listener null.
        Fragment targetFragment = getTargetFragment();
        if (targetFragment == null) {
            targetFragment = getParentFragment();
        }
        if (targetFragment != null) {
            if (targetFragment instanceof RecyclerListHelper.OnImageListener) {
                imageListener = (RecyclerListHelper.OnImageListener) targetFragment;
            }
        } else {
            if (context instanceof RecyclerListHelper.OnImageListener) {
                imageListener = (RecyclerListHelper.OnImageListener) context;
            }
        }
    }

    @SuppressWarnings({"ConstantConditions", "JavadocReference"})
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentDealerContactBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        imageListener = null;
        super.onDetach();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(DealerContactEntryEvent event) {
        // Replaces the bound contact; this needs the binding, so the view must already have been
        // created.
        binding.setContact(event.getContact());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imageView = view.findViewById(R.id.image);
        mapView = view.findViewById(R.id.imageMap);
    }

    @Override
    protected void setupAdapters(@NonNull Bundle savedInstanceState) {
    }

    @Override
    protected void setupCallbacks(@NonNull Bundle savedInstanceState) {
    }

    @Override
    protected void setupFragments(@NonNull Bundle savedInstanceState) {
    }

    @Override
    protected void setupLoaders(@NonNull Bundle savedInstanceState) {
    }

    @Override
    protected void setupVars(@NonNull Bundle savedInstanceState) {
        // The binding receives the image loader, which its layout uses for the contact's images.
        binding.setImageLoader(getImageLoader());
    }

    @Override
    protected void setupViews(@NonNull Bundle savedInstanceState) {
        // The click reads the id of the contact bound at tap time and sends it with the contacts
        // list tag.
        imageView.setOnClickListener(v -> {
            if (imageListener != null) {
                imageListener.onImageClick("DealerContactsListAdapter",
                        binding.getContact().getId());
            }
        });

        mapView.setOnClickListener(v -> {
            if (imageListener != null) {
                DealerContactEntry entry = binding.getContact();
                // Contacts without a location produce no map callback; the name-or-type text and
                // the type name are passed with the location.
                if (entry.getLocation() != null) {
                    imageListener.onMapClick(entry.getLocation(), entry.getNameOrTypeName(), entry.getTypeName());
                }
            }
        });
    }
}
