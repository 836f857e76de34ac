/*
 * Hosts a customer list in a child list fragment and, in multipane layouts, a customer details
 * child fragment beside it. Callbacks from the list drive selection and a contextual action mode,
 * and every selection change is posted as a CustomerEntryEvent on the shared bus for the details
 * side to pick up. In multipane, an empty-state prompt covers the details area while nothing is
 * chosen. The producer method replays the current selection to subscribers that register later.
 * Most handlers dereference listFragment without a null check, so they rely on setupFragments
 * having run first.
 */
package com.brinerex.sellforge.maintenance.fragments;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.AdapterList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.fragments.ActionModeFragment;
import com.brinerex.sellforge.base.fragments.ExtendedListFragment;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.maintenance.adapters.CustomersListAdapter;
import com.brinerex.sellforge.maintenance.events.CustomerEntryEvent;
import com.brinerex.sellforge.maintenance.models.CustomerEntry;
import com.brinerex.sellforge.orders.adapters.AdapterInterface;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.BusProvider;
import com.squareup.otto.Produce;

public class CustomersFragment extends ActionModeFragment implements AdapterInterface.OnRecyclerListListener {
    public static final String TAG = "CustomersFragment";

    /**
     * Found in onViewCreated and set up in setupViews; its visibility is only changed when
     * hasMultipane() is true.
     */
    private View emptyView;

    private ExtendedListFragment listFragment;
    /**
     * Row count from the last onLoaded, set back to 0 by onReset; it hides the prompt for an empty
     * list and is the total in the action mode title.
     */
    private int itemCount;
    /**
     * Last showDetails flag that was posted, kept so the producer can replay it with the selected
     * entry.
     */
    private boolean detailsShown = false;

    public CustomersFragment() {
    }

    /**
     * In multipane the prompt hides when an entry is given, when action mode is on, or when the
     * list is empty; for example a null entry, no action mode and itemCount 5 gives VISIBLE. A
     * null entry is still posted, which lets the details side clear itself.
     */
    private void selectEntry(CustomerEntry entry, boolean showDetails) {
        if (hasMultipane()) {
            emptyView.setVisibility(entry != null || inActionMode() || itemCount == 0 ? View.GONE : View.VISIBLE);
        }
        detailsShown = showDetails;
        BusProvider.getInstance().post(new CustomerEntryEvent(entry, showDetails));
    }

    @NonNull
    public static CustomersFragment newInstance(Bundle headersArgs) {
        CustomersFragment fragment = new CustomersFragment();

        Bundle args = new Bundle();
        args.putBundle("headersFilters", headersArgs);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The count is passed twice to getQuantityString, once to pick the plural form and once as the
     * format argument.
     */
    private void updateActionModeTitle() {
        int count = listFragment.getSelectedCount();
        refreshActionMode(count, itemCount, new SpannableString(getResources().getQuantityString(R.plurals.customers,
                count, count)));
    }

    public void clearSelections() {
        if (listFragment != null) {
            listFragment.clearSelection();
        }
    }

    @SuppressWarnings("SwitchStatementWithoutDefaultBranch")
    @Override
    public void onActionItemClicked(final String tag, int itemId) {
        // Select-all marks every row and then refreshes the count in the title; unselect-all only
        // closes the action mode. Other item ids are ignored.
        switch (itemId) {
            case R.id.action_cab_selectall:
                listFragment.selectAll();
                updateActionModeTitle();
                break;
            case R.id.action_cab_unselectall:
                closeActionMode();
                break;
        }
    }

    @Override
    public void onCreateActionMode(final String tag, MenuInflater inflater, Menu menu, ColorStateList csl) {
        FragmentActivity activity = getActivity();
        // The menu is built only while attached, since the icon helper needs the activity; icons
        // are tinted with the given colour list.
        if (activity != null) {
            inflater.inflate(R.menu.fragment_customers_cab, menu);
            AppUtils.setMenuItemIcon(activity, menu, R.id.action_cab_report, R.drawable
                    .ic_file_document_black_24dp, csl);
            AppUtils.setMenuItemIcon(activity, menu, R.id.action_cab_selectall,
                    R.drawable.ic_menu_select_all_black_24dp, csl);
            AppUtils.setMenuItemIcon(activity, menu, R.id.action_cab_unselectall,
                    R.drawable.ic_menu_unselect_all_black_24dp, csl);
        }
    }

    @SuppressWarnings({"ConstantConditions", "JavadocReference"})
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_maintenance, container, false);
    }

    @Override
    public void onDestroyActionMode(final String tag) {
        // Leaving action mode drops every selection, and in multipane the prompt is shown whatever
        // itemCount is.
        listFragment.clearSelection();
        if (hasMultipane()) {
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onHeaderClick(RecyclerListAdapter adapter, RecyclerListBaseObservable entry) {
        AdapterInterface.OnRecyclerListListener.super.onHeaderClick(adapter, entry);
    }

    @Override
    public void onHeaderAction(RecyclerListAdapter adapter, RecyclerListBaseObservable entry, int action) {
        AdapterInterface.OnRecyclerListListener.super.onHeaderAction(adapter, entry, action);
    }

    @Override
    public void onItemClick(RecyclerListAdapter adapter, RecyclerListBaseObservable entry) {
        // While action mode is on, a tap only refreshes the title count; otherwise any action mode
        // is closed and the tapped entry is posted with details shown.
        if (inActionMode(adapter.getTag())) {
            updateActionModeTitle();
        } else {
            closeActionMode();
            selectEntry((CustomerEntry) entry, true);
        }
    }

    @Override
    public void onItemAction(RecyclerListAdapter adapter, RecyclerListBaseObservable entry, int actionId) {
        AdapterInterface.OnRecyclerListListener.super.onItemAction(adapter, entry, actionId);
    }

    @Override
    public void onItemLongClick(RecyclerListAdapter adapter, RecyclerListBaseObservable entry) {
        // A long press outside action mode starts one tied to this adapter's tag and the list
        // fragment's tag, and posts a null entry to clear the details. The title is refreshed
        // either way.
        if (!inActionMode(adapter.getTag())) {
            closeActionMode();
            initiateActionMode(adapter.getTag(), listFragment.getTag());
            selectEntry(null, true);
        }

        updateActionModeTitle();
    }

    @Override
    public void onItemClickPos(RecyclerListAdapter adapter, RecyclerListBaseObservable entry, int position) {
        AdapterInterface.OnRecyclerListListener.super.onItemClickPos(adapter, entry, position);
    }

    @Override
    public void onMultiselect(long[] selectedValues, RecyclerListBaseObservable filter) {
        AdapterInterface.OnRecyclerListListener.super.onMultiselect(selectedValues, filter);
    }

    @Override
    public void onScroll(RecyclerListAdapter adapter, int dy) {
        AdapterInterface.OnRecyclerListListener.super.onScroll(adapter, dy);
    }

    @Override
    public void onLoaded(RecyclerListAdapter adapter, AdapterList data) {
        // itemCount is stored before selectEntry so the prompt check sees the new count; the
        // current selection, possibly null, is posted again without opening details.
        itemCount = data.count();
        selectEntry((CustomerEntry) listFragment.getSelectedItem(), false);
    }

    @Override
    public boolean onPrepareActionMode(String tag, Menu menu) {
        // True only when every loaded row is selected, e.g. 3 of 3; with 0 rows and 0 selected it
        // is also true.
        return listFragment.getSelectedCount() == itemCount;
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
    public CustomerEntryEvent produceCustomerEntryEvent() {
        // Called by the bus when a subscriber registers; it returns null when there is no list or
        // no selected customer.
        if (listFragment != null) {
            CustomerEntry customerEntry = (CustomerEntry) listFragment.getSelectedItem();
            if (customerEntry != null) {
                return new CustomerEntryEvent(customerEntry, detailsShown);
            }
        }
        return null;
    }

    public void requery(Bundle args, boolean clear) {
        // Passes the new filter arguments to the list; clear is forwarded unchanged.
        listFragment.requery(args, clear);
    }

    @Override
    protected void setupFragments(@NonNull Bundle savedInstanceState) {
        // Both children share one transaction. A list already restored under its tag is reused so
        // a second copy is not added, and the details fragment is added only in multipane and only
        // if absent. The commit runs only when something was added.
        FragmentTransaction fragTrans = getChildFragmentManager().beginTransaction();

        listFragment = (ExtendedListFragment) getChildFragmentManager().findFragmentByTag("CustomersListAdapter");
        if (listFragment == null) {
            listFragment = new ExtendedListFragment.Builder()
                    .setAdapterClass(CustomersListAdapter.class)
                    .setFilters(savedInstanceState.getBundle("headersFilters"))
                    .setLoadOnInit()
                    .showSearch()
                    .build();
            fragTrans.add(R.id.headersLayout, listFragment, "CustomersListAdapter");
        }

        if (hasMultipane() && (getChildFragmentManager().findFragmentByTag("CustomerFragment") == null)) {
            fragTrans.add(R.id.detailsLayout, CustomerFragment.newInstance(), "CustomerFragment");
        }

        if (!fragTrans.isEmpty()) {
            fragTrans.commit();
        }
    }

    @Override
    protected void setupViews(@NonNull Bundle savedInstanceState) {
        // The shared empty layout is reused as a "select a customer" prompt with a transparent
        // background and a back arrow tinted in the primary colour.
        if (emptyView != null) {
            TextView emptyText = emptyView.findViewById(R.id.emptyLayout_text);
            ImageView emptyImage = emptyView.findViewById(R.id.emptyLayout_image);

            emptyView.setBackgroundColor(Color.TRANSPARENT);

            emptyText.setText(R.string.select_customer);

            AppUtils.setTintedImage(getContext(), emptyImage, R.drawable.ic_arrow_back_black_24dp,
                    R.color.material_colorPrimary);
        }
    }

    @Override
    public void onBarcodeRequest(RecyclerListAdapter adapter) {
        AdapterInterface.OnRecyclerListListener.super.onBarcodeRequest(adapter);
    }
}
