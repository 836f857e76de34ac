/*
 * Shows one dealer and three related lists (contacts, banks and files), each filled by its own
 * loader (ids 1001, 1002 and 1003) into a read-only spinner whose header shows a count badge. A
 * DealerEntryEvent from the bus binds the dealer and, when its create flag is set, restarts all
 * three loaders for that dealer. Picking a contact posts a DealerContactEntryEvent. The chosen
 * position is kept in contactPosition, saved with the instance state, posted again after each
 * contacts reload and replayed by the producer. Picking a file opens it.
 */
package com.brinerex.sellforge.maintenance.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.brinerex.materialwidgets.util.RoundedBackgroundSpan;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.AdapterList;
import com.brinerex.sellforge.base.adapters.FilesListAdapter;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.fragments.NavigateFragment;
import com.brinerex.sellforge.base.loaders.FilesLoader;
import com.brinerex.sellforge.base.loaders.SQLiteListLoader;
import com.brinerex.sellforge.base.models.FileEntry;
import com.brinerex.sellforge.base.models.RecyclerListHelper;
import com.brinerex.sellforge.databinding.FragmentDealerBinding;
import com.brinerex.sellforge.maintenance.adapters.DealerBanksListAdapter;
import com.brinerex.sellforge.maintenance.adapters.DealerContactsListAdapter;
import com.brinerex.sellforge.maintenance.events.DealerContactEntryEvent;
import com.brinerex.sellforge.maintenance.events.DealerEntryEvent;
import com.brinerex.sellforge.maintenance.models.DealerBankEntry;
import com.brinerex.sellforge.maintenance.models.DealerContactEntry;
import com.brinerex.sellforge.maintenance.models.DealerEntry;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.BusProvider;
import com.brinerex.sellforge.widget.ReadOnlySpinner;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import java.io.File;

public class DealerFragment extends NavigateFragment {
    public static final String TAG = "DealerFragment";

    private View dealerLayout;
    private ImageView logoView;

    private ReadOnlySpinner contactsSpinner;
    private ReadOnlySpinner banksSpinner;
    private ReadOnlySpinner filesSpinner;

    private MaterialTextView contactsHeader;
    private MaterialTextView banksHeader;
    private MaterialTextView filesHeader;

    private RecyclerListHelper.OnImageListener imageListener;

    /**
     * One callback object serves all three loader ids and switches on the id to choose the header,
     * spinner and adapter.
     */
    private LoaderManager.LoaderCallbacks<AdapterList> loaderCallbacks;

    private DealerContactsListAdapter contactsAdapter;
    private DealerBanksListAdapter banksAdapter;
    private FilesListAdapter filesAdapter;

    private FragmentDealerBinding binding;

    /**
     * Index of the chosen contact in contactsAdapter, or -1 when none is chosen.
     */
    private int contactPosition;

    public DealerFragment() {
    }

    @NonNull
    public static DealerFragment newInstance() {
        return new DealerFragment();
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
        // The target fragment is tried, then the parent; the context is used when neither is found
        // or the fragment found does not implement the interface.
        Fragment targetFragment = getTargetFragment();
        if (targetFragment == null) {
            targetFragment = getParentFragment();
        }
        if (targetFragment != null && targetFragment instanceof RecyclerListHelper.OnImageListener) {
            imageListener = (RecyclerListHelper.OnImageListener) targetFragment;
        }
        if (imageListener == null && context instanceof RecyclerListHelper.OnImageListener) {
            imageListener = (RecyclerListHelper.OnImageListener) context;
        }
    }

    @SuppressWarnings({"ConstantConditions", "JavadocReference"})
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        binding = FragmentDealerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        imageListener = null;
        super.onDetach();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(DealerEntryEvent event) {
        DealerEntry dealer = event.getDealer();

        binding.setDealer(dealer);
        // executePendingBindings applies the new dealer to the views at once instead of on the
        // next frame.
        binding.executePendingBindings();
        // Loaders restart only when the event asks for it. The contact choice is reset, the dealer
        // id goes in under both "dealerId" and "entryId", and the files directory is built under
        // the current data source path. restartLoader drops any earlier results for each id.
        if ((dealer != null) && event.isCreateCalled()) {
            Bundle args = new Bundle();

            contactPosition = -1;
            args.putLong("dealerId", dealer.getId());
            args.putLong("entryId", dealer.getId());
            args.putString("filePath", AppUtils.getCurrentDatasourcePath() + "/dealers/files");

            getLoaderManager().restartLoader(1001, args, loaderCallbacks);
            getLoaderManager().restartLoader(1002, args, loaderCallbacks);
            getLoaderManager().restartLoader(1003, args, loaderCallbacks);
        }
        // A null dealer hides the whole dealer layout.
        if (dealer != null) {
            dealerLayout.setVisibility(View.VISIBLE);
        } else {
            dealerLayout.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so setupVars can restore it, defaulting to -1 when absent.
        outState.putInt("contactPosition", contactPosition);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dealerLayout = view.findViewById(R.id.dealerLayout);
        logoView = view.findViewById(R.id.image);
        contactsSpinner = view.findViewById(R.id.contactsSpinner);
        banksSpinner = view.findViewById(R.id.banksSpinner);
        filesSpinner = view.findViewById(R.id.filesSpinner);
        contactsHeader = view.findViewById(R.id.headerContacts);
        banksHeader = view.findViewById(R.id.headerBanks);
        filesHeader = view.findViewById(R.id.headerFiles);
    }

    @SuppressWarnings("unused")
    @Produce
    public DealerContactEntryEvent produceDealerContactEntryEvent() {
        // Returns null when the adapters are not built yet, no contact is chosen, or the stored
        // position has no item.
        if (contactsAdapter != null && contactPosition != -1) {
            DealerContactEntry contact = (DealerContactEntry) contactsAdapter.getItem(contactPosition);
            if (contact != null) {
                return new DealerContactEntryEvent(contact, false);
            }
        }
        return null;
    }

    @Override
    protected void setupAdapters(@NonNull Bundle savedInstanceState) {
        // All three adapters start without data; onLoadFinished supplies it through swapList.
        contactsAdapter = new DealerContactsListAdapter(null, getImageLoader(), null, 0);
        banksAdapter = new DealerBanksListAdapter(null, getImageLoader(), null, 0);
        filesAdapter = new FilesListAdapter(null, getImageLoader(), null, 0, R.layout.list_files);
    }

    @Override
    protected void setupCallbacks(@NonNull Bundle savedInstanceState) {
        loaderCallbacks = new LoaderManager.LoaderCallbacks<AdapterList>() {
            @Override
            public void onLoadFinished(@NonNull Loader<AdapterList> loader, AdapterList data) {
                // Results arriving while the activity is finishing are ignored, so no view is
                // touched.
                if (requireActivity().isFinishing()) {
                    return;
                }

                String headerText = null;
                MaterialTextView header = null;
                Spinner spinner = null;
                RecyclerListAdapter adapter = null;
                DealerContactEntryEvent event = null;

                int count = data.count();
                switch (loader.getId()) {
                    case 1001:
                        headerText = getString(R.string.contacts);
                        header = contactsHeader;
                        spinner = contactsSpinner;
                        adapter = contactsAdapter;
                        break;
                    case 1002:
                        headerText = getString(R.string.banks);
                        header = banksHeader;
                        spinner = banksSpinner;
                        adapter = banksAdapter;
                        break;
                    case 1003:
                        headerText = getString(R.string.files);
                        header = filesHeader;
                        spinner = filesSpinner;
                        adapter = filesAdapter;
                        break;
                    // Unknown loader ids leave before any view or adapter is changed.
                    default:
                        return;
                }

                adapter.swapList(data);
                // After contacts reload, the stored choice is looked up in the new list and posted
                // without opening details.
                if ((loader.getId() == 1001) && (contactPosition != -1)) {
                    event = new DealerContactEntryEvent((DealerContactEntry) adapter.getItem(contactPosition), false);
                }

                // A list with no rows hides its spinner, leaving only the header with a count of
                // 0.
                if (count > 0) {
                    spinner.setVisibility(View.VISIBLE);
                } else {
                    spinner.setVisibility(View.GONE);
                }

                // The badge span starts after the first of the two spaces and ends after the
                // trailing space. For example, a 5-character header with count 12 gives "xxxxx  12
                // " of length 10, and the span runs from 6 to 5+3+2 = 10, covering " 12 ".
                SpannableString builder = new SpannableString(headerText + "  " + count + " ");

                builder.setSpan(new RoundedBackgroundSpan(requireActivity(), R.color.material_colorAccent,
                                android.R.color.white), headerText.length() + 1, headerText.length() + 3 + String
                                .valueOf(count).length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                header.setText(builder);
                // The contact event is posted only after the adapter and header are updated.
                if (event != null) {
                    BusProvider.getInstance().post(event);
                }
            }

            @SuppressWarnings("unchecked")
            @NonNull
            @Override
            public Loader<AdapterList> onCreateLoader(int id, Bundle args) {
                // Guards against callers that pass no arguments, since the queries are written
                // back into args.
                if (args == null) {
                    args = new Bundle();
                }
                switch (id) {
                    case 1001:
                        // Each adapter builds its list and count queries from the dealer
                        // arguments, and the SQLite loader reads them back from args.
                        args.putString("rawQuery", contactsAdapter.getQuery(args));
                        args.putString("countQuery", contactsAdapter.getCountQuery(args));
                        return new SQLiteListLoader(requireActivity(), DealerContactEntry.class, args);
                    case 1002:
                        args.putString("rawQuery", banksAdapter.getQuery(args));
                        args.putString("countQuery", banksAdapter.getCountQuery(args));
                        return new SQLiteListLoader(requireActivity(), DealerBankEntry.class, args);
                    // Every other id, including 1003, gets a file loader that takes the same
                    // arguments, including the file path.
                    default:
                        return new FilesLoader(requireActivity(), args);
                }
            }

            @Override
            public void onLoaderReset(@NonNull Loader<AdapterList> loader) {
                if (requireActivity().isFinishing()) {
                    return;
                }

                // On reset the matching adapter loses its data; for contacts a null contact is
                // also posted so listeners clear it.
                RecyclerListAdapter adapter;
                DealerContactEntryEvent event = null;

                switch (loader.getId()) {
                    case 1001:
                        adapter = contactsAdapter;
                        event = new DealerContactEntryEvent(null, true);
                        break;
                    case 1002:
                        adapter = banksAdapter;
                        break;
                    default:
                        adapter = filesAdapter;
                        break;
                }

                adapter.swapList(null);
                if (event != null) {
                    BusProvider.getInstance().post(event);
                }
            }
        };
    }

    @Override
    protected void setupFragments(@NonNull Bundle savedInstanceState) {
    }

    @Override
    protected void setupLoaders(@NonNull Bundle savedInstanceState) {
        // Only loaders that already exist, for example after recreation, are reattached; with null
        // args initLoader keeps the existing loader. New loads start only from a DealerEntryEvent
        // with the create flag.
        Loader loader;

        loader = getLoaderManager().getLoader(1001);
        if (loader != null) {
            getLoaderManager().initLoader(1001, null, loaderCallbacks);
        }
        loader = getLoaderManager().getLoader(1002);
        if (loader != null) {
            getLoaderManager().initLoader(1002, null, loaderCallbacks);
        }
        loader = getLoaderManager().getLoader(1003);
        if (loader != null) {
            getLoaderManager().initLoader(1003, null, loaderCallbacks);
        }
    }

    @Override
    protected void setupVars(@NonNull Bundle savedInstanceState) {
        // Restores the chosen contact, defaulting to -1 (none) on a fresh start.
        contactPosition = savedInstanceState.getInt("contactPosition", -1);
        binding.setImageLoader(getImageLoader());
    }

    @Override
    protected void setupViews(@NonNull Bundle savedInstanceState) {
        contactsSpinner.setAdapter(contactsAdapter);
        banksSpinner.setAdapter(banksAdapter);
        filesSpinner.setAdapter(filesAdapter);

        // The logo tap sends the bound dealer's id with the dealers list tag.
        logoView.setOnClickListener(v -> {
            if (imageListener != null) {
                imageListener.onImageClick("DealersListAdapter", binding.getDealer().getId());
            }
        });

        // A picked contact's position is stored, and it is posted with details shown.
        contactsSpinner.setOnItemClickListener((parent, v, position, id) -> {
            contactPosition = position;
            BusProvider.getInstance().post(new DealerContactEntryEvent((DealerContactEntry) contactsAdapter.
                    getItem(contactPosition), true));
        });

        filesSpinner.setOnItemClickListener((parent, view, position, id) -> {
            // The picked file is opened from its full name as a File.
            FileEntry file = (FileEntry) filesAdapter.getItem(position);
            AppUtils.openFile(requireActivity(), new File(file.getFullName()));
        });
    }
}
