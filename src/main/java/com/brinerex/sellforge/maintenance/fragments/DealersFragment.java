/*
 * Shows a filterable dealer list in a child fragment and, on multipane layouts, a dealer detail
 * fragment beside it. List clicks are turned into DealerEntryEvent posts on the shared bus. A long
 * press starts a contextual action mode in which clicks change the selection and the title counts
 * the selected dealers. itemCount is set by onLoaded and zeroed by onReset, and it drives both the
 * placeholder's visibility and the all-selected check. listFragment is assigned only in
 * setupFragments, and several callbacks use it without a null check.
 */
package com.brinerex.sellforge.maintenance.fragments;

import android.content.res.ColorStateList;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.AdapterList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.fragments.ActionModeFragment;
import com.brinerex.sellforge.base.fragments.ExtendedListFragment;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.maintenance.adapters.DealersListAdapter;
import com.brinerex.sellforge.maintenance.events.DealerEntryEvent;
import com.brinerex.sellforge.maintenance.models.DealerEntry;
import com.brinerex.sellforge.orders.adapters.AdapterInterface;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.BusProvider;
import com.squareup.otto.Produce;

public class DealersFragment extends ActionModeFragment implements AdapterInterface.OnRecyclerListListener {
    public static final String TAG = "DealersFragment";

    private View emptyView;
    private boolean entryOpened = false;

    private int itemCount;

    private ExtendedListFragment listFragment;

    /**
     * On multipane layouts the "select a dealer" placeholder is hidden when an entry is given,
     * when action mode is active, or when the list is empty. For example, with itemCount 5, a null
     * entry and no action mode, it becomes visible. The event is posted in every layout, including
     * when entry is null.
     */
    private void selectEntry(DealerEntry entry, boolean open) {
        if (hasMultipane()) {
            if ((entry != null) || inActionMode() || (itemCount == 0)) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        // Kept so that produceDealerEntryEvent can replay the same open flag to subscribers that
        // register later.
        entryOpened = open;
        BusProvider.getInstance().post(new DealerEntryEvent(entry, open));
    }

    @NonNull
    public static DealersFragment newInstance(Bundle filters) {
        DealersFragment fragment = new DealersFragment();

        Bundle intentExtras = new Bundle();
        // The key matches the one setupFragments reads when it builds the list fragment's filters.
        intentExtras.putBundle("headersFilters", filters);

        fragment.setArguments(intentExtras);
        return fragment;
    }

    private void updateActionModeTitle() {
        int selectedCount = listFragment.getSelectedCount();
        // A plural resource is used, so the title's wording follows selectedCount, such as 1
        // versus 3 dealers.
        SpannableString title = new SpannableString(getResources()
                .getQuantityString(R.plurals.dealers, selectedCount, selectedCount));

        refreshActionMode(selectedCount, itemCount, title);
    }

    public void clearSelections() {
        if (listFragment != null) {
            listFragment.clearSelection();
        }
    }

    @Override
    public void onActionItemClicked(String tag, int action_id) {
        // Select-all changes the selected count, so the title is refreshed right after it. Other
        // ids, including the report action inflated below, are not handled here.
        switch (action_id) {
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
    public void onBarcodeRequest(RecyclerListAdapter adapter) {

    }

    @Override
    public void onCreateActionMode(String tag, MenuInflater inflater, Menu menu, ColorStateList colorStateList) {
        FragmentActivity activity = getActivity();

        // Without an activity, no menu is inflated and the action mode gets no items.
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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_maintenance, container, false);
    }

    @Override
    public void onDestroyActionMode(String tag) {
        // Leaving action mode clears the list selection. On multipane layouts it always shows the
        // placeholder, without the itemCount check that selectEntry applies.
        listFragment.clearSelection();

        if (hasMultipane()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(RecyclerListAdapter adapter, RecyclerListBaseObservable observable) {
        // In action mode a click only refreshes the count in the title. Otherwise any open action
        // mode is closed and the clicked dealer is posted as opened.
        if (inActionMode(adapter.getTag())) {
            updateActionModeTitle();
        } else {
            closeActionMode();
            selectEntry((DealerEntry) observable, true);
        }
    }

    @Override
    public void onItemClickPos(RecyclerListAdapter adapter, RecyclerListBaseObservable observable, int pos) {
        AdapterInterface.OnRecyclerListListener.super.onItemClickPos(adapter, observable, pos);
    }

    @Override
    public void onItemLongClick(RecyclerListAdapter adapter, RecyclerListBaseObservable observable) {
        // A long press outside action mode closes any other mode and starts one for this adapter,
        // tied to the list fragment's tag. It then posts a null entry, so listeners receive no
        // dealer while selecting. The title is refreshed in both cases.
        if (!inActionMode(adapter.getTag())) {
            closeActionMode();
            initiateActionMode(adapter.getTag(), listFragment.getTag());
            selectEntry(null, true);
        }

        updateActionModeTitle();
    }

    @Override
    public void onItemAction(RecyclerListAdapter adapter, RecyclerListBaseObservable observable, int action_id) {
        AdapterInterface.OnRecyclerListListener.super.onItemAction(adapter, observable, action_id);
    }

    @Override
    public void onHeaderClick(RecyclerListAdapter adapter, RecyclerListBaseObservable observable) {
        AdapterInterface.OnRecyclerListListener.super.onHeaderClick(adapter, observable);
    }

    @Override
    public void onHeaderAction(RecyclerListAdapter adapter, RecyclerListBaseObservable observable, int action_id) {
        AdapterInterface.OnRecyclerListListener.super.onHeaderAction(adapter, observable, action_id);
    }

    @Override
    public void onLoaded(RecyclerListAdapter adapter, AdapterList adapterList) {
        // The count is cached before selectEntry runs because selectEntry reads it to decide on
        // the placeholder.
        itemCount = adapterList.count();

        // The current selection is re-posted with open set to false, so a selection that survives
        // a reload is announced without being opened. With no selection, null is posted.
        selectEntry((DealerEntry) listFragment.getSelectedItem(), false);
    }

    @Override
    public void onScroll(RecyclerListAdapter adapter, int verticalOffset) {
        AdapterInterface.OnRecyclerListListener.super.onScroll(adapter, verticalOffset);
    }

    @Override
    public void onMultiselect(long[] select_ids, RecyclerListBaseObservable observable) {
        AdapterInterface.OnRecyclerListListener.super.onMultiselect(select_ids, observable);
    }

    @Override
    public boolean onPrepareActionMode(String tag, Menu menu) {
        // Returns true when every loaded item is selected. With itemCount 0 and nothing selected,
        // it is also true.
        return (listFragment.getSelectedCount() == itemCount);
    }

    @Override
    public void onReset(RecyclerListAdapter adapter) {
        // A zero count makes selectEntry keep the placeholder hidden until the next load.
        itemCount = 0;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The empty view must be found here, before setupViews and selectEntry use it.
        emptyView = view.findViewById(R.id.emptyLayout);
    }

    /**
     * Otto calls this producer when a subscriber registers, giving it the current dealer at once.
     * Returning null, when there is no list or no selection, means nothing is delivered.
     */
    @Produce
    public DealerEntryEvent produceDealerEntryEvent() {
        if (listFragment != null) {
            DealerEntry dealerEntry = (DealerEntry) listFragment.getSelectedItem();

            if (dealerEntry != null) {
                return new DealerEntryEvent(dealerEntry, entryOpened);
            }
        }

        return null;
    }

    public void requery(Bundle filters, boolean invalidate) {
        listFragment.requery(filters, invalidate);
    }

    @Override
    protected void setupFragments(@NonNull Bundle savedInstanceState) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The list is looked up by tag first, so a recreated fragment reuses the existing child
        // instead of adding a duplicate.
        listFragment = (ExtendedListFragment) fragmentManager.findFragmentByTag("DealersListAdapter");
        if (listFragment == null) {
            listFragment = new ExtendedListFragment.Builder()
                    .setAdapterClass(DealersListAdapter.class)
                    .setFilters(savedInstanceState.getBundle("headersFilters"))
                    .setLoadOnInit()
                    .showSearch()
                    .build();

            fragmentTransaction.add(R.id.headersLayout, listFragment, "DealersListAdapter");
        }

        if (hasMultipane()) {
            if (fragmentManager.findFragmentByTag("DealerFragment") == null) {
                // The detail pane is added only in multipane layouts and, like the list, only if
                // no fragment with that tag exists yet.
                fragmentTransaction.add(R.id.detailsLayout, DealerFragment.newInstance(), "DealerFragment");
            }
        }

        // The commit is skipped when both fragments already existed and nothing was added.
        if (!fragmentTransaction.isEmpty()) {
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void setupViews(@NonNull Bundle savedInstanceState) {
        // Null when the layout has no emptyLayout view, in which case the placeholder is left
        // unstyled.
        if (emptyView != null) {
            TextView emptyViewText = emptyView.findViewById(R.id.emptyLayout_text);
            ImageView emptyViewImage = emptyView.findViewById(R.id.emptyLayout_image);

            // 0 is a fully transparent colour, so the detail pane behind the placeholder shows
            // through.
            emptyView.setBackgroundColor(0);

            emptyViewText.setText(R.string.select_dealer);

            AppUtils.setTintedImage(getContext(), emptyViewImage,
                    R.drawable.ic_arrow_back_black_24dp, R.color.material_colorPrimary);
        }
    }
}
