/*
 * Shows the charges and attached files of an invoice chosen elsewhere, reloading both lists
 * whenever an InvoiceHeaderEntryEvent arrives. The event writes the invoice id and a
 * dealer-specific file directory into a filters bundle, which becomes the args of two loaders: an
 * SQLite list loader for charges and a files loader. Each result goes into its adapter, a header
 * text with a count badge, and either the empty screen or the files spinner, and is then passed to
 * the host activity through optional listener interfaces. Per-loader flags track loads in progress
 * and reload requests that arrive during a load, so a request is replayed once the current load
 * finishes.
 */
package com.brinerex.sellforge.invoices.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.brinerex.materialwidgets.util.RoundedBackgroundSpan;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.adapters.SimpleDividerItemDecoration;
import com.brinerex.sellforge.base.adapters.AdapterList;
import com.brinerex.sellforge.base.adapters.FilesListAdapter;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.fragments.SelectorFragment;
import com.brinerex.sellforge.base.loaders.FilesLoader;
import com.brinerex.sellforge.base.loaders.SQLiteListLoader;
import com.brinerex.sellforge.base.models.FileEntry;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListHelper;
import com.brinerex.sellforge.databinding.FragmentInvoiceChargesBinding;
import com.brinerex.sellforge.invoices.adapters.InvoiceChargesListAdapter;
import com.brinerex.sellforge.invoices.events.InvoiceHeaderEntryEvent;
import com.brinerex.sellforge.invoices.models.InvoiceChargeEntry;
import com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry;
import com.brinerex.sellforge.orders.adapters.AdapterInterface;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.widget.ReadOnlySpinner;
import com.squareup.otto.Subscribe;

import java.io.File;

public class InvoiceChargesFragment extends SelectorFragment implements RecyclerListHelper.OnAdapterListener {
  public static final String TAG = "InvoiceChargesFragment";
  private static final int CHARGES_LOADER_ID = 1001;
  private static final int FILES_LOADER_ID = 1002;

  private ConstraintLayout headerLayout;
  private AppBarLayout appBarLayout;
  private RecyclerView chargesList;
  private MaterialTextView filesHeader;
  private MaterialTextView chargesHeader;
  private ReadOnlySpinner filesSpinner;
  private View emptyLayout;
  private ImageView emptyImage;
  private TextView emptyText;
  /**
   * Loader arguments shared by both loaders; filled by header events and kept across recreation
   * under the "filters" key.
   */
  private Bundle filters;
  /**
   * Set by setupLoaders so that the first header event calls initLoader, and every later event
   * calls restartLoader.
   */
  private boolean initPending;
  private LoaderManager loaderManager;
  private LoaderManager.LoaderCallbacks<AdapterList> loaderCallbacks;
  // adapters
  private InvoiceChargesListAdapter chargesAdapter;
  private FilesListAdapter filesAdapter;
  /**
   * Keyed by loader id: true from the moment a load is requested until onLoadFinished or
   * onLoaderReset runs for that id.
   */
  private SparseBooleanArray loadingFlags = new SparseBooleanArray();
  /**
   * Keyed by loader id: true when more items were requested while that loader was still loading,
   * so the callbacks trigger one extra reload afterwards.
   */
  private SparseBooleanArray pendingReloads = new SparseBooleanArray();
  private RecyclerListHelper.OnLoaderListener loaderListener;
  private RecyclerListHelper.OnItemsListener itemsListener;
  private AdapterInterface.OnRecyclerViewScrollListener scrollListener;
  private FragmentInvoiceChargesBinding binding;

  /**
   * Creates a new instance of InvoiceChargesFragment
   *
   * @return a new instance of InvoiceChargesFragment
   */
  public static InvoiceChargesFragment newInstance() {
    return new InvoiceChargesFragment();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    binding = FragmentInvoiceChargesBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);

    // Each host callback is optional; it is stored only if the attaching context implements that
    // interface, and every use below checks it for null.
    if (context instanceof RecyclerListHelper.OnLoaderListener) {
      this.loaderListener = (RecyclerListHelper.OnLoaderListener) context;
    }
    if (context instanceof RecyclerListHelper.OnItemsListener) {
      this.itemsListener = (RecyclerListHelper.OnItemsListener) context;
    }
    if (context instanceof AdapterInterface.OnRecyclerViewScrollListener) {
      this.scrollListener = (AdapterInterface.OnRecyclerViewScrollListener) context;
    }
  }

  @Override
  public void onDetach() {
    // Cleared on detach so the loader callbacks and the scroll listener do not call back into an
    // activity that has gone.
    loaderListener = null;
    itemsListener = null;
    scrollListener = null;
    super.onDetach();
  }

  @Override
  public String getFragmentTag() {
    return TAG;
  }

  @Override
  public int getNavigateIcon() {
    return 2;
  }


  @Subscribe
  public void onEvent(InvoiceHeaderEntryEvent event) {
    // A null header means no invoice is selected: the filters are removed and both loaders run
    // without them.
    InvoiceHeaderEntry header = event.getHeader();
    binding.setHeader(header);
    binding.executePendingBindings();
    // set the filter
    if (header != null) {
      // invoiceId and entryId both get the header id, so either key resolves to the same invoice
      // in the queries.
      filters.putLong("invoiceId", header.getId());
      filters.putLong("entryId", header.getId());
      // The dealer id replaces %ID% in the path, so dealer 42 gives
      // "<datasource>/dealers/42/invoices/files" for the files loader.
      filters.putString("filePath",
        AppUtils.getCurrentDatasourcePath() + "/" +
          "dealers/%ID%/invoices/files"
            .replace("%ID%", String.valueOf(header.getDealerId())));
    } else {
      filters.remove("invoiceId");
      filters.remove("entryId");
      filters.remove("filePath");
    }

    // Both loaders are marked busy before they start, so a scroll-triggered onNewItemsRequested
    // during this load is queued instead of starting a second one.
    loadingFlags.put(CHARGES_LOADER_ID, true);
    loadingFlags.put(FILES_LOADER_ID, true);

    if (initPending) {
      initPending = false;
      loaderManager.initLoader(CHARGES_LOADER_ID, filters, loaderCallbacks);
      loaderManager.initLoader(FILES_LOADER_ID, filters, loaderCallbacks);
    } else {
      // The previous invoice's selected charges would refer to rows that are no longer shown, so
      // the selection is cleared before the lists reload.
      clearSelection();
      loaderManager.restartLoader(CHARGES_LOADER_ID, filters, loaderCallbacks);
      loaderManager.restartLoader(FILES_LOADER_ID, filters, loaderCallbacks);
    }
  }

  @Override
  public void onItemClick(RecyclerListAdapter adapter, int position,
                          RecyclerListBaseObservable item) {
    // Files are only opened, never selected; selection state is kept for the charges list alone,
    // detected by comparing the adapter tag with the FilesListAdapter class name.
    if (!FilesListAdapter.class.getSimpleName().equals(adapter.getTag())) {
      getSelector().tapSelection(position, item.getId());
    }
    if (itemsListener != null) itemsListener.onItemClick(adapter, item);
  }

  @Override
  public void onItemLongClick(RecyclerListAdapter adapter, int position,
                              RecyclerListBaseObservable item) {
    if (!FilesListAdapter.class.getSimpleName().equals(adapter.getTag())) {
      FlexibleSelector selector = getSelector();
      // A long click starts a new multi-select session that holds only the pressed item.
      selector.clearSelections();
      selector.setMultiSelect(true);
      selector.tapSelection(position, item.getId());
    }
    if (itemsListener != null) itemsListener.onItemLongClick(adapter, item);
  }

  @Override
  public void onNewItemsRequested(RecyclerListAdapter adapter) {
    int loaderId;
    // Only the tag "RecyclerListAdapter" maps to the charges loader; any other tag, including
    // "FilesListAdapter", maps to the files loader.
    switch (adapter.getTag()) {
      case "RecyclerListAdapter":
        loaderId = CHARGES_LOADER_ID;
        break;
      case "FilesListAdapter":
      default:
        loaderId = FILES_LOADER_ID;
        break;
    }

    // onContentChanged asks an existing loader to reload with its current args; if a load is
    // already running, the request is only recorded and replayed by the callbacks.
    if (!loadingFlags.get(loaderId, false)) {
      Loader<AdapterList> loader = loaderManager.getLoader(loaderId);
      loadingFlags.put(loaderId, true);
      if (loader != null) loader.onContentChanged();
    } else {
      pendingReloads.put(loaderId, true);
    }
  }

  @Override
  protected void setupVars(@NonNull Bundle savedInstanceState) {
    // Restores the filters of a recreated fragment; a new empty bundle is used when none were
    // saved.
    filters = savedInstanceState.getBundle("filters");
    if (filters == null) filters = new Bundle();
  }

  @Override
  protected void setupViews(@NonNull Bundle rootView) {
    if (emptyLayout != null) emptyLayout.setBackgroundColor(Color.TRANSPARENT);
    chargesList.setLayoutManager(new LinearLayoutManager(getActivity()));
    chargesList.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
    chargesList.setHasFixedSize(true);
    chargesList.setAdapter(chargesAdapter);

    if (scrollListener != null) {
      // Scroll direction is reported to the host: 0 for dy > 0 (content moving up) and 1 for dy <
      // 0; a zero dy reports nothing.
      chargesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
          super.onScrolled(recyclerView, dx, dy);
          if (dy > 0) {
            scrollListener.onScroll(0);
          } else if (dy < 0) {
            scrollListener.onScroll(1);
          }
        }
      });
    }

    filesSpinner.setAdapter(filesAdapter);
    // Selecting a spinner entry opens the file at that position using the full path of its
    // FileEntry.
    filesSpinner.setOnItemClickListener((parent, view, position, id) ->
      AppUtils.openFile(requireActivity(),
        new File(((FileEntry) filesAdapter.getItem(position)).getFullName())));

  }

  @Override
  protected void setupFragments(@NonNull Bundle rootView) {

  }

  @Override
  protected void setupLoaders(@NonNull Bundle rootView) {
    loaderManager = LoaderManager.getInstance(this);
    // Loaders are not started here; they wait for the first header event, which supplies the
    // filters.
    initPending = true;
  }

  @Override
  protected void setupAdapters(@NonNull Bundle savedInstanceState) {
    chargesAdapter = new InvoiceChargesListAdapter(getSelector(), getImageLoader(), this,
      2);
    // The files adapter gets its own selector, separate from the fragment's, so file choices never
    // touch the charge selection.
    filesAdapter = new FilesListAdapter(new FlexibleSelector(true), this.getImageLoader(),
      this, 0, R.layout.list_files);
  }

  @Override
  protected void setupCallbacks(@NonNull Bundle savedInstanceState) {
    loaderCallbacks = new LoaderManager.LoaderCallbacks<AdapterList>() {
      @NonNull
      @Override
      public Loader<AdapterList> onCreateLoader(int loaderId, Bundle args) {
        switch (loaderId) {
          case CHARGES_LOADER_ID:
            // args is the filters bundle, or a new one when it is null; the query strings added
            // here sit beside the filter keys the adapter reads.
            if (args == null) args = new Bundle();
            args.putBoolean("fullQuery", true);
            args.putString("rawQuery", chargesAdapter.getQuery(args));
            // The count query is built from args, like the raw query.
            // It therefore sees the filters set by a header event.
            args.putString("countQuery", chargesAdapter.getCountQuery(args));

            return new SQLiteListLoader(requireActivity(), InvoiceChargeEntry.class, args);
          case FILES_LOADER_ID:
          default:
            // Every id other than the charges id creates a files loader, which reads its args,
            // including filePath.
            return new FilesLoader(requireActivity(), args);
        }
      }

      @Override
      public void onLoadFinished(@NonNull Loader<AdapterList> loader, AdapterList data) {
        // Callbacks that arrive while the activity is finishing are ignored, so the views and
        // adapters are not updated during teardown.
        if (!requireActivity().isFinishing()) {
          RecyclerListAdapter adapter;
          String title;
          MaterialTextView v;
          switch (loader.getId()) {
            case CHARGES_LOADER_ID:
              adapter = chargesAdapter;
              title = getString(R.string.charges);
              v = chargesHeader;

              // show empty screen depending on data
              setEmpty(data.count() == 0);

              break;
            case FILES_LOADER_ID:
            default:
              adapter = filesAdapter;
              title = getString(R.string.files);
              v = filesHeader;
              // show or hide the spinner
              if (data.count() > 0) {
                filesSpinner.setVisibility(View.VISIBLE);
              } else {
                filesSpinner.setVisibility(View.GONE);
              }
              break;
          }
          // For a 7-character title and 12 items the text is title + "  12 " (12 chars); the span
          // runs from 8 to 7+3+2 = 12, so the badge covers the second space, "12" and the trailing
          // space.
          SpannableString text = new SpannableString(title + "  " + data.count() + " ");
          text.setSpan(new RoundedBackgroundSpan(requireActivity(),
              R.color.material_colorAccent, android.R.color.white),
            title.length() + 1,
            title.length() + 3 + String.valueOf(data.count()).length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          v.setText(text);
          adapter.swapList(data);

          // The load is marked finished before the pending check; a queued request then starts a
          // fresh load, and the host is only notified when no reload follows.
          loadingFlags.put(loader.getId(), false);
          if (pendingReloads.get(loader.getId())){
            pendingReloads.put(loader.getId(), false);
            loader.onContentChanged();
          } else if (loaderListener != null) {
            loaderListener.onLoaded(adapter, data, null);
          }
        }
      }

      @Override
      public void onLoaderReset(@NonNull Loader<AdapterList> loader) {
        if (!requireActivity().isFinishing()) {
          RecyclerListAdapter adapter;
          switch (loader.getId()) {
            case CHARGES_LOADER_ID:
              adapter = chargesAdapter;
              break;
            case FILES_LOADER_ID:
            default:
              adapter = filesAdapter;
          }
          // Passing null empties the adapter so it holds no data from the reset loader.
          adapter.swapList(null);

          loadingFlags.put(loader.getId(), false);
          // Same pending-reload handling as onLoadFinished, with onReset sent to the host when
          // nothing was queued.
          if (pendingReloads.get(loader.getId())){
            pendingReloads.put(loader.getId(), false);
            loader.onContentChanged();
          } else if (loaderListener != null) {
            loaderListener.onReset(adapter);
          }
        }
      }
    };
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    appBarLayout = view.findViewById(R.id.appBarLayout);
    headerLayout = view.findViewById(R.id.invoiceHeaderLayout);
    chargesList = view.findViewById(R.id.chargesList);
    filesHeader = view.findViewById(R.id.headerFiles);
    chargesHeader = view.findViewById(R.id.chargesHeader);
    filesSpinner = view.findViewById(R.id.filesSpinner);
    emptyLayout = view.findViewById(R.id.emptyLayout);

    // The empty layout may be missing from the layout; its text and image are looked up only when
    // it exists, and setEmpty does nothing without it.
    if (emptyLayout != null) {
      emptyText = emptyLayout.findViewById(R.id.emptyLayout_text);
      emptyImage = emptyLayout.findViewById(R.id.emptyLayout_image);
    }
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);

    // Saved under the key setupVars reads, so a recreated fragment keeps the current invoice
    // filters.
    outState.putBundle("filters", filters);
  }

  @Override
  protected RecyclerListAdapter getAdapter() {
    return chargesAdapter;
  }

  /**
   * Manually restarts the Loader
   * It will restart the loader only if currently available,
   * otherwise it will init the loader
   */
  public void requery() {
    // Only the charges loader is requeried; the files list keeps its current result.
    if (!requireActivity().isFinishing()) {
      Loader<AdapterList> chargesLoader = loaderManager.getLoader(CHARGES_LOADER_ID);
      if (chargesLoader != null) {
        loaderManager.restartLoader(CHARGES_LOADER_ID, filters, loaderCallbacks);
      } else {
        loaderManager.initLoader(CHARGES_LOADER_ID, filters, loaderCallbacks);
      }
    }
  }

  /**
   * Displays or hides the empty screen
   *
   * @param show a boolean to show or hide the empty screen
   */
  public void setEmpty(boolean show) {
    if (emptyLayout != null) {
      if (show) {
        // The casts expect the empty layout to be a direct child of a CoordinatorLayout and the
        // header to be a child of the AppBarLayout.
        CoordinatorLayout.LayoutParams layoutParams =
          (CoordinatorLayout.LayoutParams) emptyLayout.getLayoutParams();
        AppBarLayout.LayoutParams headerParams =
          (AppBarLayout.LayoutParams) headerLayout.getLayoutParams();

        // Without a header no invoice is selected: the header scrolls away, the empty view drops
        // the scrolling behavior, and a back arrow prompts the user to choose an invoice while the
        // app bar is hidden.
        if (binding.getHeader() == null) {
          headerParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
          layoutParams.setBehavior(null);
          AppUtils.setTintedImage(getContext(), emptyImage, R.drawable.ic_arrow_back_black_24dp,
            R.color.material_colorPrimary);

          emptyText.setText(R.string.select_invoice);
          appBarLayout.setVisibility(View.GONE);
        } else {
          // With a header but no charges, the header is pinned (no scroll flags) and
          // ScrollingViewBehavior places the empty view below the visible app bar.
          headerParams.setScrollFlags(0);
          layoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
          AppUtils.setTintedImage(getContext(), emptyImage, R.drawable.ic_format_list_bulleted_black_24dp,
            R.color.material_colorPrimary);

          emptyText.setText(R.string.without_lines);
          appBarLayout.setVisibility(View.VISIBLE);
        }
        emptyLayout.setVisibility(View.VISIBLE);

      } else {
        emptyLayout.setVisibility(View.GONE);
        // The app bar is shown again because the no-header branch may have hidden it.
        appBarLayout.setVisibility(View.VISIBLE);
      }
    }
  }
}
