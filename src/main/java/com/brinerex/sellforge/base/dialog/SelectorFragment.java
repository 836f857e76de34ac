/*
 * Keeps a FlexibleSelector holding which list positions are selected, and writes its state into
 * the saved-instance Bundle so it survives recreation. onPrepare builds the selector from that
 * Bundle, and every other method reads it, so onPrepare must run before them. Subclasses supply
 * the list's RecyclerListAdapter through getAdapter, which is used to turn selected positions into
 * item ids and to select every row.
 */
package com.brinerex.sellforge.base.dialog;

import android.os.Bundle;

import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.utils.FlexibleSelector;

import java.util.List;

public abstract class SelectorFragment extends BaseFragment2 {

    /**
     * Null until onPrepare runs. clearSelection is the only method that checks for null.
     */
    private FlexibleSelector selection;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The four keys written here are the ones onPrepare reads back. Renaming one on only one
        // side silently resets that setting to its default.
        outState.putBundle("selectedItems", selection.saveSelectionStates());
        outState.putBoolean("isMultiselect", selection.isMultiSelect());
        outState.putBoolean("isSelectable", selection.isSelectable());
        outState.putBoolean("isUnselectable", selection.isUnselectable());
    }

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        // savedInstanceState is dereferenced without a check, so callers must pass a non-null
        // Bundle.
        Bundle selectedItems = savedInstanceState.getBundle("selectedItems");
        boolean isMultiselect = savedInstanceState.getBoolean("isMultiselect", false);
        // Defaults when a key is absent: single-select, selectable, not unselectable.
        boolean isSelectable  = savedInstanceState.getBoolean("isSelectable",  true);
        boolean isUnselectable = savedInstanceState.getBoolean("isUnselectable", false);

        selection = new FlexibleSelector(isSelectable, isUnselectable);

        // The multi-select flag is applied only when saved selections exist. A Bundle without
        // "selectedItems" leaves the selector in its default mode, even if "isMultiselect" was
        // true.
        if(selectedItems != null) {
            selection.setMultiSelect(isMultiselect);
            selection.restoreSelectionStates(selectedItems);
        }
    }

    /**
     * Obtenemos la clase adaptadora que controla la lista
     */
    protected abstract RecyclerListAdapter getAdapter();

    public FlexibleSelector getSelection() {
        return selection;
    }

    /**
     * Conocer el número de items seleccionados
     */
    public int getSelectedCount() {
        return selection.getSelectedPositions().size();
    }

    /**
     * Despite the name, these values are list positions, the same ones getSelectedCount counts.
     */
    public List<Integer> getSelectedIds() {
        return selection.getSelectedPositions();
    }

    /**
     * Si sólo hay 1 item seleccionado, devolvemos su position
     */
    protected int getSingleSelectedId() {
        List<Integer> ids = selection.getSelectedPositions();
        // For example, selected positions [3] give 3, while [] or [1, 4] give -1.
        return ids.size() == 1 ? ids.get(0) : -1;
    }

    /**
     * Builds an array sized to the selection and fills it in the selector's position order. Each
     * slot holds the adapter's item id for that position, so positions [0, 2] yield {getItemId(0),
     * getItemId(2)}.
     */
    public long[] getSelectedItemIds() {
        RecyclerListAdapter adapter = getAdapter();
        long[] ids = new long[selection.getSelectedPositions().size()];

        int i = 0;
        for(int id : selection.getSelectedPositions()) {
            ids[i] = adapter.getItemId(id);
            i++;
        }
        return ids;
    }

    public void selectAll() {
        RecyclerListAdapter adapter = getAdapter();
        int count = adapter.getCount();
        for(int i = 0; i < count; i++) {
            long id = adapter.getItemId(i);
            // Rows whose adapter id is -1 are skipped, so they are never marked selected.
            if(id == -1) {
                continue;
            }
            selection.setSelected(i, id, true);
        }
    }

    public void clearSelection() {
        if(selection != null) {
            selection.clearSelections();
            // Clearing also drops back to single-select mode.
            selection.setMultiSelect(false);
        }
    }

    @Override
    public String getTitle() {
        return "SelectorFragment";
    }

    @Override
    public int getLayoutId() {
        return 2;
    }
}
