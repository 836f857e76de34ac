/*
 * Configures ArrayListAdapter for PreferenceEntry rows. The base class gets the owning list
 * fragment and the selection mode, and this subclass adds only the row layout and the parameter
 * key "preferenceId".
 */
package com.brinerex.sellforge.main.adapters;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.ArrayListAdapter;
import com.brinerex.sellforge.base.dialog.RecyclerListFragment;
import com.brinerex.sellforge.main.models.PreferenceEntry;

public class PreferencesListAdapter extends ArrayListAdapter {
    public static final String TAG = "PreferencesListAdapter";

    public PreferencesListAdapter(RecyclerListFragment listFragment, int selectionMode) {
        super(TAG, PreferenceEntry.class, listFragment, selectionMode);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.list_preferences;
    }

    @Override
    public String getParam() {
        return "preferenceId";
    }
}
