package com.brinerex.sellforge.base.dialog;

import android.os.Bundle;

import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.utils.SelectionManager;

import java.util.List;

/**
 * Keeps list selection state across recreation by saving the SelectionManager settings and
 * selected items.
 */
public abstract class SelectorFragment extends BaseFragment2 {

    private SelectionManager selection;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("selectedItems", selection.saveState());
        outState.putBoolean("isMultiselect", selection.isMultiselect());
        outState.putBoolean("isSelectable", selection.isSelectable());
        outState.putBoolean("isUnselectable", selection.isUnselectable());
    }

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        // Assumes a non-null bundle; defaults give a selectable, single-select list that cannot be
        // unselected.
        Bundle selectedItems = savedInstanceState.getBundle("selectedItems");
        boolean isMultiselect = savedInstanceState.getBoolean("isMultiselect", false);
        boolean isSelectable  = savedInstanceState.getBoolean("isSelectable",  true);
        boolean isUnselectable = savedInstanceState.getBoolean("isUnselectable", false);

        selection = new SelectionManager(isSelectable, isUnselectable);

        // Multiselect is only restored together with saved items; without them it keeps the
        // manager's default.
        if(selectedItems != null) {
            selection.setMultiselect(isMultiselect);
            selection.restoreState(selectedItems);
        }
    }

    /**
     * Obtenemos la clase adaptadora que controla la lista
     */
    protected abstract RecyclerListAdapter getAdapter();

    public SelectionManager getSelection() {
        return selection;
    }

    /**
     * Conocer el número de items seleccionados
     */
    public int getSelectedCount() {
        return selection.getSelectedIds().size();
    }

    public List<Integer> getSelectedIds() {
        return selection.getSelectedIds();
    }

    /**
     * Si sólo hay 1 item seleccionado, devolvemos su position
     */
    protected int getSingleSelectedId() {
        List<Integer> ids = selection.getSelectedIds();
        return ids.size() == 1 ? ids.get(0) : -1;
    }

    /**
     * Maps selected positions to adapter item ids, in the order the selection returns them.
     */
    public long[] getSelectedItemIds() {
        RecyclerListAdapter adapter = getAdapter();
        long[] ids = new long[selection.getSelectedIds().size()];

        int i = 0;
        for(int id : selection.getSelectedIds()) {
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
            // Items with id -1 are skipped, so they never become selected.
            if(id == -1) {
                continue;
            }
            selection.select(i, id, true);
        }
    }

    public void clearSelection() {
        // Null check allows calling this before onPrepare has run.
        if(selection != null) {
            selection.clear();
            selection.setMultiselect(false);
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
