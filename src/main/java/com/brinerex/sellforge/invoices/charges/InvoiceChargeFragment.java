package com.brinerex.sellforge.invoices.charges;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.dialog.BaseFragment2;
import com.brinerex.sellforge.base.helpers.AdapterHelper;
import com.brinerex.sellforge.base.queries.ActionCallbacks;
import com.brinerex.sellforge.databinding.FragmentInvoiceChargeBinding;
import com.brinerex.sellforge.invoices.events.InvoiceChargeEvent;
import com.brinerex.sellforge.invoices.adapters.ChargeTypesListAdapter;
import com.brinerex.sellforge.invoices.events.InvoiceHeaderEvent;
import com.brinerex.sellforge.invoices.models.InvoiceChargeEntry;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.squareup.otto.Subscribe;

/**
 * Edit pane of one invoice charge, opened by InvoicesActivity once its charge loader has loaded
 * the charge. It shows the invoice and the charge the activity posts on the bus (the activity's
 * producers hand both over on register); the binding writes the charge type back into the entry,
 * accept writes the typed total and notes into it, and the activity saves or discards the entry on
 * accept/cancel.
 */
public class InvoiceChargeFragment extends BaseFragment2 {
    private FragmentInvoiceChargeBinding binding;

    public static InvoiceChargeFragment newInstance() {
        return new InvoiceChargeFragment();
    }

    @Override
    public String getTitle() {
        return "InvoiceChargeFragment";
    }

    /**
     * Navigation icon kind read by NavigationActivity: 3 shows the cancel icon while editing.
     */
    @Override
    public int getLayoutId() {
        return 3;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never invoked and the accept item does not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_invoice_charge, menu);
    }

    /**
     * The host (ActionCallbacks) saves the charge on onDismiss and discards it on onAccept: accept
     * saves, the cancel icon (home, navigation icon 3) discards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_accept_charge) {
            InvoiceChargeEntry charge = binding.getInvoiceCharge();
            // A decimal comma is turned into a point, so "12,50" is read as 12.50. The number of
            // decimals comes from AppUtils.decimals for the charge's dealer.
            charge.setTotal(AppUtils.toBigDecimal(binding.labelTaxAmount.getText().toString().replace(',', '.'),
                    AppUtils.decimals.getDealerDecimals(charge.getDealerId(), 0)));
            // The binding shows "without notes" for empty notes: only a changed text is written
            String notes = binding.labelSubtotal.getText().toString();
            if (!notes.equals(charge.getNotes())) {
                charge.setNotes(notes);
            }
            ((ActionCallbacks) requireActivity()).onDismiss();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            ((ActionCallbacks) requireActivity()).onAccept();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentInvoiceChargeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Subscribe
    public void onEvent(InvoiceHeaderEvent event) {
        // Events that arrive before onCreateView has set the binding are dropped. The activity's
        // producers hand the header over again when the fragment registers.
        if (binding != null) {
            binding.setInvoiceHeader(event.getHeader());
        }
    }

    @Subscribe
    public void onEvent(InvoiceChargeEvent event) {
        // A RESET event carries a null charge, which is passed on to the binding as is.
        if (binding != null) {
            binding.setInvoiceCharge(event.getCharge());
        }
    }

    @Override
    protected void onSetupViews(Bundle savedInstanceState) {
    }

    @Override
    protected void onBindViews(Bundle savedInstanceState) {
        binding.setSettings(getNavigator());
    }

    @Override
    protected void onSetupListeners(Bundle savedInstanceState) {
    }

    @Override
    protected void onSetupAdapter(Bundle savedInstanceState) {
        // The charge types are fixed, so the adapter is filled once here instead of by a query.
        ChargeTypesListAdapter typesAdapter = new ChargeTypesListAdapter(new FlexibleSelector(false), getNavigator(), null, 0);
        typesAdapter.swapList(new EntryList(AdapterHelper.getChargeTypes()));
        binding.typeSpinner.setAdapter(typesAdapter);
    }

    @Override
    protected void onSetupToolbar(Bundle savedInstanceState) {
    }

    @Override
    protected void onFinishSetup(Bundle savedInstanceState) {
    }
}
