/*
 * Runs the product maintenance screen: a MaintenanceFragment list, plus a navigation panel that
 * shows counts per status and offers filter and sort options. One filters Bundle is the shared
 * state. Status levels, tag toggles, picker clicks and sort events all edit it, and then call
 * applyFilters, which restarts count loader 101 and passes the same Bundle to the list fragment. A
 * ProductItem event remembers the selected product and, on a single-pane layout, pushes a details
 * fragment; an empty back stack clears it again. restoreExtraState must fill filters before
 * setupContent and setupMenu read it, and setupMenu must create loaderManager before any
 * applyFilters call.
 */
package com.brinerex.sellforge.maintenance.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.squareup.otto.Subscribe;
import com.google.android.gms.maps.model.LatLng;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.activity.NavigationActivity;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.database.ResultCursor;
import com.brinerex.sellforge.base.dialog.ImageFragment;
import com.brinerex.sellforge.base.dialog.RecyclerListFragment;
import com.brinerex.sellforge.base.loader.ObservableQueryLoader;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.dialogs.ItemPickerDialog;
import com.brinerex.sellforge.model.ReportEntry2;
import com.brinerex.sellforge.maintenance.adapters.BrandsListAdapter;
import com.brinerex.sellforge.maintenance.adapters.CategoriesListAdapter;
import com.brinerex.sellforge.maintenance.adapters.CollectionsListAdapter;
import com.brinerex.sellforge.maintenance.models.ProductEntry;
import com.brinerex.sellforge.maintenance.products.MaintenanceFragment;
import com.brinerex.sellforge.maintenance.products.ProductDetailsFragment;
import com.brinerex.sellforge.maintenance.wrappers.ProductItem;
import com.brinerex.sellforge.adapter.NavigateAdapter;
import com.brinerex.sellforge.utils.AppUtils;

import de.mateware.snacky.Snacky;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

public class ProductsActivity extends NavigationActivity implements NavigationActivity.NavigationHost,
        RecyclerListListeners.MapLocationListener, RecyclerListListeners.ItemEventListener {

    //FRAGMENTS
    private MaintenanceFragment productsFragment;


    //LOADERS
    private LoaderManager.LoaderCallbacks<ResultCursor> loaderCallbacks;
    /**
     * Assigned only in setupMenu, and applyFilters dereferences it, so it stays null until
     * setupMenu has run.
     */
    LoaderManager loaderManager;

    //VARIABLES
    private ProductEntry selectedProduct;
    /**
     * Keys it can hold: "status" (int), "dealerId" (long), "categoryId", "collectionId" or
     * "brandId" (long, from pickers) and "orderBy" (an SQL ORDER BY clause). The same object goes
     * to the loader and the list fragment, and is saved under "headersFilters".
     */
    private Bundle filters;

    /*
     * **********************************************************
     * LIFECYCLE METHODS
     * **********************************************************
     */

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Saved so that restoreExtraState can read it back under the same key when the activity is
        // recreated.
        savedInstanceState.putBundle("headersFilters", filters);
    }

    @Override
    public void onBackStackChanged() {
        super.onBackStackChanged();
        // On a single-pane layout, once the back stack is empty, the remembered product and the
        // list's highlight are both dropped. In multipane they are kept.
        if (!isMultipane() && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            selectedProduct = null;

            if (productsFragment != null) {
                productsFragment.clearSelection();
            }
        }
    }


    /*
     * **********************************************************
     * NAVIGATION COMMUNICATION METHODS
     * **********************************************************
     */

    @Override
    protected void onNavigationReset() {
        setTitleText(getString(R.string.products));
        setSubtitleText(getPresenterTag(), getPresenterCount(), -1);
    }

    @Override
    public void onNavigationLevelChanged(int newLevel) {
        // newLevel is the id of a StatusItem from createPresenterBuilder: -1 means all, 1 means
        // active and 0 means inactive.
        filters.putInt("status", newLevel);

        productsFragment.clearSelection();

        closeNavigation(false);
        // forceReload is false, so besides reloading, the selected product is cleared and the
        // options menu is rebuilt.
        applyFilters(filters, false);
    }

    @Override
    public void onNavigationTagChanged(String tag, boolean isOn) {
        productsFragment.clearSelection();

        // Switching a tag on removes its filter and reverts to the unfiltered list. Switching it
        // off opens a picker, and the chosen value is applied later in onItemClick or
        // onEvent(ReportEntry2).
        if (isOn) {
            filters.remove(tag);
            applyFilters(filters, false);
        } else {
            openFilterPicker(tag);
        }
    }

    @Subscribe
    public void onEvent(ReportEntry2 event) {
        String title = "";

        // Only events titled "orderBy" change filters. Any other title still updates its label,
        // with an empty text, and reapplies the current filters.
        if ("orderBy".equals(event.getTitle())) {
            // The chosen sort position is read from getTimestamp(). For example, 2 stores "ORDER
            // BY p.categories_id ASC" and uses the event path as the label. 0 removes the key and
            // leaves the label text empty. A value outside 0 to 3 leaves filters unchanged.
            switch (event.getTimestamp().intValue()) {
                case 0: //Default
                    filters.remove("orderBy");
                    break;
                case 1: //Código
                    title = event.getPath();
                    filters.putString("orderBy", "ORDER BY p.code ASC");
                    break;
                case 2: //Category
                    title = event.getPath();
                    filters.putString("orderBy", "ORDER BY p.categories_id ASC");
                    break;
                case 3: //Order
                    title = event.getPath();
                    filters.putString("orderBy", "ORDER BY p.vieworder ASC");
                    break;
            }
        }

        setPresenterLabels(event.getTitle(), title);
        applyFilters(filters, false);
    }

    @Subscribe
    public void onEvent(ProductItem wrapper) {
        // Assigned even when the wrapper is deselected, so selectedProduct can become null here.
        selectedProduct = wrapper.getEntry();

        if (wrapper.isSelected()) {
            hideKeyboard();
            supportInvalidateOptionsMenu();
        }

        // Details are pushed only on a single-pane layout, and only if no fragment tagged
        // "ProductFragment" exists yet, so selecting again does not stack a second details screen.
        if (selectedProduct != null && !isMultipane() && getSupportFragmentManager().findFragmentByTag("ProductFragment") == null) {
            navigateTo(R.id.contentFrame, ProductDetailsFragment.newInstance(),
                    getString(R.string.details), selectedProduct.getName());
        }
    }

    /*
     * **********************************************************
     * SETUP METHODS
     * **********************************************************
     */

    @Override
    protected NavigationBuilder createPresenterBuilder() {
        // Header 1 holds the status items, whose ids come back as newLevel. Header 2 holds option
        // items, whose keys come back as the tag in onNavigationTagChanged and are also the filter
        // keys.
        NavigationBuilder builder = new NavigationBuilder(this);
        ArrayList<NavigateAdapter.NavigateItem> items = new ArrayList<>();

        items.add(new NavigateAdapter.HeaderItem(1, ""));
        items.add(new NavigateAdapter.StatusItem(-1, R.drawable.ic_list_black_24dp, R.color.material_colorPrimary, getString(R.string.all_statuses)));
        items.add(new NavigateAdapter.StatusItem(1, R.drawable.ic_menu_done_black_24dp, R.color.material_green, getString(R.string.active_plural)));
        items.add(new NavigateAdapter.StatusItem(0, R.drawable.ic_clear_black__24dp, R.color.material_red, getString(R.string.inactive_plural)));

        items.add(new NavigateAdapter.HeaderItem(2, getString(R.string.filters)));
        items.add(new NavigateAdapter.OptionItem("categoryId", R.drawable.ic_layers_black_24dp, getString(R.string.categories), getString(R.string.all_categories)));

        // The collections and brands options appear only when their tables have at least one row.
        // Categories and sort are always offered.
        if (AppUtils.database.countRows("collections") > 0) {
            items.add(new NavigateAdapter.OptionItem("collectionId",  R.drawable.ic_book_multiple_black_24dp, getString(R.string.collections), getString(R.string.all_collections)));
        }

        if (AppUtils.database.countRows("brands") > 0) {
            items.add(new NavigateAdapter.OptionItem("brandId", R.drawable.ic_widgets_black_24dp, getString(R.string.brands), getString(R.string.all_brands)));
        }

        items.add(new NavigateAdapter.OptionItem("orderBy", R.drawable.ic_menu_sort_black_24dp, getString(R.string.sort), getString(R.string.name)));

        return builder.setItems(items).setNavigationIcon(-1);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

    }

    @Override
    protected void restoreExtraState(Bundle savedInstanceState) {
        // Matches the tag under which setupContent adds the list fragment.
        setDefaultTag("ProductsFragment");

        filters = savedInstanceState.getBundle("headersFilters");

        // On a first launch nothing is saved, so the defaults are status -1 (all) and dealerId -1.
        // openFilterPicker passes that dealerId on to the pickers.
        if (filters == null) {
            filters = new Bundle();
            filters.putInt("status", -1);
            filters.putLong("dealerId", -1);
        }
    }

    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        // Registers this activity so that onBackStackChanged runs when the stack changes.
        getSupportFragmentManager().addOnBackStackChangedListener(this);

        loaderCallbacks = new LoaderManager.LoaderCallbacks<ResultCursor>() {

            @Override
            public void onLoadFinished(Loader<ResultCursor> loader, ResultCursor cursor) {
                onDataLoaded(loader, cursor);
            }

            @Override
            public Loader<ResultCursor> onCreateLoader(int id, Bundle args) {
                // The count query is built from the args Bundle, which is the filters passed to
                // initLoader or restartLoader.
                return new ObservableQueryLoader(ProductsActivity.this, ListQueries.buildProductsStatusQuery(args));
            }

            @Override
            public void onLoaderReset(Loader<ResultCursor> loader) {
            }

            public void onDataLoaded(Loader<ResultCursor> loader, ResultCursor cursor) {
                // Results that arrive after the activity has started finishing are ignored.
                if (!isFinishing()) {
                    int total = 0, count;

                    // All three status counters are zeroed first, so a status missing from the
                    // cursor shows 0 instead of a stale number.
                    setPresenterAmount(-1, 0, BigDecimal.ZERO);
                    setPresenterAmount(1, 0, BigDecimal.ZERO);
                    setPresenterAmount(0, 0, BigDecimal.ZERO);

                    // Each row carries a status and its "numreg" count, and total sums them. For
                    // example, rows (1, 12) and (0, 3) give active 12, inactive 3, and 15 for the
                    // "all" item (-1).
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            count = cursor.getIntValue("numreg");
                            total = total + count;

                            setPresenterAmount(cursor.getIntValue("status"), count, null);
                        } while (cursor.moveToNext());
                    }

                    setPresenterAmount(-1, total, null);
                    setPresenterTitle(1, getResources().getQuantityString(R.plurals.products, total, total));
                    // Redraws the title and subtitle after the new counts are set.
                    onNavigationReset();
                }
            }
        };
    }

    @Override
    protected void setupData(Bundle savedInstanceState) {

    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        // After recreation the FragmentManager has already restored the list under this tag, so a
        // new one is created only when none is found. This avoids adding a second list.
        productsFragment = (MaintenanceFragment) getSupportFragmentManager().findFragmentByTag("ProductsFragment");

        if (productsFragment == null) {
            productsFragment = MaintenanceFragment.newInstance(filters);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.contentFrame, productsFragment, "ProductsFragment");
            // commitNow attaches the fragment synchronously, so it is in place when this method
            // returns.
            transaction.commitNow();
        }

    }

    @Override
    protected void setupMenu(Bundle savedInstanceState) {
        loaderManager = LoaderManager.getInstance(this);

        if (!isFinishing()) {
            // initLoader reuses an existing loader with id 101 if one is alive, for example after
            // a rotation; otherwise it creates one with the current filters.
            loaderManager.initLoader(101, filters, loaderCallbacks);
        }
    }

    /**
     * The given Bundle becomes the shared state; callers in this class pass the same filters
     * object. The count loader is restarted with the new args and the list fragment gets the same
     * Bundle. With forceReload false, the selection is cleared and the menu is rebuilt; with true,
     * both are left alone.
     */
    public void applyFilters(Bundle filters, boolean forceReload) {
        this.filters = filters;

        loaderManager.restartLoader(101, filters, loaderCallbacks);
        if (productsFragment != null) {
            productsFragment.applyFilters(filters, forceReload);
        }

        if (!forceReload) {
            selectedProduct = null;
            supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void onLocationPicked(LatLng location, String title, String iconFile) {

    }


    @Override
    public void onLocationSaved(String id, long productId) {
        boolean foundImage = false;
        // Reads the dealer id from selectedProduct, so a product must be selected when this is
        // called.
        long dealerId = selectedProduct.getDealerId();

        /*
         * **********************************************************
         * We check the folder images and from the database
         * **********************************************************
         */
        String mainPath = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/products/images_main".replace("%ID%", String.valueOf(dealerId));
        // These are the alternate image sources, checked in order. The entry prefixed
        // "from_table#" is checked by a database count instead of a directory listing, and it is
        // still passed on to ImageFragment together with its prefix.
        String[] fileFolders = {
                AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/products/files".replace("%ID%", String.valueOf(dealerId)),
                "from_table#" + AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/products/images_alt".replace("%ID%", String.valueOf(dealerId)),
                AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/products/media".replace("%ID%", String.valueOf(dealerId))
        };
        String fileName;

        // The main image must be named "<productId>.jpg" inside mainPath.
        fileName = productId + ".jpg";

        //Primero probamos con la imagen principal.
        if (new File(mainPath +"/"+ fileName).exists()) {
            foundImage = true;
        } else {
            //Luego, las imágenes alternas: archivos, tabla y multimedia.
            for (String path : fileFolders) {
                if (path.startsWith("from_table#")) {
                    // Counts the rows for this dealer and product in _products_images_alt, using 0
                    // as the default.
                    int count = AppUtils.database.selectInteger("_products_images_alt", "COUNT(*)",
                            new String[]{"dealers_id", "products_id"}, new long[]{dealerId, productId}, 0
                    );

                    if (count > 0) {
                        foundImage = true;
                        break;
                    }
                } else {
                    File folder = new File(path);
                    // Matches file names that start with "<productId>_". For example, product 42
                    // matches "42_front.jpg" but not "420_a.jpg". listFiles returns null when the
                    // folder is missing, and that case is treated as no match.
                    File[] finalArray = folder.listFiles((file, s) -> s.startsWith(productId + "_"));

                    if (finalArray != null && finalArray.length > 0) {
                        foundImage = true;
                        break;
                    }
                }
            }
        }

        // If no source has an image, a snackbar is shown. Otherwise ImageFragment opens with the
        // dealer, the product and all the paths.
        if (!foundImage) {
            Snacky.builder()
                    .setActivity(this)
                    .setText(R.string.without_images)
                    .info()
                    .show();
        } else {
            Bundle extras = new Bundle();
            extras.putLong("entryId", productId);
            extras.putLong("dealerId", dealerId);
            extras.putLong("productId", productId);
            extras.putString("mainPath", mainPath);
            extras.putStringArray("fileFolders", fileFolders);
            extras.putBoolean("removeId", true);

            navigateTo(R.id.rootView, ImageFragment.newInstance(extras), "", "");
        }
    }

    @Override
    public void onListChanged(RecyclerListAdapter adapter) {

    }

    @Override
    public void onItemClick(RecyclerListAdapter adapter, RecyclerListBaseObservable clicked) {
        // getParam gives the filter key. For example, CategoriesListAdapter returns "categoryId",
        // which is also the navigation tag, so the picked id replaces that filter.
        filters.putLong(adapter.getParam(), clicked.getId());
        setPresenterLabels(adapter.getParam(), clicked.getName());

        // Leaves the picker screen by popping the top back stack entry, then reloads with the new
        // filter.
        getSupportFragmentManager().popBackStack();
        applyFilters(filters, false);
    }

    @Override
    public void onItemLongClick(RecyclerListAdapter adapter, RecyclerListBaseObservable longClicked) {

    }

    /**
     * Every picker gets the current dealerId and status 1. The sort choice opens an
     * ItemPickerDialog instead, and the result is handled in onEvent(ReportEntry2) under the
     * "orderBy" title. An unknown section does nothing.
     */
    private void openFilterPicker(String section) {
        Bundle extras = new Bundle();
        extras.putLong("dealerId", filters.getLong("dealerId"));
        extras.putInt("status", 1);

        switch (section) {
            case "categoryId":
                navigateTo(R.id.rootView, RecyclerListFragment.newInstance(extras, 128, 1, CategoriesListAdapter.class), "", "");
                break;
            case "collectionId":
                navigateTo(R.id.rootView, RecyclerListFragment.newInstance(extras, 128, 1, CollectionsListAdapter.class), "", "");
                break;
            case "brandId":
                navigateTo(R.id.rootView, RecyclerListFragment.newInstance(extras, 128, 1, BrandsListAdapter.class), "", "");
                break;
            case "orderBy":
                ItemPickerDialog.newInstance("orderBy", R.drawable.ic_menu_sort_black_24dp,
                        R.array.products_sort_drawables, R.array.products_sort_texts)
                        .show(getSupportFragmentManager(), "ArrayListDialogFragment");
                break;
        }
    }

}
