/*
 * Turns horizontal flings and drags on the catalogue list into page-sized smooth scrolls, using
 * page and row counts from bindConfig. Fast flings go through snapForVelocity. When the scroll
 * listener reaches idle after a drag or movement, it calls snapToTarget, which either picks a
 * target view or starts a correcting scroll itself. Both paths share anchorPosition and
 * anchorLastPosition, the first and last adapter positions of the current page. They also share
 * scrollDirection, which calculateSnapDistance consumes, and the snapping flag, which stops a
 * second snap on the idle that ends a scroll started here.
 */
package com.brinerex.sellforge.catalogue;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.catalogue.models.CatalogueModel;

/**
 * Snaps the horizontal scroll of the catalogue component to whole pages of items.
 */
public class CatalogueSnapHelper extends RecyclerView.OnFlingListener {

    /**
     * A fling whose absolute velocity is at or below this value snaps back to the current page
     * instead of moving a page.
     */
    private static final int MIN_FLING_VELOCITY = 1000;

    private CatalogueRecyclerView recyclerView;

    private int pageSize; // The number of view items in one page
    private int spanCount; // The number of rows / columns
    /**
     * Every assignment keeps anchorLastPosition equal to anchorPosition + pageSize - 1.
     */
    private int anchorPosition;
    private int anchorLastPosition;
    private OrientationHelper orientationHelper;

    // Snap alignment: 0 aligns the target's start, 1 its end, -1 none
    private int scrollDirection = -1;
    /**
     * Set whenever this class starts smoothScrollBy, and cleared by the scroll listener on the
     * next idle so that this idle triggers no further snap.
     */
    private boolean snapping = false;

    /**
     * Returning true consumes the fling. False, including when no view was found or no distance
     * remains, lets RecyclerView run its default fling.
     */
    @Override
    public boolean onFling(int velocityX, int velocityY) {
        if (recyclerView == null) {
            return false;
        }
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        return layoutManager != null
                && recyclerView.getAdapter() != null
                && snapForVelocity(layoutManager, velocityX);
    }

    /**
     * The view must be a CatalogueRecyclerView with no fling listener yet. Attaching also snaps
     * right away to settle the current position.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        if (this.recyclerView == recyclerView) {
            return; // nothing to do
        }
        if (this.recyclerView != null) {
            detachListeners();
        }
        this.recyclerView = (CatalogueRecyclerView) recyclerView;
        if (this.recyclerView != null) {
            this.recyclerView.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
            attachListeners();
            snapToTarget();
        }
    }

    /**
     * Must run before any scrolling: pageSize and spanCount are zero until then, and spanCount is
     * a divisor in findSnapTarget.
     */
    public void bindConfig(CatalogueModel config) {
        pageSize = config.getGridMode();
        spanCount = config.getRows();
    }

    /**
     * Calculate the horizontal scroll offset and apply the scroll animation.
     */
    private boolean snapForVelocity(GridLayoutManager layoutManager, int velocity) {
        View snapView;
        if (Math.abs(velocity) > MIN_FLING_VELOCITY) {

            // This is an scroll animation on the snap
            if (velocity > 0) {
                // RIGHT
                scrollDirection = 0;
                // Example: with pageSize 6, anchor 12 and 20 items, a fast right fling moves the
                // anchor to min(18, 19) = 18 and the last position to 23, and aligns item 18's
                // start. A fast left fling from 12 gives anchor 6 and last position 11, and aligns
                // item 11's end.
                anchorPosition = Math.min(anchorPosition + pageSize, layoutManager.getItemCount() - 1);
                anchorLastPosition = anchorPosition + pageSize - 1;
                snapView = layoutManager.findViewByPosition(anchorPosition);
            } else {
                // LEFT
                scrollDirection = 1;
                anchorPosition = Math.max(anchorPosition - pageSize, 0);
                anchorLastPosition = anchorPosition + pageSize - 1;
                snapView = layoutManager.findViewByPosition(anchorLastPosition);
            }

        } else {
            // The fling was not fast enough to move to another page
            if (velocity > 0) {
                // A slow fling keeps the same page and realigns it, by the first item's start when
                // moving right or by the last item's end when moving left.
                scrollDirection = 0;
                snapView = layoutManager.findViewByPosition(anchorPosition);
            } else {
                scrollDirection = 1;
                snapView = layoutManager.findViewByPosition(anchorLastPosition);
            }
        }

        // findViewByPosition returns null for items that are not laid out, so a page that is off
        // screen yields no snap here.
        if (snapView == null) {
            return false;
        }

        int[] snapDistance = calculateSnapDistance(layoutManager, snapView);
        if (snapDistance[0] != 0 || snapDistance[1] != 0) {
            this.snapping = true;
            recyclerView.smoothScrollBy(snapDistance[0], snapDistance[1]);
            return true;
        }

        return false;
    }

    /**
     * Calculate the horizontal scroll offset.
     */
    private void snapToTarget() {
        if (recyclerView == null) {
            return;
        }
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        View snapView = findSnapTarget(layoutManager);
        if (snapView == null) {
            return;
        }
        int[] snapDistance = calculateSnapDistance(layoutManager, snapView);
        if (snapDistance[0] != 0 || snapDistance[1] != 0) {
            this.snapping = true;
            recyclerView.smoothScrollBy(snapDistance[0], snapDistance[1]);
        }
    }

    /**
     * Get the target view for apply the horizontal offset. Returns null when the scroll was
     * already started here or there is nothing to snap to.
     */
    private View findSnapTarget(GridLayoutManager layoutManager) {
        OrientationHelper horizontalHelper = getOrientationHelper(layoutManager);
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (firstVisible == RecyclerView.NO_POSITION) {
            return null;
        }
        View firstViewItem = layoutManager.findViewByPosition(firstVisible);
        View lastViewItem = layoutManager.findViewByPosition(lastVisible);
        if (firstViewItem == null) {
            return null;
        }
        int parentCenter = horizontalHelper.getTotalSpace() / 2;
        int firstItemMeasurement = horizontalHelper.getDecoratedMeasurement(firstViewItem);
        // Dragged forward: columnsBehind counts the whole columns passed since the anchor, and
        // diff is the distance scrolled. Example: spanCount 2, anchor 0, first visible 4, item
        // width 100 and its end at 50 give columnsBehind 2 and diff 300 - 50 = 250. With 400 px of
        // space the centre is 200, so the next page is targeted; a diff of 200 or less scrolls
        // back by diff instead.
        if (firstVisible > anchorPosition) {
            int columnsBehind = (firstVisible - anchorPosition) / spanCount;
            int diff = (firstItemMeasurement * (columnsBehind + 1)) - horizontalHelper.getDecoratedEnd(firstViewItem);
            if (diff > parentCenter) {
                scrollDirection = 0;
                return layoutManager.findViewByPosition(anchorPosition + pageSize);
            } else {
                this.snapping = true;
                // The scroll starts here and null is returned, so snapToTarget starts no second
                // scroll.
                recyclerView.smoothScrollBy(-diff, 0);
            }
        } else if (firstVisible < anchorPosition) {
            // Dragged backward: this mirrors the forward case from the right edge, using
            // lastVisible against anchorLastPosition, and aligns the start of the previous page.
            int columnsBehind = (anchorLastPosition - lastVisible) / spanCount;
            int diff = (firstItemMeasurement * (columnsBehind + 1))
                    - (horizontalHelper.getTotalSpace() - horizontalHelper.getDecoratedStart(lastViewItem));
            if (diff > parentCenter) {
                scrollDirection = 0;
                return layoutManager.findViewByPosition(anchorPosition - pageSize);
            } else {
                this.snapping = true;
                recyclerView.smoothScrollBy(diff, 0);
            }
        } else {
            // Nothing moved past the anchor, so the page is realigned by the end of its last item.
            scrollDirection = 1;
            return layoutManager.findViewByPosition(anchorLastPosition);
        }

        return null;
    }

    /**
     * Calculate the horizontal offset taking in count the scroll direction
     */
    private int[] calculateSnapDistance(RecyclerView.LayoutManager layoutManager, View targetView) {
        OrientationHelper helper = getOrientationHelper(layoutManager);
        int snapDistance[] = new int[2];
        // scrollDirection is consumed here and reset to -1, so it does not carry into the next
        // snap. With -1 the distance stays zero and callers start no scroll.
        if (scrollDirection != -1) {
            switch (scrollDirection) {
                case 0:
                    // Example: a decorated start of 350 and a start-after-padding of 40 give a 310
                    // px scroll to the right.
                    snapDistance[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
                    break;
                case 1:
                    snapDistance[0] = helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
                    break;
            }
            scrollDirection = -1;
        }
        return snapDistance;
    }

    /**
     * @param layoutManager LayoutManager associated with {@link #recyclerView}.
     * @return Orientation helper to calculate the scroll direction
     */
    private OrientationHelper getOrientationHelper(RecyclerView.LayoutManager layoutManager) {
        // The helper is built for the layout manager passed on the first call and reused on every
        // later call.
        if (orientationHelper == null) {
            orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return orientationHelper;
    }

    private void attachListeners() throws IllegalStateException {
        // Throws if another fling listener is already installed on the view.
        if (recyclerView.getOnFlingListener() != null) {
            throw new IllegalStateException("An instance of OnFlingListener already set.");
        }
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setOnFlingListener(this);
    }


    private void detachListeners() {
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.setOnFlingListener(null);
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // mScrolled records any horizontal movement since the last idle, and mDragged records that
        // the user started a drag.
        boolean mScrolled = false;
        boolean mDragged = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }

            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE: {
                    // Perform the full scroll
                    if (mScrolled || mDragged) {
                        Log.v("sellforge", "onScrollStateChanged (snap): mScrolled ["+mScrolled+"], mDragged ["+mDragged+"], snapping ["+snapping+"]");
                        mScrolled = false;
                        // An idle that ends a scroll started by this class only clears the flag;
                        // any other idle after movement snaps.
                        if (!snapping) {
                            snapToTarget();
                        } else {
                            snapping = false;
                        }
                    }
                    if (mDragged) {
                        mDragged = false;
                        // This runs after snapToTarget, which still used the anchor from the start
                        // of the drag. The first visible item then becomes the new page start.
                        anchorPosition = layoutManager.findFirstVisibleItemPosition();
                        anchorLastPosition = anchorPosition + pageSize - 1;
                    }
                    break;
                }
                case RecyclerView.SCROLL_STATE_DRAGGING: {
                    if (!mDragged) {
                        mDragged = true;
                        // The anchor is captured only once per drag, so findSnapTarget compares
                        // where the drag began with where it ended.
                        anchorPosition = layoutManager.findFirstVisibleItemPosition();
                        anchorLastPosition = anchorPosition + pageSize - 1;
                    }
                    break;
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dx != 0 && !mScrolled) {
                mScrolled = true;
            }
        }
    };
}
