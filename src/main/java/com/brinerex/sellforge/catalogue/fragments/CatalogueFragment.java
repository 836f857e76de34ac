package com.brinerex.sellforge.catalogue.fragments;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.activity.BaseActivity;
import com.brinerex.sellforge.catalogue.CatalogueDecoration;
import com.brinerex.sellforge.catalogue.CatalogueClickPayload;
import com.brinerex.sellforge.catalogue.CatalogueLayoutManager;
import com.brinerex.sellforge.catalogue.CatalogueRecyclerView;
import com.brinerex.sellforge.catalogue.CatalogueSnapHelper;
import com.brinerex.sellforge.catalogue.events.BrandEvent;
import com.brinerex.sellforge.catalogue.events.ChangeEvent;
import com.brinerex.sellforge.catalogue.events.BaseEvent;
import com.brinerex.sellforge.catalogue.events.ProductEvent;
import com.brinerex.sellforge.catalogue.events.BaseCatalogueFindFilterFragmentEvent;
import com.brinerex.sellforge.catalogue.events.StateWrapper;
import com.brinerex.sellforge.catalogue.events.ViewRequest;
import com.brinerex.sellforge.catalogue.adapters.CatalogueAdapter;
import com.brinerex.sellforge.catalogue.adapters.holders.CompositionViewHolder;
import com.brinerex.sellforge.catalogue.adapters.CatalogueAdapter.CatalogueListener;
import com.brinerex.sellforge.catalogue.models.BaseCatalogueItem;
import com.brinerex.sellforge.catalogue.models.CatalogueModel;
import com.brinerex.sellforge.catalogue.models.CompositionPage;
import com.brinerex.sellforge.catalogue.models.ItemBuffer;
import com.brinerex.sellforge.catalogue.models.OrderLineViewModel;
import com.brinerex.sellforge.catalogue.models.ProductCatalogueIndex;
import com.brinerex.sellforge.orders.events.OrderEvent;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.orders.models.OrderLine2;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.SharedClientHolder;

import de.mateware.snacky.Snacky;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

// Main catalogue grid. Maintains menu navigation, product detail popups, and order links.
public class CatalogueFragment extends Fragment
{
    /**
     * Create the fragment.
     * @return the instance will be returned.
     */
    public static CatalogueFragment newInstance()
    {
        return new CatalogueFragment();
    }

    /* Data */
    /** Current order. */
    private OrderEntry order = null;
    /** Catalogue settings. */
    private CatalogueModel config = null;
    /** Current product category. */
    private ProductCatalogueIndex category = null;

    /** Item to scroll to when it becomes available. */
    private int pendingPosition = -1;
    /** Flag to indicate pending order state. */
    private boolean orderLoaded;

    /** Flag to indicate state transitions. */
    private boolean inTransition = false;
    /** ViewHolder of a transitioned item. */
    private CompositionViewHolder transitionHolder = null;
    /** Model instance for a transitioned item. */
    private BaseCatalogueItem transitionItem = null;
    /** Model index for a transitioned item. */
    private int transitionPosition = -1;

    /** Position to scroll to upon state transitions. */
    private int transitionTarget = -1;

    /** A scroll offset to preserve after transitions. */
    private int transitionOffset=0;
    /** A span count to preserve after transitions. */
    private int transitionSpan=1;

    /** Flag to indicate animation states. */
    private boolean scrolling = false;

    /* Views */
    /** Main view scrolling the adapter stream. */
    private CatalogueRecyclerView recycler;
    /** Custom scroller binding to the recycle view. */
    private CatalogueSnapHelper recyclerBinder;

    /** Grid's adapter instance. */
    private CatalogueAdapter adapter;
    /** Grid view manager. */
    private CatalogueLayoutManager layoutManager;
    /** Decorations for items in the adapter stream. */
    private CatalogueDecoration itemDecoration;

    /** Layout container of the title. */
    private View titleLayout;
    /** View displaying the catalogue name. */
    private MaterialTextView titleText;

    /** Holder of a currently selected product. */
    private CompositionViewHolder selectedHolder;
    /** Model of a currently selected product. */
    private OrderLineViewModel selectedProduct;
    /** Model of a currently selected group to order all products together. */
    private CompositionPage selectedGroup;

    /**
     * Default constructor.
     */
    public CatalogueFragment()
    {}

    /** {@inheritDoc} */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The adapter and decoration are created here, before any view exists, so onViewCreated
        // can attach them and they outlive a recreated view.
        initAdapters();
        setHasOptionsMenu(false);
    }

    /** {@inheritDoc} */
    @SuppressLint ("InflateParams")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_catalogue, container, false);
    }

    /** {@inheritDoc} */
    @SuppressLint ("DefaultLocale")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Read theme colors for icon tinting
        TypedValue typedValue = new TypedValue ();
        requireActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        int color = typedValue.resourceId;
        ColorStateList colorStateList = ContextCompat.getColorStateList(requireActivity(), color);

        // Reference views
        titleLayout = view.findViewById(R.id.catalogueTitleLayout);
        titleText = view.findViewById(R.id.catalogueTitleText);

        // Configure the recycle view with adapters and decorations
        recycler = view.findViewById(R.id.recycler);
        layoutManager = new CatalogueLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position)
            {
                // Items the adapter pages by take the whole span count, so they fill a full column
                // of the horizontal grid. Every other item takes one cell.
                return adapter.scrollByPages(position) ? layoutManager.getSpanCount() : 1;
            }
        });

        // A zero change duration makes item rebinds, such as favorite toggles and order line
        // refreshes, show at once instead of cross-fading.
        if(recycler.getItemAnimator() != null)
            recycler.getItemAnimator().setChangeDuration(0);
        recycler.setHasFixedSize(true);
        // The decoration and adapter are attached before the layout manager, and the pool is
        // cleared afterwards, so no holder recycled under an earlier grid setup is reused.
        recycler.addItemDecoration(itemDecoration);
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(layoutManager);
        recycler.getRecycledViewPool().clear();
        recyclerBinder = new CatalogueSnapHelper();
        recyclerBinder.attachToRecyclerView(recycler);

        // Config the empty state layout
        View emptyLayout = view.findViewById(R.id.emptyLayout);
        TextView emptyTextView = emptyLayout.findViewById(R.id.emptyLayout_text);
        ImageView emptyImageView = emptyLayout.findViewById(R.id.emptyLayout_image);
        emptyTextView.setTextColor(colorStateList);
        emptyTextView.setText(R.string.without_results);
        emptyImageView.setImageResource(R.drawable.ic_dashboard_black_24dp);
        // The drawable is wrapped and mutated before tinting, so the tint stays on this view's
        // copy and does not reach other users of the same shared drawable state.
        Drawable imageDrawable = DrawableCompat.wrap(emptyImageView.getDrawable());
        DrawableCompat.setTintList(imageDrawable.mutate(), colorStateList);
        emptyImageView.setImageDrawable(imageDrawable);
        recycler.setEmptyView(emptyLayout);

        // Config the loading state layout
        View loadingLayout = view.findViewById(R.id.loadingLayout);
        TextView loadingTextView = loadingLayout.findViewById(R.id.loadingLayout_text);
        loadingTextView.setText(R.string.catalogue_generating);
        recycler.setLoadingView(loadingLayout);

        // Detect the beginning of scrolling animation
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
            {
                switch(newState)
                {
                    // Clear the scroll flag at the end of the transition
                    case RecyclerView.SCROLL_STATE_IDLE:
                        scrolling = false;
                        break;
                    // Set the scroll flag at the begin of animation
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // Only a user drag sets the flag. Settling and programmatic scrolls leave
                        // it unchanged, and only the idle state clears it.
                        if(!scrolling)
                            scrolling = true;
                        break;
                }
            }
        });
    }

    /** {@inheritDoc} */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The host activity must be a BaseActivity, or this cast throws.
        adapter.setPlaceholderImage((BaseActivity) requireActivity());
    }

    /** {@inheritDoc} */
    @Override
    public void onResume()
    {
        super.onResume();
        SharedClientHolder.getClient().register(this);
    }

    /** {@inheritDoc} */
    @Override
    public void onPause()
    {
        // The scroll position is saved before super.onPause, while the layout manager still
        // reports visible positions.
        SharedClientHolder.getClient().unregister(this);
        saveScrollPosition();
        super.onPause();
    }

    /**
     * Init the adapter and decoration defining the grid.
     */
    private void initAdapters()
    {
        itemDecoration = new CatalogueDecoration();
        adapter = new CatalogueAdapter();
        adapter.setListener(new CatalogueListener() {
            @Override
            public void onItemClicked(CompositionViewHolder holder, BaseCatalogueItem item, int position)
            {
                // A second click during a transition ends it. It restores the span saved on entry
                // and targets the clicked item at offset 0, so the CHANGED branch lines that item
                // up with the row start.
                if(inTransition) // double click
                {
                    inTransition = false;
                    transitionTarget = position;
                    transitionOffset = 0;
                    config.setGridMode(transitionSpan);
                }
                else
                {
                    if(layoutManager != null)
                    {
                        // The transition starts only if the clicked item is laid out, because its
                        // current left edge is stored as the offset to restore later.
                        View item_view = layoutManager.findViewByPosition(position);
                        if(item_view != null)
                        {
                            inTransition = true;
                            transitionHolder = holder;
                            transitionItem = item;
                            transitionPosition = position;

                            transitionTarget = position;
                            transitionOffset = layoutManager.getDecoratedLeft(item_view);
                            // The span is saved before the grid is forced to one column, so a
                            // later double click or the CHANGED handler can return to it.
                            transitionSpan = config.getGridMode();

                            config.setGridMode(1);
                        }
                    }
                }
            }

            @Override
            public void onZoomChanged(boolean enabled)
            {
                layoutManager.setHorizontalScrollEnabled(!enabled);
            }

            @Override
            public void onItemTapped(CompositionViewHolder holder, BaseCatalogueItem item, int[] tap_info)
            {
                // Flag to indicate state transitions
                boolean transition = (selectedHolder != null);

                // Track the view model displayed on the tapped view holder
                selectedHolder = holder;
                OrderLineViewModel newSelectedProduct;

                // Check for nested composition pages (type 5)
                if(item != null && item.getType() == 5)
                {
                    selectedGroup = (CompositionPage) item;
                    newSelectedProduct = selectedGroup.getSelectedItem();
                }
                else // Plain product item
                {
                    selectedGroup = null;
                    newSelectedProduct = (OrderLineViewModel) item;
                }

                // Update the selection state
                if(newSelectedProduct == selectedProduct && transition)
                {
                    selectedProduct = null;
                    if(selectedGroup != null)
                        selectedGroup.clearSelection();
                }
                else
                    selectedProduct = newSelectedProduct;

                // Adjust the tap coordinates using the view offsets
                tap_info[0] += holder.itemView.getLeft() + recycler.getLeft();
                tap_info[1] += holder.itemView.getTop() + recycler.getTop();

                // Show the popup menu if we have a selected product
                if(selectedProduct != null)
                {
                    // A popup opens only for enabled products. Disabled ones only show an error
                    // message.
                    if(selectedProduct.isStatusEnabled())
                    {
                        recycler.setSelectedPosition(holder.getAdapterPosition());
                        SharedClientHolder.getClient().post(ViewRequest.forItems(selectedProduct, tap_info, false, false));
                    }
                    else
                        Snacky.builder().setActivity(requireActivity())
                                .setText(R.string.product_not_available).error().show();
                }
            }

            @Override
            public void onCompositionClicked(CompositionViewHolder holder, CompositionPage page)
            {
                // Adjust the order button tap coordinates using the view offsets
                int[] buttonPosition = {holder.orderAllButton.getLeft() + holder.orderAllButton.getWidth() / 2,
                        holder.orderAllButton.getBottom()};

                // Track the selected view holder and composition page
                selectedHolder = holder;
                selectedGroup = page;
                selectedProduct = null;

                // Adjust the button coordinates using the view offsets
                buttonPosition[0] += holder.itemView.getLeft() + recycler.getLeft();
                buttonPosition[1] += holder.itemView.getTop() + recycler.getTop();

                // Request the popup for the composition page
                recycler.setSelectedPosition(holder.getAdapterPosition());
                // selectedProduct is always null at this point. The request is told apart from a
                // product tap by the true flag.
                SharedClientHolder.getClient().post(ViewRequest.forItems(selectedProduct, buttonPosition, true, false));
            }

            @Override
            public void onProductClicked(CompositionViewHolder holder, OrderLineViewModel product)
            {
                ContentValues update_fields = new ContentValues();
                // The stored value is the opposite of the state before toggling, so the flag must
                // be read before toggleFavorite runs.
                if(product.isFavorite())
                    update_fields.put("is_favorite", 0);
                else
                    update_fields.put("is_favorite", 1);
                product.toggleFavorite();
                AppUtils.database.updateById("products", update_fields, product.getItemId());
            }

            @Override
            public void onLoadRequested(CatalogueAdapter adapter, int position)
            {
                SharedClientHolder.getClient().post(ViewRequest.forPosition(position));
            }
        });
    }

    /**
     * Catches order load events and passes the order model to the grid.
     * @param event order event instance.
     */
    @com.squareup.otto.Subscribe
    public void onEvent(OrderEvent event)
    {
        if(event.getKind() == OrderEvent.Kind.LOADED)
        {
            // Save the scroller position
            saveScrollPosition();

            // Scroll to the top only when another order is loaded
            if(recycler != null && layoutManager != null && order != null)
            {
                // The grid jumps to the top only when a different order header replaces an
                // existing order. The first load, when order is null, keeps the position.
                if(event.getOrder() != null && order.getHeaderId() != event.getOrder().getHeaderId())
                {
                    // The scroll is posted so it runs after setOrder below has updated the
                    // adapter.
                    layoutManager.postOnAnimation(this::scrollToTop);
                }
            }

            // Update the adapter and configure the grid
            orderLoaded = true;
            order = event.getOrder();
            adapter.setOrder(order);

            // The catalogue is attached to the new order only if a ChangeEvent has already
            // arrived. Otherwise the ChangeEvent handler attaches it later.
            if(config != null && order != null)
                order.setCatalogue(config);
        }
    }

    /** Scroll to the top of the grid. */
    private void scrollToTop()
    {
        layoutManager.scrollToPosition(0);
    }

    /**
     * Receive configuration changes and apply to the grid.
     * @param event configuration event.
     */
    @com.squareup.otto.Subscribe
    public void onEvent(ChangeEvent event)
    {
        // Ignore null
        if(event.getCatalogue() == null)
            return;

        // Detect when viewModel change
        boolean modelChange = (config != null && event.getCatalogue().getViewMode() != config.getViewMode());

        // Remember the catalogue
        config = event.getCatalogue();

        // Configure view title
        if(config != null)
        {
            // The title shows only when the name is non-empty, titles are enabled in settings, and
            // the catalogue is not the default one.
            if(!TextUtils.isEmpty(config.getCatalogueName()) && AppUtils.settings.showTitle && !config.isCatalogueDefault())
            {
                titleLayout.setVisibility(View.VISIBLE);
                titleText.setText(config.getCatalogueName());
            }
            else
                titleLayout.setVisibility(View.GONE);
        }

        // Configure dependencies
        if(order != null)
            order.setCatalogue(config);

        // Update views
        switch(event.getType())
        {
            // LOADED only binds the configuration. It does not notify the adapter or scroll.
            case LOADED:
            {
                // Set up the decoration, layout and adapter
                itemDecoration.bindConfig(config);
                recyclerBinder.bindConfig(config);
                recycler.setConfig(config);
                layoutManager.bindConfig(config);
                adapter.setConfig(config);
                break;
            }
            case CHANGED:

                // Reset the scrollers
                itemDecoration.bindConfig(config);
                recyclerBinder.bindConfig(config);
                recycler.setConfig(config);
                layoutManager.bindConfig(config);
                adapter.setConfig(config);
                adapter.notifyDataSetChanged();

                // Scroll to the first position after model change
                if(modelChange)
                {
                    layoutManager.postOnAnimation(this::scrollToFirst);
                    break;
                }

                // Scroll to the selected position after transitions
                if(inTransition)
                {
                    // Refresh the product views if required (type 4 is a product)
                    if(transitionItem != null && transitionItem.getType() == 4)
                        ((OrderLineViewModel) transitionItem).refreshViews();

                    // Invalidate the transitioned item image
                    if(transitionHolder != null)
                        transitionHolder.image.invalidate();

                    layoutManager.postOnAnimation(this::scrollToSavedTarget);
                    break;
                }

                // Clear references after detail view
                if(transitionItem != null && transitionItem.getType() == 4)
                {
                    ((OrderLineViewModel) transitionItem).refreshViews();
                    transitionItem = null;
                }

                // Clear references after detail view
                if(transitionHolder != null)
                {
                    transitionHolder.image.invalidate();
                    transitionHolder = null;
                }

                // Scroll to the saved span after transitions
                if(transitionSpan > 1)
                {
                    // Make sure that the selected item is the first in scrolled row
                    if(transitionPosition == transitionTarget)
                        transitionTarget -= transitionTarget % transitionSpan;

                    transitionSpan = 1;
                    layoutManager.postOnAnimation(this::scrollToSavedOffset);
                }
                break;
        }
    }

    /** Scroll the first item. */
    private void scrollToFirst()
    {
        layoutManager.scrollToPosition(0);
    }

    /** Scroll to the saved position of an item. */
    private void scrollToSavedTarget()
    {
        layoutManager.scrollToPositionWithOffset(transitionTarget, 0);
    }

    /** Scroll to the saved position of an item with saved offset. */
    private void scrollToSavedOffset()
    {
        layoutManager.scrollToPositionWithOffset(transitionTarget, transitionOffset);
    }

    /**
     * Receive a category only change.
     * @param event catalogue event.
     */
    @com.squareup.otto.Subscribe
    public void onEvent(ProductEvent event)
    {
        // Update the current category
        category = event.getProduct();
    }

    /**
     * Receive product catalogue changes and apply to the grid.
     * @param event categories event.
     */
    @com.squareup.otto.Subscribe
    public void onEvent(BrandEvent event)
    {
        // Refresh the adapter, and reset loading flag
        adapter.setItems(event.getBrand());
        setLoading(false);

        // Scroll only when the order is loaded as well
        if(order != null && layoutManager != null)
        {
            // Reset the order loaded flag
            if(orderLoaded)
                orderLoaded = false;

            // Scroll to pending position if any
            if(pendingPosition != -1)
            {
                final int position = pendingPosition;
                layoutManager.postOnAnimation(() -> scrollToPendingPosition(position));
                pendingPosition = -1;
            }
        }
    }

    /**
     * Scroll to a pending position.
     * @param position scroll target.
     */
    private void scrollToPendingPosition(int position)
    {
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * Receive navigation menu taps and apply to the grid.
     * @param event navigation event.
     */
    @com.squareup.otto.Subscribe
    public void onEvent(BaseEvent event)
    {
        int target_position = -1;

        // Compute the target position
        if(event.getAction() == BaseEvent.Action.CLICK)
        {
            switch(event.getType())
            {
                case ROOT:
                    // Jump immediately when the root type matches
                    if(config.getRootType() == event.getNavigateType())
                        target_position = category.getItemPosition(event.getId(), config.getRootType());
                    // Register a pending position
                    else
                        pendingPosition = category.getItemPosition(event.getId(), event.getNavigateType());
                    break;

                case SUBROOT:
                    target_position = category.getSubcategoryPosition(event.getSubrootId());
                    break;

                case PRODUCT:
                    target_position = category.getSlotPosition(event.getId(), config.getRootType());
                    // Product and composition clicks also mark their slot as selected. A target of
                    // -1 clears the mark.
                    recycler.setSelectedPosition(target_position);
                    break;

                case COMPOSITION:
                    target_position = category.getCompositionSlotPosition(event.getId(), config.getRootType());
                    recycler.setSelectedPosition(target_position);
                    break;

                case POSITION:
                    target_position = event.getPosition();
                    break;
            }

            // Scroll to the target position immediately
            if(target_position != -1)
            {
                final int position = target_position;
                layoutManager.postOnAnimation(() -> scrollToPosition(position));
            }
            else
            {
                // Report a missing target unless a pending position was registered
                if(pendingPosition == -1)
                    Snacky.builder().setActivity(requireActivity())
                            .setText(R.string.error_product_not_found).error().show();
            }
        }

        // Forward the chosen position to data side
        if(event.getType() != BaseEvent.Type.POSITION)
        {
            CatalogueClickPayload click_event = new CatalogueClickPayload(event);
            click_event.position = target_position;
            SharedClientHolder.getClient().post(new StateWrapper(click_event));
        }
    }

    /**
     * Scroll to the exact position in grid.
     * @param position scroll target.
     */
    private void scrollToPosition(int position)
    {
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    /** Scroll to the first item without offset. */
    private void scrollToTopImmediate()
    {
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    /**
     * Receive a reset request.
     * @param event state event.
     */
    @com.squareup.otto.Subscribe
    public void onEvent(BaseCatalogueFindFilterFragmentEvent event)
    {
        layoutManager.postOnAnimation(this::scrollToTopImmediate);
    }

    /**
     * Select a position in grid using outer requests.
     * @param position the index of selected product.
     */
    public void selectPosition(int position)
    {
        // The selection is marked at once, while the scroll is posted to the next animation frame.
        recycler.setSelectedPosition(position);
        layoutManager.postOnAnimation(() -> scrollToRequested(position));
    }

    /**
     * Scroll to the exact position in grid.
     * @param position scroll target.
     */
    private void scrollToRequested(int position)
    {
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * Indicate if a product is selected in grid.
     * @return product ID of selected product if any, 0 otherwise.
     */
    public long getSelectedId()
    {
        // 0 stands for no selection.
        if(selectedProduct != null)
            return selectedProduct.getItemId();
        else
            return 0;
    }

    /**
     * @return selected product catalogue model.
     */
    public OrderLineViewModel getSelectedProduct()
    {
        return selectedProduct;
    }

    /**
     * @return selected order line if any.
     */
    public OrderLine2 getSelectedLine()
    {
        return (selectedProduct != null ? selectedProduct.getOrderLine() : null);
    }

    /**
     * Return the position of first visible item from underlying scroller.
     * @return position of first visible item.
     */
    public int getFirstVisiblePosition()
    {
        return layoutManager.findFirstVisibleItemPosition();
    }

    /**
     * Toggle loading state on the grid.
     * @param loading the state flag.
     */
    public void setLoading(boolean loading)
    {
        // Clear the adapter state when the loading screen is shown
        if(loading)
            adapter.setItems((ItemBuffer) null);
        recycler.setLoading(loading);
    }

    /**
     * Remove accumulated state from the grid and cancel pending actions.
     */
    public void clearSelection()
    {
        if(selectedGroup != null)
            selectedGroup.clearSelection();
        if(selectedHolder != null)
            selectedHolder.image.invalidate();
        recycler.setSelectedPosition(-1);

        selectedGroup = null;
        selectedProduct = null;
    }

    /**
     * Invalidate the image of the selected view holder.
     */
    public void invalidateSelected()
    {
        if(selectedHolder != null)
            selectedHolder.image.invalidate();
    }

    /**
     * Receive order item changes and apply to the grid.
     * @param item catalogue model.
     * @param line order line instance.
     */
    public void applyOrderItem(OrderLineViewModel item, OrderLine2 line)
    {
        // Clear possibly remained state
        if(selectedGroup != null)
            selectedGroup.clearSelection();

        // Apply to the grid
        if(item != null)
        {
            // Assign the order line
            if(line == null || item.getOrderLine() == null || item.getOrderLine().getId() != line.getId())
                item.setOrderLine(line);

            // Update views
            item.refreshViews();
        }

        // Invalidate the view state
        if(selectedHolder != null)
            selectedHolder.image.invalidate();
    }

    /**
     * Apply quantity update to the grid.
     * @param type quantity units type.
     * @param quantity amount of product to be added to order.
     * @param asGroup flag to indicate order-all action.
     */
    public void applyQuantity(int type, BigDecimal quantity, boolean asGroup)
    {
        // Validate quantity against demo versions
        if(type != -1 && AppUtils.session.isDemo && order.getLineCount() >= 5)
        {
            Snacky.builder().setActivity(requireActivity())
                    .setText(R.string.demo_maxlines_reached).error().show();
            return;
        }

        // Wrap out the order all cases opposed to single product
        ArrayList<OrderLineViewModel> items;
        // Order-all uses the selected group, which must not be null here. A single action uses the
        // selected product, or nothing when none is selected.
        if(asGroup)
            items = selectedGroup.getItems();
        else
        {
            items = new ArrayList<>();
            if(selectedProduct != null)
                items.add(selectedProduct);
        }

        // Apply the quantity to every product, e.g. order all
        for(OrderLineViewModel item : items)
        {
            // Update the quantity unless only adding the line
            if(type != -1)
            {
                // Skip disabled items
                if(!item.isStatusEnabled())
                    continue;

                // Update order line
                OrderLine2 line = item.getOrderLine();
                if(line == null)
                {
                    // A product with no line gets one from the order before its quantity changes,
                    // and the item is linked to it at once.
                    line = order.findOrAddLine(item.getItemId(), 0L, 0L, true);
                    // No line is added past the demo limit.
                    if(line == null)
                        continue;
                    item.setOrderLine(line);
                }
                switch(type)
                {
                    case 0:
                    {
                        line.setUnits(quantity);
                        break;
                    }
                    case 1:
                    {
                        line.addUnits(quantity);
                        break;
                    }
                    case 2:
                    {
                        line.addBoxes(quantity);
                        break;
                    }
                    case 3:
                    {
                        line.setUnits(quantity);
                        break;
                    }
                    case 4:
                    {
                        line.setBoxes(quantity);
                        break;
                    }
                    // The absolute value is the box to select, then a signed step is added
                    case 5:
                        line.setBox(quantity.abs().longValue());
                        // A zero or negative quantity gives a step of -1, and a positive one gives
                        // +1. The step is scaled to the dealer's amount scale with HALF_UP
                        // rounding. For example, with scale 2 and quantity -3, the step is -1.00.
                        BigDecimal step = BigDecimal.ZERO
                                .compareTo(quantity) >= 0 ? BigDecimal.ONE.negate() : BigDecimal.ONE;
                        line.addBoxes(step.setScale(AppUtils.decimals.getDealerDecimals(order.getDealerId(), 2),
                                RoundingMode.HALF_UP));

                        break;
                }

                // Show possible warnings
                if(line.hasErrors())
                    Snacky.builder().setActivity(requireActivity())
                            .setText(line.getWarningsText()).error().show();
                else if(line.hasWarnings())
                    Snacky.builder().setActivity(requireActivity())
                            .setText(line.getWarningsText()).warning().show();

                // Remove empty line
                if(BigDecimal.ZERO.compareTo(line.getUnits()) == 0)
                {
                    line.delete();
                    item.setOrderLine(null);
                }
            }
            // Only add the missing order line
            else
            {
                // Remove accumulated state
                if(selectedGroup != null)
                    selectedGroup.clearSelection();

                // Only items without a line get one. Unlike the quantity path, the result may be
                // null, so the item is linked only when a line comes back. Its views are refreshed
                // either way.
                if(item.getOrderLine() == null)
                {
                    // Add new order line
                    OrderLine2 line = order.findOrAddLine(item.getItemId(), 0L, 0L, false);
                    if(line != null)
                        item.setOrderLine(line);
                    item.refreshViews();
                }
            }
        }

        // Invalidate the view state
        if(selectedHolder != null)
            selectedHolder.image.invalidate();
    }

    /** Save the scroll position to preferences. */
    private void saveScrollPosition()
    {
        // Nothing is saved until both an order and the grid exist, or while no item is visible.
        if(order != null && layoutManager != null)
        {
            int position = layoutManager.findFirstVisibleItemPosition();
            if(position != -1)
            {
                SharedPreferences prefs = requireActivity()
                        .getSharedPreferences("catalogue.config", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("catalogueLastOrder", order.getHeaderId());
                // The position is stored per dealer, alongside the header of the order it belongs
                // to.
                editor.putInt("cataloguePosition." + order.getDealerId(), position);

                editor.apply();
            }
        }
    }
}
