/*
 * Shows counts of log files in three categories (customer data, product data, product images),
 * with an optional dealer filter. All state lives in one filter Bundle. restoreExtraState restores
 * it or builds a default, loader 101 counts files with it, and navigation or dealer choices edit
 * it in place. applyFilters then posts it as a HeadersQueryEvent. setupContent and setupMenu read
 * filterParams, so they rely on restoreExtraState having run, and initLoader relies on
 * setupListeners having created loaderCallbacks. processLogs fills the per-category counts and the
 * fileNames prefixes, then picks containsFilter for the currently selected category.
 */
package com.brinerex.sellforge.main.activities;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.squareup.otto.Subscribe;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.activity.NavigationActivity;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.database.ResultCursor;
import com.brinerex.sellforge.base.dialog.RecyclerListFragment;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.reports.events.HeadersQueryEvent;
import com.brinerex.sellforge.main.dialogs.UpdateLogsFragment;
import com.brinerex.sellforge.main.loaders.LogsLoader;
import com.brinerex.sellforge.maintenance.adapters.DealersListAdapter;
import com.brinerex.sellforge.adapter.NavigateAdapter.HeaderItem;
import com.brinerex.sellforge.adapter.NavigateAdapter.NavigateItem;
import com.brinerex.sellforge.adapter.NavigateAdapter.OptionItem;
import com.brinerex.sellforge.adapter.NavigateAdapter.StatusItem;
import com.brinerex.sellforge.orders.events.ScanEvent;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.SharedClientHolder;

import java.util.ArrayList;

public class UpdateLogsActivity extends NavigationActivity
        implements NavigationActivity.NavigationHost, RecyclerListListeners.ItemEventListener {

    //region Fields

    private String[] fileNames = new String[3];
    /**
     * Holds "containsFilter", "filePath" and an optional "dealerId"; it is saved under
     * "headersFilters" so a recreated activity keeps the same filters.
     */
    private Bundle filterParams;
    /**
     * Created in setupListeners and used with loader id 101 in every initLoader and restartLoader
     * call.
     */
    private LoaderManager.LoaderCallbacks<ResultCursor> loaderCallbacks;

    //endregion


    @Override
    protected void setupViews(Bundle savedInstanceState) {

    }

    //region Protected Methods

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBundle("headersFilters", filterParams);
    }

    @Override
    protected void onNavigationReset() {
        setTitleText(getString(R.string.updater_log));
        setSubtitleText(getPresenterTag(), getPresenterCount(), -1);
    }

    //endregion

    //region Presenter Builder

    @Subscribe
    public void onEvent(ScanEvent args) {
        // Only CLICK events react; a "dealerId" code stores the id and its label, and any CLICK
        // closes the top back-stack entry and recounts.
        if (args.getKind() == ScanEvent.Kind.CLICK) {
            if ("dealerId".equals(args.getCode())) {
                filterParams.putLong("dealerId", args.getId());
                setPresenterLabels("dealerId", args.getValue());
            }
            getSupportFragmentManager().popBackStack();
            LoaderManager.getInstance(this)
                    .restartLoader(101, filterParams, loaderCallbacks);
        }
    }

    @Override
    protected NavigationBuilder createPresenterBuilder() {
        NavigationBuilder builder = new NavigationBuilder(this);
        ArrayList<NavigateItem> items = new ArrayList<>();

        items.add(new HeaderItem(0, ""));
        // Status item ids 0 to 2 are the indexes processLogs passes to setPresenterAmount and the
        // slots of fileNames, which onNavigationLevelChanged and getPresenterId also index; a
        // fourth category would need a fourth fileNames slot.
        items.add(new StatusItem(0
                , R.drawable.ic_menu_customers_black_24dp
                , R.color.material_green, getString(R.string.customers_data)));
        items.add(new StatusItem(1
                , R.drawable.ic_cube_black_24dp
                , R.color.material_colorPrimary, getString(R.string.products_data)));
        items.add(new StatusItem(2
                , R.drawable.ic_photo_camera_black_24dp
                , R.color.material_blue, getString(R.string.products_image)));
        items.add(new HeaderItem(1, getString(R.string.filters)));
        // The tag "dealerId" is the same key stored in filterParams by onEvent and removed on
        // reselect in onNavigationTagChanged.
        items.add(new OptionItem("dealerId"
                , R.drawable.ic_business_center_black_24dp
                , getString(R.string.dealers), getString(R.string.all_dealers)));

        return builder
                .setItems(items)
                .setNavigationIcon(0);
    }

    //endregion

    //region Public Methods

    public void applyFilters(Bundle bundle, boolean reselect) {
        // The field is replaced by the given Bundle before posting, so later edits and loader
        // restarts use it; subscribers on the shared client receive the filters and the reselect
        // flag.
        filterParams = bundle;
        SharedClientHolder.getClient().post(new HeadersQueryEvent(filterParams, reselect));
        onNavigationReset();
    }

    //endregion

    //region Overrides

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        // The fragment manager may already have restored the fragment after recreation; adding
        // only when the tag is missing avoids a duplicate, and commitNow attaches it before the
        // next setup step.
        if (getSupportFragmentManager().findFragmentByTag("UpdateLogsFragment") == null) {
            UpdateLogsFragment fragment = UpdateLogsFragment.newInstance(filterParams);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            transaction.add(R.id.contentFrame, fragment, "UpdateLogsFragment");
            transaction.commitNow();
        }
    }

    @Override
    protected void setupMenu(Bundle savedInstanceState) {
        // initLoader reuses a surviving loader 101, while the restartLoader calls elsewhere force
        // a fresh count with the current filters.
        LoaderManager.getInstance(this)
                .initLoader(101, filterParams, loaderCallbacks);
    }

    @Override
    protected void restoreExtraState(Bundle savedInstanceState) {
        setDefaultTag("UpdateLogsFragment");

        // With no saved filters, the default shows customer data files from the current
        // datasource's "logs" folder.
        filterParams = savedInstanceState.getBundle("headersFilters");
        if (filterParams == null) {
            filterParams = new Bundle();
            filterParams.putString("containsFilter", "dat_customers");
            filterParams.putString("filePath", AppUtils.getCurrentDatasourcePath() + "/logs");
        }
    }

    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        getSupportFragmentManager().addOnBackStackChangedListener(this);

        loaderCallbacks = new LoaderManager.LoaderCallbacks<ResultCursor>() {
            @NonNull
            @Override
            public Loader<ResultCursor> onCreateLoader(int id, Bundle args) {
                // The loader reads the filterParams field, not args, and receives -1 when no
                // dealer is chosen.
                return new LogsLoader(UpdateLogsActivity.this
                        , filterParams.getLong("dealerId", -1));
            }

            @Override
            public void onLoadFinished(@NonNull Loader<ResultCursor> loader
                    , ResultCursor cursor) {
                processLogs(loader, cursor);
            }

            @Override
            public void onLoaderReset(@NonNull Loader<ResultCursor> loader) {

            }

            // Each row's type picks a category slot, and unknown types only add to the total.
            // Example: rows customer_data 3, product_data 2 and product_image 5 give the amounts
            // 3, 2 and 5 and totalFiles 10 as the plural quantity.
            public void processLogs(@NonNull Loader<ResultCursor> loader, ResultCursor data) {
                int totalFiles = 0;
                if (data.moveToFirst()) {
                    while (!data.isAfterLast()) {
                        switch (data.getStringValue("type")) {
                            case "customer_data":
                                setPresenterAmount(0, data.getIntValue("file_count"), null);
                                fileNames[0] = data.getStringValue("file_names");
                                break;
                            case "product_data":
                                setPresenterAmount(1, data.getIntValue("file_count"), null);
                                fileNames[1] = data.getStringValue("file_names");
                                break;
                            case "product_image":
                                setPresenterAmount(2, data.getIntValue("file_count"), null);
                                fileNames[2] = data.getStringValue("file_names");
                                break;
                        }
                        totalFiles += data.getIntValue("file_count");

                        data.moveToNext();
                    }
                }
                // Without a dealer filter, the fixed prefixes replace any file_names from the
                // loader, so each category matches all of its files.
                if (!filterParams.containsKey("dealerId")) {
                    fileNames[0] = "dat_customers";
                    fileNames[1] = "dat_products";
                    fileNames[2] = "fil_products";
                }
                setPresenterTitle(0, getResources().getQuantityString(
                        R.plurals.files, totalFiles, totalFiles));
                // The currently selected category's name list becomes the filter that the posted
                // query uses.
                filterParams.putString("containsFilter", fileNames[getPresenterId()]);
                applyFilters(filterParams, false);
            }
        };
    }

    @Override
    protected void setupData(Bundle savedInstanceState) {

    }

    @Override
    public void onListChanged(RecyclerListAdapter adapter) {

    }

    @Override
    public void onNavigationLevelChanged(int level) {
        // The level indexes fileNames directly, so it must be 0, 1 or 2.
        filterParams.putString("containsFilter", fileNames[level]);
        closeNavigation(false);
        supportInvalidateOptionsMenu();
        applyFilters(filterParams, false);
    }

    @Override
    public void onNavigationTagChanged(String tag, boolean reselect) {
        // Reselecting the option clears its filter key and label and recounts; a first selection
        // opens the dealer list to choose from.
        if (reselect) {
            filterParams.remove(tag);
            setPresenterLabels(tag, "");
            LoaderManager.getInstance(this)
                    .restartLoader(101, filterParams, loaderCallbacks);
        } else {
            Bundle args = new Bundle();
            args.putInt("status", -1);
            navigateTo(R.id.rootView, RecyclerListFragment.newInstance(args
                    , 128, 1, DealersListAdapter.class), "", "");
        }
    }

    @Override
    public void onItemClick(RecyclerListAdapter adapter,
                            RecyclerListBaseObservable item) {
        // The adapter's param names the filter key, and the item's id and name become its value
        // and label.
        filterParams.putLong(adapter.getParam(), item.getId());
        setPresenterLabels(adapter.getParam(), item.getName());
        // The list picker is popped before the recount so the content view is back in front.
        getSupportFragmentManager().popBackStack();
        LoaderManager.getInstance(this)
                .restartLoader(101, filterParams, loaderCallbacks);
    }

    @Override
    public void onItemLongClick(RecyclerListAdapter adapter,
                                RecyclerListBaseObservable item) {
    }

    //endregion
}
