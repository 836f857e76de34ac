/*
 * Shows the catalogue's root entries (categories, brands or collections, chosen by navigateType)
 * in an expandable list, with a seek bar over the catalogue rows. Data arrives through the shared
 * event bus: an OrderEvent supplies the dealer id and a CataloguesEvent supplies the catalogue
 * index, and the list and the empty or content views refresh only once both are present (non-zero
 * dealer id, non-null catalogue). User actions go back out on the same bus as BaseEvents: a root
 * with no real children, a subroot with its "parent.child" path, or the seek bar position.
 * navigateType and currentPosition come from the arguments or the saved state, and dealerId
 * survives only through saved state.
 */
package com.brinerex.sellforge.catalogue.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.activity.BaseActivity;
import com.brinerex.sellforge.catalogue.CatalogueFormatter.BasicSwatchSource;
import com.brinerex.sellforge.catalogue.CatalogueFormatter.CatalogueSubitem;
import com.brinerex.sellforge.catalogue.adapters.BaseCatalogueRootsAdapter;
import com.brinerex.sellforge.catalogue.events.CataloguesEvent;
import com.brinerex.sellforge.catalogue.events.BaseEvent;
import com.brinerex.sellforge.catalogue.models.ProductCatalogueIndex;
import com.brinerex.sellforge.orders.events.OrderEvent;
import com.brinerex.sellforge.utils.SharedClientHolder;

import java.util.Locale;

public class CatalogueRootsFragment extends Fragment {

    /**
     * -1 matches no case in the navigate-type switches, so until set, no empty text is chosen and
     * refreshList loads no data.
     */
    private int navigateType = -1;
    private int currentPosition = 0;

    private BaseCatalogueRootsAdapter adapter = null;
    /**
     * 0 means no dealer is known yet and blocks every refresh.
     */
    private long dealerId = 0;
    private ProductCatalogueIndex catalogue = null;
    private MaterialTextView emptyText = null;
    private View content = null;
    private SeekBar seekBar = null;

    public static CatalogueRootsFragment newInstance(int navigateType, int currentPosition) {
        CatalogueRootsFragment fragment = new CatalogueRootsFragment();

        Bundle args = new Bundle();
        args.putInt("navigateType", navigateType);
        args.putInt("currentPosition", currentPosition);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_catalogue_roots, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // After recreation the saved bundle also holds dealerId; fresh arguments have no dealerId,
        // so it starts at 0 until an OrderEvent arrives.
        Bundle args = savedInstanceState != null
                ? savedInstanceState
                : getArguments();

        // Restore saved state
        restoreState(args);

        // Setup
        setupAdapter();
        // Runs after setupAdapter so the list is given the adapter built there.
        bindViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Register for events
        SharedClientHolder.getClient().register(this);
    }

    @Override
    public void onPause() {
        // Unregister from events
        SharedClientHolder.getClient().unregister(this);

        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save state
        outState.putLong("dealerId", dealerId);
        // These must be written here because restoreState reads the saved bundle, not the
        // arguments, once the fragment is recreated.
        outState.putInt("navigateType", navigateType);
        outState.putInt("currentPosition", currentPosition);
    }

    /**
     * Fired when the {@code OrderEvent} is received.
     *
     * @param event the order event.
     */
    @Subscribe
    public void onEvent(OrderEvent event) {
        // The check and the stored value both use the header's dealer id, so a reload happens
        // only when that id changes.
        if (event.getKind() == OrderEvent.Kind.LOADED && dealerId != event.getOrder().getHeader().getDealerId()) {
            // Stored even when the catalogue has not arrived yet; the CataloguesEvent handler then
            // does the refresh.
            dealerId = event.getOrder().getHeader().getDealerId();
            if (dealerId != 0 && catalogue != null) {
                refreshList();
                updateVisibility();
            }
        }
    }

    /**
     * Fired when the {@code CataloguesEvent} is received.
     *
     * @param event the catalogue event.
     */
    @Subscribe
    public void onEvent(CataloguesEvent event) {
        // Mirrors the order handler, so whichever of the two events arrives last triggers the
        // first refresh.
        catalogue = event.getCatalogue();
        if (dealerId != 0 && catalogue != null) {
            refreshList();
            updateVisibility();
        }
    }

    private void restoreState(Bundle args) {
        if (args != null) {
            // Defaults keep the not-ready meanings: dealer 0, navigate type -1, position 0.
            dealerId = args.getLong("dealerId", 0);
            navigateType = args.getInt("navigateType", -1);
            currentPosition = args.getInt("currentPosition");
        }
    }

    private void setupAdapter() {
        BaseActivity activity = (BaseActivity)getActivity();
        if (activity != null) {
            // Setup adapter
            adapter = new BaseCatalogueRootsAdapter(activity);
            // Images in the list are loaded through the host activity's image cache.
            adapter.setImageLoader(activity.getImageCache());
        }
    }

    private void bindViews() {
        // Bind views
        ExpandableListView catalogueList = null;
        ImageView goToItem = null;

        if (getView() != null) {
            // Content container
            content = getView().findViewById(R.id.content);
            // Seek bar
            seekBar = getView().findViewById(R.id.seek);
            // Empty text
            emptyText = getView().findViewById(R.id.withoutText);
            // Go to item
            goToItem = getView().findViewById(R.id.goToItem);
            // Catalogue list
            catalogueList = getView().findViewById(R.id.list);
        }

        // Set up go to catalogue
        if (goToItem != null) {
            goToItem.setOnClickListener(this::onGoToItemClick);
        }

        // Setup empty text
        switch (navigateType) {
            // Any other navigateType, such as -1, leaves the empty text as the layout set it.
            case 0: // categories
                emptyText.setText(getString(R.string.without_categories));
                break;
            case 1: // brands
                emptyText.setText(getString(R.string.without_brands));
                break;
            case 2: // collections
                emptyText.setText(getString(R.string.without_collections));
                break;
        }

        // Fill catalogue
        if (catalogueList != null) {
            // Set up catalogue drill down list
            catalogueList.setAdapter(adapter);

            // Group and child clicks
            catalogueList.setOnGroupClickListener(this::onGroupClick);
            catalogueList.setOnChildClickListener(this::onChildClick);
        }
    }

    /**
     * Posts the seek bar progress together with navigateType so receivers know which kind of row
     * was chosen.
     */
    private void onGoToItemClick(View view) {
        // Navigate to the position chosen on the seek bar
        SharedClientHolder.getClient().post(new BaseEvent(BaseEvent.Action.CLICK, BaseEvent.Type.POSITION, seekBar.getProgress(), navigateType));
    }

    private boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Capture selected item
        BasicSwatchSource group = (BasicSwatchSource)adapter.getGroup(groupPosition);
        // Sets the adapter's current root from the row at currentPosition before the children are
        // counted.
        adapter.setCurrentRoot(catalogue.getItemAtRow(currentPosition, navigateType));
        int size = adapter.getChildrenCount(groupPosition);

        // A group is treated as a leaf when it has no children, or only one child whose id is 0;
        // e.g. size 1 with child id 0 publishes the ROOT event instead of expanding.
        if (size == 0 || (size == 1 && adapter.getChildId(groupPosition, 0) == 0)) {
            // Publish chosen root
            if (group != null) {
                SharedClientHolder.getClient().post(new BaseEvent(BaseEvent.Action.CLICK, BaseEvent.Type.ROOT, group.id, group.code, group.name, navigateType));
            }
        } else {
            if (parent.isGroupExpanded(groupPosition)) {
                parent.collapseGroup(groupPosition);
            } else {
                parent.expandGroup(groupPosition, true);
            }
        }

        // Returning true marks the click as handled, so the list does not run its own expand or
        // collapse on top of the manual toggle above.
        return true;
    }

    private boolean onChildClick(ExpandableListView parent, View v, int groupPosition, final int childPosition, long id) {
        // Capture selected item
        CatalogueSubitem item = (CatalogueSubitem)adapter.getChild(groupPosition, childPosition);
        // The subroot event carries a path built from parent and child ids, e.g. parentId 12 and
        // id 5 give "12.5".
        if (item != null) {
            // Publish chosen subroot
            SharedClientHolder.getClient().post(new BaseEvent(BaseEvent.Action.CLICK, BaseEvent.Type.SUBROOT, item.id, item.code, item.name, String.format(Locale.getDefault(), "%d.%d", item.parentId, item.id), navigateType));
        }

        // Handled here, so the list adds no default child-click behaviour.
        return true;
    }

    /**
     * Updates the list's screen fields.
     */
    private void refreshList() {
        // Same readiness rule as the event handlers, so callers may invoke this at any time.
        if (dealerId != 0 && catalogue != null) {
            // Set current route
            adapter.setCurrentRoot(catalogue.getItemAtRow(currentPosition, navigateType));

            // Adapt latest catalogue to UI
            switch (navigateType) {
                // Only categories pass a second level (subcategories); brands and collections pass
                // null children.
                case 0: // categories
                    adapter.setData(navigateType, catalogue.getCategories(), catalogue.getSubcategories(), dealerId);
                    break;
                case 1: // brands
                    adapter.setData(navigateType, catalogue.getBrands(), null, dealerId);
                    break;
                case 2: // collections
                    adapter.setData(navigateType, catalogue.getCollections(), null, dealerId);
                    break;
            }
        }
    }

    private void updateVisibility() {
        if (dealerId != 0 && catalogue != null) {
            // Set up seek bar
            seekBar.setMax(catalogue.getRowCount(navigateType));
            seekBar.setProgress(currentPosition);

            // With no rows the empty text replaces the content container; otherwise the content is
            // shown.
            if (catalogue.getRowCount(navigateType) == 0) {
                emptyText.setVisibility(View.VISIBLE);
                content.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
            }
        }
    }
}
