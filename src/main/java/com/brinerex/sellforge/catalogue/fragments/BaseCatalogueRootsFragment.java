/*
 * Shows one catalogue root list, chosen by navigate type (0 categories, 1 brands, 2 collections),
 * in an expandable list with a seek bar for jumping to an item position. Type and position come
 * from arguments or saved state; the dealer id and the navigate entry arrive over the Otto bus.
 * Adapter data and the seek bar, empty-text and content views are refreshed only once both a
 * non-zero dealer id and a navigate entry are known, whichever arrives last. Clicks on roots,
 * subroots and the go-to button are posted back on the bus as BaseEvent clicks tagged with the
 * navigate type.
 */
package com.brinerex.sellforge.catalogue.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.activities.ImageLoaderActivity;
import com.brinerex.sellforge.catalogue.CatalogueHelper;
import com.brinerex.sellforge.catalogue.adapters.BaseCatalogueRootsAdapter;
import com.brinerex.sellforge.catalogue.events.BaseEvent;
import com.brinerex.sellforge.catalogue.events.CatalogueNavigateEvent;
import com.brinerex.sellforge.catalogue.models.CatalogueNavigateEntry;
import com.brinerex.sellforge.orders.events.OrderEntryEvent;
import com.brinerex.sellforge.utils.BusProvider;
import com.squareup.otto.Subscribe;

import java.util.Locale;

/**
 * Fragment for showing categories, brands and collections lists
 */
public class BaseCatalogueRootsFragment extends Fragment {
    /**
     * Fragment tag
     */
    public static final String TAG = BaseCatalogueRootsFragment.class.getName();

    /**
     * dealer id
     */
    private long dealerId;
    /**
     * Catalogue nagivate type
     */
    private int navigateType = -1;
    /**
     * Current items position
     */
    private int currentPosition = 0;
    /**
     * Adapter for showing catalogue categories and collections info
     */
    private BaseCatalogueRootsAdapter adapter = null;
    /**
     * Catalogue entry for navigate menu
     */
    private CatalogueNavigateEntry navigateEntry = null;
    /**
     * Without text view
     */
    private MaterialTextView withoutTextView = null;
    /**
     * Content view
     */
    private View contentView = null;
    /**
     * Seek bar
     */
    private SeekBar seekBar = null;

    /**
     * Default constructor
     */
    public BaseCatalogueRootsFragment() {
        // Zero means no dealer is known yet, and every refresh path below is skipped while it
        // stays zero.
        dealerId = 0;
    }

    /**
     * Create adapter
     */
    private void createAdapter() {
        // Get activity
        ImageLoaderActivity imageLoaderActivity = (ImageLoaderActivity) getActivity();
        // Check activity
        if (imageLoaderActivity != null) {
            // The adapter is only created when a host activity exists, and the cast needs that
            // host to be an ImageLoaderActivity.
            adapter = new BaseCatalogueRootsAdapter(imageLoaderActivity);
            // The adapter shares the activity's image loader rather than creating its own.
            adapter.setImageLoader(imageLoaderActivity.getImageLoader());
        }
    }

    /**
     * Create instance of this
     *
     * @param navigateType    Catalogue navigate type
     * @param currentPosition Current items position
     * @return New instance of this
     */
    public static BaseCatalogueRootsFragment newInstance(int navigateType, int currentPosition) {
        // Instantiate this
        BaseCatalogueRootsFragment baseCatalogueRootsFragment = new BaseCatalogueRootsFragment();

        // Create fragment arguments
        Bundle args = new Bundle();
        // These keys match those read in setupVars and written in onSaveInstanceState, so
        // arguments and saved state can be read the same way.
        args.putInt("navigateType", navigateType);
        args.putInt("currentPosition", currentPosition);
        // Set arguments
        baseCatalogueRootsFragment.setArguments(args);

        // Return this
        return baseCatalogueRootsFragment;
    }

    /**
     * Setup vars memebers
     */
    private void setupVars(Bundle savedInstanceState) {
        // Check bundle
        if (savedInstanceState != null) {
            // Defaults are dealer 0, type -1 (matching no case in the switches) and position 0.
            dealerId = savedInstanceState.getLong("dealerId", 0);
            navigateType = savedInstanceState.getInt("navigateType", -1);
            currentPosition = savedInstanceState.getInt("currentPosition");
        }
    }

    /**
     * Setup views
     */
    private void setupViews() {
        // Get views
        ImageView gotoItem;
        ExpandableListView list;
        // The content, seek bar and empty-text views are kept in fields because
        // updateProgressAndVisibility changes them later.
        if (getView() != null) {
            contentView = getView().findViewById(R.id.content);
            seekBar = getView().findViewById(R.id.seek);
            withoutTextView = getView().findViewById(R.id.withoutText);
            // The go-to button posts the seek bar's progress at click time with the navigate type,
            // e.g. progress 4 in the brands view gives a POSITION click with 4 and type 1.
            gotoItem = getView().findViewById(R.id.goToItem);
            list = getView().findViewById(R.id.list);
        } else {
            gotoItem = null;
            list = null;
        }

        // Check gotoitem view
        if (gotoItem != null) {
            // Set listener
            gotoItem.setOnClickListener(v ->
                    BusProvider.getInstance().post(new BaseEvent(BaseEvent.Action.CLICK, BaseEvent.Type.POSITION,
                            seekBar.getProgress(), navigateType))
            );
        }

        // Set without text
        switch (navigateType) {
            // Types 0 to 2 pick the empty-list message; any other type, such as the default -1,
            // leaves the text as the layout sets it.
            case 0:
                withoutTextView.setText(getString(R.string.without_categories));
                break;
            case 1:
                withoutTextView.setText(getString(R.string.without_brands));
                break;
            case 2:
                withoutTextView.setText(getString(R.string.without_collections));
                break;
        }

        // Check list
        if (list != null) {
            // Set adapter
            list.setAdapter(adapter);

            // Listeners
            // Set group click listener
            list.setOnGroupClickListener((parent, view, groupPosition, id) -> {
                // Read before the current root is reset so the clicked group's id, code and name
                // can be posted.
                CatalogueHelper.RootItem item = (CatalogueHelper.RootItem) adapter.getGroup(groupPosition);
                // The current root is set again on every click from the stored position and type.
                adapter.setCurrentRoot(navigateEntry.getRootByPosition(currentPosition, navigateType));
                // The child count decides the branch: none or a single id-0 child posts a ROOT
                // click, any real children toggle the group.
                int count = adapter.getChildrenCount(groupPosition);
                // Check group column count
                switch (count) {
                    // Without subroot
                    case 0:
                        // Check item
                        if (item != null) {
                            // A root with no subroots is itself the selection, so its id, code,
                            // name and the navigate type are posted.
                            BusProvider.getInstance().post(new BaseEvent(BaseEvent.Action.CLICK, BaseEvent.Type.ROOT,
                                    item.id, item.code, item.name, navigateType));
                        }
                        break;

                    // One subroot. If it is fake, then call event for root
                    case 1:
                        // It's all
                        if (adapter.getChildId(groupPosition, 0) == 0) {
                            // Check item
                            if (item != null) {
                                // A single child with id 0 stands for the root as a whole, so it
                                // is treated like a root with no subroots rather than expanded.
                                BusProvider.getInstance().post(new BaseEvent(BaseEvent.Action.CLICK, BaseEvent.Type.ROOT,
                                        item.id, item.code, item.name, navigateType));
                            }
                        }
                        // Real list
                        else {
                            // Check group expanded
                            if (parent.isGroupExpanded(groupPosition)) {
                                // A single real child behaves like the multi-child case: an
                                // expanded group collapses, a collapsed one expands.
                                parent.collapseGroup(groupPosition);
                            }
                            // Group collapsed
                            else {
                                // The second argument asks the list to animate the expansion.
                                parent.expandGroup(groupPosition, true);
                            }
                        }
                        break;

                    // Two or more children always toggle the group and never post a click.
                    default:
                        // Check group expanded
                        if (parent.isGroupExpanded(groupPosition)) {
                            parent.collapseGroup(groupPosition);
                        }
                        // Group collapsed
                        else {
                            parent.expandGroup(groupPosition, true);
                        }
                        break;
                }
                // Returning true marks the click as handled, so the list does not also toggle the
                // group on its own.
                return true;
            });
            // Set child click listener
            list.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
                // The child is a subroot item; a null item posts nothing.
                CatalogueHelper.SubrootItem item = (CatalogueHelper.SubrootItem) adapter.getChild(groupPosition, childPosition);
                // Check item
                if (item != null) {
                    // The path is built as rootId.id, e.g. a subroot with root id 3 and id 7 gives
                    // "3.7", formatted with the device's default locale.
                    BusProvider.getInstance().post(new BaseEvent(BaseEvent.Action.CLICK, BaseEvent.Type.SUBROOT,
                            item.id, item.code, item.name, String.format(Locale.getDefault(), "%d.%d",
                            item.rootId, item.id), navigateType));
                }
                // The child click is always consumed.
                return true;
            });
        }
    }

    /**
     * Update adapter data
     */
    private void updateAdapterData() {
        // Both the dealer and the navigate entry must be known before the adapter can be filled.
        if (dealerId != 0 && navigateEntry != null) {
            // The current root is set before setData so the adapter has it when the new data
            // arrives.
            adapter.setCurrentRoot(navigateEntry.getRootByPosition(currentPosition, navigateType));
            switch (navigateType) {
                case 0:
                    // Only categories pass a second child list; brands and collections pass null
                    // for it.
                    adapter.setData(navigateType, navigateEntry.getCategories(), navigateEntry.getSubcategories(), dealerId);
                    break;

                case 1:
                    adapter.setData(navigateType, navigateEntry.getBrands(), null, dealerId);
                    break;

                case 2:
                    adapter.setData(navigateType, navigateEntry.getCollections(), null, dealerId);
                    break;
            }
        }
    }

    /**
     * Update progress and visibility
     */
    private void updateProgressAndVisibility() {
        // Same gate as updateAdapterData; the cached views are only touched once data can be
        // shown.
        if (dealerId != 0 && navigateEntry != null) {
            // Update progress
            seekBar.setMax(navigateEntry.getItemsCount(navigateType));
            seekBar.setProgress(currentPosition);

            // Update views visibilities
            if (navigateEntry.getItemsCount(navigateType) == 0) {
                // With no items the empty-list message replaces the content view.
                withoutTextView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
            }
            // Items not empty
            else {
                withoutTextView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Saved state is preferred over the arguments; both use the same keys.
        super.onActivityCreated(savedInstanceState);

        // Setup variables
        setupVars(savedInstanceState == null ? getArguments() : savedInstanceState);
        // Create adapter
        createAdapter();
        // Setup views
        setupViews();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Return created view
        return inflater.inflate(R.layout.fragment_base_catalogue_roots, container, false);
    }

    @Subscribe
    public void onEvent(OrderEntryEvent event) {
        // Only a LOADED event whose order header carries a different dealer than the current one
        // triggers a reload; repeats for the same dealer are ignored.
        if (event.getType() == OrderEntryEvent.Type.LOADED && dealerId != event.getOrder().getHeader().getDealerId()) {
            // Update dealer id
            dealerId = event.getOrder().getDealerId();
            // If it is the dealer and navigate entry
            if (dealerId != 0 && navigateEntry != null) {
                // Update adapter data and progress
                updateAdapterData();
                // The refresh still needs a navigate entry, so an early order event only records
                // the dealer id.
                updateProgressAndVisibility();
            }
        }
    }


    @Override
    public void onPause() {
        // Unregister from bus provider
        BusProvider.getInstance().unregister(this);

        // Registration follows onResume/onPause, so bus events are only received while the
        // fragment is resumed.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Register in bus provider
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The dealer id is saved too, so a restored fragment can refresh as soon as a navigate
        // entry arrives.
        super.onSaveInstanceState(outState);
        // Save data
        outState.putLong("dealerId", dealerId);
        outState.putInt("navigateType", navigateType);
        outState.putInt("currentPosition", currentPosition);
    }

    @Subscribe
    public void onEvent(CatalogueNavigateEvent event) {
        // The entry is kept even when no dealer is known yet, so a later order event can complete
        // the refresh.
        navigateEntry = event.getNavigate();
        if (dealerId != 0 && navigateEntry != null) {
            // Update adapter data and progress
            updateAdapterData();
            updateProgressAndVisibility();
        }
    }
}
