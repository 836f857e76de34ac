/*
 * Declares the binding for a checkable row that shows one file entry: it exposes the thumbnail
 * view and holds the bindable fileEntry and itemModel values, which the concrete subclass below
 * writes into the row.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.base.models.FileEntry;
import com.brinerex.sellforge.base.models.OrderRowLabels;

public abstract class FileItemBinding extends ViewDataBinding {
    public final ImageView thumbnail;
    @Bindable
    protected FileEntry fileEntry;
    @Bindable
    protected OrderRowLabels itemModel;

    protected FileItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView thumbnail
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnail = thumbnail;
    }
}
