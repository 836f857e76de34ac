/*
 * Shows one customer's details and four related lists (contacts, dealers, banks, files), driven by
 * CustomerItem events from the shared Otto bus. When a selected customer arrives, onEvent clears
 * the remembered contact and dealer positions, marks all four loaders busy and restarts them with
 * the customer's id. Each result then flows through swapResults into its adapter, spinner and
 * counted header. The loadingFlags and reloadPending maps make a list refresh that comes during a
 * load wait until that load ends, instead of being issued at once. Chosen contacts and dealers are
 * posted back on the bus, and @Produce methods also offer them to late subscribers.
 */
package com.brinerex.sellforge.maintenance.products;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.databinding.CustomerFragmentBinding;
import com.brinerex.sellforge.maintenance.adapters.CustomerBanksListAdapter;
import com.brinerex.sellforge.maintenance.adapters.CustomerContactsListAdapter;
import com.brinerex.sellforge.maintenance.adapters.CustomerDealersListAdapter;
import com.brinerex.sellforge.maintenance.adapters.CustomersListAdapter;
import com.brinerex.sellforge.maintenance.models.CustomerBankEntry;
import com.brinerex.sellforge.maintenance.models.CustomerContactEntry;
import com.brinerex.sellforge.maintenance.models.CustomerDealerEntry;
import com.brinerex.sellforge.maintenance.models.CustomerEntry;
import com.brinerex.sellforge.maintenance.wrappers.CustomerContactItem;
import com.brinerex.sellforge.maintenance.wrappers.CustomerDealerItem;
import com.brinerex.sellforge.maintenance.wrappers.CustomerItem;
import com.brinerex.sellforge.orders.details.CustomerNotesDialog;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.SharedClientHolder;
import com.brinerex.sellforge.widget.ReadOnlySpinner;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import java.io.File;

public class CustomerDetailsFragment extends BaseFragment2 implements RecyclerListListeners.PositionListener {

    /**
     * Loader ids, which also pick the adapter, spinner and header in the callbacks. When creating
     * or resetting a loader, an unknown id falls to the files branch; when results arrive, an
     * unknown id is ignored.
     */
    private static final int LOADER_DATA_CONTACTS = 1001;
    private static final int LOADER_DATA_DEALERS = 1002;
    private static final int LOADER_DATA_BANKS = 1003;
    private static final int LOADER_DATA_FILES = 1004;

    /**
     * Per-loader busy flag, set before a load starts and cleared when it finishes or resets; a
     * missing key reads as false.
     */
    private SparseBooleanArray loadingFlags = new SparseBooleanArray();
    /**
     * Per-loader flag for a refresh asked for while that loader was busy; swapResults or
     * onLoaderReset consumes it and calls onContentChanged once.
     */
    private SparseBooleanArray reloadPending = new SparseBooleanArray();
    /**
     * Positions of the chosen contact and dealer in their adapters, with -1 meaning none. They
     * survive recreation through onSaveInstanceState and onSetupViews, and are reset whenever a
     * new customer is selected.
     */
    private int contactPosition;
    private int relationPosition;
    private LoaderManager loaderManager;
    private LoaderManager.LoaderCallbacks<EntryList> loaderCallbacks;
    private CustomerContactsListAdapter contactsAdapter;
    private CustomerDealersListAdapter dealersAdapter;
    private CustomerBanksListAdapter banksAdapter;
    private FilesListAdapter filesAdapter;
    /**
     * Receives image clicks; resolved in onAttach and cleared in onDetach, so it may be null.
     */
    private RecyclerListListeners.MapLocationListener listener;
    private CustomerFragmentBinding binding;
    private View customerLayout;
    private ImageView customerImage;
    private ReadOnlySpinner contactsSpinner;
    private ReadOnlySpinner dealersSpinner;
    private ReadOnlySpinner banksSpinner;
    private ReadOnlySpinner filesSpinner;
    private MaterialTextView contactsHeader;
    private MaterialTextView dealersHeader;
    private MaterialTextView banksHeader;
    private MaterialTextView filesHeader;
    private TextView notesButton;

    public static CustomerDetailsFragment newInstance() {
        return new CustomerDetailsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CustomerFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        customerLayout = view.findViewById(R.id.customerLayout);
        customerImage = view.findViewById(R.id.image);
        contactsSpinner = view.findViewById(R.id.contactsSpinner);
        dealersSpinner = view.findViewById(R.id.dealersSpinner);
        banksSpinner = view.findViewById(R.id.banksSpinner);
        filesSpinner = view.findViewById(R.id.filesSpinner);
        contactsHeader = view.findViewById(R.id.headerContacts);
        dealersHeader = view.findViewById(R.id.headerDealers);
        banksHeader = view.findViewById(R.id.headerBanks);
        filesHeader = view.findViewById(R.id.headerFiles);
        notesButton = view.findViewById(R.id.infoNotesButton);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Fragment fragment = getTargetFragment();
        if (null == fragment) {
            fragment = getParentFragment();
        }
        if (null != fragment && fragment instanceof RecyclerListListeners.MapLocationListener) {
            listener = (RecyclerListListeners.MapLocationListener) fragment;
        }

        if (null == listener && context instanceof RecyclerListListeners.MapLocationListener) {
            listener = (RecyclerListListeners.MapLocationListener) context;
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the two positions are saved; onSetupViews reads them back.
        super.onSaveInstanceState(outState);
        outState.putInt("contactPosition", contactPosition);
        outState.putInt("relationPosition", relationPosition);
    }

    /**
     * Otto calls this when a subscriber for CustomerContactItem registers, handing it the contact
     * at the saved position as an unselected item. It returns null when there is no adapter, no
     * position or no item at that position.
     */
    @Produce
    public CustomerContactItem produceCustomerContactEntryEvent() {
        if (null != contactsAdapter && contactPosition != -1) {
            CustomerContactEntry entry = (CustomerContactEntry) contactsAdapter.getItem(contactPosition);
            if (null != entry) {
                return new CustomerContactItem(entry, false);
            }
        }
        return null;
    }

    /**
     * Same as the contact producer, but for the dealer at relationPosition.
     */
    @Produce
    public CustomerDealerItem produceCustomerDealerEntryEvent() {
        if (null != dealersAdapter && relationPosition != -1) {
            CustomerDealerEntry entry = (CustomerDealerEntry) dealersAdapter.getItem(relationPosition);
            if (null != entry) {
                return new CustomerDealerItem(entry, false);
            }
        }
        return null;
    }

    /**
     * Always rebinds the customer, even a null one, and hides the details layout when it is null;
     * only a selected, non-null customer reloads the lists. This needs loaderCallbacks from
     * onBindViews and loaderManager from onFinishSetup to be set already.
     */
    @Subscribe
    public void onEvent(CustomerItem event) {
        CustomerEntry entry = event.getEntry();
        binding.setCustomer(entry);
        // Applies the binding at once rather than waiting for the next frame.
        binding.executePendingBindings();
        if (null != entry && event.isSelected()) {
            Bundle filters = new Bundle();
            // A new customer makes the old contact and dealer positions meaningless, so later
            // results post nothing until the user picks again.
            contactPosition = relationPosition = -1;
            // Both ids carry the customer id, and the file path points at the customers' file
            // folder under the current data source; the same bundle goes to all four loaders.
            filters.putLong("customerId", entry.getId());
            filters.putLong("entryId", entry.getId());
            filters.putString("filePath", AppUtils.getCurrentDatasourcePath() + "/customers/files");
            // Flags are raised before restarting, so any onListRefresh during these loads is
            // queued in reloadPending.
            loadingFlags.put(LOADER_DATA_CONTACTS, true);
            loadingFlags.put(LOADER_DATA_DEALERS, true);
            loadingFlags.put(LOADER_DATA_BANKS, true);
            loadingFlags.put(LOADER_DATA_FILES, true);
            // refresh lists
            loaderManager.restartLoader(LOADER_DATA_CONTACTS, filters, loaderCallbacks);
            loaderManager.restartLoader(LOADER_DATA_DEALERS, filters, loaderCallbacks);
            loaderManager.restartLoader(LOADER_DATA_BANKS, filters, loaderCallbacks);
            loaderManager.restartLoader(LOADER_DATA_FILES, filters, loaderCallbacks);
        }
        if (entry != null) {
            customerLayout.setVisibility(View.VISIBLE);
        } else customerLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onSetupViews(Bundle savedInstanceState) {
        // Restores the saved positions, and absent keys give -1. The bundle is read without a null
        // check, so callers must pass one.
        contactPosition = savedInstanceState.getInt("contactPosition", -1);
        relationPosition = savedInstanceState.getInt("relationPosition", -1);
        binding.setStatusInfo(getNavigator());
    }

    @Override
    protected void onBindViews(final Bundle savedInstanceState) {
        // One callback object serves all four loaders and branches on the loader id.
        loaderCallbacks = new LoaderManager.LoaderCallbacks<EntryList>() {

            @Override
            public void onLoadFinished(Loader<EntryList> loader, EntryList data) {
                swapResults(loader, data);
            }

            @Override
            public Loader<EntryList> onCreateLoader(int id, Bundle args) {
                // Guards against null args so the put calls below have a bundle to write into.
                if (null == args) {
                    args = new Bundle();
                }
                switch (id) {
                    // An unknown id falls through to the files loader. Each list loader gets its
                    // SQL text and its count query from its adapter, built from the same args,
                    // plus the entry class that rows are mapped into.
                    default:
                    case LOADER_DATA_FILES:
                        return new FileListLoader(requireActivity(), args);
                    case LOADER_DATA_BANKS:
                        args.putString("rawQuery", banksAdapter.getQuery(args));
                        args.putString("countQuery", banksAdapter.getCountQuery(args));
                        return new AdapterListLoader(requireActivity(), CustomerBankEntry.class, args);
                    case LOADER_DATA_CONTACTS:
                        args.putString("rawQuery", contactsAdapter.getQuery(args));
                        args.putString("countQuery", contactsAdapter.getCountQuery(args));
                        return new AdapterListLoader(requireActivity(), CustomerContactEntry.class, args);
                    case LOADER_DATA_DEALERS:
                        args.putString("rawQuery", dealersAdapter.getQuery(args));
                        args.putString("countQuery", dealersAdapter.getCountQuery(args));
                        return new AdapterListLoader(requireActivity(), CustomerDealerEntry.class, args);
                }
            }

            void swapResults(Loader<EntryList> loader, EntryList data) {
                // Only attempt to swap the data if the Activity is not finishing
                if (!requireActivity().isFinishing()) {
                    String title;
                    TextView header;
                    ReadOnlySpinner spinner;
                    RecyclerListAdapter adapter;
                    Object event = null;

                    // The count is read before the id check; unknown ids then return without
                    // touching any view or flag.
                    int count = data.getCount();
                    switch (loader.getId()) {
                        default:
                            return;
                        case LOADER_DATA_FILES:
                            title = getString(R.string.files);
                            header = filesHeader;
                            spinner = filesSpinner;
                            adapter = filesAdapter;
                            break;
                        case LOADER_DATA_BANKS:
                            title = getString(R.string.banks);
                            header = banksHeader;
                            spinner = banksSpinner;
                            adapter = banksAdapter;
                            break;
                        case LOADER_DATA_CONTACTS:
                            title = getString(R.string.contacts);
                            header = contactsHeader;
                            spinner = contactsSpinner;
                            adapter = contactsAdapter;
                            break;
                        case LOADER_DATA_DEALERS:
                            title = getString(R.string.dealers);
                            header = dealersHeader;
                            spinner = dealersSpinner;
                            adapter = dealersAdapter;
                            break;
                    }

                    // The list is swapped before positions are resolved, so getItem reads the new
                    // data. Only dealers and contacts re-post their remembered entry, as
                    // unselected, so listeners see the restored choice after a reload or
                    // recreation.
                    adapter.swapList(data);
                    switch (loader.getId()) {
                        case LOADER_DATA_DEALERS:
                            if (relationPosition != -1) {
                                CustomerDealerEntry dealerEntry = (CustomerDealerEntry) adapter.getItem(relationPosition);
                                event = new CustomerDealerItem(dealerEntry, false);
                            }
                            break;

                        case LOADER_DATA_CONTACTS:
                            if (contactPosition != -1) {
                                CustomerContactEntry entry = (CustomerContactEntry) adapter.getItem(contactPosition);
                                event = new CustomerContactItem(entry, false);
                            }
                            break;
                    }

                    // An empty list hides its spinner, but the header still shows the count, zero
                    // included.
                    if (count > 0)
                        spinner.setVisibility(View.VISIBLE);
                    else spinner.setVisibility(View.GONE);
                    // Two spaces follow the title and one follows the count, and the badge span
                    // runs from the second space through the trailing space, padding the number.
                    // For a 5-character title and count 12, the text is 10 characters long and the
                    // span covers indices 6 up to 10, that is " 12 ".
                    SpannableString ss = new SpannableString(title + "  " + count + " ");
                    ss.setSpan(new RoundedBackgroundSpan(requireActivity(),
                                    R.color.material_colorAccent,
                                    android.R.color.white),
                            title.length() + 1, title.length() + 3 + String.valueOf(count).length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    header.setText(ss);
                    if (null != event) {
                        SharedClientHolder.getClient().post(event);
                    }
                    // Clearing the busy flag before checking reloadPending lets a deferred refresh
                    // run once. onContentChanged makes a started loader load again, and its result
                    // lands back here.
                    loadingFlags.put(loader.getId(), false);
                    if (reloadPending.get(loader.getId(), false)) {
                        reloadPending.put(loader.getId(), false);
                        loader.onContentChanged();
                    }
                }
            }

            // Empties the adapter and, for contacts and dealers, posts a null item marked selected
            // so listeners drop the old choice; the header and spinner keep their last state.
            // Unknown ids are treated as files, and the busy and pending flags are handled as in
            // swapResults.
            @Override
            public void onLoaderReset(Loader<EntryList> loader) {
                // Only attempt to reset the data if the Activity is not finishing
                if (!requireActivity().isFinishing()) {
                    Object event = null;
                    RecyclerListAdapter adapter;
                    switch (loader.getId()) {
                        default:
                        case LOADER_DATA_FILES:
                            adapter = filesAdapter;
                            break;
                        case LOADER_DATA_BANKS:
                            adapter = banksAdapter;
                            break;
                        case LOADER_DATA_CONTACTS:
                            adapter = contactsAdapter;
                            event = new CustomerContactItem(null, true);
                            break;
                        case LOADER_DATA_DEALERS:
                            adapter = dealersAdapter;
                            event = new CustomerDealerItem(null, true);
                            break;
                    }
                    adapter.swapList(null);
                    if (null != event)
                        SharedClientHolder.getClient().post(event);
                    loadingFlags.put(loader.getId(), false);
                    if (reloadPending.get(loader.getId(), false)) {
                        reloadPending.put(loader.getId(), false);
                        loader.onContentChanged();
                    }
                }
            }
        };
    }

    @Override
    protected void onSetupListeners(Bundle savedInstanceState) {
        // Adapters must exist before onSetupToolbar attaches them to spinners and before any
        // loader is created, since onCreateLoader asks them for queries. The bank adapter gets no
        // navigator.
        contactsAdapter = new CustomerContactsListAdapter(new FlexibleSelector(true), getNavigator(), this, 0);
        dealersAdapter = new CustomerDealersListAdapter(new FlexibleSelector(true), getNavigator(), this, 0);
        banksAdapter = new CustomerBanksListAdapter(new FlexibleSelector(true), null, this, 0);
        filesAdapter = new FilesListAdapter(this);
    }

    @Override
    protected void onSetupAdapter(Bundle savedInstanceState) {
    }

    @Override
    protected void onSetupToolbar(Bundle savedInstanceState) {
        // Needs the adapters created in onSetupListeners; the banks spinner gets no adapter
        // listener here, unlike the other three.
        contactsSpinner.setAdapter(contactsAdapter);
        dealersSpinner.setAdapter(dealersAdapter);
        banksSpinner.setAdapter(banksAdapter);
        filesSpinner.setAdapter(filesAdapter);
        customerImage.setOnClickListener(this::onImageClick);
        contactsSpinner.setOnAdapterListener(this);
        dealersSpinner.setOnAdapterListener(this);
        filesSpinner.setOnAdapterListener(this);
        notesButton.setOnClickListener(this::showNotesDialog);
    }

    /**
     * Reports the shown customer's id to the host under the customer list adapter's name, and does
     * nothing without a listener. It reads the bound customer, so one must be set.
     */
    private void onImageClick(View view) {
        if (null != listener) {
            listener.onLocationSaved(CustomersListAdapter.class.getSimpleName(),
                    binding.getCustomer().getId());
        }
    }

    /**
     * Opens the notes dialog for the bound customer as a child fragment, with its first argument
     * fixed at 0.
     */
    private void showNotesDialog(View v) {
        CustomerNotesDialog dialog =
                CustomerNotesDialog.newInstance(0L, binding.getCustomer().getId());
        dialog.show(getChildFragmentManager(), CustomerNotesDialog.class.getSimpleName());
    }

    @Override
    protected void onFinishSetup(Bundle savedInstanceState) {
        // LoaderManager keeps loaders across recreation, so this only re-attaches existing ones to
        // the new callbacks and marks them busy until their data is delivered. No loader is
        // created until a customer is selected.
        loaderManager = LoaderManager.getInstance(this);
        // Only attempt to init the loaders if the Activity is not finishing
        if (!requireActivity().isFinishing()) {
            // reconnect to the loaders that already exist
            if (loaderManager.getLoader(LOADER_DATA_CONTACTS) != null) {
                loadingFlags.put(LOADER_DATA_CONTACTS, true);
                loaderManager.initLoader(LOADER_DATA_CONTACTS, null, loaderCallbacks);
            }
            if (loaderManager.getLoader(LOADER_DATA_DEALERS) != null) {
                loadingFlags.put(LOADER_DATA_DEALERS, true);
                loaderManager.initLoader(LOADER_DATA_DEALERS, null, loaderCallbacks);
            }
            if (loaderManager.getLoader(LOADER_DATA_BANKS) != null) {
                loadingFlags.put(LOADER_DATA_BANKS, true);
                loaderManager.initLoader(LOADER_DATA_BANKS, null, loaderCallbacks);
            }
            if (loaderManager.getLoader(LOADER_DATA_FILES) != null) {
                loadingFlags.put(LOADER_DATA_FILES, true);
                loaderManager.initLoader(LOADER_DATA_FILES, null, loaderCallbacks);
            }
        }
    }

    @Override
    public void onItemClick(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable observable) {
        switch (adapter.getTag()) {
            case "CustomerContactsListAdapter":
                contactPosition = position;
                SharedClientHolder.getClient().post(
                        new CustomerContactItem(
                                (CustomerContactEntry) contactsAdapter.getItem(contactPosition), true));
                break;

            case "CustomerDealersListAdapter":
                relationPosition = position;
                SharedClientHolder.getClient().post(
                        new CustomerDealerItem(
                                (CustomerDealerEntry) dealersAdapter.getItem(relationPosition), true));
                break;

            case "FilesListAdapter":
                AppUtils.openFile(requireActivity(), new File(
                        ((FileEntry) observable).getFullName()));
                break;
        }
    }

    @Override
    public void onItemLongClick(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable observable) {

    }

    /**
     * Maps the adapter tag to an index and the index to a loader id, and an unknown tag leaves -1,
     * which falls to the files loader. A refresh while the loader is busy is only recorded in
     * reloadPending; otherwise the loader is marked busy and told its content changed. For
     * example, a contacts refresh during a contacts load sets reloadPending for 1001, and
     * swapResults reruns it once that load ends.
     */
    @Override
    public void onListRefresh(RecyclerListAdapter adapter) {
        int adapterId = -1;
        switch (adapter.getTag()) {
            case "CustomerContactsListAdapter":
                adapterId = 0;
                break;

            case "CustomerDealersListAdapter":
                adapterId = 1;
                break;

            case "CustomerBanksListAdapter":
                adapterId = 2;
                break;

            case "FilesListAdapter":
                adapterId = 3;
                break;

        }
        int loaderId;
        switch (adapterId) {
            case 0:
                loaderId = LOADER_DATA_CONTACTS;
                break;

            case 1:
                loaderId = LOADER_DATA_DEALERS;
                break;

            case 2:
                loaderId = LOADER_DATA_BANKS;
                break;

            default:
            case 3:
                loaderId = LOADER_DATA_FILES;
                break;

        }
        if (!loadingFlags.get(loaderId, false)) {
            Loader loader = loaderManager.getLoader(loaderId);
            loadingFlags.put(loaderId, true);
            if (null != loader) {
                loader.onContentChanged();
            }
        } else {
            reloadPending.put(loaderId, true);
        }
    }

    @Override
    public String getTitle() {
        return "CustomerFragment";
    }

    @Override
    public int getLayoutId() {
        return 2;
    }
}
