package com.brinerex.sellforge.catalogue;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.catalogue.models.CatalogueModel;

/**
 * LayoutManager for the catalogue component. Preserve sizes for each child and extend the simple
 * GridLayoutManager to control scroll and cache size.
 */
public class CatalogueLayoutManager extends GridLayoutManager {

    private int itemWidth;
    private int spanWidth;
    private int extraLayoutSpace = -1;
    private int spanHint = -1;

    private boolean horizontalScrollEnabled = true;

    /**
     * Creates a single-span GridLayoutManager
     *
     * @param context            Current context, will be used to access resources.
     * @param orientation        Layout orientation. Should be {@link #HORIZONTAL} or {@link
     *                           #VERTICAL}.
     * @param reverseLayout      When set to true, layouts from end to start.
     */
    public CatalogueLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // The span count starts at 1 here and only becomes the configured row count once
        // bindConfig runs.
        super(context, 1, orientation, reverseLayout);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        // A child counts as valid only while its width equals the configured item width. Any other
        // width makes RecyclerView regenerate its params.
        return lp.width == itemWidth;
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        // This mutates the passed params in place and casts them, so the caller must pass an
        // instance that is already a RecyclerView.LayoutParams.
        lp.width = itemWidth;
        return (RecyclerView.LayoutParams) lp;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // New children get the screen width minus a margin on each side. For example, a 1080
        // screen with a 20 margin gives 1040.
        return new SafeLayoutParams(spanWidth, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return horizontalScrollEnabled && super.canScrollHorizontally();
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // A value of -1 means unset and defers to the default extra space. Any other value,
        // including 0, is used as is.
        if (extraLayoutSpace == -1)
            return super.getExtraLayoutSpace(state);
        else
            return extraLayoutSpace;
    }

    public void setHorizontalScrollEnabled(boolean enabled) {
        this.horizontalScrollEnabled = enabled;
    }

    public void bindConfig(CatalogueModel config) {
        itemWidth = config.getItemWidth();
        spanWidth = config.getScreenWidth() - 2 * config.getMargin();
        super.setSpanCount(config.getRows());
        // One extra screen width is laid out beyond the visible area, so the next page is already
        // built when a fling snaps to it.
        setExtraLayoutSpace(config.getScreenWidth());
    }

    public void setExtraLayoutSpace(int spaceInPixels) {
        this.extraLayoutSpace = spaceInPixels;
    }

    @Override
    public boolean canScrollVertically() {
        // This layout only ever scrolls horizontally, whatever orientation was passed to the
        // constructor.
        return false;
    }

    /**
     * LayoutParams that report {@link RecyclerView#NO_POSITION} instead of failing when the
     * adapter position can not be resolved.
     */
    public static class SafeLayoutParams extends LayoutParams {

        public SafeLayoutParams(int width, int height) {
            super(width, height);
        }

        @Override
        public int getViewAdapterPosition() {
            try {
                // Any exception from resolving the position is swallowed, so callers must handle
                // NO_POSITION rather than a crash.
                return super.getViewAdapterPosition();
            } catch (Exception e) {
                e.printStackTrace();
                return RecyclerView.NO_POSITION;
            }
        }
    }
}
