/*
 * Holds two child list fragments, customers and products, both filtered by the same headersFilters
 * bundle, and shows only one of them according to adapterType. onViewCreated finds the two
 * container layouts. onActivityCreated then builds the shared list arguments, creates or
 * reattaches the children and applies visibility, which only works in that order because
 * visibility uses the layouts. The parent UpdateLogsFragment drives this fragment through
 * setAdapterType, refreshCurrent, reloadCurrent and getCount. Item actions trigger
 * syncToolbarState, which picks an empty-state code from the parent's counts.
 */
package com.brinerex.sellforge.main.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.dialog.RecyclerListFragment;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.maintenance.adapters.CustomersListAdapter;
import com.brinerex.sellforge.maintenance.adapters.ProductsListAdapter;

public class UpdateLogsDetailsFragment extends Fragment
        implements RecyclerListListeners.ItemActionListener {
    /**
     * Shared by both children and filled in by setupListArguments, so both lists show the same
     * empty and no-result texts, icons and color.
     */
    private final Bundle listArgs = new Bundle();
    /**
     * 1 selects customers, and any other value selects products.
     */
    private int adapterType;
    private RecyclerListFragment currentAdapter, customersAdapter, productsAdapter;
    private View customersLayout, productsLayout;

    public static UpdateLogsDetailsFragment newInstance(Bundle headersFilters) {
        UpdateLogsDetailsFragment fragment = new UpdateLogsDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putBundle("headersFilters", headersFilters);
        fragment.setArguments(bundle);
        return fragment;
    }

    public UpdateLogsDetailsFragment() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_update_logs_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        customersLayout = view.findViewById(R.id.logCustomersLayout);
        productsLayout = view.findViewById(R.id.logProductsLayout);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Falls back from saved state to the arguments and then to an empty bundle, so later reads
        // always have a bundle. With an empty bundle, headersFilters comes back as null.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }

        setupListArguments(savedInstanceState);
        setupAdapters(savedInstanceState);

        applyLayoutVisibility();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the list choice is saved here. The child fragments themselves come back through the
        // child fragment manager under their tags.
        outState.putInt("currentAdapter", adapterType);
    }

    protected void setupListArguments(Bundle bundle) {
        // Only saved state holds "currentAdapter", so on first creation the default of 1 shows the
        // customers list.
        adapterType = bundle.getInt("currentAdapter", 1);
        listArgs.putBoolean("autoState", false);
        listArgs.putInt("emptyTextId", R.string.without_lines);
        listArgs.putInt("noResultTextId", R.string.log_report_sel_title);
        listArgs.putInt("emptyDrawableId", R.drawable.ic_format_list_bulleted_black_24dp);
        listArgs.putInt("noResultDrawableId", R.drawable.ic_arrow_back_black_24dp);
        listArgs.putInt("noResultDrawableColorId", R.color.material_colorPrimary);
    }

    protected void setupAdapters(Bundle bundle) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // Looking the child up by tag reuses the existing fragment after recreation instead of
        // adding a duplicate. Only children that are missing get added to the transaction.
        if ((customersAdapter = (RecyclerListFragment) getChildFragmentManager()
                .findFragmentByTag("CustomersListAdapter")) == null) {
            customersAdapter = RecyclerListFragment.newInstance(
                    bundle.getBundle("headersFilters"),
                    32, 0, listArgs,
                    CustomersListAdapter.class);
            transaction.add(R.id.logCustomersLayout, customersAdapter, "CustomersListAdapter");
        }

        if ((productsAdapter = (RecyclerListFragment) getChildFragmentManager()
                .findFragmentByTag("ProductsListAdapter")) == null) {
            productsAdapter = RecyclerListFragment.newInstance(
                    bundle.getBundle("headersFilters"),
                    32, 0, listArgs,
                    ProductsListAdapter.class);
            transaction.add(R.id.logProductsLayout, productsAdapter, "ProductsListAdapter");
        }

        // Starts on the list that matches adapterType; setAdapterType is what switches the
        // current list later.
        currentAdapter = adapterType == 1 ? customersAdapter : productsAdapter;

        // When both children already exist the transaction is empty and is not committed.
        if (!transaction.isEmpty())
            transaction.commit();
    }

    protected void applyLayoutVisibility() {
        if (adapterType == 1) {
            customersLayout.setVisibility(View.VISIBLE);
            productsLayout.setVisibility(View.GONE);
        } else {
            customersLayout.setVisibility(View.GONE);
            productsLayout.setVisibility(View.VISIBLE);
        }
    }

    public void refreshCurrent() {
        // Only the visible list's loader is destroyed; the hidden list is left alone.
        if (currentAdapter != null)
            currentAdapter.destroyLoader();
    }

    public void reloadCurrent(Bundle bundle, boolean forced) {
        if (currentAdapter != null)
            currentAdapter.applyFilters(bundle, forced);
    }

    @Override
    public void onListAction(RecyclerListAdapter adapter) {

    }

    @Override
    public void onItemAction(RecyclerListAdapter adapter, EntryList entry,
                             RecyclerListBaseObservable observable) {

        // Only the current list's empty state is updated, and only when that list exists.
        if (currentAdapter != null)
            syncToolbarState();
    }

    /**
     * Picks an empty-state code from the row count and the parent's files list: rows present gives
     * 4; no file selected gives 2 if the list has files, otherwise 8; a file selected gives 1.
     */
    void syncToolbarState() {
        if (currentAdapter != null) {
            // getSelectedCount and getTotalCount come from the parent, so this method depends on
            // being nested inside UpdateLogsFragment.
            UpdateLogsFragment fragment = (UpdateLogsFragment) getParentFragment();

            // The empty-state codes depend on whether the list has rows and what the parent has selected
            if (fragment != null) {
                if (currentAdapter.getItemCount() > 0) {
                    currentAdapter.showEmptyState(4);
                } else if (fragment.getSelectedCount() == 0) {
                    if (fragment.getTotalCount() > 0) {
                        currentAdapter.showEmptyState(2);
                    } else {
                        currentAdapter.showEmptyState(8);
                    }
                } else {
                    currentAdapter.showEmptyState(1);
                }
            }
        }

        // Visibility is set again on every sync using the same rule as applyLayoutVisibility, so a
        // change made through setAdapterType takes effect here.
        if (adapterType == 1) {
            customersLayout.setVisibility(View.VISIBLE);
            productsLayout.setVisibility(View.GONE);
        } else {
            customersLayout.setVisibility(View.GONE);
            productsLayout.setVisibility(View.VISIBLE);
        }
    }

    void setAdapterType(int type) {
        // This changes only the field and the current reference; the layouts switch on the next
        // syncToolbarState. If it is called before setupAdapters, currentAdapter becomes null, and
        // refreshCurrent, reloadCurrent and getCount then do nothing.
        adapterType = type;

        if (type == 1)
            currentAdapter = customersAdapter;
        else
            currentAdapter = productsAdapter;
    }

    public int getCount() {
        // Returns 0 until a current list exists.
        if (currentAdapter != null) {
            return currentAdapter.getItemCount();
        }

        return 0;
    }

}
