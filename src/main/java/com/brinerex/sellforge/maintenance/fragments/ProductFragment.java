/*
 * Shows one product's details. An Otto event delivers the product, which is bound to the
 * data-binding layout, and four loaders fill the rates and boxes lists and the barcodes and files
 * spinners. The setup hooks build the adapters, one shared loader callback object and the loader
 * manager. onEvent then restarts the loaders with the product's ids and folder paths, and each
 * finished load swaps its list into the matching adapter and rewrites a header with the row count.
 * The same event looks up the labels for category, subcategory, collection and brand in catalogue
 * parameters. Image taps go to a listener taken from the target fragment, the parent fragment or
 * the host context.
 */
package com.brinerex.sellforge.maintenance.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.brinerex.sellforge.adapters.SimpleDividerItemDecoration;
import com.brinerex.sellforge.base.adapters.AdapterList;
import com.brinerex.sellforge.base.adapters.FilesListAdapter;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.database.ExtendedCursor;
import com.brinerex.sellforge.base.fragments.NavigateFragment;
import com.brinerex.sellforge.base.loaders.FilesLoader;
import com.brinerex.sellforge.base.loaders.SQLiteListLoader;
import com.brinerex.sellforge.base.models.FileEntry;
import com.brinerex.sellforge.base.models.RecyclerListHelper;
import com.brinerex.sellforge.databinding.FragmentProductBinding;
import com.brinerex.sellforge.maintenance.adapters.BarcodesListAdapter;
import com.brinerex.sellforge.maintenance.adapters.ProductBoxesListAdapter;
import com.brinerex.sellforge.maintenance.adapters.ProductRatesListAdapter;
import com.brinerex.sellforge.maintenance.events.ProductEntryEvent;
import com.brinerex.sellforge.maintenance.models.BarcodeEntry;
import com.brinerex.sellforge.maintenance.models.ProductEntry;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.widget.ReadOnlySpinner;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.Locale;

public class ProductFragment extends NavigateFragment {

    public static final String TAG = "ProductFragment";

    /**
     * One callback object serves all four loader ids: 1001 rates, 1002 boxes, 1003 barcodes and
     * 1004 files. It switches on the loader id to pick the adapter and views.
     */
    private LoaderManager.LoaderCallbacks<AdapterList> loaderCallbacks;
    private BarcodesListAdapter barcodesAdapter;
    private ProductRatesListAdapter ratesAdapter;
    private ProductBoxesListAdapter boxesAdapter;
    private FilesListAdapter filesAdapter;
    /**
     * Stays null when neither the target fragment, the parent fragment nor the context implements
     * the interface. Image clicks are then ignored.
     */
    private RecyclerListHelper.OnImageListener imageListener;

    private FragmentProductBinding binding;

    /**
     * Assigned in setupLoaders; onEvent relies on it already being set when it restarts loaders.
     */
    private LoaderManager loaderManager;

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

    @NonNull
    public static ProductFragment newInstance() {
        return new ProductFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The target fragment takes priority over the parent fragment. The context is tried only
        // if neither fragment supplied a listener.
        Fragment target = getTargetFragment();
        if (target == null) {
            target = getParentFragment();
        }
        if (target != null && target instanceof RecyclerListHelper.OnImageListener) {
            imageListener = (RecyclerListHelper.OnImageListener) target;
        }
        if (imageListener == null && context instanceof RecyclerListHelper.OnImageListener) {
            imageListener = (RecyclerListHelper.OnImageListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentProductBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        // The listener may be the host activity, so dropping it here means this fragment holds no
        // reference to it after detaching.
        imageListener = null;
        super.onDetach();
    }

    @Subscribe
    public void onEvent(ProductEntryEvent event) {
        // A null product hides the product layout, but it is still passed to the binding so the
        // bound views are cleared.
        ProductEntry product = event.getProduct();

        binding.setProduct(product);
        binding.executePendingBindings();

        // Loaders restart only when the event has the create flag; other events only rebind and
        // refresh the labels. For dealer id 7 the folders become
        // "<datasource>/dealers/7/products/files" and ".../media".
        if (product != null && event.isCreateCalled()) {
            String files = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/products/files".replace("%ID%", String.valueOf(product.getDealerId()));
            String media = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/products/media".replace("%ID%", String.valueOf(product.getDealerId()));

            Bundle args = new Bundle();
            args.putLong("productId", product.getId());
            args.putLong("dealerId", product.getDealerId());
            // productId and entryId both carry the product id, and fileFolders is read by the
            // files loader. restartLoader drops any earlier results for that id, so a new product
            // never shows stale rows.
            args.putLong("entryId", product.getId());
            args.putStringArray("fileFolders", new String[]{files, media});

            loaderManager.restartLoader(1003, args, loaderCallbacks);
            loaderManager.restartLoader(1001, args, loaderCallbacks);
            loaderManager.restartLoader(1002, args, loaderCallbacks);
            loaderManager.restartLoader(1004, args, loaderCallbacks);
        }

        if (product != null) {
            productLayout.setVisibility(View.VISIBLE);
        } else {
            productLayout.setVisibility(View.GONE);
        }

        if (product != null) {
            // The stored user language is used first. The device locale is used only when that
            // value is empty and multilingual catalogues are enabled.
            String country = AppUtils.db.getSingleStringValue("parameters", "value",
                    "parameter", "user_language", "");
            // By default only untranslated rows match, that is filters ending in "-name" with no
            // language suffix.
            String else_categories = "AND filter LIKE '%-name' ";
            String categories = else_categories;

            boolean multilang = AppUtils.db.getBooleanValue("catalogue_parameters", "value1",
                    "name", "USELANG", false);
            String dealerCode = AppUtils.db.getSingleStringValue("dealers", "code", "id",
                    product.getDealerId());

            // get translation of categories if enabled and defined
            if (multilang) {
                if (TextUtils.isEmpty(country)) {
                    country = Locale.getDefault().getLanguage();
                }
                switch (country) {
                    case "ca":
                    case "es":
                    case "de":
                    case "en":
                    case "fr":
                    case "it":
                    case "pt":
                        // The translated and plain rows both match. ORDER BY filter puts
                        // "categories-name" before "categories-name:fr", because the plain name is
                        // a prefix. The translated value is therefore read later and overwrites
                        // the plain one in the loop below.
                        categories = "AND (filter LIKE '%-name:" + country + "' OR filter LIKE '%-name') ";
                        break;
                    case "zh":
                        // Chinese uses the suffix "cn" rather than the locale code "zh". Any other
                        // language gets only untranslated rows.
                        categories = "AND (filter LIKE '%-name:cn' OR filter LIKE '%-name') ";
                        break;
                    default:
                        categories = else_categories;
                        break;
                }
            } else {
                categories = else_categories;
            }

            // quote characters are doubled so the values stay inside their SQL literals
            String userCode = String.valueOf(AppUtils.session.user).replace("'", "''");
            String safeDealerCode = String.valueOf(dealerCode).replace("'", "''");

            // get infofields values
            String[] queries = new String[4];
            queries[0] = "SELECT filter, value1 FROM catalogue_parameters WHERE user_code = '" + userCode + "' AND dealer_code = '" + safeDealerCode + "' AND name = 'INFOFIELDS' " + categories + "ORDER BY filter";
            queries[1] = "SELECT filter, value1 FROM catalogue_parameters WHERE user_code = '" + userCode + "' AND dealer_code = '' AND name = 'INFOFIELDS' " + categories + "ORDER BY filter";
            queries[2] = "SELECT filter, value1 FROM catalogue_parameters WHERE user_code = '' AND dealer_code = '" + safeDealerCode + "' AND name = 'INFOFIELDS' " + categories + "ORDER BY filter";
            queries[3] = "SELECT filter, value1 FROM catalogue_parameters WHERE user_code = '' AND dealer_code = '' AND name = 'INFOFIELDS' " + categories + "ORDER BY filter";
            ExtendedCursor cursor = null;
            // The first query that returns a row wins, and its cursor stays open on the first row.
            // Cursors from queries with no rows are closed before the next query is tried.
            for (String query : queries) {
                cursor = AppUtils.db.getDataExtended(query);
                if (cursor.moveToFirst()) {
                    break;
                }
                cursor.close();
            }
            // The string resources are the defaults. Each one is kept unless a matching row
            // replaces it.
            String category = getString(R.string.category);
            String subcategory = getString(R.string.subcategory);
            String collection = getString(R.string.collection);
            String brand = getString(R.string.brand);
            while (!cursor.isAfterLast()) {
                String filter = cursor.getString("filter");
                // The language suffix is cut off before matching, so "categories-name:fr" and
                // "categories-name" both give the key "categories-name". A filter with no colon is
                // used whole.
                String key = filter.substring(0,
                        !filter.contains(":") ? filter.length() : filter.indexOf(":"));
                switch (key) {
                    case "categories-name":
                        category = cursor.getString("value1");
                        break;
                    case "subcategories-name":
                        subcategory = cursor.getString("value1");
                        break;
                    case "collections-name":
                        collection = cursor.getString("value1");
                        break;
                    case "brands-name":
                        brand = cursor.getString("value1");
                        break;
                    // Rows for other info fields are skipped.
                    default:
                        break;
                }
                cursor.moveToNext();
            }
            cursor.close();

            infoCategory.setText(category);
            infoSubcategory.setText(subcategory);
            infoCollection.setText(collection);
            infoBrand.setText(brand);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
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
    protected void setupAdapters(@NonNull Bundle savedInstanceState) {
        // Every adapter starts with no data. Its list arrives later through swapList in
        // onLoadFinished.
        barcodesAdapter = new BarcodesListAdapter(null, null, null, 0);
        ratesAdapter = new ProductRatesListAdapter(new FlexibleSelector(false), null, null, 0);
        boxesAdapter = new ProductBoxesListAdapter(new FlexibleSelector(false), null, null, 0);
        filesAdapter = new FilesListAdapter(null, null, null, 0, R.layout.list_files);
    }

    @Override
    protected void setupCallbacks(@NonNull Bundle savedInstanceState) {
        loaderCallbacks = new LoaderManager.LoaderCallbacks<AdapterList>() {
            @Override
            public void onLoadFinished(@NonNull Loader<AdapterList> loader, AdapterList list) {
                // Results that arrive while the activity is finishing are dropped, because
                // getString and requireActivity below need a live host.
                if (!requireActivity().isFinishing()) {
                    String headerString = null;
                    TextView header = null;
                    ReadOnlySpinner attachedView = null;
                    RecyclerListAdapter adapter = null;
                    int resultCount = list.count();

                    // An unknown id returns before any adapter is touched. Only barcodes and files
                    // have a spinner that is hidden when empty.
                    switch (loader.getId()) {
                        case 1001:
                            headerString = getString(R.string.rates);
                            header = headerRates;
                            adapter = ratesAdapter;
                            break;
                        case 1002:
                            headerString = getString(R.string.boxes);
                            header = headerBoxes;
                            adapter = boxesAdapter;
                            break;
                        case 1003:
                            headerString = getString(R.string.barcodes);
                            header = headerBarcodes;
                            attachedView = barcodesSpinner;
                            adapter = barcodesAdapter;
                            break;
                        case 1004:
                            headerString = getString(R.string.files);
                            header = headerFiles;
                            attachedView = filesSpinner;
                            adapter = filesAdapter;
                            break;
                        default:
                            return;
                    }
                    adapter.swapList(list);
                    if (attachedView != null) {
                        if (resultCount > 0) {
                            attachedView.setVisibility(View.VISIBLE);
                        } else {
                            attachedView.setVisibility(View.GONE);
                        }
                    }
                    // The count is padded with spaces so the rounded background has margins. For
                    // "Rates" and 12 rows the text is "Rates  12 " and the span runs from 6 to 10,
                    // covering " 12 ". The span end is the full text length, so the formula must
                    // change if the padding changes.
                    SpannableString span = new SpannableString(headerString + "  " + resultCount + " ");
                    span.setSpan(new RoundedBackgroundSpan(requireActivity(),
                                    R.color.material_colorAccent, android.R.color.white),
                            headerString.length() + 1,
                            headerString.length() + 3 + String.valueOf(resultCount).length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    header.setText(span);
                }
            }

            @Override
            @NonNull
            public Loader<AdapterList> onCreateLoader(int id, Bundle arguments) {
                // setupLoaders passes null arguments when it reattaches existing loaders, so an
                // empty bundle keeps the adapter and loader code from reading a null bundle.
                if (arguments == null) {
                    arguments = new Bundle();
                }
                switch (id) {
                    case 1001:
                        return ratesAdapter.getLoader(requireActivity(), id, arguments);
                    case 1002:
                        return boxesAdapter.getLoader(requireActivity(), id, arguments);
                    case 1003:
                        // The barcode adapter builds the SQL from the ids in the arguments. That
                        // SQL is stored back into the same bundle for the generic
                        // SQLiteListLoader, which maps rows to BarcodeEntry.
                        arguments.putString("rawQuery", barcodesAdapter.getQuery(arguments));
                        arguments.putString("countQuery", barcodesAdapter.getCountQuery(arguments));
                        return new SQLiteListLoader(requireActivity(), BarcodeEntry.class, arguments);
                    case 1004:
                    // Id 1004 and any unexpected id both create a files loader, which reads the
                    // fileFolders array.
                    default:
                        return new FilesLoader(requireActivity(), arguments);
                }
            }

            @Override
            public void onLoaderReset(@NonNull Loader<AdapterList> loader) {
                // As in onLoadFinished, id 1004 and any unknown id share the files branch.
                // Clearing the list with null stops the adapter from holding data the loader is
                // releasing.
                if (!requireActivity().isFinishing()) {
                    RecyclerListAdapter adapter;
                    switch (loader.getId()) {
                        case 1001:
                            adapter = ratesAdapter;
                            break;
                        case 1002:
                            adapter = boxesAdapter;
                            break;
                        case 1003:
                            adapter = barcodesAdapter;
                            break;
                        case 1004:
                        default:
                            adapter = filesAdapter;
                            break;
                    }
                    adapter.swapList(null);
                }
            }
        };
    }

    @Override
    protected void setupLoaders(@NonNull Bundle savedInstanceState) {
        Loader loader;
        // Only loaders that already exist are reconnected here, for example ones the LoaderManager
        // kept across a recreation, so their cached results are delivered again. New loaders are
        // started only by onEvent.
        loaderManager = LoaderManager.getInstance(this);
        if (!requireActivity().isFinishing()) {
            loader = loaderManager.getLoader(1001);
            if (loader != null) {
                // initLoader with null arguments reuses the existing loader and its original
                // arguments, so the product ids are not needed here.
                loaderManager.initLoader(1001, null, loaderCallbacks);
            }
            loader = loaderManager.getLoader(1002);
            if (loader != null) {
                loaderManager.initLoader(1002, null, loaderCallbacks);
            }
            loader = loaderManager.getLoader(1003);
            if (loader != null) {
                loaderManager.initLoader(1003, null, loaderCallbacks);
            }
            loader = loaderManager.getLoader(1004);
            if (loader != null) {
                loaderManager.initLoader(1004, null, loaderCallbacks);
            }
        }
    }

    @Override
    protected void setupFragments(@NonNull Bundle savedInstanceState) {
        // nothing to do here
    }

    @Override
    protected void setupVars(@NonNull Bundle savedInstanceState) {
        // The image loader must be set on the binding before a product is bound, so the image
        // views can load pictures.
        binding.setImageLoader(getImageLoader());
    }

    @Override
    protected void setupViews(@NonNull Bundle savedInstanceState) {
        ratesList.setLayoutManager(new LinearLayoutManager(getContext()));
        ratesList.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        // Fixed size lets RecyclerView skip a full relayout when adapter contents change. The list
        // height does not depend on its rows.
        ratesList.setHasFixedSize(true);
        ratesList.setAdapter(ratesAdapter);
        boxesList.setLayoutManager(new LinearLayoutManager(getContext()));
        boxesList.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        boxesList.setHasFixedSize(true);
        boxesList.setAdapter(boxesAdapter);
        barcodesSpinner.setAdapter(barcodesAdapter);
        filesSpinner.setAdapter(filesAdapter);

        productImage.setOnClickListener(view -> {
            if (imageListener != null) {
                // binding.getProduct() is the product from the last event. The tag names the
                // adapter type whose images the listener should show for that id.
                imageListener.onImageClick("ProductsListAdapter", binding.getProduct().getId());
            }
        });

        // adapterPosition indexes the files adapter, whose items are FileEntry objects from the
        // files loader. The full name is used as the path of the file to open.
        filesSpinner.setOnItemClickListener((view, attachedView, adapterPosition, childPosition) ->
                AppUtils.openFile(requireActivity(), new File(((FileEntry) filesAdapter.getItem(adapterPosition)).getFullName())));
    }

    @Override
    public int getNavigateIcon() {
        return 2;
    }

    @Override
    public String getFragmentTag() {
        return ProductFragment.TAG;
    }
}
