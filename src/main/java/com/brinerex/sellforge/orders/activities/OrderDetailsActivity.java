/*
 * Runs the order editing screen. It resolves a customer, a dealer and an order, shows the order in
 * OrderDetailsFragment, and lists the customer's dealers in the navigation drawer. The order
 * loader (102) syncs orderId, dealerId and customerId, then restarts the dealers loader (101) and
 * the catalogue loader (103). It also posts an OrderEvent that drives menus, notes dialogs and
 * location capture. Barcodes from every scanner source end in onBarcodeRead and then
 * openOrderLine. Finalize, export and send flows leave through request codes handled in
 * onActivityResult, or through dialogs that post ActionResult events.
 */
package com.brinerex.sellforge.orders.activities;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.device.ScanDevice;
import android.device.ScanManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.Task;
import com.honeywell.aidc.AidcManager;
import com.honeywell.events.BarcodeEvent;
import com.honeywell.events.BarcodeReader;
import com.honeywell.events.ScannerException;
import com.honeywell.events.ScannerFailureException;
import com.honeywell.events.StatusEvent;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.adapters.DividerItemDecoration;
import com.brinerex.sellforge.base.activity.NavigationActivity;
import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.dialog.ExtendedListFragment;
import com.brinerex.sellforge.base.dialog.ImageFragment;
import com.brinerex.sellforge.base.dialog.MessageDialogFragment;
import com.brinerex.sellforge.base.models.OrderDealerEntry;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.camera.activities.CameraActivity;
import com.brinerex.sellforge.camera.scanner.ScannerFragment;
import com.brinerex.sellforge.catalogue.activities.CatalogueActivity;
import com.brinerex.sellforge.catalogue.loaders.OrderCatalogueLoader;
import com.brinerex.sellforge.catalogue.models.CatalogueModel;
import com.brinerex.sellforge.communication.fragments.DataExportDialogFragment;
import com.brinerex.sellforge.invoices.activities.InvoicesActivity;
import com.brinerex.sellforge.maintenance.adapters.CustomersListAdapter;
import com.brinerex.sellforge.maintenance.adapters.ProductsListAdapter;
import com.brinerex.sellforge.orders.adapters.OrderAdapterEvents;
import com.brinerex.sellforge.orders.adapters.OrderDealersListAdapter;
import com.brinerex.sellforge.orders.details.CustomerNotesDialog;
import com.brinerex.sellforge.orders.details.OrderDetailsFragment;
import com.brinerex.sellforge.orders.details.OrderLineFragment;
import com.brinerex.sellforge.orders.details.SendOrderDialog;
import com.brinerex.sellforge.orders.events.ActionResult;
import com.brinerex.sellforge.orders.events.LinesEvent;
import com.brinerex.sellforge.orders.events.OrderEvent;
import com.brinerex.sellforge.orders.loaders.OrderLoader;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.orders.models.OrderLine2;
import com.brinerex.sellforge.tasks.TaskStatusListener;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.SharedClientHolder;
import com.brinerex.sellforge.utils.bluetooth.BluetoothEvent;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import de.mateware.snacky.Snacky;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the listener interfaces of the fragments and adapters it hosts, so customer and
 * product pickers, the scanner, the drawer list, the line editor and task dialogs all call back
 * into this activity.
 */
@SuppressWarnings("FieldCanBeLocal")
public class OrderDetailsActivity extends NavigationActivity implements
        RecyclerListListeners.PositionListener, ScannerFragment.ScannerListener,
        OrderAdapterEvents.OrderAdapterListener, OrderLineFragment.OrderLineFragmentListener,
        TaskStatusListener {

    /**
     * Callbacks for loaders 101 (dealers), 102 (order) and 103 (catalogue); built in
     * setupListeners and used by setupData, selectCustomer, changeDealer and onActivityResult.
     */
    private LoaderManager.LoaderCallbacks<EntryList> dealersLoaderCallbacks;
    private LoaderManager.LoaderCallbacks<OrderEntry> orderLoaderCallbacks;
    private LoaderManager.LoaderCallbacks<CatalogueModel> catalogueLoaderCallbacks;

    /**
     * Set by the catalogue loader and cleared on its reset; openListFragment reads its SQL when
     * opening the products list, so it has to be loaded by then.
     */
    private CatalogueModel catalogue;
    private OrderEntry order;
    private TextView ordersOpenedView;
    /**
     * Sum of open orders shown in the drawer header; set from the dealer list result, then
     * adjusted by UPDATE_HEADER events with the change in the current dealer's total.
     */
    private BigDecimal openOrdersTotal;

    private LoaderManager loaderManager;
    private OrderDealersListAdapter dealersAdapter = null;

    /**
     * Keys of the order being edited. orderId 0 means no order yet; customerId 0 means no customer
     * chosen, which makes setupContent open the customer picker and onBackStackChanged close the
     * activity.
     */
    private long orderId, dealerId, customerId;
    private boolean inEditMode = true;
    /**
     * Keeps the customer-notes warning to one showing per loaded order; cleared when the dealer
     * changes or the order loader resets, and kept across recreation under the notesShowed key.
     */
    private boolean notesShown = false;

    /**
     * Read from the parameters table in restoreExtraState; when true the Bluetooth scanner is
     * connected on resume, disconnected on pause, and the connect menu item may show.
     */
    private boolean useBluetooth;

    /**
     * Target of a line switch requested while another line is open in the editor; openOrderLine
     * fills these and onLineChanged consumes them once the editor has been popped.
     */
    private boolean pendingNavigation = false;
    private long pendingLineId, pendingProductId;
    private boolean pendingFlag = false;

    private FusedLocationProviderClient locationClient;
    private LocationCallback locationCallback;
    private LocationRequest locationRequest;
    /**
     * A location that arrived before any order was loaded; onOrderLoaded applies it to the header
     * and clears it.
     */
    private Location pendingLocation;

    /**
     * Open order count from the dealer list, used as the plural quantity of the drawer header
     * text.
     */
    private int openOrdersCount;

    /**
     * Loader ids with a load in progress, and ids asked to refresh during that load; each finish
     * or reset callback checks the second set and reloads instead of publishing its result.
     */
    private SparseBooleanArray loadingLoaderIds;
    private SparseBooleanArray reloadLoaderIds;

    /**
     * Customer ids chosen in the multi-select picker, passed to the catalogue and the order
     * loader; null when a single customer was picked.
     */
    private long[] customerIds = null;

    // Barcode reader
    private AidcManager barcodeScanner;
    /**
     * Parameter keys for the ScanManager: the first array is queried with getParameterString into
     * barcodeActions, the second with getParameterInts and written back.
     */
    private int[] barcodeScanTypes = {200000, 200002};
    private int[] barcodeScanSettings = {70000, 8};
    /**
     * Broadcast action to listen for and extra name holding the barcode; replaced by the values
     * the ScanManager reports, so these literals stay only when no such scanner exists.
     */
    private String[] barcodeActions = {"android.intent.ACTION_DECODE_DATA", "barcode_string"};

    private BarcodeReader barcodeReader;
    private BarcodeReader.BarcodeListener barcodeListener;
    private ScanManager unitechScanner;
    private ScanDevice alpsScanner;

    /**
     * Each receiver is created only on its matching device model, which is what onResumeFragments
     * and onPause test before registering or unregistering.
     */
    private BroadcastReceiver scanReceiver, unitechReceiver;

    /**
     * Ignores the requested layout and always installs activity_order_details.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(R.layout.activity_order_details);
    }

    /**
     * Acquires scanner resources each time fragments resume, mirroring the releases in onPause so
     * scanning and scan broadcasts are handled only while this screen is in front.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        // Resume
        if (useBluetooth) {
            AppGlobal.connectScanner();
        }

        // Barcode reader
        if (barcodeReader != null) {
            // A claim failure is only printed; the reader stays non-null, so onPause still calls
            // release on it.
            try {
                barcodeReader.claim();
            } catch (ScannerFailureException e) {
                e.printStackTrace();
            }
        }

        if (scanReceiver != null) {
            IntentFilter filter = new IntentFilter();

            filter.addAction("scan.rcv.message");
            registerReceiver(scanReceiver, filter);
        }

        if (unitechReceiver != null) {
            IntentFilter filter = new IntentFilter();

            // The action names are queried again before registering, so the filter's action and
            // the extra name the receiver reads come from the same query.
            barcodeActions = unitechScanner.getParameterString(barcodeScanTypes);
            filter.addAction(barcodeActions[0]);
            registerReceiver(unitechReceiver, filter);
        }
    }

    @Override
    protected void onPause() {
        // Pause barcode reader
        if (barcodeReader != null) {
            // Releases the claim taken in onResumeFragments or initBarcodeReader.
            barcodeReader.release();
        }

        // Pause
        if (useBluetooth) {
            AppGlobal.disconnectScanner();
        }

        // Unregistering is conditioned exactly like registration in onResumeFragments, so each
        // receiver registered on resume is removed once per pause.
        if (scanReceiver != null) {
            unregisterReceiver(scanReceiver);
        }

        if (unitechReceiver != null) {
            unregisterReceiver(unitechReceiver);
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Destroy barcode reader
        if (barcodeReader != null) {
            // The listener is detached before disconnecting, and the field is nulled so any later
            // lifecycle call skips the reader.
            barcodeReader.removeListener(barcodeListener);
            barcodeReader.disconnect();
            barcodeReader = null;
        }

        if (barcodeScanner != null) {
            barcodeScanner.close();
        }

        // Ends any scan the ScanDevice still has running; its broadcast receiver was already
        // unregistered in onPause.
        if (alpsScanner != null) {
            alpsScanner.stopScan();
        }

        // Default destroy
        super.onDestroy();
    }

    /**
     * Saves the edit mode, notes flag, multi-select customer ids, toolbar texts and order keys for
     * restoreExtraState to read back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save values
        outState.putBoolean("inEditMode", inEditMode);
        outState.putBoolean("notesShowed", notesShown);
        outState.putLongArray("idsCustomer", customerIds);

        if (getSupportActionBar() != null) {
            outState.putCharSequence("titleText", getSupportActionBar().getTitle());
            outState.putCharSequence("subtitleText", getSupportActionBar().getSubtitle());
        }

        // Save order header id
        if (order != null) {
            // With a loaded order all three keys are saved. Otherwise only customerId is written,
            // so orderId and dealerId read back as 0, and setupData starts the dealers loader for
            // the chosen customer unless loaders survived.
            outState.putLong("orderId", order.getHeaderId());
            outState.putLong("dealerId", order.getDealerId());
            outState.putLong("customerId", order.getCustomerId());
        } else {
            outState.putLong("customerId", customerId);
        }
    }

    /**
     * Routes results by request code: 10001 is the catalogue, 10002 and 10004 close this screen on
     * OK, 10003 follows the Bluetooth enable request, 10005 shows the lock status and 10006 opens
     * the send dialog.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // A positive AppGlobal.lastRecordId overrides any result: the screen cancels and closes
        // before the request code is examined.
        if (AppGlobal.lastRecordId > 0) {
            setResult(RESULT_CANCELED);
            ActivityCompat.finishAfterTransition(this);
            return;
        }

        switch (requestCode) {
        case 10001:
            // Catalogue closed
            if (resultCode == RESULT_OK) {
                Bundle data = result.getExtras();

                if (data != null) {
                    String intentName = "";
                    int reportCat = 0;

                    // One flag is honoured, tested in the order finalize, finalizeExport, export.
                    // The export flag shows the lock status dialog and leaves intentName empty, so
                    // its result also runs the else branch below.
                    if (data.getBoolean("finalize", false)) {
                        intentName = "finalize";
                        reportCat = 10004;
                    } else if (data.getBoolean("finalizeExport", false)) {
                        intentName = "finalizeExport";
                        reportCat = 10005;
                    } else if (data.getBoolean("export", false)) {
                        showFinalizeStatus(order.getHeaderId());
                    }

                    if (!TextUtils.isEmpty(intentName)) {
                        // Without a calling activity the finalize screen opens here with request
                        // code 10004 or 10005, and its result comes back through this same method.
                        if (getCallingActivity() == null) {
                            // Default flow: start finalize
                            openFinalize(order.getHeaderId(), order.getDealerId(), order.getCustomerId(), reportCat);
                        } else {
                            // Caller waits for result, immediate return
                            Intent intent = new Intent();

                            intent.putExtras(data);
                            setResult(RESULT_OK, intent);
                            ActivityCompat.finishAfterTransition(this);
                        }
                    } else {
                        // Orders with rounding value 1 open the catalogue automatically on load,
                        // and here its result is handed straight to the caller.
                        if (order != null && order.getRounding() == 1) {
                            // Immediate return
                            Intent intent = new Intent();

                            intent.putExtras(data);
                            setResult(RESULT_OK, intent);
                            ActivityCompat.finishAfterTransition(this);
                        } else {
                            // Otherwise the keys returned by the catalogue replace the current
                            // ones and the order is reloaded; notesShown is set so the reload does
                            // not show the notes warning again.
                            orderId = data.getLong("orderId");
                            dealerId = data.getLong("dealerId");
                            customerId = data.getLong("customerId");
                            notesShown = true;

                            loaderManager.restartLoader(102, null, orderLoaderCallbacks);
                        }
                    }
                }
            }
            break;
        case 10002:
        case 10004:
            // Finalized order
            if (resultCode == RESULT_OK) {
                ActivityCompat.finishAfterTransition(this);
            }
            break;
        case 10003:
            // Whatever the outcome of the Bluetooth enable request, a scanner connection is
            // attempted.
            AppGlobal.connectScanner();
            break;
        case 10005:
            // Export header
            if (resultCode == RESULT_OK) {
                Bundle extras = result.getExtras();

                // Missing extras give header id 0, which is passed to the lock check unchanged.
                showFinalizeStatus(extras != null ? extras.getLong("orderId", 0) : 0);
            }
            break;
        case 10006:
            // Send order
            if (resultCode == RESULT_OK) {
                // The send dialog needs the loaded order; without one the result is ignored.
                if (order != null) {
                    SendOrderDialog.newInstance(order.getHeaderId(), order.getDealerId(), order.getReference(),
                            order.getCustomerId(), order.getNotes()).show(getSupportFragmentManager(), "SendOrderDialog");
                }
            }
            break;
        }
    }

    /**
     * Back is refused while the line editor is visible, so the edit must be accepted or cancelled
     * first; a hidden editor lets back proceed to the stacked fragments.
     */
    @Override
    public void onBackPressed() {
        Fragment lineFragment = getSupportFragmentManager().findFragmentByTag("OrderLineFragment");

        if (lineFragment != null) {
            // Editor visible
            if (lineFragment.isHidden()) {
                // Hand pressed to parent
                super.onBackPressed();
            } else {
                // Accept / Cancel
                Snacky.builder().setActivity(this).setText(R.string.accept_or_cancel_edit).info().show();
            }
        } else {
            // Order receiver
            if (order != null) {
                // Leaving with a loaded order records the oed usestat on the header and returns
                // the order's priority as status, its keys, its line count and its getDate value
                // under the notes key.
                order.getHeader().addUsestat("oed", true);

                Intent result = new Intent();

                if (order != null) {
                    // Send status
                    result.putExtra("status", order.getPriority());

                    // Send order keys
                    result.putExtra("orderId", order.getHeaderId());
                    result.putExtra("dealerId", order.getDealerId());
                    result.putExtra("customerId", order.getCustomerId());

                    // Send order data
                    result.putExtra("lineCount", order.getLineCount());
                    result.putExtra("notes", order.getDate());
                }

                setResult(RESULT_OK, result);

                // Hand pressed back to parent activity
                super.onBackPressed();
            } else {
                // Empty order
                setResult(RESULT_CANCELED);
                super.onBackPressed();
            }
        }
    }

    /**
     * Restores the toolbar after navigation: getNotes becomes the title and getReference the
     * subtitle, the same pair showCustomerHeader gets as customer and dealer names. The subtitle
     * is red when the header finds no customer-dealer match.
     */
    @Override
    protected void onNavigationReset() {
        if (order != null) {
            int subtitleColor = !order.getHeader().isCustomerDealerFound() ? R.color.material_red : -1;

            setTitleText(order.getNotes());
            setSubtitleText(order.getReference(), -1, subtitleColor);
        }
    }

    /**
     * With no customer and nothing left stacked, the customer picker opened by setupContent was
     * closed without a choice, so the activity finishes.
     */
    @Override
    public void onBackStackChanged() {
        super.onBackStackChanged();
        if (customerId == 0 && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_order_details_menu, menu);

        // Style
        AppUtils.setMenuItemIcon(this, menu, R.id.action_warning, R.drawable.ic_warning_black_24dp, R.color.material_yellow);
        AppUtils.setMenuItemIcon(this, menu, R.id.action_error, R.drawable.ic_menu_error_black_24dp, R.color.material_red);
        AppUtils.setMenuItemIcon(this, menu, R.id.action_info, R.drawable.ic_menu_info_black_24dp, getIconTint());
        AppUtils.setMenuItemIcon(this, menu, R.id.action_catalogue, R.drawable.ic_menu_catalogue_black_24dp, getIconTint());
        AppUtils.setMenuItemIcon(this, menu, R.id.action_take_photo, R.drawable.ic_photo_camera_black_24dp, getIconTint());

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * When fragments are stacked the whole main_options group is hidden. Otherwise the order's
     * priority picks the items: 1 shows catalogue, send and export; 0 shows catalogue and the
     * finish items, with finish-and-send only when showFinalizeSend is set; any other value leaves
     * just send. Both 0 and 1 keep change-customer and recalculate.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // No fragment stacked on top: show order options
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (order != null) {
                menu.setGroupVisible(R.id.main_options, true);

                menu.findItem(R.id.action_warning).setVisible(order.hasWarnings());
                menu.findItem(R.id.action_error).setVisible(order.hasErrors());

                switch (order.getPriority()) {
                case 1:
                    menu.findItem(R.id.action_catalogue).setVisible(true);
                    menu.findItem(R.id.action_order_send).setVisible(true);
                    menu.findItem(R.id.action_order_export).setVisible(true);
                    menu.findItem(R.id.action_order_finish).setVisible(false);
                    menu.findItem(R.id.action_order_finishexport).setVisible(false);
                    menu.findItem(R.id.action_order_finishsend).setVisible(false);
                    menu.findItem(R.id.action_changecustomer).setVisible(true);
                    menu.findItem(R.id.action_recalculate).setVisible(true);
                    break;
                case 0:
                    menu.findItem(R.id.action_catalogue).setVisible(true);
                    menu.findItem(R.id.action_order_send).setVisible(false);
                    menu.findItem(R.id.action_order_export).setVisible(false);
                    menu.findItem(R.id.action_order_finish).setVisible(true);
                    menu.findItem(R.id.action_order_finishexport).setVisible(true);
                    menu.findItem(R.id.action_order_finishsend).setVisible(AppUtils.settings.showFinalizeSend);
                    menu.findItem(R.id.action_changecustomer).setVisible(true);
                    menu.findItem(R.id.action_recalculate).setVisible(true);
                    break;
                default:
                    menu.findItem(R.id.action_catalogue).setVisible(false);
                    menu.findItem(R.id.action_order_send).setVisible(true);
                    menu.findItem(R.id.action_order_export).setVisible(false);
                    menu.findItem(R.id.action_order_finish).setVisible(false);
                    menu.findItem(R.id.action_order_finishexport).setVisible(false);
                    menu.findItem(R.id.action_order_finishsend).setVisible(false);
                    menu.findItem(R.id.action_changecustomer).setVisible(false);
                    menu.findItem(R.id.action_recalculate).setVisible(false);
                    break;
                }

                // The Bluetooth connect item needs the useBluetooth parameter and AppGlobal
                // reporting the scanner ready.
                menu.findItem(R.id.action_connectbluetooth).setVisible(useBluetooth && AppGlobal.isScannerReady());
            }
        } else {
            // Disabled, no actions
            menu.setGroupVisible(R.id.main_options, false);
        }

        // With no order and an empty back stack the menu stays as inflated.
        return true;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Super call
        if (super.onOptionsItemSelected(item)) {
            return true;
        }

        // Base handling, such as navigation, takes precedence. The actions below expect a loaded
        // order, and reportName and reportCat are filled by the fall-through finish and export
        // cases.
        String reportName = "";
        int reportCat = 0;

        // Actions
        switch (item.getItemId()) {
        case R.id.action_catalogue:
            if (!order.hasErrors()) {
                // The catalogue's stored preferences are cleared before every launch, so it always
                // starts from empty settings.
                SharedPreferences preferences = getSharedPreferences("catalogue.config", MODE_PRIVATE);

                preferences.edit().clear().apply();

                Intent intent = new Intent(this, CatalogueActivity.class);

                intent.putExtra("orderId", order.getHeaderId());
                intent.putExtra("dealerId", order.getDealerId());
                intent.putExtra("customerId", order.getCustomerId());
                // Carries the multi-select customer ids, or null after a single-customer pick.
                intent.putExtra("idsCustomer", customerIds);

                startActivityForResult(intent, 10001);
            } else {
                MessageDialogFragment
                        .newInstance(R.drawable.ic_menu_error_black_24dp, order.getErrorsHtml(), true)
                        .show(getSupportFragmentManager(), "OutputDialogFragment");
            }
            break;
        case R.id.action_preview:
            Intent previewIntent = new Intent();

            previewIntent.setAction(Intent.ACTION_VIEW);
            // An implicit intent resolved by category and a custom data scheme; the id filter
            // limits the report to this order header.
            previewIntent.addCategory("com.brinerex.sellforge.LIST_REPORTS");
            previewIntent.setData(Uri.parse("sellforgereportcat:_orders_detail"));
            previewIntent.putExtra("idFilters", new long[]{order.getHeaderId()});

            startActivity(previewIntent);
            break;
        case R.id.action_warning:
            MessageDialogFragment
                    .newInstance(R.drawable.ic_warning_black_24dp, order.getWarningsHtml(), true)
                    .show(getSupportFragmentManager(), "OutputDialogFragment");
            break;
        case R.id.action_error:
            MessageDialogFragment
                    .newInstance(R.drawable.ic_menu_error_black_24dp, order.getErrorsHtml(), true)
                    .show(getSupportFragmentManager(), "OutputDialogFragment");
            break;
        case R.id.action_info:
            // Uses the activity's dealerId and customerId fields, which onOrderLoaded keeps equal
            // to the order's keys once an order is loaded.
            CustomerNotesDialog.newInstance(dealerId, customerId)
                    .show(getSupportFragmentManager(), "CustomerNotesDialog");
            break;
        case R.id.action_order_send:
            SendOrderDialog
                    .newInstance(order.getHeaderId(), order.getDealerId(), order.getReference(), order.getCustomerId(), order.getNotes())
                    .show(getSupportFragmentManager(), "SendOrderDialog");
            break;
        // The four finish and export items share one block by falling through; each case sets
        // reportName and reportCat only if an earlier case did not. Example: finishexport gives
        // finalizeExport and 10005, while plain export leaves reportCat 0, which later picks the
        // lock status dialog instead of the finalize screen.
        case R.id.action_order_finishsend:
            reportName = "finalizeSend";
            reportCat = 10006;
        case R.id.action_order_finishexport:
            if (TextUtils.isEmpty(reportName)) {
                reportName = "finalizeExport";
                reportCat = 10005;
            }
        case R.id.action_order_finish:
            if (TextUtils.isEmpty(reportName)) {
                reportName = "finalize";
                reportCat = 10004;
            }
        case R.id.action_order_export:
            if (TextUtils.isEmpty(reportName)) {
                reportName = "export";
            }

            if (!order.hasErrors()) {
                // Header lock message blocks finalizing
                if (!TextUtils.isEmpty(order.getHeader().getMissingFieldsMessage())) {
                    MessageDialogFragment
                            .newInstance(R.drawable.ic_warning_black_24dp, order.getHeader().getMissingFieldsMessage())
                            .show(getSupportFragmentManager(), "OutputDialogFragment");
                } else {
                    // A caller waiting for a result gets the order fields plus a true boolean
                    // named after the chosen action, and this screen closes.
                    if (getCallingActivity() == null) {
                        // Default flow: start finalize
                        if (reportCat == 0) {
                            showFinalizeStatus(order.getHeaderId());
                        } else {
                            openFinalize(order.getHeaderId(), order.getDealerId(), order.getCustomerId(), reportCat);
                        }
                    } else {
                        // Immediate return
                        order.getHeader().addUsestat("oed", true);

                        Intent intent = new Intent();

                        intent.putExtra("status", order.getPriority());
                        intent.putExtra("orderId", order.getHeaderId());
                        intent.putExtra("dealerId", order.getDealerId());
                        intent.putExtra("customerId", order.getCustomerId());
                        intent.putExtra("lineCount", order.getLineCount());
                        intent.putExtra("notes", order.getDate());
                        intent.putExtra(reportName, true);
                        setResult(RESULT_OK, intent);
                        ActivityCompat.finishAfterTransition(this);
                    }
                }
            } else {
                MessageDialogFragment
                        .newInstance(R.drawable.ic_menu_error_black_24dp, order.getErrorsHtml(), true)
                        .show(getSupportFragmentManager(), "OutputDialogFragment");
            }
            break;
        case R.id.action_recalculate:
            // Clearing focus first makes a field being edited lose focus before the totals are
            // rebuilt.
            View focusedView = getCurrentFocus();

            if (focusedView != null) {
                focusedView.clearFocus();
            }
            order.rebuildTotals();
            break;
        case R.id.action_changecustomer:
            // The current dealer's entry decides whether the picker may list all customers; when
            // no entry is found, the flag is left out of the arguments.
            OrderDealerEntry orderDealer = (OrderDealerEntry) dealersAdapter.getItem(dealersAdapter.getPositionById(dealerId));
            Bundle args = new Bundle();

            if (orderDealer != null) {
                args.putBoolean("allowAllCustomers", orderDealer.getAllowAllCustomers());
            }
            // Status -1 is passed when inactive customers are shown, and 1 otherwise.
            openListFragment(CustomersListAdapter.class, AppUtils.settings.showCustomersList,
                    AppUtils.settings.showInactiveCustomers ? -1 : 1, args);
            break;
        case R.id.action_connectbluetooth:
            // An enabled adapter is connected directly; otherwise the system enable dialog is
            // launched, and request code 10003 connects when it returns.
            if (AppGlobal.isScannerEnabled()) {
                AppGlobal.connectScanner();
            } else {
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 10003);
            }
            break;
        case R.id.action_take_photo:
            Intent cameraIntent = new Intent(this, CameraActivity.class);

            // Photos go under the dealer's orders/files folder of the current data source, for
            // example .../dealers/7/orders/files for dealer 7.
            cameraIntent.putExtra("entryId", order.getHeaderId());
            cameraIntent.putExtra("mainPath", AppUtils.getCurrentDatasourcePath() + "/"
                    + "dealers/%ID%/orders/files".replace("%ID%", String.valueOf(order.getDealerId())));
            startActivity(cameraIntent);
            break;
        }

        return false;
    }

    /**
     * Otto calls this producer when a subscriber registers, so a late subscriber still gets the
     * current state: LOADED with the order, or RESET with null.
     */
    @Produce
    public OrderEvent produceOrderEntryEvent() {
        return new OrderEvent(order != null ? OrderEvent.Kind.LOADED : OrderEvent.Kind.RESET, order);
    }

    /**
     * Every order event refreshes the options menu, since item visibility depends on the order's
     * presence, priority, warnings and errors.
     */
    @Subscribe
    public void onEvent(OrderEvent event) {
        supportInvalidateOptionsMenu();

        switch (event.getKind()) {
        case RESET:
        default:
            break;
        case LOADED:
            if (!notesShown) {
                // Once per load the three notes sources are read. A [!] prefix on the customer,
                // dealer or customer-dealer notes opens the notes dialog, unless one is already
                // showing.
                String customerNotes = AppUtils.database.selectString("customers", "notes", "id", customerId, "");
                String dealerNotes = AppUtils.database.selectString("dealers", "notes", "id", dealerId, "");
                String customerDealerNotes = AppUtils.database.selectString("customers_dealers", "notes",
                        new String[]{"dealers_id", "customers_id"}, new long[]{dealerId, customerId}, "");
                boolean customerWarning = customerNotes.startsWith("[!]") || dealerNotes.startsWith("[!]")
                        || customerDealerNotes.startsWith("[!]");

                notesShown = true;

                if (customerWarning && getSupportFragmentManager().findFragmentByTag("CustomerNotesDialog") == null) {
                    FragmentTransaction trans = getSupportFragmentManager().beginTransaction();

                    trans.add(CustomerNotesDialog.newInstance(dealerId, customerId), "CustomerNotesDialog");
                    // commitAllowingStateLoss lets the dialog be added even if the event arrives
                    // after the activity state was saved.
                    trans.commitAllowingStateLoss();
                }
            }

            // Capture location when the header asks for it
            if (order.getHeader().getUsestatsFlag() == 2) {
                requestLastLocation();
            }

            // For orders with rounding value 1 and no errors the catalogue opens as soon as the
            // order loads, and onActivityResult passes its result straight to the caller.
            if (!order.hasErrors() && order.getRounding() == 1) {
                // Open catalogue right away
                SharedPreferences preferences = getSharedPreferences("catalogue.config", MODE_PRIVATE);

                preferences.edit().clear().apply();

                Intent intent = new Intent(this, CatalogueActivity.class);

                intent.putExtra("orderId", order.getHeaderId());
                intent.putExtra("dealerId", order.getDealerId());
                intent.putExtra("customerId", order.getCustomerId());
                intent.putExtra("idsCustomer", customerIds);

                startActivityForResult(intent, 10001);
            }
            break;
        case UPDATE_HEADER:
            // Update opened orders total with the new header total
            String message;
            // The drawer total moves by the change in this dealer's order total. Example: a total
            // of 500, with this dealer's entry at 120 and a header total now at 150, becomes 500 +
            // 30 = 530. The entry is then set to 150, so the next update counts only the new
            // difference.
            OrderDealerEntry orderDealer = (OrderDealerEntry) dealersAdapter.getItem(dealersAdapter.getPositionById(dealerId));
            BigDecimal dealerTotal = AppUtils.subtract(order.getHeader().getTotal(), orderDealer.getTotal());

            openOrdersTotal = AppUtils.add(openOrdersTotal, dealerTotal);
            message = getResources().getQuantityString(R.plurals.orders_opened, openOrdersCount, openOrdersCount,
                    openOrdersTotal.toPlainString(), AppUtils.settings.currency);

            orderDealer.setTotal(order.getHeader().getTotal());
            ordersOpenedView.setText(message);
            break;
        case MESSAGE:
            Snacky.builder().setActivity(this).setText(event.getMessage()).info().show();
            break;
        }
    }

    /**
     * Line clicks open the existing line in the editor, deletions go straight to the order, and
     * the floating button opens the products list.
     */
    @Subscribe
    public void onEvent(LinesEvent event) {
        Bundle args = new Bundle();

        args.putLong("orderId", event.getId());

        switch (event.getKind()) {
        case LINE_CLICK:
            openOrderLine(event.getId(), 0, false);
            break;
        case LINES_DELETE:
            order.deleteLines(event.getIds());
            break;
        case FAB:
            if (order != null) {
                // Demo sessions are capped at five lines, checked here and again in openOrderLine.
                if (AppUtils.session.isDemo && order.getLineCount() >= 5) {
                    Snacky.builder().setActivity(this).setText(R.string.demo_maxlines_reached).warning().show();
                } else {
                    // Products can't be added while the order reports errors.
                    if (!order.hasErrors()) {
                        // Select products
                        openListFragment(ProductsListAdapter.class, true,
                                AppUtils.settings.showInactiveProducts ? -1 : 1, null);
                    } else {
                        Snacky.builder().setActivity(this).setText(R.string.error_processing_res).error().show();
                    }
                }
            }
            break;
        }
    }

    /**
     * Bluetooth reads enter the same path as the built-in scanners, flagged so that mode 4 can
     * vibrate.
     */
    @Subscribe
    public void onEvent(BluetoothEvent event) {
        switch (event.getType()) {
        case BLUETOOTH_READ:
            onBarcodeRead(event.getText(), true);
            break;
        case MESSAGE:
            // Show message snackbar
            Snacky.builder().setActivity(this).setText(event.getText()).info().show();
            break;
        }
    }

    /**
     * A successful send or export from either dialog ends this screen; other tags and failures are
     * ignored.
     */
    @Subscribe
    public void onEvent(ActionResult event) {
        switch (event.getMessage()) {
        case "SendOrderDialog":
        case "DataExportDialogFragment":
            if (event.getStatus() == ActionResult.Status.OK) {
                ActivityCompat.finishAfterTransition(this);
            }
            break;
        }
    }

    /**
     * Restores keys and flags from savedState, creates the loader bookkeeping, then compares
     * Build.BRAND and Build.MODEL with fixed values. Each match sets up one scanner kind; on other
     * devices no scanner field is set, and the lifecycle null checks skip them.
     */
    @Override
    protected void restoreExtraState(Bundle savedState) {
        setDefaultTag("OrderDetailsFragment");

        // Load activity data
        inEditMode = savedState.getBoolean("inEditMode", true);
        orderId = savedState.getLong("orderId");
        dealerId = savedState.getLong("dealerId");
        customerId = savedState.getLong("customerId");
        notesShown = savedState.getBoolean("notesShowed");
        customerIds = savedState.getLongArray("idsCustomer");

        String customerText = savedState.getString("customerName", "");

        // Show the selected customer on new orders
        if (orderId == 0 && customerId > 0) {
            // A new order with a chosen customer shows that customer with a select-dealer prompt
            // until a dealer is picked.
            showCustomerHeader(customerId, customerText, getString(R.string.select_dealer));
        }

        // Initialize loaders
        loadingLoaderIds = new SparseBooleanArray();
        reloadLoaderIds = new SparseBooleanArray();

        // Retrieve devices availability
        useBluetooth = AppUtils.database.selectBoolean("parameters", "value", "parameter", "useBluetooth", false);

        // Barcode intents
        if (Build.BRAND.equals("unitech") && Build.MODEL.equals("EA500Plus")) {
            // Scanner Unitech EA500Plus
            unitechScanner = new ScanManager();
            unitechScanner.openScanner();
            barcodeActions = unitechScanner.getParameterString(barcodeScanTypes);

            int[] barcodeValues = unitechScanner.getParameterInts(barcodeScanSettings);

            // Only the first of the settings read back is set to 0 before they are written again;
            // the second keeps the device value.
            barcodeValues[0] = 0;
            unitechScanner.setParameterInts(barcodeScanSettings, barcodeValues);

            // Set Unitech status receiver
            unitechReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    // The barcode is read from the extra whose name came from the scanner query in
                    // barcodeActions[1].
                    final String scanResult = intent.getStringExtra(barcodeActions[1]);

                    onBarcodeRead(scanResult, false);
                }
            };
        }
        if (Build.BRAND.equals("alps") && Build.MODEL.equals("IPDA035")) {
            // Scanner Alps IPDA035
            alpsScanner = new ScanDevice();
            alpsScanner.setOutScanMode(0);

            scanReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        // The scan arrives as bytes and is decoded as UTF-8; the scan is stopped
                        // after each read.
                        byte[] data = intent.getByteArrayExtra("barocode");
                        String scanResult = new String(data, "UTF-8");

                        onBarcodeRead(scanResult, false);
                        alpsScanner.stopScan();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        // AidcManager.create delivers the manager through a callback, so barcodeReader stays null
        // until initBarcodeReader runs.
        if (Build.BRAND.equals("Honeywell") &&
                (Build.MODEL.equals("ScanPal EDA50") || Build.MODEL.startsWith("EDA5") || Build.MODEL.equals("D75E") || Build.MODEL.equals("CT50"))) {
            // Scanner internal
            AidcManager.create(this, manager -> initBarcodeReader(manager));
        }
    }

    /**
     * Claims the reader with automatic trigger control and attaches barcodeListener, then enables
     * the listed symbologies and bad-read notification. A failed claim is only printed, and the
     * properties are still applied.
     */
    private void initBarcodeReader(AidcManager barcodeScanner) {
        this.barcodeScanner = barcodeScanner;
        this.barcodeReader = barcodeScanner.createBarcodeReader();

        try {
            this.barcodeReader.claim();
            this.barcodeReader.setProperty("TRIG_CONTROL_MODE", "autoControl");
            this.barcodeReader.addListener(barcodeListener);
        } catch (ScannerException e) {
            e.printStackTrace();
        }

        Map<String, Object> properties = new HashMap<>();

        properties.put("DEC_CODE128_ENABLED", true);
        properties.put("DEC_GS1_128_ENABLED", true);
        properties.put("DEC_QR_ENABLED", true);
        properties.put("DEC_CODE39_ENABLED", true);
        properties.put("DEC_DATAMATRIX_ENABLED", true);
        properties.put("DEC_UPCA_ENABLE", true);
        properties.put("DEC_EAN13_ENABLED", true);
        properties.put("DEC_EAN13_CHECK_DIGIT_TRANSMIT", true);
        properties.put("DEC_CODE39_MAX_LENGTH", 10);
        properties.put("DEC_WINDOW_MODE", true);

        // Bad read indicators
        properties.put("NTF_BAD_READ_ENABLED", true);

        this.barcodeReader.setProperties(properties);
    }

    /**
     * The drawer's dealer adapter; it also builds the dealers loader in dealersLoaderCallbacks and
     * maps dealer ids to positions.
     */
    @Override
    protected void setupViews(Bundle savedState) {
        // Order Dealer list
        dealersAdapter = new OrderDealersListAdapter(new FlexibleSelector(true), getImageCache(), this, 1);
    }

    @Override
    protected void setupListeners(Bundle savedState) {
        // Barcode listener
        barcodeListener = new BarcodeReader.BarcodeListener() {

            @Override
            public void onBarcode(BarcodeEvent barcodeEvent) {
                // Barcodes from the reader arrive through this listener; onBarcodeRead posts its
                // UI work to the main thread itself.
                onBarcodeRead(barcodeEvent.getBarcodeData(), false);
            }

            @Override
            public void onStatus(StatusEvent statusEvent) {
                // Status reports (failed reads included) are ignored
            }
        };

        // Order loader
        orderLoaderCallbacks = new LoaderManager.LoaderCallbacks<OrderEntry>() {
            // True from loader creation until its first result is handled, so the dealers and
            // catalogue loaders restart only after a newly created order loader delivers, not
            // after content-changed reloads.
            boolean loadPending = false;

            @Override
            public void onLoadFinished(@NonNull Loader<OrderEntry> loader, OrderEntry data) {
                onOrderLoaded(loader, data);
            }

            @NonNull
            @Override
            public Loader<OrderEntry> onCreateLoader(int id, Bundle args) {
                // The loader arguments are built from the fields, so restartLoader(102) loads
                // whatever orderId, dealerId and customerId hold at that moment; the args passed
                // in are not used.
                loadPending = true;
                loadingLoaderIds.put(id, true);

                Bundle newArgs = new Bundle();

                newArgs.putLong("orderId", orderId);
                newArgs.putLong("dealerId", dealerId);
                newArgs.putLong("customerId", customerId);
                newArgs.putString("useStats", "ied");

                if (customerIds != null) {
                    newArgs.putLongArray("idsCustomer", customerIds);
                }

                // Create loader
                return new OrderLoader(OrderDetailsActivity.this, newArgs);
            }

            public void onOrderLoaded(@NonNull Loader<OrderEntry> loader, OrderEntry result) {
                // Results that arrive once the activity is finishing are dropped.
                if (!isFinishing()) {
                    // Store loaded order
                    order = result;

                    if (order != null) {
                        // Keep keys in sync
                        orderId = order.getHeaderId();
                        dealerId = order.getDealerId();
                        customerId = order.getCustomerId();
                        // The customer header takes getNotes as the customer name and getReference
                        // as the dealer name.
                        showCustomerHeader(order.getCustomerId(), order.getNotes(), order.getReference());

                        // Apply location received before the order was loaded
                        if (pendingLocation != null) {
                            order.getHeader().setLocation(pendingLocation);
                            pendingLocation = null;
                        }
                    }

                    // Loader no longer loading
                    loadingLoaderIds.delete(loader.getId());

                    // Validate pending loaders
                    if (reloadLoaderIds.get(loader.getId())) {
                        // A refresh requested during this load wins: the order is stored, but the
                        // loader reloads at once and no event is posted until that reload
                        // finishes.
                        reloadLoaderIds.delete(loader.getId());
                        loader.onContentChanged();
                    } else {
                        // Restart dealers and catalogue loaders after the order is loaded
                        if (loadPending) {
                            loadPending = false;

                            // Force restart of loaders
                            loaderManager.restartLoader(101, null, dealersLoaderCallbacks);
                            loaderManager.restartLoader(103, null, catalogueLoaderCallbacks);
                        }

                        // Prepare order event
                        SharedClientHolder.getClient().post(new OrderEvent(
                                order != null ? OrderEvent.Kind.LOADED : OrderEvent.Kind.RESET, order));
                    }
                }
            }

            // A reset clears the order and posts RESET, which also re-arms the notes warning for
            // the next load.
            @Override
            public void onLoaderReset(@NonNull Loader<OrderEntry> loader) {
                if (!isFinishing()) {
                    loadingLoaderIds.delete(loader.getId());

                    if (reloadLoaderIds.get(loader.getId())) {
                        reloadLoaderIds.delete(loader.getId());
                        loader.onContentChanged();
                    } else {
                        // Reset order
                        order = null;
                        notesShown = false;

                        // Prepare order event
                        SharedClientHolder.getClient().post(new OrderEvent(OrderEvent.Kind.RESET, null));
                    }
                }
            }
        };

        // Dealer list loader
        dealersLoaderCallbacks = new LoaderManager.LoaderCallbacks<EntryList>() {

            @Override
            public void onLoadFinished(@NonNull Loader<EntryList> loader, EntryList data) {
                onDealersLoaded(loader, data);
            }

            @NonNull
            @Override
            public Loader<EntryList> onCreateLoader(int id, Bundle args) {
                Bundle newArgs = new Bundle();

                // Marked as loading at creation, so onListRefresh queues a reload instead of
                // starting a second one.
                loadingLoaderIds.put(id, true);
                // Dealers are listed for the current customerId.
                newArgs.putLong("customerId", customerId);

                // Create adapter's loader for dealers
                return dealersAdapter.getLoader(OrderDetailsActivity.this, id, newArgs);
            }

            public void onDealersLoaded(@NonNull Loader<EntryList> loader, EntryList result) {
                if (!isFinishing()) {
                    dealersAdapter.swapList(result);

                    // Update opened orders count
                    openOrdersCount = result.getCount();
                    openOrdersTotal = result.getTotal();
                    // The row for the current dealerId is selected, and the list's count and total
                    // feed the drawer header text.
                    dealersAdapter.getSelector().setSelected(dealersAdapter.getPositionById(dealerId), 0, true);

                    String text = getResources().getQuantityString(R.plurals.orders_opened, openOrdersCount, openOrdersCount,
                            openOrdersTotal.toPlainString(), AppUtils.settings.currency);

                    ordersOpenedView.setText(text);

                    loadingLoaderIds.delete(loader.getId());

                    if (reloadLoaderIds.get(loader.getId())) {
                        reloadLoaderIds.delete(loader.getId());
                        loader.onContentChanged();
                    } else {
                        // No order yet: select the only dealer available
                        if (order == null) {
                            // With no order yet and exactly one dealer, that dealer is picked
                            // automatically, which starts the order loader through changeDealer.
                            if (dealersAdapter.getCount() == 1 && dealersAdapter.getItem(0) != null) {
                                changeDealer((OrderDealerEntry) dealersAdapter.getItem(0));
                            }
                        }
                    }
                }
            }

            @Override
            public void onLoaderReset(@NonNull Loader<EntryList> loader) {
                if (!isFinishing()) {
                    loadingLoaderIds.delete(loader.getId());

                    if (reloadLoaderIds.get(loader.getId())) {
                        reloadLoaderIds.delete(loader.getId());
                        loader.onContentChanged();
                    } else {
                        // A reset empties the drawer list.
                        dealersAdapter.swapList(null);
                    }
                }
            }
        };

        // Order products loader
        catalogueLoaderCallbacks = new LoaderManager.LoaderCallbacks<CatalogueModel>() {
            boolean loadPending = false;

            @Override
            public void onLoadFinished(@NonNull Loader<CatalogueModel> loader, CatalogueModel data) {
                onCatalogueLoaded(loader, data);
            }

            @NonNull
            @Override
            public Loader<CatalogueModel> onCreateLoader(int id, Bundle args) {
                // The order is taken as it is at creation; setupData only reconnects an existing
                // loader, and onOrderLoaded restarts it after each new order load.
                loadPending = true;

                // Create loader
                return new OrderCatalogueLoader(OrderDetailsActivity.this, order);
            }

            public void onCatalogueLoaded(@NonNull Loader<CatalogueModel> loader, CatalogueModel result) {
                if (!isFinishing()) {
                    // Retrieve catalogue
                    catalogue = result;

                    // Finished loader
                    loadPending = false;
                }
            }

            @Override
            public void onLoaderReset(@NonNull Loader<CatalogueModel> loader) {
                if (!isFinishing()) {
                    // Finished loader
                    catalogue = null;
                    loadPending = false;
                }
            }
        };
    }

    @Override
    protected void setupContent(Bundle savedState) {
        // Default fragment
        if (getSupportFragmentManager().findFragmentByTag("OrderDetailsFragment") == null) {
            // The details fragment is added once and restored by the fragment manager after
            // recreation; commitNow adds it synchronously, before the customer picker may be
            // stacked over it.
            OrderDetailsFragment orderDetailsFragment = OrderDetailsFragment.newInstance(inEditMode);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            transaction.add(R.id.contentFrame, orderDetailsFragment, "OrderDetailsFragment");
            transaction.commitNow();
        }

        // No customer yet: open customer selector
        if (customerId == 0 && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // With no customer and nothing stacked the customer picker opens, and closing it
            // without a choice finishes the activity in onBackStackChanged.
            openListFragment(CustomersListAdapter.class, AppUtils.settings.showCustomersList,
                    AppUtils.settings.showInactiveCustomers ? -1 : 1, null);
        }
    }

    @Override
    protected void setupMenu(Bundle savedState) {
        // Theme colors
        TypedArray attributes = obtainStyledAttributes(R.style.ThemeOverlay_Sellforge_Toolbar, R.styleable.ColorsStyle);
        // The empty-drawer image tint comes from the toolbar theme overlay; the typed array is
        // recycled right after reading.
        ColorStateList iconTint = attributes.getColorStateList(3);

        attributes.recycle();

        View emptyLayout = findViewById(R.id.emptyNavigationView);

        ((TextView) emptyLayout.findViewById(R.id.emptyLayout_text)).setText(R.string.without_dealers);
        AppUtils.setTintedImage(
                this, emptyLayout.findViewById(R.id.emptyLayout_image), R.drawable.ic_business_center_black_24dp, iconTint);

        AppUtils.setTintedImage(this, findViewById(R.id.navHeaderOrderOpened), R.drawable.ic_order_open_black_24dp, R.color.material_green);

        // onDealersLoaded and UPDATE_HEADER events write the open orders text into this view.
        ordersOpenedView = findViewById(R.id.ordersOpened);

        RecyclerView dealersList = findViewById(R.id.drawerLayoutList);

        dealersList.setHasFixedSize(true);
        dealersList.setLayoutManager(new LinearLayoutManager(this));
        dealersList.addItemDecoration(new DividerItemDecoration(this));
        dealersList.setAdapter(dealersAdapter);
    }

    @Override
    protected void setupData(Bundle savedState) {
        // initLoader reconnects a loader kept across recreation and delivers its last result
        // without reloading.
        loaderManager = LoaderManager.getInstance(this);

        if (!isFinishing()) {
            // The order loader starts for a known order, the dealers loader for a new order with a
            // chosen customer, and the catalogue loader only if one already exists, since
            // onOrderLoaded normally starts it.
            if (orderId > 0 || loaderManager.getLoader(102) != null) {
                loaderManager.initLoader(102, null, orderLoaderCallbacks);
            }
            if (orderId == 0 && customerId > 0 || loaderManager.getLoader(101) != null) {
                loaderManager.initLoader(101, null, dealersLoaderCallbacks);
            }
            if (loaderManager.getLoader(103) != null) {
                loaderManager.initLoader(103, null, catalogueLoaderCallbacks);
            }
        }
    }

    /**
     * Opens the image viewer for a product, or for its size-colour variant when sizeColourId is
     * non-zero, but only if some image exists.
     */
    @Override
    public void onProductChanged(long productId, long sizeColourId) {
        Bundle args = new Bundle();
        // Three fallback sources: the dealer's product files and media folders, and a from_table#
        // entry standing for rows of _products_images_alt.
        String[] fileFolders = new String[3];
        String dealerKey = String.valueOf(order.getDealerId());

        fileFolders[0] = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/products/files".replace("%ID%", dealerKey);
        fileFolders[1] = "from_table#" + AppUtils.getCurrentDatasourcePath() + "/"
                + "dealers/%ID%/products/images_alt".replace("%ID%", dealerKey);
        fileFolders[2] = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/products/media".replace("%ID%", dealerKey);

        String mainPath;
        File mainFile;

        // Example: dealer 7, product 42, no variant gives main file
        // .../dealers/7/products/images_main/42.jpg with entryId 42. Variant 9 gives
        // .../sizes_colours/images_main/9.jpg, while the fallbacks still match by product id.
        if (sizeColourId != 0) {
            mainPath = AppUtils.getCurrentDatasourcePath() + "/"
                    + "dealers/%ID%/sizes_colours/images_main".replace("%ID%", dealerKey);
            mainFile = new File(mainPath + "/" + sizeColourId + ".jpg");
            args.putLong("entryId", sizeColourId);
        } else {
            mainPath = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/products/images_main".replace("%ID%", dealerKey);
            mainFile = new File(mainPath + "/" + productId + ".jpg");
            args.putLong("entryId", productId);
        }

        boolean hasImages = mainFile.exists();

        // Look for other images when the main one is missing
        for (int index = 0; !hasImages && index < fileFolders.length; index++) {
            // The loop stops at the first source with an image; folder files count when their
            // names start with the product id and an underscore, such as 42_front.jpg.
            String folder = fileFolders[index];

            if (folder.startsWith("from_table#")) {
                hasImages = AppUtils.database.selectInteger("_products_images_alt", "COUNT(*)",
                        new String[]{"dealers_id", "products_id"}, new long[]{order.getDealerId(), productId}, 0)
                        .intValue() > 0;
            } else {
                File[] files = new File(folder).listFiles((dir, name) -> hasImagePrefix(productId, dir, name));

                // listFiles returns null for a missing folder, which counts as no images.
                hasImages = files != null && files.length > 0;
            }
        }

        if (!hasImages) {
            Snacky.builder().setActivity(this).setText(R.string.without_images).info().show();
            return;
        }

        args.putLong("dealerId", order.getDealerId());
        args.putLong("productId", productId);
        args.putString("mainPath", mainPath);
        args.putStringArray("fileFolders", fileFolders);
        args.putBoolean("removeId", true);
        navigateTo(R.id.rootView, ImageFragment.newInstance(args), "", "");
    }

    private static boolean hasImagePrefix(long productId, File dir, String name) {
        return name.startsWith(productId + "_");
    }

    /**
     * Called when the line editor finishes. It is popped at once so its tag is gone before a
     * queued line opens; otherwise openOrderLine would find the old editor again.
     */
    @Override
    public void onLineChanged() {
        getSupportFragmentManager().popBackStackImmediate();

        if (pendingNavigation) {
            pendingNavigation = false;
            openOrderLine(pendingLineId, pendingProductId, pendingFlag);
        } else {
            OrderDetailsFragment fragment = (OrderDetailsFragment) getSupportFragmentManager().findFragmentByTag("OrderDetailsFragment");

            // Without a queued line the details list reloads to show the edited line.
            if (fragment != null) {
                fragment.reloadLines();
            }
        }
    }

    /**
     * dialogAlert is the tag of the yellow lock dialog in showFinalizeStatus; accepting it arrives
     * here with args[0] holding the header id as text, parsed back for the export dialog.
     */
    @Override
    public void onTaskWarning(String tag, String[] args) {
        switch (tag) {
        case "dialogAlert":
            DataExportDialogFragment.newInstance(AppUtils.session.id, "orders_header",
                    new long[]{Long.valueOf(args[0])}, 1).show(getSupportFragmentManager(), "DataExportDialogFragment");
            break;
        }
    }

    /**
     * The notes dialog's action opens invoices for this dealer and customer, passing the order's
     * getReference and getNotes as their names, so it needs a loaded order.
     */
    @Override
    public void onTaskMessage(String tag) {
        if ("CustomerNotesDialog".equals(tag)) {
            Intent intent = new Intent(this, InvoicesActivity.class);

            intent.putExtra("dealerId", dealerId);
            intent.putExtra("dealerName", order.getReference());
            intent.putExtra("customerId", customerId);
            intent.putExtra("customerName", order.getNotes());
            startActivity(intent);
        }
    }

    /**
     * Both pickers opened by openListFragment report here, told apart by the adapter tag.
     */
    @Override
    public void onItemClick(RecyclerListAdapter adapter, RecyclerListBaseObservable item) {
        switch (adapter.getTag()) {
        case "CustomersListAdapter":
            ExtendedListFragment listFragment = (ExtendedListFragment) getSupportFragmentManager()
                    .findFragmentByTag("ExtendedListFragment");

            if (listFragment != null) {
                if (listFragment.getSelection().isMultiSelect()) {
                    // Customers with opened orders can't be picked
                    int openCount = AppUtils.database.selectInteger("multiorders_header", "COUNT(*)",
                            "customers_id", item.getId(), 0);

                    // multiorders_header rows are counted first, and only when there are none are
                    // status-0 orders_header rows counted. Any positive count taps the row's
                    // selection again and shows a warning.
                    if ((openCount == 0
                            ? AppUtils.database.selectInteger("orders_header", "COUNT(*)",
                            new String[]{"customers_id", "status"}, new long[]{item.getId(), 0L}, 0).intValue()
                            : openCount) > 0) {
                        listFragment.getSelection().tapSelection(adapter.getPositionById(item.getId()), item.getId());
                        Snacky.builder().setActivity(this).setText(R.string.customer_on_order_open).warning().show();
                    }
                } else {
                    // A single selection applies the customer and closes the picker.
                    selectCustomer(item);
                    getSupportFragmentManager().popBackStack();
                }
            }
            break;
        case "ProductsListAdapter":
            openOrderLine(0, item.getId(), false);
            break;
        }
    }

    /**
     * Without an order, the customer only updates the title and closes the drawer. For an order
     * with priority 0 the change is refused when another status-0 order exists for this dealer and
     * customer; otherwise the header's customer is replaced.
     */
    private void selectCustomer(RecyclerListBaseObservable item) {
        if (order == null) {
            showCustomerHeader(item.getId(), item.getName(), getString(R.string.select_dealer));
            closeNavigation(false);
        } else {
            String[] columns = {"status = 0 AND dealers_id", "customers_id"};
            long[] values = {dealerId, item.getId()};

            if (order.getPriority() == 0 && AppUtils.database.selectInteger("orders_header", "COUNT(*)", columns, values,
                    0).intValue() > 0) {
                Snacky.builder().setActivity(this).setText(R.string.customer_exist_open_order).error().show();
            } else {
                showCustomerHeader(item.getId(), item.getName(), order.getReference());
                order.getHeader().setCustomerId(item.getId());
            }
        }
        // The dealers loader restarts in every case, using whatever customerId now holds.
        loaderManager.restartLoader(101, null, dealersLoaderCallbacks);
    }

    /**
     * The scanner fragment goes on the back stack after the keyboard is hidden; onCodeScanned pops
     * it and fills the picker's search.
     */
    public void onScanRequest(RecyclerListAdapter adapter) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ScannerFragment scannerFragment = ScannerFragment.newInstance(R.string.center_barcode);
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Hide keyboard before showing the scanner
        if (inputManager != null && inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        transaction.add(R.id.rootView, scannerFragment, "ScannerFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Drawer dealer rows report here, and changeDealer decides whether the switch is allowed.
     */
    @Override
    public void onItemClick(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable item) {
        changeDealer((OrderDealerEntry) item);
    }

    /**
     * Refresh requests are collapsed: an idle loader is marked loading and reloaded now, while a
     * running one gets a single queued reload that runs when it reports.
     */
    @Override
    public void onListRefresh(RecyclerListAdapter adapter) {
        if (!loadingLoaderIds.get(adapter.getLoaderId())) {
            Loader loader = loaderManager.getLoader(adapter.getLoaderId());

            if (loader != null) {
                loadingLoaderIds.put(adapter.getLoaderId(), true);
                loader.onContentChanged();
            }
        } else {
            // Reload once the running load finishes
            reloadLoaderIds.put(adapter.getLoaderId(), true);
        }
    }

    /**
     * Pops the scanner fragment, vibrates briefly, and writes the code into the open picker's
     * search, if any.
     */
    @Override
    public void onCodeScanned(String code) {
        getSupportFragmentManager().popBackStack();
        AppUtils.vibrate(25);

        ExtendedListFragment listFragment = (ExtendedListFragment) getSupportFragmentManager()
                .findFragmentByTag("ExtendedListFragment");

        if (listFragment != null) {
            listFragment.setSearchText(code);
        }
    }

    /**
     * Returns early only when both fine and coarse location are denied on API 23 or later; either
     * grant is enough to continue.
     */
    private void requestLastLocation() {
        if (Build.VERSION.SDK_INT >= 23
                && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        locationClient = LocationServices.getFusedLocationProviderClient(this);
        // The last known location is used when available; a null one falls back to a one-off
        // update request.
        locationClient.getLastLocation().addOnSuccessListener(location -> onLastLocation(location));
    }

    /**
     * Without a loaded order the location waits in pendingLocation for onOrderLoaded.
     */
    private void onLastLocation(Location location) {
        if (location != null) {
            if (order != null) {
                order.getHeader().setLocation(location);
            } else {
                pendingLocation = location;
            }
        } else {
            // No last location known: ask for updates
            startLocationUpdates();
        }
    }

    private void startLocationUpdates() {
        if (Build.VERSION.SDK_INT >= 23
                && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Every location in a result is applied or stored, so the last one wins; updates are then
        // removed, so the callback serves a single result.
        locationCallback = new LocationCallback() {

            @Override
            public void onLocationResult(LocationResult result) {
                if (result == null) {
                    return;
                }

                for (Location location : result.getLocations()) {
                    if (order != null) {
                        order.getHeader().setLocation(location);
                        continue;
                    }
                    pendingLocation = location;
                }

                // One result is enough
                locationClient.removeLocationUpdates(locationCallback);
            }
        };

        // Updates every 10 seconds and no faster than every 5 seconds, though only the first
        // result is used.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(102);

        // Location settings are checked first; updates start only when the check passes, and a
        // resolvable failure shows the system dialog to change the settings.
        LocationSettingsRequest.Builder settingsBuilder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        Task<LocationSettingsResponse> settingsTask = LocationServices.getSettingsClient(this).checkLocationSettings(settingsBuilder.build());

        settingsTask.addOnSuccessListener(this, response -> onLocationSettingsReady(response));
        settingsTask.addOnFailureListener(this, e -> onLocationSettingsFailed(e));
    }

    private void onLocationSettingsReady(LocationSettingsResponse response) {
        locationClient.requestLocationUpdates(locationRequest, locationCallback, null);
    }

    private void onLocationSettingsFailed(Exception e) {
        if (e instanceof ResolvableApiException) {
            try {
                ((ResolvableApiException) e).startResolutionForResult(this, 10007);
            } catch (IntentSender.SendIntentException ignored) {
                // Resolution dialog could not be shown
            }
        }
    }

    /**
     * Adds dealerId and status to the caller's filters (a new bundle when null) and stacks an
     * ExtendedListFragment over the root view.
     */
    private void openListFragment(Class adapterClass, boolean editable, int status, Bundle args) {
        ExtendedListFragment.Builder builder = new ExtendedListFragment.Builder();

        if (args == null) {
            args = new Bundle();
        }
        args.putLong("dealerId", dealerId);
        args.putInt("status", status);

        // The products list is filtered by the loaded catalogue's SQL, so catalogue has to be
        // non-null here; it also gets a barcode button in its search.
        if (adapterClass == ProductsListAdapter.class) {
            builder.setSearchShowBarcodeButton();
            args.putInt("viewType", 0);
            // The catalogue's FROM and WHERE below are read by the product query's catalogue form.
            args.putBoolean("fromCatalogue", true);
            args.putString("fromClause", catalogue.getFromAndJoinsSql());
            args.putString("whereClause", catalogue.getWhereAndConditionsSql());
        }

        // The list is filled on opening when editable (like the options flag 1 of the other lists);
        // build() reads R.bool.has_multipane itself, and the Builder shows no toolbar or header
        // unless setHeader is called.
        if (editable) {
            builder.setLoadOnInit();
        }
        // Multi-select is enabled only for the customers list, and only when showMultiorder is
        // set.
        builder.setClass(adapterClass).setShowSearch().setFilters(args).setMultiselect(adapterClass == CustomersListAdapter.class && AppUtils.settings.showMultiorder);
        navigateTo(R.id.rootView, builder.build(), "", "");
    }

    /**
     * fromScan marks lines opened by a barcode; the pending fields keep it, so a queued line keeps
     * that origin.
     */
    private void openOrderLine(long lineId, long productId, boolean fromScan) {
        OrderLineFragment lineFragment = (OrderLineFragment) getSupportFragmentManager().findFragmentByTag("OrderLineFragment");

        // Another line is already open in the editor, so barcodeConfig (orders.barcodeConfig) decides what happens. Mode 0
        // refuses. Mode 1 cancels the open line and queues the new one. Modes 2 and 3 either add 1
        // to the same line or finish the open line and queue the new one. Other values do nothing.
        if (lineFragment != null) {
            // A line is being edited
            int editMode = AppUtils.settings.barcodeConfig;

            if (editMode != 0) {
                if (editMode != 1) {
                    if (editMode == 2 || editMode == 3) {
                        OrderLine2 line = lineFragment.getCurrentLine();

                        if (line != null) {
                            // Same line means a match on either the line id or the product id.
                            // Example: with product 42 open in the editor, scanning product 42
                            // adds one unit and refreshes the editor instead of opening another
                            // line.
                            if (line.getId() != lineId && line.getProductId() != productId) {
                                // A line with units above zero is kept through onDoneRequested. A
                                // zero-quantity line is discarded, so no empty line is saved.
                                if (line.getUnits().compareTo(BigDecimal.ZERO) > 0) {
                                    // The pending target is opened from onLineChanged once
                                    // the editor has accepted or cancelled and been popped.
                                    pendingNavigation = true;
                                    pendingLineId = lineId;
                                    pendingProductId = productId;
                                    pendingFlag = fromScan;
                                    lineFragment.onDoneRequested();
                                } else {
                                    pendingNavigation = true;
                                    pendingLineId = lineId;
                                    pendingProductId = productId;
                                    pendingFlag = fromScan;
                                    lineFragment.onDeleteRequested(true);
                                }
                            } else {
                                line.addUnits(BigDecimal.ONE);
                                lineFragment.refreshLine();
                            }
                        }
                    }
                } else {
                    pendingNavigation = true;
                    pendingLineId = lineId;
                    pendingProductId = productId;
                    pendingFlag = fromScan;
                    lineFragment.onDeleteRequested(true);
                }
            } else {
                Snacky.builder().setActivity(this).setText(R.string.accept_or_cancel_edit).info().show();
            }
        } else if (AppUtils.session.isDemo && order.getLineCount() >= 5) {
            // Only a new editor is checked against the five-line demo cap.
            Snacky.builder().setActivity(this).setText(R.string.demo_maxlines_reached).warning().show();
        } else {
            // Lines are editable only for priority 0 or 1.
            boolean editable = order.getPriority() == 0 || order.getPriority() == 1;
            boolean hasSizesColours;

            // An existing line (productId 0) supplies its product and variant flag; a new product
            // looks up variants in products_sizes_colours only on closed orders, and otherwise
            // opens without them.
            if (productId == 0) {
                OrderLine2 line = order.getLine(lineId);

                productId = line.getProductId();
                hasSizesColours = line.hasSizeColour();
            } else if (order.isClosed()) {
                Cursor cursor = AppUtils.database.query("SELECT COUNT(*) FROM products_sizes_colours WHERE products_id = ? AND (sizes_id != 0 OR colours_id != 0)",
                        new Long[]{productId});

                if (cursor != null) {
                    hasSizesColours = cursor.getInt(0) > 0;
                    cursor.close();
                } else {
                    hasSizesColours = false;
                }
            } else {
                hasSizesColours = false;
            }
            // The third argument is true only for scans in barcode mode 2.
            navigateTo(R.id.rootView, OrderLineFragment.newInstance(order.getDealerId(), productId,
                    AppUtils.settings.barcodeConfig == 2 && fromScan, false, hasSizesColours, editable), "", "");
        }
    }

    /**
     * The id is stored in customerId even when the title is blanked; while fragments are stacked
     * the toolbar texts are cleared, and onNavigationReset restores the order titles.
     */
    private void showCustomerHeader(long id, String customerName, String dealerName) {
        customerId = id;

        int subtitleColor = order != null && !order.getHeader().isCustomerDealerFound() ? R.color.material_red : -1;

        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            setTitleText(customerName);
            setSubtitleText(dealerName, -1, subtitleColor);
        } else {
            setTitleText("");
            setSubtitleText("", -1, -1);
        }
    }

    /**
     * The request code picks the onActivityResult branch that handles the finalize screen's
     * result.
     */
    private void openFinalize(long headerId, long orderDealerId, long orderCustomerId, int requestCode) {
        Intent intent = new Intent(this, OrdersFinalizeActivity.class);

        intent.putExtra("orderId", headerId);
        intent.putExtra("dealerId", orderDealerId);
        intent.putExtra("customerId", orderCustomerId);
        startActivityForResult(intent, requestCode);
    }

    private void showFinalizeStatus(long headerId) {
        StringBuilder message = new StringBuilder();
        // The lock status picks the dialog. 0 exports at once. 1 warns, and accepting exports
        // through onTaskWarning. 2 and 3 show a lock with different icons.
        int lockStatus = AppUtils.checkOrderLock(headerId, message);

        // checkOrderLock fills message, which statuses 1 to 3 display, and any other status shows
        // nothing; each dialog gets the header id as text for its callback.
        switch (lockStatus) {
        case 0:
            DataExportDialogFragment.newInstance(AppUtils.session.id, "orders_header",
                    new long[]{headerId}, 1).show(getSupportFragmentManager(), "DataExportDialogFragment");
            break;
        case 1:
            MessageDialogFragment.newInstance("dialogAlert", R.drawable.ic_local_shipping_black_24dp,
                    message.toString(), ContextCompat.getColor(this, R.color.material_yellow),
                    new String[]{String.valueOf(headerId)}).show(getSupportFragmentManager(), "OutputDialogFragment");
            break;
        case 2:
            MessageDialogFragment.newInstance("dialogLock", R.drawable.ic_local_shipping_black_24dp,
                    message.toString(), ContextCompat.getColor(this, R.color.material_red),
                    new String[]{String.valueOf(headerId)}).show(getSupportFragmentManager(), "OutputDialogFragment");
            break;
        case 3:
            MessageDialogFragment.newInstance("dialogLock", R.drawable.ic_euro_symbol_black_24dp,
                    message.toString(), ContextCompat.getColor(this, R.color.material_red),
                    new String[]{String.valueOf(headerId)}).show(getSupportFragmentManager(), "OutputDialogFragment");
            break;
        }
    }

    /**
     * New orders (entry orderId 0) are capped at five orders_header rows in demo sessions.
     * Switching is allowed only with no order or priority 0; it re-arms the notes warning, reloads
     * the order for the entry's order and dealer, and closes the drawer.
     */
    private void changeDealer(OrderDealerEntry entry) {
        if (entry.getOrderId() == 0 && AppUtils.session.isDemo
                && AppUtils.database.countRows("orders_header") >= 5) {
            Snacky.builder().setActivity(this).setText(R.string.demo_maxorders_reached).warning().show();
            return;
        }

        if (order != null && order.getPriority() != 0) {
            Snacky.builder().setActivity(this).setText(R.string.cant_change_dealer).error().show();
        } else {
            orderId = entry.getOrderId();
            dealerId = entry.getId();
            notesShown = false;
            loaderManager.restartLoader(102, null, orderLoaderCallbacks);
            closeNavigation(false);
        }
    }

    /**
     * May run on a scanner or receiver thread: the product lookup runs there, and all UI work is
     * posted with runOnUiThread. Scans are ignored without a loaded order, and inactive products
     * match only when showInactiveProducts is set.
     */
    private void onBarcodeRead(String code, boolean fromBluetooth) {
        if (order != null) {
            long productId = AppGlobal.findProductId(order.getDealerId(), code, !AppUtils.settings.showInactiveProducts);

            if (productId > 0) {
                // Mode 4 adds one unit to the product's line without opening the editor; other
                // modes open the editor as a scanned line.
                if (AppUtils.settings.barcodeConfig == 4) {
                    // Add the product directly to the order
                    if (fromBluetooth) {
                        AppUtils.vibrate(25);
                    }
                    runOnUiThread(() -> {
                        // No line is added past the demo limit.
                        OrderLine2 line = order.findOrAddLine(productId, 0, 0, true);
                        if (line != null) {
                            line.addUnits(BigDecimal.ONE);
                        }
                    });
                } else {
                    runOnUiThread(() -> openOrderLine(0, productId, true));
                }
            } else {
                // Vibration marks Bluetooth reads in mode 4, for hits and misses alike.
                if (fromBluetooth && AppUtils.settings.barcodeConfig == 4) {
                    AppUtils.vibrate(25);
                }
                runOnUiThread(() -> Snacky.builder().setActivity(this).setText(code + ": " + getString(R.string.error_product_not_found))
                        .error().show());
            }
        }
    }

    /**
     * Result of the multi-select picker: the tapped customer is applied, the whole id set is kept
     * for the catalogue and order loader, and the picker closes; a null item only closes it.
     */
    @Override
    public void onSelectionChanged(long[] ids, RecyclerListBaseObservable item) {
        if (item != null) {
            selectCustomer(item);
            customerIds = ids;
        }
        getSupportFragmentManager().popBackStack();
    }

    public void onTaskProgress(int progress) {}

    public void onTaskFinished(String message, boolean success) {}

    @Override
    public void onItemLongClick(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable item) {}

    public void onItemAction(RecyclerListAdapter adapter, RecyclerListBaseObservable item) {}

    @Override
    protected NavigationActivity.NavigationBuilder createPresenterBuilder() {
        return null;
    }
}
