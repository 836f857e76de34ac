/*
 * Hosts a searchable product list as a child fragment and, on multipane layouts, a details pane
 * beside it, coordinating selection, action mode and a barcode scanner. Item clicks and list loads
 * are turned into ProductEntryEvent posts on the shared bus. produceProductEntryEvent replays the
 * current selection to subscribers that register later. A long-click enters action mode, where
 * clicks only refresh a selected-count title instead of opening details. The scanner is pushed
 * onto the activity back stack with this fragment as its target, and a detected code pops it and
 * becomes the list's search text. The callbacks that dereference listFragment rely on
 * setupFragments having run first.
 */
package com.brinerex.sellforge.maintenance.fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.AdapterList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.fragments.ActionModeFragment;
import com.brinerex.sellforge.base.fragments.ExtendedListFragment;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.camera.fragments.ScannerFragment;
import com.brinerex.sellforge.maintenance.adapters.DealersListAdapter;
import com.brinerex.sellforge.maintenance.adapters.ProductsListAdapter;
import com.brinerex.sellforge.maintenance.events.ProductEntryEvent;
import com.brinerex.sellforge.maintenance.models.ProductEntry;
import com.brinerex.sellforge.orders.adapters.AdapterInterface;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.BusProvider;
import com.squareup.otto.Produce;

public class ProductsFragment extends ActionModeFragment implements AdapterInterface.OnRecyclerListListener, ScannerFragment.BarcodeUpdateListener {
    private ExtendedListFragment listFragment;
    public final static String TAG = "ProductsFragment";
    private View emptyView;
    /**
     * Row count from the last load, set to 0 on reset; it decides whether the empty placeholder
     * shows and whether every row is selected.
     */
    private int itemCount;
    /**
     * Last showDetails flag posted, replayed by the producer so late subscribers get the same
     * mode.
     */
    private boolean showingDetails = false;

    public ProductsFragment() {
    }

    /**
     * On multipane, the placeholder shows only when no entry is chosen, action mode is off and the
     * list has rows. For example, a load with no selection and 12 rows shows it, while an empty
     * list hides it. The event is posted even when entry is null.
     */
    private void showEntry(ProductEntry entry, boolean showDetails) {
        if (hasMultipane()) {
            if (entry == null && !inActionMode() && itemCount != 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
        showingDetails = showDetails;
        BusProvider.getInstance().post(new ProductEntryEvent(entry, showDetails));
    }

    @NonNull
    public static ProductsFragment newInstance(Bundle extras) {
        ProductsFragment f = new ProductsFragment();
        Bundle args = new Bundle();
        // The caller's filters are nested under "headersFilters", which setupFragments reads back
        // into the list builder.
        args.putBundle("headersFilters", extras);
        f.setArguments(args);
        return f;
    }

    private void updateSelectionTitle() {
        int count = listFragment.getSelectedCount();
        // The title comes from the products plural resource, with the selected count used both as
        // the quantity and as the format argument; itemCount is passed as the total.
        refreshActionMode(count, itemCount, new SpannableString(getResources().getQuantityString(R.plurals.products, count, count)));
    }

    public void clearSelections() {
        if (listFragment != null) {
            listFragment.clearSelection();
        }
    }

    @Override
    public void onActionItemClicked(String tag, int actionId) {
        switch (actionId) {
            case R.id.action_cab_selectall:
                listFragment.selectAll();
                updateSelectionTitle();
                break;
            case R.id.action_cab_unselectall:
                // Unselect-all ends action mode altogether rather than only clearing the checked
                // rows.
                closeActionMode();
                break;
        }
    }

    @Override
    public void onBarcodeDetected(String line) {
        FragmentManager fm = requireActivity().getSupportFragmentManager();
        // Pops the scanner that onBarcodeRequest pushed onto the activity back stack before the
        // result is used.
        fm.popBackStack();

        AppUtils.vibrate(25);
        if (listFragment != null) {
            // The scanned text becomes the list's search text, so the list is filtered by the
            // barcode contents.
            listFragment.setSearchText(line);
        }
    }

    @Override
    public void onBarcodeRequest(RecyclerListAdapter adapter) {
        FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = ScannerFragment.instantiate(R.string.center_barcode);

        // Hide keyboard before scanning
        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(requireActivity().getWindow().getDecorView().getWindowToken(), 0);
            }
        }
        // The target fragment lets the scanner report back through the BarcodeUpdateListener
        // callbacks above.
        prev.setTargetFragment(this, 0);
        // The scanner is added over the activity's root view instead of replacing it, and goes on
        // the back stack so Back or onBarcodeDetected removes it.
        fragmentTransaction.add(R.id.rootView, prev, "ScannerFragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onCreateActionMode(String tag, MenuInflater inflater, Menu menu, ColorStateList color) {
        FragmentActivity activity = requireActivity();

        inflater.inflate(R.menu.fragment_products_cab, menu);
        AppUtils.setMenuItemIcon(activity, menu, R.id.action_cab_report, R.drawable.ic_file_document_black_24dp, color);
        AppUtils.setMenuItemIcon(activity, menu, R.id.action_cab_selectall, R.drawable.ic_menu_select_all_black_24dp, color);
        AppUtils.setMenuItemIcon(activity, menu, R.id.action_cab_unselectall, R.drawable.ic_menu_unselect_all_black_24dp, color);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_maintenance, container, false);
    }

    @Override
    public void onDestroyActionMode(String tag) {
        // Leaving action mode always drops the selection, and in multipane the placeholder returns
        // because no entry is shown.
        listFragment.clearSelection();
        if (hasMultipane()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHeaderClick(RecyclerListAdapter adapter, RecyclerListBaseObservable item) {
        closeActionMode();
    }

    @Override
    public void onItemClick(RecyclerListAdapter adapter, RecyclerListBaseObservable item) {
        // In action mode a click only refreshes the selection title; otherwise any open action
        // mode is closed and the entry opens with details shown.
        if (inActionMode(adapter.getTag())) {
            updateSelectionTitle();
        } else {
            closeActionMode();
            showEntry((ProductEntry) item, true);
        }
    }

    @Override
    public void onItemLongClick(RecyclerListAdapter adapter, RecyclerListBaseObservable item) {
        // A long-click outside action mode starts it for this adapter's tag and posts a null entry
        // with the details flag. The title refresh runs in both cases.
        if (!inActionMode(adapter.getTag())) {
            closeActionMode();
            initiateActionMode(adapter.getTag(), listFragment.getTag());
            showEntry(null, true);
        }
        updateSelectionTitle();
    }

    @Override
    public void onLoaded(RecyclerListAdapter adapter, AdapterList data) {
        itemCount = data.count();

        // After every load the list's current selection, possibly null, is posted again without
        // details mode, so listeners see what survived the reload.
        ProductEntry entry = (ProductEntry) listFragment.getSelectedItem();
        showEntry(entry, false);

    }

    @Override
    public boolean onPrepareActionMode(String tag, Menu menu) {
        // True only when every loaded row is selected, e.g. 5 of 5; with 0 rows and 0 selected it
        // is also true.
        return (listFragment.getSelectedCount() == itemCount);
    }

    @Override
    public void onReset(RecyclerListAdapter adapter) {
        itemCount = 0;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(R.id.emptyLayout);
    }

    @Produce
    public ProductEntryEvent produceProductEntryEvent() {
        if (listFragment != null) {
            ProductEntry item = (ProductEntry) listFragment.getSelectedItem();
            if (item != null) {
                return new ProductEntryEvent(item, showingDetails);
            }
        }
        return null;
    }

    public void requery(Bundle extras, boolean reset) {
        listFragment.requery(extras, reset);
    }

    @Override
    protected void setupFragments(@NonNull Bundle arguments) {
        ExtendedListFragment.Builder builder;

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        // Main list fragment
        listFragment = (ExtendedListFragment) getChildFragmentManager().findFragmentByTag("ProductsListAdapter");
        if (listFragment == null) {
            builder = new ExtendedListFragment.Builder()
                    .setAdapterClass(ProductsListAdapter.class)
                    .setParentClass(DealersListAdapter.class)
                    .setFilters(arguments.getBundle("headersFilters"))
                    .setLoadOnInit()
                    .showSearch()
                    .showBarcodeButton();

            listFragment = builder.build();

            fragmentTransaction.add(R.id.headersLayout, listFragment, "ProductsListAdapter");
        }

        // The details pane exists only in multipane layouts and is added once, looked up by its
        // tag.
        if (hasMultipane() && getChildFragmentManager().findFragmentByTag("ProductFragment") == null) {
            fragmentTransaction.add(R.id.detailsLayout, ProductFragment.newInstance(), "ProductFragment");
        }
        // The commit is skipped when both child fragments already existed and nothing was added.
        if (!fragmentTransaction.isEmpty()) {
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void setupViews(@NonNull Bundle arguments) {
        if (emptyView != null) {
            TextView et = emptyView.findViewById(R.id.emptyLayout_text);
            ImageView ei = emptyView.findViewById(R.id.emptyLayout_image);

            // Clears the placeholder's background; the text and tinted back arrow prompt the user
            // to pick a product from the list.
            emptyView.setBackgroundColor(0);
            et.setText(R.string.select_product);
            AppUtils.setTintedImage(getContext(), ei, R.drawable.ic_arrow_back_black_24dp, R.color.material_colorPrimary);
        }
    }
}
