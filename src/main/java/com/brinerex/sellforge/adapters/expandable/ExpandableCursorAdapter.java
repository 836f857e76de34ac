/*
 * Shows a main ResultCursor of group rows in a RecyclerView, where each group can expand to show
 * rows from its own child cursor, with loading rows that trigger paging. expandedPositions holds,
 * per group, the number of flat rows it occupies: 1 for the group row plus its visible child and
 * loading rows. expandedCount is the sum of those extras. getFlatPosition walks the array to turn
 * an adapter position into a row type, group index and child index. swapCursor must supply the
 * main cursor before anything binds, setChildCursor attaches a group's children, and onSelected
 * toggles expansion while reporting to the DocumentChangeListener. Saved expansion state is
 * reapplied on the next swapCursor only when the group count matches.
 */
package com.brinerex.sellforge.adapters.expandable;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.listeners.DocumentChangeListener;
import com.brinerex.sellforge.listeners.ItemClickListener;
import com.brinerex.sellforge.listeners.SelectionListener;
import com.brinerex.sellforge.adapters.viewholders.ClickableViewHolder;
import com.brinerex.sellforge.adapters.viewholders.PlainViewHolder;
import com.brinerex.sellforge.adapters.viewholders.SelectableViewHolder;
import com.brinerex.sellforge.base.database.ResultCursor;
import com.brinerex.sellforge.utils.images.ImageSource;

import java.util.Arrays;

/**
 * Subclasses create and bind the group and child holders; this class handles flattening, click
 * routing and loading rows.
 */
public abstract class ExpandableCursorAdapter<GVH extends ClickableViewHolder, CVH extends SelectableViewHolder>
        extends RecyclerView.Adapter implements ItemClickListener, SelectionListener {
    private ImageSource imageSource;
    private SparseArray<ResultCursor> childCursors;
    private Context context;
    /**
     * False until swapCursor receives a non-null cursor; while false, getItemCount reports 0 and
     * onBindViewHolder throws.
     */
    private boolean cursorValid = false;
    private ResultCursor cursor = null;

    private DocumentChangeListener documentChangeListener;

    /**
     * Resolved from groupIdColumnName in swapCursor and used to read a group's id before calling
     * the listener.
     */
    private int groupIdColumn = -1;
    private String groupIdColumnName;

    private String childIdColumnName;
    /**
     * Set from the most recent setChildCursor call and then used for every group's child cursor,
     * so all child cursors must share the same column layout.
     */
    private int childIdColumn = -1;

    /**
     * A collapsed group holds 1. A group showing 3 children whose cursor can still load more holds
     * 1 + 3 + 1 = 5. The array is replaced whenever the main cursor changes.
     */
    private int[] expandedPositions;
    private int expandedCount;

    /**
     * Set by onRestoreInstanceState; the next swapCursor either applies savedPositions and
     * savedCount or discards them, then clears all three.
     */
    private boolean restoring;
    private int[] savedPositions;
    private int savedCount;

    public ExpandableCursorAdapter(Context context, String groupIdColumnName, String childIdColumnName) {
        this.context = context;
        this.childCursors = new SparseArray<>();
        this.groupIdColumnName = groupIdColumnName;
        this.childIdColumnName = childIdColumnName;
    }

    public abstract GVH createGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH createChildViewHolder(ViewGroup parent, int viewType);

    public abstract void bindGroupViewHolder(GVH holder, ResultCursor groupCursor);

    public abstract void bindChildViewHolder(CVH holder, ResultCursor childCursor, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // View types come from getItemViewType. Group and child holders get this adapter as their
        // listener so their clicks reach the adapter's callbacks. Both loading types share one
        // plain layout.
        switch (type) {
            case 0: {
                GVH holder = createGroupViewHolder(parent, type);
                holder.setClickListener(this);
                return holder;
            }
            case 1: {
                CVH holder = createChildViewHolder(parent, type);
                holder.setItemListener(this);
                return holder;
            }
            case 2:
            case 3: {
                return new PlainViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_loading, parent, false));
            }
            default:
                throw new IllegalArgumentException("viewType is not valid");
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding before a cursor is swapped in is treated as an error rather than an empty bind.
        if (!cursorValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }

        FlatPosition flatPosition = getFlatPosition(position);
        switch (flatPosition.type) {
            // Each group row maps to the main cursor row with the same index.
            case 0:
                if (!cursor.moveToPosition(flatPosition.group)) {
                    throw new IllegalStateException("couldn't move cursor to position " + flatPosition.group);
                }

                bindGroupViewHolder((GVH) holder, cursor);
                break;

            case 1:
                // Type 1 is produced only when the group has a child cursor, so this lookup is not
                // null here.
                ResultCursor childCursor = childCursors.get(flatPosition.group);
                if (!childCursor.moveToPosition(flatPosition.child)) {
                    throw new IllegalStateException("couldn't move child cursor to position " + flatPosition.child);
                }

                bindChildViewHolder((CVH) holder, childCursor, flatPosition.child);
                break;

            // Binding a loading row is what asks the cursor for its next page; nothing is bound
            // into the plain holder.
            case 2:
                cursor.loadMore();
                break;

            // A child loading row also appears while no child cursor is set, so the null check is
            // needed here.
            case 3:
                childCursor = childCursors.get(flatPosition.group);
                if (childCursor != null) {
                    childCursor.loadMore();
                }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getFlatPosition(position).type;
    }

    @Override
    public int getItemCount() {
        // Group rows plus all extra slots of expanded groups; for example, 10 groups with one
        // group at 5 slots gives 10 + 4 = 14.
        if (!cursorValid || cursor == null) {
            return 0;
        }

        return cursor.getCount() + expandedCount;
    }

    @Override
    public void onSelected(int position) {
        FlatPosition flatPosition = getFlatPosition(position);

        // More than one slot means the group is expanded. Collapsing removes every slot after the
        // group row; for example, 5 slots removes 4 rows starting at position + 1.
        if (expandedPositions[flatPosition.group] > 1) {
            // shrink items
            int shrinkCount = expandedPositions[flatPosition.group] - 1;
            expandedCount -= shrinkCount;
            expandedPositions[flatPosition.group] = 1;
            if (documentChangeListener != null) {
                // The listener gets the group's id from the main cursor together with the group
                // index.
                if (!cursor.moveToPosition(flatPosition.group)) {
                    throw new IllegalStateException("couldn't move cursor to position " + flatPosition.group);
                }
                long  _id = cursor.getLong(groupIdColumn);
                documentChangeListener.onQuantityChanged(_id, flatPosition.group);
            }
            notifyItemRangeRemoved(position + 1, shrinkCount);
        } else {
            // expand items
            ResultCursor childCursor = childCursors.get(flatPosition.group);
            if (childCursor != null) {
                int childCount = childCursor.getCount();
                expandedCount += childCount;

                expandedPositions[flatPosition.group] = childCount + 1;
                if (!childCursor.isFullyLoaded()) {
                    expandedCount++;
                    expandedPositions[flatPosition.group]++;
                }

                if (documentChangeListener != null) {
                    if (!cursor.moveToPosition(flatPosition.group)) {
                        throw new IllegalStateException("couldn't move cursor to position " + flatPosition.group);
                    }
                    long  _id = cursor.getLong(groupIdColumn);
                    documentChangeListener.onQuantityChangedWithFlag(_id, flatPosition.group, false);
                }
                // The extra loading row counted above is included in this insert notification.
                notifyItemRangeInserted(position + 1, expandedPositions[flatPosition.group] - 1);
            } else if (documentChangeListener != null) {
                if (!cursor.moveToPosition(flatPosition.group)) {
                    throw new IllegalStateException("couldn't move cursor to position " + flatPosition.group);
                }
                long  _id = cursor.getLong(groupIdColumn);
                documentChangeListener.onQuantityChangedWithFlag(_id, flatPosition.group, true);
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // Maps the position to a group and child and reports that child's id. The product_code and
        // name columns are passed only when both exist; otherwise empty strings are passed. The
        // listener must already be set, because it is called without a null check.
        FlatPosition flatPosition = getFlatPosition(position);
        ResultCursor childCursor = childCursors.get(flatPosition.group);
        if (childCursor != null) {
            int productCode_column = childCursor.getColumnIndex("product_code");
            int note_column = childCursor.getColumnIndex("name");

            if (!childCursor.moveToPosition(flatPosition.child)) {
                throw new IllegalStateException("couldn't move child cursor to position " + flatPosition.child);
            }

            if ((productCode_column > -1) && (note_column > -1)) {
                documentChangeListener.onNoteChanged(childCursor.getLong(childIdColumn),
                                                     childCursor.getString(productCode_column),
                                                     childCursor.getString(note_column));
            } else {
                documentChangeListener.onNoteChanged(childCursor.getLong(childIdColumn),
                                                     "",
                                                     "");
            }
        }
    }

    @Override
    public void onItemLongClick(int position) {
        // Same lookup as onItemClick, but the result is reported through onNoteSaved.
        FlatPosition flatPosition = getFlatPosition(position);
        ResultCursor childCursor = childCursors.get(flatPosition.group);
        if (childCursor != null) {
            int productCode_column = childCursor.getColumnIndex("product_code");
            int note_column = childCursor.getColumnIndex("name");

            if (!childCursor.moveToPosition(flatPosition.child)) {
                throw new IllegalStateException("couldn't move child cursor to position " + flatPosition.child);
            }

            if ((productCode_column > -1) && (note_column > -1)) {
                documentChangeListener.onNoteSaved(childCursor.getLong(childIdColumn),
                                                   childCursor.getString(productCode_column),
                                                   childCursor.getString(note_column));
            } else {
                documentChangeListener.onNoteSaved(childCursor.getLong(childIdColumn),
                                                   "",
                                                   "");
            }
        }
    }

    private ExpandableCursorAdapter<GVH, CVH>.FlatPosition getFlatPosition(int position) {
        // Consumes each group's slot count from position until the position falls inside a group.
        // With slots {1, 4, 1}, position 3 becomes 2 after group 0, and 2 < 4 puts it in group 1
        // as child index 1.
        int cursorItemCount = expandedPositions.length;
        for (int i = 0; i < cursorItemCount; i++) {
            if (position == 0) {
                // The last group row is a loading row when the main cursor is not fully loaded.
                if (cursor.isFullyLoaded() || i < cursorItemCount - 1) {
                    return new FlatPosition(0, i, 0);
                } else {
                    return new FlatPosition(2, i, 0);
                }
            } else if (position < expandedPositions[i]) {
                // The last slot of an expanded group is its loading row when the child cursor
                // still has more to fetch; every slot is a loading row while no child cursor is set.
                ResultCursor childCursor = childCursors.get(i);
                if (childCursor == null
                        || (!childCursor.isFullyLoaded() && position == expandedPositions[i] - 1)) {
                    return new FlatPosition(3, i, 0);
                }

                return new FlatPosition(1, i, position - 1);
            } else {
                position -= expandedPositions[i];
            }
        }

        // Positions beyond the total of all slots throw, so callers must stay within getItemCount.
        throw new IllegalStateException("Unknown state");
    }

    public void setChildCursor(int group, ResultCursor cursor) {
        if (cursor != null) {
            // start is the flat index just past the group's current last slot.
            int start = flatIndexOfGroup(group) + expandedPositions[group];
            // added is the net change in slots. A collapsed group given 3 rows with more to load
            // gets 3 + 1 - 1 + 1 = 4. A group that had 5 slots and is given 2 fully loaded rows
            // gets 2 + 0 - 5 + 1 = -2.
            int added = cursor.getCount() + (cursor.isFullyLoaded() ? 0 : 1) - expandedPositions[group] + 1;
            boolean removedLoader = false;
            // If the group already showed rows, the old last row at start - 1 is reported as
            // changed and the remaining difference as inserted.
            if (expandedPositions[group] > 1) {
                removedLoader = true;
            }

            childIdColumn = cursor.getColumnIndexOrThrow(childIdColumnName);
            childCursors.put(group, cursor);

            // The old extras are subtracted and the new ones added, so expandedCount stays equal
            // to the sum of (slots - 1) over all groups.
            expandedCount -= expandedPositions[group] - 1;
            expandedPositions[group] = cursor.getCount() + 1;
            expandedCount += expandedPositions[group] - 1;

            if (!cursor.isFullyLoaded()) {
                expandedCount++;
                expandedPositions[group]++;
            }

            if (removedLoader) {
                if (added < 0) {
                    notifyItemRemoved(start - 1);
                } else {
                    notifyItemChanged(start - 1);
                }
            }

            if (added > 0) {
                notifyItemRangeInserted(start, added);
            }
        } else {
            // Removing a child cursor keeps the group's slot count, so its slots then resolve as
            // child loading rows in getFlatPosition.
            childCursors.remove(group);
        }
    }

    public Cursor swapCursor(ResultCursor newCursor) {
        ResultCursor oldCursor = cursor;
        // Passing the current cursor returns null without notifying; otherwise the previous cursor
        // is returned.
        if (newCursor == oldCursor) {
            return null;
        }

        cursor = newCursor;

        if (newCursor != null) {
            groupIdColumn = newCursor.getColumnIndexOrThrow(groupIdColumnName);
            cursorValid = true;

            if (restoring && savedPositions != null && savedPositions.length == newCursor.getCount()) {
                // The saved array is used only when its length matches the new cursor's group
                // count, so getFlatPosition walks the right number of groups.
                expandedPositions = savedPositions;
                expandedCount = savedCount;
            } else {
                // A cursor without matching saved state collapses every group to 1 slot and drops
                // all child cursors.
                expandedPositions = new int[cursor.getCount()];
                expandedCount = 0;
                childCursors.clear();
                Arrays.fill(expandedPositions, 1);
            }

            notifyDataSetChanged();
        } else {
            groupIdColumn = -1;
            cursorValid = false;
            expandedPositions = new int[0];
            // oldCursor is not null here, because the case where both cursors are null already
            // returned above.
            notifyItemRangeRemoved(0, oldCursor.getCount() + expandedCount);
        }

        // Saved state applies to one swap only, whether it was used or not.
        restoring = false;
        savedPositions = null;
        savedCount = 0;

        return oldCursor;
    }

    public void setDocumentChangeListener(DocumentChangeListener documentChangeListener) {
        this.documentChangeListener = documentChangeListener;
    }

    public void setImageSource(ImageSource imageSource) {
        this.imageSource = imageSource;
    }

    public ImageSource getImageSource() { return imageSource; }

    public Context getContext() {
        return context;
    }

    private int flatIndexOfGroup(int group) {
        // Sums the slots of all earlier groups; for example, slots {1, 4, 1} give 5 for group 2.
        int out = 0;
        for (int i = 0; i < group; i++) {
            out += expandedPositions[i];
        }

        return out;
    }

    /**
     * Only slot counts are saved. Child cursors are not, so a restored expanded group shows
     * loading rows until setChildCursor supplies its cursor again.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putIntArray("cursor_expandable_recyclerview_adapter_expanded_positions", expandedPositions);
        outState.putInt("cursor_expandable_recyclerview_adapter_expanded_count", expandedCount);
    }

    /**
     * Missing or incomplete state is ignored; otherwise the values wait for the next swapCursor.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null
                || !savedInstanceState.containsKey("cursor_expandable_recyclerview_adapter_expanded_positions")
                || !savedInstanceState.containsKey("cursor_expandable_recyclerview_adapter_expanded_count")) {
            return;
        }

        restoring = true;
        savedPositions = savedInstanceState.getIntArray("cursor_expandable_recyclerview_adapter_expanded_positions");
        savedCount = savedInstanceState.getInt("cursor_expandable_recyclerview_adapter_expanded_count");
    }

    // type: 0 group row, 1 child row, 2 group loading row, 3 child loading row
    private class FlatPosition {
        /**
         * type follows the codes above. child is the index within the group's child cursor and is
         * 0 for group and loading rows.
         */
        public int type;
        private int group;
        private int child;

        private FlatPosition(int type, int group, int child) {
            this.type = type;
            this.group = group;
            this.child = child;
        }
    }
}
