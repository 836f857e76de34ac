/*
 * Base for catalogue list rows, so the adapter can call bind, recycle, isMarked and getType on any
 * row. Subclasses built from a data binding get the utilities object bound once in the
 * constructor, while those built from a plain view skip that step.
 */
package com.brinerex.sellforge.catalogue.adapters.viewholders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.base.models.EntryUtils;
import com.brinerex.sellforge.catalogue.models.CatalogueItem;

public abstract class CatalogueViewHolder extends RecyclerView.ViewHolder {

    public final int TYPE_LOADING = 1;
    public final int TYPE_ITEM = 2;

    public CatalogueViewHolder(@NonNull ViewDataBinding binding, EntryUtils utils) {
        super(binding.getRoot());
        // Data binding variable id of the entry utils
        binding.setVariable(11, utils);
        binding.executePendingBindings();
    }

    public CatalogueViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Each subclass decides what the extra arguments mean; the loading holder only checks whether
     * there are any.
     */
    public abstract void bind(CatalogueItem item, Object... objects);

    public void recycle() {

    }

    public abstract boolean isMarked();

    public abstract int getType();
}
