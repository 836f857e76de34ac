/*
 * Hosts the customer list in a child list fragment and, on multi-pane layouts, a
 * CustomerDetailsFragment beside it, linking them through CustomerItem events posted on the shared
 * Otto bus. A tap publishes the tapped customer, a list reload republishes the current selection,
 * and a long press enters a multi-select action mode and publishes a null customer. In multi-pane
 * mode an empty-state view prompts for a choice while no customer is shown.
 */
package com.brinerex.sellforge.maintenance.products;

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

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.dialog.BaseFragment;
import com.brinerex.sellforge.base.dialog.ExtendedListFragment;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.maintenance.adapters.CustomersListAdapter;
import com.brinerex.sellforge.maintenance.models.CustomerEntry;
import com.brinerex.sellforge.maintenance.wrappers.CustomerItem;
import com.brinerex.sellforge.orders.adapters.OrderAdapterEvents;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.SharedClientHolder;
import com.squareup.otto.Produce;

public class CustomersFragment extends BaseFragment implements OrderAdapterEvents.OrderAdapterListener {

    private ExtendedListFragment listFragment;
    /**
     * Total entries in the list as last loaded, not the number picked; it serves as the total for
     * the action mode title and for isAllSelected.
     */
    private int selectedCount;
    private View emptyView;
    /**
     * Origin flag of the last published selection, reused by the producer.
     */
    private boolean fromUser = false;

    /**
     * The filters are stored under headersFilters in the arguments.
     */
    public static CustomersFragment newInstance(Bundle filters) {
        CustomersFragment fragment = new CustomersFragment();
        Bundle args = new Bundle();
        args.putBundle("headersFilters", filters);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_maintenance, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(R.id.emptyLayout);
    }

    /**
     * Lets a subscriber that registers later receive the current selection with the last origin
     * flag; returns null when nothing is selected.
     */
    @Produce
    public CustomerItem produceCustomerEntryEvent() {
        if (null != listFragment) {
            CustomerEntry entry = (CustomerEntry) listFragment.getSelectedItem();
            if (null != entry) {
                return new CustomerItem(entry, fromUser);
            }
        }
        return null;
    }

    @Override
    protected void onSetupAdapter(Bundle savedInstanceState) {
        // Reuses the list fragment found by tag after recreation; otherwise it builds one that
        // loads on start and shows search, filtered by the headersFilters bundle. The details pane
        // is added only in multi-pane mode and only once, and the transaction is committed only if
        // something was added.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if ((listFragment = (ExtendedListFragment)
                getChildFragmentManager().findFragmentByTag(CustomersListAdapter.class.getSimpleName())) == null) {
            ft.add(R.id.headersLayout, listFragment = new ExtendedListFragment.Builder()
                            .setClass(CustomersListAdapter.class)
                            .setFilters(savedInstanceState.getBundle("headersFilters"))
                            .setLoadOnInit().setShowSearch().build(),
                    CustomersListAdapter.class.getSimpleName());
        }
        if (isMultiPane() && getChildFragmentManager().findFragmentByTag("CustomerFragment") == null) {
            ft.add(R.id.detailsLayout, CustomerDetailsFragment.newInstance(), "CustomerFragment");
        }
        if (!ft.isEmpty()) ft.commit();
    }

    @Override
    protected void onSetupViews(Bundle savedInstanceState) {
        // Turns the empty view into a transparent prompt to pick a customer, with a tinted back
        // arrow.
        if (null != emptyView) {
            TextView textView = emptyView.findViewById(R.id.emptyLayout_text);
            ImageView imageView = emptyView.findViewById(R.id.emptyLayout_image);
            emptyView.setBackgroundColor(Color.TRANSPARENT);
            textView.setText(R.string.select_customer);
            AppUtils.setTintedImage(getContext(), imageView,
                    R.drawable.ic_arrow_back_black_24dp,
                    R.color.material_colorPrimary);
        }
    }

    @Override
    public void onAdapterStateChanged(RecyclerListAdapter adapter, EntryList entryList) {
        selectedCount = entryList.getCount();
        publishEntrySelection((CustomerEntry) listFragment.getSelectedItem(), false);
    }

    @Override
    public void onAdapterCleared(RecyclerListAdapter adapter) {
        selectedCount = 0;
    }

    /**
     * In action mode a tap only refreshes the count title; otherwise it ends any action mode and
     * publishes the tapped customer as a user choice.
     */
    @Override
    public void onItemClick(RecyclerListAdapter adapter, RecyclerListBaseObservable observable) {
        if (isActionModeFor(adapter.getTag())) {
            updateTitle();
        } else {
            finishActionMode();
            publishEntrySelection((CustomerEntry) observable, true);
        }
    }

    @Override
    public void onItemLongClick(RecyclerListAdapter adapter, RecyclerListBaseObservable observable) {
        if (!isActionModeFor(adapter.getTag())) {
            finishActionMode();
            startActionMode(adapter.getTag(), listFragment.getTag());
            publishEntrySelection((CustomerEntry) null, true);
        }
        updateTitle();
    }

    @Override
    public void populateActionMenu(String tag, MenuInflater inflater, Menu menu, ColorStateList iconTintList) {
        FragmentActivity activity = getActivity();
        if (null != activity) {
            inflater.inflate(R.menu.fragment_customers_cab, menu);
            AppUtils.setMenuItemIcon(activity, menu,
                    R.id.action_cab_report,
                    R.drawable.ic_file_document_black_24dp, iconTintList);
            AppUtils.setMenuItemIcon(activity, menu,
                    R.id.action_cab_selectall,
                    R.drawable.ic_menu_select_all_black_24dp, iconTintList);
            AppUtils.setMenuItemIcon(activity, menu,
                    R.id.action_cab_unselectall,
                    R.drawable.ic_menu_unselect_all_black_24dp, iconTintList);
        }
    }

    @Override
    public boolean isAllSelected(String tag, Menu menu) {
        return listFragment.getSelectedCount() == selectedCount;
    }

    @Override
    public void onActionModeDestroyed(String tag) {
        listFragment.clearSelection();
        if (isMultiPane()) emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActionItemSelected(String tag, int resId) {
        switch (resId) {
            case R.id.action_cab_selectall:
                listFragment.selectAll();
                updateTitle();
                break;
            case R.id.action_cab_unselectall:
                finishActionMode();
                break;
        }
    }

    public void clearSelection() {
        if (null != listFragment) {
            listFragment.clearSelection();
        }
    }

    /**
     * Unlike clearSelection, this assumes the list fragment exists, so it must be called after
     * onSetupAdapter.
     */
    public void applyFilters(Bundle filters, boolean reload) {
        listFragment.reloadWithFilters(filters, reload);
    }

    /**
     * The title is the plural string for the picked count; for example, 3 picked out of 20 uses
     * the form for 3, and 20 is passed as the total.
     */
    private void updateTitle() {
        int count = listFragment.getSelectedCount();
        final SpannableString spannableTitle = new SpannableString(
                getResources().getQuantityString(R.plurals.customers, count, count));
        updateActionMode(count, selectedCount, spannableTitle);
    }

    /**
     * In multi-pane mode the prompt appears only when the entry is null, no action mode is running
     * and the list is not empty, so an empty list (selectedCount 0) keeps it hidden. The flag is
     * stored for the producer before posting.
     */
    private void publishEntrySelection(CustomerEntry entry, boolean fromUser) {
        if (isMultiPane()) {
            if (null == entry && !isActionModeActive() && selectedCount != 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
        this.fromUser = fromUser;
        SharedClientHolder.getClient().post(new CustomerItem(entry, fromUser));
    }
}
