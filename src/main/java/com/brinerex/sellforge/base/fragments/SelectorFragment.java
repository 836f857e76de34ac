/*
 * Keeps a FlexibleSelector for a subclass's list, and the subclass supplies the adapter through
 * getAdapter so that selected positions can be turned into item ids. setupInnerVars builds the
 * selector from saved state, and onSaveInstanceState writes its selections and flags back.
 * setupInnerVars must therefore run before any method here other than clearSelection, which checks
 * for a missing selector.
 */
package com.brinerex.sellforge.base.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.utils.FlexibleSelector;

import java.util.List;

/*
   Base fragment implementing item selection. Selection states are saved in
   onSaveInstanceState() and restored in setupInnerVars().
 */
abstract public class SelectorFragment extends NavigateFragment {
    public static final String TAG = "SelectorFragment";
    private FlexibleSelector selector;

    public void clearSelection() {
        if (selector != null) {
            selector.clearSelections();
            // Clearing also returns the selector to single-select mode, so the next selection
            // starts with one row at a time.
            selector.setMultiSelect(false);
        }
    }

    public int getSelectedCount() {
        return selector.getSelectedPositions().size();
    }

    public long[] getSelectedIds() {
        RecyclerListAdapter adapter = getAdapter();
        // Ids follow the order of getSelectedPositions; for positions [3, 7] the result holds the
        // ids of rows 3 and 7.
        long[] selectedIds = new long[selector.getSelectedPositions().size()];
        int i = 0;
        for (int pos : selector.getSelectedPositions())
            selectedIds[i++] = adapter.getItemId(pos);
        return selectedIds;
    }

    /**
     * @see #getSelectedPositions()
     * @return selected position or -1 if there were none or were more than 1 selection
     */
    protected int getSelectedPosition() {
        List<Integer> positions = selector.getSelectedPositions();
        return (positions.size() == 1) ? positions.get(0) : -1;
    }

    public List<Integer> getSelectedPositions() {
        return selector.getSelectedPositions();
    }

    public FlexibleSelector getSelector() {
        return selector;
    }

    @Override
    public int getNavigateIcon() {
        return 2;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle savedState) {
        super.onSaveInstanceState(savedState);
        savedState.putBundle("selectedItems", selector.saveSelectionStates());
        savedState.putBoolean("isMultiselect",  selector.isMultiSelect());
        savedState.putBoolean("isSelectable",   selector.isSelectable());
        savedState.putBoolean("isUnselectable", selector.isUnselectable());
    }

    public void selectAll() {
        RecyclerListAdapter adapter = getAdapter();
        // Uses getCount, not getItemCount, and skips rows whose id is -1, so this method does not
        // select those rows.
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            long id = adapter.getItemId(i);
            if (id != -1L)
                selector.setSelected(i, id, true);
        }
    }

    @Override
    protected void setupInnerVars(@NonNull Bundle savedState) {
        Bundle itemStates = savedState.getBundle("selectedItems");
        boolean isMultiselect  = savedState.getBoolean("isMultiselect" , false);
        boolean isSelectable   = savedState.getBoolean("isSelectable"  , true);
        boolean isUnselectable = savedState.getBoolean("isUnselectable", false);

        // When keys are absent the defaults are selectable, not unselectable and single-select.
        // The multi-select flag is applied only when saved item states exist, so on a first start
        // the selector keeps its own initial mode.
        selector = new FlexibleSelector(isSelectable, isUnselectable);
        if (itemStates != null) {
            selector.setMultiSelect(isMultiselect);
            selector.restoreSelectionStates(itemStates);
        }
    }

    abstract protected RecyclerListAdapter getAdapter();

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
