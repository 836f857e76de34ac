/*
 * Runs the last stage of placing an order as a dot stepper with up to four steps: terms of sale,
 * signature, new customer info and notes. It ends by saving the order and returning its ids to the
 * caller. onCreate reads ids and texts from the intent or the saved state, starts an order loader,
 * and then adds steps based on a terms file and dealer and customer settings. The loaded order is
 * kept in a field that onNext, onBackPressed and onComplete write step data into. Navigation stays
 * off until the loader delivers a non-null order, whose lock check may show a dialog;
 * onTaskWarning finishes the activity for any tag but the alert tag.
 */
package com.brinerex.sellforge.orders.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.github.fcannizzaro.materialstepper.style.DotStepper;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.dialog.MessageDialogFragment;
import com.brinerex.sellforge.orders.fragments.OrdersFinalizeNewCustomerInfoFragment;
import com.brinerex.sellforge.orders.fragments.OrdersFinalizeOrderNotesFragment;
import com.brinerex.sellforge.orders.fragments.OrdersFinalizeSignatureFragment;
import com.brinerex.sellforge.orders.fragments.OrdersFinalizeTOSFragment;
import com.brinerex.sellforge.orders.events.OrderEvent;
import com.brinerex.sellforge.orders.loaders.OrderLoader;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.tasks.TaskStatusListener;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.SharedClientHolder;

import java.io.File;

public class OrdersFinalizeActivity extends DotStepper
        implements TaskStatusListener {

    /**
     * Order header id; when it is 0 or less, no order loader is started unless one with the same
     * id already exists.
     */
    private long orderId;
    /**
     * Starts as the intent or saved value and is replaced by the loaded order's dealer id; it
     * selects the terms file, the signature setting and the dealer's new customer text.
     */
    private long dealerId;
    /**
     * Customer id used to read is_new_customer; it is also replaced by the loaded order's customer
     * id.
     */
    private long customerId;
    /**
     * Dealer's new_customer_info text, read with an empty-string default and tested for length in
     * onCreate.
     */
    private String dealerInfo;
    /**
     * The order header's own new_customer_info, handed to the new customer step together with
     * dealerInfo.
     */
    private String orderInfo;
    private String notes;
    /**
     * True only when the customer row has is_new_customer 1 and the dealer has non-empty new
     * customer info; it gates signature setting 1 and the new customer step.
     */
    private boolean isNewCustomer;

    // Terms of Sale
    private String termsPath;

    // Step fragments
    private OrdersFinalizeSignatureFragment signatureStep;
    /**
     * Non-null only when the new customer step was added; onNext and onBackPressed compare it with
     * the current step.
     */
    private OrdersFinalizeNewCustomerInfoFragment newCustomerStep;
    private OrdersFinalizeOrderNotesFragment notesStep;

    // Variables
    private LoaderManager.LoaderCallbacks<OrderEntry> loaderCallbacks = null;
    /**
     * Order delivered by the loader; null before the first load and after onLoaderReset.
     */
    private OrderEntry order;


    /**
     * Arguments are loaded first because the terms path, the flags and the ids used below depend
     * on them. Steps are added before super.onCreate runs, in the order terms, signature, new
     * customer, notes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        loadArguments(savedInstanceState);

        // Loader
        initLoaderCallbacks();
        // Step choice below uses the ids from loadArguments, not values from the loaded order.
        startLoader();

        // Terms of Sale and Order
        if (new File(this.termsPath).exists()) {
            // Added only if a file exists at the dealer's terms path, for example
            // <datasource>/dealers/files/42_tos.html for dealer 42.
            addStep(OrdersFinalizeTOSFragment.newInstance(this.dealerId));
        }

        // Signature
        Integer signature = AppUtils.database.selectInteger(
                "dealers", "signature", "id", this.dealerId);

        // Setting 2 always adds the signature step, and 1 adds it only for a new customer; null, 0
        // or any other value adds none. For example, setting 1 with an existing customer skips it.
        if (signature != null && ((signature == 1 && this.isNewCustomer) || (signature == 2))) {
            this.signatureStep = OrdersFinalizeSignatureFragment.newInstance(this.orderId, this.dealerId);
            addStep(this.signatureStep );
        }

        // New Customer
        if (this.isNewCustomer && this.dealerInfo.length() > 0) {
            // Requires the new customer flag and non-empty dealer info, the same pair that
            // loadArguments checks.
            this.newCustomerStep = OrdersFinalizeNewCustomerInfoFragment.newInstance(this.dealerInfo, this.orderInfo);
            addStep(this.newCustomerStep);
        }

        // Notes
        this.notesStep = OrdersFinalizeOrderNotesFragment.newInstance(this.notes);
        // The notes step is always added last, so onComplete() can rely on notesStep never being null.
        addStep(this.notesStep);

        super.onCreate(savedInstanceState);

        // MessageDialogFragment takes this activity as its TaskStatusListener through its context,
        // so onTaskWarning can close it when a lock dialog is dismissed.
    }

    @Override
    public void onPrevious(boolean isFirst) {
        // A true value (previous on the first step) also finishes the activity after the base class handles it.
        super.onPrevious(isFirst);
        if (isFirst) {
            finish();
        }
    }

    /**
     * Saves the current step's input before the base class advances. The signature step saves its
     * signature, and the new customer step writes its fields into the loaded order. Other steps
     * save nothing here, and notes are saved only in onComplete.
     */
    @Override
    public void onNext() {
        // Next Step
        if (this.signatureStep != null && this.signatureStep.equals(getCurrentStep())) {
            // Signature Step
            this.signatureStep.saveSignature();
        } else if (this.newCustomerStep != null && this.newCustomerStep.equals(getCurrentStep())) {
            // New Customer Step
            // Update order
            this.newCustomerStep.saveNewCustomerInfo(this.order);
        }

        super.onNext();
    }

    /**
     * Runs when the last step finishes. It writes notes and priority into the order, saves it by
     * header id, builds the result intent, converts a flagged multiorder header, then returns
     * RESULT_OK and finishes.
     */
    @Override
    public void onComplete() {
        super.onComplete();

        // Hides the soft keyboard, if it is active, using the decor view's window token.
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
        }

        // Complete Order
        this.notesStep.saveOrderNotes(this.order);

        // Priority is set to 1 before saving; the conversion check below also tests for priority
        // 1.
        this.order.setPriority(1);

        // The order is saved by header id before the multiorder conversion below runs.
        AppUtils.saveOrder(this.order.getHeaderId());

        // orderId comes from the field, and the other extras come from the loaded order:
        // dealerName is taken from getReference and customerName from getNotes.
        Intent intent = new Intent();
        intent.putExtra("orderId", orderId);
        intent.putExtra(
                "dealerId", this.order.getDealerId());
        intent.putExtra("dealerName", this.order.getReference());
        intent.putExtra("customerId", this.order.getCustomerId());
        intent.putExtra("customerName", this.order.getNotes());

        // Convert the multiorder header to a regular order
        if (this.order.getRounding() == 1 &&
                this.order.getPriority() == 1) {
            // Add lines to order
            this.order.convertMultiOrders();
            // Delete multiorders
            this.order.clearMultiOrders();
        }

        setResult(RESULT_OK, intent);

        finish();
    }

    /**
     * Any tag other than "dialogAlert" finishes the activity with its exit transition. That
     * includes the "dialogLock" tag used by the lock and out-of-stock dialogs, and a null tag.
     */
    @Override
    public void onTaskWarning(String tag, String[] args) {
        // Alerts keep the activity open
        if (!"dialogAlert".equals(tag)) {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    /**
     * Status and message callbacks do nothing; only warnings are acted on.
     */
    @Override
    public void onTaskStatus(String notifyMsg) {

    }

    @Override
    public void onTaskMessage(String notifyMsg) {

    }

    /**
     * On a fresh start, ids come from the intent extras and the rest from the database. On
     * recreation, every value comes from the bundle written by onSaveInstanceState, so no database
     * reads happen. Missing extras leave the ids at 0.
     */
    private void loadArguments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Bundle arguments = getIntent().getExtras();
            if (arguments != null) {
                this.orderId = arguments.getLong("orderId");
                this.dealerId = arguments.getLong("dealerId");
                this.customerId = arguments.getLong("customerId");
            }

            this.dealerInfo = AppUtils.database.selectString(
                    "dealers", "new_customer_info", "id", this.dealerId, "");
            // is_new_customer defaults to 0, so a missing customer row counts as not new.
            Integer ncInt = AppUtils.database.selectInteger(
                    "customers", "is_new_customer", "id", this.customerId, 0);
            // Only the value 1 marks a new customer; 0, 2 or any other value does not.
            this.isNewCustomer = (ncInt == 1);
            // Without dealer info there is no new customer step
            if (TextUtils.isEmpty(this.dealerInfo) && this.isNewCustomer) {
                this.isNewCustomer = false;
            }

            // Get order detail
            Cursor cursor = AppUtils.database.queryRowById(
                    "orders_header", new String[] { "new_customer_info", "notes" }, this.orderId);
            // A null cursor sets both texts to empty, while a cursor with no row leaves them null.
            // Once saved and restored, a null comes back as "" through the getString default.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    this.orderInfo = cursor.getString(0);
                    this.notes = cursor.getString(1);
                }
                // Closed whether or not a row was found.
                cursor.close();
            } else {
                this.orderInfo = "";
                this.notes = "";
            }
        } else {
            this.orderId = savedInstanceState.getLong("orderId");
            this.dealerId = savedInstanceState.getLong("dealerId");
            this.customerId = savedInstanceState.getLong("customerId");

            this.dealerInfo = savedInstanceState.getString("dealerInfo", "");
            this.orderInfo = savedInstanceState.getString("orderInfo", "");
            this.notes = savedInstanceState.getString("notes", "");

            this.isNewCustomer = savedInstanceState.getBoolean("isNewCustomer");
        }

        // Navigation starts disabled and is enabled only when the loader delivers a non-null
        // order.
        setNavigationEnabled(false);

        // Terms of Sale and Order
        this.termsPath = AppUtils.getCurrentDatasourcePath() + "/dealers/files/" + this.dealerId + "_tos.html";
    }

    /**
     * Builds the callbacks once; startLoader hands them to initLoader, so this must run first.
     */
    private void initLoaderCallbacks() {
        // Loader setup
        this.loaderCallbacks = new LoaderManager.LoaderCallbacks<OrderEntry>() {

            // Stores the order and, if it is non-null, enables navigation, takes its dealer and
            // customer ids and shows at most one dialog from the lock check. A LOADED event is
            // posted in either case.
            @Override
            public void onLoadFinished(Loader<OrderEntry> loader, OrderEntry data) {
                // Ignore load if the activity is being destroyed
                if (isFinishing())
                    return;

                // A null result leaves the stepper off but still posts LOADED, just with no
                // order.
                OrdersFinalizeActivity.this.order = data;

                if (OrdersFinalizeActivity.this.order != null) {
                    setNavigationEnabled(true);

                    StringBuilder output = new StringBuilder();

                    // Read dealer and customer ids
                    OrdersFinalizeActivity.this.dealerId = OrdersFinalizeActivity.this.order.getDealerId();
                    // From here on, dealerId and customerId follow the order, and these are the
                    // values onSaveInstanceState writes.
                    OrdersFinalizeActivity.this.customerId = OrdersFinalizeActivity.this.order.getCustomerId();

                    // checkOrderLock returns 3 for a lock, 2 for out of stock and 1 for a stock notice
                    // only; any other value shows no dialog.
                    switch (AppUtils.checkOrderLock(OrdersFinalizeActivity.this.order.getHeaderId(), output)) {
                        // output holds the message text filled in by checkOrderLock. Cases 3 and 2
                        // use the "dialogLock" tag, which onTaskWarning treats as closing; case 1
                        // uses "dialogAlert", which keeps the activity open.
                        case 3:
                            // Lock message
                            MessageDialogFragment dialog = MessageDialogFragment.newInstance(
                                    "dialogLock",
                                    R.drawable.ic_euro_symbol_black_24dp,
                                    output.toString(),
                                    ContextCompat.getColor(OrdersFinalizeActivity.this, R.color.material_red));
                            // All three dialogs use the fragment tag "OutputDialogFragment".
                            dialog.show(getSupportFragmentManager(), "OutputDialogFragment");
                            break;

                        case 2:
                            // Out of stock
                            MessageDialogFragment dialog2 = MessageDialogFragment.newInstance(
                                    "dialogLock",
                                    R.drawable.ic_local_shipping_black_24dp,
                                    output.toString(),
                                    ContextCompat.getColor(OrdersFinalizeActivity.this, R.color.material_red));
                            dialog2.show(getSupportFragmentManager(), "OutputDialogFragment");
                            break;

                        case 1:
                            // Out of stock only notification
                            MessageDialogFragment dialog3 = MessageDialogFragment.newInstance(
                                    "dialogAlert",
                                    R.drawable.ic_local_shipping_black_24dp,
                                    output.toString(),
                                    ContextCompat.getColor(OrdersFinalizeActivity.this, R.color.material_yellow));
                            dialog3.show(getSupportFragmentManager(), "OutputDialogFragment");
                            break;
                    }
                }

                // Posted even when data is null, carrying the field's current value.
                SharedClientHolder
                        .getClient().post(new OrderEvent(OrderEvent.Kind.LOADED, order));
            }

            // Ignores the passed args, which are null from initLoader, and builds a fresh bundle
            // holding only orderId.
            @Override
            public Loader<OrderEntry> onCreateLoader(int id, Bundle args) {
                // Arguments to be passed
                Bundle extras = new Bundle();
                extras.putLong("orderId", OrdersFinalizeActivity.this.orderId);
                // Create the order loader
                return new OrderLoader(OrdersFinalizeActivity.this, extras);
            }

            // Drops the order and posts a RESET event with no order, unless the activity is
            // finishing.
            @Override
            public void onLoaderReset(Loader<OrderEntry> loader) {
                // Ignore load if the activity is being destroyed
                if (isFinishing())
                    return;

                // Free order resource
                OrdersFinalizeActivity.this.order = null;

                SharedClientHolder
                        .getClient().post(new OrderEvent(OrderEvent.Kind.RESET, null));
            }
        };
    }

    /**
     * Uses loader id 101. With orderId 0 a fresh start skips loading, so navigation stays
     * disabled, but an existing loader with id 101 is still reattached.
     */
    private void startLoader() {
        // Initialize the loader only for orders
        if (this.orderId > 0 || LoaderManager.getInstance(this).getLoader(101) != null)
            LoaderManager.getInstance(this).initLoader(101, null, this.loaderCallbacks);
    }

    /**
     * Saves every value that loadArguments restores, under the same keys. termsPath is not saved
     * because loadArguments rebuilds it from dealerId.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putLong("orderId", this.orderId);
        outState.putLong("dealerId", this.dealerId);
        outState.putLong("customerId", this.customerId);

        outState.putString("dealerInfo", this.dealerInfo);
        outState.putString("orderInfo", this.orderInfo);
        outState.putString("notes", this.notes);
        outState.putBoolean("isNewCustomer", this.isNewCustomer);
    }

    /**
     * Keeps edits made on the new customer step by writing them into the order before the base
     * class handles back, as onNext does.
     */
    @Override
    public void onBackPressed() {
        // Update order
        if (this.newCustomerStep != null && this.newCustomerStep.equals(getCurrentStep())) {
            this.newCustomerStep.saveNewCustomerInfo(this.order);
        }

        super.onBackPressed();
    }
}
