/*
 * Binds an expandable, cursor-backed order list: order headers are groups and order lines are
 * their children, each with its own view holder, layout and image size. Image directories are
 * built from the current datasource path. The dealer image directory is fixed at construction. The
 * product image directory is recomputed from the dealers_id of the first row of each cursor
 * swapped in. Bind calls pass these paths, the shared image loader, the pixel sizes and the
 * currency code from settings to the view holders.
 */
package com.brinerex.sellforge.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.brinerex.materialwidgets.util.DisplayUtils;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.adapters.base.CursorExpandableRecyclerAdapter;
import com.brinerex.sellforge.adapters.viewholders.OrderHeaderViewHolder;
import com.brinerex.sellforge.adapters.viewholders.OrderLineViewHolder;
import com.brinerex.sellforge.base.database.PagedCursor;
import com.brinerex.sellforge.utils.AppUtils;

/**
 * Custom adapter for custom views used to view order details - list of order lines.
 */
public class OrderHeadersExpandableRecyclerAdapter extends CursorExpandableRecyclerAdapter<OrderHeaderViewHolder, OrderLineViewHolder> {

    private int groupImageSize;
    private int childImageSize;
    private String productImagesPath;
    private String dealerImagesPath;
    private String currencyCode;
    private VectorDrawableCompat placeholderImage;

    public OrderHeadersExpandableRecyclerAdapter(Context context) {
        // "_id" and "products_id" are passed on to the base adapter's constructor.
        super(context, "_id", "products_id");
        // Image sizes are converted once from dp to pixels: 40 dp for header images and 64 dp for
        // line images.
        groupImageSize = DisplayUtils.dpToPx(context, 40);
        childImageSize = DisplayUtils.dpToPx(context, 64);
        dealerImagesPath = AppUtils.getCurrentDatasourcePath() + "/dealers/images_main";
        currencyCode = AppUtils.settings.currency;
        placeholderImage = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_no_image_white_24dp, null);
    }

    @Override
    public Cursor swapCursor(PagedCursor cursor) {
        // The product image path comes from the first row's dealers_id. For example, id 12 gives
        // <datasource path>/dealers/12/products/images_main. A null or empty cursor leaves the
        // previous path, which is null before the first swap. The cursor is left on its first row
        // when handed to the base class.
        if (cursor != null && cursor.moveToFirst()) {
            long id = cursor.getLong(cursor.getColumnIndex("dealers_id"));
            String path = "dealers/%ID%/products/images_main".replace("%ID%", String.valueOf(id));
            productImagesPath = AppUtils.getCurrentDatasourcePath() + "/" + path;
        }
        return super.swapCursor(cursor);
    }

    @Override
    public void onBindChildViewHolder(OrderLineViewHolder holder, PagedCursor cursor, int itemPosition) {
        // Line rows also get the placeholder drawable; header rows below are bound without one.
        holder.bind(getContext(), cursor, productImagesPath, getImageLoader(),
                childImageSize, currencyCode, placeholderImage);
    }

    @Override
    public void onBindGroupViewHolder(OrderHeaderViewHolder holder, PagedCursor cursor) {
        holder.bind(getContext(), cursor, dealerImagesPath, getImageLoader(),
                groupImageSize, currencyCode);
    }

    @Override
    public OrderLineViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.adapter_orderlines, parent, false);
        // Opaque white background for every line row.
        view.setBackgroundColor(0xffffffff); // child row background
        return new OrderLineViewHolder(view);
    }

    @Override
    public OrderHeaderViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(getContext())
                .inflate(R.layout.adapter_orderheaders, parent, false);
        return new OrderHeaderViewHolder(view);
    }
}
