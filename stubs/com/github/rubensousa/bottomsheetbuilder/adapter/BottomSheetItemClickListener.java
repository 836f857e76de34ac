package com.github.rubensousa.bottomsheetbuilder.adapter;

import android.view.MenuItem;

/**
 * Stand-in for the BottomSheetBuilder library's item click callback (not served).
 */
public interface BottomSheetItemClickListener {
    void onBottomSheetItemClick(MenuItem item);
}
