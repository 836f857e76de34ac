/*
 * Shows the details of one dealer and three lists that belong to it: contacts, banks and files.
 * Each list is loaded by a LoaderManager loader and shown in a read-only spinner under a header
 * with a count badge. A DealerItem event on the shared bus sets the dealer, and when the item is
 * marked selected the three loaders are restarted with that dealer's id and file path. Loader
 * results swap the adapters' lists and update the header badges and spinner visibility; for
 * contacts they also re-post the remembered contact as a DealerContactItem. The chosen contact
 * index survives recreation through the saved state, and a producer replays the current contact to
 * new bus subscribers.
 */
package com.brinerex.sellforge.maintenance.products;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.brinerex.materialwidgets.util.RoundedBackgroundSpan;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.adapters.FilesListAdapter;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.dialog.BaseFragment2;
import com.brinerex.sellforge.base.loader.AdapterListLoader;
import com.brinerex.sellforge.base.loader.FileListLoader;
import com.brinerex.sellforge.base.models.FileEntry;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.databinding.FragmentDealerBinding2;
import com.brinerex.sellforge.maintenance.adapters.DealerBanksListAdapter;
import com.brinerex.sellforge.maintenance.adapters.DealerContactsListAdapter;
import com.brinerex.sellforge.maintenance.models.DealerBankEntry;
import com.brinerex.sellforge.maintenance.models.DealerContactEntry;
import com.brinerex.sellforge.maintenance.models.DealerEntry;
import com.brinerex.sellforge.maintenance.wrappers.DealerContactItem;
import com.brinerex.sellforge.maintenance.wrappers.DealerItem;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.SharedClientHolder;
import com.brinerex.sellforge.widget.ReadOnlySpinner;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import java.io.File;

public class DealerFragment extends BaseFragment2 {

    private FragmentDealerBinding2 binding;
    private View dealerLayout;
    private ImageView image;
    private ReadOnlySpinner contactsSpinner;
    private ReadOnlySpinner banksSpinner;
    private ReadOnlySpinner filesSpinner;
    private MaterialTextView contactsHeader;
    private MaterialTextView banksHeader;
    private MaterialTextView filesHeader;
    private DealerContactsListAdapter contactsAdapter;
    private DealerBanksListAdapter banksAdapter;
    private FilesListAdapter filesAdapter;
    /**
     * Index of the chosen contact in contactsAdapter, or ListView.INVALID_POSITION when none. It
     * is saved in onSaveInstanceState and reset whenever a newly selected dealer restarts the
     * loaders.
     */
    private int contactPosition;
    private RecyclerListListeners.MapLocationListener listener;
    private LoaderManager.LoaderCallbacks<EntryList> loaderCallbacks;

    public static DealerFragment newInstance() {
        return new DealerFragment();
    }

    @Override
    public String getTitle() {
        return "DealerFragment";
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = FragmentDealerBinding2.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dealerLayout = view.findViewById(R.id.dealerLayout);
        image = view.findViewById(R.id.image);
        contactsSpinner = view.findViewById(R.id.contactsSpinner);
        banksSpinner = view.findViewById(R.id.banksSpinner);
        filesSpinner = view.findViewById(R.id.filesSpinner);
        contactsHeader = view.findViewById(R.id.headerContacts);
        banksHeader = view.findViewById(R.id.headerBanks);
        filesHeader = view.findViewById(R.id.headerFiles);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Same lookup as in the contact fragment, except that the context is also tried when a
        // target or parent fragment exists but does not implement the listener.
        Fragment fragment = getTargetFragment();
        if (fragment == null) {
            fragment = getParentFragment();
        }
        if (fragment != null) {
            if (fragment instanceof RecyclerListListeners.MapLocationListener) {
                listener = (RecyclerListListeners.MapLocationListener) fragment;
            }
        }
        if (listener == null) {
            if (context instanceof RecyclerListListeners.MapLocationListener) {
                listener = (RecyclerListListeners.MapLocationListener) context;
            }
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that, after recreation, the contacts loader result can re-post the same
        // contact.
        outState.putInt("contactPosition", contactPosition);
    }

    @Override
    public int getLayoutId() {
        return 2;
    }

    @Override
    protected void onSetupViews(final Bundle savedInstanceState) {
        // Restores the saved index, defaulting to no contact chosen.
        contactPosition = savedInstanceState.getInt("contactPosition", ListView.INVALID_POSITION);
        binding.setSettings(getNavigator());
    }

    @Override
    protected void onBindViews(Bundle savedInstanceState) {
        // Loader ids used throughout are 1001 for contacts, 1002 for banks and 1003 for files. The
        // callbacks read the adapters, headers and spinners, so those must be assigned before any
        // loader is created or delivers.
        loaderCallbacks = new LoaderManager.LoaderCallbacks<EntryList>() {
            @NonNull
            @Override
            public Loader<EntryList> onCreateLoader(final int id, @Nullable final Bundle args) {
                final Bundle bundle = args != null ? args : new Bundle();
                switch (id) {
                    case 1001:
                        // Each adapter builds its raw and count queries from the bundle keys, such
                        // as the dealerId and entryId put in by onEvent, and the loader receives
                        // both queries in that same bundle.
                        bundle.putString("rawQuery", contactsAdapter.getQuery(bundle));
                        bundle.putString("countQuery", contactsAdapter.getCountQuery(bundle));
                        return new AdapterListLoader(requireActivity(),DealerContactEntry.class, bundle);
                    case 1002:
                        bundle.putString("rawQuery", banksAdapter.getQuery(bundle));
                        bundle.putString("countQuery", banksAdapter.getCountQuery(bundle));
                        return new AdapterListLoader(requireActivity(),DealerBankEntry.class, bundle);
                    default:
                        // Any id other than 1001 and 1002, in practice 1003, gets a file loader
                        // built from the same bundle.
                        return new FileListLoader(requireActivity(), bundle);
                }
            }

            @Override
            public void onLoadFinished(@NonNull final Loader<EntryList> loader, final EntryList data) {
                onLoadResult(loader, data);
            }

            @Override
            public void onLoaderReset(@NonNull Loader loader) {
                // Nothing is done while the activity is finishing. Otherwise the matching
                // adapter's list is dropped, and for contacts a null contact marked selected is
                // posted so the contact view clears as well.
                if (!requireActivity().isFinishing()) {
                    RecyclerListAdapter adapter;
                    DealerContactItem entry = null;
                    switch (loader.getId()) {
                        case 1001:
                            adapter = contactsAdapter;
                            entry = new DealerContactItem(null, true);
                            break;
                        case 1002:
                            adapter = banksAdapter;
                            break;
                        default:
                            adapter = filesAdapter;
                            break;
                    }
                    adapter.swapList(null);
                    if (entry != null) {
                        SharedClientHolder.getClient().post(entry);
                    }
                }
            }

            public void onLoadResult(@NonNull final Loader<EntryList> loader, final EntryList data) {
                if (!requireActivity().isFinishing()) {

                    RecyclerListAdapter adapter;
                    String tag;
                    MaterialTextView headerText;
                    DealerContactItem entry = null;
                    ReadOnlySpinner spinner;
                    // The count is taken before the switch; it drives both the spinner visibility
                    // and the badge text.
                    int count = data.getCount();
                    switch (loader.getId()) {
                        case 1001:
                            tag = getString(R.string.contacts);
                            headerText = contactsHeader;
                            spinner = contactsSpinner;
                            adapter = contactsAdapter;
                            break;
                        case 1002:
                            tag = getString(R.string.banks);
                            headerText = banksHeader;
                            spinner = banksSpinner;
                            adapter = banksAdapter;
                            break;
                        case 1003:
                            tag = getString(R.string.files);
                            headerText = filesHeader;
                            spinner = filesSpinner;
                            adapter = filesAdapter;
                            break;
                        default:
                            // Results for any other id are ignored before anything is changed.
                            return;
                    }
                    adapter.swapList(data);
                    // Only the contacts list restores a choice: the remembered index is looked up
                    // in the fresh list and posted as not selected.
                    if (loader.getId() == 1001) {
                        if (contactPosition != ListView.INVALID_POSITION) {
                            DealerContactEntry contact = (DealerContactEntry) adapter.getItem(contactPosition);
                            entry = new DealerContactItem(contact, false);
                        }
                    }
                    // An empty list hides its spinner, but the header is still updated and shows
                    // 0.
                    if (count > 0) {
                        spinner.setVisibility(View.VISIBLE);
                    } else {
                        spinner.setVisibility(View.GONE);
                    }

                    // The count after the header title is shown as a badge
                    String text = tag + "  " + count + " ";
                    final Spannable span;
                    span = new SpannableString(text);
                    // The badge span starts at the second of the two spaces and ends after the
                    // trailing space, so it covers the digits with one space on each side. For a
                    // 5-character tag and a count of 12 the text is 10 characters and the span is
                    // [6, 10).
                    span.setSpan(new RoundedBackgroundSpan(requireActivity(),
                            R.color.material_colorAccent, android.R.color.white), tag.length() + 1,
                            tag.length() + 3 + String.valueOf(count).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    headerText.setText(span);

                    // Posted last, so the contact view receives the contact once the list and
                    // header are up to date.
                    if (entry != null) {
                        SharedClientHolder.getClient().post(entry);
                    }
                }
            }
        };
    }

    @Override
    protected void onSetupListeners(Bundle savedInstanceState) {
        // The adapters start with no data; their lists arrive through swapList in the loader
        // callbacks.
        contactsAdapter = new DealerContactsListAdapter(null, getNavigator(),
                null, 0);
        banksAdapter = new DealerBanksListAdapter(null, getNavigator(),
                null, 0);
        filesAdapter = new FilesListAdapter(null, getNavigator(),
                null, 0, R.layout.list_files);
    }

    @Override
    protected void onSetupAdapter(final Bundle savedInstanceState) {

    }

    @Override
    protected void onSetupToolbar(Bundle savedInstanceState) {
        // The banks spinner gets an adapter but no item click handler.
        contactsSpinner.setAdapter(contactsAdapter);
        banksSpinner.setAdapter(banksAdapter);
        filesSpinner.setAdapter(filesAdapter);
        image.setOnClickListener(this::onImageClick);
        contactsSpinner.setOnItemClickListener(this::onContactItemClick);
        filesSpinner.setOnItemClickListener(this::onFileItemClick);
    }

    /**
     * Reports the image tap with the dealers adapter tag and the bound dealer's id.
     */
    private void onImageClick(View v) {
        if (listener != null) {
            listener.onLocationSaved("DealersListAdapter",
                    binding.getDealer().getId());
        }
    }

    private void onContactItemClick(@NonNull final AdapterView<?> adapterView,
                                    @NonNull final View view, final int position, final long id) {
        // The index is stored before posting so that onSaveInstanceState and the producer use it.
        // The contact is posted as selected, unlike the re-post after a reload.
        contactPosition = position;
        DealerContactEntry entry = (DealerContactEntry) contactsAdapter.getItem(contactPosition);
        SharedClientHolder.getClient().post(new DealerContactItem(entry, true));
    }

    private void onFileItemClick(@NonNull final AdapterView<?> adapterView,
                                 @NonNull final View view, final int position, final long id) {
        // Opens the file at the entry's full path through AppUtils.
        File file = new File(((FileEntry) filesAdapter.getItem(position)).getFullName());
        AppUtils.openFile(requireActivity(), file);
    }

    @Override
    protected void onFinishSetup(Bundle savedInstanceState) {
        // Only loaders that already exist in the LoaderManager are reconnected, for example after
        // recreation, and initLoader then redelivers their last result. New loaders are started
        // only by onEvent for a selected dealer.
        final Loader<EntryList> loader;
        loader = getLoaderManager().getLoader(1001);
        if (loader != null) {
            getLoaderManager().initLoader(1001, null, loaderCallbacks);
        }
        final Loader<EntryList> bankLoader;
        bankLoader = getLoaderManager().getLoader(1002);
        if (bankLoader != null) {
            getLoaderManager().initLoader(1002, null, loaderCallbacks);
        }
        final Loader<EntryList> fileLoader;
        fileLoader = getLoaderManager().getLoader(1003);
        if (fileLoader != null) {
            getLoaderManager().initLoader(1003, null, loaderCallbacks);
        }
    }

    @SuppressWarnings("unused")
    @Produce
    public DealerContactItem produceDealerContactEntryEvent() {
        if (contactsAdapter != null) {
            if (contactPosition != ListView.INVALID_POSITION) {
                DealerContactEntry entry = (DealerContactEntry)
                        contactsAdapter.getItem(contactPosition);
                if (entry != null) {
                    return new DealerContactItem(entry, false);
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(final DealerItem entry) {

        final DealerEntry dealer = entry.getEntry();
        binding.setDealer(dealer);
        // Applies the dealer to the views at once rather than on the next binding pass.
        binding.executePendingBindings();
        final boolean isSelected = entry.isSelected();
        // Only a selected dealer resets the contact choice and reloads the three lists. An
        // unselected item, such as the one posted after the dealers list reloads, only rebinds the
        // dealer fields.
        if (dealer != null && isSelected) {
            Bundle bundle = new Bundle();
            contactPosition = ListView.INVALID_POSITION;
            bundle.putLong("dealerId", dealer.getId());
            // Both id keys carry the dealer id, and the file path points at the dealers/files
            // folder under the current data source.
            bundle.putLong("entryId", dealer.getId());
            bundle.putString("filePath", AppUtils.getCurrentDatasourcePath() + "/dealers/files");
            getLoaderManager().restartLoader(1001, bundle, loaderCallbacks);
            getLoaderManager().restartLoader(1002, bundle, loaderCallbacks);
            getLoaderManager().restartLoader(1003, bundle, loaderCallbacks);
        }
        // A null dealer hides the whole detail layout.
        if (dealer != null) {
            dealerLayout.setVisibility(View.VISIBLE);
        } else {
            dealerLayout.setVisibility(View.GONE);
        }
    }
}
