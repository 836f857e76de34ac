/*
 * Feeds orders to ExpandableAdapter, with order headers as its clickable rows and product lines as
 * its selectable rows. The constructor fixes pixel sizes, the header image folder and the image
 * mode once. prepareCursor derives the product image folder from the loaded order's dealer before
 * the base class processes the cursor. The create and bind overrides route the base class's
 * generic callbacks to the header and line methods.
 */
package com.brinerex.sellforge.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.brinerex.materialwidgets.util.DisplayUtils;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.adapters.expandable.ExpandableAdapter;
import com.brinerex.sellforge.adapters2.OrderViewHolder;
import com.brinerex.sellforge.adapters2.ProductViewHolder;
import com.brinerex.sellforge.adapters.viewholders.ClickableViewHolder;
import com.brinerex.sellforge.adapters.viewholders.SelectableViewHolder;
import com.brinerex.sellforge.base.database.ResultCursor;
import com.brinerex.sellforge.utils.AppUtils;

public class OrderListAdapter extends ExpandableAdapter {
    private String productImagePath;
    private String imagesDir;
    private int iconSize;
    private int rowHeight;
    private String imageMode;
    private VectorDrawableCompat placeholder;

    /**
     * Icon and row sizes are converted from dp to pixels once, not on every bind.
     */
    public OrderListAdapter(Context context) {
        super(context, "_id", "products_id");
        iconSize = DisplayUtils.dpToPx(context, 40.0F);
        rowHeight = DisplayUtils.dpToPx(context, 64.0F);
        imagesDir = AppUtils.getCurrentDatasourcePath() + "/dealers/images_main";
        imageMode = AppUtils.settings.imageMode;
        placeholder = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_no_image_white_24dp, null);
    }

    public OrderViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_orderheaders, parent, false);
        return new OrderViewHolder(view);
    }

    public ProductViewHolder createLineHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_orderlines, parent, false);
        view.setBackgroundColor(Color.WHITE);
        return new ProductViewHolder(view);
    }

    /**
     * Header rows use the shared dealer image folder and 40 dp icons.
     */
    public void bindHeader(OrderViewHolder headerHolder, ResultCursor cursor) {
        headerHolder.bind(getContext(), cursor, imagesDir, getImageSource(), iconSize, imageMode);
    }

    /**
     * Lines use the dealer-specific folder set in prepareCursor, 64 dp rows and the no-image
     * placeholder.
     */
    public void bindLine(ProductViewHolder lineHolder, ResultCursor cursor, int position) {
        lineHolder.bind(getContext(), cursor, productImagePath, getImageSource(), rowHeight, imageMode, placeholder);
    }

    // Product image folder depends on the dealer of the loaded order
    @Override
    public Cursor prepareCursor(ResultCursor cursor) {
        // Takes dealers_id from the first row. Dealer 17 gives <source
        // path>/dealers/17/products/images_main. A null or empty cursor keeps the previous folder.
        if (cursor != null && cursor.moveToFirst()) {
            long dealerId = cursor.getLong(cursor.getColumnIndex("dealers_id"));
            productImagePath = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/products/images_main".replace("%ID%", String.valueOf(dealerId));
        }
        return super.prepareCursor(cursor);
    }

    /**
     * The cast holds because createSelectableHolder only ever returns a ProductViewHolder.
     */
    @Override
    public void bindSelectable(SelectableViewHolder holder, ResultCursor cursor, int position) {
        bindLine((ProductViewHolder) holder, cursor, position);
    }

    /**
     * The cast holds because createClickableHolder only ever returns an OrderViewHolder.
     */
    @Override
    public void bindClickable(ClickableViewHolder holder, ResultCursor cursor) {
        bindHeader((OrderViewHolder) holder, cursor);
    }

    @Override
    public SelectableViewHolder createSelectableHolder(ViewGroup parent, int viewType) {
        return createLineHolder(parent, viewType);
    }

    @Override
    public ClickableViewHolder createClickableHolder(ViewGroup parent, int viewType) {
        return createHeaderHolder(parent, viewType);
    }
}
