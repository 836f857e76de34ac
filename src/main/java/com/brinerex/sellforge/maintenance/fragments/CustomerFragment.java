/*
 * Shows one customer's record with four lists under it: contacts, dealers, banks and files, each
 * filled by its own loader. A CustomerEntryEvent from the Otto bus binds the customer into the
 * layout, and when its create flag is set it restarts all four loaders with the customer's id and
 * a files folder. onCreateLoader asks each adapter to build its SQL from those arguments.
 * onLoadFinished swaps the results into adapters shown in ReadOnlySpinner widgets, puts a count
 * badge on each header and reposts the selected contact or dealer on the bus. The loaderBusy and
 * reloadRequested maps queue at most one extra reload per loader while a load is running.
 * setupLoaders passes loaderCallbacks and the callbacks read the adapters, so setupAdapters and
 * setupCallbacks must run before it.
 */
package com.brinerex.sellforge.maintenance.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListHelper;
import com.brinerex.sellforge.databinding.FragmentCustomerBinding;
import com.brinerex.sellforge.maintenance.adapters.CustomerBanksListAdapter;
import com.brinerex.sellforge.maintenance.adapters.CustomerContactsListAdapter;
import com.brinerex.sellforge.maintenance.adapters.CustomerDealersListAdapter;
import com.brinerex.sellforge.maintenance.events.CustomerContactEntryEvent;
import com.brinerex.sellforge.maintenance.events.CustomerDealerEntryEvent;
import com.brinerex.sellforge.maintenance.events.CustomerEntryEvent;
import com.brinerex.sellforge.maintenance.models.CustomerBankEntry;
import com.brinerex.sellforge.maintenance.models.CustomerContactEntry;
import com.brinerex.sellforge.maintenance.models.CustomerDealerEntry;
import com.brinerex.sellforge.maintenance.models.CustomerEntry;
import com.brinerex.sellforge.orders.fragments.CustomerNotesDialog;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.BusProvider;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.widget.ReadOnlySpinner;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import java.io.File;

public class CustomerFragment extends NavigateFragment implements RecyclerListHelper.OnAdapterListener {

    /**
     * Returned by getFragmentTag.
     */
    public static final String TAG = "CustomerFragment";

    private View customerLayout;

    private ImageView imageView;

    private ReadOnlySpinner contactsSpinner;
    private ReadOnlySpinner dealersSpinner;
    private ReadOnlySpinner banksSpinner;
    private ReadOnlySpinner filesSpinner;

    private MaterialTextView headerContacts;
    private MaterialTextView headerDealers;
    private MaterialTextView headerBanks;
    private MaterialTextView headerFiles;

    private TextView infoNotesButton;


    /**
     * Resolved in onAttach and cleared in onDetach, so it can be null whenever the image is
     * clicked.
     */
    private RecyclerListHelper.OnImageListener imageListener;

    private LoaderManager loaderManager;
    private LoaderManager.LoaderCallbacks<AdapterList> loaderCallbacks;

    private CustomerContactsListAdapter contactsAdapter;
    private CustomerDealersListAdapter dealersAdapter;
    private CustomerBanksListAdapter banksAdapter;
    private FilesListAdapter filesAdapter;

    private FragmentCustomerBinding binding;

    /**
     * Keyed by loader id; true from when a load is started or requested until onLoadFinished or
     * onLoaderReset clears it. A missing key reads as not busy.
     */
    private SparseBooleanArray loaderBusy = new SparseBooleanArray();
    /**
     * Set when a reload is requested while that loader is busy; read and cleared after the load
     * ends, so any number of requests during one load adds only one more load.
     */
    private SparseBooleanArray reloadRequested = new SparseBooleanArray();

    /**
     * Index into contactsAdapter of the last clicked contact, or -1 for none; saved in
     * onSaveInstanceState, restored in setupVars and reset when a new customer is loaded.
     */
    private int contactPosition;
    /**
     * Same as contactPosition, but an index into dealersAdapter.
     */
    private int relationPosition;

    public CustomerFragment() { }

    @NonNull
    public static CustomerFragment newInstance() {
        return new CustomerFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The image listener is looked up in order: target fragment, then parent fragment, then
        // the host activity if neither fragment implements it.
        Fragment targetFragment = getTargetFragment();
        if (targetFragment == null) targetFragment = getParentFragment();
        if (targetFragment != null && targetFragment instanceof RecyclerListHelper.OnImageListener)
            imageListener = (RecyclerListHelper.OnImageListener)targetFragment;
        if (imageListener == null && context instanceof RecyclerListHelper.OnImageListener)
            imageListener = (RecyclerListHelper.OnImageListener) context;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentCustomerBinding.inflate(inflater,container,false);
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        // Cleared so the image click handler, which null-checks it, stops calling a host this
        // fragment has left.
        imageListener =  null;
        super.onDetach();
    }

    /**
     * The customer is bound even when null, and then the layout is hidden. Loaders restart only
     * for a non-null customer with the create flag set; events without the flag only rebind the
     * view.
     */
    @Subscribe
    public void onEvent(CustomerEntryEvent event) {
        CustomerEntry entry = event.getCustomer();
        binding.setCustomer(entry);
        binding.executePendingBindings();
        if (entry != null && event.isCreateCalled()) {
            Bundle bundle = new Bundle();
            // Reset so a selection index from the previous customer is not applied to the new
            // customer's lists when their loads finish.
            contactPosition = relationPosition = -1;
            bundle.putLong("customerId",entry.getId());
            bundle.putLong("entryId",entry.getId());
            // The same bundle goes to all four loaders; onCreateLoader adds each adapter's queries
            // to it, and the files loader receives this folder path.
            bundle.putString("filePath", AppUtils.getCurrentDatasourcePath()+"/customers/files");
            // Marked busy before restarting, so an onNewItemsRequested call during these loads is
            // deferred into reloadRequested instead of starting a second load.
            loaderBusy.put(LOADER_ID_CONTACTS, true);
            loaderBusy.put(LOADER_ID_DEALERS, true);
            loaderBusy.put(LOADER_ID_BANKS, true);
            loaderBusy.put(LOADER_ID_FILES, true);
            loaderManager.restartLoader(LOADER_ID_CONTACTS, bundle, loaderCallbacks);
            loaderManager.restartLoader(LOADER_ID_DEALERS, bundle, loaderCallbacks);
            loaderManager.restartLoader(LOADER_ID_BANKS, bundle, loaderCallbacks);
            loaderManager.restartLoader(LOADER_ID_FILES, bundle, loaderCallbacks);
        }
        if (entry != null) customerLayout.setVisibility(View.VISIBLE);
        else customerLayout.setVisibility(View.GONE);
    }

    /**
     * Clicks are routed by the adapter's tag string; a tag with no case, such as the banks
     * adapter's, does nothing.
     */
    @Override
    public void onItemClick(RecyclerListAdapter adapter, int position,
                            RecyclerListBaseObservable observable) {
        final String tag = adapter.getTag();
        switch (tag) {
            case "CustomerContactsListAdapter":
                contactPosition = position;
                // Posted with the flag true; the producer and the reload path post the same event
                // type with false.
                BusProvider.getInstance().post(
                        new CustomerContactEntryEvent(
                                (CustomerContactEntry)contactsAdapter.getItem(contactPosition),
                                true));
                break;
            case "CustomerDealersListAdapter":
                relationPosition = position;
                BusProvider.getInstance().post(
                        new CustomerDealerEntryEvent(
                                (CustomerDealerEntry)dealersAdapter.getItem(relationPosition),
                                true));
                break;
            case "FilesListAdapter":
                // Clicking a file entry opens the file at its full path through the activity.
                AppUtils.openFile(requireActivity(),new File(((FileEntry)observable).getFullName()));
                break;
        }
    }

    @Override
    public void onItemLongClick(RecyclerListAdapter adapter, int position,
                                RecyclerListBaseObservable observable) {

    }

    /**
     * Maps the adapter's tag to a loader id, with any unknown tag falling back to the files
     * loader. If that loader is idle it is marked busy and told its content changed, which makes a
     * started loader load again. Otherwise the request is queued: for example, two requests during
     * a contacts load set one flag and cause one extra load.
     */
    @Override
    public void onNewItemsRequested(RecyclerListAdapter adapter) {
        int loaderId;
        switch (adapter.getTag()) {
            case "CustomerContactsListAdapter":
                loaderId = LOADER_ID_CONTACTS;
                break;
            case "CustomerDealersListAdapter":
                loaderId = LOADER_ID_DEALERS;
                break;
            case "CustomerBanksListAdapter":
                loaderId = LOADER_ID_BANKS;
                break;
            case "FilesListAdapter":
                loaderId = LOADER_ID_FILES;
                break;
            default:
                loaderId = LOADER_ID_FILES;
                break;
        }
        if (!loaderBusy.get(loaderId, false)){
            Loader<AdapterList> loader = loaderManager.getLoader(loaderId);
            loaderBusy.put(loaderId, true);
            if (loader != null) loader.onContentChanged();
        } else reloadRequested.put(loaderId, true);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by setupVars with -1 as the default.
        outState.putInt("contactPosition", contactPosition);
        outState.putInt("relationPosition", relationPosition);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        customerLayout = view.findViewById(R.id.customerLayout);
        imageView = view.findViewById(R.id.image);
        contactsSpinner = view.findViewById(R.id.contactsSpinner);
        dealersSpinner = view.findViewById(R.id.dealersSpinner);
        banksSpinner = view.findViewById(R.id.banksSpinner);
        filesSpinner = view.findViewById(R.id.filesSpinner);
        headerContacts = view.findViewById(R.id.headerContacts);
        headerDealers = view.findViewById(R.id.headerDealers);
        headerBanks = view.findViewById(R.id.headerBanks);
        headerFiles = view.findViewById(R.id.headerFiles);
        infoNotesButton = view.findViewById(R.id.infoNotesButton);
    }

    /**
     * Otto calls this producer when a subscriber for this event type registers, handing it the
     * current contact selection. It returns null when there is no adapter, no selection or no item
     * at that index, and then nothing is delivered.
     */
    @Produce
    public CustomerContactEntryEvent produceCustomerContactEntryEvent() {
        if (contactsAdapter != null && contactPosition != -1) {
            CustomerContactEntry contactEntry =
                    (CustomerContactEntry)contactsAdapter.getItem(contactPosition);
            if (contactEntry != null)
                return new CustomerContactEntryEvent(contactEntry, false);
        }
        return null;
    }

    /**
     * Dealer counterpart of the contact producer, driven by relationPosition and dealersAdapter.
     */
    @Produce
    public CustomerDealerEntryEvent produceCustomerDealerEntryEvent() {
        if (dealersAdapter != null && relationPosition != -1) {
            CustomerDealerEntry relationEntry =
                    (CustomerDealerEntry)dealersAdapter.getItem(relationPosition);
            if (relationEntry != null)
                return new CustomerDealerEntryEvent(relationEntry, false);
        }
        return null;
    }

    @Override
    protected void setupAdapters(@NonNull Bundle savedInstanceState) {
        // Each list adapter gets its own selector and this fragment as listener; the banks adapter
        // gets no image loader.
        contactsAdapter = new CustomerContactsListAdapter(new FlexibleSelector(true),
                getImageLoader(),this, 0);
        dealersAdapter = new CustomerDealersListAdapter(new FlexibleSelector(true),
                getImageLoader(),this, 0);
        banksAdapter = new CustomerBanksListAdapter(new FlexibleSelector(true),
                null, this, 0);
        filesAdapter = new FilesListAdapter(this);
    }

    @Override
    protected void setupCallbacks(@NonNull Bundle savedInstanceState) {
        loaderCallbacks = new LoaderManager.LoaderCallbacks<AdapterList>() {

            @Override
            public void onLoadFinished(@NonNull Loader<AdapterList> loader, AdapterList data) {
                // While the activity is finishing, nothing is updated, including the busy flag and
                // any queued reload.
                if (!requireActivity().isFinishing()) {
                    String title;
                    RecyclerListAdapter adapter;
                    MaterialTextView textView;
                    Spinner spinner;
                    // Picks the adapter, header text, header view and spinner for the loader that
                    // finished; an unknown id returns at once.
                    switch (loader.getId()) {
                        case LOADER_ID_CONTACTS:
                            adapter = contactsAdapter;
                            title = getString(R.string.contacts);
                            textView = headerContacts;
                            spinner = contactsSpinner;
                            break;
                        case LOADER_ID_DEALERS:
                            adapter = dealersAdapter;
                            title = getString(R.string.dealers);
                            textView = headerDealers;
                            spinner = dealersSpinner;
                            break;
                        case LOADER_ID_BANKS:
                            adapter = banksAdapter;
                            title = getString(R.string.banks);
                            textView = headerBanks;
                            spinner = banksSpinner;
                            break;
                        case LOADER_ID_FILES:
                            adapter = filesAdapter;
                            title = getString(R.string.files);
                            textView = headerFiles;
                            spinner = filesSpinner;
                            break;
                        default: return;
                    }
                    // The count is read from the new list before it is swapped into the adapter.
                    int count = data.count();
                    adapter.swapList(data);
                    Object event = null;
                    // After new data arrives, the remembered contact or dealer index is reposted
                    // with flag false, so listeners get the entry now at that index in the
                    // refreshed list.
                    switch (loader.getId()) {
                        case LOADER_ID_CONTACTS:
                            if (contactPosition != -1)
                                event = new CustomerContactEntryEvent(
                                        (CustomerContactEntry)adapter.getItem(contactPosition), false);
                            break;
                        case LOADER_ID_DEALERS:
                            if (relationPosition != -1)
                                event = new CustomerDealerEntryEvent(
                                        (CustomerDealerEntry)adapter.getItem(relationPosition), false);
                            break;
                    }
                    // A list with no rows hides its spinner and keeps only the header.
                    if (count > 0) spinner.setVisibility(View.VISIBLE);
                    else spinner.setVisibility(View.GONE);
                    // For title "Contacts" and count 12, the text is "Contacts  12 " (13 chars).
                    // The span runs from 8+1=9 to 8+3+2=13, so it covers the second space, the
                    // digits and the trailing space, which pad the badge on both sides.
                    SpannableString title_count = new SpannableString(title+"  "+count+" ");
                    title_count.setSpan(new RoundedBackgroundSpan(requireActivity(),R.color.material_colorAccent, android.R.color.white),title.length()+1,title.length()+3+String.valueOf(count).length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(title_count);
                    if (event != null) BusProvider.getInstance().post(event);
                    // Cleared first, then a reload queued during this load runs, and that reload
                    // marks nothing busy itself.
                    loaderBusy.put(loader.getId(), false);
                    if (reloadRequested.get(loader.getId(), false)) {
                        reloadRequested.put(loader.getId(), false);
                        loader.onContentChanged();
                    }
                }
            }

            // On reset the adapter is emptied. The contact and dealer lists also post a null entry
            // with flag true, so listeners drop their selection; banks and files post nothing.
            @Override
            public void onLoaderReset(@NonNull Loader<AdapterList> loader) {
                if (!requireActivity().isFinishing()) {
                    RecyclerListAdapter adapter;
                    Object event = null;
                    switch (loader.getId()) {
                        case LOADER_ID_CONTACTS:
                            adapter = contactsAdapter;
                            event = new CustomerContactEntryEvent(null, true);
                            break;
                        case LOADER_ID_DEALERS:
                            adapter = dealersAdapter;
                            event = new CustomerDealerEntryEvent(null, true);
                            break;
                        case LOADER_ID_BANKS:
                            adapter = banksAdapter;
                            break;
                        case LOADER_ID_FILES:
                        default:
                            adapter = filesAdapter;
                            break;
                    }
                    adapter.swapList(null);
                    if (event != null) BusProvider.getInstance().post(event);
                    loaderBusy.put(loader.getId(), false);
                    if (reloadRequested.get(loader.getId(), false)) {
                        reloadRequested.put(loader.getId(), false);
                        loader.onContentChanged();
                    }
                }
            }

            @NonNull
            @Override
            public Loader<AdapterList> onCreateLoader(int id, Bundle args) {
                // The bundle can be null, as setupLoaders passes null to initLoader, so the
                // adapters build their queries from an empty bundle then.
                if (args == null) args = new Bundle();
                switch (id) {
                    case LOADER_ID_CONTACTS:
                        // The adapter builds both the row query and the count query from the
                        // arguments, and the loader maps rows to CustomerContactEntry.
                        args.putString("rawQuery", contactsAdapter.getQuery(args));
                        args.putString("countQuery", contactsAdapter.getCountQuery(args));
                        return new SQLiteListLoader(requireActivity(), CustomerContactEntry.class, args);
                    case LOADER_ID_DEALERS:
                        args.putString("rawQuery", dealersAdapter.getQuery(args));
                        args.putString("countQuery", dealersAdapter.getCountQuery(args));
                        return new SQLiteListLoader(requireActivity(), CustomerDealerEntry.class, args);
                    case LOADER_ID_BANKS:
                        args.putString("rawQuery", banksAdapter.getQuery(args));
                        args.putString("countQuery", banksAdapter.getCountQuery(args));
                        return new SQLiteListLoader(requireActivity(), CustomerBankEntry.class, args);
                    case LOADER_ID_FILES:
                    default:
                        // Any id not matched above, as well as the files id, gets a FilesLoader,
                        // which receives the bundle holding filePath.
                        return new FilesLoader(requireActivity(), args);
                }
            }
        };
    }

    @Override
    protected void setupFragments(@NonNull Bundle savedInstanceState) {

    }

    /**
     * Only loaders the LoaderManager already holds, for example ones kept across a configuration
     * change, are reconnected here. initLoader then reuses them and can deliver their last result,
     * which clears the busy flag set just before. First loads for a customer come from onEvent.
     */
    @Override
    protected void setupLoaders(@NonNull Bundle savedInstanceState) {
        loaderManager = LoaderManager.getInstance(this);
        if (!requireActivity().isFinishing()) {
            if (loaderManager.getLoader(LOADER_ID_CONTACTS) != null) {
                loaderBusy.put(LOADER_ID_CONTACTS, true);
                loaderManager.initLoader(LOADER_ID_CONTACTS, null, loaderCallbacks);
            }
            if (loaderManager.getLoader(LOADER_ID_DEALERS) != null) {
                loaderBusy.put(LOADER_ID_DEALERS, true);
                loaderManager.initLoader(LOADER_ID_DEALERS, null, loaderCallbacks);
            }
            if (loaderManager.getLoader(LOADER_ID_BANKS) != null) {
                loaderBusy.put(LOADER_ID_BANKS, true);
                loaderManager.initLoader(LOADER_ID_BANKS, null, loaderCallbacks);
            }
            if (loaderManager.getLoader(LOADER_ID_FILES) != null) {
                loaderBusy.put(LOADER_ID_FILES, true);
                loaderManager.initLoader(LOADER_ID_FILES, null, loaderCallbacks);
            }
        }
    }

    @Override
    protected void setupVars(@NonNull Bundle savedInstanceState) {
        // Without saved keys both positions default to -1, meaning nothing selected.
        contactPosition = savedInstanceState.getInt("contactPosition",-1);
        relationPosition = savedInstanceState.getInt("relationPosition",-1);
        // The layout's data binding uses the same image loader as the contact and dealer adapters.
        binding.setImageLoader(getImageLoader());
    }

    @Override
    protected void setupViews(@NonNull Bundle savedInstanceState) {
        // Each spinner shows the adapter whose loader fills it in onLoadFinished.
        contactsSpinner.setAdapter(contactsAdapter);
        dealersSpinner.setAdapter(dealersAdapter);
        banksSpinner.setAdapter(banksAdapter);
        filesSpinner.setAdapter(filesAdapter);
        imageView.setOnClickListener(view -> {
            // The tag string and the bound customer's id identify the image for the listener.
            if (imageListener != null) imageListener.onImageClick("CustomersListAdapter", binding.getCustomer().getId());
        });
        // The banks spinner gets no listener, so its clicks and new-item requests never reach
        // onItemClick or onNewItemsRequested.
        contactsSpinner.setOnAdapterListener(this);
        dealersSpinner.setOnAdapterListener(this);
        filesSpinner.setOnAdapterListener(this);
        // Opens the notes dialog for the bound customer, with 0L as its first argument, in the
        // child fragment manager.
        infoNotesButton.setOnClickListener(view -> CustomerNotesDialog.newInstance(0L, binding.getCustomer().getId()).show(getChildFragmentManager(), "CustomerNotesDialog"));
    }

    /** Loader id for the contacts list. */
    private static final int LOADER_ID_CONTACTS = 1001;

    /** Loader id for the dealers list. */
    private static final int LOADER_ID_DEALERS = 1002;

    /** Loader id for the banks list. */
    private static final int LOADER_ID_BANKS = 1003;

    /** Loader id for the files list. */
    private static final int LOADER_ID_FILES = 1004;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getNavigateIcon() {
        return 2;
    }
}
