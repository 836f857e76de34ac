/*
 * Coordinates the catalogue screen around a bus: fragments report user actions as events, and the
 * activity turns them into loader restarts, model changes, panels and dialogs. The loaded state
 * lives in the fields order, catalogue, index and items. Each is set by its loader's
 * onLoadFinished, which then starts the next stage, and the @Produce methods replay that state to
 * any fragment that subscribes later. loadIndex is the single point that discards the items and
 * rebuilds from the index, and indexQuery lets catalogue changes skip that rebuild when the query
 * did not change. The lock state is shared through AppGlobal and checked before the screen is
 * left.
 */
package com.brinerex.sellforge.catalogue.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.brinerex.materialwidgets.pickers.MaterialPickerBuilder;
import com.brinerex.materialwidgets.pickers.NumberPickerDialogFragment;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.activity.BaseActivity;
import com.brinerex.sellforge.catalogue.CatalogueClickPayload;
import com.brinerex.sellforge.catalogue.CatalogueHelper;
import com.brinerex.sellforge.catalogue.actions.CatalogueActionsPopup;
import com.brinerex.sellforge.catalogue.events.BaseCatalogueFindFilterFragmentEvent;
import com.brinerex.sellforge.catalogue.events.BaseCatalogueSummaryOrderFragmentEvent;
import com.brinerex.sellforge.catalogue.events.BaseEvent;
import com.brinerex.sellforge.catalogue.events.BrandEvent;
import com.brinerex.sellforge.catalogue.events.CatalogueDealersEvent;
import com.brinerex.sellforge.catalogue.events.CatalogueMenuFragmentEvent;
import com.brinerex.sellforge.catalogue.events.CataloguePopupEvent;
import com.brinerex.sellforge.catalogue.events.CataloguesEvent;
import com.brinerex.sellforge.catalogue.events.ChangeEvent;
import com.brinerex.sellforge.catalogue.events.ProductEvent;
import com.brinerex.sellforge.catalogue.events.StateWrapper;
import com.brinerex.sellforge.catalogue.events.ViewRequest;
import com.brinerex.sellforge.catalogue.fragments.CatalogueDealersFragment;
import com.brinerex.sellforge.catalogue.fragments.CatalogueFavoritesFragment;
import com.brinerex.sellforge.catalogue.fragments.CatalogueFilterFragment;
import com.brinerex.sellforge.catalogue.fragments.CatalogueFindFragment;
import com.brinerex.sellforge.catalogue.fragments.CatalogueFragment;
import com.brinerex.sellforge.catalogue.fragments.CatalogueHistoricFragment;
import com.brinerex.sellforge.catalogue.fragments.CatalogueMenuFragment;
import com.brinerex.sellforge.catalogue.fragments.CatalogueRootsFragment2;
import com.brinerex.sellforge.catalogue.fragments.CatalogueSummaryFragment;
import com.brinerex.sellforge.catalogue.fragments.ChangeTermsDialogFragment;
import com.brinerex.sellforge.catalogue.fragments.ProductInfoDialogFragment;
import com.brinerex.sellforge.catalogue.loaders.CatalogueItemsLoader;
import com.brinerex.sellforge.catalogue.loaders.CatalogueSummaryLoader;
import com.brinerex.sellforge.catalogue.loaders.OrderCatalogueLoader;
import com.brinerex.sellforge.catalogue.models.CatalogueModel;
import com.brinerex.sellforge.catalogue.models.ItemBuffer;
import com.brinerex.sellforge.catalogue.models.OrderLineViewModel;
import com.brinerex.sellforge.catalogue.models.ProductCatalogueIndex;
import com.brinerex.sellforge.main.dialogs.UnlockDialog;
import com.brinerex.sellforge.orders.events.OrderEvent;
import com.brinerex.sellforge.orders.loaders.OrderLoader;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.orders.models.OrderLine2;
import com.brinerex.sellforge.tasks.TaskStatusListener;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.SharedClientHolder;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import de.mateware.snacky.Snacky;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Catalogue screen of an order, opened from the order screens (action_catalogue) with the extras
 * orderId, dealerId, customerId and idsCustomer, for a result.
 *
 * It loads the order (OrderLoader), its catalogue (OrderCatalogueLoader), the catalogue index
 * (CatalogueSummaryLoader) and the grid items (CatalogueItemsLoader) one after the other and posts
 * each on the bus for the grid (CatalogueFragment), the bottom menu (CatalogueMenuFragment) and the
 * panel fragments opened from that menu. Quantities chosen in the actions popup go to the order
 * through the grid's applyQuantity, so the demo line limit of the order model applies.
 *
 * Lock mode keeps the device on this order's catalogue: locking writes l_&lt;date&gt;_&lt;order id&gt;.dat
 * in the storage root (read by SplashActivity at the next start) and sets AppGlobal.lastRecordId;
 * unlocking asks for the app lock PIN of the preferences.
 *
 * The result (RESULT_OK) carries orderId, dealerId, customerId, status, lineCount and notes, and
 * one of the flags finalize or export when the summary asked for it.
 */
public class CatalogueActivity extends BaseActivity implements NumberPickerDialogFragment.NumberPickerDialogHandler,
        TaskStatusListener {

    /**
     * One id for each loading stage. Each stage is restarted by the onLoadFinished of the stage
     * before it, so the ids must stay distinct.
     */
    private static final int LOADER_ORDER = 201;
    private static final int LOADER_CATALOGUE = 202;
    private static final int LOADER_INDEX = 203;
    private static final int LOADER_ITEMS = 204;

    /** Picker reference of the unlock PIN; the quantity pickers use the popup action ids. */
    private static final int REF_UNLOCK = 1000;

    /**
     * A copy of the launch extras, kept across recreation and read by the order loader. Its
     * orderId and dealerId are replaced when another dealer is chosen.
     */
    private Bundle args;
    private OrderEntry order;
    private CatalogueModel catalogue;
    private ProductCatalogueIndex index;
    private ItemBuffer items;
    /**
     * Navigation history, newest first. The same list instance is posted and produced, so whoever
     * receives it also sees later additions.
     */
    private final ArrayList<CatalogueClickPayload> history = new ArrayList<>();

    private String searchText = "";
    /**
     * Menu id of the panel last opened in the drawer, 0 before any; it lets a second press of the
     * same button close the panel.
     */
    private int panelMenu = 0;
    /**
     * Order-all flag of the last actions request. Quantity changes from the popup or from a picker
     * apply to the group while it is set.
     */
    private boolean popupForGroup = false;
    /**
     * Name of a boolean extra that is added to the result; it is set just before finishing.
     */
    private String resultFlag = null;
    /** The catalogue query the index was last built from. */
    private String indexQuery = null;

    private DrawerLayout drawer;
    private CatalogueActionsPopup actionsPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class's onCreate has already finished the activity, nothing here is set
        // up.
        if (isFinishing()) {
            return;
        }
        // Reopened in lock mode after a restart: the datasource of the lock is opened again.
        long lastDatasourceId = getSharedPreferences("sellforgePref", MODE_PRIVATE).getLong("lastDatasourceId", 0);
        // Only when no datasource is open and lockCatalogue saved one; an id of 0 means none was
        // saved.
        if (!AppUtils.hasActiveDatasource() && lastDatasourceId > 0) {
            AppUtils.setActiveDatasource(lastDatasourceId);
        }
        setContentView(R.layout.activity_catalogue);

        // After recreation the fragment manager restores the grid and menu fragments itself, so
        // only the fields are read back here; the fragments are added only on a first start.
        if (savedInstanceState != null) {
            args = savedInstanceState.getBundle("orderArgs");
            searchText = savedInstanceState.getString("searchText", "");
            panelMenu = savedInstanceState.getInt("panelMenu", 0);
        } else {
            // A copy, so later putLong calls never touch the launching intent's extras.
            args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            // Started again after a restart in lock mode: the locked order comes from the lock file.
            if (args.getLong("orderId", 0) == 0 && AppGlobal.lastRecordId > 0) {
                args.putLong("orderId", AppGlobal.lastRecordId);
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.catalogueContent, CatalogueFragment.newInstance(), "CatalogueFragment")
                    .replace(R.id.catalogueMenu, CatalogueMenuFragment.newInstance(), "CatalogueMenuFragment")
                    .commit();
        }

        drawer = findViewById(R.id.catalogueDrawer);
        // Built once for each activity; it is bound to the order only when the order loader
        // delivers one.
        actionsPopup = new CatalogueActionsPopup(this, (ViewGroup) findViewById(R.id.activityCatalogueRoot));

        // initLoader reuses the loader kept across recreation, so a recreated activity gets the
        // order back through onLoadFinished, which then restarts the rest of the chain.
        LoaderManager.getInstance(this).initLoader(LOADER_ORDER, args, orderCallbacks);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // args includes any dealer switch, so the same order loads again after recreation.
        outState.putBundle("orderArgs", args);
        outState.putString("searchText", searchText);
        outState.putInt("panelMenu", panelMenu);
    }

    @Override
    public void onBackPressed() {
        // An open panel takes the first back press; only when it is closed is the lock checked and
        // the screen left.
        if (drawer != null && drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
            return;
        }
        // Locked: the catalogue stays open until it is unlocked.
        if (AppGlobal.lastRecordId > 0) {
            Snacky.builder().setActivity(this).setText(R.string.catalogue_locked).warning().show();
            return;
        }
        finishWithResult();
    }

    /** Presenter mode: the forward and back keys stored in the preferences page the grid. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both keys are read from the parameters table on each press; any other key gives step 0
        // and gets the default handling.
        int step = (keyCode == presenterKey("PRESENTER_FORWARD")) ? 1 : (keyCode == presenterKey("PRESENTER_BACK")) ? -1 : 0;
        CatalogueFragment grid = getCatalogueFragment();
        if (step == 0 || grid == null || catalogue == null) {
            return super.onKeyDown(keyCode, event);
        }
        // One page is the grid mode's item count, as the grid's snap helper pages on a fling.
        int position = Math.max(grid.getFirstVisiblePosition() + step * catalogue.getGridMode(), 0);
        // Because this is a CLICK, it also reaches onEvent(BaseEvent) below, which closes an open
        // panel.
        SharedClientHolder.getClient().post(new BaseEvent(BaseEvent.Action.CLICK, BaseEvent.Type.POSITION, position));
        return true;
    }

    private int presenterKey(String parameter) {
        // The key code stored under that parameter name, or 0 when there is no such row.
        return AppUtils.database.selectInteger("parameters", "value", "parameter", parameter, 0);
    }

    /** Text of the last search, used when the search panel is opened again. */
    public void setSearchText(String searchText) {
        this.searchText = (searchText != null) ? searchText : "";
    }

    private void finishWithResult() {
        Intent result = new Intent();
        // Before the order loads, or if it never does, the ids come from args, so the caller still
        // gets them.
        if (order != null) {
            result.putExtra("orderId", order.getHeaderId());
            result.putExtra("dealerId", order.getDealerId());
            result.putExtra("customerId", order.getCustomerId());
            result.putExtra("status", order.getHeader().getStatus());
            result.putExtra("lineCount", order.getLineCount());
            result.putExtra("notes", order.getNotes());
        } else {
            result.putExtra("orderId", args.getLong("orderId"));
            result.putExtra("dealerId", args.getLong("dealerId"));
            result.putExtra("customerId", args.getLong("customerId"));
        }
        // At most one of finalize or export, as set by the summary handler.
        if (resultFlag != null) {
            result.putExtra(resultFlag, true);
        }
        setResult(RESULT_OK, result);
        // Finishes after any shared element transition back, instead of at once.
        ActivityCompat.finishAfterTransition(this);
    }

    private CatalogueFragment getCatalogueFragment() {
        // Looked up by the tag given in onCreate; null before the fragment is attached.
        return (CatalogueFragment) getSupportFragmentManager().findFragmentByTag("CatalogueFragment");
    }

    // ----- loaders: order -> catalogue -> index -> items -----

    private final LoaderManager.LoaderCallbacks<OrderEntry> orderCallbacks = new LoaderManager.LoaderCallbacks<OrderEntry>() {
        @NonNull
        @Override
        public Loader<OrderEntry> onCreateLoader(int id, Bundle bundle) {
            // The bundle is args, passed in by initLoader or restartLoader.
            return new OrderLoader(CatalogueActivity.this, bundle);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<OrderEntry> loader, OrderEntry data) {
            order = data;
            // Posted even for a null order, as a RESET, so subscribers drop stale data.
            SharedClientHolder.getClient().post(produceOrderEvent());
            if (order != null) {
                // The popup gets the order before its catalogue loads; only a loaded order goes on
                // to the next stage.
                actionsPopup.bindOrder(order);
                LoaderManager.getInstance(CatalogueActivity.this).restartLoader(LOADER_CATALOGUE, null, catalogueCallbacks);
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<OrderEntry> loader) {
            order = null;
        }
    };

    private final LoaderManager.LoaderCallbacks<CatalogueModel> catalogueCallbacks = new LoaderManager.LoaderCallbacks<CatalogueModel>() {
        @NonNull
        @Override
        public Loader<CatalogueModel> onCreateLoader(int id, Bundle bundle) {
            // Reads the order field when the loader is made. restartLoader makes a new loader, so
            // it sees the order just delivered.
            return new OrderCatalogueLoader(CatalogueActivity.this, order);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<CatalogueModel> loader, CatalogueModel data) {
            catalogue = data;
            if (order != null) {
                // The order keeps a reference to its catalogue model.
                order.setCatalogue(catalogue);
            }
            // A null catalogue is posted as RESET; loadIndex then clears the items and builds no
            // index.
            SharedClientHolder.getClient().post(new ChangeEvent(catalogue != null ? ChangeEvent.ChangeType.LOADED : ChangeEvent.ChangeType.RESET, catalogue));
            loadIndex();
        }

        @Override
        public void onLoaderReset(@NonNull Loader<CatalogueModel> loader) {
            catalogue = null;
        }
    };

    private final LoaderManager.LoaderCallbacks<ProductCatalogueIndex> indexCallbacks = new LoaderManager.LoaderCallbacks<ProductCatalogueIndex>() {
        @NonNull
        @Override
        public Loader<ProductCatalogueIndex> onCreateLoader(int id, Bundle bundle) {
            return new CatalogueSummaryLoader(CatalogueActivity.this, order, catalogue);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<ProductCatalogueIndex> loader, ProductCatalogueIndex data) {
            index = data;
            // Both panel events carry the same index, even when it is null; the items are loaded
            // only for a real index.
            SharedClientHolder.getClient().post(new ProductEvent(index));
            SharedClientHolder.getClient().post(new CataloguesEvent(index));
            if (index != null) {
                LoaderManager.getInstance(CatalogueActivity.this).restartLoader(LOADER_ITEMS, null, itemsCallbacks);
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<ProductCatalogueIndex> loader) {
            index = null;
        }
    };

    private final LoaderManager.LoaderCallbacks<ItemBuffer> itemsCallbacks = new LoaderManager.LoaderCallbacks<ItemBuffer>() {
        @NonNull
        @Override
        public Loader<ItemBuffer> onCreateLoader(int id, Bundle bundle) {
            // The items depend on all three earlier results, read from the fields when the loader
            // is made.
            return new CatalogueItemsLoader(CatalogueActivity.this, order, catalogue, index);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<ItemBuffer> loader, ItemBuffer data) {
            items = data;
            // The loaded item buffer is sent as a BrandEvent; after each loadIndex, items stays
            // null until this point.
            SharedClientHolder.getClient().post(new BrandEvent(items));
        }

        @Override
        public void onLoaderReset(@NonNull Loader<ItemBuffer> loader) {
            items = null;
        }
    };

    /** The index depends on the catalogue's filter and view mode, the items on the index. */
    private void loadIndex() {
        // The grid is put in its loading state first.
        CatalogueFragment grid = getCatalogueFragment();
        if (grid != null) {
            grid.setLoading(true);
        }
        LoaderManager manager = LoaderManager.getInstance(this);
        // The items loader is destroyed first, so items built from the previous index are not
        // delivered after this.
        manager.destroyLoader(LOADER_ITEMS);
        items = null;
        if (order != null && catalogue != null) {
            // Recorded before the restart; onEvent(ChangeEvent) compares later queries with it to
            // decide whether to call here again.
            indexQuery = catalogue.getFullQuery();
            manager.restartLoader(LOADER_INDEX, null, indexCallbacks);
        }
    }

    // ----- producers: what a fragment registering later must see -----

    @Produce
    public OrderEvent produceOrderEvent() {
        // Otto calls each producer when a subscriber for its type registers, so a fragment
        // attached late still gets the current state. Unlike the others, this producer never
        // returns null: without an order it reports RESET.
        return new OrderEvent(order != null ? OrderEvent.Kind.LOADED : OrderEvent.Kind.RESET, order);
    }

    @Produce
    public ChangeEvent produceChangeEvent() {
        // When a producer returns null, Otto delivers nothing for that type.
        return (catalogue != null) ? new ChangeEvent(ChangeEvent.ChangeType.LOADED, catalogue) : null;
    }

    @Produce
    public ProductEvent produceProductEvent() {
        return (index != null) ? new ProductEvent(index) : null;
    }

    @Produce
    public CataloguesEvent produceCataloguesEvent() {
        return (index != null) ? new CataloguesEvent(index) : null;
    }

    @Produce
    public BrandEvent produceBrandEvent() {
        return (items != null) ? new BrandEvent(items) : null;
    }

    @Produce
    public ArrayList<CatalogueClickPayload> produceHistory() {
        // The live list, not a copy.
        return history;
    }

    // ----- events -----

    /** A catalogue setting changed (filter, view mode, grid size ...): the index is built again. */
    @Subscribe
    public void onEvent(ChangeEvent event) {
        // LOADED and RESET, which the catalogue loader posts, are ignored here; only a CHANGED
        // event that carries a model is acted on.
        if (event.getType() == ChangeEvent.ChangeType.CHANGED && event.getCatalogue() != null) {
            // The model posts this after changing itself, so it is compared with the query the
            // index was built from (view mode, root type, catalogue and filter all change it).
            boolean reload = catalogue == null || !event.getCatalogue().getFullQuery().equals(indexQuery);
            // The reference is taken over in every case, so later handlers work on the model that
            // changed. When the query is unchanged, the loaded index and items are kept.
            catalogue = event.getCatalogue();
            if (reload) {
                loadIndex();
            }
        }
    }

    /** A navigation click resolved by the grid: kept as history. */
    @Subscribe
    public void onEvent(StateWrapper event) {
        // Payloads at position -1 are not kept. Each kept payload is inserted at the front, and
        // the whole list is posted again.
        if (event.getPayload() != null && event.getPayload().position != -1) {
            history.add(0, event.getPayload());
            SharedClientHolder.getClient().post(history);
        }
    }

    /** A navigation click in a panel: the panel closes so the grid shows the target. */
    @Subscribe
    public void onEvent(BaseEvent event) {
        // Any click of this kind, from the grid or from a panel, closes the drawer.
        if (event.getAction() == BaseEvent.Action.CLICK && drawer != null) {
            drawer.closeDrawer(Gravity.END);
        }
    }

    @Subscribe
    public void onEvent(ViewRequest request) {
        LoaderManager manager = LoaderManager.getInstance(this);
        switch (request.getType()) {
            case NEW_ITEMS:
                // Only a running items loader is told; right after loadIndex there is none, and
                // the request is dropped. The cast holds because only itemsCallbacks creates
                // loaders under this id.
                Loader<ItemBuffer> loader = manager.getLoader(LOADER_ITEMS);
                if (loader != null) {
                    ((CatalogueItemsLoader) loader).invalidateRange(request.getPosition());
                }
                break;
            case REFRESH:
                // A full reload from the index, which also clears the items.
                loadIndex();
                break;
            case SHOW_ACTIONS:
                showActions(request);
                break;
        }
    }

    private void showActions(ViewRequest request) {
        // No popup until the order has loaded.
        if (order == null) {
            return;
        }
        // Stored for the popup's later action events and for the picker result, which do not carry
        // it.
        popupForGroup = request.getOrderAll();
        OrderLineViewModel product = request.getProduct();
        OrderLine2 line = (product != null) ? product.getOrderLine() : null;
        // Without a location the popup is placed from 0,0.
        int[] location = request.getLocation() != null ? request.getLocation() : new int[]{0, 0};
        actionsPopup.showForLine(findViewById(R.id.catalogueContent), location, Gravity.CENTER, true, line, request.getFavorites());
    }

    /** An action of the popup on the selected product (or the composition with order-all). */
    @Subscribe
    public void onEvent(CataloguePopupEvent event) {
        CatalogueFragment grid = getCatalogueFragment();
        // Actions that arrive with no grid, or before the order loads, are ignored.
        if (grid == null || order == null) {
            return;
        }
        switch (event.getType()) {
            case CatalogueHelper.ACTION_DEL:
            case CatalogueHelper.ACTION_ADDUNIT:
            case CatalogueHelper.ACTION_ADDBOX:
            case CatalogueHelper.ACTION_ADDFIXEDBOX:
                // These change the quantity at once by the event's value, then the popup's totals
                // are refreshed for the selected line.
                grid.applyQuantity(event.getType(), (BigDecimal) event.getValue(), popupForGroup);
                actionsPopup.updateTotalsForLine(this, grid.getSelectedLine());
                break;
            case CatalogueHelper.ACTION_SETUNIT:
            case CatalogueHelper.ACTION_SETBOX:
                // An exact amount is set through a whole-number picker whose reference is the
                // action id, so onDialogNumberSet can pass it to applyQuantity as the action.
                new MaterialPickerBuilder()
                        .setFragmentManager(getSupportFragmentManager())
                        .setStyleResId(R.style.MaterialPickersDialogFragment)
                        .setDecimalPlaces(0)
                        .setMinValue(0)
                        .setReference(event.getType())
                        .setCurrentValue(String.valueOf(event.getValue()))
                        .setOkExitButton(AppUtils.settings.okAndExit)
                        .setListener(this)
                        .show();
                break;
            case CatalogueHelper.ACTION_SHOWINFO:
                // An id of 0 means no product is selected.
                if (grid.getSelectedId() != 0) {
                    ProductInfoDialogFragment.newInstance(grid.getSelectedId())
                            .show(getSupportFragmentManager(), "ProductInfoDialogFragment");
                }
                break;
            case CatalogueHelper.ACTION_CHANGETERMS:
                OrderLine2 line = grid.getSelectedLine();
                if (line != null) {
                    // Needs a selected line, for its product, rate and box ids.
                    ChangeTermsDialogFragment.newInstance(line.getProductId(), line.getRateId(), line.getBoxId3())
                            .show(getSupportFragmentManager(), "ChangeTermsDialogFragment");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber, boolean exitAfter) {
        // The unlock PIN and the quantity pickers share this callback and are told apart by the
        // reference.
        if (reference == REF_UNLOCK) {
            checkUnlockKey(number);
            return;
        }
        CatalogueFragment grid = getCatalogueFragment();
        if (grid != null) {
            // fullNumber carries the value: with 0 decimal places, a 5 arrives as 5.0 and becomes
            // the BigDecimal 5.0.
            grid.applyQuantity(reference, BigDecimal.valueOf(fullNumber), popupForGroup);
            actionsPopup.updateTotalsForLine(this, grid.getSelectedLine());
        }
    }

    /** The order summary asked to close the catalogue and finalize or export the order. */
    @Subscribe
    public void onEvent(BaseCatalogueSummaryOrderFragmentEvent event) {
        // Locked: the catalogue stays open until it is unlocked.
        if (AppGlobal.lastRecordId > 0 && event.getType() != BaseCatalogueSummaryOrderFragmentEvent.Type.SAVE_STATE) {
            Snacky.builder().setActivity(this).setText(R.string.catalogue_locked).warning().show();
            return;
        }
        // SAVE_STATE gets past the lock check but reaches the default branch, so it has no effect
        // here.
        switch (event.getType()) {
            case FINALIZE:
                // The flag is set before finishing, so finishWithResult adds it to the result.
                resultFlag = "finalize";
                finishWithResult();
                break;
            case EXPORT:
                resultFlag = "export";
                finishWithResult();
                break;
            default:
                break;
        }
    }

    /** The find panel's filters were applied or cleared: the catalogue is filtered by them. */
    @Subscribe
    public void onEvent(BaseCatalogueFindFilterFragmentEvent event) {
        if (catalogue != null) {
            // The model is changed in place; the ChangeEvent it then posts decides, in
            // onEvent(ChangeEvent), whether the index is rebuilt.
            catalogue.setFilter(event.getFilters());
        }
    }

    /** Another dealer of the order was chosen: the order is loaded again for it. */
    @Subscribe
    public void onEvent(CatalogueDealersEvent event) {
        // Choosing the dealer already shown, or any dealer before the order loads, does nothing.
        if (order == null || event.getDealerId() == order.getDealerId()) {
            return;
        }
        // args is updated, so the restarted loader and any later recreation use the new order.
        args.putLong("orderId", event.getOrderId());
        args.putLong("dealerId", event.getDealerId());
        // restartLoader drops the old order loader; the new order's onLoadFinished then loads the
        // catalogue, index and items again in turn.
        LoaderManager.getInstance(this).restartLoader(LOADER_ORDER, args, orderCallbacks);
    }

    @Subscribe
    public void onEvent(CatalogueMenuFragmentEvent event) {
        switch (event.getType()) {
            case MENU_SELECTED:
                togglePanel(event.getItemSelected());
                break;
            case SIZE_SELECTED:
                // Grid sizes of 0 or less are ignored.
                if (catalogue != null && event.getItemSelected() > 0) {
                    catalogue.setGridMode(event.getItemSelected());
                }
                break;
            case OPTION_SELECTED:
                onOptionSelected(event.getItemSelected(), event.getValue());
                break;
        }
    }

    private void onOptionSelected(int itemId, Object value) {
        // Lock and unlock work without a catalogue; every other option waits for one.
        if (itemId == R.id.lock) {
            lockCatalogue();
        } else if (itemId == R.id.unlock) {
            showUnlockPicker();
        } else if (catalogue == null) {
            return;
        } else if (itemId == R.id.view_products || itemId == R.id.view_compositions
                || itemId == R.id.view_products_without_compositions) {
            // The value's type depends on the item: an Integer mode for the view items, a Boolean
            // for the toggles.
            catalogue.setViewMode((Integer) value);
        } else if (itemId == R.id.show_composition_shape) {
            catalogue.setGrouped((Boolean) value);
        } else if (itemId == R.id.show_orderall_button) {
            catalogue.setShowOrderAll((Boolean) value);
        }
    }

    /** Opens the panel of a menu button, or closes it when the same button is pressed again. */
    private void togglePanel(int menuId) {
        if (drawer == null || order == null || catalogue == null) {
            return;
        }
        // A different button, or the same one while the drawer is closed, replaces the panel and
        // opens the drawer.
        if (menuId == panelMenu && drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
            return;
        }
        Fragment panel = null;
        CatalogueFragment grid = getCatalogueFragment();
        if (menuId == R.id.menuSearch) {
            // Each panel gets what it needs when it opens, such as the last search text or the
            // grid's first visible position.
            panel = CatalogueFindFragment.newInstance(searchText, order.getDealerId(), catalogue);
        } else if (menuId == R.id.menuDealers) {
            panel = CatalogueDealersFragment.newInstance();
        } else if (menuId == R.id.menuFavorites) {
            panel = CatalogueFavoritesFragment.newInstance();
        } else if (menuId == R.id.menuCatalogues) {
            panel = CatalogueFilterFragment.newInstance(catalogue.getRootType());
        } else if (menuId == R.id.menuNavigate) {
            panel = CatalogueRootsFragment2.newInstance(grid != null ? grid.getFirstVisiblePosition() : 0);
        } else if (menuId == R.id.menuTotals) {
            panel = CatalogueSummaryFragment.newInstance(order.getDealerId(), order.getCustomerId(), order.getHeaderId(), null);
        }
        // An unknown menu id opens nothing and leaves panelMenu unchanged.
        if (panel == null) {
            return;
        }
        panelMenu = menuId;
        // Every panel goes into the same container under one tag, replacing the previous one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.cataloguePanel, panel, "CataloguePanel")
                .commit();
        drawer.openDrawer(Gravity.END);
    }

    // ----- lock mode -----

    private int getLockKey() {
        SharedPreferences preferences = getSharedPreferences("sellforgePref", MODE_PRIVATE);
        // The app lock PIN as a number; 0 means none is set.
        return preferences.getInt("defaultCatalogueLockAppKey", 0);
    }

    private void lockCatalogue() {
        if (order == null) {
            return;
        }
        // Without an app lock PIN the catalogue could not be unlocked again.
        if (getLockKey() == 0) {
            Snacky.builder().setActivity(this).setText(R.string.catalogue_lock_no_key).error().show();
            return;
        }
        // Seconds since the epoch; for order 42 the file is named l_<seconds>_42.dat.
        long date = System.currentTimeMillis() / 1000L;
        File lockFile = new File(AppUtils.getStorageRoot(), "l_" + date + "_" + order.getHeaderId() + ".dat");
        try {
            // An existing file is reused. When the file cannot be made, the IOException carries
            // its path and the lock is not set.
            if (!lockFile.exists() && !lockFile.createNewFile()) {
                throw new IOException(lockFile.getAbsolutePath());
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            Snacky.builder().setActivity(this).setText(R.string.catalogue_lock_failed).error().show();
            return;
        }
        // The datasource the app reopens on (read as NavigationActivity does).
        getSharedPreferences("sellforgePref", MODE_PRIVATE).edit().putLong("lastDatasourceId", AppUtils.getCurrentDatasourceId()).apply();
        // A nonzero lastRecordId is what onBackPressed and the summary handler treat as locked,
        // and what onCreate reads to reopen the order.
        AppGlobal.lastRecordId = order.getHeaderId();
        AppGlobal.lastTimestamp = date;
        Snacky.builder().setActivity(this).setText(R.string.catalogue_locked).info().show();
    }

    private void showUnlockPicker() {
        // A masked entry of exactly four digits, routed back by REF_UNLOCK.
        new MaterialPickerBuilder()
                .setFragmentManager(getSupportFragmentManager())
                .setStyleResId(R.style.MaterialPickersDialogFragment)
                .setMinDigits(4)
                .setMaxDigits(4)
                .setPasswordMode(true)
                .setReference(REF_UNLOCK)
                .setListener(this)
                .show();
    }

    private void checkUnlockKey(int key) {
        // A wrong PIN shows UnlockDialog; its retry comes back through onTaskWarning.
        if (key != getLockKey()) {
            UnlockDialog.newInstance().show(getSupportFragmentManager(), "UnlockDialogFragment");
            return;
        }
        // Every lock file in the storage root is removed, not only this order's; a file that
        // cannot be deleted now is marked for deletion on exit.
        File[] files = new File(AppUtils.getStorageRoot()).listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (name.startsWith("l_") && name.endsWith(".dat") && !file.delete()) {
                    file.deleteOnExit();
                }
            }
        }
        // Clearing these lifts the lock for the back press and for finalize or export.
        AppGlobal.lastRecordId = 0;
        AppGlobal.lastTimestamp = 0;
        Snacky.builder().setActivity(this).setText(R.string.catalogue_unlocked).info().show();
    }

    /** Retry of the unlock dialog: the PIN is asked again. */
    @Override
    public void onTaskWarning(String tag, String[] result) {
        // Other tags are ignored.
        if ("UnlockDialogFragment".equals(tag)) {
            showUnlockPicker();
        }
    }
}
