/*
 * Holds a root row of the catalogue list, built from a data binding rather than a plain view. The
 * base constructor binds the shared utilities object. This constructor then finds the image and
 * name views inside the bound layout. bind pushes each item into the binding and flushes it at
 * once.
 */
package com.brinerex.sellforge.catalogue.adapters.viewholders;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.models.EntryUtils;
import com.brinerex.sellforge.catalogue.models.CatalogueItem;
import com.brinerex.sellforge.utils.AppUtils;

public class CatalogueRootViewHolder extends CatalogueViewHolder {

    public ImageView image;
    public MaterialTextView name;
    private ViewDataBinding binding;

    public CatalogueRootViewHolder(@NonNull ViewDataBinding binding, EntryUtils utils) {
        super(binding, utils);

        this.binding = binding;

        // Get UI reference
        this.image = this.binding.getRoot().findViewById(R.id.rootImage);
        this.name = this.binding.getRoot().findViewById(R.id.rootName);

        // The setting is read once here, at construction, and not again in bind. The null check
        // covers layouts without a name view.
        if (AppUtils.settings.rootNameInBlack) {
            if (this.name != null)
                this.name.setTextColor(Color.BLACK);
        }
    }

    @Override
    public void bind(CatalogueItem item, Object... objects) {
        if (this.binding != null) {
            // Data binding variable id of the bound item
            this.binding.setVariable(156, item);
            // executePendingBindings applies the new item immediately, so a reused row does not
            // keep showing the previous item until the next frame.
            this.binding.executePendingBindings();
        }
    }

    @Override
    public boolean isMarked() {
        return false;
    }

    @Override
    public int getType() {
        return TYPE_ITEM;
    }
}
