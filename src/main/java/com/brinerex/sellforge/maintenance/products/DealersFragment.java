/*
 * Hosts the dealers list, an ExtendedListFragment for DealersListAdapter, and on multi-pane
 * layouts a DealerFragment beside it. The chosen dealer is relayed to that fragment as a
 * DealerItem posted on the shared bus. Adapter callbacks from the list drive both selection and a
 * contextual action mode: a click selects a dealer, while a long click starts multi-selection and
 * clears the detail. The position field holds the number of loaded dealers, which serves as the
 * total for select-all checks and the action-mode counter and decides when the empty hint shows. A
 * producer replays the last dealer and its selected flag to subscribers that register later.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.dialog.BaseFragment;
import com.brinerex.sellforge.base.dialog.ExtendedListFragment;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.maintenance.adapters.DealersListAdapter;
import com.brinerex.sellforge.maintenance.models.DealerEntry;
import com.brinerex.sellforge.maintenance.wrappers.DealerItem;
import com.brinerex.sellforge.orders.adapters.OrderAdapterEvents;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.SharedClientHolder;
import com.squareup.otto.Produce;

public class DealersFragment extends BaseFragment implements OrderAdapterEvents.OrderAdapterListener {

    private View emptyLayout;
    private ExtendedListFragment dealersFragment;
    /**
     * Holds the loaded dealer count from onAdapterStateChanged, not an index; it is set to 0 when
     * the adapter is cleared.
     */
    private int position;

    /**
     * Last flag passed to postSelection, so the producer replays the same selected state.
     */
    private boolean selectionFlag = false;

    public static DealersFragment newInstance(final Bundle headersFilters) {
        final DealersFragment instance = new DealersFragment();
        final Bundle bundle = new Bundle();
        // The filters are stored in the arguments under headersFilters.
        bundle.putBundle("headersFilters", headersFilters);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_maintenance, container, false);
    }

    @Produce
    public DealerItem produceDealerEntryEvent() {
        if (dealersFragment != null) {
            DealerEntry entry = (DealerEntry) dealersFragment.getSelectedItem();
            if (entry != null) {
                return new DealerItem(entry, selectionFlag);
            }
        }
        return null;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyLayout = view.findViewById(R.id.emptyLayout);
    }

    @Override
    protected void onSetupAdapter(@Nullable final Bundle savedInstanceState) {
        FragmentTransaction ft;
        // Child fragments are looked up by tag first, so restored ones are reused instead of added
        // twice. The transaction is committed only when something was added.
        ft = getChildFragmentManager().beginTransaction();
        dealersFragment = (ExtendedListFragment)
                getChildFragmentManager().findFragmentByTag("DealersListAdapter");
        boolean addFragment = false;
        if (dealersFragment == null) {
            addFragment = true;
            // The list loads on creation and shows search, with filters taken from the
            // headersFilters bundle of the state passed in.
            dealersFragment = new ExtendedListFragment.Builder()
                    .setClass(DealersListAdapter.class)
                    .setFilters(savedInstanceState.getBundle("headersFilters"))
                    .setLoadOnInit()
                    .setShowSearch()
                    .build();
        }
        if (addFragment) {
            ft.add(R.id.headersLayout, dealersFragment, "DealersListAdapter");
        }
        if (isMultiPane()) {
            Fragment fragment;
            fragment = getChildFragmentManager().findFragmentByTag("DealerFragment");
            if (fragment == null) {
                fragment = DealerFragment.newInstance();
                ft.add(R.id.detailsLayout, fragment, "DealerFragment");
            }
        }
        if (!ft.isEmpty()) {
            ft.commit();
        }
    }

    @Override
    protected void onSetupViews(@Nullable final Bundle savedInstanceState) {
        if (emptyLayout != null) {
            final TextView emptyText;
            final ImageView emptyImage;
            emptyText = emptyLayout.findViewById(R.id.emptyLayout_text);
            emptyImage = emptyLayout.findViewById(R.id.emptyLayout_image);

            // The empty layout serves as a hint pointing back toward the list.
            emptyLayout.setBackgroundColor(Color.TRANSPARENT);
            emptyText.setText(R.string.select_dealer);
            AppUtils.setTintedImage(getContext(), emptyImage,
                    R.drawable.ic_arrow_back_black_24dp,
                    R.color.material_colorPrimary);
        }
    }

    @Override
    public void onAdapterStateChanged(@NonNull final RecyclerListAdapter adapter,@NonNull final EntryList data) {
        // After each load the count is recorded and the current selection is re-posted as
        // unselected, so the detail rebinds without reloading its lists.
        this.position = data.getCount();
        postSelection((DealerEntry) dealersFragment.getSelectedItem(), false);
    }

    @Override
    public void onAdapterCleared(@NonNull final RecyclerListAdapter adapter) {
        this.position = 0;
    }

    @Override
    public void onListChanged(@NonNull final RecyclerListAdapter adapter) {

    }

    @Override
    public void onItemClick(@NonNull final RecyclerListAdapter adapter,
                            @NonNull final RecyclerListBaseObservable entry) {
        // In action mode a click only refreshes the counter. Otherwise any action mode is closed
        // and the dealer is posted as selected, which makes DealerFragment reload contacts, banks
        // and files.
        if (isActionModeFor(adapter.getTag())) {
            updateSelectionCount();
        } else {
            finishActionMode();
            postSelection((DealerEntry) entry, true);
        }
    }

    @Override
    public void onItemLongClick(@NonNull final RecyclerListAdapter adapter,
                                @NonNull final RecyclerListBaseObservable entry) {
        // Starting action mode posts a null dealer, so the detail is hidden while several dealers
        // are picked; the counter is refreshed in both cases.
        if (!isActionModeFor(adapter.getTag())) {
            finishActionMode();
            startActionMode(adapter.getTag(), dealersFragment.getTag());
            postSelection((DealerEntry) null, true);
        }
        updateSelectionCount();
    }


    @Override
    public void populateActionMenu(final String tag, final MenuInflater inflater, final Menu menu, final ColorStateList colorStateList) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            inflater.inflate(R.menu.fragment_dealers_cab, menu);
            AppUtils.setMenuItemIcon(activity, menu, R.id.action_cab_report,
                    R.drawable.ic_file_document_black_24dp, colorStateList);
            AppUtils.setMenuItemIcon(activity, menu, R.id.action_cab_selectall,
                    R.drawable.ic_menu_select_all_black_24dp, colorStateList);
            AppUtils.setMenuItemIcon(activity, menu, R.id.action_cab_unselectall,
                    R.drawable.ic_menu_unselect_all_black_24dp, colorStateList);
        }
    }

    @Override
    public boolean isAllSelected(String tag, final Menu menu) {
        // All dealers count as selected when the selected count equals the loaded count; an empty
        // list with nothing selected gives 0 == 0.
        return dealersFragment.getSelectedCount() == position;
    }

    @Override
    public void onActionModeDestroyed(String tag) {
        dealersFragment.clearSelection();
        // In multi-pane the hint returns, since the detail was cleared when the mode started.
        if (isMultiPane()) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActionItemSelected(String tag, final int id) {
        switch (id) {
            case R.id.action_cab_report:
                break;
            case R.id.action_cab_selectall:
                dealersFragment.selectAll();
                updateSelectionCount();
                break;
            case R.id.action_cab_unselectall:
                // Unselect all ends the action mode instead of deselecting items here.
                finishActionMode();
        }
    }

    public void clearSelection() {
        if (dealersFragment != null) {
            dealersFragment.clearSelection();
        }
    }

    public void applyFilters(final Bundle filters, final boolean restart) {
        // Delegates to the list fragment, which reloads with the new filters.
        dealersFragment.reloadWithFilters(filters, restart);
    }

    private void updateSelectionCount() {
        final int count = dealersFragment.getSelectedCount();
        // Passes the selected count, the loaded total and a plural label built from the selected
        // count.
        updateActionMode(count, position, new SpannableString(getResources()
                .getQuantityString(R.plurals.dealers, count, count)));
    }

    private void postSelection(@Nullable final DealerEntry result, final boolean isSelected) {
        if (isMultiPane()) {
            // The hint shows only when no dealer is given, no action mode is active and the list
            // holds dealers. A null dealer posted while action mode is active therefore keeps the
            // hint hidden.
            if (result == null && !isActionModeActive() && position != 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        }
        selectionFlag = isSelected;
        SharedClientHolder.getClient().post(new DealerItem(result, selectionFlag));
    }
}
