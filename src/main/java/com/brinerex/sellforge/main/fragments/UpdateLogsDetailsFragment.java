/*
 * Hosts two child list fragments, one for customers and one for products, and shows one at a time
 * in its own layout slot. onActivityCreated reads which list is selected, creates or recovers both
 * children by tag, then shows the matching slot. clear, requery and getItemCount go to whichever
 * child is current; before setup they do nothing or return 0. After each load, updateState sets
 * the current child's state from its row count and from file counts taken from the parent, an
 * UpdateLogsFragment.
 */
package com.brinerex.sellforge.main.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.AdapterList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.fragments.RecyclerListFragment;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListHelper;
import com.brinerex.sellforge.maintenance.adapters.CustomersListAdapter;
import com.brinerex.sellforge.maintenance.adapters.ProductsListAdapter;

public class UpdateLogsDetailsFragment extends Fragment implements RecyclerListHelper.OnLoaderListener {
    public static final String TAG = "UpdateLogsDetailsFragment";
    /**
     * One options bundle is shared by both children; setupVars fills it before setupFragments
     * passes it to them.
     */
    private final Bundle listArgs = new Bundle();
    private RecyclerListFragment customersFragment;
    private RecyclerListFragment productsFragment;
    private RecyclerListFragment currentFragment;
    /**
     * 1 means customers; the value is saved, so recreation restores the same list.
     */
    private int currentAdapter;
    private View customersLayout;
    private View productsLayout;

    @NonNull
    public static UpdateLogsDetailsFragment newInstance(Bundle headersFilters) {
        UpdateLogsDetailsFragment fragment = new UpdateLogsDetailsFragment();
        Bundle args = new Bundle();
        args.putBundle("headersFilters", headersFilters);
        fragment.setArguments(args);
        return fragment;
    }

    // 1 selects the customers list, anything else the products list
    void selectAdapter(int type) {
        currentAdapter = type;
        if (type == 1) {
            currentFragment = customersFragment;
        } else {
            currentFragment = productsFragment;
        }
    }

    public void clear() {
        if (currentFragment != null) currentFragment.clear();
    }

    public int getItemCount() {
        if (currentFragment != null) {
            return currentFragment.getItemCount();
        } else {
            return 0;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Falls back from saved state to arguments to an empty bundle, so later steps read keys
        // without null checks; with an empty bundle the selection defaults to customers.
        if (savedInstanceState == null) savedInstanceState = getArguments();
        if (savedInstanceState == null) savedInstanceState = new Bundle();
        setupVars(savedInstanceState);
        setupFragments(savedInstanceState);
        setupViews();
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_update_logs_details, container, false);
    }

    @Override
    public void onLoaded(RecyclerListAdapter adapter, AdapterList finalWhichRecords, RecyclerListBaseObservable observable) {
        if (currentFragment != null) {
            // Re-evaluates the state and visible slot after every load of a child list.
            updateState();
        }
    }

    @Override
    public void onReset(RecyclerListAdapter adapter) {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentAdapter", currentAdapter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs before onActivityCreated, so both slots are found by the time
        // setupViews toggles them.
        customersLayout = view.findViewById(R.id.logCustomersLayout);
        productsLayout = view.findViewById(R.id.logProductsLayout);
    }

    public void requery(Bundle ht_filters, boolean detail) {
        if (currentFragment != null) currentFragment.requery(ht_filters, detail);
    }

    protected void setupFragments(@NonNull Bundle savedInstanceState) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Reuses children the child fragment manager already holds under these tags, so recreation
        // doesn't add duplicates; only missing children are added.
        customersFragment = (RecyclerListFragment) getChildFragmentManager().findFragmentByTag("CustomersListAdapter");
        if (customersFragment == null) {
            // Both children get the same headers filters and listArgs and differ only by adapter
            // class.
            customersFragment = RecyclerListFragment.newInstance(
                    savedInstanceState.getBundle("headersFilters"),
                    32,
                    0,
                    listArgs,
                    CustomersListAdapter.class);
            ft.add(R.id.logCustomersLayout, customersFragment,
                    "CustomersListAdapter");
        }
        productsFragment = (RecyclerListFragment) getChildFragmentManager().findFragmentByTag("ProductsListAdapter");
        if (productsFragment == null) {
            productsFragment = RecyclerListFragment.newInstance(
                    savedInstanceState.getBundle("headersFilters"),
                    32,
                    0,
                    listArgs,
                    ProductsListAdapter.class);
            ft.add(R.id.logProductsLayout, productsFragment,
                    "ProductsListAdapter");
        }
        // The current list follows currentAdapter, like the layouts.
        selectAdapter(currentAdapter);
        // Commits only when a child was added; after a restore both are found and nothing is
        // committed.
        if (!ft.isEmpty()) ft.commit();
    }

    protected void setupVars(@NonNull Bundle savedInstanceState) {
        // Defaults to 1, the customers list, when no value was saved.
        currentAdapter = savedInstanceState.getInt("currentAdapter", 1);
        listArgs.putBoolean("autoState", false);
        listArgs.putInt("emptyTextId", R.string.without_lines);
        listArgs.putInt("noResultTextId", R.string.log_report_sel_title);
        listArgs.putInt("emptyDrawableId", R.drawable.ic_format_list_bulleted_black_24dp);
        listArgs.putInt("noResultDrawableId", R.drawable.ic_arrow_back_black_24dp);
        listArgs.putInt("noResultDrawableColorId", R.color.material_colorPrimary);
    }

    protected void setupViews() {
        if (currentAdapter == 1) {
            customersLayout.setVisibility(View.VISIBLE);
            productsLayout.setVisibility(View.GONE);
        } else {
            customersLayout.setVisibility(View.GONE);
            productsLayout.setVisibility(View.VISIBLE);
        }
    }

    void updateState() {
        if (currentFragment != null) {
            // The parent must be an UpdateLogsFragment for this cast; with no parent, no state is
            // set but the slots still toggle below.
            UpdateLogsFragment lgf = (UpdateLogsFragment) getParentFragment();
            if (lgf != null) {
                // With rows the state is 4. With no rows and no selected files it is 2 if any
                // files exist, else 8. With no rows but some files selected it is 1. For example,
                // 0 rows, 0 selected and 3 files give 2.
                if (currentFragment.getItemCount() > 0) {
                    currentFragment.setState(4);
                } else {
                    if (lgf.getSelectedFilesCount() == 0) {
                        if (lgf.getFilesCount() > 0)
                            currentFragment.setState(2);
                        else currentFragment.setState(8);
                    } else
                        currentFragment.setState(1);
                }
            }
        }
        // Same toggle as setupViews, applied again after each load.
        if (currentAdapter == 1) {
            customersLayout.setVisibility(View.VISIBLE);
            productsLayout.setVisibility(View.GONE);
        } else {
            customersLayout.setVisibility(View.GONE);
            productsLayout.setVisibility(View.VISIBLE);
        }
    }


}
