/*
 * Runs the invoice management screen: a list of invoice headers filtered by status and by optional
 * filters, a pane with the selected invoice's charges, and an editor for a single charge. Every
 * filter choice collects in the headersFilters bundle. That bundle feeds both the header list
 * fragment and loader 101, whose per-status counts and grand totals fill the navigation presenter.
 * Picking an invoice restarts loader 102, and picking or adding a charge restarts loader 103;
 * their callbacks store the result, post a LOADED or RESET event on the shared Otto bus, and open
 * the charges pane or the charge editor when a pending flag asks for it. Pickers and dialogs
 * report back through bus events, after which reloadData restarts the loaders and reapplies the
 * filters, while long clicks start a per-list action mode that exports or deletes charges.
 */
package com.brinerex.sellforge.invoices.activities;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.adapter.NavigateAdapter;
import com.brinerex.sellforge.base.activity.ActionModeActivity;
import com.brinerex.sellforge.base.activity.NavigationActivity;
import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.base.database.ResultCursor;
import com.brinerex.sellforge.base.dialog.RecyclerListFragment;
import com.brinerex.sellforge.base.loader.ObservableQueryLoader;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.ActionCallbacks;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.communication.fragments.DataExportDialogFragment;
import com.brinerex.sellforge.dialogs.DateRangeDialog;
import com.brinerex.sellforge.dialogs.ItemPickerDialog;
import com.brinerex.sellforge.model.IntPair;
import com.brinerex.sellforge.model.ReportEntry2;
import com.brinerex.sellforge.invoices.adapters.InvoiceHeadersListAdapter;
import com.brinerex.sellforge.invoices.charges.InvoiceChargeFragment;
import com.brinerex.sellforge.invoices.charges.InvoiceChargesFragment;
import com.brinerex.sellforge.invoices.events.InvoiceChargeEvent;
import com.brinerex.sellforge.invoices.events.InvoiceHeaderEvent;
import com.brinerex.sellforge.invoices.loaders.InvoiceChargeLoader;
import com.brinerex.sellforge.invoices.loaders.InvoiceHeaderLoader;
import com.brinerex.sellforge.invoices.models.InvoiceChargeEntry;
import com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry;
import com.brinerex.sellforge.maintenance.adapters.CustomersListAdapter;
import com.brinerex.sellforge.maintenance.adapters.DealersListAdapter;
import com.brinerex.sellforge.maintenance.adapters.SeriesListAdapter;
import com.brinerex.sellforge.maintenance.adapters.ZonesListAdapter;
import com.brinerex.sellforge.orders.events.ActionResult;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.DecimalPlacesCache;
import com.brinerex.sellforge.utils.SharedClientHolder;

import de.mateware.snacky.Snacky;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Hosts the navigation presenter and listens to both lists. The header list reports with the
 * adapter tag "InvoiceHeadersListAdapter" and the charges list with "RecyclerListAdapter", and
 * every selection switch below keys on these two tags.
 */
public class InvoicesActivity extends ActionModeActivity
        implements NavigationActivity.NavigationHost, ActionCallbacks,
        RecyclerListListeners.ItemEventListener, RecyclerListListeners.ItemActionListener {

    /**
     * Invoice last delivered by loader 102, or null when none is loaded or the loader was reset.
     * Charge loading, the export menu item and the charged-amount updates all read from it.
     */
    private InvoiceHeaderEntry invoiceEntry;
    /**
     * Charge last delivered by loader 103 for editing. While it is non-null, back presses are
     * refused unless the gallery fragment is showing, so an edit has to be accepted or cancelled
     * first.
     */
    private InvoiceChargeEntry chargeEntry;
    private RecyclerListFragment headersFragment;
    private InvoiceChargesFragment chargesFragment;
    private LoaderManager.LoaderCallbacks<ResultCursor> totalsLoaderCallbacks;
    private LoaderManager.LoaderCallbacks<InvoiceHeaderEntry> headersLoaderCallbacks;
    private LoaderManager.LoaderCallbacks<InvoiceChargeEntry> chargesLoaderCallbacks;
    private LoaderManager loaderManager;
    /**
     * Current list filters (status, date bounds, ids, order clause, pending-charges flag). They
     * are saved across recreation and passed both to loader 101 and to the header list fragment.
     */
    private Bundle headersFilters;
    /**
     * Empty-state text id and its parameter for the header list. They are filled in
     * restoreExtraState and handed to the list fragment when setupContent creates it.
     */
    private final Bundle emptyStateArgs = new Bundle();
    private CardView detailsLayout;
    /**
     * Set by loadInvoice on a single pane for a positive id. The next header load consumes it and
     * opens the charges pane.
     */
    private boolean awaitingHeaderEdit = false;
    /**
     * Set by loadCharge and consumed by the next charge load, which then opens the charge editor.
     */
    private boolean awaitingChargeEdit = false;
    /**
     * Item counts that onItemAction reports for each list, cleared by onListAction.
     * onPrepareActionMenu compares them with the selected counts, and updateSelection receives
     * them.
     */
    private int selectedHeadersCount;
    private int selectedChargesCount;

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Keeps the filters so a recreated activity shows the same list. The charge id is stored
        // only while a charge is loaded.
        state.putBundle("headersFilters", headersFilters);
        if (chargeEntry != null) {
            state.putLong("chargeId", chargeEntry.getId());
        }
    }

    @Override
    public void onBackPressed() {
        // An open gallery fragment lets back close it even during a charge edit. Otherwise a
        // loaded charge means the editor is open, and back only shows a hint.
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag("GalleryFragment");
        if (chargeEntry != null && fragment == null) {
            Snacky.builder()
                    .setActivity(this)
                    .setText(R.string.accept_or_cancel_edit)
                    .info()
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNavigationReset() {
        // Title and subtitle are reset only at the root level, so a stacked pane keeps the title
        // set when it was opened.
        if (getNavigateDepth() == 0) {
            setTitleText(getString(R.string.invoices_management));
            setSubtitleText(getPresenterTag(), getPresenterCount(), -1);
        }
    }

    @Override
    public void onBackStackChanged() {
        super.onBackStackChanged();
        // Check for multipane
        if (!isMultipane() && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // On a single pane, the floating button hides once the back stack has emptied back to
            // the list.
            setFabVisible(false);
        }
    }

    @Override
    protected void restoreExtraState(Bundle savedInstanceState) {
        // Without saved filters the list starts on status 0, the first status item in the
        // presenter.
        headersFilters = savedInstanceState.getBundle("headersFilters");
        if (headersFilters == null) {
            headersFilters = new Bundle();
            headersFilters.putInt("status", 0);
        }
        // The empty text carries the presenter tag as its parameter.
        emptyStateArgs.putInt("emptyTextId", R.string.without_invoices);
        emptyStateArgs.putString("emptyTextParam", getPresenterTag());
    }

    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        // Loader 101 callbacks. Each cursor row carries a status, its invoice count numreg and its
        // grandtotal.
        totalsLoaderCallbacks = new LoaderManager.LoaderCallbacks<ResultCursor>() {
            @Override
            public void onLoadFinished(Loader<ResultCursor> loader, ResultCursor cursor) {
                onTotalsLoaded(loader, cursor);
            }

            @Override
            public Loader<ResultCursor> onCreateLoader(int id, Bundle args) {
                // The status totals query is built from the filter bundle the loader was started
                // with.
                return new ObservableQueryLoader(InvoicesActivity.this, ListQueries.buildInvoicesStatusQuery(args));
            }

            public void onTotalsLoaded(Loader<ResultCursor> loader, ResultCursor cursor) {
                DecimalPlacesCache decimals = AppUtils.decimals;
                // The running total starts at the default decimal scale for index 0 with half-up
                // rounding. Each row's grandtotal is read at that same scale.
                BigDecimal totals = BigDecimal.ZERO.setScale(decimals.getDefaultDecimals(0), BigDecimal.ROUND_HALF_UP);
                int status;
                int rows;
                int regs = 0;
                BigDecimal amount;
                // All four statuses are zeroed first, so a status missing from the result shows
                // zero instead of its previous figures.
                setPresenterAmount(0, 0, BigDecimal.ZERO);
                setPresenterAmount(1, 0, BigDecimal.ZERO);
                setPresenterAmount(2, 0, BigDecimal.ZERO);
                setPresenterAmount(3, 0, BigDecimal.ZERO);
                // Example: rows (status 0, numreg 3, grandtotal 120.50) and (status 1, numreg 2,
                // grandtotal 80.00) give regs 5 and totals 200.50, and each status also gets its
                // own count and amount.
                if (cursor != null && cursor.moveToFirst())
                    do {
                        rows = cursor.getIntValue("numreg");
                        regs += rows;
                        amount = cursor.getDecimalValue("grandtotal", decimals.getDefaultDecimals(0));
                        totals = AppUtils.add(totals, amount);
                        status = cursor.getIntValue("status");
                        setPresenterAmount(status, rows, amount);
                    } while (cursor.moveToNext());
                // The overall count and sum go into presenter title 1, pluralised by regs.
                // onNavigationReset then refreshes the title and subtitle if the screen is at the
                // root level.
                setPresenterTitle(1,  getResources().getQuantityString(R.plurals.invoices_totals,
                        regs, regs, totals, AppUtils.settings.currency));
                onNavigationReset();
            }

            @Override
            public void onLoaderReset(Loader<ResultCursor> loader) {
            }
        };
        // Loader 102 callbacks, delivering the selected invoice or null.
        headersLoaderCallbacks = new LoaderManager.LoaderCallbacks<InvoiceHeaderEntry>() {
            @Override
            public void onLoadFinished(Loader<InvoiceHeaderEntry> loader, InvoiceHeaderEntry data) {
                onHeadersLoaded(loader, data);
            }

            @Override
            public Loader<InvoiceHeaderEntry> onCreateLoader(int id, Bundle args) {
                return new InvoiceHeaderLoader(InvoicesActivity.this, args);
            }

            public void onHeadersLoaded(Loader<InvoiceHeaderEntry> loader, InvoiceHeaderEntry invoice) {
                // Results that arrive while the activity is finishing are dropped, so no fragment
                // or bus work starts on a closing screen.
                if (!isFinishing()) {
                    invoiceEntry = invoice;
                    // The options menu depends on invoiceEntry, so it is rebuilt on each load.
                    supportInvalidateOptionsMenu();
                    if (invoiceEntry == null) {
                        setFabVisible(false);
                    } else {
                        // The floating button shows only for an invoice with status 0 while no
                        // pane is stacked on the back stack.
                        setFabVisible((invoiceEntry.getStatus() == 0) &&
                            (getSupportFragmentManager().getBackStackEntryCount() == 0));
                    }
                    // On a single pane, loadInvoice sets this flag for a real invoice, so the charges
                    // pane opens only after the invoice has loaded and its code can be used in the title.
                    if (awaitingHeaderEdit) {
                        awaitingHeaderEdit = false;
                        showTopFragment(chargesFragment, getString(R.string.edit),
                                    getString(R.string.invoice) + " " + invoice.getCode(), headersFragment);
                    }
                    // Subscribers on the bus get the new invoice, null included.
                    SharedClientHolder.getClient()
                            .post(new InvoiceHeaderEvent(InvoiceHeaderEvent.EventType.LOADED, invoice));
                }
            }

            @Override
            public void onLoaderReset(Loader<InvoiceHeaderEntry> loader) {
                // A reset clears the invoice, hides the floating button and tells subscribers with
                // a RESET event that carries null.
                if (!isFinishing()) {
                    invoiceEntry = null;
                    setFabVisible(false);
                    SharedClientHolder.getClient().post(new InvoiceHeaderEvent(InvoiceHeaderEvent.EventType.RESET, null));
                }
            }
        };
        // Loader 103 callbacks, delivering the charge to edit. The charge id comes from
        // loadCharge, and is 0 when the request starts from onLineChanged.
        chargesLoaderCallbacks = new LoaderManager.LoaderCallbacks<InvoiceChargeEntry>() {
            @Override
            public void onLoadFinished(Loader<InvoiceChargeEntry> loader, InvoiceChargeEntry data) {
                onChargesLoaded(loader, data);
            }

            @Override
            public Loader<InvoiceChargeEntry> onCreateLoader(int id, Bundle args) {
                return new InvoiceChargeLoader(InvoicesActivity.this, args);
            }

            public void onChargesLoaded(Loader<InvoiceChargeEntry> loader, InvoiceChargeEntry charge) {
                if (!isFinishing()) {
                    // The charge is stored and posted before the editor opens. As a result,
                    // produceInvoiceChargeEntryEvent already returns it to any subscriber that
                    // registers once the editor is up.
                    chargeEntry = charge;
                    SharedClientHolder.getClient().post(new InvoiceChargeEvent(InvoiceChargeEvent.EventType.LOADED, charge));
                    if (awaitingChargeEdit) {
                        awaitingChargeEdit = false;
                        // Multipane keeps both list fragments tied to the navigation step, while a
                        // single pane just navigates to the editor. The subtitle in both cases is
                        // the charge's date text.
                        if (isMultipane()) {
                            navigateWithFragments(R.id.rootView,
                                    InvoiceChargeFragment.newInstance(), getString(R.string.edit),
                                    getString(R.string.charge) + " " + charge.getDateChargeText(),
                                    new Fragment[]{headersFragment, chargesFragment});
                        } else {
                            navigateTo(R.id.rootView,
                                    InvoiceChargeFragment.newInstance(), getString(R.string.edit),
                                    getString(R.string.charge) + " " + charge.getDateChargeText());
                        }
                    }
                }
            }

            @Override
            public void onLoaderReset(Loader<InvoiceChargeEntry> loader) {
                Log.v("sellforge", "--- InvoicesActivity.charge.onLoaderReset()");
                if (!isFinishing()) {
                    chargeEntry = null;
                    SharedClientHolder.getClient().post(new InvoiceChargeEvent(InvoiceChargeEvent.EventType.RESET, null));
                }
            }
        };
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        // Fragments are looked up by tag first, so after recreation the restored ones are reused
        // rather than added a second time.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        headersFragment = (RecyclerListFragment) getSupportFragmentManager()
                .findFragmentByTag("InvoiceHeadersListAdapter");
        if (headersFragment == null) {
            // Multipane gives the headers their own layout, while a single pane stacks both lists
            // in contentFrame.
            if (isMultipane()) {
                headersFragment = RecyclerListFragment.newInstance(headersFilters, 1, 3, emptyStateArgs,
                        InvoiceHeadersListAdapter.class);
                transaction.add(R.id.headersLayout, headersFragment, "InvoiceHeadersListAdapter");
            } else {
                headersFragment = RecyclerListFragment.newInstance(headersFilters, 4, 3, emptyStateArgs,
                        InvoiceHeadersListAdapter.class);
                transaction.add(R.id.contentFrame, headersFragment, "InvoiceHeadersListAdapter");
            }
        }
        chargesFragment = (InvoiceChargesFragment) getSupportFragmentManager()
                .findFragmentByTag("InvoiceChargesFragment");
        if (chargesFragment == null) {
            chargesFragment = InvoiceChargesFragment.newInstance();
            if (isMultipane()) {
                transaction.add(R.id.detailsLayout, chargesFragment,
                        "InvoiceChargesFragment");
            } else {
                transaction.add(R.id.contentFrame, chargesFragment,
                        "InvoiceChargesFragment");
                // On a single pane the charges list stays hidden until a header load with
                // awaitingHeaderEdit shows it through showTopFragment.
                transaction.hide(chargesFragment);
            }
        }
        // The commit runs only when something was added. When both fragments were restored, the
        // transaction is empty.
        if (!transaction.isEmpty()) {
            transaction.commit();
        }
    }

    @Override
    protected void setupData(Bundle savedInstanceState) {
        // detailsLayout may be null, which is why every visibility change below checks it first.
        detailsLayout = findViewById(R.id.detailsLayout);
        setFabIcon(R.drawable.ic_catalogue_add_black_24dp);
        // A positive customerId in the bundle preselects that customer as a filter and labels it
        // with the given name. Bundle.getLong returns 0 when the key is absent, which leaves the
        // filter off.
        long customerId = savedInstanceState.getLong("customerId");
        String itemName = savedInstanceState.getString("customerName", "");
        if (customerId > 0) {
            setPresenterLabels("customerId", itemName);
            headersFilters.putLong("customerId", customerId);
        }
    }

    @Override
    protected void setupMenu(Bundle savedInstanceState) {
        // 101: totals per status, 102: selected invoice, 103: selected charge
        loaderManager = LoaderManager.getInstance(this);
        // The totals loader always starts, or reattaches, with the current filters.
        loaderManager.initLoader(101, headersFilters, totalsLoaderCallbacks);
        // The invoice and charge loaders are reattached only when they already exist, as after
        // recreation. This way their results reach the new callbacks without starting a load that
        // has no arguments.
        if (loaderManager.getLoader(102) != null) {
            loaderManager.initLoader(102, null, headersLoaderCallbacks);
        }
        if (loaderManager.getLoader(103) != null) {
            loaderManager.initLoader(103, null, chargesLoaderCallbacks);
        }
    }

    @Override
    public void onNavigationLevelChanged(int status) {
        // A status chosen in the presenter replaces the status filter. Selection mode and the
        // navigation close before the list reloads without keeping the current invoice.
        headersFilters.putInt("status", status);
        finishActionMode();
        closeNavigation(false);
        onNavigationReset();
        supportInvalidateOptionsMenu();
        reloadData(headersFilters, false);
    }

    @Override
    public void onNavigationTagChanged(final String tag, boolean remove) {
        // remove=true clears a filter: "date" drops both bounds, and any other tag drops the key
        // of the same name. In both cases its label is blanked and the list reloads.
        if (remove) {
            if (tag.compareTo("date") == 0) {
                headersFilters.remove("dateFrom");
                headersFilters.remove("dateTo");
            } else {
                headersFilters.remove(tag);
            }
            setPresenterLabels(tag, "");
            reloadData(headersFilters, false);
        } else {
            switch (tag) {
                // List-based filters open a picker list. The choice comes back through the default
                // branch of onItemClick, which stores the entry id under the adapter's param.
                case "dealerId":
                    showListFragment(DealersListAdapter.class, true, 1);
                    break;
                case "customerId":
                    // Customers take the picker mode from settings. The level is 1 when inactive
                    // customers are not to be shown and -1 otherwise.
                    showListFragment(CustomersListAdapter.class, AppUtils.settings.showCustomersList,
                            !AppUtils.settings.showInactiveCustomers ? 1 : -1);
                    break;
                case "zoneId":
                    showListFragment(ZonesListAdapter.class, true, 1);
                    break;
                case "serieId":
                    showListFragment(SeriesListAdapter.class, true, 1);
                    break;
                case "date":
                    // Date and sort choices come back as a ReportEntry2 event titled "date" or
                    // "orderBy", with the picked index in its timestamp.
                    ItemPickerDialog.newInstance("date", R.drawable.ic_menu_date_black_24dp,
                            R.array.filter_date_drawables, R.array.filter_date_texts)
                            .show(getSupportFragmentManager(), "ArrayListDialogFragment");
                    break;
                case "orderBy":
                    ItemPickerDialog.newInstance("orderBy", R.drawable.ic_menu_sort_black_24dp,
                            R.array.orders_list_sort_drawables, R.array.orders_list_sort_texts)
                            .show(getSupportFragmentManager(), "ArrayListDialogFragment");
                    break;
                case "withPendingCharges":
                    // This filter needs no picker: it is set and applied at once, and the details
                    // card and floating button stay as they are.
                    headersFilters.putBoolean("withPendingCharges", true);
                    setPresenterLabels(tag, getString(R.string.invoices_pending_charges));
                    reloadData(headersFilters, false);
                    break;
            }
            // Every other tag opens a picker, so the details card and floating button hide. After
            // a list pick, onItemClick shows them again.
            if (!tag.equals("withPendingCharges")) {
                if (detailsLayout != null) {
                    detailsLayout.setVisibility(View.GONE);
                }
                setFabVisible(false);
            }
        }
    }

    /**
     * continueState true keeps the current invoice, because loader 102 is not restarted, and is
     * passed on to the list fragment. False restarts loader 102 with no arguments. The charge
     * loader is always restarted with no arguments, and the totals always use headersFilters
     * rather than args.
     */
    public void reloadData(Bundle args, boolean continueState) {
        if (!continueState) {
            loaderManager.restartLoader(102, null, headersLoaderCallbacks);
        }
        loaderManager.restartLoader(103, null, chargesLoaderCallbacks);
        loaderManager.restartLoader(101, headersFilters, totalsLoaderCallbacks);
        headersFragment.applyFilters(args, continueState);
    }

    @Override
    protected NavigationActivity.NavigationBuilder createPresenterBuilder() {
        // Status items 0 to 3 match the status values that loader 101 reports and that
        // onNavigationLevelChanged stores in the filters.
        NavigationActivity.NavigationBuilder builder = new NavigationActivity.NavigationBuilder(this);
        ArrayList<NavigateAdapter.NavigateItem> items = new ArrayList<>();
        items.add(new NavigateAdapter.HeaderItem(1, ""));
        items.add(new NavigateAdapter.StatusItem(0, R.drawable.ic_list_black_24dp, R.color.material_colorPrimary, getString(R.string.pendings)));
        items.add(new NavigateAdapter.StatusItem(1, R.drawable.ic_euro_symbol_black_24dp, R.color.material_green, getString(R.string.charged_plural)));
        items.add(new NavigateAdapter.StatusItem(2, R.drawable.ic_account_balance_black_24dp, R.color.material_blue, getString(R.string.autocharge)));
        items.add(new NavigateAdapter.StatusItem(3, R.drawable.ic_do_not_disturb_black_24dp, R.color.material_red, getString(R.string.uncollective)));
        items.add(new NavigateAdapter.HeaderItem(2, getString(R.string.filters)));
        items.add(new NavigateAdapter.OptionItem("withPendingCharges",
                R.drawable.ic_list_black_24dp, getString(R.string.pending_charges), getString(R.string.all_invoices), true));
        // The dealer filter is offered only when there is more than one dealer. The zone filter is
        // offered only when at least one zone exists.
        if (AppUtils.database.countRows("dealers") > 1L) {
            items.add(new NavigateAdapter.OptionItem("dealerId",
                    R.drawable.ic_business_center_black_24dp, getString(R.string.dealers), getString(R.string.all_dealers)));
        }
        items.add(new NavigateAdapter.OptionItem("customerId",
                R.drawable.ic_menu_customers_black_24dp, getString(R.string.customers), getString(R.string.all_customers)));
        items.add(new NavigateAdapter.OptionItem("date",
                R.drawable.ic_menu_date_black_24dp, getString(R.string.dates), getString(R.string.any_date)));
        if (AppUtils.database.countRows("zones") > 0L) {
            items.add(new NavigateAdapter.OptionItem("zoneId",
                    R.drawable.ic_map_black_24dp, getString(R.string.zones), getString(R.string.all_zones)));
        }
        items.add(new NavigateAdapter.OptionItem("serieId",
                R.drawable.ic_menu_serie_black_24dp, getString(R.string.series), getString(R.string.all_series)));
        items.add(new NavigateAdapter.OptionItem("orderBy",
                R.drawable.ic_menu_sort_black_24dp, getString(R.string.sort), ""));
        return builder.setItems(items).setNavigationIcon(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_invoices_menu, menu);
        AppUtils.setMenuItemIcon(InvoicesActivity.this, menu, R.id.action_export,
                R.drawable.ic_cloud_upload_black_24dp, getIconTint());
        AppUtils.setMenuItemIcon(InvoicesActivity.this, menu, R.id.action_preview,
                R.drawable.ic_dvr_black_24dp, getIconTint());
        AppUtils.setMenuItemIcon(InvoicesActivity.this, menu, R.id.action_send,
                R.drawable.ic_send_black_24dp, getIconTint());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // With a pane stacked on top, all three actions are hidden. At the root they are enabled
        // only when an invoice is loaded.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            boolean enabled = (invoiceEntry != null);
            menu.findItem(R.id.action_export).setEnabled(enabled);
            menu.findItem(R.id.action_preview).setEnabled(enabled);
            menu.findItem(R.id.action_send).setEnabled(enabled);
            switch (getPresenterId()) {
                case 0:
                    // Only presenter 0 can show export, and only for a loaded invoice with pending
                    // charges; the && short-circuit keeps invoiceEntry from being read when it is
                    // null. Preview and send are hidden in every branch.
                    menu.findItem(R.id.action_export).setVisible(enabled && invoiceEntry.getChargesPending());
                    menu.findItem(R.id.action_preview).setVisible(false);
                    menu.findItem(R.id.action_send).setVisible(false);
                    break;
                default:
                    menu.findItem(R.id.action_export).setVisible(false);
                    menu.findItem(R.id.action_preview).setVisible(false);
                    menu.findItem(R.id.action_send).setVisible(false);
                    break;
            }
        } else {
            menu.findItem(R.id.action_export).setVisible(false);
            menu.findItem(R.id.action_preview).setVisible(false);
            menu.findItem(R.id.action_send).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class handles its own items first.
        if (super.onOptionsItemSelected(item))
            return true;
        switch (item.getItemId()) {
            case R.id.action_export:
                // The item is enabled only while invoiceEntry is set, so the current invoice's id
                // is what gets exported.
                exportCharges(new long[]{invoiceEntry.getId()});
        }
        return false;
    }

    /**
     * Otto calls these producers when a subscriber registers, handing it the current invoice or
     * charge at once. The event may carry null.
     */
    @Produce
    public InvoiceHeaderEvent produceInvoiceEntryEvent() {
        return new InvoiceHeaderEvent(InvoiceHeaderEvent.EventType.LOADED, invoiceEntry);
    }

    @Produce
    public InvoiceChargeEvent produceInvoiceChargeEntryEvent() {
        return new InvoiceChargeEvent(InvoiceChargeEvent.EventType.LOADED, chargeEntry);
    }

    @Subscribe
    public void onEvent(ActionResult result) {
        // Only the export dialog's result triggers a reload. It uses continueState true, so the
        // selected invoice stays loaded.
        if ("DataExportDialogFragment".equals(result.getMessage())) {
            reloadData(headersFilters, true);
        }
    }

    @Subscribe
    public void onEvent(ReportEntry2 item) {
        int timestamp;
        // The event title names the picker that sent it, and each case stores its filter and
        // label. The list reloads at the end for any title.
        switch (item.getTitle()) {
            case "orderBy":
                timestamp = item.getTimestamp().intValue();
                String column;
                // Maps the picked index to an ORDER BY clause, and an unknown index stores an
                // empty clause. Example: index 3 sorts by customer name, ascending.
                switch (timestamp) {
                    case 0:
                        column = "ORDER BY h.date_invoice DESC";
                        break;
                    case 1:
                        column = "ORDER BY h.date_invoice ASC";
                        break;
                    case 2:
                        column = "ORDER BY h.code ASC";
                        break;
                    case 3:
                        column = "ORDER BY h.customers_name ASC";
                        break;
                    case 4:
                        column = "ORDER BY h.dealers_name ASC";
                        break;
                    case 5:
                        column = "ORDER BY z.code ASC, h.customers_name ASC";
                        break;
                    case 6:
                        column = "ORDER BY z.code ASC, h.dealers_name ASC";
                        break;
                    default:
                        column = "";
                }
                headersFilters.putString("orderBy", column);
                setPresenterLabels("orderBy", item.getPath());
                break;
            case "date":
                String text = "";
                Calendar from = Calendar.getInstance();
                Calendar to = Calendar.getInstance();
                timestamp = item.getTimestamp().intValue();
                // Dates are stored as epoch seconds in ints, with 0 meaning no bound. Index 0
                // clears both bounds, 1 sets a from-to range, and 2 to 4 set only a start. Index 5
                // opens the custom range dialog, which answers with an IntPair.
                switch (timestamp) {
                    case 0:
                        headersFilters.putInt("dateFrom", 0);
                        headersFilters.putInt("dateTo", 0);
                        break;
                    case 1:
                        AppUtils.resolveDateRange(0,
                                from, to);
                        headersFilters.putInt("dateFrom", AppUtils.toEpochSeconds(from.getTimeInMillis()));
                        headersFilters.putInt("dateTo", AppUtils.toEpochSeconds(to.getTimeInMillis()));
                        break;
                    case 2:
                        AppUtils.resolveDateRange(1,
                                from, null);
                        headersFilters.putInt("dateFrom", AppUtils.toEpochSeconds(from.getTimeInMillis()));
                        headersFilters.putInt("dateTo", 0);
                        break;
                    case 3:
                        AppUtils.resolveDateRange(2,
                                from, null);
                        headersFilters.putInt("dateFrom", AppUtils.toEpochSeconds(from.getTimeInMillis()));
                        headersFilters.putInt("dateTo", 0);
                        break;
                    case 4:
                        AppUtils.resolveDateRange(3,
                                from, null);
                        headersFilters.putInt("dateFrom", AppUtils.toEpochSeconds(from.getTimeInMillis()));
                        headersFilters.putInt("dateTo", 0);
                        break;
                    case 5:
                        // The dialog opens on the current bounds.
                        int dateFrom = headersFilters.getInt("dateFrom");
                        int dateTo = headersFilters.getInt("dateTo");
                        DateRangeDialog.newInstance(R.drawable.ic_menu_date_black_24dp,
                                dateFrom, dateTo)
                                .show(getSupportFragmentManager(), "FilterDateCustomDialogFragment");
                        break;
                }
                // The custom range is labelled once its dialog reports back
                if (timestamp != 5) {
                    // Label rules: no start gives empty text, a start alone gives "from <date>",
                    // and both give "<start> - <end>", each date formatted with style 2.
                    if (headersFilters.getInt("dateFrom") != 0) {
                        String firstDate = AppUtils.formatDate(headersFilters.getInt("dateFrom"), 2);
                        if (headersFilters.getInt("dateTo") == 0) {
                            text = getString(R.string.from) + " " + firstDate;
                        } else {
                            text = firstDate + " - " + AppUtils.formatDate(headersFilters.getInt("dateTo"), 2);
                        }
                    }
                    setPresenterLabels("date", text);
                }
                break;
        }
        // This also runs for index 5, reloading with the unchanged filters while the dialog is
        // still open.
        reloadData(headersFilters, false);
    }

    @Subscribe
    public void onEvent(IntPair range) {
        // Stores the custom range from DateRangeDialog. It is labelled by the same rules as the
        // preset ranges, then applied without keeping the current invoice.
        headersFilters.putInt("dateFrom", range.getFirst());
        headersFilters.putInt("dateTo", range.getSecond());
        String text = "";
        if (headersFilters.getInt("dateFrom") != 0) {
            String firstDate = AppUtils.formatDate(headersFilters.getInt("dateFrom"), 2);
            if (headersFilters.getInt("dateTo") == 0) {
                text = getString(R.string.from) + " " + firstDate;
            } else {
                text = firstDate + " - " + AppUtils.formatDate(headersFilters.getInt("dateTo"), 2);
            }
        }
        setPresenterLabels("date", text);
        reloadData(headersFilters, false);
    }

    @Override
    public void onListChanged(RecyclerListAdapter adapter) {
    }

    @Override
    public void onListAction(RecyclerListAdapter adapter) {
        // Clears the stored item count of the list named by the adapter tag; onItemAction sets it
        // again.
        switch (adapter.getTag()) {
            case "InvoiceHeadersListAdapter":
                selectedHeadersCount = 0;
                break;
            case "RecyclerListAdapter":
                selectedChargesCount = 0;
                break;
        }
    }

    @Override
    public void onItemAction(RecyclerListAdapter adapter, EntryList entries, RecyclerListBaseObservable entry) {
        switch (adapter.getTag()) {
            case "InvoiceHeadersListAdapter":
                // Stores the list's item count. onPrepareActionMenu later compares it with the
                // selected count, and updateSelection receives it.
                selectedHeadersCount = entries.getCount();
                break;
            case "RecyclerListAdapter":
                selectedChargesCount = entries.getCount();
                break;
        }
    }

    @Override
    public void onItemClick(RecyclerListAdapter adapter, RecyclerListBaseObservable entry) {
        // While that list is in selection mode, a click toggles an item, so only the totals are
        // refreshed.
        if (isSelected(adapter.getTag())) {
            updateSelectionTotals(adapter);
        } else {
            finishActionMode();
            switch (adapter.getTag()) {
                case "InvoiceHeadersListAdapter":
                    // Outside selection mode, a header click loads the invoice and a charge click
                    // opens that charge for editing.
                    loadInvoice(entry.getId());
                    break;
                case "RecyclerListAdapter":
                    loadCharge(entry.getId());
                    break;
                default:
                    // A filter value was picked from a maintenance list
                    headersFilters.putLong(adapter.getParam(), entry.getId());
                    setPresenterLabels(adapter.getParam(), entry.getName());
                    getSupportFragmentManager().popBackStack();
                    reloadData(headersFilters, false);
                    if (detailsLayout != null) {
                        detailsLayout.setVisibility(View.VISIBLE);
                    }
                    setFabVisible(true);
            }
        }
    }

    @Override
    public void onItemLongClick(RecyclerListAdapter adapter, RecyclerListBaseObservable entry) {
        // A long click outside selection mode starts selection for that list. A header long click
        // first restarts loader 102 with id 0, and loadInvoice sets no pending edit for that id.
        if (!isSelected(adapter.getTag())) {
            finishActionMode();
            String fragmentTag;
            switch (adapter.getTag()) {
                case "InvoiceHeadersListAdapter":
                    loadInvoice(0);
                    fragmentTag = headersFragment.getTag();
                    break;
                case "RecyclerListAdapter": {
                    fragmentTag = chargesFragment.getTag();
                    break;
                }
                default:
                    fragmentTag = "";
            }
            // The action mode is keyed by the adapter tag. The same tag comes back to
            // onCreateActionMenu, onActionItemSelected, onPrepareActionMenu and
            // onActionModeFinished.
            startActionMode(adapter.getTag(), fragmentTag);
        }
        // This runs in both cases, so the subtitle counts the item just long-clicked.
        updateSelectionTotals(adapter);
    }

    @Override
    public void onAccept() {
        getSupportFragmentManager().popBackStack(); // Discard modifications
        if (detailsLayout != null) {
            detailsLayout.setVisibility(View.VISIBLE);
        }
        // This needs a loaded charge. Its edits are dropped, the invoice's charged amount is left
        // as it was, and the reload keeps the current invoice.
        chargeEntry.discardChanges();
        setFabVisible(true);
        reloadData(headersFilters, true);
    }

    @Override
    public void onDismiss() {
        getSupportFragmentManager().popBackStack(); // Save modifications
        if (detailsLayout != null) {
            detailsLayout.setVisibility(View.VISIBLE);
        }
        // The edit's change in total is added to the invoice's charged amount before the charge is
        // saved. Example: charged 50.00 with a change of 20.00 becomes 70.00.
        invoiceEntry.setCharged(invoiceEntry.getCharged().add(chargeEntry.getTotalChange()));
        chargeEntry.saveChanges();
        setFabVisible(true);
        reloadData(headersFilters, true);
        // The charges list reloads after the save so it shows the stored values.
        chargesFragment.reloadCharges();
    }

    @Override
    protected void onLineChanged() {
        // In a demo session only a warning is shown. Otherwise loadCharge(0) starts a charge load,
        // which does nothing unless an invoice is loaded.
        if (!AppUtils.session.isDemo) {
            loadCharge(0);
        } else {
            Snacky.builder()
                    .setActivity(this)
                    .setText(R.string.demo_invoices)
                    .warning()
                    .show();
        }
    }

    @Override
    public void onCreateActionMenu(String id, MenuInflater inflater, Menu menu, ColorStateList colorStateList) {
        // Builds the contextual menu for the list that started selection and tints each icon with
        // the given colours. The floating button stays hidden while selection lasts.
        switch (id) {
            case "InvoiceHeadersListAdapter":
                inflater.inflate(R.menu.activity_invoices_headers_cab, menu);
                AppUtils.setMenuItemIcon(InvoicesActivity.this, menu, R.id.action_cab_export,
                        R.drawable.ic_cloud_upload_black_24dp, colorStateList);
                AppUtils.setMenuItemIcon(InvoicesActivity.this, menu, R.id.action_cab_preview,
                        R.drawable.ic_dvr_black_24dp, colorStateList);
                AppUtils.setMenuItemIcon(InvoicesActivity.this, menu, R.id.action_cab_send,
                        R.drawable.ic_send_black_24dp, colorStateList);
                AppUtils.setMenuItemIcon(InvoicesActivity.this, menu, R.id.action_cab_selectall,
                        R.drawable.ic_menu_select_all_black_24dp, colorStateList);
                AppUtils.setMenuItemIcon(InvoicesActivity.this, menu, R.id.action_cab_unselectall,
                        R.drawable.ic_menu_unselect_all_black_24dp, colorStateList);
                break;
            case "RecyclerListAdapter":
                inflater.inflate(R.menu.activity_invoices_details_cab, menu);
                AppUtils.setMenuItemIcon(InvoicesActivity.this, menu, R.id.action_cab_delete,
                        R.drawable.ic_menu_delete_black_24dp, colorStateList);
                AppUtils.setMenuItemIcon(InvoicesActivity.this, menu, R.id.action_cab_selectall,
                        R.drawable.ic_menu_select_all_black_24dp, colorStateList);
                AppUtils.setMenuItemIcon(InvoicesActivity.this, menu, R.id.action_cab_unselectall,
                        R.drawable.ic_menu_unselect_all_black_24dp, colorStateList);
                break;
        }
        setFabVisible(false);
    }

    @Override
    public void onActionItemSelected(String id, int actionId) {
        switch (id) {
            case "InvoiceHeadersListAdapter":
                switch (actionId) {
                    case R.id.action_cab_export: {
                        // Exports the status-1 charges of every selected invoice, then leaves
                        // selection mode.
                        exportCharges(headersFragment.getSelectedItemIds());
                        finishActionMode();
                        break;
                    }
                    // Preview only closes the selection.
                    case R.id.action_cab_preview: {
                        finishActionMode();
                        break;
                    }
                    case R.id.action_cab_selectall:
                        // Select all keeps the mode open and invalidates it, so
                        // onPrepareActionMenu runs again with the new counts.
                        headersFragment.selectAll();
                        invalidateActionMode();
                        break;
                    case R.id.action_cab_unselectall:
                        finishActionMode();
                        break;
                }
                break;
            case "RecyclerListAdapter":
                switch (actionId) {
                    case R.id.action_cab_delete:
                        // Deletes the selected status-1 charges, lowers the invoice's charged
                        // amount, then leaves selection mode.
                        deleteCharges(chargesFragment.getSelectedItemIds());
                        finishActionMode();
                        break;
                    case R.id.action_cab_selectall:
                        chargesFragment.selectAll();
                        invalidateActionMode();
                        break;
                    case R.id.action_cab_unselectall:
                        finishActionMode();
                        break;
                }
                break;
        }
    }

    @Override
    public boolean onPrepareActionMenu(String id, Menu menu) {
        // Returns whether the selected count equals the item count recorded by onItemAction.
        // Example: 4 items with 4 selected gives true, 3 selected gives false. For headers, export
        // is visible only on presenter 0.
        int selectedItems = 0;
        int selectedTotal = 0;
        switch (id) {
            case "InvoiceHeadersListAdapter":
                selectedItems = headersFragment.getSelectedCount();
                selectedTotal = selectedHeadersCount;
                switch (getPresenterId()) {
                    case 0:
                        menu.findItem(R.id.action_cab_export).setVisible(true);
                        break;
                    case 1:
                        menu.findItem(R.id.action_cab_export).setVisible(false);
                        break;
                    case 2:
                        menu.findItem(R.id.action_cab_export).setVisible(false);
                        break;
                    case 3:
                        menu.findItem(R.id.action_cab_export).setVisible(false);
                        break;
                }
                break;
            case "RecyclerListAdapter":
                selectedItems = chargesFragment.getSelectedCount();
                selectedTotal = selectedChargesCount;
                break;
        }
        return (selectedItems == selectedTotal);

    }

    @Override
    public void onActionModeFinished(String id) {
        // Each list clears its own selection, and ending header selection also hides the floating
        // button.
        switch (id) {
            case "InvoiceHeadersListAdapter":
                setFabVisible(false);
                headersFragment.clearSelection();
                break;
            case "RecyclerListAdapter":
                chargesFragment.clearSelection();
                break;
        }
    }

    /**
     * Sums the selected items into the subtitle: invoice grand totals or charge totals. Example:
     * selected invoices of 10.00 and 5.50 give a count of 2 and 15.50 in the currency from
     * settings. toPlainString keeps the sum out of exponent notation.
     */
    private void updateSelectionTotals(RecyclerListAdapter adapter) {
        SpannableString subTitle = null;
        int selectedTotal = 0;
        int selectedItems = 0;
        switch (adapter.getTag()) {
            case "InvoiceHeadersListAdapter":
                InvoiceHeaderEntry invoiceHeaderEntry;
                BigDecimal totals = BigDecimal.ZERO;
                // getSelectedIds yields adapter positions, which are read back with getItem.
                for (int position : headersFragment.getSelectedIds()) {
                    invoiceHeaderEntry = (InvoiceHeaderEntry) adapter.getItem(position);
                    totals = AppUtils.add(totals, invoiceHeaderEntry.getGrandtotal());
                }
                selectedItems = headersFragment.getSelectedCount();
                selectedTotal = selectedHeadersCount;
                subTitle = new SpannableString(getResources().
                        getQuantityString(R.plurals.invoices_totals, selectedItems,
                                selectedItems, totals.toPlainString(), AppUtils.settings.currency));
                break;
            case "RecyclerListAdapter":
                InvoiceChargeEntry invoiceChargeEntry;
                totals = BigDecimal.ZERO;
                for (int position : chargesFragment.getSelectedIds()) {
                    invoiceChargeEntry = (InvoiceChargeEntry) adapter.getItem(position);
                    totals = AppUtils.add(totals, invoiceChargeEntry.getTotal());
                }
                selectedItems = chargesFragment.getSelectedCount();
                selectedTotal = selectedChargesCount;
                subTitle = new SpannableString(getResources().
                        getQuantityString(R.plurals.charges_totals, selectedItems, selectedItems,
                                totals.toPlainString(), AppUtils.settings.currency));
                break;
        }
        updateSelection(selectedItems, selectedTotal, subTitle);
    }

    /**
     * Id 0 comes from the header long click. Only a positive id on a single pane marks the charges
     * pane to open once the invoice arrives.
     */
    private void loadInvoice(long id) {
        Bundle args = new Bundle();
        args.putLong("invoiceId", id);
        loaderManager.restartLoader(102, args, headersLoaderCallbacks);
        if (!isMultipane() && id > 0) {
            awaitingHeaderEdit = true;
        }
    }

    private void loadCharge(long id) {
        // Does nothing without a loaded invoice. The charge loader gets the charge id plus the
        // invoice, dealer and customer ids. The details card and floating button stay hidden until
        // onAccept or onDismiss shows them again.
        if (invoiceEntry != null) {
            Bundle args = new Bundle();
            args.putLong("chargeId", id);
            args.putLong("invoiceId", invoiceEntry.getId());
            args.putLong("dealerId", invoiceEntry.getDealerId());
            args.putLong("customerId", invoiceEntry.getCustomerId());
            loaderManager.restartLoader(103, args, chargesLoaderCallbacks);
            if (detailsLayout != null) {
                detailsLayout.setVisibility(View.GONE);
            }
            setFabVisible(false);
            awaitingChargeEdit = true;
        }
    }

    /**
     * Ids 7 and 9 build ", 7, 9", and substring(2) strips the leading separator to "7, 9" for the
     * IN list. itemIds must be non-empty, since substring(2) of an empty string throws.
     */
    private void exportCharges(long[] itemIds) {
        String deleteString = "";
        for (long itemId : itemIds) {
            deleteString = deleteString + ", " + itemId;
        }
        int i = 0;
        // Only charges with status 1 that belong to the given invoices are exported.
        NamedCursor cursor = AppUtils.database.queryRow("SELECT id FROM invoices_charge " +
                "WHERE status = 1" +
                " AND invoices_header_id IN (" + deleteString.substring(2) + ")");
        // The ids go into an array sized by the row count and are handed to the export dialog with
        // the session id. A result whose message is DataExportDialogFragment later reloads the
        // list.
        if (cursor.moveToFirst()) {
            long[] selection = new long[cursor.getCount()];
            while (!cursor.isAfterLast()) {
                selection[i] = cursor.readLong("id");
                cursor.moveToNext();
                i++;
            }
            if (selection.length > 0) {
                DataExportDialogFragment.newInstance(AppUtils.session.id, "invoices_charge",
                        selection, 1)
                        .show(getSupportFragmentManager(), "DataExportDialogFragment");
            }
        }
        cursor.close();
    }

    /**
     * Lowers the invoice's charged amount by the sum of the selected charges it deletes (status 1),
     * so the header stays in step with its remaining charges. It needs a loaded invoiceEntry and a
     * non-empty itemIds array, for the same substring(2) reason as in exportCharges.
     */
    private void deleteCharges(long[] itemIds) {
        DecimalPlacesCache decimals = AppUtils.decimals;
        String deleteString = "";
        for (long itemId : itemIds) {
            deleteString = deleteString + ", " + itemId;
        }
        NamedCursor cursor = AppUtils.database.queryRow("SELECT SUM(total) AS total FROM invoices_charge " +
                "WHERE status = 1" +
                " AND id IN (" + deleteString.substring(2) + ")");
        // The subtraction sums the same rows the DELETE below removes: the selected ones with
        // status 1.
        if (cursor != null && cursor.moveToFirst()) {
            invoiceEntry.setCharged(invoiceEntry.getCharged().subtract(cursor.readDecimal("total",
                    decimals.getDefaultDecimals(0))));
        }
        AppUtils.database.execute("DELETE FROM invoices_charge " +
                "WHERE status = 1" +
                " AND id IN (" + deleteString.substring(2) + ")");
        // The reload keeps the current invoice while totals and lists refresh, and then the
        // charges list reloads.
        reloadData(headersFilters, true);
        chargesFragment.reloadCharges();
    }

    /**
     * Opens a maintenance list as a filter picker. The level goes in as the "status" argument, and
     * multi picks 1 or 0 for the fragment. Multipane keeps both list fragments tied to the
     * navigation step, while a single pane keeps only the headers.
     */
    private void showListFragment(Class listClass, boolean multi, int level) {
        Bundle args = new Bundle();
        args.putInt("status", level);
        if (isMultipane()) {
            navigateWithFragments(R.id.rootView,
                    RecyclerListFragment.newInstance(args, 128, multi ? 1 : 0,
                            listClass), "", "", new Fragment[]{headersFragment, chargesFragment});
        } else {
            navigateWithFragments(R.id.rootView,
                    RecyclerListFragment.newInstance(args, 128, multi ? 1 : 0,
                            listClass), "", "", new Fragment[]{headersFragment});
        }
    }
}
