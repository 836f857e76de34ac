/*
 * Displays the charge lines and the attached files of one invoice header, driven by
 * InvoiceHeaderEvent messages delivered through an Otto @Subscribe handler. Each event writes the
 * header's ids and a files folder path into the shared filters bundle, then starts or restarts two
 * loaders: 1001 for charges and 1002 for files. Both loaders share one callbacks object, whose
 * finish handler refreshes the title badge counts, swaps the adapter lists and updates the
 * empty-state layout. Two per-loader flag arrays merge refresh requests, so a refresh asked for
 * during a load runs once that load ends. The event handler needs filters, loaderCallbacks, the
 * adapters and loaderManager, which the setup hooks create.
 */
package com.brinerex.sellforge.invoices.charges;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.google.android.material.appbar.AppBarLayout;
import com.brinerex.materialwidgets.util.RoundedBackgroundSpan;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.adapters.DividerItemDecoration;
import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.adapters.FilesListAdapter;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.dialog.SelectorFragment;
import com.brinerex.sellforge.base.loader.AdapterListLoader;
import com.brinerex.sellforge.base.loader.FileListLoader;
import com.brinerex.sellforge.base.models.FileEntry;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.databinding.InvoiceChargesBinding;
import com.brinerex.sellforge.invoices.adapters.InvoiceChargesListAdapter;
import com.brinerex.sellforge.invoices.events.InvoiceHeaderEvent;
import com.brinerex.sellforge.invoices.models.InvoiceChargeEntry;
import com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry;
import com.brinerex.sellforge.orders.adapters.OrderAdapterEvents;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.widget.ReadOnlySpinner;

import java.io.File;

public class InvoiceChargesFragment extends SelectorFragment implements RecyclerListListeners.PositionListener {
    private ConstraintLayout invoiceHeaderLayout;
    private RecyclerView chargesList;
    private AppBarLayout appBarLayout;
    private View emptyLayout;
    private MaterialTextView headerFiles;
    private ReadOnlySpinner filesSpinner;
    private TextView emptyLayoutText;
    private ImageView emptyLayoutImage;
    private MaterialTextView chargesHeader;
    private InvoiceChargesListAdapter chargesAdapter;
    private RecyclerListListeners.ItemEventListener adapterListener;
    private OrderAdapterEvents.OrderIndexListener scrollListener;
    private RecyclerListListeners.ItemActionListener loadListener;
    private FilesListAdapter filesAdapter;
    private LoaderManager loaderManager;
    /**
     * Set true in onFinishSetup, so the first header event calls initLoader and every later event
     * calls restartLoader.
     */
    private boolean initialLoad;
    private LoaderManager.LoaderCallbacks<EntryList> loaderCallbacks;
    /**
     * Argument bundle handed to both loaders; it is saved in onSaveInstanceState and read back in
     * onSetupViews.
     */
    private Bundle filters;
    /**
     * Keyed by loader id (1001 or 1002); true while a load started by this fragment has not yet
     * finished or reset.
     */
    private SparseBooleanArray loadingFlags = new SparseBooleanArray();
    /**
     * Keyed by loader id; set when a refresh arrives during a load, and cleared by the finish or
     * reset callback, which then replays the refresh once.
     */
    private SparseBooleanArray pendingReloads = new SparseBooleanArray();
    private InvoiceChargesBinding binding;

    public static InvoiceChargesFragment newInstance() {
        return new InvoiceChargesFragment();
    }

    @Override
    public int getLayoutId() {
        return 2;
    }

    @Override
    public String getTitle() {
        return "InvoiceChargesFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned root view to the
        // container itself.
        binding = InvoiceChargesBinding.inflate(inflater, container, false);
        return this.binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appBarLayout = view.findViewById(R.id.appBarLayout);
        invoiceHeaderLayout = view.findViewById(R.id.invoiceHeaderLayout);
        chargesList = view.findViewById(R.id.chargesList);
        headerFiles = view.findViewById(R.id.headerFiles);
        chargesHeader = view.findViewById(R.id.chargesHeader);
        filesSpinner = view.findViewById(R.id.filesSpinner);

        // The empty layout is optional; its child views are looked up only when it exists, and
        // every later use checks it for null.
        emptyLayout = view.findViewById(R.id.emptyLayout);
        if (emptyLayout != null) {
            emptyLayoutText = emptyLayout.findViewById(R.id.emptyLayout_text);
            emptyLayoutImage = emptyLayout.findViewById(R.id.emptyLayout_image);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each host interface is optional; a field left null makes the matching callback below a
        // no-op.
        if (context instanceof RecyclerListListeners.ItemActionListener) {
            loadListener = (RecyclerListListeners.ItemActionListener) context;
        }
        if (context instanceof RecyclerListListeners.ItemEventListener) {
            adapterListener = (RecyclerListListeners.ItemEventListener) context;
        }
        if (context instanceof OrderAdapterEvents.OrderIndexListener) {
            scrollListener = (OrderAdapterEvents.OrderIndexListener) context;
        }
    }

    @Override
    public void onDetach() {
        // Cleared so that no callback reaches the activity after it detaches.
        loadListener = null;
        adapterListener = null;
        scrollListener = null;
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("filters", filters);
    }

    @Subscribe
    public void onEvent(InvoiceHeaderEvent event) {
        InvoiceHeaderEntry invoiceEntry = event.getHeader();
        // Pending bindings run now so the header views show the new invoice before the loaders
        // report back.
        binding.setInvoiceHeader(invoiceEntry);
        binding.executePendingBindings();
        // The same header id goes under both invoiceId and entryId; for example, a datasource path
        // "/data" and dealer id 7 give "/data/dealers/7/invoices/files". A null header removes all
        // three keys.
        if (invoiceEntry != null) {
            filters.putLong("invoiceId", invoiceEntry.getId());
            filters.putLong("entryId", invoiceEntry.getId());
            filters.putString("filePath", AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/invoices/files".replace("%ID%", String.valueOf(invoiceEntry.getDealerId())));
        } else {
            filters.remove("invoiceId");
            filters.remove("entryId");
            filters.remove("filePath");
        }

        // Both flags are raised before the loaders start, so an onListRefresh call during these
        // loads is queued instead of started.
        loadingFlags.put(1001, true);
        loadingFlags.put(1002, true);
        // initLoader would reuse an existing loader with its old arguments, so later events
        // restart both loaders to apply the new filters and first clear the selection made for the
        // previous invoice.
        if (initialLoad) {
            initialLoad = false;
            loaderManager.initLoader(1001, filters, loaderCallbacks);
            loaderManager.initLoader(1002, filters, loaderCallbacks);
        } else {
            clearSelection();
            loaderManager.restartLoader(1001, filters, loaderCallbacks);
            loaderManager.restartLoader(1002, filters, loaderCallbacks);
        }
    }

    @Override
    protected void onSetupViews(Bundle savedInstanceState) {
        // Takes back the filters saved in onSaveInstanceState; a fresh bundle is used when none
        // was saved.
        filters = savedInstanceState.getBundle("filters");
        if (filters == null) {
            filters = new Bundle();
        }
    }

    @Override
    protected void onBindViews(Bundle savedInstanceState) {
        loaderCallbacks = new LoaderManager.LoaderCallbacks<EntryList>() {

            @NonNull
            @Override
            public Loader<EntryList> onCreateLoader(int id, Bundle args) {
                // Id 1001 builds the charges loader; every other id, in practice 1002, builds the
                // file list loader.
                if (id == 1001) {
                    if (args == null) {
                        args = new Bundle();
                    }
                    args.putBoolean("fullQuery", true);
                    // Both SQL strings come from chargesAdapter, so it must exist before this
                    // loader is created.
                    args.putString("rawQuery", chargesAdapter.getQuery(args));
                    args.putString("countQuery", chargesAdapter.getCountQuery(args));
                    return new AdapterListLoader(requireActivity(), InvoiceChargeEntry.class, args);
                } else {
                    return new FileListLoader(requireActivity(), args);
                }
            }

            @Override
            public void onLoadFinished(@NonNull Loader<EntryList> loader, EntryList data) {
                // Results that arrive while the activity is finishing are dropped without touching
                // any views.
                if (requireActivity().isFinishing()) {
                    return;
                }
                String headerTitle;
                RecyclerListAdapter adapter;
                MaterialTextView listTitle;
                if (loader.getId() == 1001) {
                    headerTitle = getString(R.string.charges);
                    adapter = chargesAdapter;
                    listTitle = chargesHeader;
                    // The empty-state layout follows only the charge count; an empty file list
                    // only hides the spinner.
                    updateEmptyState(data.getCount() == 0);
                } else {
                    headerTitle = getString(R.string.files);
                    adapter = filesAdapter;
                    listTitle = headerFiles;
                    if (data.getCount() > 0) {
                        filesSpinner.setVisibility(View.VISIBLE);
                    } else {
                        filesSpinner.setVisibility(View.GONE);
                    }
                }
                // The badge span runs from the second space to the end. For "Charges" with 12 rows
                // the text is "Charges  12 ", and the span covers indexes 8 to 12, which is " 12
                // ".
                SpannableString headerString = new SpannableString(headerTitle + "  " + data.getCount() + " ");
                headerString.setSpan(
                        new RoundedBackgroundSpan(
                                requireActivity(),
                                R.color.material_colorAccent,
                                android.R.color.white),
                        headerTitle.length() + 1,
                        headerTitle.length() + 3 + String.valueOf(data.getCount()).length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                listTitle.setText(headerString);
                adapter.swapList(data);

                // A refresh queued during this load is replayed once through onContentChanged, and
                // the host hears about the result only when no refresh was queued.
                loadingFlags.put(loader.getId(), false);
                if (pendingReloads.get(loader.getId())) {
                    pendingReloads.put(loader.getId(), false);
                    loader.onContentChanged();
                } else if (loadListener != null) {
                    loadListener.onItemAction(adapter, data, null);
                }
            }

            @Override
            public void onLoaderReset(@NonNull Loader<EntryList> loader) {
                if (requireActivity().isFinishing()) {
                    return;
                }
                RecyclerListAdapter adapter;
                if (loader.getId() == 1001) {
                    adapter = chargesAdapter;
                } else {
                    adapter = filesAdapter;
                }

                // A reset clears the list so the adapter holds no data from a loader that is being
                // discarded.
                adapter.swapList(null);
                loadingFlags.put(loader.getId(), false);
                if (pendingReloads.get(loader.getId())) {
                    pendingReloads.put(loader.getId(), false);
                    loader.onContentChanged();
                } else if (loadListener != null) {
                    loadListener.onListAction(adapter);
                }
            }
        };
    }

    @Override
    protected void onSetupListeners(Bundle savedInstanceState) {
        // The charges adapter uses the fragment's shared selection, while the files adapter gets
        // its own FlexibleSelector, so file taps never change the charge selection.
        chargesAdapter = new InvoiceChargesListAdapter(getSelection(), getNavigator(), this, 2);
        filesAdapter = new FilesListAdapter(new FlexibleSelector(true), getNavigator(), this, 0, R.layout.list_files);

    }

    @Override
    protected void onSetupAdapter(Bundle savedInstanceState) {
    }

    @Override
    protected void onSetupToolbar(Bundle savedInstanceState) {
        if (emptyLayout != null) {
            emptyLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        chargesList.setLayoutManager(new LinearLayoutManager(getActivity()));
        chargesList.addItemDecoration(new DividerItemDecoration(getActivity()));
        // Safe only because item changes never resize the RecyclerView itself.
        chargesList.setHasFixedSize(true);
        chargesList.setAdapter(chargesAdapter);
        // The scroll listener is attached only when the host takes index events. Downward scrolls
        // (dy > 0) report 0, upward scrolls report 1, and dy of 0 reports nothing.
        if (scrollListener != null) {
            chargesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dy > 0) {
                        scrollListener.onIndexSelected(0);
                    } else if (dy < 0) {
                        scrollListener.onIndexSelected(1);
                    }
                }
            });
        }
        filesSpinner.setAdapter(filesAdapter);
        // File rows are opened from the spinner, not through the selection logic in onItemClick.
        filesSpinner.setOnItemClickListener(this::onFileItemClick);
    }

    private void onFileItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes filesAdapter, whose items are read as FileEntry and opened by their
        // full path.
        File file = new File(((FileEntry) filesAdapter.getItem(position)).getFullName());
        AppUtils.openFile(requireActivity(), file);
    }

    @Override
    protected void onFinishSetup(Bundle savedInstance) {
        // The LoaderManager is scoped to this fragment, so its loaders follow the fragment's
        // lifecycle.
        loaderManager = LoaderManager.getInstance(this);
        initialLoad = true;
    }

    @Override
    public void onItemClick(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable entry) {
        // Only non-file adapters change the selection, but the host is told about every click.
        if (!"FilesListAdapter".equals(adapter.getTag())) {
            getSelection().tapSelection(position, entry.getId());
        }
        if (adapterListener != null) {
            adapterListener.onItemClick(adapter, entry);
        }
    }

    @Override
    protected RecyclerListAdapter getAdapter() {
        return chargesAdapter;
    }

    @Override
    public void onItemLongClick(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable entry) {
        if (!"FilesListAdapter".equals(adapter.getTag())) {
            FlexibleSelector selection = getSelection();
            // A long click clears any earlier selection and switches to multi-select, with the
            // pressed item as the first selected entry.
            selection.clearSelections();
            selection.setMultiSelect(true);
            selection.tapSelection(position, entry.getId());
        }
        if (adapterListener != null) {
            adapterListener.onItemLongClick(adapter, entry);
        }
    }

    @Override
    public void onListRefresh(RecyclerListAdapter adapter) {
        int id;
        // Maps an adapter tag to its loader: "RecyclerListAdapter" maps to 1001, and
        // "FilesListAdapter" or any other tag maps to 1002.
        switch (adapter.getTag()) {
            case "RecyclerListAdapter":
                id = 1001;
                break;
            case "FilesListAdapter":
                id = 1002;
                break;
            default:
                id = 1002;
                break;
        }
        // When the loader is idle, it is marked busy and asked to reload. When a load is running,
        // the request is queued, so several refreshes during one load collapse into one.
        if (!loadingFlags.get(id, false)) {
            Loader loader = loaderManager.getLoader(id);
            loadingFlags.put(id, true);
            if (loader != null) {
                loader.onContentChanged();
            }
        } else {
            pendingReloads.put(id, true);
        }
    }

    public void updateEmptyState(boolean dataEmpty) {
        if (emptyLayout != null) {
            if (dataEmpty) {
                // The casts assume the empty layout sits in a CoordinatorLayout and the header
                // sits in an AppBarLayout.
                CoordinatorLayout.LayoutParams emptyLayoutParams = (CoordinatorLayout.LayoutParams) emptyLayout.getLayoutParams();
                AppBarLayout.LayoutParams appBarLayoutParams = (AppBarLayout.LayoutParams) invoiceHeaderLayout.getLayoutParams();
                // With no invoice selected, the header scrolls away, the app bar is hidden and the
                // empty view drops the app-bar offset, showing a back-arrow prompt to pick an
                // invoice.
                if (binding.getInvoiceHeader() == null) {
                    appBarLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
                    emptyLayoutParams.setBehavior(null);
                    AppUtils.setTintedImage(getContext(), emptyLayoutImage, R.drawable.ic_arrow_back_black_24dp, R.color.material_colorPrimary);
                    emptyLayoutText.setText(R.string.select_invoice);
                    appBarLayout.setVisibility(View.GONE);
                } else {
                    // With an invoice that has no charges, scroll flags 0 pin the header, and
                    // ScrollingViewBehavior places the empty view below the app bar with a
                    // "without lines" message.
                    appBarLayoutParams.setScrollFlags(0);
                    emptyLayoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
                    AppUtils.setTintedImage(getContext(), emptyLayoutImage, R.drawable.ic_format_list_bulleted_black_24dp, R.color.material_colorPrimary);
                    emptyLayoutText.setText(R.string.without_lines);
                    appBarLayout.setVisibility(View.VISIBLE);
                }
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                // When charges exist, the empty view is hidden and the app bar comes back even if
                // an earlier empty state hid it.
                emptyLayout.setVisibility(View.GONE);
                appBarLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reloads only the charges with the current filters. It restarts an existing loader so the
     * filters take effect, creates the loader otherwise, and leaves the loading flags unchanged.
     */
    public void reloadCharges() {
        if (requireActivity().isFinishing()) {
            return;
        }
        Loader loader = loaderManager.getLoader(1001);
        if (loader != null) {
            loaderManager.restartLoader(1001, filters, loaderCallbacks);
        } else {
            loaderManager.initLoader(1001, filters, loaderCallbacks);
        }
    }
}
