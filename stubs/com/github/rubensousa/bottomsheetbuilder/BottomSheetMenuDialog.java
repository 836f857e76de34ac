package com.github.rubensousa.bottomsheetbuilder;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Stand-in for the BottomSheetBuilder library's dialog (not served; com.github.a.a.b_2 in the
 * decompiled code): a material BottomSheetDialog that can open fully expanded.
 */
public class BottomSheetMenuDialog extends BottomSheetDialog {
    private boolean expandOnStart;

    public BottomSheetMenuDialog(Context context, int theme) {
        super(context, theme);
    }

    void setExpandOnStart(boolean expand) {
        this.expandOnStart = expand;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (expandOnStart) {
            getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
