/*
 * Configures ArrayListAdapter for PreferenceOptionEntry rows. The base class gets the owning list
 * fragment and the selection mode, and this subclass adds only the row layout and the parameter
 * key "preferenceOption".
 */
package com.brinerex.sellforge.main.adapters;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.ArrayListAdapter;
import com.brinerex.sellforge.base.dialog.RecyclerListFragment;
import com.brinerex.sellforge.main.models.PreferenceOptionEntry;

public class PreferenceOptionsListAdapter extends ArrayListAdapter {
    public static final String TAG = "PreferenceOptionsListAdapter";

    public PreferenceOptionsListAdapter(RecyclerListFragment listFragment, int selectionMode) {
        super(TAG, PreferenceOptionEntry.class, listFragment, selectionMode);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.list_preference_options;
    }

    @Override
    public String getParam() {
        return "preferenceOption";
    }
}
