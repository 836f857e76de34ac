package com.brinerex.sellforge.adapters.base;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.adapters.listeners.OnChildClickListener;
import com.brinerex.sellforge.adapters.listeners.OnExpandableRecyclerListener;
import com.brinerex.sellforge.adapters.listeners.OnGroupClickListener;
import com.brinerex.sellforge.adapters.viewholders.base.ChildViewHolder;
import com.brinerex.sellforge.adapters.viewholders.base.GroupViewHolder;
import com.brinerex.sellforge.adapters.viewholders.base.LoadingViewHolder;
import com.brinerex.sellforge.base.database.PagedCursor;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

import java.util.Arrays;

/**
 * Expandable cursor recycler adapter. Adapter lists with nested cursor in it.
 *
 * @param <GVH> {@link GroupViewHolder}
 * @param <CVH> {@link ChildViewHolder}
 */

public abstract class CursorExpandableRecyclerAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter
        implements OnGroupClickListener, OnChildClickListener {

    private Context context;
    private boolean isCursorValid = false;
    private PagedCursor groupCursor = null;
    private SparseArray<PagedCursor> childCursors;
    private int groupIdColumnIndex = -1;
    private String groupIdColumnName;
    private int childIdColumnIndex = -1;
    private String childIdColumnName;
    /**
     * Every entry is at least 1. An expanded group whose child cursor has not finished loading
     * gets one extra row for the load-more indicator. For example, 3 loaded children plus an
     * unfinished load gives 5.
     */
    private int[] groupCounts; // how many rows each group takes, including the group row itself - 1 means the group is collapsed
    /**
     * Must always equal the sum of (groupCounts[i] - 1), so that getItemCount() and resolveRow()
     * agree on the total number of rows.
     */
    private int extraItemCount; // how many extra items (children + loading items) we need compared to a group-only adapter
    private boolean hasSavedState;
    private int[] savedExpandedPositions;
    private int savedExpandedCount;
    private OnExpandableRecyclerListener groupListener;
    private ImageResizer imageResizer;

    public CursorExpandableRecyclerAdapter(Context context, String groupIdColumnName, String childIdColumnName) {
        this.context = context;
        childCursors = new SparseArray<>();
        this.groupIdColumnName = groupIdColumnName;
        this.childIdColumnName = childIdColumnName;
    }

    // returns how many items (group rows + expanded children + loading items) appear before that group starts
    private int countItemsBefore(int groupIndex) {
        int itemsBefore = 0;
        for (int i = 0; i < groupIndex; i++) {
            itemsBefore += groupCounts[i];
        }
        return itemsBefore;
    }

    // returns the group position and whether it is the group itself, loading cursors, or a child (and which child)
    private RowLocation resolveRow(int rawPosition) {
        int position = rawPosition;
        int count = groupCounts.length;
        for (int i = 0; i < count; i++) {
            if (position == 0) {
                // While the group cursor is still loading, the last group's row is shown as a
                // loading row instead of the group.
                if (groupCursor.isLoadCompleted() || i < count - 1) {
                    return new RowLocation(RowLocation.TYPE_GROUP, i, 0);
                } else {
                    return new RowLocation(RowLocation.TYPE_LOAD, i, 0);
                }
            } else if (position < groupCounts[i]) { // if it's the last item and we don't have all the children loaded, we need a load_more signal
                // Assumes a child cursor exists for any group with more than one row, because only
                // setChildCursor and onGroupClick raise a count above 1, and both do so only with
                // a non-null cursor.
                if (!(childCursors.get(i).isLoadCompleted()) && position == (groupCounts[i] - 1)) { // load_more case
                    return new RowLocation(RowLocation.TYPE_LOAD_MORE, i, 0);
                } else {
                    return new RowLocation(RowLocation.TYPE_CHILD, i, position - 1);
                }
            }
            position -= groupCounts[i]; // the position lies beyond this group, so skip all of its rows
        }
        throw new IllegalStateException("Unknown state");
    }


    public Context getContext() {
        return context;
    }

    /**
     * Gets image loader
     *
     * @return asynchronous image resizer
     */
    public ImageResizer getImageLoader() {
        return imageResizer;
    }

    @Override
    public int getItemCount() {
        // Reports no rows until a group cursor has been swapped in.
        if (isCursorValid && groupCursor != null) {
            return groupCursor.getCount() + extraItemCount; // number of items is number of groups + number of currently displayed children
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int rawPosition) {
        return resolveRow(rawPosition).viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!isCursorValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }

        RowLocation location = resolveRow(position);

        switch (location.viewType) {
            case RowLocation.TYPE_CHILD:
                PagedCursor childCursor = childCursors.get(location.groupIndex);
                if (!childCursor.moveToPosition(location.childIndex)) {
                    throw new IllegalStateException("couldn't move child cursor to position " + location.childIndex);
                } else {
                    onBindChildViewHolder((CVH) holder, childCursor, location.childIndex);
                }
                break;
            case RowLocation.TYPE_GROUP:
                if (!groupCursor.moveToPosition(location.groupIndex)) {
                    throw new IllegalStateException("couldn't move cursor to position " + location.groupIndex);
                }
                onBindGroupViewHolder((GVH) holder, groupCursor);
                break;
            case RowLocation.TYPE_LOAD:
                // Binding a loading row is what triggers the next page request, so scrolling a
                // loading row into view drives paging.
                groupCursor.requestNewItems();
                break;
            case RowLocation.TYPE_LOAD_MORE:
                childCursor = childCursors.get(location.groupIndex);
                childCursor.requestNewItems();
                break;
        }
    }

    @Override
    public void onChildClick(int rawPosition) {
        RowLocation targetRow = resolveRow(rawPosition);
        PagedCursor childCursor = childCursors.get(targetRow.groupIndex);
        if (childCursor != null) {
            // Falls back to empty strings when the child cursor lacks "product_code" or "name".
            // The id column is always read.
            int productCodeColumnIndex = childCursor.getColumnIndex("product_code");
            int nameColumnIndex = childCursor.getColumnIndex("name");
            if (!childCursor.moveToPosition(targetRow.childIndex)) {
                throw new IllegalStateException("couldn't move child cursor to position " + targetRow.childIndex);
            } else {
                // groupListener is not null-checked here, so a listener must be set before child
                // rows can be clicked.
                if (productCodeColumnIndex > -1 && nameColumnIndex > -1) {
                    groupListener.onChildClick(childCursor.getLong(childIdColumnIndex),
                            childCursor.getString(productCodeColumnIndex), childCursor.getString(nameColumnIndex));
                } else {
                    groupListener.onChildClick(childCursor.getLong(childIdColumnIndex), "", "");
                }
            }
        }
    }

    @Override
    public void onChildLongClick(int rawPosition) {
        RowLocation targetRow = resolveRow(rawPosition);
        PagedCursor childCursor = childCursors.get(targetRow.groupIndex);
        if (childCursor != null) {
            int productCodeColumnIndex = childCursor.getColumnIndex("product_code");
            int nameColumnIndex = childCursor.getColumnIndex("name");
            if (!childCursor.moveToPosition(targetRow.childIndex)) {
                throw new IllegalStateException("couldn't move child cursor to position " + targetRow.childIndex);
            } else {
                if (productCodeColumnIndex > -1 && nameColumnIndex > -1) {
                    groupListener.onChildLongClick(childCursor.getLong(childIdColumnIndex),
                            childCursor.getString(productCodeColumnIndex), childCursor.getString(nameColumnIndex));
                } else {
                    groupListener.onChildLongClick(childCursor.getLong(childIdColumnIndex), "", "");
                }
            }
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case RowLocation.TYPE_CHILD:
                holder = onCreateChildViewHolder(parent, viewType);
                ((CVH) holder).setOnChildClickListener(this);
                break;
            case RowLocation.TYPE_GROUP:
                holder = onCreateGroupViewHolder(parent, viewType);
                ((GVH) holder).setOnGroupClickListener(this);
                break;
            case RowLocation.TYPE_LOAD:
            case RowLocation.TYPE_LOAD_MORE:
                // Both loading types share one layout and holder, and no click listener is
                // attached to it.
                return new LoadingViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_loading, parent, false));
            default:
                throw new IllegalArgumentException("viewType is not valid");
        }
        return holder;
    }

    @Override
    public void onGroupClick(int rawPosition) {
        RowLocation targetRow = resolveRow(rawPosition);
        // A count above 1 means the group is expanded. Collapsing removes every row after the
        // group, including a load-more row.
        if (groupCounts[targetRow.groupIndex] > 1) {
            // collapse this group
            int itemsToRemove = groupCounts[targetRow.groupIndex] - 1;
            extraItemCount -= itemsToRemove;
            groupCounts[targetRow.groupIndex] = 1;

            // send notification before the items are removed from the list
            if (groupListener != null) {
                if (!groupCursor.moveToPosition(targetRow.groupIndex)) {
                    throw new IllegalStateException("couldn't move cursor to position " + targetRow.groupIndex);
                }
                groupListener.onGroupCollapsed(groupCursor.getLong(groupIdColumnIndex), targetRow.groupIndex);
            }

            // remove these items from the list
            notifyItemRangeRemoved(rawPosition + 1, itemsToRemove);
        } else {
            PagedCursor childCursor = childCursors.get(targetRow.groupIndex);
            if (childCursor != null) {
                // When the cursor is incomplete, the group count also includes the load-more row,
                // and that row is announced as inserted too.
                int itemsToAdd = childCursor.getCount();

                extraItemCount += itemsToAdd;
                // groupCursor.getCount() stays the same
                groupCounts[targetRow.groupIndex] = itemsToAdd + 1;
                if (!childCursor.isLoadCompleted()) {
                    extraItemCount++;
                    groupCounts[targetRow.groupIndex]++;
                }

                if (groupListener != null) {
                    if (!groupCursor.moveToPosition(targetRow.groupIndex)) {
                        throw new IllegalStateException("couldn't move cursor to position " + targetRow.groupIndex);
                    }
                    groupListener.onGroupExpanded(groupCursor.getLong(groupIdColumnIndex), targetRow.groupIndex, false);
                }

                // add these items to the list
                notifyItemRangeInserted(rawPosition + 1, groupCounts[targetRow.groupIndex] - 1);
            } else {
                // Without a child cursor, nothing changes in the list. The listener is told with
                // putInQueue true so that it can load the children, which later arrive through
                // setChildCursor.
                if (groupListener != null) {
                    if (!groupCursor.moveToPosition(targetRow.groupIndex)) {
                        throw new IllegalStateException("couldn't move cursor to position " + targetRow.groupIndex);
                    }
                    groupListener.onGroupExpanded(groupCursor.getLong(groupIdColumnIndex), targetRow.groupIndex, true);
                }
            }
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null
                && savedInstanceState.containsKey("cursor_expandable_recyclerview_adapter_expanded_positions")
                && savedInstanceState.containsKey("cursor_expandable_recyclerview_adapter_expanded_count")) {
            hasSavedState = true;
            savedExpandedPositions = savedInstanceState.getIntArray("cursor_expandable_recyclerview_adapter_expanded_positions");
            savedExpandedCount = savedInstanceState.getInt("cursor_expandable_recyclerview_adapter_expanded_count");
        }
    }


    public void onSaveInstanceState(Bundle outState) {
        // Saves the row count of each group, including load-more rows, together with the extra-row
        // total, so that swapCursor can restore expansion without recomputing it.
        outState.putIntArray("cursor_expandable_recyclerview_adapter_expanded_positions", this.groupCounts);
        outState.putInt("cursor_expandable_recyclerview_adapter_expanded_count", this.extraItemCount);
    }

    /**
     * Sets child cursor.
     *
     * @param groupIndex  position of group.
     * @param childCursor child cursor.
     */
    public void setChildCursor(int groupIndex, PagedCursor childCursor) {
        if (childCursor != null) {
            // The +1 and -1 cancel, so this is the first row after the group's current last row.
            // For example, with 5 rows before and groupCounts 4, it is 9, and row 8 is the old
            // last row, which is the load-more row when one was shown.
            int positionStart = countItemsBefore(groupIndex) + 1 /* group itself isn't included */ + groupCounts[groupIndex] - 1 /* the group itself is included */;
            // This is the net change in the number of rows shown under the group, counting a
            // load-more row on either side.
            int countChange = childCursor.getCount() + (childCursor.isLoadCompleted() ? 0 : 1) - (groupCounts[groupIndex] - 1);
            boolean serverSendSignal = false;
            if (groupCounts[groupIndex] > 1) {
                serverSendSignal = true; // we already have some items, so the old "load more" row has to be removed or reused
            }
            // A single column index is kept for all child cursors, so every child cursor must use
            // the same layout for childIdColumnName.
            childIdColumnIndex = childCursor.getColumnIndexOrThrow(childIdColumnName);
            childCursors.put(groupIndex, childCursor);
            // Removes the group's old contribution before adding the new one, which keeps
            // extraItemCount equal to the sum of (groupCounts - 1).
            extraItemCount -= (groupCounts[groupIndex] - 1);
            groupCounts[groupIndex] = childCursor.getCount() + 1;
            extraItemCount += (groupCounts[groupIndex] - 1); // group itself contributes to groupCounts[groupIndex] but not to extraItemCount (see getItemCount())
            if (!childCursor.isLoadCompleted()) {
                extraItemCount++;
                groupCounts[groupIndex]++;
            }
            if (serverSendSignal) {
                if (countChange < 0) {
                    // When rows are lost, the old last rows are dropped. Otherwise the old last row
                    // stays and is rebound as whatever row now occupies that position.
                    notifyItemRangeRemoved(positionStart + countChange, -countChange); // remove old load indicator
                } else {
                    notifyItemChanged(positionStart - 1); // reuse old load indicator by changing
                }
            }
            if (countChange > 0) {
                notifyItemRangeInserted(positionStart, countChange);
            }
        } else {
            // Forgets the cursor and collapses the group, since its rows can no longer be shown.
            childCursors.remove(groupIndex);
            if (groupCounts[groupIndex] > 1) {
                int itemsToRemove = groupCounts[groupIndex] - 1;
                extraItemCount -= itemsToRemove;
                groupCounts[groupIndex] = 1;
                notifyItemRangeRemoved(countItemsBefore(groupIndex) + 1, itemsToRemove);
            }
        }
    }

    /**
     * Sets image loader
     *
     * @param imageLoader asynchronous image resizer
     */
    public void setImageLoader(ImageResizer imageLoader) {
        this.imageResizer = imageLoader;
    }

    /**
     * Sets listener of group and child expanding.
     *
     * @param listener {@link OnExpandableRecyclerListener}.
     */
    public void setOnGroupExpandCollapseListener(OnExpandableRecyclerListener listener) {
        this.groupListener = listener;
    }

    /**
     * Swaps cursor with the old one.
     *
     * @param newCursor new cursor.
     * @return old cursor that has been changed with the new one.
     */
    public Cursor swapCursor(PagedCursor newCursor) {
        // Also returns early when both cursors are null, so oldCursor is never null in the
        // null-cursor branch below.
        if (newCursor == groupCursor) {
            return null;
        }
        Cursor oldCursor = groupCursor;
        groupCursor = newCursor;
        if (newCursor != null) {
            groupIdColumnIndex = groupCursor.getColumnIndexOrThrow(groupIdColumnName);
            isCursorValid = true;
            // Saved counts are applied only once, on the first swap after onRestoreInstanceState,
            // and are cleared below. They assume the new cursor has the same groups as the cursor
            // they were saved from.
            if (hasSavedState) {
                groupCounts = savedExpandedPositions;
                extraItemCount = savedExpandedCount;
                // Groups without a loaded child cursor start collapsed.
                for (int i = 0; i < groupCounts.length; i++) {
                    if (groupCounts[i] > 1 && childCursors.get(i) == null) {
                        extraItemCount -= groupCounts[i] - 1;
                        groupCounts[i] = 1;
                    }
                }
            } else {
                groupCounts = new int[groupCursor.getCount()];
                extraItemCount = 0;
                childCursors.clear();
                // Every group starts collapsed, which means one row per group and no extra rows.
                Arrays.fill(groupCounts, 1); // default to only items for groups, until child cursors get there
            }
            notifyDataSetChanged();
        } else {
            groupIdColumnIndex = -1;
            isCursorValid = false;
            groupCounts = new int[0];
            // Uses the old cursor's group count plus any expanded child and loading rows.
            notifyItemRangeRemoved(0, oldCursor.getCount() + extraItemCount);
            extraItemCount = 0;
        }
        hasSavedState = false;
        savedExpandedPositions = null;
        savedExpandedCount = 0;
        return oldCursor;
    }

    /**
     * Overloading that binds a group view in a group row to a ViewHolder.
     *
     * @param holder {@link GroupViewHolder}.
     * @param cursor data cursor.
     */
    public abstract void onBindGroupViewHolder(GVH holder, PagedCursor cursor);

    /**
     * Overloading that binds a child view in a group row to a ViewHolder.
     *
     * @param holder {@link ChildViewHolder}.
     * @param cursor data cursor.
     */
    public abstract void onBindChildViewHolder(CVH holder, PagedCursor cursor, int childPosition);

    /**
     * Overloading that creates a {@link GroupViewHolder} and returns it.
     *
     * @param parent   view's parent.
     * @param viewType view type.
     * @return new {@link GroupViewHolder}.
     */
    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    /**
     * Overloading that creates a {@link ChildViewHolder} and returns it.
     *
     * @param parent   view's parent.
     * @param viewType view type.
     * @return new {@link ChildViewHolder}.
     */

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    /**
     * View type constants are returned directly from getItemViewType. childIndex is meaningful
     * only for TYPE_CHILD.
     */
    private class RowLocation {

        static final int TYPE_CHILD = 1;
        static final int TYPE_GROUP = 0;
        static final int TYPE_LOAD = 2;
        static final int TYPE_LOAD_MORE = 3;
        public int viewType;
        private int groupIndex;
        private int childIndex;

        private RowLocation(int viewType, int groupIndex, int childIndex) {
            this.viewType = viewType;
            this.groupIndex = groupIndex;
            this.childIndex = childIndex;
        }

    }
}
