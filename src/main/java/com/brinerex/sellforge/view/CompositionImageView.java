package com.brinerex.sellforge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.catalogue.models.CatalogueModel;
import com.brinerex.sellforge.catalogue.models.CompositionPage;
import com.brinerex.sellforge.catalogue.models.OrderLineViewModel;

import java.util.ArrayList;

// Extended ImageView that supports drawing of a composition
public class CompositionImageView extends AppCompatImageView {


    // the original composition size (from composition file)
    private int compositionWidth = 0;
    private int compositionHeight = 0;

    // set once the items have been fitted to the view size
    private boolean sizeApplied = false;

    private int margin;

    // Holding data structure for page composition
    private CompositionPage composition;
    private OrderLineViewModel product;

    private CatalogueModel config;

    public CompositionImageView(Context context, AttributeSet attrs) {
        super(context,attrs);

        // Read once, in pixels. It insets the product-mode corner circles from the view edges.
        margin = (int)getResources().getDimension(R.dimen.catalogue_margin);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // first time being called,
        // and we do have composition data AND it changed after edit/rotation
        if (composition != null && w > 0 && h > 0) {
            // Refit on the first call, or whenever the size really changed. A repeat call with the
            // same size keeps the current transform. With no composition, nothing is fitted, and
            // setComposition fits later once the view has a size.
            if (!sizeApplied || w != oldw || h != oldh)
                fitToView();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The composition takes precedence. setProduct clears it, so only one of the two modes
        // draws at a time. Both modes call config, so setConfig must run before the first draw.
        if (composition != null) { // composition not null, we don't draw product
            ArrayList<OrderLineViewModel> items = composition.getItems();

            // Items are not drawn until fitToView has scaled them, because their bounds are still
            // in composition units.
            if (sizeApplied) { // composition size calculated
                // With a single item there is no selection highlight, and the item is only shown
                // active when grouped or marked active itself.
                boolean onlyOne = (composition.getItemCount() == 1);
                for (OrderLineViewModel curr : items) {
                    // A line with no coordinates has no region to draw.
                    if (curr.catalogueColumns == null)
                        continue;
                    if (onlyOne)
                        curr.catalogueColumns.draw(canvas, config.isGrouped() || curr.catalogueColumns.isMarked(), false, curr.order.getConfig());
                    else {
                        boolean isActive = (curr == composition.getSelectedItem());
                        curr.catalogueColumns.draw(canvas, config.isGrouped() || isActive || curr.catalogueColumns.isMarked(), isActive, curr.order.getConfig());
                    }

                    // draw each of the corner types
                    for (int type : curr.catalogueColumns.getMarksToShow()) {
                        Paint paint = config.getPaint(type);
                        // A type with no paint in config is skipped.
                        if (paint != null) {// draw corner of selected bitmap
                            int radius = (int)paint.getStrokeWidth();

                            switch (type) {
                                // top left
                                case 1:
                                    canvas.drawCircle(curr.catalogueColumns.getRegionBounds().left + radius,
                                            curr.catalogueColumns.getRegionBounds().top + radius, radius, paint);
                                    break;

                                // bottom left
                                case 4:
                                    canvas.drawCircle(curr.catalogueColumns.getRegionBounds().left + radius,
                                            curr.catalogueColumns.getRegionBounds().bottom - radius, radius, paint);
                                    break;

                                // top right
                                case 2:
                                    canvas.drawCircle(curr.catalogueColumns.getRegionBounds().right - radius,
                                            curr.catalogueColumns.getRegionBounds().top + radius, radius, paint);
                                    break;

                                // bottom right
                                case 3:
                                    canvas.drawCircle(curr.catalogueColumns.getRegionBounds().right - radius,
                                            curr.catalogueColumns.getRegionBounds().bottom - radius, radius, paint);
                                    break;
                            }
                        }
                    }
                }
            }

        } else if (product != null) { // single product showing big

            // draw number corners in the positions of the skipped ids
            for (int type : product.skippedIds) {
                Paint paint = config.getPaint(type);
                if (paint != null) {// draw corner of selected bitmap

                    int radius = (int)paint.getStrokeWidth();

                    switch (type) {
                        // top left
                        case 1:
                            canvas.drawCircle(margin + radius,
                                              margin + radius, radius, paint);
                            break;

                        // bottom left
                        case 4:
                            canvas.drawCircle(margin + radius,
                                              getHeight() - margin - radius, radius, paint);
                            break;

                        // top right
                        case 2:
                            canvas.drawCircle(getWidth() - margin - radius,
                                              margin + radius, radius, paint);
                            break;

                        // bottom right
                        case 3:
                            canvas.drawCircle(getWidth() - margin - radius,
                                              getHeight() - margin - radius, radius, paint);
                            break;
                    }
                }
            }
        }
    }

    public boolean hasLayerZero()
    {
        // Type 0 has no corner case in onDraw, so it is reported here and never drawn.
        return product != null && product.skippedIds.contains(0);
    }

    // Re-calculate items size so all will fit to current view
    private void fitToView() {
        // A zero height gives an infinite or NaN ratio, and so does a zero composition height. The
        // guard in onSizeChanged only covers the view size.
        float ratio = (float) getWidth() / getHeight();
        float compositionRatio = (float) compositionWidth / compositionHeight;

        // composition size with final view size
        float scaleTo;
        float dx, dy;

        // fit original size to container, keeping proportions
        if (compositionRatio < ratio) { // extra width
            scaleTo = (float) getHeight() / compositionHeight;
            dx = (getWidth() - compositionWidth * scaleTo) / 2;
            dy = 0;
        } else {
            scaleTo = (float) getWidth() / compositionWidth;
            dx = 0;
            dy = (getHeight() - compositionHeight * scaleTo) / 2;
        }

        // apply transformation
        if (composition != null) {
            for (OrderLineViewModel curr : composition.getItems())
                if (curr.catalogueColumns != null)
                    curr.catalogueColumns.rescale(scaleTo, dy, dx, curr.order.getConfig());
        }

        sizeApplied = true; // avoid repeating view/image sizing ops
        invalidate();
    }

    public void setConfig(CatalogueModel config) {
        this.config = config;
    }

    public void setProduct(OrderLineViewModel product) {
        // Clearing composition switches onDraw to product mode. onSizeChanged also stops
        // refitting.
        composition = null;
        this.product = product;
    }

    public void setComposition(CompositionPage composition) {
        this.composition = composition;
        if (composition != null) { // new composition
            compositionWidth = composition.getWidth();
            compositionHeight = composition.getHeight();
            // Before the first layout this waits for onSizeChanged. After it, the current view
            // size is reused.
            if (sizeApplied || (getWidth() > 0 && getHeight() > 0))
                fitToView(); // assuming size didn't change, change proportions
        }
    }
}
