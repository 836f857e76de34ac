/*
 * RecyclerView holder that passes itself to a MultiSelector on every rebind, along with its
 * adapter position and item id.
 */
package com.brinerex.sellforge.utils.recycler_selector;

import android.view.View;

import androidx.recyclerview.widget.RebindReportingHolder;

public abstract class MultiSelectorBindingHolder extends RebindReportingHolder implements
        SelectableHolder {

    private final MultiSelector selector;

    public MultiSelectorBindingHolder(View itemView, MultiSelector selector) {
        super(itemView);
        this.selector = selector;
    }

    @Override
    protected void onRebind() {
        // Lets the selector reapply state to a reused holder now showing a different row.
        selector.bindHolder(this, getAdapterPosition(), getItemId());
    }

}
