/*
 * Extends the stateful RecyclerView to hold one selected adapter position, which
 * CatalogueDecoration reads when drawing. It also accepts SafeLayoutParams for items of adapter
 * view type 6, and it applies the configured extra width as left padding.
 */
package com.brinerex.sellforge.catalogue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.catalogue.adapters.CatalogueAdapter;
import com.brinerex.sellforge.catalogue.models.CatalogueModel;
import com.brinerex.sellforge.widget.StatefulRecyclerView;

/**
 * The RecyclerView for the catalogue component. Handle the selected position.
 */
public class CatalogueRecyclerView extends StatefulRecyclerView {

    private int selectedPosition = RecyclerView.NO_POSITION;

    /**
     * Constructor used when instantiating this view through XML layout file
     */
    public CatalogueRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // SafeLayoutParams yields NO_POSITION instead of throwing. The params pass when the
        // adapter reports view type 6 for that position or when the superclass accepts them.
        if (p instanceof CatalogueLayoutManager.SafeLayoutParams) {
            CatalogueLayoutManager.SafeLayoutParams lp = ((CatalogueLayoutManager.SafeLayoutParams) p);
            final Adapter adapter = getAdapter();
            return (adapter != null
                            && adapter.getItemViewType(lp.getViewAdapterPosition()) == 6)
                    || super.checkLayoutParams(p);
        } else {
            return super.checkLayoutParams(p);
        }
    }

    public void setSelectedPosition(int adapterPosition) {
        // The cast requires a CatalogueAdapter whenever an adapter is set.
        CatalogueAdapter adapter = (CatalogueAdapter) getAdapter();
        final int previousSelectedPosition = selectedPosition;
        selectedPosition = adapterPosition;
        // Both the previously selected item and the newly selected item are rebound.
        if (adapter != null && previousSelectedPosition != RecyclerView.NO_POSITION
                && previousSelectedPosition != selectedPosition) {
            // Example: moving the selection from 3 to 5 rebinds 3 and 5, and selecting 5 again
            // rebinds only 5. Clearing with NO_POSITION rebinds only the old item. The 555 payload
            // is passed to the adapter's bind for each rebind.
            adapter.notifyItemChanged(previousSelectedPosition, Integer.valueOf(555));
        }
        if (adapter != null && selectedPosition != RecyclerView.NO_POSITION) {
            adapter.notifyItemChanged(adapterPosition, Integer.valueOf(555));
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setConfig(CatalogueModel config) {
        // Only the left padding is set; top, right and bottom are reset to zero.
        super.setPadding(config.getExtraWidth(), 0, 0,0);
    }
}
