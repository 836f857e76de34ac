package com.brinerex.sellforge.catalogue.adapters.holders;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.catalogue.models.BaseCatalogueItem;
import com.brinerex.sellforge.catalogue.models.CompositionPage;
import com.brinerex.sellforge.catalogue.models.OrderLineViewModel;
import com.brinerex.sellforge.view.CompositionImageView;

/**
 * Holder of every cell of the catalogue grid (CatalogueAdapter): roots, subroots, products,
 * compositions and loading cells. image and orderAllButton exist only in product and composition
 * cells; binding is null for loading cells.
 */
public class CompositionViewHolder extends RecyclerView.ViewHolder {

    public final ViewDataBinding binding;
    public final CompositionImageView image;
    public final ImageView orderAllButton;
    public final ImageView favoriteButton;
    private BaseCatalogueItem item;

    public CompositionViewHolder(@NonNull View itemView, ViewDataBinding binding) {
        super(itemView);
        this.binding = binding;
        // findViewById returns null when a layout lacks the id. These fields are null in cells
        // without those views, so callers must check them.
        this.image = itemView.findViewById(R.id.image);
        this.orderAllButton = itemView.findViewById(R.id.orderAll);
        this.favoriteButton = itemView.findViewById(R.id.favorites);
    }

    public void setItem(BaseCatalogueItem item) {
        // Null for a loading cell.
        this.item = item;
    }

    public BaseCatalogueItem getItem() {
        return item;
    }

    /**
     * True for a cell the order cannot take: a product whose status is disabled, or a composition
     * without any enabled product. The grid decoration draws these with the disabled paint.
     */
    public boolean isSelectable() {
        if (item instanceof OrderLineViewModel) {
            // This is the negation of isStatusEnabled.
            return !((OrderLineViewModel) item).isStatusEnabled();
        }
        if (item instanceof CompositionPage) {
            // An empty composition has no enabled product, so it gives true.
            for (OrderLineViewModel product : ((CompositionPage) item).getItems()) {
                if (product.isStatusEnabled()) {
                    return false;
                }
            }
            return true;
        }
        // Roots, subroots and loading cells give false.
        return false;
    }
}
