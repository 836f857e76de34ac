package com.brinerex.sellforge.utils.recycler_selector;

import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps which adapter positions of a list are selected and whether the list is in selection mode,
 * and pushes that state to the row holders it has been given through bindHolder.
 */
public class MultiSelector {
    private static final String SELECTION_POSITIONS = "position";
    private static final String SELECTIONS_STATE = "state";

    /**
     * Keyed by adapter position only; the id arguments play no part in the state.
     */
    private SparseBooleanArray selections = new SparseBooleanArray();
    /**
     * Weak, so recycled holders can be collected. A later bind for the same position replaces the
     * entry.
     */
    private final SparseArray<WeakReference<SelectableHolder>> holders = new SparseArray<>();
    private boolean selectable;

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        refreshAllHolders();
    }

    public boolean isSelectable() {
        return selectable;
    }

    public boolean isSelected(int position, long id) {
        return selections.get(position);
    }

    public void setSelected(SelectableHolder holder, boolean isSelected) {
        setSelected(holder.getAdapterPosition(), holder.getItemId(), isSelected);
    }

    public void setSelected(int position, long id, boolean isSelected) {
        // Deselecting stores false rather than removing the key, which is why getSelectedPositions
        // filters on the value.
        selections.put(position, isSelected);
        refreshHolder(getHolder(position));
    }

    public void clearSelections() {
        selections.clear();
        refreshAllHolders();
    }

    public List<Integer> getSelectedPositions() {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < selections.size(); i++) {
            if (selections.valueAt(i)) {
                positions.add(selections.keyAt(i));
            }
        }
        return positions;
    }

    /** Remembers the holder now showing position and gives it the current state. */
    public void bindHolder(SelectableHolder holder, int position, long id) {
        holders.put(position, new WeakReference<>(holder));
        refreshHolder(holder);
    }

    public boolean tapSelection(SelectableHolder holder) {
        return tapSelection(holder.getAdapterPosition(), holder.getItemId());
    }

    /** In selection mode a tap flips the position and returns true; otherwise it does nothing. */
    public boolean tapSelection(int position, long itemId) {
        if (!selectable) {
            return false;
        }
        setSelected(position, itemId, !isSelected(position, itemId));
        return true;
    }

    public Bundle saveSelectionStates() {
        Bundle information = new Bundle();
        // The cast holds because getSelectedPositions builds an ArrayList.
        information.putIntegerArrayList(SELECTION_POSITIONS, (ArrayList<Integer>) getSelectedPositions());
        information.putBoolean(SELECTIONS_STATE, selectable);
        return information;
    }

    public void restoreSelectionStates(Bundle savedStates) {
        List<Integer> positions = savedStates.getIntegerArrayList(SELECTION_POSITIONS);
        // The selections are replaced, not merged, so positions absent from the bundle become
        // unselected.
        selections = new SparseBooleanArray();
        if (positions != null) {
            for (int position : positions) {
                selections.put(position, true);
            }
        }
        // This comes last so the refresh it triggers pushes the restored selections.
        setSelectable(savedStates.getBoolean(SELECTIONS_STATE));
    }

    private SelectableHolder getHolder(int position) {
        WeakReference<SelectableHolder> ref = holders.get(position);
        return ref == null ? null : ref.get();
    }

    private void refreshAllHolders() {
        for (int i = 0; i < holders.size(); i++) {
            // The reference is null once the holder is collected; refreshHolder skips it.
            refreshHolder(holders.valueAt(i).get());
        }
    }

    private void refreshHolder(SelectableHolder holder) {
        if (holder == null) {
            return;
        }
        holder.setSelectable(selectable);
        // This reads the holder's current position, not the key it was stored under. A holder left
        // under an old key still shows its own row's state.
        holder.setActivated(selections.get(holder.getAdapterPosition()));
    }
}
