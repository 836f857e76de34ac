package com.brinerex.sellforge.catalogue.adapters;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.BR;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.activity.BaseActivity;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.catalogue.adapters.holders.CompositionViewHolder;
import com.brinerex.sellforge.catalogue.models.BaseCatalogueItem;
import com.brinerex.sellforge.catalogue.models.CatalogueModel;
import com.brinerex.sellforge.catalogue.models.CompositionPage;
import com.brinerex.sellforge.catalogue.models.ItemBuffer;
import com.brinerex.sellforge.catalogue.models.OrderLineViewModel;
import com.brinerex.sellforge.orders.models.OrderEntry;

import java.util.List;

/**
 * Adapter of the catalogue grid over an ItemBuffer. The buffer has one slot per grid cell; a slot
 * not loaded yet (null) is a loading cell (type 1), which asks the listener to load its range.
 * Other cells take the item's type: 2 root, 3 subroot, 4 product, 5 composition.
 *
 * A single tap on a product or composition is reported with its point in the cell (a composition
 * first selects the product under the point); a double tap opens or closes the single-cell view.
 * The order-all button of a composition and the favourite button of a product have their own
 * callbacks.
 */
public class CatalogueAdapter extends RecyclerView.Adapter<CompositionViewHolder> {

    /** Payload of a selection change: only the cell is redrawn. */
    private static final Integer PAYLOAD_SELECTION = 555;

    /**
     * Null until setItems; then the grid has no cells and every position reports the loading type.
     */
    private ItemBuffer items;
    private CatalogueModel config;
    private OrderEntry order;
    private OrderRowLabels labels;
    private CatalogueListener listener;

    public interface CatalogueListener {
        void onItemClicked(CompositionViewHolder holder, BaseCatalogueItem item, int position);

        void onZoomChanged(boolean enabled);

        void onItemTapped(CompositionViewHolder holder, BaseCatalogueItem item, int[] tap_info);

        void onCompositionClicked(CompositionViewHolder holder, CompositionPage page);

        void onProductClicked(CompositionViewHolder holder, OrderLineViewModel product);

        void onLoadRequested(CatalogueAdapter adapter, int position);
    }

    public CatalogueAdapter() {
        // Must stay in the constructor: RecyclerView throws if stable ids are changed once an
        // observer is registered. With no stable ids, cells are matched by position only.
        setHasStableIds(false);
    }

    public void setListener(CatalogueListener listener) {
        this.listener = listener;
    }

    /** The image loader of the screen, bound to every cell for its images and placeholders. */
    public void setPlaceholderImage(BaseActivity activity) {
        this.labels = new OrderRowLabels(activity.getImageCache());
        // Every cell is rebound because onBindViewHolder hands labels to each binding.
        notifyDataSetChanged();
    }

    public void setConfig(CatalogueModel config) {
        // There is no notify here, so cells take the new config only when they are next bound.
        this.config = config;
    }

    /** The order the cells show their quantities of; every cell is bound again. */
    public void setOrder(OrderEntry order) {
        this.order = order;
        notifyDataSetChanged();
    }

    public OrderEntry getOrder() {
        return order;
    }

    public void setItems(ItemBuffer items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /** Roots and subroots head a column of the grid: they take the whole span. */
    public boolean scrollByPages(int position) {
        // A position out of range reports type 1, so it never takes the whole span.
        int type = getItemViewType(position);
        return type == 2 || type == 3;
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.getSize() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions are answered without asking the buffer, so a stale position
        // cannot reach getItemType.
        if (items == null || position < 0 || position >= items.getSize()) {
            return 1;
        }
        return items.getItemType(position);
    }

    @NonNull
    @Override
    public CompositionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layoutId;
        switch (viewType) {
            case 2:
                layoutId = R.layout.catalogue_view_root;
                break;
            case 3:
                layoutId = R.layout.catalogue_view_subroot;
                break;
            case 4:
                layoutId = R.layout.catalogue_view_product;
                break;
            case 5:
                layoutId = R.layout.catalogue_view_composition;
                break;
            default:
                // Loading cells have no data binding. Their holder's binding is null, so
                // onBindViewHolder skips the variables.
                View loading = inflater.inflate(R.layout.catalogue_view_loading, parent, false);
                return new CompositionViewHolder(loading, null);
        }
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, parent, false);
        CompositionViewHolder holder = new CompositionViewHolder(binding.getRoot(), binding);
        // Only product and composition cells react to touch. Roots, subroots and loading cells get
        // no detector.
        if (viewType == 4 || viewType == 5) {
            bindGestures(holder);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CompositionViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the cell is redrawn: no rebinding and no load request. contains uses equals, so any
        // Integer 555 in the payloads matches.
        if (payloads.contains(PAYLOAD_SELECTION)) {
            holder.itemView.invalidate();
            return;
        }
        // Any other payload falls through to the full bind.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(@NonNull CompositionViewHolder holder, int position) {
        // items is non-null here, since getItemCount is 0 without it and no cell is bound.
        BaseCatalogueItem item = items.getItem(position);
        // The item is set before the null check, so a recycled holder never keeps its previous
        // item. Taps on a loading cell then see null and are ignored.
        holder.setItem(item);

        if (item == null) {
            if (listener != null) {
                // This fires on every bind of a null slot, so the listener must tolerate repeated
                // requests for the same range.
                listener.onLoadRequested(this, position);
            }
            return;
        }

        if (holder.binding != null) {
            holder.binding.setVariable(BR.item, item);
            holder.binding.setVariable(BR.utils, labels);
            // The binding is applied now rather than on the next frame, so a recycled cell does
            // not show the previous item for a frame.
            holder.binding.executePendingBindings();
        }

        if (holder.image != null) {
            holder.image.setConfig(config);
            if (item instanceof CompositionPage) {
                holder.image.setComposition((CompositionPage) item);
            } else if (item instanceof OrderLineViewModel) {
                holder.image.setProduct((OrderLineViewModel) item);
            }
            holder.image.invalidate();
        }

        if (holder.orderAllButton != null) {
            // A null config hides the button.
            holder.orderAllButton.setVisibility(config != null && config.isShowOrderAll() ? View.VISIBLE : View.GONE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindGestures(final CompositionViewHolder holder) {
        final GestureDetector detector = new GestureDetector(holder.itemView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            // onDown must return true, or the detector gets no further events of the gesture and
            // reports no tap at all.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            // This fires only once the double-tap timeout passes without a second tap, so a double
            // tap never also reports a single tap.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                int position = holder.getAdapterPosition();
                BaseCatalogueItem item = holder.getItem();
                // NO_POSITION occurs while the cell is being removed or before its layout.
                if (listener == null || item == null || position == RecyclerView.NO_POSITION) {
                    return false;
                }
                // Coordinates are relative to the touched view (the image when present) and are
                // truncated to int.
                int[] point = {(int) e.getX(), (int) e.getY()};
                // The composition's selection changes before the listener is called, so the
                // listener sees the product under the point.
                if (item instanceof CompositionPage) {
                    ((CompositionPage) item).selectByPoint(point);
                }
                // The listener gets its own array, so keeping it (ViewRequest keeps arrays by
                // reference) does not share point.
                listener.onItemTapped(holder, item, new int[]{point[0], point[1]});
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                int position = holder.getAdapterPosition();
                if (listener == null || holder.getItem() == null || position == RecyclerView.NO_POSITION) {
                    return false;
                }
                listener.onItemClicked(holder, holder.getItem(), position);
                return true;
            }
        });
        // Touches go to the image when the cell has one, so tap points are in the image's frame.
        View touchTarget = (holder.image != null) ? holder.image : holder.itemView;
        // The detector's result is returned, and since onDown returns true, the view consumes
        // every gesture it starts.
        touchTarget.setOnTouchListener((v, event) -> detector.onTouchEvent(event));

        if (holder.orderAllButton != null) {
            holder.orderAllButton.setOnClickListener(v -> {
                // The item is read at click time, so a null item (not loaded) or an item of
                // another type does nothing.
                if (listener != null && holder.getItem() instanceof CompositionPage) {
                    listener.onCompositionClicked(holder, (CompositionPage) holder.getItem());
                }
            });
        }
        if (holder.favoriteButton != null) {
            holder.favoriteButton.setOnClickListener(v -> {
                if (listener != null && holder.getItem() instanceof OrderLineViewModel) {
                    listener.onProductClicked(holder, (OrderLineViewModel) holder.getItem());
                }
            });
        }
    }
}
