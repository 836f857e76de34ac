/*
 * Shows the details of the product carried by ProductItem bus events. onEvent binds the product to
 * the layout, relabels four info fields from catalogue_parameters, and for explicitly selected
 * products restarts four loaders for rates, boxes, barcodes and files. A single LoaderCallbacks
 * object creates each loader by id and, in bindResult, puts the results into the matching adapter
 * and header badge. The setup hooks divide the work: onSetupListeners creates the adapters,
 * onSetupToolbar attaches them to the views, onBindViews builds the callbacks, and onFinishSetup
 * gets the LoaderManager and reconnects loaders that already exist. onEvent uses loaderManager and
 * loaderCallbacks, so it depends on those hooks having run.
 */
package com.brinerex.sellforge.maintenance.products;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.materialwidgets.util.RoundedBackgroundSpan;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.adapters.DividerItemDecoration;
import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.adapters.FilesListAdapter;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.dialog.BaseFragment2;
import com.brinerex.sellforge.base.loader.AdapterListLoader;
import com.brinerex.sellforge.base.loader.FileListLoader;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.base.models.FileEntry;
import com.brinerex.sellforge.base.models.RecyclerListListeners.MapLocationListener;
import com.brinerex.sellforge.databinding.FragmentProductBinding;
import com.brinerex.sellforge.maintenance.adapters.BarcodesListAdapter;
import com.brinerex.sellforge.maintenance.adapters.ProductBoxesListAdapter;
import com.brinerex.sellforge.maintenance.adapters.ProductRatesListAdapter;
import com.brinerex.sellforge.maintenance.models.BarcodeEntry;
import com.brinerex.sellforge.maintenance.models.ProductEntry;
import com.brinerex.sellforge.maintenance.wrappers.ProductItem;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.widget.ReadOnlySpinner;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.Locale;

public class ProductDetailsFragment extends BaseFragment2 {
  /**
   * Loader ids; onCreateLoader, onLoaderReset and bindResult dispatch on them, and reusing them
   * with restartLoader keeps a single loader per list.
   */
  private static final int PRODUCT_RATES_ID = 1001;
  private static final int PRODUCT_BOXES_ID = 1002;
  private static final int PRODUCT_BARCODES_ID = 1003;
  private static final int PRODUCT_FILES_ID = 1004;

  private FragmentProductBinding binding;
  private View productLayout;

  private ImageView productImage;
  private RecyclerView ratesList;
  private RecyclerView boxesList;
  private ReadOnlySpinner barcodesSpinner;
  private ReadOnlySpinner filesSpinner;

  private MaterialTextView headerRates;
  private MaterialTextView headerBoxes;
  private MaterialTextView headerBarcodes;
  private MaterialTextView headerFiles;

  private MaterialTextView infoCategory;
  private MaterialTextView infoSubcategory;
  private MaterialTextView infoCollection;
  private MaterialTextView infoBrand;

  private ProductRatesListAdapter ratesAdapter;
  private ProductBoxesListAdapter boxesAdapter;
  private BarcodesListAdapter barcodesAdapter;
  private FilesListAdapter filesAdapter;

  /**
   * Host that is told about image clicks; it is resolved in onAttach and cleared in onDetach.
   */
  private MapLocationListener listener;
  private LoaderManager loaderManager;
  private LoaderManager.LoaderCallbacks<EntryList> loaderCallbacks;

  @NonNull
  public static ProductDetailsFragment newInstance() {
    return new ProductDetailsFragment();
  }

  @NonNull
  @Override
  public String getTitle() {
    return "ProductFragment";
  }

  @Override
  public int getLayoutId() {
    return 2;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = FragmentProductBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    productLayout = view.findViewById(R.id.productLayout);
    productImage = view.findViewById(R.id.image);
    ratesList = view.findViewById(R.id.ratesList);
    boxesList = view.findViewById(R.id.boxesList);
    barcodesSpinner = view.findViewById(R.id.barcodesSpinner);
    filesSpinner = view.findViewById(R.id.filesSpinner);
    headerRates = view.findViewById(R.id.headerRates);
    headerBoxes = view.findViewById(R.id.headerBoxes);
    headerBarcodes = view.findViewById(R.id.headerBarcodes);
    headerFiles = view.findViewById(R.id.headerFiles);
    infoCategory = view.findViewById(R.id.infoCategory);
    infoSubcategory = view.findViewById(R.id.infoSubcategory);
    infoCollection = view.findViewById(R.id.infoCollection);
    infoBrand = view.findViewById(R.id.infoBrand);
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    Fragment targetFragment = getTargetFragment();
    if (targetFragment == null) targetFragment = getParentFragment();
    if ((targetFragment != null) && (targetFragment instanceof MapLocationListener)) listener = (MapLocationListener) targetFragment;
    if ((listener==null) && (context instanceof MapLocationListener)) listener = (MapLocationListener) context;
  }

  @Override
  public void onDetach() {
    listener = null;
    super.onDetach();
  }

  @Subscribe
  public void onEvent(@NonNull ProductItem item) {
    ProductEntry product = item.getEntry();
    binding.setProduct(product);
    binding.executePendingBindings();
    // Loaders restart only for selected items; an event with select false, as posted after a list
    // reload, updates the binding and labels but leaves the lists with their earlier contents.
    if ((product != null) && (item.isSelected())){
      // Two folders under the dealer's directory, for example for dealer 7:
      // <datasource>/dealers/7/products/files and <datasource>/dealers/7/products/media.
      String[] fileFolders = new String[2];
      Bundle bundle = new Bundle();
      String path = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/products/files".replace("%ID%", String.valueOf(product.getDealerId()));
      fileFolders[0] = path;
      path = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/products/media".replace("%ID%", String.valueOf(product.getDealerId()));
      fileFolders[1] = path;
      bundle.putLong("productId", product.getId());
      bundle.putLong("dealerId", product.getDealerId());
      bundle.putLong("entryId", product.getId());
      bundle.putStringArray("fileFolders", fileFolders);
      // restartLoader replaces any existing loader with the same id, so the previous product's
      // data is dropped and the new bundle is used.
      loaderManager.restartLoader(PRODUCT_BARCODES_ID, bundle, loaderCallbacks);
      loaderManager.restartLoader(PRODUCT_RATES_ID, bundle, loaderCallbacks);
      loaderManager.restartLoader(PRODUCT_BOXES_ID, bundle, loaderCallbacks);
      loaderManager.restartLoader(PRODUCT_FILES_ID, bundle, loaderCallbacks);
    }
    if (product != null) this.productLayout.setVisibility(View.VISIBLE);
    else this.productLayout.setVisibility(View.GONE);
    if (product != null){
      // The user language from parameters is used, falling back to the device locale's language
      // when it is empty.
      String userLanguage = AppUtils.database.selectString("parameters", "value", "parameter", "user_language", "");
      boolean useLanguages = AppUtils.database.selectBoolean("catalogue_parameters", "value1", "name", "USELANG", false);
      String dealerCode = AppUtils.database.selectString("dealers", "code", "id", product.getDealerId());
      if (TextUtils.isEmpty(userLanguage)) userLanguage = Locale.getDefault().getLanguage();
      // By default only unsuffixed filters such as "categories-name" match; with USELANG on, "zh"
      // also accepts the ":cn" suffix and the listed languages accept their own code, while any
      // other language keeps the default.
      String where = "AND filter LIKE '%-name' ";
      if (useLanguages) {
        switch (userLanguage) {
          case "zh":
            where = "AND (filter LIKE '%-name:cn' OR filter LIKE '%-name') ";
            break;
          case "ca":
          case "es":
          case "en":
          case "fr":
          case "de":
          case "it":
          case "pt":
            where = "AND (filter LIKE '%-name:" + userLanguage + "' OR filter LIKE '%-name') ";
            break;
        }
      }
      // from the most specific configuration (user and dealer) to the global one
      String[] statements = {"SELECT filter, value1 FROM catalogue_parameters WHERE user_code = '" + escapeSql(AppUtils.session.user) + "' AND " +
              "dealer_code = '" + escapeSql(dealerCode) + "' AND name = 'INFOFIELDS' " + where + "ORDER BY filter",
              "SELECT filter, value1 FROM catalogue_parameters WHERE user_code = '" + escapeSql(AppUtils.session.user) + "' AND " +
                      "dealer_code = '' AND name = 'INFOFIELDS' " + where + "ORDER BY filter",
              "SELECT filter, value1 FROM catalogue_parameters WHERE user_code = '' AND " +
                      "dealer_code = '" + escapeSql(dealerCode) + "' AND name = 'INFOFIELDS' " + where + "ORDER BY filter",
              "SELECT filter, value1 FROM catalogue_parameters WHERE user_code = '' AND " +
                      "dealer_code = '' AND name = 'INFOFIELDS' " + where + "ORDER BY filter",
      };
      // The loop stops at the first query, from most to least specific, that has a row, leaving c
      // on that first row; cursors without rows are closed before the next query is tried.
      NamedCursor c = null;
      for (String stmt : statements) {
        c = AppUtils.database.queryRow(stmt);
        if (c.moveToFirst()) break;
        c.close();
      }
      // String resources are the default labels, used unless a matching row overrides them.
      String fieldName0 = getString(R.string.category);
      String fieldName1 = getString(R.string.subcategory);
      String fieldName2 = getString(R.string.collection);
      String fieldName3 = getString(R.string.brand);
      // Walks the rows in filter order; for example, "brands-name" sorts before "brands-name:fr",
      // so when both are present the language-specific value is read last and wins.
      while (!c.isAfterLast()) {
        String filter = c.readString("filter");
        // Drops any language suffix, for example "brands-name:fr" becomes "brands-name", so both
        // forms hit the same case.
        filter = filter.substring(0, filter.contains(":") ? filter.indexOf(":") : filter.length());
        switch (filter) {
          case "categories-name":
            fieldName0 = c.readString("value1");
            break;
          case "subcategories-name":
            fieldName1 = c.readString("value1");
            break;
          case "collections-name":
            fieldName2 = c.readString("value1");
            break;
          case "brands-name":
            fieldName3 = c.readString("value1");
            break;
        }
        c.moveToNext();
      }
      c.close();
      this.infoCategory.setText(fieldName0);
      this.infoSubcategory.setText(fieldName1);
      this.infoCollection.setText(fieldName2);
      this.infoBrand.setText(fieldName3);
    }
  }

  // doubles single quotes so the value can be embedded in an SQL string literal
  private static String escapeSql(Object value) {
    // String.valueOf turns a null value into the text "null"; for example O'Brien becomes
    // O''Brien.
    return String.valueOf(value).replace("'", "''");
  }

  @Override
  protected void onSetupViews(@Nullable Bundle savedInstance) {
    binding.setSizeColours(getNavigator());
  }

  @Override
  protected void onSetupAdapter(@Nullable Bundle savedInstance) {}

  @Override
  protected void onBindViews(@Nullable Bundle savedInstance) {
    // One callbacks object serves all four loader ids.
    loaderCallbacks = new LoaderManager.LoaderCallbacks<EntryList>() {
      @NonNull
      @Override
      public Loader<EntryList> onCreateLoader(int id, @Nullable Bundle args) {
        // onFinishSetup reconnects loaders with null args, so an empty bundle is used in that
        // case.
        if (args == null) args = new Bundle();
        Loader<EntryList> loader = null;
        switch (id) {
          case PRODUCT_RATES_ID:
            loader = ratesAdapter.getLoader(requireActivity(), id, args);
            break;
          case PRODUCT_BOXES_ID:
            loader = boxesAdapter.getLoader(requireActivity(), id, args);
            break;
          case PRODUCT_BARCODES_ID:
            // The barcodes loader is generic: the adapter's list query and count query are put
            // into the args as "rawQuery" and "countQuery" for AdapterListLoader.
            String query = barcodesAdapter.getQuery(args);
            args.putString("rawQuery", query);
            query = barcodesAdapter.getCountQuery(args);
            args.putString("countQuery", query);
            loader = new AdapterListLoader(requireActivity(), BarcodeEntry.class, args);
            break;
          default:
            // Any other id, in practice PRODUCT_FILES_ID, gets a file loader that reads the
            // folders from the args.
            loader = new FileListLoader(requireActivity(), args);
            break;
        }
        return loader;
      }

      @Override
      public void onLoadFinished(@NonNull Loader<EntryList> loader, EntryList data) {
        bindResult(loader, data);
      }

      @Override
      public void onLoaderReset(@NonNull Loader<EntryList> loader) {
        // While the activity is not finishing, a reset empties the adapter that belongs to the
        // loader id.
        if (!requireActivity().isFinishing()) {
          RecyclerListAdapter adapter = null;
          switch (loader.getId()) {
            case PRODUCT_RATES_ID:
              adapter = ratesAdapter;
              break;
            case PRODUCT_BOXES_ID:
              adapter = boxesAdapter;
              break;
            case PRODUCT_BARCODES_ID:
              adapter = barcodesAdapter;
              break;
            default:
              adapter = filesAdapter;
              break;
          }
          adapter.swapList(null);
        }
      }

      // Fills the adapter for the id and writes a header with a count badge; for example "Rates"
      // and 3 give "Rates  3 ", with the span from index 6 to 9 covering the second space, the
      // digits and the trailing space.
      public void bindResult(@NonNull Loader<EntryList> loader, @Nullable EntryList data) {
        if (!requireActivity().isFinishing()) {
          RecyclerListAdapter adapter = null;
          String header = "";
          int count = data.getCount();
          MaterialTextView header2 = null;
          ReadOnlySpinner spinner = null;
          switch (loader.getId()) {
            case PRODUCT_RATES_ID:
              header = getString(R.string.rates);
              header2 = headerRates;
              adapter = ratesAdapter;
              break;
            case PRODUCT_BOXES_ID:
              header = getString(R.string.boxes);
              header2 = headerBoxes;
              adapter = boxesAdapter;
              break;
            case PRODUCT_BARCODES_ID:
              header = getString(R.string.barcodes);
              header2 = headerBarcodes;
              spinner = barcodesSpinner;
              adapter = barcodesAdapter;
              break;
            case PRODUCT_FILES_ID:
              header = getString(R.string.files);
              header2 = headerFiles;
              spinner = filesSpinner;
              adapter = filesAdapter;
              break;
            default:
              // An unknown id returns before any view is touched.
              return;
          }
          adapter.swapList(data);
          // Only the spinners hide when there are no results; the rates and boxes lists stay
          // visible.
          if (spinner != null) {
            if (count > 0) spinner.setVisibility(View.VISIBLE);
            else spinner.setVisibility(View.GONE);
          }
          SpannableString text = new SpannableString(header + "  " + count + " ");
          text.setSpan(new RoundedBackgroundSpan(requireActivity(), R.color.material_colorAccent, android.R.color.white),
                  header.length() + 1, header.length() + String.valueOf(count).length() + 3, 33);
          header2.setText(text);
        }
      }
    };
  }

  @Override
  protected void onSetupListeners(@Nullable Bundle savedInstance) {
    // The adapters are created here, before onSetupToolbar attaches them and before any loader
    // callback uses them.
    barcodesAdapter = new BarcodesListAdapter(null, null, null, 0);
    ratesAdapter = new ProductRatesListAdapter(new FlexibleSelector(false), null, null, 0);
    boxesAdapter = new ProductBoxesListAdapter(new FlexibleSelector(false), null, null, 0);
    filesAdapter = new FilesListAdapter(null, null, null, 0, R.layout.list_files);
  }

  @Override
  protected void onSetupToolbar(@Nullable Bundle savedInstance) {
    // Both recycler lists get a vertical linear layout with dividers, and their adapters are
    // attached.
    this.ratesList.setLayoutManager(new LinearLayoutManager(getContext()));
    this.ratesList.addItemDecoration(new DividerItemDecoration(getContext()));
    this.ratesList.setHasFixedSize(true);
    this.ratesList.setAdapter(ratesAdapter);
    this.boxesList.setLayoutManager(new LinearLayoutManager(getContext()));
    this.boxesList.addItemDecoration(new DividerItemDecoration(getContext()));
    this.boxesList.setHasFixedSize(true);
    this.boxesList.setAdapter(boxesAdapter);
    this.barcodesSpinner.setAdapter(barcodesAdapter);
    this.filesSpinner.setAdapter(filesAdapter);

    productImage.setOnClickListener(this::onAddProductClick);
    filesSpinner.setOnItemClickListener(this::onFileItemClick);
  }

  private void onAddProductClick(View target) {
    // Reports the bound product's id to the host under the "ProductsListAdapter" tag.
    if (listener != null) listener.onLocationSaved("ProductsListAdapter", binding.getProduct().getId());
  }

  private void onFileItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Opens the file at the tapped position using its full path.
    AppUtils.openFile(requireActivity(), new File(((FileEntry) filesAdapter.getItem(position)).getFullName()));
  }

  @Override
  protected void onFinishSetup(@Nullable Bundle savedInstance) {
    // Only loaders that already exist are reconnected here, for example after recreation; new
    // loads start only from onEvent.
    loaderManager = LoaderManager.getInstance(this);
    if (!requireActivity().isFinishing()) {
      if (loaderManager.getLoader(PRODUCT_RATES_ID) != null) loaderManager.initLoader(PRODUCT_RATES_ID, null, loaderCallbacks);
      if (loaderManager.getLoader(PRODUCT_BOXES_ID) != null) loaderManager.initLoader(PRODUCT_BOXES_ID, null, loaderCallbacks);
      if (loaderManager.getLoader(PRODUCT_BARCODES_ID) != null) loaderManager.initLoader(PRODUCT_BARCODES_ID, null, loaderCallbacks);
      if (loaderManager.getLoader(PRODUCT_FILES_ID) != null) loaderManager.initLoader(PRODUCT_FILES_ID, null, loaderCallbacks);
    }
  }
}
