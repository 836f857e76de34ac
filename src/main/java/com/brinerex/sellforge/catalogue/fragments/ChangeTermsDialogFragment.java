/*
 * Lets the user change the rate and box terms either of one order line, when a non-zero product id
 * is given, or of the order header, when it is zero. The dialog layout, the adapters, the loader
 * targets and the object bound to the layout are all chosen by that same productId test. The order
 * itself arrives as an OrderEvent while the dialog is resumed; a LOADED event restarts loaders
 * 1001 (rates) and 1002 (boxes) with filters taken from the order, and once both lists are in, the
 * line or the header is bound. In header mode, picking a rate or box updates the header, asking
 * first whether to recalculate existing lines. OK posts an ActionResult tagged with this class's
 * simple name.
 */
package com.brinerex.sellforge.catalogue.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.queries.StyledDialogs;
import com.brinerex.sellforge.maintenance.adapters.BoxesListAdapter;
import com.brinerex.sellforge.maintenance.adapters.ProductBoxesListAdapter;
import com.brinerex.sellforge.maintenance.adapters.ProductRatesListAdapter;
import com.brinerex.sellforge.maintenance.adapters.RatesListAdapter;
import com.brinerex.sellforge.orders.events.ActionResult;
import com.brinerex.sellforge.orders.events.OrderEvent;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.orders.models.OrderLine2;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.SharedClientHolder;
import com.brinerex.sellforge.widget.ReadOnlySpinner;
import com.squareup.otto.Subscribe;

public class ChangeTermsDialogFragment extends DialogFragment {

    /**
     * Held as a field so the same callbacks object is passed to both restartLoader calls in
     * onEvent.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private LoaderManager.LoaderCallbacks<EntryList> loaderCallbacks;
    private ProductRatesListAdapter productRatesAdapter;
    private ProductBoxesListAdapter productBoxesAdapter;
    private RatesListAdapter ratesAdapter;
    private BoxesListAdapter boxesAdapter;
    private ReadOnlySpinner ratesSpinner;
    private ReadOnlySpinner boxesSpinner;
    private ViewDataBinding binding;

    private long productId;
    private long rateId;
    private long boxId;
    private OrderEntry order;

    /**
     * The two flags together gate binding: the layout variable is set only after both loaders have
     * delivered since the last bind.
     */
    private boolean ratesLoaded = false;
    private boolean boxesLoaded = false;

    public static ChangeTermsDialogFragment newInstance(long productId, long rateId, long boxId) {
        ChangeTermsDialogFragment fragment = new ChangeTermsDialogFragment();
        Bundle args = new Bundle();
        args.putLong("productId", productId);
        args.putLong("rateId", rateId);
        args.putLong("boxId", boxId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedClientHolder.getClient().register(this);
    }

    @Override
    public void onPause() {
        // Unregistering before super.onPause stops OrderEvents from reaching the fragment once it
        // starts to pause.
        SharedClientHolder.getClient().unregister(this);
        super.onPause();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        StyledDialogs.StyledDialogBuilder builder = new StyledDialogs.StyledDialogBuilder(requireActivity());

        int layoutId;
        if(savedInstanceState != null) {
            productId = savedInstanceState.getLong("productId");

        } else if(getArguments() != null) {
            productId =  getArguments().getLong("productId");
        }

        // A non-zero productId selects the per-line layout; zero (including a missing argument)
        // selects the header layout.
        if(productId != 0L)
            layoutId = R.layout.dialog_changeterms_line;

        else
            layoutId = R.layout.dialog_changeterms_header;

        // Inflated without a parent because the view is handed to the dialog builder as its custom
        // view.
        binding = DataBindingUtil.inflate(LayoutInflater.from(requireActivity()), layoutId, null, false);
        View view = binding.getRoot();

        ratesSpinner = view.findViewById(R.id.ratesSpinner);
        boxesSpinner = view.findViewById(R.id.boxesSpinner);

        builder.setCustomView(view)
                .setHeaderImageRes(R.drawable.ic_catalogue_change_terms_black_24dp)
                .setHeaderColorRes(ContextCompat.getColor(requireContext(), R.color.material_green))
                .addPositiveButton(android.R.string.ok, ChangeTermsDialogFragment::onChangeTermsConfirmed)
                .addNegativeButton(android.R.string.cancel, null);

        return builder.create();
    }

    /**
     * Static and without a dialog reference, it reports success with a null payload, leaving
     * subscribers to read the changes already made to the bound order objects.
     */
    private static void onChangeTermsConfirmed(DialogInterface dialog, int which) {
        SharedClientHolder.getClient().post(
                new ActionResult(ActionResult.Status.OK,
                        "ChangeTermsDialogFragment", null));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the callbacks and adapters must exist before the first OrderEvent can
        // restart the loaders, and that can only happen after onResume registers the fragment.
        restoreState(savedInstanceState);
        createLoaderCallbacks();
        createAdapters();
        setupSpinners();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("productId", productId);
        outState.putLong("rateId", rateId);
        outState.putLong("boxId", boxId);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(OrderEvent event) {
        // order is replaced on every event that carries one, including those that are not LOADED;
        // an event without an order keeps the current one.
        if(event.getOrder() != null)
            order = event.getOrder();

        // Loaders are restarted only on LOADED and only once some order is known, since the
        // filters and lock flags are read from it.
        if(event.getKind() == OrderEvent.Kind.LOADED
                && order != null) {

            Bundle args = new Bundle();
            args.putLong("productId", productId);
            args.putLong("dealerId", order.getDealerId());
            // The id key strings have their brackets stripped, so a value such as "[3, 7]" is
            // passed as "3, 7".
            args.putString("ratesToFilter",
                    order.getRateList()
                            .getIdKeys()
                            .replace("[", "")
                            .replace("]", ""));
            args.putString("boxesToFilter",
                    order.getBoxList()
                            .getIdKeys()
                            .replace("[", "")
                            .replace("]", ""));

            // restartLoader discards any previous loader with the same id, so each LOADED event
            // refetches both lists.
            LoaderManager.getInstance(this).restartLoader(1001, args, loaderCallbacks);
            LoaderManager.getInstance(this).restartLoader(1002, args, loaderCallbacks);

            // Each spinner is disabled when the header reports the matching lock flag.
            ratesSpinner.setEnabled(!order.getHeader().isLocked(4));
            boxesSpinner.setEnabled(!order.getHeader().isLocked(5));
        }
    }

    private void restoreState(Bundle savedInstanceState) {

        // Saved state wins over the arguments; with neither, all three ids stay at 0 and the
        // dialog works in header mode.
        if(savedInstanceState == null) {

            Bundle args = getArguments();
            if(args != null) {
                productId = args.getLong("productId");
                rateId = args.getLong("rateId");
                boxId = args.getLong("boxId");
            }

        } else  {
            productId = savedInstanceState.getLong("productId");
            rateId = savedInstanceState.getLong("rateId");
            boxId = savedInstanceState.getLong("boxId");
        }
    }

    private void createLoaderCallbacks() {
        loaderCallbacks = new LoaderManager.LoaderCallbacks<EntryList>() {

            @Override
            public Loader<EntryList> onCreateLoader(int id, Bundle args) {
                final Context context = requireActivity();
                if(args == null)
                    args = new Bundle();

                switch(id) {
                    case 1001:
                        if(productId != 0L) {
                            return productRatesAdapter.getLoader(context, id, args);
                        } else {
                            return ratesAdapter.getLoader(context, id, args);
                        }

                    case 1002:
                    // Any id other than 1001 is served as a boxes loader.
                    default:
                        if(productId != 0L) {
                            return productBoxesAdapter.getLoader(context, id, args);
                        } else {
                            return boxesAdapter.getLoader(context, id, args);
                        }
                }
            }

            @Override
            public void onLoadFinished(@NonNull Loader<EntryList> loader, EntryList data) {
                swapLists(loader, data);
            }

            public void swapLists(@NonNull Loader<EntryList> loader, EntryList data) {
                // Results that arrive while the activity is finishing are dropped, so neither the
                // adapters nor the flags change.
                if(!requireActivity().isFinishing()) {
                    switch(loader.getId()) {

                        case 1001:
                            if(productId != 0L)
                                productRatesAdapter.swapList(data);
                            else
                                ratesAdapter.swapList(data);
                            ratesLoaded = true;
                            break;

                        case 1002:
                            if(productId != 0L)
                                productBoxesAdapter.swapList(data);
                            else
                                boxesAdapter.swapList(data);
                            boxesLoaded = true;
                            break;

                        default:
                            // Unknown loader ids return before the binding check, so they can
                            // never trigger a bind.
                            return;
                    }

                    // Bind the edited line or the header once both lists are loaded
                    if(ratesLoaded && boxesLoaded) {
                        // Both flags are reset before binding so the next pair of loads binds
                        // again. For example, if rates finish first only ratesLoaded is set and
                        // nothing is bound; when boxes finish both are true, the object is bound
                        // and both flags go back to false.
                        ratesLoaded = false;
                        boxesLoaded = false;

                        if(productId != 0L) {
                            OrderLine2 orderLine =

                                    order.findOrAddLine(productId, 0, 0, true);
                            binding.setVariable(161, orderLine);

                        } else {
                            binding.setVariable(161, order.getHeader());
                        }
                    }
                }
            }

            @Override
            public void onLoaderReset(@NonNull Loader<EntryList> loader) {
                // Clears the affected list and its flag, so no binding happens until that loader
                // delivers fresh data.
                if(!requireActivity().isFinishing()) {
                    switch (loader.getId()) {

                        case 1001:
                            if(productId != 0L)
                                productRatesAdapter.swapList(null);
                            else
                                ratesAdapter.swapList(null);
                            ratesLoaded = false;
                            break;

                        case 1002:
                            if(productId != 0L)
                                productBoxesAdapter.swapList(null);
                            else
                                boxesAdapter.swapList(null);
                            boxesLoaded = false;
                            break;
                    }
                }
            }
        };
    }

    /**
     * Only the pair for the current mode is created and the other two stay null, so every later
     * use is guarded by the same productId test.
     */
    private void createAdapters() {
        if(productId != 0L) {
            productRatesAdapter = new ProductRatesListAdapter(new FlexibleSelector(false), null, null, 32);
            productBoxesAdapter = new ProductBoxesListAdapter(new FlexibleSelector(false), null, null, 32);
        } else {
            ratesAdapter = new RatesListAdapter(new FlexibleSelector(false), null, null, 32);
            boxesAdapter = new BoxesListAdapter(new FlexibleSelector(false), null, null, 32);
        }
    }

    private void setupSpinners() {
        if(productId != 0L) {
            ratesSpinner.setAdapter(productRatesAdapter);
            boxesSpinner.setAdapter(productBoxesAdapter);

        } else {
            ratesSpinner.setAdapter(ratesAdapter);
            boxesSpinner.setAdapter(boxesAdapter);
            // Selection listeners are attached only in header mode; in line mode the spinners just
            // show the lists.
            ratesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is ignored, as is a selection equal to the order's current value,
                    // so re-selecting that value does not ask again.
                    if(position != 0 &&
                            ratesAdapter.getItemId(position) != order.getUserId()) {

                        // With existing lines the user chooses; both buttons apply the new rate,
                        // and only the positive button asks for recalculation.
                        if(order.getLineCount() > 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.Sellforge_Material_Dialog);
                            builder.setTitle(R.string.recalculate_lines)
                                    .setMessage(R.string.recalculate_rate_lines_body)
                                    .setPositiveButton(R.string.recalculate, (dialog, which) -> applyRate(id, dialog, which))
                                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> applyRate(id, dialog, which))
                                    .show();

                        } else {
                            order.getHeader().setRate(id, false);
                        }
                    }
                }

                // After the rate is set, the boxes spinner is reselected to the id the order now
                // reports through getDiscountId.
                private void applyRate(long id, DialogInterface dialog, int which) {
                    order.getHeader().setRate(id, which == DialogInterface.BUTTON_POSITIVE);
                    boxesSpinner.setSelectedId(order.getDiscountId());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });

            boxesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Mirrors the rates listener: position 0 and the current value from
                    // getDiscountId are ignored.
                    if(position != 0 &&
                            boxesAdapter.getItemId(position) != order.getDiscountId()) {

                        if(order.getLineCount() > 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.Sellforge_Material_Dialog);
                            builder.setTitle(R.string.recalculate_lines)
                                    .setMessage(R.string.recalculate_box_lines_body)
                                    .setPositiveButton(R.string.recalculate, (dialog, which) -> applyBox(id, dialog, which))
                                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> applyBox(id, dialog, which))
                                    .show();

                        } else {
                            order.getHeader().setBox(id, false);
                        }
                    }
                }

                // After the box is set, the rates spinner is reselected to the id the order now
                // reports through getUserId.
                private void applyBox(long id, DialogInterface dialog, int which) {
                    order.getHeader().setBox(id, which == DialogInterface.BUTTON_POSITIVE);
                    ratesSpinner.setSelectedId(order.getUserId());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
        }
    }
}
